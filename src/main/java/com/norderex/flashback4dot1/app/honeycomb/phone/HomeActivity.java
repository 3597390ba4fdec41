/*
 * Hosts the phone home screen: a guide drawer beside a content frame whose layer depends on the
 * selected guide row. The guide calls navigate with a row id; getLayer builds and caches a layer
 * for that row, and showLayer swaps it into the content frame and brings it up to the activity's
 * current lifecycle state. Activity lifecycle calls are forwarded to the guide and to the current
 * layer. The started and resumed flags record how far the activity has got, so layers shown later
 * can catch up. The guide is rebuilt whenever the signed-in account differs from the one it was
 * built for, and slide moves the content aside to reveal the guide.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * The phone home: the sliding guide (GuideLayer) beside the content layer its selected row shows.
 * The launcher opens it; the extra {@code guide_selection} names the row to show first (REMOTE
 * from the "now playing" notification).
 */
public class HomeActivity extends YouTubeActivity implements NavigationListener {
  /** What slid the guide last. */
  enum SlideTrigger {
    /** The content's cover, shown while the guide is open. */
    CLICK,
    /** The action bar's home button. */
    HOME
  }

  /**
   * Intent extra naming the guide row to show; it is read in onCreate and in onNewIntent.
   */
  private static final String GUIDE_SELECTION = "guide_selection";
  /**
   * Duration of the content slide; the cover is posted after the same delay so it appears as the
   * animation ends.
   */
  private static final int SLIDE_MS = 250;

  final NavigationListener navigationListener = this;
  /**
   * Set before each slide and sent with the GuideOpened analytics event; it is null until the
   * first trigger.
   */
  SlideTrigger slideTrigger;
  SharedPreferences preferences;
  GuideLayer guide;
  BaseLayer currentLayer;

  /**
   * Layers made so far, keyed by guide row id. Each is created once and kept while the activity
   * lives, including across guide rebuilds, so returning to a row reuses its layer.
   */
  private final Map<String, BaseLayer> layers = new HashMap<String, BaseLayer>();
  private YouTubeApplication app;
  private ViewGroup guideFrame;
  private ViewGroup contentFrame;
  private View slideTriggerView;
  /** Shows the cover once the content has slid aside; dropped if the guide closes first. */
  private Runnable showCover;
  /**
   * slide returns early when asked for the state this already records.
   */
  private boolean guideOpen;
  /**
   * started and resumed mirror the activity lifecycle, so a layer shown later gets onStart and
   * onResume only if the activity has reached those states.
   */
  private boolean started;
  private boolean resumed;
  /** The account the guide was built for. */
  private String guideAccount;
  /** The row the intent asked for; the guide's default rows do not replace it. */
  private String intentSelection;

  public static Intent createIntent(Context context) {
    // FLAG_ACTIVITY_CLEAR_TOP clears any screens above an existing home instead of stacking a
    // second home on top of them.
    return new Intent(context, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  }

  /** Slides the guide open or closed. */
  static void toggleSlide(HomeActivity activity, boolean open, boolean animate) {
    activity.slide(open, animate);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    app = (YouTubeApplication) getApplication();
    preferences = app.getAppPreferences();
    setContentView(R.layout.home_activity);
    guideFrame = (ViewGroup) findViewById(R.id.guide_container);
    contentFrame = (ViewGroup) findViewById(R.id.content_container);
    slideTriggerView = findViewById(R.id.slide_trigger);
    slideTriggerView.setOnClickListener(new SlideTriggerClickListener(this));
    // Kept, rather than applied once, so the same row can be requested again after the guide is
    // rebuilt for another account.
    intentSelection = getIntent().getStringExtra(GUIDE_SELECTION);
    buildGuide();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls see the new extras.
    setIntent(intent);
    String selection = intent.getStringExtra(GUIDE_SELECTION);
    if (selection != null) {
      // Updated as well as applied to the running guide, so a later rebuild asks for the same row.
      intentSelection = selection;
      guide.selectItem(selection, false);
    }
  }

  @Override
  protected String getPageId() {
    return "yt_home";
  }

  @Override
  protected void onStart() {
    super.onStart();
    started = true;
    if (currentLayer != null) {
      currentLayer.onStart();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // A sign-in or sign-out made elsewhere gives the guide other rows.
    if (!Util.areEqual(guideAccount, app.getAccountName())) {
      buildGuide();
    }
    resumed = true;
    // The guide is resumed before the layer, and onPause pauses them in the same order.
    guide.onResume();
    if (currentLayer != null) {
      currentLayer.onResume();
    }
  }

  @Override
  protected void onPause() {
    resumed = false;
    guide.onPause();
    if (currentLayer != null) {
      currentLayer.onPause();
    }
    super.onPause();
  }

  @Override
  protected void onStop() {
    started = false;
    if (currentLayer != null) {
      currentLayer.onStop();
    }
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    // The application's reference is cleared only if it still points at this screen's guide, so a
    // newer home's guide is not dropped.
    if (app.guide == guide) {
      app.guide = null;
    }
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (currentLayer != null) {
      currentLayer.onConfigurationChanged(newConfig);
    }
  }

  @Override
  protected Dialog createDialog(int id) {
    // Dialog ids are handled by the shown layer; with no layer shown there is no dialog to make.
    return currentLayer != null ? currentLayer.createDialog(id) : null;
  }

  /** The home button slides the guide open or closed. */
  @Override
  public boolean onUpClicked() {
    // The trigger is set before toggling so that an opening slide reports HOME to analytics.
    slideTrigger = SlideTrigger.HOME;
    toggleSlide(this, !guideOpen, true);
    return true;
  }

  /** A new sign-in gives the guide the account's rows. */
  @Override
  public void onAuthorized(Activity activity, UserAuth userAuth) {
    super.onAuthorized(activity, userAuth);
    if (!Util.areEqual(guideAccount, app.getAccountName())) {
      buildGuide();
    }
  }

  /** A declined sign-in leaves the home open, on the row it showed. */
  @Override
  public void onAuthCancelled() {
  }

  /** Sign-in from the guide was declined or the user is signed out. */
  void onNotAuthenticated() {
    if (!Util.areEqual(guideAccount, app.getAccountName())) {
      buildGuide();
    }
  }

  void onAuthenticationError(String accountName, Exception exception) {
    app.getErrorHelper().showError(exception);
  }

  @Override
  public boolean navigate(String target, boolean fromUser) {
    // A user's choice cancels any pending row from the intent. An automatic selection of another
    // row is refused while one is pending; for example, with REMOTE requested and the guide
    // defaulting to THE_FEED, navigate returns false for THE_FEED.
    if (fromUser) {
      intentSelection = null;
    } else if (intentSelection != null && !intentSelection.equals(target)) {
      return false;
    }
    BaseLayer layer = getLayer(target, fromUser);
    // If the requested row can show no layer, for example REMOTE with no connected remote, the
    // request is dropped so that later automatic selections go through.
    if (target.equals(intentSelection) && layer == null) {
      intentSelection = null;
    }
    if (layer == null) {
      return false;
    }
    showLayer(layer);
    if (fromUser) {
      slideTrigger = SlideTrigger.CLICK;
      // Only a row the user picked closes the guide, and it closes with animation.
      toggleSlide(this, false, true);
    }
    return true;
  }

  /** The guide opened over the content: the action bar names the app. */
  @Override
  public void onClose() {
    setActionBarTitle(R.string.app_name);
  }

  /** The guide closed: the action bar names the content again. */
  @Override
  public void onRefresh() {
    if (currentLayer != null) {
      setActionBarTitle(currentLayer.getTitle());
    }
  }

  /** A fresh guide for the signed-in account (or none); the content stays until it selects. */
  private void buildGuide() {
    // The old guide is paused only if it was resumed, which balances its earlier onResume.
    if (guide != null && resumed) {
      guide.onPause();
    }
    guideAccount = app.getAccountName();
    guideFrame.removeAllViews();
    // The old guide's tutorial leaves the window with it.
    if (guide != null && guide.tutorialView != null) {
      ((ViewGroup) getWindow().getDecorView()).removeView(guide.tutorialView);
    }
    guide = new GuideLayer(this, navigationListener);
    // The application holds the current guide; onDestroy clears this reference.
    app.guide = guide;
    guideFrame.addView(guide.getView());
    guide.onCreate();
    // The channel store tutorial, which points into the open guide, shows until it is dismissed.
    if (preferences.getBoolean("show_channel_store_turorial", true)) {
      guide.showTutorial();
      // Opened without animation so the tutorial is visible as soon as the screen shows.
      toggleSlide(this, true, false);
    }
    if (intentSelection != null) {
      guide.selectItem(intentSelection, false);
    }
    // When called from onResume, resumed is still false here and onResume resumes the guide right
    // afterwards; when called from onAuthorized it is true, so the new guide is resumed here.
    if (resumed) {
      guide.onResume();
    }
  }

  /** The layer of a guide row, made on first use; null for rows that show no layer here. */
  private BaseLayer getLayer(String target, boolean fromUser) {
    BaseLayer layer = layers.get(target);
    if (layer != null) {
      return layer;
    }
    // Used only by the category rows below.
    GDataRequestFactory requests = app.getGDataClient().getRequestFactory();
    if (target.equals("THE_FEED")) {
      layer = new TheFeedLayer(this, new ChannelStoreListener(this));
    } else if (target.equals("REMOTE")) {
      // With no connected remote, nothing is created or cached, so the next selection of this row
      // checks again.
      if (app.getRemoteRegistry().getConnectedRemote() == null) {
        return null;
      }
      layer = new RemoteQueueLayer(this, getNavigator(), getAnalytics());
    } else if (target.equals("ACCOUNT")) {
      // When signed out, a user's tap on this row starts sign-in, whose outcome goes to
      // HomeAuthCallback; an automatic selection does nothing. No layer is cached in either case.
      if (!app.getUserAuthorizer().isSignedIn()) {
        // The guide's sign-in row.
        if (fromUser) {
          app.getUserAuthorizer().authenticate(this, new HomeAuthCallback(this));
        }
        return null;
      }
      layer = new AccountLayer(this);
    } else if (target.equals("CHANNEL_STORE")) {
      layer = new ChannelStoreLayer(this);
    } else if (target.equals("TRENDING_GUIDE_ITEM")) {
      layer = new VideoFeedLayer(this, getString(R.string.guide_trending_feed),
          GDataRequestFactory.getDefaultHomeFeedRequest());
    } else if (target.equals("RECOMMENDED_GUIDE_ITEM")) {
      layer = new VideoFeedLayer(this, getString(R.string.guide_recommended_for_you_feed), null);
    } else if (target.equals("LIVE_GUIDE_ITEM")) {
      // This row opens a separate screen, so it never shows a layer here.
      if (fromUser) {
        getNavigator().openLive();
      }
      return null;
    } else if (GuideCategories.CATEGORIES.containsKey(target)) {
      // Category rows show this week's top-rated videos for that term in the app's region; the
      // title is the pair's first element, so Music shows guide_category_music.
      Pair category = (Pair) GuideCategories.CATEGORIES.get(target);
      layer = new VideoFeedLayer(this, getString((Integer) category.first),
          requests.standardFeedRequest(GDataRequestFactory.StandardFeed.TOP_RATED, target,
              app.getRegion(), GDataRequestFactory.TimeFilter.THIS_WEEK));
    } else {
      // Any other id is taken as a channel address and looked up among the guide's subscriptions.
      Subscription subscription = findSubscription(target);
      if (subscription == null) {
        return null;
      }
      layer = new ChannelLayer(this, subscription);
    }
    // onCreate runs before the layer is cached and before showLayer, so it runs once before the
    // layer is first shown.
    layer.onCreate();
    layers.put(target, layer);
    return layer;
  }

  /** The guide's subscription whose channel address is the row id. */
  private Subscription findSubscription(String channelUri) {
    // Linear scan over the guide adapter's items that compares each subscription's channel address
    // as a string with the row id; it returns null when none matches.
    for (int i = 0; i < guide.adapter.getCount(); i++) {
      Object item = guide.adapter.getItem(i);
      if (item instanceof Subscription
          && ((Subscription) item).channelUri.toString().equals(channelUri)) {
        return (Subscription) item;
      }
    }
    return null;
  }

  /** Puts the layer in the content frame, the one shown before leaving with its lifecycle. */
  private void showLayer(BaseLayer layer) {
    if (layer == currentLayer) {
      return;
    }
    BaseLayer previous = currentLayer;
    // The outgoing layer is taken down in the reverse order of bring-up (pause, stop, hide), each
    // step only if the activity had reached that state.
    if (previous != null) {
      if (resumed) {
        previous.onPause();
      }
      if (started) {
        previous.onStop();
      }
      previous.onHide();
    }
    // Clears the frame first so it holds only the new layer's view.
    contentFrame.removeAllViews();
    currentLayer = layer;
    contentFrame.addView(layer.getView());
    setActionBarTitle(layer.getTitle());
    layer.onShow();
    // The new layer is shown, then started and resumed only as far as the activity itself is.
    if (started) {
      layer.onStart();
    }
    if (resumed) {
      layer.onResume();
    }
  }

  private void slide(boolean open, boolean animate) {
    if (open == guideOpen) {
      return;
    }
    guideOpen = open;
    // Opening shifts the content right by the guide frame's layout width, for example 240 px for a
    // 240 px guide; closing returns it to 0.
    float offset = open ? guideFrame.getLayoutParams().width : 0;
    if (open) {
      app.getAnalytics().trackEvent("GuideOpened",
          slideTrigger != null ? slideTrigger.name() : null);
      guide.onDrawerOpen();
    } else {
      // Closing cancels a cover not yet shown and hides it, so closing during the open animation
      // leaves no cover behind.
      slideTriggerView.removeCallbacks(showCover);
      slideTriggerView.setVisibility(View.GONE);
      if (guide.isClingPending()) {
        guide.dismissTutorial();
      }
      guide.onDrawerClose();
    }
    if (animate) {
      contentFrame.animate().translationX(offset).setDuration(SLIDE_MS);
    } else {
      contentFrame.setTranslationX(offset);
    }
    // The cover follows the content's new position at once, without animation.
    slideTriggerView.setTranslationX(offset);
    if (open) {
      // The cover that closes the guide on a tap shows once the content has slid aside.
      showCover = new ShowViewRunnable(this, slideTriggerView);
      // Shown after SLIDE_MS when animating, or with no delay otherwise.
      slideTriggerView.postDelayed(showCover, animate ? SLIDE_MS : 0);
    }
  }
}
