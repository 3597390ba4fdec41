/*
 * Caches the child views of one event row, so EventListAdapter looks them up once per inflated row
 * instead of on every getView call.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

final class EventViewHolder {

    public final TextView titleView;
    public final TextView targetView;
    public final TextView targetNotFoundView;
    public final ImageView iconView;
    public final TextView timeAgoView;

    /**
     * Each lookup is by id within the given row, and the casts assume the row layout uses these
     * widget types.
     */
    public EventViewHolder(final View root) {
        titleView = (TextView) root.findViewById(R.id.title);
        targetView = (TextView) root.findViewById(R.id.target);
        targetNotFoundView = (TextView) root.findViewById(R.id.target_not_found);
        iconView = (ImageView) root.findViewById(R.id.icon);
        timeAgoView = (TextView) root.findViewById(R.id.timeAgo);
    }
}
