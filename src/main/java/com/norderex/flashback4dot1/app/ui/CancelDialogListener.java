/*
 * Negative-button handler for the comment dialog built by CommentSection. It cancels the dialog
 * and empties the dialog's EditText, so the typed text is discarded.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.DialogInterface;
import android.widget.EditText;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final CommentSection owner;
    final EditText editText;
    
    CancelDialogListener(CommentSection owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }
    
    /* (non-Javadoc)
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.cancel();
        editText.setText(null);
    }
}
