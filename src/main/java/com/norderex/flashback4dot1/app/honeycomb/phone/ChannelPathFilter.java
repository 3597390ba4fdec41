/*
 * Matches subscriptions whose channel URI path equals a given URI's path, ignoring case.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.net.Uri;

import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.utils.Predicate;

final class ChannelPathFilter implements Predicate {
		final GuideLayer owner;
		private String path;

		public ChannelPathFilter(GuideLayer owner, Uri uri) {
			this.owner = owner;
			// Lowercased once here, so each apply call only lowercases the candidate's path.
			this.path = uri.getPath().toLowerCase();
		}
		public final boolean apply(Object value) {
			return ((Subscription)value).channelUri.getPath().toLowerCase().equals(path);
		}
	}
