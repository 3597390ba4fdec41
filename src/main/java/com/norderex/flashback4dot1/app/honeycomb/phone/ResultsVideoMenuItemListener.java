/*
 * For any menu pick on a search result, first authenticates the user and then lets a
 * VideoMenuSheet act on that video, using the activity's GData client and error helper. The
 * selected item id is ignored, and the pick is always consumed.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.app.ui.VideoMenuSheet;
import com.norderex.flashback4dot1.core.model.Video;

final class ResultsVideoMenuItemListener implements SelectionListener {

  ResultsVideoMenuItemListener(ResultsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onSelect(int selectedId, Object item) {
    Video video = (Video) item;
    ((YouTubeApplication) this.activity.getApplication()).getUserAuthorizer()
        .authenticate(this.activity, new VideoMenuSheet(video, this.activity,
            this.activity.gDataClient, this.activity.errorHelper));
    return true;
  }

  final ResultsActivity activity;
}
