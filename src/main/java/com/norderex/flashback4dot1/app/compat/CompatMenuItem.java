/*
 * Holds the state of one menu item for CompatMenu: ids and order fixed at construction, plus a
 * title, condensed title, icon, and enabled and visible flags that can change. The icon is given
 * as a drawable or a resource id and is loaded lazily by getIcon. Checking, shortcuts, intents,
 * action views, providers and submenus are not kept. Their setters return this unchanged and their
 * getters return null, false or Character.MIN_VALUE.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public final class CompatMenuItem implements MenuItem {

    /**
     * Used only to load the icon drawable and title strings from resources.
     */
    private final Context context;
    private CharSequence title;
    private CharSequence titleCondensed;
    private Drawable icon;
    /**
     * Resource id used while icon is null; 0 means no resource.
     */
    private int iconResId;
    private final int itemId;
    private final int groupId;
    private final int order;
    private boolean enabled;
    private boolean visible;

    /**
     * New items start enabled and visible, with no icon and no condensed title.
     */
    public CompatMenuItem(Context context, int groupId, int itemId, int order,
            CharSequence title) {
        this.context = context;
        this.itemId = itemId;
        this.groupId = groupId;
        this.order = order;
        this.title = title;
        enabled = true;
        visible = true;
        iconResId = 0;
    }

    @Override
    public final boolean collapseActionView() {
        return false;
    }

    @Override
    public final boolean expandActionView() {
        return false;
    }
    
    @Override
    public final int getGroupId() {
        return groupId;
    }
    
    /**
     * A set drawable wins; otherwise a non-zero resource id is loaded once and cached in icon, so
     * later calls return the same drawable. With neither set it returns null.
     */
    @Override
    public final Drawable getIcon() {
        if (icon != null) {
            return icon;
        }
        if (iconResId != 0) {
			icon = context.getResources().getDrawable(iconResId);
			return icon;
		}
        return null;
    }
    
    @Override
    public final int getItemId() {
        return itemId;
    }
    
    @Override
    public final Intent getIntent() {
        return null;
    }
    
    @Override
    public final ContextMenu.ContextMenuInfo getMenuInfo() {
        return null;
    }
    
    @Override
    public final int getOrder() {
        return order;
    }
    
    @Override
    public final CharSequence getTitle() {
        return title;
    }
    
    @Override
    public final CharSequence getTitleCondensed() {
        // Null until setTitleCondensed runs; it does not fall back to the full title.
        return titleCondensed;
    }
    
    @Override
    public final boolean hasSubMenu() {
        return false;
    }
    
    @Override
    public final boolean isActionViewExpanded() {
        return false;
    }
    
    @Override
    public final boolean isCheckable() {
        return false;
    }
    
    @Override
    public final boolean isChecked() {
        return false;
    }
    
    @Override
    public final boolean isEnabled() {
        return enabled;
    }
    
    @Override
    public final boolean isVisible() {
        return visible;
    }
    
    /**
     * Returns this without storing the provider, like the other no-op setters below, so chained
     * calls keep working on this item.
     */
    @Override
    public final MenuItem setActionProvider(ActionProvider actionProvider) {
        return this;
    }
    
    @Override
    public final MenuItem setActionView(View view) {
        return this;
    }
    
    @Override
    public final MenuItem setActionView(int resId) {
        return this;
    }
    
    @Override
    public final MenuItem setChecked(boolean checked) {
        return this;
    }
    
    @Override
    public final MenuItem setCheckable(boolean checkable) {
        return this;
    }
    
    @Override
    public final MenuItem setIcon(Drawable icon) {
        // Setting a drawable drops any resource id, so getIcon never swaps it for a resource
        // later.
        this.icon = icon;
        this.iconResId = 0;
        return this;
    }

    @Override
    public final MenuItem setIcon(int resId) {
        // Dropping the cached drawable makes the next getIcon load this resource; passing 0 leaves
        // the item with no icon.
        this.icon = null;
        this.iconResId = resId;
        return this;
    }
    
    @Override
    public final MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    
    @Override
    public final MenuItem setAlphabeticShortcut(char alphaChar) {
        return this;
    }
    
    @Override
    public final MenuItem setIntent(Intent intent) {
        return this;
    }
    
    @Override
    public final MenuItem setNumericShortcut(char numericChar) {
        return this;
    }
    
    @Override
    public final MenuItem setOnActionExpandListener(MenuItem.OnActionExpandListener listener) {
        return this;
    }
    
    @Override
    public final MenuItem setOnMenuItemClickListener(
            MenuItem.OnMenuItemClickListener listener) {
        return this;
    }
    
    @Override
    public final MenuItem setShortcut(
            char numericChar, char alphaChar) {
        return this;
    }
    
    @Override
    public final MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }
    
    @Override
    public final MenuItem setTitle(int resId) {
        // The string is looked up now and stored as plain text.
        title = context.getResources()
                .getString(resId);
        return this;
    }
    
    @Override
    public final MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        return this;
    }
    
    @Override
    public final MenuItem setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    public final ActionProvider getActionProvider() {
        return null;
    }

    @Override
    public final View getActionView() {
        // Always null, since setActionView stores nothing.
        return null;
    }

    @Override
    public final char getAlphabeticShortcut() {
        return Character.MIN_VALUE;
    }

    @Override
    public final char getNumericShortcut() {
        return Character.MIN_VALUE;
    }

    @Override
    public final SubMenu getSubMenu() {
        return null;
    }

    @Override
    public final void setShowAsAction(int showAsAction) {}
    
	@Override
	public final MenuItem setShowAsActionFlags(int actionEnum) {
    	return this;
    }
}
