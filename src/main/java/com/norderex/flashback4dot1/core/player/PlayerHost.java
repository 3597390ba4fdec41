/*
 * Wraps one MediaPlayer at a time. open releases any previous player, builds a new one on the
 * stream the StreamSelector names and prepares it asynchronously. The MediaPlayer callbacks then
 * set the prepared flag, switch the keep-screen-on window flag and send the state codes to every
 * handler. position and playWhenReady cover the time before preparation, so seeks and play
 * requests made early are applied in onPrepared. The surface callbacks attach or detach the
 * display whether the surface arrives before or after the player.
 */
package com.norderex.flashback4dot1.core.player;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.norderex.flashback4dot1.core.model.Stream;
import com.norderex.flashback4dot1.core.model.Video;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Plays one stream at a time through the platform MediaPlayer, telling handlers its states. */
public final class PlayerHost implements MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
    MediaPlayer.OnBufferingUpdateListener, SurfaceHolder.Callback {
  /** The stream is ready, at its start position. */
  public static final int PREPARED = 1;
  public static final int PLAYING = 2;
  public static final int PAUSED = 3;
  /** The stream played to its end. */
  public static final int ENDED = 4;
  /** The stream was closed. */
  public static final int RESET = 8;
  /** The stream failed; arg1 and arg2 hold the MediaPlayer's error codes. */
  public static final int ERROR = 9;

  /** Where a video's stream comes from: the app's side of the player. */
  public interface StreamSelector {
    /** The address of the video's stream at the quality; an IOException when it is out of reach. */
    Uri streamUri(Video video, Stream.Quality quality) throws IOException;
  }

  private final Activity activity;
  private final SurfaceHolder surface;
  private final StreamSelector streamSelector;
  private final List<Handler> handlers = new ArrayList<>();
  /**
   * Preferred quality; with the SD default, HD videos also play in SD until setVideoQuality is
   * called.
   */
  private Stream.Quality quality = Stream.Quality.SD;
  private Stream.Quality streamQuality;
  private MediaPlayer mediaPlayer;
  private boolean surfaceReady;
  private boolean prepared;
  private boolean playWhenReady;
  /** The start position until prepared, then the last position read. */
  private int position;
  private int bufferedPercent;

  public PlayerHost(Activity activity, SurfaceView videoSurface, StreamSelector streamSelector) {
    this.activity = activity;
    this.surface = videoSurface.getHolder();
    this.streamSelector = streamSelector;
    surface.addCallback(this);
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }

  /** The best quality to stream at: an HD video plays in HD only when this is HD. */
  public void setVideoQuality(Stream.Quality quality) {
    this.quality = quality;
  }

  /** The handler is told each change of state (the codes above), at once, on the main thread. */
  public void addHandler(Handler handler) {
    handlers.add(handler);
  }

  /** Opens the video's stream at the position, to play once prepared when autoplay; its address. */
  Uri open(Video video, int positionMs, boolean autoplay) throws IOException {
    // Releases the old player first, which tells RESET; the position it saves is overwritten
    // below.
    reset();
    // Non-HD videos always ask for SD. streamQuality is set even if streamUri then throws, in
    // which case no player is left open.
    streamQuality = video.isHd ? quality : Stream.Quality.SD;
    Uri uri = streamSelector.streamUri(video, streamQuality);
    mediaPlayer = new MediaPlayer();
    mediaPlayer.setOnPreparedListener(this);
    mediaPlayer.setOnCompletionListener(this);
    mediaPlayer.setOnErrorListener(this);
    mediaPlayer.setOnBufferingUpdateListener(this);
    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    // If the surface does not exist yet, surfaceCreated attaches it later.
    if (surfaceReady) {
      mediaPlayer.setDisplay(surface);
    }
    position = positionMs;
    playWhenReady = autoplay;
    mediaPlayer.setDataSource(uri.toString());
    mediaPlayer.prepareAsync();
    return uri;
  }

  /** The quality of the stream last opened. */
  Stream.Quality getStreamQuality() {
    return streamQuality;
  }

  public boolean isPlaying() {
    // prepared is tested first, so mediaPlayer is not queried before its stream is ready or after
    // reset.
    return prepared && mediaPlayer.isPlaying();
  }

  /** Plays the stream, or lets it play as soon as it is prepared. */
  public void play() {
    playWhenReady = true;
    // Before preparation only the flag is kept, and onPrepared calls back into play. The isPlaying
    // test keeps repeated calls from telling PLAYING twice.
    if (prepared && !mediaPlayer.isPlaying()) {
      mediaPlayer.start();
      activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      tell(PLAYING, 0, 0);
    }
  }

  public void pause() {
    playWhenReady = false;
    if (isPlaying()) {
      mediaPlayer.pause();
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      tell(PAUSED, 0, 0);
    }
  }

  public int getCurrentPosition() {
    // Before preparation this returns the start position from open or seekTo. Once prepared it
    // refreshes the field, so the value outlives reset and errors.
    if (prepared) {
      position = mediaPlayer.getCurrentPosition();
    }
    return position;
  }

  int getDuration() {
    return prepared ? mediaPlayer.getDuration() : 0;
  }

  int getBufferedPercent() {
    return bufferedPercent;
  }

  void seekTo(int positionMs) {
    position = positionMs;
    // Before preparation the position is only stored, and onPrepared applies it.
    if (prepared) {
      mediaPlayer.seekTo(positionMs);
    }
  }

  /** Closes the stream; the position it was at stays readable. */
  public void reset() {
    if (mediaPlayer != null) {
      // Reads the position into the field before release, so getCurrentPosition still answers
      // after the player is gone.
      getCurrentPosition();
      mediaPlayer.release();
      mediaPlayer = null;
      prepared = false;
      bufferedPercent = 0;
      activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      tell(RESET, 0, 0);
    }
  }

  @Override
  public void onPrepared(MediaPlayer player) {
    prepared = true;
    // A start position of 0 needs no seek; for example, opening at 30000 ms seeks there before
    // PREPARED is told.
    if (position > 0) {
      player.seekTo(position);
    }
    tell(PREPARED, 0, 0);
    if (playWhenReady) {
      play();
    }
  }

  @Override
  public void onCompletion(MediaPlayer player) {
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    tell(ENDED, 0, 0);
  }

  @Override
  public boolean onError(MediaPlayer player, int what, int extra) {
    // A failed player answers nothing more; the position last read stays.
    prepared = false;
    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    tell(ERROR, what, extra);
    // Returning true marks the error handled, so the MediaPlayer does not also call onCompletion.
    return true;
  }

  @Override
  public void onBufferingUpdate(MediaPlayer player, int percent) {
    bufferedPercent = percent;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surfaceReady = true;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    surfaceReady = false;
    if (mediaPlayer != null) {
      mediaPlayer.setDisplay(null);
    }
  }

  private void tell(int what, int arg1, int arg2) {
    // Iterates a copy so a handler may add handlers while being told. dispatchMessage runs each
    // handler synchronously on the calling thread.
    for (Handler handler : new ArrayList<>(handlers)) {
      handler.dispatchMessage(Message.obtain(handler, what, arg1, arg2));
    }
  }
}
