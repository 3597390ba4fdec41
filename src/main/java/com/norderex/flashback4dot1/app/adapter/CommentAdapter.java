/*
 * A comment list adapter fixed to the comment_item layout, with a new CommentViewFactory built
 * from the same context binding each row.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;

import com.norderex.flashback4dot1.R;

/** The comments of a video in a list, one comment_item row each. */
public final class CommentAdapter extends CompositeListAdapter {

  public CommentAdapter(Context context) {
    super(context, R.layout.comment_item, new CommentViewFactory(context));
  }
}
