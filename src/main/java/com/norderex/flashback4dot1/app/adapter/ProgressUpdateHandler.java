package com.norderex.flashback4dot1.app.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Drives the once-per-second progress refresh of one queue row on the main looper.
 */
final class ProgressUpdateHandler extends Handler {
  final RemoteQueueItemHolder holder;
  final RemoteQueueItemFactory parentFactory;

  ProgressUpdateHandler(
      RemoteQueueItemHolder holder, Looper mainLooper, RemoteQueueItemFactory parentFactory) {
    super(mainLooper);
    this.holder = holder;
    this.parentFactory = parentFactory;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        holder.updateProgress(msg.arg1);
        // Reposts with the same maximum, so the loop runs until removeMessages(0) is called for
        // the row or the activity finishes.
        if (!parentFactory.activity.isFinishing()) {
          holder.timeHandler.sendMessageDelayed(Message.obtain(
              this, 0, msg.arg1, msg.arg2), 1000);
        }
        break;
    }
  }
}
