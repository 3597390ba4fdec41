/*
 * Opens one shared popup toolbar under whichever anchor view is tapped, and remembers which video
 * that anchor stands for. The video is stored as a view tag in attach() and read back in
 * onClick(), so attach must run for each anchor before it is tapped. Action handlers then read
 * getCurrentVideo().
 */
package com.norderex.flashback4dot1.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * A toolbar of actions for one video at a time, shown in a popup below the video's anchor. The
 * screen that owns the toolbar view reads {@link #getCurrentVideo()} when one of its actions runs.
 */
public final class ToolbarHelper implements View.OnClickListener {
  /**
   * One popup serves every anchor. Showing it under a new anchor moves the same toolbar.
   */
  private final PopupWindow popup;
  private Video currentVideo;

  public ToolbarHelper(View toolbar) {
    popup = new PopupWindow(toolbar, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // With the focusable flag set in the constructor, a touch outside the popup dismisses it.
    popup.setOutsideTouchable(true);
  }

  /** Makes a tap on the anchor open the toolbar for the video. */
  public void attach(View anchor, Video video) {
    // The tag holds the video so that one listener can serve every anchor. Re-attaching an anchor,
    // as when list views are recycled, replaces the video.
    anchor.setTag(R.id.context_menu_item, video);
    anchor.setOnClickListener(this);
  }

  /** The video the toolbar is open for, or was last opened for. */
  public Video getCurrentVideo() {
    return currentVideo;
  }

  public void hide() {
    popup.dismiss();
  }

  @Override
  public void onClick(View anchor) {
    // The current video is set before the popup shows, so an action tapped in the toolbar sees
    // this anchor's video. After the popup is dismissed, the field keeps it.
    currentVideo = (Video) anchor.getTag(R.id.context_menu_item);
    popup.showAsDropDown(anchor);
  }
}
