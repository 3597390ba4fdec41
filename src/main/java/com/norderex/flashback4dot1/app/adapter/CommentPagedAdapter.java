/*
 * Passes every argument unchanged to VideoListAdapter, with a CommentViewFactory as the row
 * renderer so each loaded comment is bound as a comment row. pageSize, maxCached and visible keep
 * the meaning they have there.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;

/** The comments of a video, loaded a page at a time; see {@link VideoListAdapter}. */
public final class CommentPagedAdapter extends VideoListAdapter {

  public CommentPagedAdapter(Activity activity, int layoutResId, CommentViewFactory factory,
      AsyncRequestQueue requestQueue, ErrorHelper errorHelper, int pageSize, int maxCached,
      int visible, ListOutlineFactory outlineFactory) {
    super(activity, layoutResId, factory, requestQueue, errorHelper, pageSize, maxCached, visible,
        outlineFactory);
  }
}
