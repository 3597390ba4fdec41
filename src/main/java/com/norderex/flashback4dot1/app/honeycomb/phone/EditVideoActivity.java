/*
 * Lets the user change one upload's title, description and privacy and send the change to the
 * server. createIntent packs the video's edit link and current values into extras, and onCreate
 * reads them back, filling the fields only on a fresh start. A tap on save disables the button and
 * hands a SaveTask, holding trimmed copies of the fields, to the user authorizer. Once signed in,
 * the task sends the update through the GData client. Success shows a toast and closes the screen;
 * a declined sign-in, an auth error or a server error enables the button again so the user can
 * retry.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.ui.PrivacySpinner;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.BaseActivityDialog;
import com.norderex.flashback4dot1.core.utils.Util;

/** Edits one of the user's uploads: its title, description and privacy, saved on the server. */
public class EditVideoActivity extends YouTubeActivity implements View.OnClickListener {

  /**
   * Set in bindApplication; onClick and SaveTask use these.
   */
  private GDataClient gdataClient;
  private UserAuthorizer userAuthorizer;
  private ErrorHelper errorHelper;
  /**
   * Read from the intent in onCreate even when the screen is recreated, because unlike the text
   * fields no view keeps it; every update is sent to it.
   */
  private Uri editUri;
  private EditText titleView;
  private EditText descriptionView;
  private PrivacySpinner privacySpinner;
  /**
   * Disabled while a save is under way so a second tap cannot start another update; every failure
   * path in SaveTask turns it back on.
   */
  private View saveButton;

  /** The video's edit link and its current title, description and privacy travel in the intent. */
  public static Intent createIntent(Context context, Video video) {
    return new Intent(context, EditVideoActivity.class).putExtra("edit_uri", video.editUri)
        .putExtra("title", video.title)
        .putExtra("description", video.description).putExtra("privacy", video.privacy);
  }

  @Override
  protected void bindApplication(YouTubeApplication app) {
    super.bindApplication(app);
    gdataClient = app.getGDataClient();
    userAuthorizer = app.getUserAuthorizer();
    errorHelper = app.getErrorHelper();
  }

  @Override
  protected String getPageId() {
    return "yt_your_channel";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.edit_video_activity);
    setActionBarTitle(R.string.edit_video_title);
    Intent intent = getIntent();
    editUri = (Uri) intent.getParcelableExtra("edit_uri");
    titleView = (EditText) findViewById(R.id.edit_video_title);
    descriptionView = (EditText) findViewById(R.id.edit_video_description);
    privacySpinner = (PrivacySpinner) findViewById(R.id.edit_video_privacy);
    saveButton = findViewById(R.id.edit_video_save);
    saveButton.setOnClickListener(this);
    // A recreated screen keeps what the user typed (the views save their own state).
    if (savedInstanceState == null) {
      titleView.setText(intent.getStringExtra("title"));
      descriptionView.setText(intent.getStringExtra("description"));
      // The spinner's rows are assumed to follow the declaration order of Video.Privacy, since the
      // ordinal is used as the row position; for example, the enum's second constant selects the
      // second row.
      privacySpinner.setSelection(((Video.Privacy) intent.getSerializableExtra("privacy")).ordinal());
    }
  }

  /** The save button: signs in, then sends the new details. */
  @Override
  public void onClick(View view) {
    saveButton.setEnabled(false);
    // The fields are read and trimmed here, so text typed while sign-in runs is not part of this
    // save; for example, "  My trip " is sent as "My trip".
    userAuthorizer.authenticate(this, new SaveTask(errorHelper,
        titleView.getText().toString().trim(), descriptionView.getText().toString().trim(),
        (Video.Privacy) privacySpinner.getSelectedItem()));
  }

  /** Sends the details once signed in; the screen closes when the server has them. */
  private final class SaveTask extends BaseActivityDialog implements AsyncCallback {
    private final String title;
    private final String description;
    private final Video.Privacy privacy;

    SaveTask(ErrorHelper errorHelper, String title, String description, Video.Privacy privacy) {
      super(errorHelper);
      this.title = title;
      this.description = description;
      this.privacy = privacy;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
      // This task is the callback wrapped by AsyncCallbacks.forActivity, so the server's answer
      // arrives in onSuccess or onError below.
      gdataClient.updateVideo(editUri, title, description, privacy, userAuth,
          AsyncCallbacks.forActivity(EditVideoActivity.this, this));
    }

    @Override
    public void onNotAuthenticated() {
      // Sign-in was declined and nothing was sent, so only the button needs restoring.
      saveButton.setEnabled(true);
    }

    @Override
    public void onAuthError(String accountName, Exception exception) {
      // The base dialog's handling of the error is kept; this override only makes saving possible
      // again.
      super.onAuthError(accountName, exception);
      saveButton.setEnabled(true);
    }

    @Override
    public void onSuccess(Object request, Object result) {
      Util.showToast(EditVideoActivity.this, R.string.edit_video_done, Toast.LENGTH_LONG);
      // The screen closes only after the server accepted the update, so a failed save leaves the
      // user's edits on screen.
      finish();
    }

    @Override
    public void onError(Object request, Exception exception) {
      errorHelper.showError(exception);
      saveButton.setEnabled(true);
    }
  }
}
