/*
 * Turns a tap in the account list into navigation. The tapped position is looked up in the layer's
 * adapter, and the item found there picks which screen the layer activity's navigator opens.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.widget.AdapterView;

final class AccountLayerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AccountLayer accountLayer;

  AccountLayerItemClickListener(AccountLayer layer)
  {
    accountLayer = layer;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Every entry in the adapter must be an AccountLayerItem. Any other object at the tapped
    // position throws ClassCastException at this cast.
    AccountLayer.AccountLayerItem item = (AccountLayer.AccountLayerItem) accountLayer.adapter.getItem(position);
    switch (item)
    {
      case HISTORY:
        accountLayer.activity.getNavigator().openWatchHistory();
        break;
      case UPLOADS:
        accountLayer.activity.getNavigator().openMyUploads();
        break;
      case FAVORITES:
        accountLayer.activity.getNavigator().openMyFavorites();
        break;
      case PLAYLISTS:
        accountLayer.activity.getNavigator().openMyPlaylists();
        break;
      case WATCH_LATER:
        accountLayer.activity.getNavigator().openWatchLater();
        break;
      // Any item kind without a case here is ignored, so the tap does nothing.
      default:
        break;
    }
  }
}
