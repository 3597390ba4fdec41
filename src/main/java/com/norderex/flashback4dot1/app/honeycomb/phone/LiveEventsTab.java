/*
 * A tab page showing live events in a grid. The constructor wraps a composite adapter of live
 * event renderers in a clickable grid adapter with row padding and a column count. It then hands
 * that grid to a paged controller, which loads requests and filters items with the given
 * predicate. loadRequest feeds one request to the controller. Configuration changes recompute the
 * columns, and a click on an item opens its video with the stored referrer.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.res.Resources;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.adapter.CompositeListAdapter;
import com.norderex.flashback4dot1.app.adapter.LiveEventRendererFactory;
import com.norderex.flashback4dot1.app.ui.ClickableAdapter;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageClient;
import com.norderex.flashback4dot1.core.loader.Referrer;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.Predicate;
import com.norderex.flashback4dot1.core.utils.Preconditions;

public final class LiveEventsTab extends TabPage implements AdapterView.OnItemClickListener {
	private final CompositeListAdapter adapter;
	private final ClickableAdapter gridLayout;
	private final Navigator navigation;
	private final BaseEventList pagedController;
	private final Referrer referrer;
	private final Resources resources;

	public LiveEventsTab(TabbedActivity activity, int viewId, GDataClient gdataClient, ImageClient imageClient,
			Navigator navigation, Referrer referrer, Predicate filter, ErrorHelper errorHelper) {
		super(activity);

		// Checked at construction, although onItemClick uses navigation and referrer only later,
		// when a click arrives.
		this.navigation = ((Navigator) Preconditions.checkNotNull(navigation, "navigation can't be null"));
		this.referrer = ((Referrer) Preconditions.checkNotNull(referrer, "referrer can't be null"));
		resources = activity.getResources();
		// The view with viewId must be a PagedListView, or this cast throws.
		PagedListView pagedListView = (PagedListView) activity.findViewById(viewId);

		adapter = new CompositeListAdapter(activity, R.layout.live_event_item, new LiveEventRendererFactory(activity, gdataClient, imageClient));
		// The controller and the click listener both use gridLayout rather than the inner adapter,
		// so the padding and columns apply to the list shown.
		gridLayout = new ClickableAdapter(activity, adapter);
		gridLayout.setFirstRowTopPadding(resources.getDimensionPixelSize(R.dimen.detailed_video_item_first_row_top_padding));
		gridLayout.setRowPadding(resources.getDimensionPixelSize(R.dimen.row_padding_left), resources.getDimensionPixelSize(
				R.dimen.row_padding_top), resources.getDimensionPixelSize(R.dimen.row_padding_right), resources.getDimensionPixelSize(
				R.dimen.row_padding_top));
		updateColumns();
		pagedController = new LiveEventsController(this, activity, pagedListView, gridLayout, gdataClient.getRequester(),
errorHelper, filter);
		gridLayout.setOnItemClickListener(this);
	}
	public final void loadRequest(GDataRequest request) {
		// The controller takes an array, so the single request is wrapped in one.
		pagedController.load(new GDataRequest[] {request});
	}
	@Override
	protected final String getTitle() {
		return "yt_live";
	}
	@Override
	protected final void onConfigurationChanged() {
		updateColumns();
	}
	/**
	 * The count is read from resources, which can differ per configuration, so it is reapplied on
	 * each change.
	 */
	private void updateColumns() {
		gridLayout.setNumColumns(resources.getInteger(R.integer.guide_content_num_columns));
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LiveEvent liveEvent;
		// Uses the clicked list's adapter when a parent is given, and falls back to the composite
		// adapter when parent is null.
		Adapter listAdapter = parent != null ? parent.getAdapter() : adapter;
		// Positions at or beyond the count, and null items, open nothing.
		if (position < listAdapter.getCount()) {
			liveEvent = (LiveEvent) listAdapter.getItem(position);
			if (liveEvent != null) {
				// Opens by video id, with false and the referrer supplied at construction.
				this.navigation.openVideo(liveEvent.video.id, false, this.referrer);
			}
		}
	}

}
