package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.utils.Predicate;

/**
 * Keeps only events that are live now; each value must be a LiveEvent.
 */
final class LiveNowFilter implements Predicate {
	final LiveActivity activity;

	LiveNowFilter(LiveActivity activity) {
		this.activity = activity;
	}
	public final boolean apply(Object value) {
		LiveEvent liveEvent = (LiveEvent) value;
		return (liveEvent.isLiveNow());
	}
}
