/*
 * Runs the related-artists section of the watch page: a header, a paged grid body, a status view
 * that shows either a message or a load-more button, and a section separator. setArtists refills
 * the artist adapter held inside the paging adapter. refresh is the hook of the listener role this
 * outline takes on for its own status view, and it reveals the next page.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.content.res.Resources;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ArtistListAdapter;
import com.norderex.flashback4dot1.app.adapter.HeaderAdapter;
import com.norderex.flashback4dot1.app.adapter.PagingAdapter;
import com.norderex.flashback4dot1.core.model.ArtistBundle;
import com.norderex.flashback4dot1.core.adapter.CompositeOutline;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.List;

/**
 * Maintains the related artists list.
 */
public final class RelatedArtistsOutline extends CompositeOutline
    implements CommentPageListener {
  private final ArtistListAdapter relatedArtistsAdapter;
  private final PagingAdapter pagingAdapter;
  private final StatusViewHolder buttonStatusOutline;
  private final CompositeOutline bodyOutline;
  private final String noArtistsMessage;

  public RelatedArtistsOutline(Activity activity,
		  PagingAdapter pagingAdapter,
		  HeaderAdapter headerAdapter,
          CompositeOutline bodyOutline,
          StatusViewHolder buttonStatusOutline) {
    super(headerAdapter, bodyOutline, WatchPagePresenter.createSectionSeparator(activity.getLayoutInflater()));

    this.pagingAdapter = Preconditions.checkNotNull(
            pagingAdapter, "pagingAdapter cannot be null");
    // The paging adapter must wrap an ArtistListAdapter or this cast throws. Items added to that
    // inner adapter are the ones the paging adapter pages through.
    relatedArtistsAdapter = (ArtistListAdapter) pagingAdapter.getAdapter();
    this.buttonStatusOutline =
        Preconditions.checkNotNull(buttonStatusOutline, "buttonStatusOutline cannot be null");
    this.buttonStatusOutline.setListener(this);

    this.bodyOutline =
        Preconditions.checkNotNull(bodyOutline, "bodyOutline cannot be null");

    Resources res = activity.getResources();
    noArtistsMessage = res.getString(R.string.no_related_artists);
  }

  /**
   * Replaces the displayed related artists.
   */
  public void setArtists(List artistList) {
    relatedArtistsAdapter.clear();

    if (artistList.isEmpty()) {
      buttonStatusOutline.showMessage(noArtistsMessage, false);
    } else {
      // Every element must be an ArtistBundle.Related, or the loop throws ClassCastException when
      // it reaches that element.
      for (ArtistBundle.Related artist : (List<ArtistBundle.Related>) artistList) {
        relatedArtistsAdapter.add(artist);
      }
    }

    buttonStatusOutline.showButton();
  }

  @Override
  public void refresh() {
    pagingAdapter.showNextPage();
    // Once the last page is revealed, the load-more button is hidden, so it cannot ask for a page
    // that doesn't exist.
    if (!pagingAdapter.hasMorePages()) {
      buttonStatusOutline.setVisible(false);
    }
    notifyDataSetChanged();
  }

  /**
   * {@inheritDoc}
   * <p/>
   * No item of this outline can be selected.
   */
  @Override
  public boolean canSelect(int position) {
    return false;
  }

  @Override
  public void onPause() {
    // nothing
  }

  /**
   * Shows or hides the body section of this outline.
   */
  public void setBodyVisible(boolean visible) {
    bodyOutline.setVisible(visible);
  }
}
