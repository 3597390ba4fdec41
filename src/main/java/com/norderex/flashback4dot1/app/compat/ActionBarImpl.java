/*
 * Builds an action bar from views that are already in the activity layout, styled from the
 * SupportActionBar and SupportActionItem theme attributes. The constructor finds the bar views,
 * applies the styles, and places the content view either at the top or below the bar, as the host
 * asks. Menus come in through attachMenu, which links each item back to this bar. They also come
 * in through populateMenu, which picks the items for the bar and rebuilds their buttons in
 * rebuildActionItems. getOverflowItems applies the same selection rules to list the items left
 * out. setDisplayOptions keeps a bitmask that controls whether the up arrow, the title and the
 * custom view container are visible.
 */
package com.norderex.flashback4dot1.app.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.AppStyleables;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.ui.AllCapsTransformationMethod;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * Action bar built from the action_bar views of the activity layout.
 */
public final class ActionBarImpl extends SupportActionBar implements ActionBarCallbacks {
	/**
	 * Package-visible so UpClickListener can reach the host activity's callbacks.
	 */
	final Activity activity;

	private final ViewGroup actionBarView;
	private final ViewGroup actionItemsView;
	private final View upButton;
	private final ImageView upArrowView;
	private final ImageView logoView;
	private final TextView titleView;
	private final TextView subtitleView;
	private final int itemPaddingLeft;
	private final int itemPaddingRight;
	private final int itemPaddingTop;
	private final int itemPaddingBottom;
	private final int itemBackgroundResId;
	private final int itemTextSize;
	private final int itemTextColor;
	/**
	 * Items chosen by the last populateMenu call, in menu order; rebuildActionItems draws exactly
	 * these.
	 */
	private List visibleItems;
	private List overflowItems;
	private final FrameLayout customViewContainer;

	private View customView;
	/**
	 * ActionBar.DISPLAY_* flags now in effect; it starts at 0, and the up arrow, title and custom
	 * container keep their layout visibility until setDisplayOptions first runs.
	 */
	private int displayOptions;

	/**
	 * Preconditions: activity is non-null, implements ActionBarHost, and its window already holds
	 * the action_bar views, or the checks throw. The content view named by getContentViewId must
	 * sit in a RelativeLayout, because its params are cast to RelativeLayout.LayoutParams.
	 */
	public ActionBarImpl(Activity activity) {
		this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
		Preconditions.checkArgument(activity instanceof ActionBarHost,
				"activity must implement ActionBarHost interface");

		// Looked up through the decor view, so the layout must be set on the window before this
		// constructor runs; if the view is missing, the check below fails.
		actionBarView = (ViewGroup) activity.getWindow().getDecorView().findViewById(R.id.action_bar);
		Preconditions.checkState(actionBarView != null, "cannot find action_bar view");

		actionItemsView = (ViewGroup) actionBarView.findViewById(R.id.action_items);
		upButton = actionBarView.findViewById(R.id.up_button);

		// The bar starts visible whatever visibility the layout gave it.
		actionBarView.setVisibility(View.VISIBLE);

		upButton.setOnClickListener(new UpClickListener(this));

		upArrowView = (ImageView) actionBarView.findViewById(R.id.up_arrow);
		logoView = (ImageView) actionBarView.findViewById(R.id.logo);
		titleView = (TextView) actionBarView.findViewById(R.id.title);
		subtitleView = (TextView) actionBarView.findViewById(R.id.subtitle);

		TypedArray a = activity.obtainStyledAttributes(R.style.SupportActionBar,
				AppStyleables.SUPPORT_ACTION_BAR);
		// Height is 0 when the style lacks the attribute; the new RelativeLayout params replace
		// any rules the bar had in the layout.
		int actionBarHeight = (int) a.getDimension(R.styleable.SupportActionBar_supportBarHeight, 0);
		actionBarView.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight));

		logoView.setImageResource(a.getResourceId(
				R.styleable.SupportActionBar_supportBarLogo,
				R.drawable.ic_logo_wide));

		actionBarView.setBackgroundResource(a.getResourceId(
				R.styleable.SupportActionBar_supportBarBackground,
				R.color.black));

		// Fallback size for both title and subtitle when the style sets none.
		float defSize = activity.getResources().getDimension(R.dimen.medium_font_size);

		// getDimension yields pixels while TextView.setTextSize(float) reads scaled pixels, hence
		// the conversion through Util.pxToSp.
		titleView.setTextSize(Util.pxToSp(a.getDimension(
				R.styleable.SupportActionBar_supportBarTitleTextSize,
				defSize),
				activity.getResources()));

		titleView.setTextColor(a.getColor(
				R.styleable.SupportActionBar_supportBarTitleTextColor,
				activity.getResources().getColor(R.color.white)));

		titleView.setTypeface(titleView.getTypeface(),
				a.getInteger(
						R.styleable.SupportActionBar_supportBarTitleTextStyle,
						Typeface.NORMAL));

		subtitleView.setTextSize(Util.pxToSp(a.getDimension(
				R.styleable.SupportActionBar_supportBarSubtitleTextSize,
				defSize),
				activity.getResources()));

		subtitleView.setTextColor(a.getColor(
				R.styleable.SupportActionBar_supportBarSubtitleTextColor,
				activity.getResources().getColor(R.color.ics_grey)));

		subtitleView.setTypeface(titleView.getTypeface(),
				a.getInteger(
						R.styleable.SupportActionBar_supportBarSubtitleTextStyle,
						Typeface.NORMAL));

		// Recycled before the variable is reused for the item style; a recycled TypedArray must
		// not be read again.
		a.recycle();

		a = activity.obtainStyledAttributes(R.style.SupportActionItem,
				AppStyleables.SUPPORT_ACTION_ITEM);

		// Item padding, text size and colour are read once here and applied to every button
		// rebuildActionItems creates.
		itemPaddingLeft = (int) a.getDimension(R.styleable.SupportActionItem_supportItemPaddingLeft, 0);

		itemPaddingRight = (int) a.getDimension(R.styleable.SupportActionItem_supportItemPaddingRight, 0);

		itemPaddingTop = (int) a.getDimension(R.styleable.SupportActionItem_supportItemPaddingTop, 0);

		itemPaddingBottom = (int) a.getDimension(R.styleable.SupportActionItem_supportItemPaddingBottom, 0);

		itemBackgroundResId = a.getResourceId(R.styleable.SupportActionItem_supportItemBackground, -1);

		itemTextSize = (int) a.getDimension(R.styleable.SupportActionItem_supportItemTextSize, 0);

		itemTextColor = a.getColor(R.styleable.SupportActionItem_supportItemTextColor, -1);

		a.recycle();

		visibleItems = new LinkedList();
		overflowItems = new LinkedList();

		// The content view is either aligned to the parent top, sharing the top edge with the bar,
		// or placed below the bar; setLayoutParams makes the added rule take effect.
		View contentView = activity.findViewById(((ActionBarHost) activity).getContentViewId());
		RelativeLayout.LayoutParams contentLp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();

		if (((ActionBarHost) activity).isActionBarAtTop()) {
			contentLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		} else {
			contentLp.addRule(RelativeLayout.BELOW, R.id.action_bar);
		}

		contentView.setLayoutParams(contentLp);
		// Searched in the whole activity, not inside the bar view.
		customViewContainer = (FrameLayout) activity.findViewById(R.id.custom_view_container);
	}

	/**
	 * Calls the host's onHomeClicked, while the up button's listener calls onUpClicked instead.
	 */
	@Override
	public final void onNavigateUp() {
		((ActionBarHost) activity).onHomeClicked();
	}

	@Override
	public final void addVisibilityListener(VisibilityListener listener) {
	}

	@Override
	public final void removeVisibilityListener(VisibilityListener listener) {
	}

	@Override
	public final void setCustomView(View view, LayoutParams layoutParams) {
		// Clearing first keeps at most one custom view in the container; a null view just empties
		// it.
		customViewContainer.removeAllViews();
		if (view != null) {
			customViewContainer.addView(view, layoutParams);
		}
		customView = view;
	}

	@Override
	public final void setCustomView(View view) {
		// The view must not be null here because its params are read; clearing with null goes
		// through the two-argument form. Existing params are copied into a new LayoutParams, else
		// the view gets wrap-content width and match-parent height.
		setCustomView(view, view.getLayoutParams() != null ? new LayoutParams(view.getLayoutParams()) :
			new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public final void setDisplayShowCustomEnabled(boolean enabled) {
		// Only the DISPLAY_SHOW_CUSTOM bit changes.
		setDisplayOptions(enabled ? ActionBar.DISPLAY_SHOW_CUSTOM : 0, ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	@Override
	public final void setTitle(int resId) {
		titleView.setText(resId);
	}

	@Override
	public final void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	@Override
	public final void setDisplayOptions(int options, int mask) {
		// Only bits inside mask take their value from options; the others keep their old value.
		// For example, with HOME_AS_UP and SHOW_TITLE set, options 0 and mask SHOW_CUSTOM clear
		// only SHOW_CUSTOM and leave both others set.
		displayOptions = options & mask | displayOptions & ~mask;
		if ((displayOptions & ActionBar.DISPLAY_HOME_AS_UP) != 0) {
			upArrowView.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the arrow's space in the layout, whereas the title and custom
			// container below use GONE and give theirs up.
			upArrowView.setVisibility(View.INVISIBLE);
		}

		if ((displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
			titleView.setVisibility(View.VISIBLE);
		} else {
			titleView.setVisibility(View.GONE);
		}

		if ((displayOptions & ActionBar.DISPLAY_SHOW_CUSTOM) != 0) {
			customViewContainer.setVisibility(View.VISIBLE);
		} else {
			customViewContainer.setVisibility(View.GONE);
		}
	}

	@Override
	public final void setNavigationMode(int mode) {
	}

	@Override
	public final void setBackgroundDrawable(Drawable d) {
		// The background is read back from the view after it is set, so the tile check runs on
		// whatever drawable the view now holds; a null d clears the background and skips the
		// check.
		actionBarView.setBackgroundDrawable(d);
		d = actionBarView.getBackground();
		if (d instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) d;
			if (bitmapDrawable.getTileModeX() == Shader.TileMode.REPEAT &&
					bitmapDrawable.getTileModeY() == Shader.TileMode.REPEAT) {
				bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			}
		}
	}

	@Override
	public final void hide() {
		// isShowing counts only VISIBLE, so an INVISIBLE bar reports false.
		actionBarView.setVisibility(View.GONE);
	}

	@Override
	public final void show() {
		actionBarView.setVisibility(View.VISIBLE);
	}

	@Override
	public final boolean isShowing() {
		// show and hide switch between VISIBLE and GONE, so this reflects whichever of them ran
		// last unless something else changes the view.
		return actionBarView.getVisibility() == View.VISIBLE;
	}

	@Override
	public final boolean attachMenu(MenuWrapper menuToAttach) {
		// Every item of the menu must be a CompatActionMenuItem, or the cast throws
		// ClassCastException; each is linked to this bar before the superclass handles the menu.
		for (int i = 0; i < menuToAttach.size(); i++) {
			((CompatActionMenuItem) menuToAttach.getItem(i)).setActionBar(this);
		}
		return super.attachMenu(menuToAttach);
	}

	/**
	 * Shows the items of the given {@link MenuWrapper} that fit in the action bar.
	 * 
	 * @param menu
	 *            The menu to take the items from.
	 * @return Always true.
	 */
	@Override
	public final boolean populateMenu(MenuWrapper menu) {
		List<ActionMenuItem> visible = new LinkedList();

		// The limit is 5 in landscape and 3 otherwise.
		int maxVisibleItems = getMaxVisibleItems(activity);
		int visibleCount = 0;
		// The first pass counts visible SHOW_AS_ACTION_ALWAYS items so they claim slots before any
		// IF_ROOM item; ALWAYS items are never dropped, even when they alone pass the limit.
		for (int i = 0; i < menu.size(); i++) {
			ActionMenuItem item = menu.getItem(i);
			if (item.isVisible() && (item.getShowAsAction() &
					MenuItem.SHOW_AS_ACTION_ALWAYS) != 0) {
				visibleCount++;
			}
		}

		// The second pass keeps menu order. Example in portrait, limit 3: with two ALWAYS items
		// and three IF_ROOM items the count starts at 2. The first IF_ROOM item is added and
		// raises the count to 3, and the other two are left out. Items with neither flag never
		// reach the bar.
		for (int i = 0; i < menu.size(); i++) {
			ActionMenuItem item = menu.getItem(i);
			if (!item.isVisible()) {
				continue;
			}

			if ((item.getShowAsAction() &
					MenuItem.SHOW_AS_ACTION_ALWAYS) != 0) {
				visible.add(item);
			} else if ((item.getShowAsAction() &
					MenuItem.SHOW_AS_ACTION_IF_ROOM) != 0 &&
					visibleCount < maxVisibleItems) {
				visible.add(item);
				visibleCount++;
			}
		}
		// Replaced rather than merged, so the bar reflects only the menu passed in this call.
		visibleItems = visible;

		rebuildActionItems();
		return true;
	}

	/**
	 * Orientation is read on each call, so after rotation the next populate uses the new limit.
	 */
	private static int getMaxVisibleItems(Context context) {
		return context.getResources().getConfiguration().orientation ==
				Configuration.ORIENTATION_LANDSCAPE ? 5 : 3;
	}

	/**
	 * Repeats populateMenu's two passes to return the items it leaves out: visible IF_ROOM items
	 * past the limit plus visible items with neither flag. Hidden items are in neither list. In
	 * the portrait example above, the overflow holds the last two IF_ROOM items. Both methods must
	 * keep the same rules, or an item could appear twice or nowhere.
	 */
	protected static List getOverflowItems(Context context, MenuWrapper menu) {
		List<ActionMenuItem> overflow = new LinkedList();
		int maxVisibleItems = getMaxVisibleItems(context);
		int visibleCount = 0;
		for (int i = 0; i < menu.size(); i++) {
			ActionMenuItem item = menu.getItem(i);
			if (item.isVisible() && (item.getShowAsAction() &
					MenuItem.SHOW_AS_ACTION_ALWAYS) != 0) {
				visibleCount++;
			}
		}

		for (int i = 0; i < menu.size(); i++) {
			ActionMenuItem item = menu.getItem(i);
			if (!item.isVisible()) {
				continue;
			}

			if ((item.getShowAsAction() &
					MenuItem.SHOW_AS_ACTION_ALWAYS) != 0) {
				// already counted in the first pass
			} else if ((item.getShowAsAction() &
					MenuItem.SHOW_AS_ACTION_IF_ROOM) != 0) {
				if (visibleCount < maxVisibleItems) {
					visibleCount++;
				} else {
					overflow.add(item);
				}
			} else {
				overflow.add(item);
			}
		}
		return overflow;
	}

	private void rebuildActionItems() {

		// Clearing first also detaches custom action views from the previous build, so adding them
		// again does not fail because the view already has a parent.
		actionItemsView.removeAllViews();

		for (ActionMenuItem item : (List<ActionMenuItem>) visibleItems) {

			View actionView;
			ViewGroup.LayoutParams lp;

			// A custom action view is added as it is, with no background, padding or click
			// listener from this bar.
			if (item.getActionView() != null) { // has CUSTOM action view, use it
				actionView = item.getActionView();
				lp = actionView.getLayoutParams();
				if (lp == null) {
					lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}

			} else {
				// Items flagged SHOW_AS_ACTION_WITH_TEXT become all-caps text buttons; all other
				// items become icon buttons.
				if ((item.getShowAsAction() & MenuItem.SHOW_AS_ACTION_WITH_TEXT) != 0) {
					// text button
					TextView textView = new TextView(activity);
					actionView = textView;
					textView.setText(item.getTitle());
					textView.setGravity(Gravity.CENTER_VERTICAL);
					textView.setTextSize(Util.pxToSp(itemTextSize, activity.getResources()));
					textView.setTextColor(itemTextColor);
					textView.setTransformationMethod(new AllCapsTransformationMethod(activity));
				} else {
					// image button
					ImageButton imgButton = new ImageButton(activity);
					actionView = imgButton;
					imgButton.setImageDrawable(item.getIcon());
				}

				lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);

				// Every generated button gets the same background and padding, and a listener that
				// dispatches its item to the activity.
				actionView.setBackgroundResource(itemBackgroundResId);
				actionView.setPadding(itemPaddingLeft, itemPaddingTop,
						itemPaddingRight, itemPaddingBottom);
				actionView.setOnClickListener(new MenuItemClickListener(activity, item));
			}

			actionItemsView.addView(actionView, lp);
		}
	}
}
