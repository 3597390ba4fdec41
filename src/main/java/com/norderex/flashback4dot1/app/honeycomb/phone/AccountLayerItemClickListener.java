package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.widget.AdapterView;

final class AccountLayerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final AccountLayer accountLayer;

  AccountLayerItemClickListener(AccountLayer paramAccountLayer)
  {
    accountLayer = paramAccountLayer;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The adapter must hold AccountLayerItem values. Each one opens one navigator screen, and any
    // other value is ignored.
    AccountLayer.AccountLayerItem item = (AccountLayer.AccountLayerItem) accountLayer.adapter.getItem(paramInt);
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
      default:
        break;
    }
  }
}
