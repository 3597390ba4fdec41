/*
 * Fills one reused account menu row. The title comes from the row's enum string id, and the
 * thumbnail comes from a renderer that the adapter's thumbnail factory builds for this same view.
 * Views are looked up once in the constructor; each rebind only changes their content.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ItemBinder;

/** Binds one account menu row: the list's title and the thumbnail of its latest video. */
final class AccountItemBinder implements ItemBinder {
  final AccountAdapter adapter;
  private final View view;
  private final TextView title;
  private final ItemBinder thumbnail;

  AccountItemBinder(AccountAdapter adapter, View view, ViewGroup parent) {
    this.adapter = adapter;
    this.view = view;
    this.title = (TextView) view.findViewById(R.id.title);
    this.thumbnail = adapter.thumbnailFactory.createRenderer(view, parent);
  }

  @Override
  public View bindItem(int position, Object data) {
    // The data must be one of the AccountLayerItem values that AccountLayer puts into its adapter.
    // The same item goes on to the thumbnail renderer, which uses it as the key into the layer's
    // latest videos.
    AccountLayer.AccountLayerItem item = (AccountLayer.AccountLayerItem) data;
    title.setText(item.titleId);
    thumbnail.bindItem(position, item);
    return view;
  }
}
