/*
 * Lists the channels of one channel-store category. The intent's data is the category's feed URI,
 * loaded once in onCreate into a BaseEventList. Its adapter is built with subscribe support and
 * with this activity as the snackbar provider. The serialized category extra only names the
 * screen, and subscription messages come back through show as short toasts.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.AdapterFactories;
import com.norderex.flashback4dot1.app.ui.ChannelStoreOutline;
import com.norderex.flashback4dot1.app.ui.ColoredSnackbarProvider;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * The channels of one channel-store category, each with its subscribe button (unsubscribing asks
 * first); a channel's name opens its channel.
 */
public class ChannelStoreCategoryActivity extends YouTubeActivity
    implements ColoredSnackbarProvider {

  private YouTubeApplication app;
  private BaseEventList channels;

  /** The category's feed of channels, and the category, which names the screen. */
  public static Intent createIntent(Context context, Uri categoryUri,
      ChannelStoreOutline.Category category) {
    // A null URI throws before the intent is built. The category may be null, in which case
    // onCreate falls back to the generic channel store title.
    return new Intent(context, ChannelStoreCategoryActivity.class)
        .setData(Preconditions.checkNotNull(categoryUri, "categoryUri cannot be null"))
        .putExtra("category", category);
  }

  @Override
  protected void bindApplication(YouTubeApplication app) {
    super.bindApplication(app);
    // onCreate takes every client it needs from this field after calling super.onCreate.
    this.app = app;
  }

  @Override
  protected String getPageId() {
    return "yt_channel_store";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.channel_store_category_activity);
    ChannelStoreOutline.Category category =
        (ChannelStoreOutline.Category) getIntent().getSerializableExtra("category");
    // Without a category extra, the screen is titled as the channel store in general.
    if (category != null) {
      setActionBarTitle(category.title);
    } else {
      setActionBarTitle(R.string.channel_store);
    }
    GDataClient gdataClient = app.getGDataClient();
    // This activity goes to the adapter factory in more than one role, one of them the
    // ColoredSnackbarProvider whose show method reports subscription changes.
    channels = new BaseEventList(this, (PagedListView) findViewById(R.id.channels),
        AdapterFactories.createChannelStoreAdapter(this, getAnalytics(), gdataClient,
            app.getUserAuthorizer(), app, getNavigator(), app.getErrorHelper(),
            app.getImageClient(), this, this),
        gdataClient.getRequester(), app.getErrorHelper());
    // The feed loads only in onCreate, not on resume, so the list survives a pause but is fetched
    // again when the activity is recreated.
    channels.load(new GDataRequest[] {
        gdataClient.getRequestFactory().createRequest(getIntent().getData())});
  }

  /** Says that a subscription was made or ended. */
  @Override
  public void show(String message) {
    // Messages appear as a short toast rather than a coloured bar.
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }
}
