/*
 * A section header in the drawer that cannot be clicked. Its view is inflated once and given its
 * text and an all-caps transformation. getView returns that same view for every position.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.ListItem;
import com.norderex.flashback4dot1.app.ui.AllCapsTransformationMethod;

final class LabelItem implements ListItem {
	final GuideLayer owner;
	private final View view;

	public LabelItem(GuideLayer owner, int labelId) {
		this.owner = owner;
		this.view = owner.inflater.inflate(R.layout.guide_label, null);
		TextView titleView = (TextView) this.view.findViewById(R.id.title);
		titleView.setText(labelId);
		titleView.setTransformationMethod(new AllCapsTransformationMethod(owner.context));
	}
	public final View getView(int position) {
		return this.view;
	}
	public final boolean isEnabled() {
		return false;
	}
}
