/*
 * A fixed drawer row whose text and icon are set once in the constructor; getView only rebinds it
 * to its target.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;

final class TextGuideItem extends BaseGuideItem {
	private final String target;

	public TextGuideItem(GuideLayer owner, String target, int titleRes, int iconRes) {
		super(owner);
		this.target = target;

		title.setText(titleRes);
		thumbnail.setImageResource(iconRes);
	}
	public final View getView(int type) {
		GuideLayer.bindDrawerItem(owner, view, title, target);
		return view;
	}
}
