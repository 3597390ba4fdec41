/*
 * Renders a list of Video items into reusable item views, one per position, and keeps per-video
 * display state beside the list. The add, remove and clear overrides keep the pending-badge ids
 * and the plus-one results in step with the list. markPending and setPlusOneState change that
 * state and trigger a redraw. getView inflates a layout for each new view and caches its children
 * in a VideoViewHolder tag. It then sets text, badges, thumbnail and anchors from the video, the
 * optional referrer hints, the optional prefetcher and the optional toolbar and context-menu
 * helpers. Any holder field may be null, so each step checks its view first.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.plus1.PlusOneResult;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.ToolbarHelper;
import com.norderex.flashback4dot1.core.adapter.ItemListAdapter;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.utils.DateFormatter;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;
import com.norderex.flashback4dot1.plus1.PlusOneHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class VideoAdapter extends ItemListAdapter {

  /**
   * Chosen once when the class loads, from Util.useS2Layout; both factory methods use it.
   */
  protected static final int defaultLayout = Util.useS2Layout() ? R.layout.s2_video_item : R.layout.video_item;

  private final int itemLayoutRes;


  /**
   * Maps video ids to ReferrerHint objects; null when no hints are used, which getView checks
   * before each lookup.
   */
  private final ConcurrentHashMap videoSources;

  protected final Context context;

  /**
   * Video id to latest PlusOneResult, filled by setPlusOneState and read when binding the plus-one
   * status.
   */
  private final Map plusOneStates;

  private final Set disabledMenuVideos;

  protected final ContextMenuHelper contextMenuHelper;
  protected final ToolbarHelper toolbarHelper;

  protected final Resources resources;
  protected final LayoutInflater inflater;


  private final Prefetcher prefetchManager;

  /**
   * Ids marked by markPending whose music badge is shown; an id is dropped again when its video is
   * added or removed.
   */
  private final HashSet pendingIds;

  /**
   * Number of columns the visible count is rounded down to; at least 1, as the constructor checks.
   */
  private final int columns;

  private boolean hdBadgeEnabled;


  protected VideoAdapter(
      Activity activity, ConcurrentHashMap videoSources,
      ContextMenuHelper menuHelper, ToolbarHelper toolbarHelper,
      Prefetcher prefetchManager, int modulo, int itemLayoutRes) {
    this.context = Preconditions.checkNotNull(activity, "activity may not be null");
    this.videoSources = videoSources;
    this.contextMenuHelper = menuHelper;
    this.toolbarHelper = toolbarHelper;
    this.prefetchManager = prefetchManager;
    this.itemLayoutRes = itemLayoutRes;
    Preconditions.checkArgument(modulo > 0, "modulo may not be < 1");
    this.columns = modulo;
    resources = context.getResources();
    inflater = LayoutInflater.from(context);
    pendingIds = new HashSet();
    plusOneStates = new HashMap();
    disabledMenuVideos = new HashSet();
    Application application = activity.getApplication();
    // The HD badge setting is read from the application's config only when the application is the
    // app's own application class; otherwise the badge stays off.
    hdBadgeEnabled = application instanceof YouTubeApplication ? ((YouTubeApplication) application)
        .getConfig().isHdBadgeEnabled(context) : false;
  }

  @Override
  public final void add(Object item) {
    addVideo((Video) item);
  }

  /**
   * Adds a video to the list.
   */
  public final void addVideo(Video video) {
    // Adding a video clears any stale pending mark or plus-one state for its id, so markPending
    // and setPlusOneState must be called after the add to take effect. A null video is still
    // passed on to the list.
    if (video != null) {
      pendingIds.remove(video.id);
      plusOneStates.remove(video.id);
    }
    super.add(video);
  }

  @Override
  public final boolean remove(Object item) {
    Video video = (Video) item;
    if (video != null) {
      pendingIds.remove(video.id);
      plusOneStates.remove(video.id);
    }
    return super.remove(video);
  }

  @Override
  public void clear() {
    // The side maps are cleared together with the list so no state outlives its video.
    pendingIds.clear();
    plusOneStates.clear();
    super.clear();
  }

  /**
   * Creates an adapter with the default layout and a single column.
   */
  public static VideoAdapter create(Activity activity) {
    // With no video sources, helpers or prefetcher, getView hides the toolbar and menu anchors and
    // shows no referrer hints or prefetch badge.
    return new VideoAdapter(activity, null, null, null, null, 1, defaultLayout);
  }

  /**
   * Creates an adapter that shows referrer hints from the given video sources.
   */
  public static VideoAdapter create(Activity activity, ConcurrentHashMap videoSources, int modulo) {
    Preconditions.checkNotNull(videoSources, "videoSources may not be null");
    return new VideoAdapter(activity, videoSources, null, null, null, modulo, defaultLayout);
  }

  /**
   * Marks the video with the given id so that its badge is shown.
   */
  public final void markPending(String videoId) {
    // HashSet.add returns false for an id already marked, so repeated calls don't redraw.
    if (pendingIds.add(videoId)) {
      notifyDataSetChanged();
    }
  }

  public final void setPlusOneState(String videoId, PlusOneResult result) {
    // Stores the result and redraws only when the id has no state yet or the new result differs by
    // equals.
    if (!plusOneStates.containsKey(videoId) || !plusOneStates.get(videoId).equals(result)) {
      plusOneStates.put(videoId, result);
      notifyDataSetChanged();
    }
  }

  @Override
  public int getCount() {
    int count = super.getCount();
    // Drops the last partial row: with 7 videos and 3 columns, 7 - 7 % 3 = 6 are shown; with 2
    // videos and 3 columns the count is 0.
    return count > 0 ? (count - (count % columns)) : 0;
  }

  public final Map getVideoSources() {
    return videoSources;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Positions in the dropped partial row get no view.
    if (position >= getCount()) {
      return null;
    }

    Video video = (Video) getItem(position);
    VideoViewHolder holder;
    View itemView = convertView;
    // A new view gets its holder stored as tag, so recycled views skip the findViewById lookups.
    if (itemView == null) {
      itemView = inflater.inflate(itemLayoutRes, parent, false);
      holder = new VideoViewHolder(itemView);
      itemView.setTag(holder);
    } else {
      holder = (VideoViewHolder) itemView.getTag();
    }

    if (holder.title != null) {
      holder.title.setText(video.title);
    }

    if (holder.author != null) {
      holder.author.setText(video.ownerDisplayName);
    }

    if (holder.recent != null) {
      holder.recent
          .setVisibility(Util.isRecent(video.uploadedDate) ? View.VISIBLE : View.GONE);
    }

    // A live video that is still processing counts as playable, the same rule VideoItemViewHolder
    // and VideoThumbnailRenderer use.
    final boolean isPlayable = (video.state == Video.State.PLAYABLE)
        || ((video.state == Video.State.PROCESSING) && video.isLive());

    if (holder.details != null) {
      if (isPlayable) {

        holder.details.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

        // A referrer hint for this id replaces the age and view count line; its string resource is
        // parsed as HTML.
        ReferrerHint referrerHint = videoSources != null
            ? (ReferrerHint) videoSources.get(video.id) : null;
        if (referrerHint != null) {
          holder.details.setText(Html.fromHtml(resources.getString(referrerHint.messageRes)));
        } else {
          String dateText = DateFormatter.formatAge(video.uploadedDate, resources);
          // formatAge can return null; the empty string keeps the formatted line from printing
          // null.
          dateText = dateText == null ? "" : dateText;
          String details = resources.getString(R.string.age_and_views, dateText, video.viewCount);
          holder.details.setText(details);
        }
      } else {
        // Unplayable videos show their state's explanation in italics instead of age and views.
        holder.details.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
        holder.details.setText(resources.getString(video.state.explanationId));
      }
    }

    if (holder.unplayableOverlay != null) {
      holder.unplayableOverlay.setVisibility(isPlayable ? View.GONE : View.VISIBLE);
    }

    if (holder.thumbnail != null) {
      Uri thumbnailUri = video.thumbnailUri;
      // The image is used only for playable videos whose uri hasThumbnail reports; otherwise the
      // placeholder is shown centered without scaling.
      if (isPlayable && (thumbnailUri != null && hasThumbnail(thumbnailUri))) {
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumbnail.setImageBitmap(getThumbnail(thumbnailUri));
      } else {
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
        holder.thumbnail.setImageResource(R.drawable.ic_no_thumb);
      }
    }

    if (holder.duration != null) {
      holder.duration.setText(Util.formatDuration(video.duration));
    }

    if (holder.ccBadge != null) {
      holder.ccBadge.setVisibility(video.captionTracksUri != null ? View.VISIBLE : View.GONE);
    }

    if (holder.hdTextBadge != null) {
      holder.hdTextBadge.setVisibility(video.isHd ? View.VISIBLE : View.GONE);
    }

    // With a toolbar helper the anchor is bound to this video on every bind, because the item view
    // may be recycled from another video; without one the anchor is hidden.
    if (toolbarHelper != null) {
      if (holder.toolbarAnchor != null) {
        holder.toolbarAnchor.setVisibility(View.VISIBLE);
        toolbarHelper.attach(holder.toolbarAnchor, video);
        boolean enabled = !disabledMenuVideos.contains(video);
        holder.toolbarAnchor.setClickable(enabled);
        holder.toolbarAnchor.setImageResource(enabled ? R.drawable.more_drawable : R.drawable.ic_more_disabled);
        if (!enabled && toolbarHelper.getCurrentVideo() == video){
          toolbarHelper.hide();
        }
      }
    } else {
      if (holder.toolbarAnchor != null) {
        holder.toolbarAnchor.setVisibility(View.GONE);
      }
    }

    if (contextMenuHelper != null) {
      if (holder.menuAnchor != null) {
        contextMenuHelper.bindAnchor(holder.menuAnchor, video);
        holder.menuAnchor.setVisibility(View.VISIBLE);
      }
    } else {
      if (holder.menuAnchor != null) {
        holder.menuAnchor.setVisibility(View.GONE);
      }
    }

    if (holder.musicBadge != null) {
      // The music badge shows only for ids marked by markPending, and it is made non-clickable.
      if (pendingIds.contains(video.id)) {
        holder.musicBadge.setClickable(false);
        holder.musicBadge.setVisibility(View.VISIBLE);
      } else {
        holder.musicBadge.setVisibility(View.GONE);
      }
    }

    if (holder.badge3d != null) {
      if (video.is3d) {
        holder.badge3d.setClickable(false);
        holder.badge3d.setVisibility(View.VISIBLE);
      } else {
        holder.badge3d.setVisibility(View.GONE);
      }
    }

    if (holder.hdBadge != null) {
      if (video.isHd && hdBadgeEnabled) {
        holder.hdBadge.setClickable(false);
        holder.hdBadge.setVisibility(View.VISIBLE);
      } else {
        holder.hdBadge.setVisibility(View.GONE);
      }
    }

    if (holder.prefetchedBadge != null) {
      // status is null when there is no prefetcher, so the isRunning call below is only reached
      // when prefetchManager is set.
      Transfer.Status status = prefetchManager != null ? prefetchManager.getStatus(video.id) : null;
      // A COMPLETED transfer shows the done icon; any other non-failed status shows the progress
      // icon only while the prefetcher runs. A FAILED or unknown status hides the badge.
      boolean visible = (status != null && status != Transfer.Status.FAILED)
          && (status == Transfer.Status.COMPLETED || prefetchManager.isRunning());
      if (visible) {
        int resId = status == Transfer.Status.COMPLETED ? R.drawable.ic_preload_done_dark
            : R.drawable.ic_preload_progress_dark;
        holder.prefetchedBadge.setImageResource(resId);
      }
      // INVISIBLE rather than GONE keeps the badge's space, so the layout doesn't shift.
      holder.prefetchedBadge.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    if (holder.plusOneStatus != null) {
      PlusOneResult plusOneState = (PlusOneResult) plusOneStates.get(video.id);
      // The status is shown when the user has plus-oned the video or the result carries
      // annotations; the icon tells which of the two applies.
      if (plusOneState != null && (Boolean.TRUE.equals(plusOneState.plusOned)
          || (plusOneState.annotations != null && !plusOneState.annotations.isEmpty()))) {
        holder.plusOneStatus.setText(
            PlusOneHelper.getStatusText(context, plusOneState));
        holder.plusOneStatus.setCompoundDrawablesWithIntrinsicBounds(Boolean.TRUE.equals(plusOneState.plusOned)
            ? R.drawable.ic_plusone_small_on : R.drawable.ic_plusone_small_off, 0, 0, 0);
        holder.plusOneStatus.setVisibility(View.VISIBLE);
        // With the status line shown the title is limited to one line; otherwise it may take two.
        holder.title.setSingleLine();
      } else {
        holder.plusOneStatus.setVisibility(View.GONE);
        holder.title.setSingleLine(false);
        holder.title.setMaxLines(2);
      }
    }

    return itemView;
  }


}
