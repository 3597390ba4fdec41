/*
 * Keeps an ordered list of items behind a list adapter. Every mutator ends in onItemsSet, so
 * subclasses can react and the list redraws. Subclasses supply getView, and positions are indexes
 * into the list, also used as ids.
 */
package com.norderex.flashback4dot1.core.adapter;

import android.widget.BaseAdapter;

import com.norderex.flashback4dot1.core.utils.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** A list adapter over a list of items; subclasses build the item views. */
public abstract class EventAdapter extends BaseAdapter {

  private final List items = new ArrayList();

  public void add(Object item) {
    items.add(item);
    // The read-only list is a view, not a copy, so a reference kept by an override follows later
    // changes.
    onItemsSet(Collections.unmodifiableList(items));
  }

  /** Inserts the item at index; index 0 puts it first. */
  public void add(int index, Object item) {
    // An index below 0 or above the size throws from the list and changes nothing.
    items.add(index, item);
    onItemsSet(Collections.unmodifiableList(items));
  }

  public void addAll(Collection newItems) {
    items.addAll(newItems);
    onItemsSet(Collections.unmodifiableList(items));
  }

  /** Returns false, and changes nothing, when the item is not in the list. */
  public boolean remove(Object item) {
    // Only the first equal item is removed when the item occurs more than once.
    if (!items.remove(item)) {
      return false;
    }
    onItemsSet(Collections.unmodifiableList(items));
    return true;
  }

  /** Removes every item the predicate applies to. */
  public void removeMatching(Predicate predicate) {
    boolean removed = false;
    // Removal goes through the iterator, which a for-each loop could not do without a concurrent
    // modification error.
    for (Iterator it = items.iterator(); it.hasNext();) {
      if (predicate.apply(it.next())) {
        it.remove();
        removed = true;
      }
    }
    // Nothing is redrawn when no item matched.
    if (removed) {
      onItemsSet(Collections.unmodifiableList(items));
    }
  }

  public void clear() {
    items.clear();
    onItemsSet(Collections.unmodifiableList(items));
  }

  /**
   * Called with the current items, read-only, after each change. The default tells the list to
   * redraw; overrides call it first.
   */
  protected void onItemsSet(Iterable items) {
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
