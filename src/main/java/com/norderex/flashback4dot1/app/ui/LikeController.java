/*
 * Runs the actions on the one video given to setVideo. Actions that touch the user's account first
 * sign in, through UserAuthorizer or AccountHelper, with a SignIn. SignIn stores the auth and then
 * rates the video, fetches the user's playlists, or opens the flag dialog. Each request ends in a
 * Result tied to the video acted on, which drops answers for a video no longer set, disables the
 * rating buttons, fills and opens the add-to dialog, chains a new playlist into adding the video,
 * and shows the done toast. createDialog builds the dialogs from the ids passed to
 * Activity.showDialog.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.AccountHelper;
import com.norderex.flashback4dot1.app.YouTubePlatformUtil;
import com.norderex.flashback4dot1.app.adapter.PlaylistChooserAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.PlayerHost;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on the watched video: like and dislike, add to watch later, favorites or a
 * playlist, flag, share, copy its address and watch it on a TV. Actions that change the user's
 * data sign in first; the dialogs they need come from {@link #createDialog(int)}.
 */
public final class LikeController {
  /**
   * Activity.showDialog passes these ids to the activity's onCreateDialog, which has to hand them
   * on to createDialog for the dialogs to appear.
   */
  private static final int DIALOG_CREATE_PLAYLIST = 1005;
  private static final int DIALOG_ADD_TO = 1012;
  private static final int DIALOG_FLAG = 1015;
  private static final int DIALOG_REMOVE_FAVORITE = 1023;
  /** Rows of the add-to dialog before the user's playlists. */
  private static final int WATCH_LATER_ROW = 0;
  private static final int FAVORITES_ROW = 1;
  private static final int NEW_PLAYLIST_ROW = 2;
  /**
   * Only one page is fetched, so the add-to dialog lists at most 50 playlists.
   */
  private static final int PLAYLIST_PAGE_SIZE = 50;

  private final Activity activity;
  private final GDataClient gdataClient;
  private final UserAuthorizer userAuthorizer;
  private final AccountHelper accountHelper;
  private final AccountSettings accountSettings;
  private final Analytics analytics;
  private final RatingListener ratingListener;
  private final Navigator navigator;
  private final ErrorHelper errorHelper;
  private final PlayerHost player;
  /**
   * The playlists of the last fetch, in the same order as the add-to rows that follow the fixed
   * ones.
   */
  private final List<Playlist> playlists = new ArrayList<Playlist>();
  private PlaylistChooserAdapter addToAdapter;
  private ImageButton likeButton;
  private ImageButton dislikeButton;
  private Video video;
  /** The favorites entry of the video when it was opened from the favorites; else null. */
  private Uri unfavoriteUri;
  /** The auth of the last sign-in, used by the dialogs it opened. */
  UserAuth userAuth;

  public LikeController(Activity activity, GDataClient gdataClient, UserAuthorizer userAuthorizer,
      AccountHelper accountHelper, AccountSettings accountSettings, Analytics analytics,
      RatingListener ratingListener, YouTubePlatformUtil platformUtil,
      Navigator navigator, ErrorHelper errorHelper, PlayerHost player) {
    // Every argument but player must be non-null; player may be null, and then addToYouTubeTv
    // starts at position 0.
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.userAuthorizer = Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
    this.accountHelper = Preconditions.checkNotNull(accountHelper, "accountHelper cannot be null");
    this.accountSettings = Preconditions.checkNotNull(accountSettings, "accountSettings cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    this.ratingListener = Preconditions.checkNotNull(ratingListener, "ratingListener cannot be null");
    this.navigator = Preconditions.checkNotNull(navigator, "navigator cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
    this.player = player;
  }

  /** Whether the menu of video actions applies: the video can be watched. */
  public static boolean supportsActions(Video video) {
    return video.state == Video.State.PLAYABLE;
  }

  /** Whether the video takes likes and dislikes: it can be watched and is not a broadcast. */
  public static boolean canBeRated(Video video) {
    return supportsActions(video) && !video.isLive();
  }

  /** The buttons that like and dislike; both are disabled once the video has been rated. */
  public void bindButtons(ImageButton likeButton, ImageButton dislikeButton) {
    this.likeButton = likeButton;
    this.dislikeButton = dislikeButton;
    // Binding before setVideo disables both buttons, as there is no video to rate yet.
    enableButtons(video != null && canBeRated(video));
  }

  /** The video acted on, or null for none; unfavoriteUri is its favorites entry, if known. */
  public void setVideo(Video video, Uri unfavoriteUri) {
    this.video = video;
    this.unfavoriteUri = unfavoriteUri;
    // A new video enables the buttons again even if the last one was rated, since only Result
    // disables them.
    enableButtons(video != null && canBeRated(video));
  }

  private void enableButtons(boolean enabled) {
    // Before bindButtons this does nothing; the state is applied when the buttons are bound.
    if (likeButton != null && dislikeButton != null) {
      likeButton.setEnabled(enabled);
      dislikeButton.setEnabled(enabled);
    }
  }

  public void like() {
    rate(true);
  }

  public void dislike() {
    rate(false);
  }

  private void rate(boolean like) {
    if (video != null && canBeRated(video)) {
      analytics.trackEvent(like ? "Like" : "Dislike");
      // The request is sent in SignIn once the user is signed in; a declined sign-in sends
      // nothing, because onNotAuthenticated is empty.
      userAuthorizer.authenticate(activity, new SignIn(like ? Action.LIKE : Action.DISLIKE));
    }
  }

  /** Offers watch later, the favorites, a new playlist and the user's playlists. */
  public void addToPlaylist() {
    if (video != null) {
      analytics.trackEvent("AddTo");
      // Unlike the other actions, this signs in through AccountHelper, with the stored account and
      // a message resource.
      accountHelper.authenticate(activity, new SignIn(Action.ADD_TO),
          R.string.create_username_to_add_to_playlist_message, accountSettings.getAccount());
    }
  }

  /** Offers the reasons to report the video for. */
  public void flag() {
    if (video != null) {
      analytics.trackEvent("Flag");
      // The flag dialog opens only after sign-in, from the default branch of SignIn.
      userAuthorizer.authenticate(activity, new SignIn(Action.FLAG));
    }
  }

  public void share() {
    if (video != null) {
      analytics.trackEvent("Share");
      activity.startActivity(Intent.createChooser(IntentHelper.createShareIntent(activity, video),
          activity.getString(R.string.share_title)));
    }
  }

  public void copyUrl() {
    // Nothing happens without a watch URI; the clip is labelled with the video title.
    if (video != null && video.watchUri != null) {
      analytics.trackEvent("CopyUrl");
      ClipboardManager clipboard =
          (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setPrimaryClip(ClipData.newPlainText(video.title, video.watchUri.toString()));
      Util.showToast(activity, R.string.url_copied, Toast.LENGTH_SHORT);
    }
  }

  /** Pairs a TV, which then plays the video from where it is now. */
  public void addToYouTubeTv() {
    if (video != null) {
      analytics.trackEvent("AddToTv");
      navigator.openScreenPairing(video.id, player != null ? player.getCurrentPosition() : 0);
    }
  }

  /** The dialogs of the actions: 1005 new playlist, 1012 add to, 1015 flag, 1023 unfavorite. */
  public Dialog createDialog(int id) {
    AlertDialog.Builder builder = new ThemedAlertDialogBuilder(activity);
    switch (id) {
      case DIALOG_ADD_TO:
        // A new adapter is made each time the dialog is built. fillAddTo copies in the playlists
        // fetched so far and refills the adapter on every later fetch.
        addToAdapter = new PlaylistChooserAdapter(activity, null, 0, false);
        fillAddTo();
        return builder.setTitle(R.string.add_to_title)
            .setAdapter(addToAdapter, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                onAddToClicked(which);
              }
            }).create();
      case DIALOG_CREATE_PLAYLIST:
        final EditText name = new EditText(activity);
        name.setHint(R.string.playlist_name_hint);
        name.setSingleLine();
        return builder.setTitle(R.string.create_playlist_title).setView(name)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Blank or whitespace-only names create nothing. The field is cleared either way,
                // so a reused dialog opens empty.
                String title = name.getText().toString().trim();
                name.setText(null);
                if (title.length() > 0) {
                  // The new playlist comes back in Result, which then adds the video to it.
                  gdataClient.createPlaylist(title, true, userAuth,
                      callback(Action.CREATE_PLAYLIST));
                }
              }
            }).setNegativeButton(android.R.string.cancel, null).create();
      case DIALOG_FLAG:
        // The values are indexed by the row picked, so flag_reason_values must line up one for one
        // with flag_reasons.
        final String[] reasons = activity.getResources().getStringArray(R.array.flag_reason_values);
        return builder.setTitle(R.string.flag_title)
            .setItems(R.array.flag_reasons, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // video is read at click time, and userAuth is the one stored by the sign-in that
                // opened this dialog.
                gdataClient.flagVideo(video.id, reasons[which], userAuth, callback(Action.FLAG));
              }
            }).create();
      case DIALOG_REMOVE_FAVORITE:
        return builder.setMessage(R.string.remove_favorite_confirm)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // unfavoriteUri is read when OK is tapped. Result nulls it on success, so the
                // favorites row then adds the video again.
                gdataClient.removeFavorite(unfavoriteUri, userAuth,
                    callback(Action.REMOVE_FAVORITE));
              }
            }).setNegativeButton(android.R.string.cancel, null).create();
      default:
        return null;
    }
  }

  /** Rows of the add-to dialog: the chooser's fixed rows, then the user's playlists. */
  private void fillAddTo() {
    // Playlists may arrive before the dialog is first built; in that case createDialog calls this
    // again once the adapter exists.
    if (addToAdapter == null) {
      return;
    }
    addToAdapter.clear();
    addToAdapter.addAll(playlists);
  }

  /**
   * The favorites row removes the favorite when the video came from the favorites (after a confirm
   * dialog); otherwise it adds the video.
   */
  void onAddToClicked(int row) {
    if (row == WATCH_LATER_ROW) {
      gdataClient.addToWatchLater(video.id, userAuth, callback(Action.WATCH_LATER));
    } else if (row == FAVORITES_ROW && unfavoriteUri != null) {
      activity.showDialog(DIALOG_REMOVE_FAVORITE);
    } else if (row == FAVORITES_ROW) {
      gdataClient.addFavorite(video.id, userAuth, callback(Action.FAVORITE));
    } else if (row == NEW_PLAYLIST_ROW) {
      activity.showDialog(DIALOG_CREATE_PLAYLIST);
    } else {
      // Rows after the three fixed ones map to playlists: row 3 is playlists.get(0), and row 5 is
      // playlists.get(2).
      addTo(playlists.get(row - NEW_PLAYLIST_ROW - 1));
    }
  }

  void addTo(Playlist playlist) {
    gdataClient.addToPlaylist(playlist.contentUri, video.id, userAuth,
        callback(Action.ADD_TO_PLAYLIST));
  }

  private AsyncCallback callback(Action action) {
    // Each Result keeps the video that was current when the request was made, so a late answer for
    // a replaced video is ignored.
    return AsyncCallbacks.forActivity(activity, new Result(action, video));
  }

  /** What a sign-in or a request was for. */
  enum Action {
    /**
     * ADD_TO, CREATE_PLAYLIST and PLAYLISTS have no toast, since their results lead on to a
     * further step instead.
     */
    LIKE(R.string.rating_done), DISLIKE(R.string.rating_done), ADD_TO(0), FLAG(R.string.flag_done),
    WATCH_LATER(R.string.add_to_watch_later_done), FAVORITE(R.string.add_to_favorites_done),
    REMOVE_FAVORITE(R.string.remove_from_favorites_done), CREATE_PLAYLIST(0),
    ADD_TO_PLAYLIST(R.string.add_to_playlist_done), PLAYLISTS(0);

    /** The toast once done; 0 for none. */
    final int doneId;

    Action(int doneId) {
      this.doneId = doneId;
    }
  }

  /** Goes on with the action once the user is signed in. */
  private final class SignIn implements UserAuthListener {
    private final Action action;

    SignIn(Action action) {
      this.action = action;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
      // Stored for the dialogs this opens, which send their requests with it.
      LikeController.this.userAuth = userAuth;
      switch (action) {
        case LIKE:
        case DISLIKE:
          gdataClient.rateVideo(video.id, action == Action.LIKE, userAuth, callback(action));
          break;
        case ADD_TO:
          gdataClient.getAuthenticatedRequester().request(gdataClient.getRequestFactory()
              .getMyPlaylistsRequest(userAuth, PLAYLIST_PAGE_SIZE), callback(Action.PLAYLISTS));
          break;
        // Of the sign-ins made in this class, only FLAG reaches this branch.
        default:
          activity.showDialog(DIALOG_FLAG);
      }
    }

    @Override
    public void onNotAuthenticated() {
    }

    @Override
    public void onAuthError(String accountName, Exception exception) {
      errorHelper.showError(exception);
    }
  }

  /** Ends an action: a toast, the rating passed on, or the next step. */
  private final class Result implements AsyncCallback {
    private final Action action;
    private final Video actedOn;

    Result(Action action, Video actedOn) {
      this.action = action;
      this.actedOn = actedOn;
    }

    @Override
    public void onSuccess(Object request, Object result) {
      // The comparison is by reference, so after setVideo even an equal but distinct Video object
      // ends a Result here, with no toast or side effect.
      if (actedOn != video) {
        return;
      }
      if (action == Action.LIKE || action == Action.DISLIKE) {
        // Disabling both buttons stops a second rating of the same video until setVideo enables
        // them again.
        enableButtons(false);
        ratingListener.onRated(action == Action.LIKE);
      } else if (action == Action.PLAYLISTS) {
        playlists.clear();
        // The entries of this one page replace the old list.
        playlists.addAll(((Page<Playlist>) result).entries);
        fillAddTo();
        activity.showDialog(DIALOG_ADD_TO);
      } else if (action == Action.CREATE_PLAYLIST) {
        // The created playlist is the result. Adding the video to it ends in its own Result, which
        // shows the add-to-playlist toast, so the creation itself shows none.
        addTo((Playlist) result);
      } else if (action == Action.REMOVE_FAVORITE) {
        unfavoriteUri = null;
      }
      if (action.doneId != 0) {
        Util.showToast(activity, action.doneId, Toast.LENGTH_SHORT);
      }
    }

    @Override
    public void onError(Object request, Exception exception) {
      // Errors are shown even for a video that is no longer set, unlike successes.
      errorHelper.showError(exception);
    }
  }
}
