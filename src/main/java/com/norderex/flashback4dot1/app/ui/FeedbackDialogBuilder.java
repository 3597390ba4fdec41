package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * A builder in charge of instantiating a feedback dialog.
 *
 */
public final class FeedbackDialogBuilder {

  /**
   * The adapter and the click listener reach the activity through this field on the builder.
   */
  final Activity activity;

  /**
   * Constructor
   *
   * @param activity the Activity that will be used to create the Dialog.
   */
  public FeedbackDialogBuilder(Activity activity) {
    this.activity = Preconditions.checkNotNull(activity, "activity may not be null");
  }

  /**
   * Create the feedback Dialog.
   *
   * @return a Dialog that will display two options: feedback and bug report.
   */
  public final Dialog createDialog() {
    final Dialog dialog = new Dialog(activity);
    dialog.setTitle(R.string.feedback_dialog_title);
    ListView listView = new ListView(activity);

    FeedbackItem item;

    FeedbackAdapter adapter = new FeedbackAdapter(this, activity);

    // Rows are added in a fixed order. FeedbackItemClickListener maps position 0 to feedback and
    // position 1 to bug report, so reordering these lines changes what each row does.
    item = new FeedbackItem(R.string.feedback_dialog_feedback_option,
        R.string.feedback_dialog_feedback_subtext);
    adapter.add(item);

    item = new FeedbackItem(R.string.feedback_dialog_bug_option,
        R.string.feedback_dialog_bug_subtext);
    adapter.add(item);

    listView.setAdapter(adapter);
    // The listener receives the dialog so it can dismiss it before acting on the chosen row.
    listView.setOnItemClickListener(new FeedbackItemClickListener(this, dialog));
    dialog.setContentView(listView);

    return dialog;
  }
}
