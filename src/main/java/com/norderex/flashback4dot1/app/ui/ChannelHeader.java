/*
 * Fills a channel screen's header: the username shows first, then showProfile swaps in the display
 * name and starts an avatar load whose answer comes back through onSuccess. avatarUri records
 * which image is wanted, so only the latest load can set the avatar, and clear drops any load
 * still on its way.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.UserProfile;

/**
 * The header of a channel screen: the channel's name ({@code header_title}) and avatar
 * ({@code header_avatar}) among the screen's views.
 */
public class ChannelHeader implements AsyncCallback {
  private final Activity activity;
  private final TextView title;
  private final ImageView avatar;
  private final ImageClient imageClient;
  /** The avatar being shown or loaded; answers for others are dropped. */
  private Uri avatarUri;

  public ChannelHeader(Activity activity, View root, GDataClient gdataClient,
      ImageClient imageClient, ErrorHelper errorHelper) {
    this.activity = activity;
    this.imageClient = imageClient;
    title = (TextView) root.findViewById(R.id.header_title);
    avatar = (ImageView) root.findViewById(R.id.header_avatar);
  }

  /** Shows the username until the profile comes. */
  public void setUsername(String username) {
    title.setText(username);
  }

  /** Shows the channel's display name and loads its avatar. */
  public void showProfile(UserProfile profile) {
    title.setText(profile.displayUsername);
    avatarUri = profile.thumbnailUri;
    // The placeholder goes up first so the previous channel's avatar never shows beside the new
    // name; with no thumbnail it simply stays.
    avatar.setImageResource(R.drawable.header_avatar_placeholder);
    if (avatarUri != null) {
      imageClient.loadImage(avatarUri, AsyncCallbacks.forActivity(activity, this));
    }
  }

  /** Empties the header. */
  public void clear() {
    avatarUri = null;
    title.setText(null);
    avatar.setImageResource(R.drawable.header_avatar_placeholder);
  }

  @Override
  public void onSuccess(Object request, Object result) {
    // An answer for an earlier profile, or any answer after clear has set avatarUri to null, does
    // not match and is ignored.
    if (request.equals(avatarUri)) {
      avatar.setImageBitmap((Bitmap) result);
    }
  }

  /**
   * A failed load leaves the placeholder in place.
   */
  @Override
  public void onError(Object request, Exception exception) {
  }
}
