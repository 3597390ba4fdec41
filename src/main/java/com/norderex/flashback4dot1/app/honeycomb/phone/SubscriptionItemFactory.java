/*
 * Builds a SubscriptionItem around each view passed to createRenderer. All of them share the same
 * GuideLayer owner for data access and drawer binding.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.app.adapter.AbstractRendererFactory;
import com.norderex.flashback4dot1.app.adapter.ItemBinder;

final class SubscriptionItemFactory extends AbstractRendererFactory {
	final GuideLayer owner;

	SubscriptionItemFactory(GuideLayer owner) {
		super();
		this.owner = owner;
	}

	public final ItemBinder createRenderer(View view, ViewGroup parent) {
		return new SubscriptionItem(owner, view);
	}
}
