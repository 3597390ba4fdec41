/*
 * Builds and drives the branding, header and body sections of a video page, which are handed to
 * PagedOutline together with a separator view. create inflates the three layouts, and the
 * constructor looks up their views, treating several as optional, hence the null checks
 * throughout. bindVideo fills the views from a Video and starts the owner's profile load. Its
 * callbacks, and the branding callback, write back into the package-private fields here. Clicks,
 * like-state changes, sign-in outcomes and subscription changes arrive through listener methods
 * that update the same views.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.StaticViewAdapter;
import com.norderex.flashback4dot1.app.plusone.PlusOneClient;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.adapter.PagedOutline;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.plus1.PlusOneButton;
import com.norderex.flashback4dot1.plus1.PlusOneHelper;

/**
 * Presenter for the basic info sections of a video page.
 */
public final class WatchInfoPresenter extends PagedOutline implements View.OnClickListener,
        SubscriptionListener, UserAuthListener {

    /**
     * Package-private so BrandingLoadCallback can reveal the banner section once its image
     * arrives; until then it stays hidden.
     */
    final StaticViewAdapter brandingHolder;
    private final StaticViewAdapter bodyHolder;
    final Activity activity;
    private final Analytics analytics;
    private final Navigator navigator;
    private final UserAuthorizer userAuthorizer;
    private final GDataClient gdataClient;
    /**
     * Shared with ProfileLoadCallback, which uses it to load the avatar and routes the result to
     * thumbnailCallback.
     */
    final ImageClient imageClient;
    private final NetworkStatus networkStatus;
    private final ProfileLoadCallback profileCallback;
    final ThumbnailLoadCallback thumbnailCallback;

    /**
     * The branding section's root view; BrandingLoadCallback sets its aspect ratio before showing
     * the banner.
     */
    final FixedAspectRatioFrameLayout brandingFrame;
    final ImageView brandingImage;

    private final TextView titleView;
    final ImageView channelAvatar;
    private final View channelLink;
    private final TextView channelTitle;
    private final TextView subscribeText;
    /**
     * Created only when the head layout contains a subscribe text view; otherwise it stays null
     * and ProfileLoadCallback never makes the subscribe button visible.
     */
    SubscribeHelper subscribeHelper;
    /**
     * Text colours for the subscribed and unsubscribed states, read only when subscribeHelper is
     * created.
     */
    private int subscribedColor;
    private int unsubscribedColor;
    final FrameLayout subscribeButton;
    private final ProgressBar subscribeProgress;
    private final PlusOneClient plusOneClient;
    private final PlusOneButton plusOneButton;
    private final TextView descriptionView;

    private final TextView dateView;
    private final TextView viewsView;
    private final TextView likesDislikesView;
    private final ProgressBar likesBar;
    private final ImageButton likeButton;
    private final ImageButton dislikeButton;
    /**
     * Set later through setActionHandler; like and dislike clicks are ignored while it is null.
     */
    private LikeController actionHandler;
    /**
     * Null until bindVideo runs, so channel clicks before that do nothing.
     */
    private Video video;

    public static WatchInfoPresenter create(Activity activity, Analytics analytics,
            Navigator navigator, UserAuthorizer userAuthorizer, GDataClient gdataClient,
            ImageClient imageClient, NetworkStatus networkStatus,
            PlusOneClient plusOneClient) {
        // Each layout is inflated with no parent and not attached, so its root view comes back as
        // is and can be wrapped in its own StaticViewAdapter.
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View brandingView = layoutInflater.inflate(R.layout.watch_info_branding, null, false);
        View headView = layoutInflater.inflate(R.layout.watch_info_head, null, false);
        View bodyView = layoutInflater.inflate(R.layout.watch_info_body, null, false);

        StaticViewAdapter brandingHolder = new StaticViewAdapter(brandingView);
        StaticViewAdapter headHolder = new StaticViewAdapter(headView);
        StaticViewAdapter bodyHolder = new StaticViewAdapter(bodyView);

        WatchInfoPresenter presenter = new WatchInfoPresenter(brandingHolder, headHolder,
                bodyHolder, activity, analytics, navigator, userAuthorizer, gdataClient,
                imageClient, networkStatus, plusOneClient);
        return presenter;
    }

    private WatchInfoPresenter(StaticViewAdapter brandingHolder, StaticViewAdapter headHolder,
            StaticViewAdapter bodyHolder, Activity activity, Analytics analytics,
            Navigator navigator, UserAuthorizer userAuthorizer, GDataClient gdataClient,
            ImageClient imageClient, NetworkStatus networkStatus,
            PlusOneClient plusOneClient) {
        // The outline receives the three sections in branding, head, body order, plus a separator
        // built by WatchPagePresenter from the activity's inflater.
        super(brandingHolder, headHolder, bodyHolder, WatchPagePresenter
                .createSectionSeparator(activity.getLayoutInflater()));

        this.brandingHolder = brandingHolder;
        this.bodyHolder = bodyHolder;
        // Null dependencies fail here, at construction, rather than later inside a click or an
        // async callback.
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.navigator = Preconditions.checkNotNull(navigator, "navigation cannot be null");
        this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuth cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
        this.networkStatus = Preconditions.checkNotNull(networkStatus,
                "networkStatus cannot be null");
        this.profileCallback = new ProfileLoadCallback(this);
        this.thumbnailCallback = new ThumbnailLoadCallback(this);

        // The branding layout's root must be a FixedAspectRatioFrameLayout, or this cast throws.
        brandingFrame = (FixedAspectRatioFrameLayout) brandingHolder.getContentView();
        brandingImage = (ImageView) brandingFrame.findViewById(R.id.branding);

        // Top section
        titleView = (TextView) headHolder.getContentView().findViewById(R.id.title);
        // Tapping the title expands or collapses the body section; see onClick.
        titleView.setOnClickListener(this);
        channelAvatar = (ImageView) headHolder.getContentView().findViewById(R.id.channel_avatar);
        channelLink = headHolder.getContentView().findViewById(R.id.to_channel);
        channelLink.setOnClickListener(this);
        channelTitle = (TextView) headHolder.getContentView().findViewById(R.id.channel_title);
        subscribeText = (TextView) headHolder.getContentView().findViewById(R.id.subscribe_text);
        // The subscribe UI is set up only when the layout includes the subscribe text. The helper
        // reports back to this presenter through onSubscriptionStatusChanged.
        if (subscribeText != null) {
            ErrorHelper errorHelper = ((YouTubeApplication) activity.getApplication())
                   .getErrorHelper();
            subscribeHelper = new SubscribeHelper(activity, analytics, userAuthorizer, gdataClient,
                    errorHelper, this, "Watch");
            subscribedColor = activity.getResources().getColor(R.color.ics_green);
            unsubscribedColor = activity.getResources().getColor(R.color.black);
            subscribeText.setTransformationMethod(
                    new AllCapsTransformationMethod(activity));
        }
        subscribeButton = (FrameLayout) headHolder.getContentView()
                .findViewById(R.id.subscribe_button);
        // The button starts disabled and not clickable; onSubscriptionStatusChanged enables it
        // once any status other than WORKING is reported.
        if (subscribeButton != null) {
            subscribeButton.setEnabled(false);
            subscribeButton.setOnClickListener(this);
            subscribeButton.setClickable(false);
        }
        subscribeProgress = (ProgressBar) headHolder.getContentView()
                .findViewById(R.id.subscribe_progress);

        this.plusOneClient = Preconditions.checkNotNull(plusOneClient,
                "plusOneClient cannot be null");
        // May be null; bindVideo registers for sign-in results only when this button exists.
        plusOneButton = (PlusOneButton) bodyHolder.getContentView().findViewById(R.id.plus1_button);

        descriptionView = (TextView) bodyHolder.getContentView().findViewById(R.id.description);

        dateView = (TextView) headHolder.getContentView().findViewById(R.id.date_added);
        viewsView = (TextView) headHolder.getContentView().findViewById(R.id.num_views);
        likesDislikesView = (TextView) bodyHolder.getContentView()
                .findViewById(R.id.likes_dislikes);
        likesBar = (ProgressBar) bodyHolder.getContentView().findViewById(R.id.likes_dislikes_bar);
        // The like and dislike buttons are found by tag rather than id, and are wired only if
        // present.
        likeButton = (ImageButton) bodyHolder.getContentView().findViewWithTag("like_button");
        if (likeButton != null) {
            likeButton.setOnClickListener(this);
        }
        dislikeButton = (ImageButton) bodyHolder.getContentView()
                .findViewWithTag("dislike_button");
        if (dislikeButton != null) {
            dislikeButton.setOnClickListener(this);
        }

        // Defaults
        this.brandingHolder.setVisible(false);
        setDescriptionExpanded(false);
    }

    public void setActionHandler(LikeController actionHandler) {
        this.actionHandler = actionHandler;
        // Both buttons are bound together or not at all; the handler must be non-null when they
        // exist, since bindButtons is called on it directly.
        if (likeButton != null && dislikeButton != null) {
            this.actionHandler.bindButtons(likeButton, dislikeButton);
        }
    }

    public void bindVideo(Video video) {
        this.video = Preconditions.checkNotNull(video, "video can't be null");
        // Hides any banner shown for an earlier binding until a branding load succeeds again.
        brandingHolder.setVisible(false);
        titleView.setText(video.title);
        if (video.uploadedDate != null) {
            dateView.setText(DateFormat
                    .getLongDateFormat(activity).format(video.uploadedDate));
            dateView.setVisibility(View.VISIBLE);
        } else {
            dateView.setVisibility(View.GONE);
        }
        // updateLikes reads this.video.viewCount, so the video has to be assigned first, as on the
        // method's first line.
        updateLikes(video.likesCount, video.dislikesCount);
        if (subscribeText != null) {
            channelTitle.setText(video.ownerDisplayName);
        } else {
            channelTitle.setText(" " + video.ownerDisplayName);
        }
        if (plusOneButton != null) {
            // The +1 button is configured only once the authorizer reports a sign-in outcome
            // through one of the three UserAuthListener methods below.
            userAuthorizer.addUserAuthListener(this);
        }
        // Rating eligibility is decided per video, so rebinding re-enables or disables both
        // buttons.
        boolean rateable = LikeController.canBeRated(video);
        if (likeButton != null && dislikeButton != null) {
            likeButton.setEnabled(rateable);
            dislikeButton.setEnabled(rateable);
        }
        // Each run of line breaks becomes a paragraph break
        descriptionView.setText(video.description.replaceAll("[\\r\\n]+", "\r\n\r\n"));
        // Visibility is judged on the text after replacement: a description of only line breaks,
        // such as "\n\n", becomes "\r\n\r\n" and stays visible.
        descriptionView.setVisibility(descriptionView.getText().length() > 0
                ? View.VISIBLE : View.GONE);

        // Without an avatar view no profile is requested, so the subscribe helper never receives a
        // profile from this presenter.
        if (channelAvatar != null) {
            gdataClient.requestUserProfile(video.ownerUri, AsyncCallbacks.forActivity(activity, profileCallback));
        }
    }

    @Override
    public void onNotAuthenticated() {
        // Not being signed in still offers +1, just without an account, as long as the device is
        // online and the client is available.
        showPlusOne(null);
    }

    @Override
    public void onAuthError(String message, Exception e) {
        // Auth failures are treated like being signed out, so +1 still appears without an account.
        showPlusOne(null);
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        showPlusOne(userAuth.account);
    }

    /**
     * Reached only through the listener that bindVideo registers when plusOneButton exists, so the
     * button is non-null here. The +1 URI is built from the video bound there.
     */
    private void showPlusOne(String account) {
        if (networkStatus.isOnline() && plusOneClient.isAvailable()) {
            L.trace();
            plusOneButton.setVisibility(View.VISIBLE);
            plusOneButton.initialize(activity, plusOneClient, networkStatus, account);
            plusOneButton.setUri(PlusOneHelper.buildUri(video));
        } else {
            L.trace();
            plusOneButton.setVisibility(View.GONE);
        }
    }

    public void setBranding(Branding branding) {
        // A null branding, or one with no banner URI, leaves the section hidden. Otherwise the
        // image loads asynchronously, and BrandingLoadCallback reveals it.
        if (branding != null && branding.bannerUri != null) {
            imageClient.loadImage(branding.bannerUri,
                    AsyncCallbacks.forActivity(activity, new BrandingLoadCallback(this, branding)));
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch checks its own dependency, so channel, like and dislike taps before
        // bindVideo or setActionHandler do nothing.
        if (view == channelLink && video != null) {
            analytics.trackEvent("WatchChannel");
            navigator.openChannel(video.owner);
        } else if (view == likeButton && actionHandler != null) {
            actionHandler.like();
        } else if (view == dislikeButton && actionHandler != null) {
            actionHandler.dislike();
        } else if (view == subscribeButton) {
            subscribeHelper.toggleSubscription();
        } else if (view == titleView) {
            // Uses the body holder's current visibility as the toggle state, so the chevron and
            // body stay in step.
            setDescriptionExpanded(!bodyHolder.isVisible());
        }
    }

    private void updateLikes(int likes, int dislikes) {
        if (likesDislikesView != null) {
            likesDislikesView.setText(Html.fromHtml(
                    activity.getString(R.string.num_likes_and_dislikes, likes, dislikes)));
        }
        if (likesBar != null) {
            // Example: 30 likes and 10 dislikes give max 40 and progress 30, three quarters full.
            // With no votes the bar switches to indeterminate instead of drawing 0 of 0.
            int total = likes + dislikes;
            likesBar.setIndeterminate(total == 0);
            likesBar.setMax(total);
            likesBar.setProgress(likes);
        }
        if (viewsView != null) {
            viewsView.setText(Html.fromHtml(
                    activity.getString(R.string.video_views, video.viewCount)));
        }
    }

    public void onLikeStateChanged(boolean like) {
        // Adds the user's own vote to the bound video's stored counts: 30 likes and 10 dislikes
        // show as 31/10 after a like, or 30/11 after a dislike. The video's counts are not
        // changed, so repeated calls don't accumulate.
        updateLikes(video.likesCount + (like ? 1 : 0), video.dislikesCount + (like ? 0 : 1));
    }

    @Override
    public void onSubscriptionStatusChanged(SubscribeHelper.SubscriptionStatus status) {
        final SubscribeHelper.SubscriptionStatus currentStatus = subscribeHelper.getStatus();
        // NOT_SUBSCRIBED and ERROR share the plain subscribe appearance with the button enabled,
        // so a failed attempt can be retried. During WORKING the text is made INVISIBLE, keeping
        // its space, under the spinner, and the button cannot be clicked.
        switch (currentStatus) {
            case SUBSCRIBED:
                subscribeProgress.setVisibility(View.GONE);
                subscribeText.setText(activity.getString(R.string.subscribed));
                subscribeText.setTextColor(subscribedColor);
                subscribeText
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_remove, 0,
                                0, 0);
                subscribeText.setVisibility(View.VISIBLE);
                subscribeButton.setEnabled(true);
                subscribeButton.setClickable(true);
                break;
            case NOT_SUBSCRIBED:
            case ERROR:
                subscribeProgress.setVisibility(View.GONE);
                subscribeText.setText(activity.getString(R.string.subscribe));
                subscribeText.setTextColor(unsubscribedColor);
                subscribeText
                        .setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_channel_add, 0, 0, 0);
                subscribeText.setVisibility(View.VISIBLE);
                subscribeButton.setEnabled(true);
                subscribeButton.setClickable(true);
                break;
            case WORKING:
                subscribeText.setVisibility(View.INVISIBLE);
                subscribeProgress.setVisibility(View.VISIBLE);
                subscribeButton.setEnabled(false);
                subscribeButton.setClickable(false);
                break;
        }
    }

    private void setDescriptionExpanded(boolean expanded) {
        // The chevron points up while the body is shown and down while it is hidden.
        int icon = expanded ? R.drawable.ic_chevron_up : R.drawable.ic_chevron_down;
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        bodyHolder.setVisible(expanded);
    }

    public void hideBody(boolean hidden) {
        bodyHolder.setVisible(false);
    }

    @Override
    public boolean shouldIntercept(int position) {
        return false;
    }

}
