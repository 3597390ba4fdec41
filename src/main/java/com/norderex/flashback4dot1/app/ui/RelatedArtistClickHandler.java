/*
 * Turns a tap on a related-artist grid cell into two things: an analytics click event that carries
 * the tapped position, and navigation to that artist's page, tagged as coming from the watch page.
 */
package com.norderex.flashback4dot1.app.ui;

import com.norderex.flashback4dot1.app.NavigationSource;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.ArtistListAdapter;
import com.norderex.flashback4dot1.app.adapter.GridAdapter;
import com.norderex.flashback4dot1.app.adapter.GridItemClickListener;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.model.ArtistBundle;

final class RelatedArtistClickHandler implements GridItemClickListener {
	final ArtistListAdapter relatedArtistsAdapter;
	  final Analytics analytics;
	  final Navigator navigator;

	  RelatedArtistClickHandler(ArtistListAdapter relatedArtistsAdapter,
			Analytics analytics, Navigator navigator) {
	    this.relatedArtistsAdapter = relatedArtistsAdapter;
	    this.analytics = analytics;
	    this.navigator = navigator;
	  }

  @Override
  public void onItemClick(GridAdapter sender,
      int position) {
	  // The item is read from the artist adapter given at construction, not from sender, so
	  // position must index that adapter. A null item ends the click with no event logged and no
	  // navigation.
	  ArtistBundle.Related relatedArtist = (ArtistBundle.Related) relatedArtistsAdapter.getItem(position);
	    if (relatedArtist == null) {
	      return;
	    }

    analytics.logCategoryClick(Analytics.VideoCategory.RelatedArtist, position);
    navigator.openArtist(relatedArtist.id, NavigationSource.WATCH_PAGE);
  }
}
