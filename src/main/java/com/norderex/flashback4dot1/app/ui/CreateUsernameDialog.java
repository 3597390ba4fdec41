package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.UsernameCallback;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.BaseAlertDialog;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.List;
import java.util.regex.Pattern;

/**
* A dialog that asks the user for a custom username. A username derived from
* the signed-in account is checked first and suggested if it is available.
* Every change the user makes is checked for availability, and when an
* available username is accepted, the username is created.
*/
public final class CreateUsernameDialog extends BaseAlertDialog {

  /**
   * Matches only ASCII letters and digits; the empty string also matches.
   */
  static final Pattern validUsernamePattern = Pattern.compile("[A-Za-z0-9]*");

  /**
   * Any single character outside that set, used to strip the suggestion.
   */
  private static final Pattern nonUsernameCharPattern = Pattern.compile("[^A-Za-z0-9]");

  final Activity activity;
  final Handler handler;
  final String suggestedName;
  final TextView statusText;
  final EditText usernameField;
  final View loadingBar;
  final GDataClient gdataClient;
  final Analytics analytics;
  final UserAuth userAuth;
  final ErrorHelper errorHelper;
  final UsernameCallback callback;

  private TextWatcher textWatcher;

  public CreateUsernameDialog(Activity activity, GDataClient gdataClient,
      Analytics analytics, UserAuth userAuth, int messageResId, UsernameCallback callback,
      ErrorHelper errorHelper) {
    super(activity);

    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
    this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
    this.userAuth = Preconditions.checkNotNull(userAuth, "userAuth cannot be null");
    this.callback = Preconditions.checkNotNull(callback, "callback cannot be null");
    this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");

    // Get suggested username from email.
    // The user can select any username they want from the dialog, but if this
    // is available we will suggest it to them to save them some typing.
    String email = userAuth.account;
    String possibleUsername = "";
    // Only the text before the first "@" is used: "j.doe-1@host" gives "j.doe-1", filtered to
    // "jdoe1". An account without "@" gives an empty suggestion.
    if (email.contains("@")) {
      String[] emailParts = email.split("@");
      possibleUsername = emailParts[0];
    }
    // For the suggested username, filter out any characters that are not valid.
    suggestedName = nonUsernameCharPattern.matcher(possibleUsername).replaceAll("");

    // Handler on the main thread; the delayed availability checks are posted here.
    handler = new Handler(activity.getMainLooper());

    LayoutInflater inflater = (LayoutInflater) activity
        .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    View contents = inflater.inflate(R.layout.create_youtube_username_dialog, null);

    setView(contents, 0, 0, 0, 0);
    setIcon(0);

    // Set up message.
    TextView messageText = (TextView) contents.findViewById(R.id.create_youtube_username_message);
    String message = activity.getResources().getString(messageResId, userAuth.account);
    messageText.setText(Html.fromHtml(message));

    loadingBar = contents.findViewById(R.id.loading_suggestions_bar);
    statusText = (TextView) contents.findViewById(R.id.username_status);

    usernameField = (EditText) contents.findViewById(R.id.username);
    // Input is capped at 20 characters.
    InputFilter lengthFilter = new InputFilter.LengthFilter(20);
    usernameField.setFilters(new InputFilter[]{lengthFilter});
    usernameField.setPrivateImeOptions("nm");
    // Disable edit text until the check below goes through.
    usernameField.setEnabled(false);

    setButton(AlertDialog.BUTTON_POSITIVE, this.activity.getString(R.string.ok),
        new CreateUsernameOkListener(this));

    // Set up a listener for text changes in the username field.
    // Every change in the username field will need to trigger a check to search
    // to see if this username is available.
    textWatcher = new UsernameTextWatcher(this);
    usernameField.addTextChangedListener(textWatcher);

    // If this dialog is cancelled, simply call back with no result.
    setOnCancelListener(new UsernameCancelListener(this));

    // If the dialog is dismissed, remove the dialog object from the Activity.
    setOnDismissListener(new UsernameDismissListener(this));

    // Swallows the search key while the dialog is showing.
    setOnKeyListener(new UsernameKeyListener(this));

    // Trigger the initial check to make sure that the suggestion is available.
    checkAvailability(true);
  }

  /**
   * Applies availability results. For the initial check the first suggestion is filled in; an
   * empty list leaves the field as is. For later checks the input counts as available only when
   * the first suggestion equals it exactly. The loading bar is hidden in both cases.
   */
  public final void showSuggestions(List<String> suggestions, boolean isSuggested) {
    // If the request was initiated from the initial username suggestion check,
    // simply fill in the first username.
    if (isSuggested) {
      if (suggestions.size() > 0) {
        String suggestedName = suggestions.get(0);
        // Show that the username is available. This will enable the ok button.
        showAvailable(suggestedName);
        // Fill in the first username but stop watching for changes.
        usernameField.removeTextChangedListener(textWatcher);
        usernameField.setText(suggestedName);
        usernameField.addTextChangedListener(textWatcher);
      }
    } else {
      if (suggestions.size() > 0 && suggestions.get(0).equals(
          usernameField.getEditableText().toString())) {
        // Check if the suggestion's value matches the user's current input.
        // This way we can protect against delayed responses, and are able to
        // show the retrieved suggestion instead of the previously shown
        // suggestion as the status for a new suggestion.
        showAvailable(suggestions.get(0));
      } else {
        // If the suggestion did not match, user's current input is not available.
        showUnavailable();
      }
    }
    loadingBar.setVisibility(View.GONE);
  }

  /**
   * Checks if the requested username is available.
   * If available, a "Username is Available" message is displayed.
   * If unavailable, an "Unavailable" message is displayed.
   */
  void checkAvailability(boolean isSuggested) {
    // An empty field falls back to the suggestion taken from the email. The flag becomes
    // enableOnDone, so only the initial check enables the field again.
    String requestedUsername = usernameField.getText().toString();
    if (TextUtils.isEmpty(requestedUsername)) {
      requestedUsername = this.suggestedName;
    }

    gdataClient.requestUsernameSuggestions(requestedUsername,
        AsyncCallbacks.forActivity(activity, new UsernameAvailabilityCallback(this, isSuggested)));

    // Show the loading bar to indicate that a request is in progress.
    showLoading();
  }

  /**
   * Hides the status and disables OK while a request runs.
   */
  final void showLoading() {
    loadingBar.setVisibility(View.VISIBLE);
    statusText.setVisibility(View.GONE);
    setOkEnabled(false);
  }

  /**
   * Errors use the normal dialog font colour and keep OK disabled.
   */
  void showError(String reason) {
    statusText.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    statusText.setText(reason);
    statusText.setVisibility(View.VISIBLE);
    loadingBar.setVisibility(View.GONE);
    setOkEnabled(false);
  }

  /**
   * OK is enabled only here, so the dialog can be accepted only after a check found the shown name
   * available.
   */
  private void showAvailable(String requestedUsername) {
    // The button needs to be clickable to accept the dialog.
    setOkEnabled(true);
    loadingBar.setVisibility(View.GONE);

    // Show the "Available" message.
    String message = activity
        .getString(R.string.username_is_available, requestedUsername);
    statusText.setText(Html.fromHtml(message));

    // Show the message with a green color.
    int successColor = activity
        .getResources().getColor(R.color.positive_message_font);
    statusText.setTextColor(successColor);
    statusText.setVisibility(View.VISIBLE);
  }

  final void showUnavailable() {
    setOkEnabled(false);
    loadingBar.setVisibility(View.GONE);

    // Show the "Not Available" message.
    statusText.setVisibility(View.VISIBLE);
    statusText.setTextColor(activity.getResources().getColor(R.color.dialog_font));
    // Names the current text of the field, which is empty when the suggestion was the one checked.
    String message = activity.getString(
        R.string.username_is_unavailable_short,
        usernameField.getText().toString());
    statusText.setText(Html.fromHtml(message));
  }

  /**
   * Keeps the wanted state, because the button may not exist yet when setOkEnabled runs; onStart
   * applies it.
   */
  private boolean okEnabled;

  void setOkEnabled(boolean enabled) {
    okEnabled = enabled;
    // getButton returns null until the dialog has been created.
    Button positive = getButton(AlertDialog.BUTTON_POSITIVE);
    if (positive != null) {
      positive.setEnabled(enabled);
    }
  }

  @Override
  protected final void onStart() {
    super.onStart();
    // Applies the last requested state once the buttons exist.
    getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(okEnabled);
  }
}
