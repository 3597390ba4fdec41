/*
 * Binds a Video into a list item's title, author, duration, details and recent views, all looked
 * up under the video_item child when the holder is created. Its factory supplies the resources for
 * formatting and the showDuration and typeface settings. Every view is optional and checked before
 * use.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.DateFormatter;
import com.norderex.flashback4dot1.core.utils.Util;

final class VideoItemViewHolder implements ItemBinder {

    final VideoItemFactory factory;

    private final TextView titleView;
    private final TextView authorView;
    private final TextView detailsView;
    private final TextView durationView;
    private final View recentView;
    private final View view;

    @Override
    public final View bindItem(int position, Object item) {
        Video video = (Video) item;
        if (titleView != null) {
            titleView.setText(video.title);
        }
        // showDuration is read on each bind, so a change in the factory applies from the next bind
        // on; when it is false the duration text isn't set.
        if (durationView != null && factory.showDuration) {
            durationView.setText(Util.formatDuration(video.duration));
        }
        if (authorView != null) {
            authorView.setText(video.ownerDisplayName);
        }
        if (detailsView != null) {
            // Playable means PLAYABLE, or PROCESSING while live, because && binds tighter than ||.
            boolean playable = video.state == Video.State.PLAYABLE || video.state == Video.State.PROCESSING && video.isLive();
            if (playable) {
                detailsView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                String age = DateFormatter.formatAge(video.uploadedDate, factory.resources);
                if (age == null) {
                    age = "";
                }
                detailsView.setText(factory.resources.getString(R.string.age_and_views, age, video.viewCount));
                // Playable items get a two-line title and one-line details; unplayable ones swap
                // this, giving the explanation two lines.
                if (titleView != null) {
                    titleView.setMaxLines(2);
                }
                detailsView.setMaxLines(1);
            } else {
                detailsView.setTypeface(Typeface.DEFAULT, Typeface.ITALIC);
                detailsView.setText(factory.resources.getString(video.state.explanationId));
                if (titleView != null) {
                    titleView.setMaxLines(1);
                }
                detailsView.setMaxLines(2);
            }
        }
        if (recentView != null) {
            recentView.setVisibility(Util.isRecent(video.uploadedDate) ? View.VISIBLE : View.GONE);
        }
        return view;
    }

    VideoItemViewHolder(VideoItemFactory itemFactory, View root) {
        factory = itemFactory;
        // The returned view is this child, not the root passed in, and all other lookups are made
        // inside it.
        view = root.findViewById(R.id.video_item);
        titleView = (TextView) view.findViewById(R.id.title);
        durationView = (TextView) view.findViewById(R.id.duration);
        // The factory's typeface is applied only here, so setting it later only affects holders
        // created afterwards.
        if (durationView != null && itemFactory.typeface != null) {
            durationView.setTypeface(itemFactory.typeface);
        }
        authorView = (TextView) view.findViewById(R.id.author);
        detailsView = (TextView) view.findViewById(R.id.details);
        recentView = view.findViewById(R.id.recent);
    }
}
