/*
 * Shared base for fixed drawer rows. It inflates the guide item layout, finds its thumbnail and
 * title, and applies the owner's typeface. Subclasses fill and bind these views in getView, and
 * every such row reports itself enabled.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ListItem;

abstract class BaseGuideItem implements ListItem {
	final GuideLayer owner;
	protected final ImageView thumbnail;
	protected final TextView title;
	protected final View view;

	public BaseGuideItem(GuideLayer owner) {
		this.owner = owner;
		this.view = owner.inflater.inflate(R.layout.guide_item, null);
		this.thumbnail = ((ImageView) this.view.findViewById(R.id.thumbnail));
		this.title = ((TextView) this.view.findViewById(R.id.title));
		this.title.setTypeface(owner.fontProvider.getTypeface());
	}
	public final boolean isEnabled() {
		return true;
	}
}
