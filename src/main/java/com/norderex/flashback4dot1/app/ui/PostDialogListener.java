/*
 * Positive-button handler of the comment dialog. It trims the dialog's text and, if at least two
 * characters remain, posts it to the owner's current video with the owner's stored UserAuth. The
 * result is routed to the owner's onSuccess or onError, then the field is cleared and the keyboard
 * hidden. Shorter text shows a too-short error.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;

final class PostDialogListener implements DialogInterface.OnClickListener {
    final CommentSection owner;
    final EditText editText;
    
    PostDialogListener(CommentSection owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        String commentText = editText.getText().toString().trim();
        // For example, "  x  " trims to "x" (length 1) and is rejected. owner.video and
        // owner.userAuth are expected to have been set by setVideo and onAuthenticated before this
        // runs.
        if (commentText.length() >= 2) {
            owner.analytics.trackEvent("Comment");
            owner.gdataClient.postComment(owner.video.commentsUri, owner.userAuth, commentText,
                    AsyncCallbacks.forActivity(owner.activity, owner));
            editText.setText(null);
            editText.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) owner.activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            owner.errorHelper.showError(R.string.comment_too_short);
            // Writes back the trimmed text, dropping surrounding whitespace.
            editText.setText(commentText);
        }
    }
    
}
