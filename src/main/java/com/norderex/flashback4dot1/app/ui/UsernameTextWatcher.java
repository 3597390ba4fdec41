package com.norderex.flashback4dot1.app.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.norderex.flashback4dot1.R;

/**
 * Delays availability checks: each valid edit cancels pending checks and schedules a new one 500
 * ms later.
 */
final class UsernameTextWatcher implements TextWatcher {

  final CreateUsernameDialog dialog;

  UsernameTextWatcher(CreateUsernameDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void afterTextChanged(Editable text) {
    if (TextUtils.isEmpty(text.toString())) {
      // If the username is empty, simply hide the status and don't let the
      // dialog be accepted.
      dialog.statusText.setText(null);
      dialog.loadingBar.setVisibility(View.GONE);
      dialog.setOkEnabled(false);
    } else if (CreateUsernameDialog.validUsernamePattern.matcher(text.toString()).matches()) {
      // Show that a request is in progress.
      dialog.showLoading();
      // Save the current text to check if subsequent calls are for the same text or not.
      final String currentVal = dialog.usernameField.getEditableText().toString();
      // Clear old tasks.
      dialog.handler.removeCallbacksAndMessages(null);
      // Runs 500 ms after the last valid edit, and the runnable drops the check if the text
      // changed meanwhile.
      dialog.handler.postDelayed(new UsernameCheckRunnable(dialog, currentVal), 500);
    } else {
      // Text with other characters is reported at once, without a request.
      dialog.showError(
          dialog.activity.getString(R.string.create_username_invalid_username_message));
    }
  }
}
