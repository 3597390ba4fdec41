/*
 * Checks that MenuWrapper, filled by CompatMenuInflater from the Menu the platform hands to
 * onCreateOptionsMenu, returns ActionMenuItem wrappers whose state and actions reach the platform
 * MenuItem underneath. setUp builds the activity, forces its options menu to be created, and keeps
 * the wrapper the activity made. Each test then acts on the wrapper and reads the result back from
 * activity.platformMenu, which is the same Menu object. Clicks go from performIdentifierAction on
 * the wrapper to the listener set on the wrapped item.
 */
package com.norderex.flashback4dot1.app.compat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import com.norderex.flashback4dot1.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu wrapper over the platform's own options menu, filled through CompatMenuInflater as the
 * app's screens do: finding items, hiding, showing and disabling them, and their clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuWrapperTest {

  /** Builds its options menu the way the app's screens do. */
  public static class MenuActivity extends Activity {
    /**
     * Kept so the tests can compare the wrapper against the very Menu the platform passed in, not
     * a second menu.
     */
    Menu platformMenu;
    MenuWrapper menu;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
      platformMenu = menu;
      this.menu = new MenuWrapper(this, menu);
      // Inflating into the wrapper rather than the raw menu is what makes findItem return
      // ActionMenuItem wrappers carrying show-as-action flags and action views.
      new CompatMenuInflater(this, getMenuInflater()).inflate(R.menu.menu, this.menu);
      return true;
    }
  }

  private MenuActivity activity;
  private MenuWrapper menu;

  @Before
  public void setUp() {
    activity = Robolectric.setupActivity(MenuActivity.class);
    // invalidateOptionsMenu only posts the rebuild; idling the main looper runs
    // onCreateOptionsMenu, so activity.menu is set before it is read on the next line.
    activity.invalidateOptionsMenu();
    shadowOf(Looper.getMainLooper()).idle();
    menu = activity.menu;
  }

  @Test
  public void findsInflatedItemsAndReportsMissingOnesAbsent() {
    ActionMenuItem search = menu.findItem(R.id.menu_search);
    // assertSame shows the wrapper holds the platform item object itself.
    assertSame(activity.platformMenu.findItem(R.id.menu_search), search.getMenuItem());
    assertEquals(R.id.menu_search, search.getItemId());
    assertEquals(activity.getString(R.string.menu_search), search.getTitle().toString());
    assertTrue(search.getActionView() instanceof SearchView);
    // The expected value is the bitwise OR of both flags, so the wrapper must report the full
    // combined mask, not just one of them.
    assertEquals(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW,
        search.getShowAsAction());
    assertEquals(MenuItem.SHOW_AS_ACTION_NEVER, menu.findItem(R.id.menu_help).getShowAsAction());

    // An id that exists but names no menu item gives null rather than an exception.
    assertNull(menu.findItem(R.id.action_bar));
    // Removing through the wrapper must reach both the wrapper's lookup and the platform menu, as
    // the two asserts after it check.
    menu.removeItem(R.id.menu_upload);
    assertNull(menu.findItem(R.id.menu_upload));
    assertNull(activity.platformMenu.findItem(R.id.menu_upload));
  }

  @Test
  public void hidesShowsAndDisablesPlatformItems() {
    ActionMenuItem route = menu.findItem(R.id.menu_media_route);
    MenuItem platformRoute = activity.platformMenu.findItem(R.id.menu_media_route);
    // The media route item is hidden straight after inflation, so the first setVisible(true) is a
    // real change.
    assertFalse(route.isVisible());

    route.setVisible(true);
    assertTrue(platformRoute.isVisible());
    assertTrue(route.isVisible());
    route.setVisible(false);
    assertFalse(platformRoute.isVisible());

    ActionMenuItem help = menu.findItem(R.id.menu_help);
    help.setEnabled(false);
    assertFalse(activity.platformMenu.findItem(R.id.menu_help).isEnabled());
    // A disabled item is not run: performIdentifierAction returns false and no listener fires.
    assertFalse(menu.performIdentifierAction(R.id.menu_help, 0));
    help.setEnabled(true);
    assertTrue(activity.platformMenu.findItem(R.id.menu_help).isEnabled());
  }

  @Test
  public void clickListenerGetsTheWrappedItem() {
    // A one-element array lets the anonymous listener record the item, because captured locals
    // must be effectively final.
    final ActionMenuItem[] clicked = new ActionMenuItem[1];
    ActionMenuItem route = menu.findItem(R.id.menu_media_route);
    route.setOnMenuItemClickListener(new OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(ActionMenuItem item) {
        clicked[0] = item;
        return true;
      }
    });

    assertTrue(menu.performIdentifierAction(R.id.menu_media_route, 0));
    // The listener receives the same wrapper that findItem returned, not a fresh one built per
    // click.
    assertSame(route, clicked[0]);
  }
}
