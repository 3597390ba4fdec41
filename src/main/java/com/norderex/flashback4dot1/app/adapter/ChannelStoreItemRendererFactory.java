/*
 * Tracks, per listed channel profile uri, whether the user is subscribed, and serves the subscribe
 * buttons of the channel store rows. updateItems snapshots the listed profiles. Once auth is
 * known, onAuthenticated asks for each unknown channel's subscription link and counts
 * pendingStates down until statesLoaded redraws the adapter; signing out or an auth error instead
 * marks every listed channel unsubscribed. setState, unsubscribe and onSubscribed record the
 * outcome of a change and redraw a row only while it still shows that profile. Subscription call
 * results go through AsyncCallbacks.forActivity bound to the activity.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.ui.ColoredSnackbarProvider;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subscribe button of channel store rows ({@link UserProfile}s). Whether the user follows each
 * listed channel is loaded once signed in (as a queued task: this factory itself); a click
 * subscribes, or unsubscribes after a confirmation, and the row shows a spinner meanwhile.
 */
public final class ChannelStoreItemRendererFactory extends AbstractRendererFactory
    implements UserAuthListener {

  /** A channel's subscription state; WORKING while it is being loaded or changed. */
  enum State {
    WORKING,
    SUBSCRIBED,
    UNSUBSCRIBED
  }

  /** Where the channel store's channels come from, for the subscribe click statistics. */
  enum SearchSource {
    CHANNEL_STORE(R.string.channel_store);

    private final int resourceId;

    SearchSource(int resourceId) {
      this.resourceId = resourceId;
    }

    int getResourceId() {
      return resourceId;
    }
  }

  /** Runs each task once the user's auth is known; only changes may ask the user to sign in. */
  final class TaskQueue {
    void enqueue(UserAuthListener task) {
      // This is an identity check, not equals: only this factory's own state load uses the
      // authenticate overload without an activity.
      if (task == ChannelStoreItemRendererFactory.this) {
        userAuthorizer.authenticate(task);
      } else {
        userAuthorizer.authenticate(activity, task);
      }
    }
  }

  final Context context;
  final Activity activity;
  final Analytics analytics;
  final GDataClient subscriptionClient;
  final ErrorHelper errorHelper;
  final SearchSource searchSource = SearchSource.CHANNEL_STORE;
  final TaskQueue requestQueue = new TaskQueue();
  /** Listed profile uri to its State. */
  final Map channelStates = new HashMap();
  /** Listed profile uri to the link that ends its subscription, once known. */
  final Map subscriptionUris = new HashMap();
  /** Set while the states are loading, so rows queue no second load. */
  boolean statesLoading;
  /** Opens the channel of the clicked row; the row's profile is the view's tag. */
  final View.OnClickListener channelInfoClickListener;
  /** Redrawn when the states have loaded; set by the adapter. */
  ChannelStoreAdapter adapter;

  private final UserAuthorizer userAuthorizer;
  private final YouTubeApplication application;
  private final ColoredSnackbarProvider snackbarProvider;
  /**
   * A snapshot of the list's items from the last updateItems. It starts empty, so auth arriving
   * before any items looks nothing up and just redraws.
   */
  private List profiles = new ArrayList();
  /**
   * Counts the subscription lookups still outstanding from the last onAuthenticated; statesLoaded
   * runs when it reaches zero.
   */
  private int pendingStates;

  public ChannelStoreItemRendererFactory(Context context, Analytics analytics,
      GDataClient gDataClient, UserAuthorizer userAuthorizer, YouTubeApplication application,
      final Navigator navigator, ErrorHelper errorHelper,
      ColoredSnackbarProvider snackbarProvider, Activity activity) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    this.subscriptionClient = Preconditions.checkNotNull(gDataClient, "gDataClient cannot be null");
    this.userAuthorizer =
        Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
    Preconditions.checkNotNull(navigator, "navigator cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
    this.snackbarProvider =
        Preconditions.checkNotNull(snackbarProvider, "snackbarProvider cannot be null");
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.application = application;
    // The listener reads the profile from the clicked view's tag, so whatever builds the row must
    // set that tag before a click.
    channelInfoClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        navigator.openChannel(((UserProfile) view.getTag()).uri);
      }
    };
  }

  @Override
  public void updateItems(Iterable items) {
    // Copies the items into a new list rather than holding the Iterable, so the profiles being
    // checked stay fixed until the next updateItems.
    List list = new ArrayList();
    for (Object item : items) {
      list.add(item);
    }
    profiles = list;
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    return new ChannelItemHolder(this, view, parent, this);
  }

  /** Records the channel's state and redraws the row while it still shows that channel. */
  void setState(ChannelItemHolder holder, UserProfile profile, State state) {
    // The state is keyed by uri, so it outlives the holder and is found again when another row
    // shows the same channel.
    channelStates.put(profile.uri, state);
    // This is an identity comparison. If the recycled holder now shows another profile, only the
    // map is updated and that row is left as it is.
    if (holder.profile == profile) {
      holder.bindView();
    }
  }

  /** Ends the subscription through its link; the row then shows the new state. */
  void unsubscribe(final ChannelItemHolder holder, final UserProfile listed,
      final UserProfile fetched, Uri channelUri, UserAuth userAuth) {
    subscriptionClient.removeSubscription(channelUri, userAuth,
        AsyncCallbacks.forActivity(activity, new AsyncCallback() {
          @Override
          public void onSuccess(Object request, Object result) {
            subscriptionUris.remove(listed.uri);
            setState(holder, listed, State.UNSUBSCRIBED);
            // When the application has a guide, the guide is given the unsubscribed channel's uri.
            if (application.guide != null) {
              application.guide.addUriItem(listed.uri);
            }
            // The message names the fetched profile, while the state is keyed by the listed one.
            snackbarProvider.show(context.getString(R.string.unsubscribed_from,
                fetched.displayUsername));
          }

          @Override
          public void onError(Object request, Exception exception) {
            errorHelper.showError(exception);
            // On failure the row shows SUBSCRIBED again, so it no longer shows a change in
            // progress.
            setState(holder, listed, State.SUBSCRIBED);
          }
        }));
  }

  /** The subscribe request went through: the guide lists the new subscription. */
  void onSubscribed(ChannelItemHolder holder, UserProfile listed, Subscription subscription) {
    setState(holder, listed, State.SUBSCRIBED);
    if (application.guide != null) {
      application.guide.updateSubscription(subscription);
    }
    snackbarProvider.show(context.getString(R.string.subscribed_to, listed.displayUsername));
  }

  /** Loads the state of every listed channel that has none yet. */
  @Override
  public void onAuthenticated(UserAuth userAuth) {
    // Only channels without a recorded state are looked up, so states already known or set by a
    // change in this session are not overwritten.
    List unknown = new ArrayList();
    for (Object item : profiles) {
      if (channelStates.get(((UserProfile) item).uri) == null) {
        unknown.add(item);
      }
    }
    // The count is set before any request goes out, so even callbacks that run at once count down
    // from the full total.
    pendingStates = unknown.size();
    // With nothing to look up, no callback would ever reach zero, so the redraw happens here.
    if (pendingStates == 0) {
      statesLoaded();
    }
    for (Object item : unknown) {
      final UserProfile profile = (UserProfile) item;
      subscriptionClient.requestSubscriptionUri(userAuth, profile.username,
          AsyncCallbacks.forActivity(activity, new AsyncCallback() {
            @Override
            public void onSuccess(Object request, Object result) {
              // A non-null result is taken as the subscription link and means SUBSCRIBED; null
              // means not subscribed.
              if (result != null) {
                subscriptionUris.put(profile.uri, result);
              }
              stateLoaded(profile, result != null ? State.SUBSCRIBED : State.UNSUBSCRIBED);
            }

            @Override
            public void onError(Object request, Exception exception) {
              // A failed lookup counts as unsubscribed but still counts down, so one error does
              // not keep the list from redrawing.
              stateLoaded(profile, State.UNSUBSCRIBED);
            }
          }));
    }
  }

  /** Signed out: no listed channel is followed. */
  @Override
  public void onNotAuthenticated() {
    // Unlike onAuthenticated, this also overwrites states already recorded.
    for (Object item : profiles) {
      channelStates.put(((UserProfile) item).uri, State.UNSUBSCRIBED);
    }
    statesLoaded();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
    // After the error is shown, the user is treated as signed out, so every listed channel gets a
    // state and the list redraws.
    onNotAuthenticated();
  }

  private void stateLoaded(UserProfile profile, State state) {
    channelStates.put(profile.uri, state);
    // Example: three unknown channels set the count to 3. The third result, success or error,
    // takes it to 0 and triggers the redraw.
    if (--pendingStates == 0) {
      statesLoaded();
    }
  }

  private void statesLoaded() {
    statesLoading = false;
    // adapter stays null until a ChannelStoreAdapter is built with this factory; before then,
    // states are only recorded.
    if (adapter != null) {
      adapter.notifyDataSetChanged();
    }
  }
}
