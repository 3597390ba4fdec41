/*
 * Shows or hides the badges of a video row from the video's own flags, the badges mask and the
 * prefetch controller. The music badge needs a lookup: the first bind of a possible music video
 * asks the music client once. The answer is posted to the main thread, stored by video id and used
 * to re-bind the row that asked if it still shows that video. Both maps are changed only on the
 * main thread, from bindItem and the posted runnable.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.prefetch.PrefetchController;
import com.norderex.flashback4dot1.core.async.Callback;
import com.norderex.flashback4dot1.core.async.Optional;
import com.norderex.flashback4dot1.core.loader.MusicClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Binds the badges of a video row: HD ({@code R.id.badge_hd}), 3D, music and prefetched, each
 * only when its bit is in {@code badges}, and the captions label (tag "cc") when asked for. With
 * highlighting on, videos that may be music are looked up through the music client and marked
 * when they are.
 */
public final class VideoBadgeRendererFactory extends AbstractRendererFactory {

  /**
   * Bit flags combined into badges; for example, BADGE_HD | BADGE_PREFETCHED is 9 and enables only
   * those two badges.
   */
  public static final int BADGE_HD = 1;
  public static final int BADGE_3D = 2;
  public static final int BADGE_MUSIC = 4;
  public static final int BADGE_PREFETCHED = 8;

  private final MusicClient musicClient;
  private final PrefetchController prefetcher;
  private final boolean highlight;
  private final int badges;
  private final boolean showCaptions;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /** Video id to whether it is a music video, once known. */
  private final Map<String, Boolean> musicVideos = new HashMap<String, Boolean>();
  /**
   * Video ids whose lookup is under way, so one video is never looked up twice at once.
   */
  private final Set<String> lookups = new HashSet<String>();

  /** prefetcher may be null: no video is then marked as prefetched. */
  public VideoBadgeRendererFactory(Context context, MusicClient musicClient,
      PrefetchController prefetcher, boolean highlight, int badges, boolean showCaptions) {
    Preconditions.checkNotNull(context, "context cannot be null");
    this.musicClient = Preconditions.checkNotNull(musicClient, "musicClient cannot be null");
    this.prefetcher = prefetcher;
    this.highlight = highlight;
    this.badges = badges;
    this.showCaptions = showCaptions;
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    return new BadgeBinder(view);
  }

  /**
   * A row without this badge view is skipped.
   */
  private static void show(View badge, boolean visible) {
    if (badge != null) {
      badge.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /** Looks the video up once; the binder is rebound when the answer is for its video still. */
  private void lookUpMusic(final String videoId, final BadgeBinder binder) {
    // Set.add returns false when the id is already present, meaning a lookup is already pending.
    if (!lookups.add(videoId)) {
      return;
    }
    musicClient.requestMusicVideo(videoId, new Callback() {
      @Override
      public void onResult(Object request, Object result) {
        // An empty Optional means the video is not music; a failed lookup also counts as not
        // music, so it is not asked again.
        done(((Optional) result).get() != null);
      }

      @Override
      public void onError(Object request, Exception exception) {
        done(false);
      }

      private void done(final boolean music) {
        mainHandler.post(new Runnable() {
          @Override
          public void run() {
            // Stored before the re-bind, so bindItem finds the answer and does not start another
            // lookup.
            musicVideos.put(videoId, music);
            lookups.remove(videoId);
            // The row may have been reused for another video since the request; it is re-bound
            // only if it still shows this one.
            if (binder.video != null && videoId.equals(binder.video.id)) {
              // The position is not used by bindItem, so 0 is passed.
              binder.bindItem(0, binder.video);
            }
          }
        });
      }
    });
  }

  /** The badges of one row. */
  private final class BadgeBinder implements ItemBinder {
    private final View view;
    private final View hdBadge;
    private final View badge3d;
    private final View musicBadge;
    private final ImageView prefetchedBadge;
    private final View captionsLabel;
    Video video;

    BadgeBinder(View view) {
      this.view = view;
      hdBadge = view.findViewById(R.id.badge_hd);
      badge3d = view.findViewById(R.id.badge_3d);
      musicBadge = view.findViewById(R.id.badge_music);
      prefetchedBadge = (ImageView) view.findViewById(R.id.badge_prefetched);
      // The captions label is found by its tag rather than by an id.
      captionsLabel = view.findViewWithTag("cc");
    }

    @Override
    public View bindItem(int position, Object item) {
      video = (Video) item;
      show(hdBadge, (badges & BADGE_HD) != 0 && video.isHd);
      show(badge3d, (badges & BADGE_3D) != 0 && video.is3d);
      show(captionsLabel, showCaptions && video.captionTracksUri != null);

      Boolean music = musicVideos.get(video.id);
      // The badge is wanted only when its bit is set, highlighting is on and the video could be
      // music.
      boolean wanted = (badges & BADGE_MUSIC) != 0 && highlight && video.couldBeMusicVideo();
      // Unknown videos start a lookup; until it answers, the badge stays hidden.
      if (wanted && music == null) {
        lookUpMusic(video.id, this);
      }
      show(musicBadge, wanted && Boolean.TRUE.equals(music));

      // Completed videos always show the badge; those under way only while prefetching runs.
      Transfer.Status status = (badges & BADGE_PREFETCHED) != 0 && prefetcher != null
          ? prefetcher.getStatus(video.id) : null;
      // For example, a FAILED status or none hides the badge, and an unfinished one shows only
      // while the controller is running.
      boolean prefetched = status == Transfer.Status.COMPLETED
          || (status != null && status != Transfer.Status.FAILED && prefetcher.isRunning());
      if (prefetched && prefetchedBadge != null) {
        // A finished prefetch shows the done icon; one under way shows the progress icon.
        prefetchedBadge.setImageResource(status == Transfer.Status.COMPLETED
            ? R.drawable.ic_preload_done_dark : R.drawable.ic_preload_progress_dark);
      }
      show(prefetchedBadge, prefetched);
      return view;
    }
  }
}
