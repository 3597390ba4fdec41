/*
 * Looks up every child view that VideoAdapter binds, once per inflated item view, so binding a
 * recycled view skips the searches. Most views are found by id; the cc, hd, toolbar and menu views
 * are found by string tag.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

final class VideoViewHolder {

    /**
     * Public final fields that VideoAdapter.getView reads directly.
     */
    public final TextView title;
    public final TextView author;
    public final TextView recent;
    public final TextView details;
    public final ImageView thumbnail;
    public final ImageView unplayableOverlay;
    public final TextView duration;
    public final TextView ccBadge;
    public final TextView hdTextBadge;
    public final ImageView musicBadge;
    public final ImageView badge3d;
    public final ImageView hdBadge;
    public final ImageView prefetchedBadge;
    public final TextView plusOneStatus;
    public final ImageView toolbarAnchor;
    public final ImageView menuAnchor;

    /**
     * A view of the wrong type fails with ClassCastException here rather than during binding.
     */
    public VideoViewHolder(View view) {
        title = (TextView) view.findViewById(R.id.title);
        author = (TextView) view.findViewById(R.id.author);
        recent = (TextView) view.findViewById(R.id.recent);
        details = (TextView) view.findViewById(R.id.details);
        thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        unplayableOverlay = (ImageView) view.findViewById(R.id.unplayable_overlay);
        duration = (TextView) view.findViewById(R.id.duration);
        // findViewWithTag compares tags with equals and returns null when none matches, as
        // findViewById does for a missing id, so any field can be null for a layout that lacks
        // that view.
        ccBadge = (TextView) view.findViewWithTag("cc");
        hdTextBadge = (TextView) view.findViewWithTag("hd");
        musicBadge = (ImageView) view.findViewById(R.id.badge_music);
        badge3d = (ImageView) view.findViewById(R.id.badge_3d);
        hdBadge = (ImageView) view.findViewById(R.id.badge_hd);
        prefetchedBadge = (ImageView) view.findViewById(R.id.badge_prefetched);
        plusOneStatus = (TextView) view.findViewById(R.id.plus_one_status);
        toolbarAnchor = (ImageView) view.findViewWithTag("toolbar_anchor");
        menuAnchor = (ImageView) view.findViewWithTag("contextual_menu_anchor");
    }

}
