/*
 * Builds a section from a header adapter, a holder for the artist view and a separator, and keeps
 * handles to the header and to the artist-name text so callers can fill them in later. The name is
 * written straight into the view; showing or hiding the body goes through the header adapter.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.HeaderAdapter;
import com.norderex.flashback4dot1.app.adapter.SingleViewOutline;
import com.norderex.flashback4dot1.core.adapter.CompositeOutline;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/** The artist section of a music video: a heading over the artist_info view. */
public final class ArtistInfoOutline extends CompositeOutline {
  private final TextView artistName;
  private final HeaderAdapter headerAdapter;

  public ArtistInfoOutline(Activity activity, View artistInfo, HeaderAdapter headerAdapter,
      SingleViewOutline artistInfoHolder) {
    super(headerAdapter, artistInfoHolder,
        WatchPagePresenter.createSectionSeparator(activity.getLayoutInflater()));
    this.headerAdapter = Preconditions.checkNotNull(headerAdapter, "headerAdapter cannot be null");
    // artistInfo must hold a TextView with this id, or the cast or the later setText fails.
    artistName = (TextView) artistInfo.findViewById(R.id.artist_name);
  }

  public void setArtistName(String name) {
    artistName.setText(name);
  }

  public void setBodyVisible(boolean visible) {
    headerAdapter.setBodyVisible(visible);
  }
}
