package com.norderex.flashback4dot1.app.ui;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * An adapter for the feed and filter spinners, which use pairs where the first
 * element is used as a key and the second is the label displayed by the spinner.
 *
 */
final class SpinnerPairAdapter extends BaseAdapter {

  private final LayoutInflater inflater;

  private final List items;

  public SpinnerPairAdapter(LayoutInflater inflater, List items) {
    this.inflater = inflater;
    // The list is kept as given, so FilterSelector and this adapter index the same pairs.
    this.items = items;
  }

  @Override
  public final int getCount() {
    return items.size();
  }

  @Override
  public final Object getItem(int index) {
    // Returns the label, not the key. FilterSelector reads keys from its own list by position.
    return ((Pair) items.get(index)).second;
  }

  @Override
  public final long getItemId(int position) {
    // Item ids are simply positions.
    return position;
  }

  @Override
  public final View getView(int index, View view, ViewGroup parent) {
    // The platform spinner item layout is a bare TextView, which the cast below relies on.
    if (view == null) {
      view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
    }
    ((TextView) view).setText((CharSequence) ((Pair) items.get(index)).second);
    return view;
  }

  @Override
  public final View getDropDownView(int index, View view, ViewGroup parent) {
    // Dropdown rows use the platform dropdown layout, which is also a bare TextView.
    if (view == null) {
      view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
    }
    ((TextView) view).setText((CharSequence) ((Pair) items.get(index)).second);
    return view;
  }
}
