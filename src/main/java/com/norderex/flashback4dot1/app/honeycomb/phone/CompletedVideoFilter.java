/*
 * Accepts live events whose status is COMPLETED and whose video duration is nonzero. A completed
 * event with zero duration is rejected.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import com.norderex.flashback4dot1.core.model.LiveEvent;
import com.norderex.flashback4dot1.core.utils.Predicate;

final class CompletedVideoFilter implements Predicate {
		final LiveActivity activity;

		CompletedVideoFilter(LiveActivity activity) {
			this.activity = activity;
		}
		public final boolean apply(Object object) {
			LiveEvent liveEvent = (LiveEvent) object;
			return (liveEvent.status == LiveEvent.Status.COMPLETED) &&
			(liveEvent.video.duration != 0);
		}
	}
