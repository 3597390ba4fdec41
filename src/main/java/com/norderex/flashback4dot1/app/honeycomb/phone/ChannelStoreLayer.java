package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.LayoutInflater;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.adapter.ChannelStoreAdapter;
import com.norderex.flashback4dot1.app.ui.ColoredSnackbarProvider;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;

/**
 * The channel store of the phone home: the server's channels, each with a button that subscribes
 * to it or, after a confirmation, unsubscribes.
 */
public final class ChannelStoreLayer extends BaseLayer implements ColoredSnackbarProvider {
  private final GDataClient gdataClient;
  private final BaseEventList channelList;

  public ChannelStoreLayer(YouTubeActivity activity) {
    super(activity);
    YouTubeApplication app = (YouTubeApplication) activity.getApplication();
    gdataClient = app.getGDataClient();
    PagedListView listView = (PagedListView) LayoutInflater.from(activity)
        .inflate(R.layout.channel_store_layer, getContainer()).findViewById(R.id.channel_store_list);
    ChannelStoreAdapter adapter = AdapterFactories.createChannelStoreAdapter(activity,
        app.getAnalytics(), gdataClient, app.getUserAuthorizer(), app, activity.getNavigator(),
        app.getErrorHelper(), app.getImageClient(), this, activity);
    channelList = new BaseEventList(activity, listView, adapter, gdataClient.getRequester(),
        app.getErrorHelper());
  }

  @Override
  public void onCreate() {
    super.onCreate();
    channelList.load(new GDataRequest[] {
        gdataClient.getRequestFactory().createChannelSearchRequest("")});
  }

  @Override
  public String getTitle() {
    return activity.getString(R.string.guide_channel_store);
  }

  @Override
  public void show(String message) {
    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
  }
}
