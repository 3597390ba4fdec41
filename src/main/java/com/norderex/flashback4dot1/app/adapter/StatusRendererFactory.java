/*
 * Fills the status line of a video row with the uploader's name and either a live marker or how
 * long ago the video was uploaded.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.DateFormatter;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * Binds the status line over a feed row, {@code R.id.status}: who uploaded the video and when, or
 * that the channel is live now.
 */
public final class StatusRendererFactory extends AbstractRendererFactory {

  private final Resources resources;

  public StatusRendererFactory(Context context) {
    // Only the resources are kept, for looking up and formatting the two status strings.
    this.resources = Preconditions.checkNotNull(context, "context cannot be null").getResources();
  }

  @Override
  public ItemBinder createRenderer(final View view, ViewGroup parent) {
    // Looked up once per row; rows without this view bind nothing.
    final TextView statusView = (TextView) view.findViewById(R.id.status);
    return new ItemBinder() {
      @Override
      public View bindItem(int position, Object item) {
        // Every item bound here must be a Video.
        Video video = (Video) item;
        if (statusView != null) {
          if (video.isLive()) {
            statusView.setText(resources.getString(R.string.status_live, video.ownerDisplayName));
          } else {
            // A null age, for example when no age can be formatted from the upload date, becomes
            // an empty string, so the text never shows the word null.
            String age = DateFormatter.formatAge(video.uploadedDate, resources);
            statusView.setText(resources.getString(R.string.status_uploaded,
                video.ownerDisplayName, age == null ? "" : age));
          }
        }
        return view;
      }
    };
  }
}
