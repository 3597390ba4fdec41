/*
 * A HeaderAdapter for the comments. It passes the title and the paged comment outline straight
 * through, so tapping the heading shows or hides the comments.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;

import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.adapter.PagedOutline;

/** The heading of the comments section, over its body of comments. */
public final class CommentListAdapter extends HeaderAdapter {

  public CommentListAdapter(Activity activity, ListOutlineFactory outlineFactory, String title,
      PagedOutline body) {
    super(activity, outlineFactory, title, body);
  }
}
