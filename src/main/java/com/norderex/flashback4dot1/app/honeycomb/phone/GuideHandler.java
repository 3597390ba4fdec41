/*
 * Runs deferred guide selections on the looper it was given: each message carries an item id in
 * obj, and only when the guide's navigator accepts that id does the guide record it as selected
 * and redraw its list.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class GuideHandler extends Handler {
    final GuideLayer guide;

    GuideHandler(GuideLayer guideLayer, Looper looper) {
        super(looper);
        guide = guideLayer;
    }

    @Override
    public final void handleMessage(Message message) {
        String guideRobotItemId = (String) message.obj;
        if (guide.navigator.navigate(guideRobotItemId, false)) {
            guide.selectedItemId = guideRobotItemId;
            guide.adapter.notifyDataSetChanged();
        }
    }
}
