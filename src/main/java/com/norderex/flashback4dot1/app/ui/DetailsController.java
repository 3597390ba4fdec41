/*
 * Fills the tablet detail views from a video and then, optionally, from a channel branding whose
 * banner image loads in the background. setVideo writes the text fields and hides the error and
 * the rating, onRated shows the user's rating, showError shows a message, and clear empties
 * everything. The banner appears only when its image arrives and still belongs to the current
 * branding, and tapping the owner opens the video's channel.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.Branding;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.PagedListCallback;
import com.norderex.flashback4dot1.core.utils.DateFormatter;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;

/**
 * The tablet watch page's details of the video: title, channel (a tap opens it), age and views,
 * description, the user's rating and the channel's banner. The views are the screen's
 * {@code details_*} ones.
 */
public final class DetailsController
    implements RatingListener, AsyncCallback, View.OnClickListener {
  private final Activity activity;
  private final Analytics analytics;
  private final Navigator navigator;
  private final ImageClient imageClient;
  private final TextView title;
  private final TextView owner;
  private final TextView info;
  private final TextView description;
  private final TextView rating;
  private final TextView error;
  private final ImageView banner;
  private Video video;
  private Branding branding;

  public DetailsController(Activity activity, View root, Analytics analytics, Navigator navigator,
      GDataClient gdataClient, ImageClient imageClient, PagedListCallback screen,
      UserAuthorizer userAuthorizer, GDataClient subscriptionsClient,
      NetworkStatus networkStatus) {
    this.activity = activity;
    this.analytics = analytics;
    this.navigator = navigator;
    this.imageClient = imageClient;
    title = (TextView) root.findViewById(R.id.details_title);
    owner = (TextView) root.findViewById(R.id.details_owner);
    info = (TextView) root.findViewById(R.id.details_info);
    description = (TextView) root.findViewById(R.id.details_description);
    rating = (TextView) root.findViewById(R.id.details_rating);
    error = (TextView) root.findViewById(R.id.details_error);
    banner = (ImageView) root.findViewById(R.id.details_banner);
    owner.setOnClickListener(this);
    // Starting from clear leaves every field empty and the rating, error and banner hidden until
    // something is set.
    clear();
  }

  /**
   * video must not be null; the branding and banner are not touched here, and only clear resets
   * them.
   */
  public void setVideo(Video video) {
    this.video = video;
    error.setVisibility(View.GONE);
    title.setText(video.title);
    owner.setText(video.ownerDisplayName);
    String age = DateFormatter.formatAge(video.uploadedDate, activity.getResources());
    // A null age would print as "null", so an empty string is used instead.
    info.setText(activity.getString(R.string.details_age_and_views, age == null ? "" : age,
        video.viewCount));
    description.setText(video.description);
    rating.setVisibility(View.GONE);
  }

  /** Shows the channel's banner. */
  public void setBranding(Branding branding) {
    this.branding = branding;
    // Without a banner URI nothing loads and the banner stays hidden.
    if (branding.bannerUri != null) {
      imageClient.loadImage(branding.bannerUri, AsyncCallbacks.forActivity(activity, this));
    }
  }

  public void showError(String message) {
    error.setText(message);
    // The error shows alongside the other fields; setVideo and clear hide it again.
    error.setVisibility(View.VISIBLE);
  }

  public void clear() {
    video = null;
    branding = null;
    for (TextView text : new TextView[] {title, owner, info, description, rating}) {
      text.setText(null);
    }
    rating.setVisibility(View.GONE);
    error.setVisibility(View.GONE);
    banner.setVisibility(View.GONE);
  }

  /** The user rated the video: liked it, or not. */
  @Override
  public void onRated(boolean like) {
    // The text replaces any earlier rating; setVideo hides it again.
    rating.setText(like ? R.string.details_liked : R.string.details_disliked);
    rating.setVisibility(View.VISIBLE);
  }

  @Override
  public void onClick(View view) {
    // Before any video is set, or after clear, a tap does nothing.
    if (video != null) {
      analytics.trackEvent("WatchChannel");
      navigator.openChannel(video.owner);
    }
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // An image for an earlier branding, or one arriving after clear has set branding to null, is
    // dropped.
    if (branding != null && request.equals(branding.bannerUri)) {
      banner.setImageBitmap((Bitmap) result);
      banner.setVisibility(View.VISIBLE);
    }
  }

  /**
   * On failure the banner simply stays hidden.
   */
  @Override
  public void onError(Object request, Exception exception) {
  }
}
