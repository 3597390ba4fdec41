/*
 * Pairs the phone with a TV from a typed or given code and, once paired, hands a video over to it.
 * getView inflates the layout once and keeps the field, status and progress views that pair,
 * showStatus and the listener methods then use, so it must run before any of them. pair registers
 * this object with the remote registry and asks the pairing manager to pair. The registry then
 * calls onDeviceFound or onDisconnected, and each of those unregisters first. onPause also
 * unregisters, so a result that arrives after the pause is not heard.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.ytremote.backend.LoungeServer;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.remote.PairingManager;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.app.remote.RemoteDevice;
import com.norderex.flashback4dot1.app.remote.RemoteDeviceListener;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;

/**
 * The "add a TV screen" view: the user types the pairing code the TV shows and the TV is paired.
 * Once paired, the video given (if the TV does not play it yet) goes to the TV and the close
 * listener hears that the view is done. Dialog 1027 tells where the TV shows its code.
 */
public final class PairingDialogController implements RemoteDeviceListener, View.OnClickListener {
  /**
   * Id passed to activity.showDialog; createDialog builds the help dialog only for this value.
   */
  private static final int HELP_DIALOG = 1027;

  private final Activity activity;
  private final RemoteRegistry remoteRegistry;
  private final PairingManager pairingManager;
  private final Analytics analytics;
  private final CloseListener closeListener;
  private final int layoutRes;
  private View view;
  private EditText codeField;
  private TextView status;
  private View progress;
  private String videoId;
  private long videoPositionMs;

  /** The lounge server and the screen registry are reached through the pairing manager. */
  public PairingDialogController(Activity activity, RemoteRegistry remoteRegistry,
      LoungeServer loungeServer, RemoteRegistry screenRegistry, PairingManager pairingManager,
      Analytics analytics, CloseListener closeListener, ErrorHelper errorHelper, int layoutRes) {
    this.activity = activity;
    this.remoteRegistry = remoteRegistry;
    this.pairingManager = pairingManager;
    this.analytics = analytics;
    this.closeListener = closeListener;
    this.layoutRes = layoutRes;
  }

  /** The view, made at the first call. */
  public View getView() {
    // Inflated once; later calls return the same view, and the fields below are set only by this
    // first call.
    if (view == null) {
      view = activity.getLayoutInflater().inflate(layoutRes, null);
      codeField = (EditText) view.findViewById(R.id.pairing_code);
      status = (TextView) view.findViewById(R.id.pairing_status);
      progress = view.findViewById(R.id.pairing_progress);
      view.findViewById(R.id.pairing_button).setOnClickListener(this);
      // Both clicks go to onClick, which tells them apart by view id.
      view.findViewById(R.id.pairing_help).setOnClickListener(this);
    }
    return view;
  }

  /** Dialog 1027, the help; null for other ids. */
  public Dialog createDialog(int id) {
    if (id != HELP_DIALOG) {
      return null;
    }
    return new ThemedAlertDialogBuilder(activity).setTitle(R.string.pairing_help_title)
        .setMessage(R.string.pairing_help_text).setPositiveButton(R.string.ok, null).create();
  }

  /** The video to send to the TV once paired; null for none. */
  public void setVideoId(String videoId) {
    this.videoId = videoId;
  }

  /** Where the video is; the TV starts it there. */
  public void setVideoPositionMs(long videoPositionMs) {
    this.videoPositionMs = videoPositionMs;
  }

  /** Pairs with the code at once, as when a link carries it. */
  public void setPairingCode(String code) {
    // Makes sure codeField exists when a code arrives before the view was requested.
    getView();
    codeField.setText(code);
    pair();
  }

  /** Results of a pairing started before are no longer heard. */
  public void onPause() {
    remoteRegistry.unregister(this);
    progress.setVisibility(View.GONE);
  }

  /** This view starts no activity, so no result is its. */
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    return false;
  }

  @Override
  public void onClick(View clicked) {
    // Any other clicked view, here the pairing button, starts pairing.
    if (clicked.getId() == R.id.pairing_help) {
      activity.showDialog(HELP_DIALOG);
    } else {
      pair();
    }
  }

  private void pair() {
    // Spaces around the code are dropped, so a code of only spaces counts as empty and shows the
    // missing-code message without reaching the pairing manager.
    String code = codeField.getText().toString().trim();
    if (TextUtils.isEmpty(code)) {
      showStatus(R.string.pairing_code_missing);
      return;
    }
    status.setVisibility(View.GONE);
    progress.setVisibility(View.VISIBLE);
    // Registered before pairing starts so the registry's answer is not missed.
    remoteRegistry.register(this);
    pairingManager.pair(code);
  }

  @Override
  public void onDeviceFound(RemoteDevice device) {
    // Unregistered first so later device events do not run this again.
    remoteRegistry.unregister(this);
    progress.setVisibility(View.GONE);
    codeField.setText(null);
    analytics.trackEvent("ScreenPaired");
    RemoteControl remote = remoteRegistry.getRemoteControl();
    // A video goes to the TV only when one was set, a remote control exists and the TV is not
    // already playing it. With videoId abc and the TV on abc nothing is sent, but the view still
    // closes.
    if (videoId != null && remote != null && !videoId.equals(remote.getCurrentVideoId())) {
      remote.playVideo(videoId, videoPositionMs);
    }
    closeListener.onClose();
  }

  @Override
  public void onDisconnected() {
    remoteRegistry.unregister(this);
    showStatus(R.string.pairing_failed);
  }

  private void showStatus(int messageRes) {
    progress.setVisibility(View.GONE);
    status.setText(messageRes);
    status.setVisibility(View.VISIBLE);
  }
}
