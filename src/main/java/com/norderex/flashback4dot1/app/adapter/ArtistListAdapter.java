/*
 * Shows related artists as list rows. getView reuses or inflates a related_artist_item view and
 * writes into it the name of the ArtistBundle.Related at that position, which comes from the
 * inherited getItem.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.model.ArtistBundle;

/** Related artists, one related_artist_item with the artist's name each. */
public final class ArtistListAdapter extends EventAdapter {
  private final LayoutInflater inflater;

  public ArtistListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // A recycled row is only rebound. Inflating with attachToRoot false leaves attaching the new
    // view to the list.
    View view = convertView != null
        ? convertView : inflater.inflate(R.layout.related_artist_item, parent, false);
    ((TextView) view.findViewById(R.id.artist_name))
        .setText(((ArtistBundle.Related) getItem(position)).name);
    return view;
  }
}
