/*
 * Removes one video from the watch history when the selection at the position fixed at
 * construction is chosen.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.core.model.Video;

final class HistoryRemoveListener implements SelectionListener {
    final WatchHistoryActivity activity;
    final int removePosition;

    HistoryRemoveListener(WatchHistoryActivity activity, int position) {
        this.activity = activity;
        this.removePosition = position;
    }

    @Override
    public final boolean onSelect(int position, Object obj) {
        Video video = (Video) obj;
        // Only that position counts: it logs RemoveFromHistory, starts removal through
        // WatchHistoryActivity.removeFromHistory and returns true. Every other position returns
        // false and changes nothing.
        if (position == this.removePosition) {
            this.activity.getAnalytics().trackEvent("RemoveFromHistory");
            WatchHistoryActivity.removeFromHistory(this.activity, video);
            return true;
        }
        return false;
    }
}
