/*
 * When the comment dialog appears, moves focus to its EditText and asks the input method to show
 * the soft keyboard implicitly, so typing can start at once. Only the owner's activity is used, to
 * reach the input method service.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class ShowFocusListener implements DialogInterface.OnShowListener {
    final CommentSection owner;
    final EditText editText;
    
    ShowFocusListener(CommentSection owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnShowListener#onShow(android.content.DialogInterface)
     */
    @Override
    public final void onShow(DialogInterface dialog) {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) owner.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Skips the keyboard request if the service lookup returns null.
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
}
