/*
 * Binds live events to list rows and redraws the visible rows once a minute so the detail text
 * stays current. startRefresh and stopRefresh start and cancel a chain of delayed messages on a
 * handler bound to the main looper. Each handled message redraws the list and queues the next one
 * for as long as the refreshing flag stays set. getView inflates or reuses a row, caches its views
 * in an EventViewHolder, and fills each present view from the event, using the thumbnails the base
 * adapter holds by event URI.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.ui.ToolbarHelper;
import com.norderex.flashback4dot1.core.adapter.ItemListAdapter;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.model.LiveEvent.Status;
import com.norderex.flashback4dot1.core.utils.DateFormatter;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

import java.util.concurrent.TimeUnit;

/**
 * A {@link android.widget.ListAdapter} for live events.
 */
public final class LiveEventAdapter extends ItemListAdapter implements Handler.Callback {
    // Duration between live event state refreshes in milliseconds.
    private static final long REFRESH_DURATION_MS = TimeUnit.SECONDS.toMillis(60);

    /**
     * The only message code this handler sends; stopRefresh removes pending messages by it.
     */
    static final int MSG_REFRESH = 0;

    private final Context context;
    private final Handler handler;
    private final LayoutInflater inflater;
    private final ToolbarHelper toolbarHelper;

    /**
     * Set while the refresh chain runs. scheduleRefresh reads it, so a message already being
     * handled queues no follow-up after stopRefresh.
     */
    private boolean refreshing;

    /**
     * Creates the adapter with no toolbar helper, so rows built by it hide their more button.
     */
    public static LiveEventAdapter create(Context context) {
        Preconditions.checkNotNull(context, "context may not be null");
        return new LiveEventAdapter(context, null);
    }

    private LiveEventAdapter(Context context, ToolbarHelper toolbarHelper) {
        super();
        this.context = context;
        // The handler uses the main looper, so handleMessage, which redraws the list, runs on the
        // UI thread.
        this.handler = new Handler(context.getMainLooper(), this);
        this.inflater = LayoutInflater.from(context);
        this.toolbarHelper = toolbarHelper;
    }

    /** Begins refreshing text views about live events at some interval. */
    public final void startRefresh() {
        // The guard keeps a second call from starting a second chain; two chains would redraw
        // twice each minute instead of once.
        if (!refreshing) {
            refreshing = true;
            scheduleRefresh();
        }
    }

    /** Stops refreshing text views about live events. */
    public final void stopRefresh() {
        // Removing the queued message and clearing the flag together ends the chain whether or not
        // a message is pending.
        handler.removeMessages(MSG_REFRESH);
        refreshing = false;
    }

    private void scheduleRefresh() {
        if (refreshing) {
            handler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_DURATION_MS);
        }
    }

    @Override
    public final boolean handleMessage(Message msg) {
        // An empty list has nothing to redraw, so the redraw is skipped but the chain keeps going.
        if (getCount() != 0) {
            notifyDataSetChanged(); // redraws the shown live events
        }
        scheduleRefresh(); // schedule the next message
        return true;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LiveEvent event = (LiveEvent) getItem(position);

        // If there is no view to inflate, load with an inflater
        if (convertView == null) {
            // Rows are inflated without attaching to the parent, since the list view adds them
            // itself.
            convertView = inflater.inflate(R.layout.live_event_item, parent, false);

            // Hold the UI in a ViewHolder object
            EventViewHolder holder = new EventViewHolder(convertView);
            convertView.setTag(holder);
        }

        // A recycled row carries the holder set when it was first inflated, so no view search is
        // repeated.
        EventViewHolder holder = (EventViewHolder) convertView.getTag();

        if (holder.title != null) {
            holder.title.setText(event.video.title);
        }

        if (holder.author != null) {
            holder.author.setText(event.video.ownerDisplayName);
        }

        if (holder.liveBadge != null) {
            holder.liveBadge.setVisibility(
                    event.status == Status.ACTIVE ? View.VISIBLE : View.GONE);
        }

        // Playability decides the detail text style, the overlay and which thumbnail is shown.
        boolean playable = event.isPlayable();

        if (holder.detail != null) {
            if (playable) {
                holder.detail.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            } else {
                holder.detail.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
            }
            // Both branches above set the typeface because a recycled row keeps the style of the
            // event it showed before.
            holder.detail.setText(DateFormatter.format(context, event));
        }

        if (holder.unplayableOverlay != null) {
            holder.unplayableOverlay.setVisibility(playable ? View.GONE : View.VISIBLE);
        }

        if (holder.thumbnail != null) {
            final Uri uri = event.selfUri;
            // A cached bitmap is shown cropped. A playable event without one gets the centered
            // placeholder, and an unplayable event no image.
            if (playable && uri != null && hasThumbnail(uri)) {
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.thumbnail.setImageBitmap(getThumbnail(uri));
            } else if (playable) {
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                holder.thumbnail.setImageResource(R.drawable.ic_no_thumb);
            } else {
                // Clearing the image matters for recycled rows, which would otherwise keep another
                // event's thumbnail.
                holder.thumbnail.setImageDrawable(null);
            }
        }

        if (holder.duration != null) {
            // A duration of zero hides the label instead of showing a zero length.
            if (event.video.duration == 0) {
                holder.duration.setVisibility(View.GONE);
            } else {
                holder.duration.setVisibility(View.VISIBLE);
                holder.duration.setText(Util.formatDuration(event.video.duration));
            }
        }

        if (holder.hdBadge != null) {
            holder.hdBadge.setVisibility(event.video.isHd ? View.VISIBLE : View.GONE);
        }

        if (holder.moreButton != null) {
            // A row shows the more button only when a toolbar helper exists, and the helper binds
            // it to this event's video.
            if (toolbarHelper != null) {
                holder.moreButton.setVisibility(View.VISIBLE);
                toolbarHelper.attach(holder.moreButton, event.video);
            } else {
                holder.moreButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
