/*
 * A drawer row whose text and icon come from resource ids. getView sets them and the normal drawer
 * background, then binds the row to channelTitle as its target.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.view.View;

import com.norderex.flashback4dot1.R;

final class IconTextGuideItem extends BaseGuideItem {
	private final int iconRes;
	private final String channelTitle;
	private final int titleRes;

	public IconTextGuideItem(GuideLayer owner, String channelTitle, int titleRes, int iconRes) {
		super(owner);
		this.channelTitle = channelTitle;
		this.titleRes = titleRes;
		this.iconRes = iconRes;
	}
	public final View getView(int position) {
		this.title.setText(this.titleRes);
		this.thumbnail.setImageResource(this.iconRes);
		this.view.setBackgroundResource(R.drawable.bg_drawer_normal);
		GuideLayer.bindDrawerItem(this.owner, this.view, this.title, this.channelTitle);
		return this.view;
	}
}
