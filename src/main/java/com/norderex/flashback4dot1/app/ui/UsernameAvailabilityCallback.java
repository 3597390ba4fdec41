package com.norderex.flashback4dot1.app.ui;

import android.text.TextUtils;

import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataResponseException;

import java.util.List;

/**
* Callback to update UI based on username availability.
*/
final class UsernameAvailabilityCallback implements AsyncCallback {
  final CreateUsernameDialog dialog;
  final boolean enableOnDone;

  /**
   * enableOnDone is true only for the initial check; then the field is enabled again even when the
   * response is stale.
   */
  UsernameAvailabilityCallback(CreateUsernameDialog dialog, boolean enableOnDone) {
    this.dialog = dialog;
    this.enableOnDone = enableOnDone;
  }

  @Override
  public final void onSuccess(Object req, Object result) {
    // Cast the returned object to the request.
    GDataRequest request = (GDataRequest) req;
    // Unchecked cast; the result is taken as a list of suggested names.
    List<String> suggestions = (List<String>) result;

    if (enableOnDone) {
      dialog.usernameField.setEnabled(true);
    }

    // Stop if the result does not match the current input.
    // This way we can protect against delayed responses and ignore ones to
    // requests for a previous input.
    if (!isCurrentRequest(request)) {
      return;
    }
    dialog.showSuggestions(suggestions, enableOnDone);
  }

  @Override
  public final void onError(Object req, Exception exception) {
    // Cast the returned object to the request.
    GDataRequest request = (GDataRequest) req;

    if (enableOnDone) {
      dialog.usernameField.setEnabled(true);
    }

    if (isCurrentRequest(request)) {
      // A response error means the name is unavailable; other failures show the message from the
      // error helper.
      if (exception instanceof GDataResponseException) {
        // If the response is not successful, show the requested username as
        // unavailable.
        dialog.showUnavailable();
      } else {
        dialog.showError(dialog.errorHelper.errorMessage(exception));
      }
    }
  }

  /**
   * Matches the "hint" query parameter of the request against the field. When the field is empty,
   * a request for the suggested name still counts.
   */
  private boolean isCurrentRequest(GDataRequest request) {
    // Get the original requested username from the uri request.
    String requestedHint = request.uri.getQueryParameter("hint");
    // Allow the schedule task to proceed if the current value is the
    // requestedHint.
    return requestedHint.equals(dialog.usernameField.getText().toString())
        || (TextUtils.isEmpty(dialog.usernameField.getText().toString())
            && requestedHint.equals(dialog.suggestedName));
  }
}
