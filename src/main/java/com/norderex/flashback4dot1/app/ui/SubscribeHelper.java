/*
 * Keeps a channel's subscription state for the signed-in user, changes it on request and tells the
 * listener each status. Every lookup or change is a Step: it waits for the authorizer, then runs
 * one request through a callback tied to the activity. A change is always followed by a fresh
 * lookup whose answer becomes the new state. setProfile must come first; it bumps the generation
 * so that Steps begun for an earlier channel drop their answers. WORKING blocks a second toggle
 * until the running Step ends.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.net.Uri;

import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.UserProfile;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/** Finds out whether the signed-in user follows a channel, and subscribes or unsubscribes. */
public final class SubscribeHelper {

  /** The state shown for the channel; WORKING while a lookup or a change runs. */
  public enum SubscriptionStatus {
    SUBSCRIBED, NOT_SUBSCRIBED, ERROR, WORKING
  }

  private final Activity activity;
  private final Analytics analytics;
  private final UserAuthorizer userAuthorizer;
  private final GDataClient gdataClient;
  private final ErrorHelper errorHelper;
  private final SubscriptionListener listener;
  private final String source;
  private UserProfile profile;
  /** The link that ends the subscription; null when not subscribed. */
  private Uri subscriptionUri;
  /**
   * WORKING until the first lookup ends, so toggleSubscription does nothing before then.
   */
  private SubscriptionStatus status = SubscriptionStatus.WORKING;
  /** Bumped by setProfile, so answers about an earlier channel are dropped. */
  private int generation;

  public SubscribeHelper(Activity activity, Analytics analytics, UserAuthorizer userAuthorizer,
      GDataClient gdataClient, ErrorHelper errorHelper, SubscriptionListener listener,
      String source) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
    this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
    this.source = source;
  }

  /** Records a click on a subscribe (or, with unsubscribe true, an unsubscribe) button. */
  public static void trackClick(Analytics analytics, String screen, int sourceResId,
      boolean unsubscribe) {
    analytics.trackEvent(unsubscribe ? "Unsubscribe" : "Subscribe", screen, sourceResId);
  }

  /** Shows the channel of the profile; without a signed-in user it is not subscribed. */
  public void setProfile(UserProfile profile) {
    this.profile = Preconditions.checkNotNull(profile, "profile cannot be null");
    // Any Step still running now carries an older number and will be ignored.
    generation++;
    subscriptionUri = null;
    setStatus(SubscriptionStatus.WORKING);
    // Starts a lookup Step, with change null, for the new channel.
    userAuthorizer.authenticate(new Step(generation, null));
  }

  public SubscriptionStatus getStatus() {
    return status;
  }

  /** Subscribes, or unsubscribes when subscribed; signs in first when needed. */
  public void toggleSubscription() {
    // Ignored before setProfile and while a Step runs, so two changes never overlap.
    if (profile == null || status == SubscriptionStatus.WORKING) {
      return;
    }
    // The action follows the status shown: from SUBSCRIBED it unsubscribes, and from
    // NOT_SUBSCRIBED or ERROR it subscribes.
    boolean unsubscribe = status == SubscriptionStatus.SUBSCRIBED;
    // Logged with source as the screen and 0 as the source resource.
    trackClick(analytics, source, 0, unsubscribe);
    setStatus(SubscriptionStatus.WORKING);
    userAuthorizer.authenticate(activity, new Step(generation, unsubscribe));
  }

  private void setStatus(SubscriptionStatus status) {
    this.status = status;
    listener.onSubscriptionStatusChanged(status);
  }

  /**
   * One lookup or change: signs in, then with change null looks the subscription up, else
   * subscribes (false) or unsubscribes (true) and looks the new state up.
   */
  private final class Step implements UserAuthListener, AsyncCallback {
    private final int sentIn;
    private final Boolean unsubscribe;
    private UserAuth userAuth;
    /**
     * False until the lookup is sent: the first success of a change starts the lookup, and the
     * next success is the lookup's answer.
     */
    private boolean changed;

    Step(int generation, Boolean unsubscribe) {
      sentIn = generation;
      this.unsubscribe = unsubscribe;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
      this.userAuth = userAuth;
      AsyncCallback callback = AsyncCallbacks.forActivity(activity, this);
      if (unsubscribe == null) {
        lookUp();
      } else if (unsubscribe) {
        // Unsubscribing uses subscriptionUri, the link found by the lookup that set SUBSCRIBED.
        gdataClient.removeSubscription(subscriptionUri, userAuth, callback);
      } else {
        gdataClient.addSubscription(profile.username, userAuth, callback);
      }
    }

    private void lookUp() {
      changed = true;
      gdataClient.requestSubscriptionUri(userAuth, profile.username,
          AsyncCallbacks.forActivity(activity, this));
    }

    @Override
    public void onNotAuthenticated() {
      // Without a user the status falls back to what is known: after setProfile subscriptionUri is
      // null, which gives NOT_SUBSCRIBED.
      if (sentIn == generation) {
        setStatus(subscriptionUri != null
            ? SubscriptionStatus.SUBSCRIBED : SubscriptionStatus.NOT_SUBSCRIBED);
      }
    }

    @Override
    public void onAuthError(String accountName, Exception exception) {
      // An auth error is reported and shown as ERROR, like a failed request.
      onError(null, exception);
    }

    @Override
    public void onSuccess(Object request, Object result) {
      // An answer about a channel shown earlier is dropped.
      if (sentIn != generation) {
        return;
      }
      if (!changed) {
        lookUp();
        return;
      }
      // The lookup's answer: a link means subscribed and null means not, so after an unsubscribe a
      // null link gives NOT_SUBSCRIBED.
      subscriptionUri = (Uri) result;
      setStatus(subscriptionUri != null
          ? SubscriptionStatus.SUBSCRIBED : SubscriptionStatus.NOT_SUBSCRIBED);
    }

    @Override
    public void onError(Object request, Exception exception) {
      if (sentIn == generation) {
        errorHelper.showError(exception);
        setStatus(SubscriptionStatus.ERROR);
      }
    }
  }
}
