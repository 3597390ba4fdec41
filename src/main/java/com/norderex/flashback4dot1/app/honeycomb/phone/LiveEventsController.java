/*
 * Paged event list for the live tab. It overrides accept to defer to the predicate passed in by
 * LiveEventsTab, such as a live-now or completed filter.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;

import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.core.utils.Predicate;

final class LiveEventsController extends BaseEventList {
	final Predicate filter;
	final LiveEventsTab owner;

	LiveEventsController(LiveEventsTab owner, Activity activity, CustomListView listView, EventAdapter adapter,
			AsyncRequestQueue requestQueue, ErrorHelper errorHelper, Predicate filter) {
		super(activity, listView, adapter, requestQueue, errorHelper);
		this.owner = owner;
		this.filter = filter;
	}
	public final boolean accept(Object val) {
		// A value that is not a LiveEvent throws ClassCastException here before it reaches the
		// predicate.
		return (filter.apply((LiveEvent) val));
	}
}
