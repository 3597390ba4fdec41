/*
 * Pairs a platform Menu with one ActionMenuItem wrapper per item, held in itemsById keyed by item
 * id. wrapItem picks the wrapper class by SDK level, so callers use one type on every version. The
 * add methods add to the underlying menu and then wrap the new item. Lookups ask the menu first,
 * then map the found item's id to its wrapper. Other methods forward to the menu unchanged.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a {@link Menu} and keeps a version-specific {@link ActionMenuItem}
 * for each of its {@link android.view.MenuItem}s.
 * 
 */
public final class MenuWrapper {
	
	final Menu menu;
	private final Context context;
	/**
	 * Package-visible map from item id to wrapper; only removeItem takes entries out, so clear and
	 * removeGroup leave theirs behind.
	 */
	Map itemsById;
	
	public MenuWrapper(Context context, Menu menu) {
		this.context = Preconditions.checkNotNull(context, "context cannot be null");
		this.menu = Preconditions.checkNotNull(menu, "target cannot be null");
		itemsById = new HashMap();
		// Null items are skipped; items with the same id share one map entry, holding the last
		// wrapper made.
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item != null) {
				itemsById.put(item.getItemId(), wrapItem(item));
			}
		}
	}
	
	/**
	 * API 14 and up get IcsMenuItemWrapper, 11 to 13 HoneycombMenuItemWrapper, and older versions
	 * CompatActionMenuItem. The wrapper is stored under the item's id and replaces any earlier
	 * wrapper with that id.
	 */
	ActionMenuItem wrapItem(MenuItem menuItem) {
		ActionMenuItem mi = null;
		if (Util.getSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// use ICS API
			mi = new IcsMenuItemWrapper(context, menuItem);
		} else if (Util.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
			// use Honeycomb API
			mi = new HoneycombMenuItemWrapper(context, menuItem);
		} else {
			// pre-Honeycomb
			mi = new CompatActionMenuItem(context, menuItem);
		}
		itemsById.put(menuItem.getItemId(), mi);
		return mi;
	}

	public final ActionMenuItem addItem(CharSequence title) {
		return wrapItem(menu.add(title));
	}

	public final ActionMenuItem addItem(int titleRes) {
		return wrapItem(menu.add(titleRes));
	}

	public final ActionMenuItem addItem(int groupId, int itemId, int order, CharSequence title) {
		return wrapItem(menu.add(groupId, itemId, order, title));
	}

	public final ActionMenuItem addItem(int groupId, int itemId, int order,
			int titleRes) {
		return wrapItem(menu.add(groupId, itemId, order, titleRes));
	}

    public final int addIntentOptions(int groupId, int itemId, int order,
            ComponentName caller, Intent[] specifics, Intent intent,
            int flags, MenuItem[] outSpecificItems) {
        return menu.addIntentOptions(groupId, itemId, order, caller, specifics,
        		intent, flags, outSpecificItems);
    }

	/**
	 * Each submenu is wrapped in a SubMenuWrapper built with this wrapper and the platform
	 * submenu.
	 */
	public final SubMenu addSubMenu(CharSequence title) {
		return new SubMenuWrapper(this, menu.addSubMenu(title));
	}

	public final SubMenu addSubMenu(int titleRes) {
		return new SubMenuWrapper(this, menu.addSubMenu(titleRes));
	}

	public final SubMenu addSubMenu(int groupId, int itemId, int order,
			CharSequence title) {
		return new SubMenuWrapper(this,
				menu.addSubMenu(groupId, itemId, order, title));
	}

	public final SubMenu addSubMenu(int groupId, int itemId, int order,
			int titleRes) {
		return new SubMenuWrapper(this,
				menu.addSubMenu(groupId, itemId, order, titleRes));
	}

	public final void clear() {
		menu.clear();
	}

	public final void close() {
		menu.close();
	}

	public final ActionMenuItem findItem(int id) {
        // Asking the menu first means ids dropped by clear or removeGroup return null, even though
        // their map entries remain.
        return menu.findItem(id) == null ? null :
        	(ActionMenuItem) itemsById.get(id);
	}

	public final ActionMenuItem getItem(int index) {
        MenuItem item = menu.getItem(index);
        // A null item from the menu gives null; otherwise the wrapper stored under that item's id,
        // which for a shared id is the last one wrapped.
        return (item == null ? null : (ActionMenuItem)
        		itemsById.get(item.getItemId()));
	}

	public final boolean hasVisibleItems() {
		return menu.hasVisibleItems();
	}

	public final boolean isShortcutKey(int keyCode, KeyEvent event) {
		return menu.isShortcutKey(keyCode, event);
	}

	public final boolean performIdentifierAction(int id, int flags) {
		return menu.performIdentifierAction(id, flags);
	}

	public final boolean performShortcut(int keyCode, KeyEvent event,
			int flags) {
		return menu.performShortcut(keyCode, event, flags);
	}

	public final void removeGroup(int groupId) {
		menu.removeGroup(groupId);
	}

	public final void removeItem(int id) {
		// Removing from both the menu and the map keeps the two in step.
		menu.removeItem(id);
		itemsById.remove(id);
	}

	public final void setGroupCheckable(int group, boolean checkable,
			boolean exclusive) {
		menu.setGroupCheckable(group, checkable, exclusive);
	}

	public final void setGroupEnabled(int group, boolean enabled) {
		menu.setGroupEnabled(group, enabled);
	}

	public final void setGroupVisible(int group, boolean visible) {
		menu.setGroupVisible(group, visible);
	}

	public final void setQwertyMode(boolean isQwerty) {
		menu.setQwertyMode(isQwerty);
	}

	public final int size() {
		return menu.size();
	}
}
