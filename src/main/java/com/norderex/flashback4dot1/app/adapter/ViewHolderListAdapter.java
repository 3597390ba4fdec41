/*
 * Builds one list row per playlist. getView casts the item at a position to Playlist and hands it
 * to getPlaylistView. That method reuses the recycled row, or inflates a new one tagged with a
 * PlaylistItemHolder, then fills in the title and thumbnail. Any row passed back in as convertView
 * must have come from this adapter, because its tag is cast to PlaylistItemHolder without a check.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.ItemListAdapter;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/**
 * A list of playlists: each row shows the title and the thumbnail loaded for the playlist's
 * content uri (the placeholder until then). Row views keep a {@link PlaylistItemHolder} as tag.
 */
public class ViewHolderListAdapter extends ItemListAdapter {

  protected final Context context;
  private final LayoutInflater inflater;
  private final int layoutResId;

  public ViewHolderListAdapter(Activity activity) {
    this(activity, null, R.layout.playlist_item);
  }

  /** A null inflater means the context's own. */
  public ViewHolderListAdapter(Context context, LayoutInflater inflater, int layoutResId) {
    this.context = Preconditions.checkNotNull(context, "context cannot be null");
    // LayoutInflater.from(context) is used when no inflater is given, so both constructors end
    // with a usable inflater.
    this.inflater = inflater != null ? inflater : LayoutInflater.from(context);
    this.layoutResId = layoutResId;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // The item at every position must be a Playlist, or this cast throws ClassCastException.
    return getPlaylistView((Playlist) getItem(position), convertView, parent);
  }

  /** The recycled row view, or a new one with its holder. */
  protected final View getItemView(View convertView, ViewGroup parent) {
    if (convertView != null) {
      return convertView;
    }
    // attachToRoot is false: the parent only supplies layout params, and the list adds the row
    // itself.
    View view = inflater.inflate(layoutResId, parent, false);
    // The holder is made once per inflated view, so recycled rows skip the view lookups.
    view.setTag(new PlaylistItemHolder(view));
    return view;
  }

  /** A row showing the playlist. */
  protected final View getPlaylistView(Playlist playlist, View convertView, ViewGroup parent) {
    View view = getItemView(convertView, parent);
    PlaylistItemHolder holder = (PlaylistItemHolder) view.getTag();
    holder.titleView.setText(playlist.title);
    // Every field is set on each call, because a recycled row still shows the previous playlist's
    // icon, scale type and image.
    holder.iconView.setVisibility(View.GONE);
    holder.thumbnailView.setVisibility(View.VISIBLE);
    // A null uri skips hasThumbnail entirely. CENTER_CROP fills the frame with the bitmap, while
    // CENTER leaves the placeholder at its natural size.
    if (playlist.contentUri != null && hasThumbnail(playlist.contentUri)) {
      holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      holder.thumbnailView.setImageBitmap(getThumbnail(playlist.contentUri));
    } else {
      holder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
      holder.thumbnailView.setImageResource(R.drawable.ic_no_thumb);
    }
    return view;
  }
}
