/*
 * Shows the user's uploads in one list: uploads still in progress are listed first from their own
 * list, then the video rows of the VideoAdapter superclass. Every position below the number of
 * in-progress uploads is an upload, and every later position is a video offset by that number. The
 * two kinds use separate view types, so recycled rows are never mixed up.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's uploads: the uploads still under way first, each with its progress, then the
 * uploaded videos. An upload the server has made a video of ("video_id") stays with its video.
 */
public final class TransferAdapter extends VideoAdapter {

  /**
   * Only the uploads with no video id yet, in the order they were given.
   */
  private final List<Transfer> transfers = new ArrayList<Transfer>();

  private TransferAdapter(Activity activity) {
    super(activity, null, null, null, null, 1, defaultLayout);
  }

  public static TransferAdapter create(Activity activity) {
    return new TransferAdapter(activity);
  }

  /** Shows these uploads; called whenever one starts, progresses or ends. */
  public void setTransfers(List<Transfer> current) {
    transfers.clear();
    for (Transfer transfer : current) {
      // An upload that already has a video id is left out, because its video is listed among the
      // video rows.
      if (transfer.properties.getString("video_id") == null) {
        transfers.add(transfer);
      }
    }
    // Counts and positions change with every call, so the list must redraw.
    notifyDataSetChanged();
  }

  /** The video of the row; null for an upload under way. */
  public Video getVideo(int position) {
    // For example, with 2 uploads position 3 is the second video, super index 1.
    return position >= transfers.size() ? (Video) getItem(position) : null;
  }

  /** The upload under way of the row; null for a video. */
  public Transfer getTransfer(int position) {
    return position < transfers.size() ? transfers.get(position) : null;
  }

  @Override
  public int getCount() {
    return transfers.size() + super.getCount();
  }

  @Override
  public Object getItem(int position) {
    return position < transfers.size()
        ? transfers.get(position) : super.getItem(position - transfers.size());
  }

  @Override
  public int getViewTypeCount() {
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 for upload rows and 0 for video rows, matching the two types reported above.
    return position < transfers.size() ? 1 : 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (position >= transfers.size()) {
      return super.getView(position, convertView, parent);
    }
    Transfer transfer = transfers.get(position);
    View view = convertView;
    if (view == null) {
      // Upload rows use the same layout and holder as video rows, filled with upload text instead.
      view = inflater.inflate(defaultLayout, parent, false);
      view.setTag(new VideoViewHolder(view));
    }
    VideoViewHolder holder = (VideoViewHolder) view.getTag();
    if (holder.title != null) {
      holder.title.setText(transfer.properties.getString("title"));
    }
    if (holder.details != null) {
      // For example, 512 bytes sent of 2048 gives 25; an unknown total of 0 gives 0 instead of
      // dividing by zero.
      int percent = transfer.totalBytes > 0
          ? (int) (100 * transfer.bytesSent / transfer.totalBytes) : 0;
      // A failed upload shows the failure text instead of a percentage.
      holder.details.setText(transfer.status == Transfer.Status.FAILED
          ? resources.getString(R.string.upload_failed)
          : resources.getString(R.string.upload_progress, percent));
    }
    if (holder.thumbnail != null) {
      // Uploads have no picture yet, so the placeholder is always shown.
      holder.thumbnail.setImageResource(R.drawable.ic_no_thumb);
    }
    return view;
  }
}
