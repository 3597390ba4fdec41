/*
 * Lists channels a page at a time through the base event list and opens a tapped channel, logging
 * the tap. Taps arrive through the ClickableAdapter, not through the list view's own item clicks.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;

/** Loads pages of channels (user profiles) into a list; a tap opens the channel. */
public final class ChannelListController extends BaseEventList
    implements AdapterView.OnItemClickListener {
  private final ClickableAdapter adapter;
  private final Navigator navigator;
  private final Analytics analytics;

  /** {@code authenticate} is unused: channels open the same for everyone. */
  public ChannelListController(Activity activity, PagedListView listView,
      ClickableAdapter adapter, AsyncRequestQueue queue, ErrorHelper errorHelper,
      boolean authenticate, Navigator navigator, Analytics analytics) {
    super(activity, listView, adapter, queue, errorHelper);
    this.adapter = adapter;
    this.navigator = navigator;
    this.analytics = analytics;
    // Registering here is what makes taps reach onItemClick.
    adapter.setOnItemClickListener(this);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The position is an item index in the wrapped adapter, not a row: with 3 columns item 4 sits
    // in row 1, while adapter.getItem(4) would give the first item of row 4.
    UserProfile channel = (UserProfile) adapter.getWrappedAdapter().getItem(position);
    analytics.trackEvent("OpenChannel", "SearchResults");
    navigator.openChannel(channel.uri);
  }
}
