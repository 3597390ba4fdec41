/*
 * Implements Menu with a list of CompatMenuItem objects kept sorted by their order value. Each add
 * overload creates an item, places it with insertSorted and returns it; findItem, removeItem and
 * getItem read the same list. Submenus, intent options, group settings and shortcuts are not kept:
 * those methods do nothing or return null, 0 or false.
 */
package com.norderex.flashback4dot1.app.compat;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Compat variant of {@link android.view.Menu}.
 * 
 */
public final class CompatMenu implements Menu {
    /**
     * Resolves string resources for the int overloads and is handed to each new item.
     */
    private final Context context;
    private final List items;

    public CompatMenu(Context context) {
    	this.context = Preconditions.checkNotNull(context, "context cannot be null");
        items = new LinkedList();
    }

    @Override
    public final MenuItem add(CharSequence title) {
		// Group, id and order are all 0, so such items share id 0 and findItem(0) returns the
		// first of them.
		CompatMenuItem item = new CompatMenuItem(context, 0, 0, 0, title);
		insertSorted(item);
        return item;
    }

    @Override
    public final MenuItem add(int resId) {
        return add(0, 0, 0, context.getResources().getString(resId));
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order,
            CharSequence title) {
        CompatMenuItem item = new CompatMenuItem(
                context, groupId, itemId, order, title);
        insertSorted(item);
        return item;
    }

    /**
     * Scans from the end and inserts right after the last item whose order is not greater, so
     * items with equal order keep insertion order. Example: with orders 0, 2, 2, 5 and a new item
     * of order 2, index 3 (order 5) is skipped and index 2 matches. The item goes to index 3,
     * giving 0, 2, 2, 2, 5. On an empty list the loop does not run and the item is appended.
     */
    private void insertSorted(CompatMenuItem item) {
        int order = item.getOrder();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (((CompatMenuItem) items.get(i)).getOrder() <= order) {
                items.add(i + 1, item);
                return;
            }
        }
        items.add(item);
    }

    @Override
    public final MenuItem add(int groupId, int itemId, int order,
            int resId) {
        return add(groupId, itemId, order, context.getResources().getString(resId));
    }

    @Override
    public final int addIntentOptions(int groupId, int itemId, int order,
            ComponentName caller, Intent[] intents, Intent intent,
            int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    @Override
    public final SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int resId) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId,
            int order, CharSequence title) {
        return null;
    }

    @Override
    public final SubMenu addSubMenu(int groupId, int itemId,
            int order, int resId) {
        return null;
    }

    @Override
    public final void clear() {
        items.clear();
    }

    @Override
    public final void close() {
    }

    @Override
    public final MenuItem findItem(int itemId) {
        // Returns the first item in list order with the id; later items with the same id cannot be
        // found here.
        for (Iterator iter = items.iterator(); iter.hasNext(); ) {
            CompatMenuItem item = (CompatMenuItem) iter.next();
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    @Override
    public final MenuItem getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1, as
        // LinkedList.get does.
        return (MenuItem) items.get(index);
    }

    @Override
    public final boolean hasVisibleItems() {
        return true;
    }

    @Override
    public final boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public final boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public final boolean performShortcut(int keyCode, KeyEvent event,
            int flags) {
        return false;
    }

    @Override
    public final void removeGroup(int groupId) {
    }

    @Override
    public final void removeItem(int itemId) {
        // Removes only the first item with that id; an unknown id is ignored.
        MenuItem item = findItem(itemId);
        if (item != null) {
            items.remove(item);
        }
    }

    @Override
    public final void setGroupCheckable(int group,
            boolean checkable, boolean exclusive) {
    }

    @Override
    public final void setGroupEnabled(int group, boolean enabled) {
    }

    @Override
    public final void setGroupVisible(int group, boolean visible) {
    }

    @Override
    public final void setQwertyMode(boolean isQwerty) {
    }

    @Override
    public final int size() {
        return items.size();
    }
}
