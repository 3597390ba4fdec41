/*
 * Requests the channel categories once when the layer is created and shows each by its toString in
 * a plain text list. Tapping a row builds that category's channel request from its term. The
 * request's URI and a category named from the row text go to the navigator, which opens the
 * category screen. Errors go to the error helper and leave the list unchanged.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.ui.ChannelStoreOutline;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Category;
import com.norderex.flashback4dot1.core.model.Page;

/**
 * The channel store of the phone home: the server's channel categories, each opening its channels
 * (ChannelStoreCategoryActivity) with their subscribe buttons.
 */
public final class ChannelStoreLayer extends BaseLayer implements AsyncCallback {
  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;
  private final ArrayAdapter<Category> categories;

  public ChannelStoreLayer(YouTubeActivity activity) {
    super(activity);
    YouTubeApplication app = (YouTubeApplication) activity.getApplication();
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    ListView listView = (ListView) LayoutInflater.from(activity)
        .inflate(R.layout.channel_store_layer, getContainer()).findViewById(R.id.channel_store_list);
    // The simple list layout shows each category's toString as its row text.
    categories = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
    listView.setAdapter(categories);
    listView.setOnItemClickListener((parent, view, position, id) -> {
      // The position indexes the adapter directly, so rows and categories match only while the
      // adapter holds exactly the loaded entries.
      Category category = categories.getItem(position);
      // Only the request's URI is passed on. The category's toString is used twice, as this row's
      // text and as the title of the opened screen.
      activity.getNavigator().openChannelStoreCategory(
          gdataClient.getRequestFactory().createChannelCategoryRequest(category.term).uri,
          new ChannelStoreOutline.Category(category.toString()));
    });
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // The categories are requested once, in onCreate, not on each show or resume.
    gdataClient.getRequester().request(
        gdataClient.getRequestFactory().createChannelCategoriesRequest(),
        AsyncCallbacks.forActivity(activity, this));
  }

  @Override
  public String getTitle() {
    return activity.getString(R.string.guide_channel_store);
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // Clearing first means that a repeated answer replaces the rows instead of appending
    // duplicates.
    categories.clear();
    categories.addAll(((Page<Category>) result).entries);
  }

  @Override
  public void onError(Object request, Exception exception) {
    // On error the rows already shown stay as they were.
    errorHelper.showError(exception);
  }
}
