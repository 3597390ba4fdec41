/*
 * Binds artist track rows from (MusicVideo, Video) pairs. The name is the track's when the pair
 * has one and the video's title otherwise, followed by the formatted video duration. Each row's
 * binder also asks the image client for the video's thumbnail and is itself the callback. The
 * result is posted to the main thread and shown only if the row still wants that uri, since a
 * recycled row can be rebound before an older load finishes.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.model.MusicVideo;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

/** Renders artist_track_item rows: the track's name, its video's length and thumbnail. */
public final class ArtistTrackItemFactory implements ItemRenderer {
  private final ImageClient imageClient;
  /**
   * Results are posted to the main looper, so the ImageView is only set from the UI thread.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());

  public ArtistTrackItemFactory(Context context, ImageClient imageClient) {
    this.imageClient = Preconditions.checkNotNull(imageClient, "imageClient cannot be null");
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    return new TrackBinder(view);
  }

  @Override
  public void updateItems(Iterable items) {
  }

  /** Binds one row; a thumbnail that comes after the row shows another track is dropped. */
  private final class TrackBinder implements ItemBinder, AsyncCallback {
    private final View view;
    private final TextView name;
    private final TextView duration;
    private final ImageView thumbnail;
    /**
     * The uri this row last asked for, or null. It is written on each bind and compared on the
     * main thread when a result arrives.
     */
    private Uri thumbnailUri;

    TrackBinder(View view) {
      this.view = view;
      name = (TextView) view.findViewById(R.id.track_name);
      duration = (TextView) view.findViewById(R.id.duration);
      thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
    }

    @Override
    public View bindItem(int position, Object item) {
      Pair pair = (Pair) item;
      MusicVideo track = (MusicVideo) pair.first;
      Video video = (Video) pair.second;
      name.setText(track != null ? track.trackName : video.title);
      duration.setText(Util.formatDuration(video.duration));
      // Clears the previous item's picture, so a recycled row shows no stale thumbnail while
      // loading or when the video has none.
      thumbnail.setImageBitmap(null);
      thumbnailUri = video.thumbnailUri;
      if (thumbnailUri != null) {
        imageClient.loadThumbnail(thumbnailUri, this);
      }
      return view;
    }

    @Override
    public void onSuccess(final Object request, final Object result) {
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Example: a row bound to uri A is rebound to B before A loads. A's result then fails
          // this check and is dropped, leaving the row for B's result.
          if (request.equals(thumbnailUri)) {
            thumbnail.setImageBitmap((Bitmap) result);
          }
        }
      });
    }

    @Override
    public void onError(Object request, Exception exception) {
    }
  }
}
