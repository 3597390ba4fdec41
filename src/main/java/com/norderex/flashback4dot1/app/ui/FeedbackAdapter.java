/*
 * Renders each feedback option as a row whose title and subtitle come from its FeedbackItem
 * resource ids, reusing the row view when the list passes one back.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Displays the feedback items in the list.
 *
 */
final class FeedbackAdapter extends EventAdapter {

  private final LayoutInflater inflater;

  final FeedbackDialogBuilder owner;

  public FeedbackAdapter(FeedbackDialogBuilder feedbackDialogBuilder, Context context) {
    this.owner = feedbackDialogBuilder;
    Preconditions.checkNotNull(context, "context may not be null");
    inflater = LayoutInflater.from(context);
  }

  @Override
  public final View getView(int index, View view, ViewGroup parent) {
    if (view == null) {
      view = inflater.inflate(R.layout.feedback_list_item, parent, false);
    }

    // Every item added must be a FeedbackItem or this cast fails.
    FeedbackItem item = (FeedbackItem) getItem(index);
    TextView title = (TextView) view.findViewById(R.id.title);
    TextView subtitle = (TextView) view.findViewById(R.id.subtitle);
    // A layout lacking either text view skips that text instead of failing.
    if (title != null) {
      title.setText(item.titleRes);
    }

    if (subtitle != null) {
      subtitle.setText(item.subtitleRes);
    }

    return view;
  }
}
