/*
 * Caches the child views of one live event row, so the adapter looks them up once per inflated row
 * and reuses them each time the row is recycled.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

final class EventViewHolder {
    public final TextView title;
    public final TextView author;
    public final View liveBadge;
    public final TextView detail;
    public final ImageView thumbnail;
    public final ImageView unplayableOverlay;
    public final TextView duration;
    public final TextView hdBadge;
    public final ImageView moreButton;

    /**
     * Any field is null when the layout lacks that view, and the adapter checks each one before
     * use.
     */
    public EventViewHolder(View rootView) {
        this.title = (TextView) rootView.findViewById(R.id.title);
        this.author = (TextView) rootView.findViewById(R.id.author);
        this.liveBadge = rootView.findViewById(R.id.badge_live_now);
        this.detail = (TextView) rootView.findViewById(R.id.detail);
        this.thumbnail = (ImageView) rootView.findViewById(R.id.thumbnail);
        this.unplayableOverlay = (ImageView) rootView.findViewById(R.id.unplayable_overlay);
        this.duration = (TextView) rootView.findViewById(R.id.duration);
        // The HD badge is found by its view tag rather than an id, so the layout must tag it "hd".
        this.hdBadge = (TextView) rootView.findViewWithTag("hd");
        this.moreButton = (ImageView) rootView.findViewById(R.id.more);
    }
}
