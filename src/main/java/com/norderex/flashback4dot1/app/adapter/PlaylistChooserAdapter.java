/*
 * Lists playlists for a chooser with three fixed rows on top: watch later, favorites and a
 * create-new entry. Positions 0 to 2 are these fixed rows and have no item. Positions from 3 on
 * map to the underlying playlist list, shifted by the extra count. getCount therefore reports the
 * base count plus 3.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.ui.ToolbarHelper;
import com.norderex.flashback4dot1.core.model.Playlist;

public final class PlaylistChooserAdapter extends ViewHolderListAdapter {

    /** Base number of extra items to display in list. */
    private int extraItemCount = 3;

    public PlaylistChooserAdapter(final Context context, final ToolbarHelper toolbarHelper,
            final int orderMode, final boolean selectCurrentOwnerPlaylists) {
        super(context, null, R.layout.playlist_chooser_item);
    }

    @Override
    public final int getCount() {
        return super.getCount() + extraItemCount;
    }

    @Override
    public final Object getItem(final int position) {
        // For example, with two playlists getCount is 5: position 3 returns base item 0, position
        // 4 returns base item 1, and positions 0 to 2 fall through to null.
        if (position >= extraItemCount && position < getCount()) {
            return super.getItem(position - extraItemCount);
        }
        // The extra items at the top have no backing playlist.
        return null;
    }

    @Override
    public final View getView(final int position, final View convertView,
            final ViewGroup parent) {
        final View resultView;
        if (position >= extraItemCount) {
            final Playlist entry = (Playlist) super.getItem(position - extraItemCount);
            resultView = getPlaylistView(entry, convertView, parent);
        } else {
            // The fixed rows reuse the ordinary item view and switch from thumbnail to icon. Both
            // visibilities are set because the row may have shown a playlist before.
            resultView = getItemView(convertView, parent);
            final PlaylistItemHolder holder = (PlaylistItemHolder) resultView.getTag();
            if (position == 0) {
                holder.titleView.setText(context.getString(R.string.channel_watch_later));
                holder.iconView.setImageResource(R.drawable.ic_list_watch_later);
            } else if (position == 1) {
                holder.titleView.setText(context.getString(R.string.channel_favorites));
                holder.iconView.setImageResource(R.drawable.ic_list_favorite);
            } else if (position == 2) {
                holder.titleView.setText(context.getString(R.string.create_playlist_entry));
                holder.iconView.setImageResource(R.drawable.ic_list_add_new);
            }
            holder.thumbnailView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
        }

        return resultView;
    }
}
