/*
 * Posts and removes the single ongoing notification, with id 1000, for the video on the remote
 * screen. showNotification rebuilds it only when the video id differs from the last one shown. It
 * fills a custom layout with the title, the screen name and an optional thumbnail. It also picks a
 * tap target: this app's remote screen when the remote control asks for that, otherwise a view of
 * the video's watch page. cancelNotification removes the notification and forgets the id, so the
 * same video can be shown again.
 */
package com.norderex.flashback4dot1.app.remote;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.widget.RemoteViews;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;

/**
 * Shows the ongoing notification for the video playing on the remote screen.
 */
final class Notifier {
    private final NotificationManager notificationManager;
    final RemoteSession session;
    private String currentVideoId;

    public Notifier(RemoteSession session) {
        this.session = session;
        this.notificationManager = (NotificationManager) session.context.getSystemService(
                Context.NOTIFICATION_SERVICE);
    }

    public final void showNotification(String videoId, String title, Bitmap thumbnail) {
        // videoId must be non-null. A repeat call for the same id, even one that now carries a
        // thumbnail, does nothing until cancelNotification resets currentVideoId.
        if (!videoId.equals(currentVideoId)) {
            currentVideoId = videoId;

            long when = System.currentTimeMillis();
            // Must match the id cancelled in cancelNotification.
            int notificationId = 1000;

            Notification notification = new Notification(
                                R.drawable.ic_notification_athome, title, when);
            // The ongoing and no-clear flags keep the user from dismissing the notification while
            // the video plays.
            notification.flags |= Notification.FLAG_ONGOING_EVENT;
            notification.flags |= Notification.FLAG_NO_CLEAR;
            RemoteViews notificationView = new RemoteViews(
                                session.context.getPackageName(), R.layout.notification_item);
            notificationView.setTextViewText(R.id.title, title);
            CharSequence screenInfo;
            if (session.remoteControl != null
                    && session.remoteControl.getScreen() != null) {
                // Parsed as HTML so that markup in the formatted string resource is rendered.
                screenInfo = Html.fromHtml(session.resources.getString(
                        R.string.now_playing_on_screen,
                        session.remoteControl.getScreen().getName()));
            } else {
                L.debug("We should be connected to a screen, but the value is null");
                screenInfo = "";
            }
            notificationView.setTextViewText(R.id.screen_info, screenInfo);
            notification.contentView = notificationView;

            Intent intent;
            if (session.remoteControl != null && session.remoteControl.shouldOpenRemote()) {
                // create intent for opening the remote screen of the app
                intent = new Intent();
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.putExtra("guide_selection", "REMOTE");
            } else {
                // create intent for viewing the video on YouTube
                Uri uri = Uri.parse("http://www.youtube.com/watch?v=" + videoId);
                intent = new Intent(Intent.ACTION_VIEW, uri);
            }
            // Restricts resolution to this app's own activities, for both kinds of intent.
            intent.setPackage(session.context.getPackageName());

            // Do not start a new activity if it is already on top
            intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_CANCEL_CURRENT replaces the previous pending intent, so the new tap target
            // takes effect.
            notification.contentIntent = PendingIntent.getActivity(
                    session.context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            if (thumbnail != null) {
                // Set after contentView was assigned, but it is the same RemoteViews object, so
                // the image still goes out with notify.
                notificationView.setImageViewBitmap(R.id.thumbnail, thumbnail);
            }

            notificationManager.notify(notificationId, notification);
        }
    }

    public final void cancelNotification() {
        currentVideoId = null;
        notificationManager.cancel(1000);
    }
}
