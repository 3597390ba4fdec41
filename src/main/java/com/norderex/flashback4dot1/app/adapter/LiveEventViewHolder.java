/*
 * Binds a live event to a row: title, author, detail text, unplayable overlay, duration and
 * thumbnail, each set only if the layout contains its view. The thumbnail binder comes from the
 * factory's shared loader and is given this holder as its LiveBadgeRefreshable. The live badge is
 * hidden on bind and shown later through refreshLiveBadge. The last bound event is kept in a field
 * for that later refresh.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.utils.DateFormatter;
import com.norderex.flashback4dot1.core.utils.Util;

final class LiveEventViewHolder implements ItemBinder, LiveBadgeRefreshable {

    final LiveEventRendererFactory factory;
    private LiveEvent liveEvent;

    private final ThumbnailRenderer thumbnailHolder;

    private final View itemView;
    private final TextView titleView;
    private final TextView authorView;
    private final View liveBadgeView;
    private final TextView detailView;
    private final ImageView unplayableOverlay;
    private final TextView durationView;
    private final TextView hdView;

    LiveEventViewHolder(final LiveEventRendererFactory factory,
            final View root, final ViewGroup parent) {
        this.factory = factory;

        itemView = root.findViewById(R.id.live_event_item);
        titleView = (TextView) itemView.findViewById(R.id.title);
        authorView = (TextView) itemView.findViewById(R.id.author);
        liveBadgeView = itemView.findViewById(R.id.badge_live_now);
        detailView = (TextView) itemView.findViewById(R.id.detail);
        unplayableOverlay = (ImageView) itemView.findViewById(R.id.unplayable_overlay);
        durationView = (TextView) itemView.findViewById(R.id.duration);
        hdView = (TextView) itemView.findViewWithTag("hd");

        // The cast assumes the loader's createRenderer returns a ThumbnailRenderer, which is
        // needed to register the badge callback.
        thumbnailHolder = (ThumbnailRenderer) factory.thumbnailLoader.createRenderer(itemView, parent);
        thumbnailHolder.setLiveBadgeRefreshable(this);
    }

    /**
     * Updates the state of the live badge if it is being shown for this item.
     */
    @Override
    public final void refreshLiveBadge() {
        if (liveBadgeView != null) {
            // Reads the event stored by the most recent bindItem, so it reflects whichever event
            // the recycled row now shows; only ACTIVE status shows the badge.
            final boolean live = liveEvent.status == LiveEvent.Status.ACTIVE;
            liveBadgeView.setVisibility(live ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final View bindItem(final int position, final Object item) {
        final LiveEvent event = (LiveEvent) item;
        liveEvent = event;
        if (titleView != null) {
            titleView.setText(event.video.title);
        }
        if (authorView != null) {
            authorView.setText(event.video.ownerDisplayName);
        }

        // Hidden on every bind so that a recycled row never carries a badge over from a previous
        // event; refreshLiveBadge decides later.
        if (liveBadgeView != null) {
            liveBadgeView.setVisibility(View.GONE);
        }

        final boolean isPlayable = event.isPlayable();

        // Unplayable events get italic detail text and the overlay below, both driven by the same
        // isPlayable result.
        if (detailView != null) {
            if (isPlayable) {
                detailView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                detailView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            }

            detailView.setText(DateFormatter.format(factory.context, event));
        }

        if (unplayableOverlay != null) {
            unplayableOverlay.setVisibility(isPlayable ? View.GONE : View.VISIBLE);
        }

        if (durationView != null) {
            // A duration of 0 hides the label rather than showing a formatted zero. Visibility is
            // set in both branches because rows are recycled.
            if (event.video.duration == 0) {
                durationView.setVisibility(View.GONE);
            } else {
                durationView.setVisibility(View.VISIBLE);
                durationView.setText(Util.formatDuration(event.video.duration));
            }
        }

        thumbnailHolder.bindItem(position, event);

        return itemView;
    }
}
