/*
 * Binds a video in the remote playback queue and switches the row between two styles, depending on
 * whether it is the video the remote control is playing now. The constructor adds an overlay, a
 * centred play button and a bottom time bar to the row in code, and creates a
 * ProgressUpdateHandler on the main looper. Binding the playing video shows the overlay and time
 * bar and starts a once-a-second loop in which the handler calls updateProgress. Binding any other
 * video removes pending messages, which stops that loop, and shows the play button tagged with the
 * video id.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.remote.RemoteControl;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.player.TimeBar;
import com.norderex.flashback4dot1.core.player.TimeBarListener;

final class RemoteQueueItemHolder implements ItemBinder, TimeBarListener {

  final RemoteQueueItemFactory parentFactory;

  final Handler timeHandler;
  private final RelativeLayout itemRoot;
  private final ImageView gradientView;
  private final LinearLayout titleRegion;
  private final TextView titleView;
  private final View durationView;
  private final View durationUnderline;
  private final View overlayView;
  private final ImageView playButton;
  private final TimeBar timeBar;
  private final VideoContextualMenuRenderer innerBinder;

  @Override
  public View bindItem(int position, Object item) {

    Video video = (Video) item;

    // The current video is found by comparing ids, so a null video.id throws NullPointerException
    // here.
    if (video.id.equals(parentFactory.remoteControl.getCurrentVideoId())) {
      // Now playing item styles
      overlayView.setVisibility(View.VISIBLE);
      timeBar.setVisibility(View.VISIBLE);
      // duration times 1000 is the bar's maximum in milliseconds; a duration of 245 gives 245000.
      // The same value goes in arg1 of the delayed message so the handler can pass it on with each
      // repost.
      updateProgress(video.duration * 1000);
      // what 0 is the only code ProgressUpdateHandler handles; the first tick comes one second
      // after binding.
      timeHandler.sendMessageDelayed(Message.obtain(
          timeHandler, 0, video.duration * 1000, 0), 1000);
      gradientView.setImageResource(R.drawable.video_gradient_overlay_flipped);
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      // The playing row aligns the title with the top of the thumbnail; other rows align it with
      // the bottom.
      titleParams.addRule(RelativeLayout.ALIGN_TOP, R.id.resizable_thumbnail);
      titleParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.resizable_thumbnail);
      titleRegion.setLayoutParams(titleParams);
      durationView.setVisibility(View.GONE);
      durationUnderline.setVisibility(View.GONE);
      playButton.setVisibility(View.GONE);
      innerBinder.setAnchorVisible(false);
    } else {
      // Not now playing item styles
      overlayView.setVisibility(View.GONE);
      timeBar.setVisibility(View.GONE);
      // Removing message 0 ends any progress loop this recycled view started while it showed the
      // playing video.
      timeHandler.removeMessages(0);
      gradientView.setImageResource(R.drawable.video_gradient_overlay);
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
          RelativeLayout.LayoutParams.MATCH_PARENT,
          RelativeLayout.LayoutParams.WRAP_CONTENT);
      titleParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.resizable_thumbnail);
      titleParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.resizable_thumbnail);
      titleRegion.setLayoutParams(titleParams);
      durationView.setVisibility(View.VISIBLE);
      durationUnderline.setVisibility(View.VISIBLE);
      playButton.setVisibility(View.VISIBLE);
      // PlayButtonClickListener reads this tag back as the id to play.
      playButton.setTag(video.id);
      innerBinder.setAnchorVisible(true);
    }

    // The shared video binding runs after the styling in both cases.
    innerBinder.bindVideo(video);
    return itemRoot;
  }

  RemoteQueueItemHolder(RemoteQueueItemFactory parentFactory, View view, ViewGroup parent) {

    this.parentFactory = parentFactory;
    itemRoot = (RelativeLayout) view.findViewById(R.id.video_item);
    gradientView = (ImageView) itemRoot.findViewById(R.id.gradient);
    titleRegion = (LinearLayout) itemRoot.findViewById(R.id.title_region);
    titleView = (TextView) itemRoot.findViewById(R.id.title);
    titleView.setSingleLine();
    durationView = itemRoot.findViewById(R.id.duration);
    durationUnderline = itemRoot.findViewById(R.id.duration_underline);

    overlayView = new View(parentFactory.activity);
    overlayView.setBackgroundResource(R.drawable.controller_background);
    // Added after the inflated children, so the overlay spans the whole row on top of them.
    itemRoot.addView(overlayView, new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.MATCH_PARENT));

    playButton = new ImageView(parentFactory.activity);
    playButton.setImageResource(R.drawable.ic_vidcontrol_play_queue);
    playButton.setBackgroundResource(R.drawable.bg_vidcontrol_middle_queue);
    RelativeLayout.LayoutParams playButtonParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.WRAP_CONTENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    itemRoot.addView(playButton, playButtonParams);
    playButton.setOnClickListener(new PlayButtonClickListener(this, parentFactory));

    // The holder is the bar's TimeBarListener; the scrubber is hidden and the bar disabled, which
    // is why the scrub callbacks below do nothing.
    timeBar = new TimeBar(parentFactory.activity, this);
    timeBar.setShowScrubber(false);
    timeBar.setEnabled(false);
    timeBar.setProgressColor(
        parentFactory.activity.getResources().getColor(R.color.remote_queue_time_bar));

    RelativeLayout.LayoutParams timeBarParams = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    timeBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    itemRoot.addView(timeBar, timeBarParams);

    // Built on the main looper, so progress ticks update views on the UI thread.
    timeHandler = new ProgressUpdateHandler(this, parentFactory.activity.getMainLooper(), parentFactory);
    // The cast requires the queue renderer factory to return VideoContextualMenuRenderer binders.
    innerBinder = (VideoContextualMenuRenderer) parentFactory.queueItemRenderer.createRenderer(
        view, parent);
  }

  @Override
  public void onScrubStart() {
    // do nothing
  }

  @Override
  public void onScrubPosition(int timeMillis) {
    // do nothing
  }

  /**
   * Progress is the remote position capped at maxMillis, or maxMillis once the player has ENDED;
   * with a maximum of 245000 and a position of 250000, the bar shows 245000.
   */
  final void updateProgress(int maxMillis) {
    int progressTime;
    if (parentFactory.remoteControl.getPlayerState() != RemoteControl.RemotePlayerState.ENDED) {
      progressTime = Math.min((int) (parentFactory.remoteControl.getCurrentPositionMillis()), maxMillis);
    } else {
      progressTime = maxMillis;
    }
    timeBar.setTime(progressTime, maxMillis,100);
  }
}
