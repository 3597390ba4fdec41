/*
 * Builds list rows for activity events using the convertView recycling pattern. A row layout is
 * inflated only when none is recycled, and its child views are cached in an EventViewHolder stored
 * as the row's tag. Each row shows a formatted title and the event's target, which is a channel
 * name, a video title or a not-found marker. It also shows an icon chosen by action from a fixed
 * table, and the event's age.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.utils.DateFormatter;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * The adapter that knows how to render all the
 * {@link com.norderex.flashback4dot1.core.adapter.EventAdapter} items.
 */
public final class EventListAdapter extends EventAdapter {

    /**
     * Maps each event action to its drawable resource id. It is built once in the static block and
     * wrapped unmodifiable, so all adapter instances share it.
     */
    private static final Map ICONS_BY_ACTION;

    private final LayoutInflater inflater;

    private final Resources resources;

    public EventListAdapter(final Context context) {
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final Event event = (Event) getItem(position);

        final View view;
        final EventViewHolder holder;
        // A recycled row already carries its holder as its tag, so inflation and the view lookups
        // happen only for fresh rows.
        if (convertView == null) {
            view = inflater.inflate(R.layout.event_item, parent, false);
            holder = new EventViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (EventViewHolder) view.getTag();
        }

        // The action's string resource is used as a format string filled with the subject, then
        // parsed as HTML so that markup in the resource is styled.
        holder.titleView.setText(Html.fromHtml(resources.getString(event.action.stringId,
                event.subject)));

        // Every branch sets the visibility of both target views, because a recycled row may still
        // show whichever one the previous event used.
        if (event.targetIsChannel()) {
            holder.targetView.setVisibility(View.VISIBLE);
            holder.targetNotFoundView.setVisibility(View.GONE);
            holder.targetView.setText(event.displayUsername);
        } else if (event.targetVideo == null) {
            // Disable item clicks if the video is no longer available.
            view.setFocusable(false);
            view.setClickable(false);
            holder.targetView.setVisibility(View.GONE);
            holder.targetNotFoundView.setVisibility(View.VISIBLE);
        } else {
            holder.targetNotFoundView.setVisibility(View.GONE);
            holder.targetView.setVisibility(View.VISIBLE);
            holder.targetView.setText(event.targetVideo.title);
        }

        // The map holds Integer resource ids, so the value is cast and unboxed here.
        holder.iconView.setImageResource((Integer) ICONS_BY_ACTION.get(event.action));
        holder.timeAgoView.setText(DateFormatter.formatAge(event.when, resources));
        return view;
    }

    static {
        final Map actions = new EnumMap(Event.Action.class);
        actions.put(Event.Action.VIDEO_RECOMMENDED, R.drawable.yt_recommends_avatar);
        actions.put(Event.Action.FRIEND_ADDED, R.drawable.ic_activity_friend);
        actions.put(Event.Action.USER_SUBSCRIPTION_ADDED, R.drawable.ic_activity_subscribe);
        actions.put(Event.Action.VIDEO_COMMENTED, R.drawable.ic_activity_comment);
        actions.put(Event.Action.VIDEO_FAVORITED, R.drawable.ic_activity_favorite);
        actions.put(Event.Action.VIDEO_SHARED, R.drawable.ic_activity_shared);
        actions.put(Event.Action.VIDEO_UPLOADED, R.drawable.ic_activity_upload);
        actions.put(Event.Action.VIDEO_RATED, R.drawable.ic_activity_like);
        actions.put(Event.Action.VIDEO_ADDED_TO_PLAYLIST, R.drawable.ic_activity_addto);
        ICONS_BY_ACTION = Collections.unmodifiableMap(actions);
    }
}
