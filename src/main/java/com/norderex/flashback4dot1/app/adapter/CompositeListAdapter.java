package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * CompositeListAdapter. Combines leading items, content items and trailing items into one adapter.
 */
public class CompositeListAdapter extends EventAdapter {

  /**
   * Counts disabled leading and trailing items as they are added. areAllItemsEnabled relies on it
   * instead of scanning.
   */
  private int disabledCount;

  private final int layoutResId;
  private final ItemRenderer renderer;
  private final List leadingItems;
  private final List trailingItems;
  private final LayoutInflater inflater;

  /**
   * @param layoutResId The resource id of the layout to be used to render the content body.
   * @param renderer A holder for content body. The holder will be updated when the body changes.
   *     See {@link ItemRenderer#updateItems(Iterable)}.
   */
  public CompositeListAdapter(Context context, int layoutResId, ItemRenderer renderer) {
    this.layoutResId = layoutResId;
    this.renderer = Preconditions.checkNotNull(renderer, "renderer can't be null");
    this.inflater = LayoutInflater.from(context);
    this.leadingItems = new ArrayList(2);
    this.trailingItems = new ArrayList(2);
  }

  @Override
  protected void onItemsSet(Iterable items) {
    // Base class first, then the renderer is handed the same items.
    super.onItemsSet(items);
    renderer.updateItems(items);
  }

  /**
   * Adds an item to the end of the list of items which are leading the list.
   *
   * @param item adapter item to add
   * @return The position of the added item in the adapter.
   */
  public final int addLeadingItem(ListItem item) {
    return addLeadingItemAt(leadingItems.size(), item);
  }

  /**
   * Adds an item to the list of items.
   *
   * @param itemPos The position at which to add the item
   * @param item adapter item to add
   * @return The position of the added item in the adapter.
   */
  public final int addLeadingItemAt(int itemPos, ListItem item) {
    // Leading items come first, so the leading index is also the adapter position. An index past
    // the leading size throws IndexOutOfBoundsException.
    leadingItems.add(itemPos, item);
    disabledCount += item.isEnabled() ? 0 : 1;
    notifyDataSetChanged();
    return itemPos;
  }

  /**
   * Remove an item from the list of items.
   *
   * @param itemPos The position of an item to remove
   * @return The removed item
   */
  public final ListItem removeLeadingItem(int itemPos) {
    // Positions at or past the leading count belong to content or trailing items and are refused.
    if (itemPos >= leadingItems.size()) {
      // Don't remove content items
      throw new IndexOutOfBoundsException();
    }
    ListItem item = (ListItem) leadingItems.remove(itemPos);
    disabledCount -= item.isEnabled() ? 0 : 1;
    notifyDataSetChanged();
    return item;
  }

  /**
   * Adds an item to the end of the list of items which are trailing the list.
   *
   * @return The position of the added item in the adapter.
   */
  public final int addTrailingItem(ListItem item) {
    // The position is read before adding, i.e. the old count. With 2 leading, 5 content and 1
    // trailing items the new one gets 8.
    int itemPos = getCount();
    trailingItems.add(item);
    disabledCount += item.isEnabled() ? 0 : 1;
    notifyDataSetChanged();
    return itemPos;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return disabledCount == 0;
  }

  @Override
  public boolean isEnabled(int itemPos) {
    if (itemPos < leadingItems.size()) {
      return ((ListItem) leadingItems.get(itemPos)).isEnabled();
    }
    // Order is leading, content, trailing. With 2 leading and 5 content items, position 7 is
    // trailing index 0, and positions 2 to 6 are content and always enabled.
    itemPos -= (leadingItems.size() + super.getCount());
    if (itemPos >= 0) {
      return ((ListItem) trailingItems.get(itemPos)).isEnabled();
    }
    return true;
  }

  @Override
  public View getView(int itemPos, View itemView, ViewGroup parent) {
    if (itemPos < leadingItems.size()) {
      // Leading and trailing items build their own views and ignore the recycled itemView.
      return ((ListItem) leadingItems.get(itemPos)).getView(itemPos);
    }
    int trailingPos = itemPos - (leadingItems.size() + super.getCount());
    if (trailingPos >= 0) {
      return ((ListItem) trailingItems.get(trailingPos)).getView(itemPos);
    }

    ItemBinder binder;
    // Content rows keep their binder in the view tag, so a recycled view reuses it instead of
    // creating a new holder.
    if (itemView == null) {
      itemView = inflater.inflate(layoutResId, parent, false);
      binder = renderer.createRenderer(itemView, parent);
      itemView.setTag(binder);
    } else {
      binder = (ItemBinder) itemView.getTag();
    }

    // Passed the adapter position; getItem subtracts the leading count itself.
    binder.bindItem(itemPos, getItem(itemPos));
    return itemView;
  }

  /**
   * Delete items from the trailing list.
   */
  public final void clearTrailingItems() {
    for (Object item : trailingItems) {
      disabledCount -= ((ListItem) item).isEnabled() ? 0 : 1;
    }
    trailingItems.clear();
    notifyDataSetChanged();
  }

  @Override
  public Object getItem(int position) {
    // Leading and trailing positions yield null.
    position -= leadingItems.size();
    if (position >= 0 && position < super.getCount()) {
      return super.getItem(position);
    }

    return null;
  }

  @Override
  public int getCount() {
    return super.getCount() + leadingItems.size() + trailingItems.size();
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Non-content rows report ITEM_VIEW_TYPE_IGNORE, so their views are never passed back as
    // itemView.
    position -= leadingItems.size();
    if (position >= 0 && position < super.getCount()) {
      return 0;
    }
    return AdapterView.ITEM_VIEW_TYPE_IGNORE;
  }
}
