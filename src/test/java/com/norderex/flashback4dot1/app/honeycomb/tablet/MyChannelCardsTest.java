/*
 * Checks each card of the tablet home's third tab under large landscape resources. Every test but
 * the last signs in first through TabletHomeTest's helpers, so no chooser result is needed. Each
 * test opens HomeActivity with an intent that names a tab or a card, waits for the card's grid to
 * fill from the stub server, then clicks or long-presses an item and reads the started intent or
 * the changed list. The uploads test also feeds the application's TransferManager directly and
 * watches the card follow each update.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import static com.norderex.flashback4dot1.app.honeycomb.tablet.TabletHomeTest.open;
import static com.norderex.flashback4dot1.app.honeycomb.tablet.TabletHomeTest.signIn;
import static com.norderex.flashback4dot1.app.honeycomb.tablet.TabletHomeTest.videoIds;
import static com.norderex.flashback4dot1.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.StartApp;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.model.Playlist;
import com.norderex.flashback4dot1.core.model.Subscription;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.transfer.TransferManager;
import com.norderex.flashback4dot1.core.ui.CustomListView;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cards of the tablet home's my channel tab, for bob of the data file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class MyChannelCardsTest {
  private DataApiServer server;

  @Before
  public void startServer() throws Exception {
    // The stub's URL goes into the property before StartApp.device runs and before any activity is
    // built.
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    StartApp.device(RuntimeEnvironment.getApplication());
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  @Test
  public void subscriptionsCardIsTheDefaultAndOpensAChannel() throws Exception {
    // signIn writes the account to the preferences with commit(), so it is in place before the
    // activity reads them.
    signIn("bob");
    // intentForThirdTab names no card, so the subscriptions card showing proves it is the tab's
    // default.
    HomeActivity home = open(HomeActivity.intentForThirdTab(context()));
    CustomListView subscriptions = (CustomListView) home.findViewById(R.id.subscriptions);
    assertEquals(View.VISIBLE, subscriptions.getVisibility());
    waitFor(() -> subscriptions.getListView().getAdapter().getCount() == 2);

    // Captured before the click so the started intent's data can be compared with the item's own
    // channelUri.
    Subscription first = (Subscription) subscriptions.getListView().getAdapter().getItem(0);
    click(subscriptions, 0);
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(ChannelActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(first.channelUri, started.getData());
  }

  @Test
  public void playlistsCardOpensAPlaylist() throws Exception {
    signIn("bob");
    HomeActivity home = open(HomeActivity.intentForCard(context(), R.id.playlists));
    CustomListView playlists = (CustomListView) home.findViewById(R.id.playlists);
    waitFor(() -> titles(playlists).equals(Arrays.asList("Road trip", "Secret stash")));

    // The playlist page must receive this item's contentUri as playlist_uri, with the authenticate
    // flag set to true.
    Playlist first = (Playlist) playlists.getListView().getAdapter().getItem(0);
    click(playlists, 0);
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(PlaylistActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(first.contentUri, started.getParcelableExtra("playlist_uri"));
    assertTrue(started.getBooleanExtra("authenticate", false));
  }

  @Test
  public void uploadsCardCancelsATransferAndDeletesAnUpload() throws Exception {
    signIn("bob");
    // An upload under way, as the upload screen reports it, heads the card with its progress.
    Bundle properties = new Bundle();
    properties.putString("uri", "content://media/video/7");
    TransferManager transfers = ((YouTubeApplication) context()).getTransferManager();
    // Only totalBytes and the uri property are set. The card then counts three items: this
    // transfer and the two uploads that remain after the cancel below.
    transfers.update(new Transfer.Builder().totalBytes(10).properties(properties).build());
    HomeActivity home = open(HomeActivity.intentForCard(context(), R.id.uploads));
    CustomListView uploads = (CustomListView) home.findViewById(R.id.uploads);
    AbsListView grid = uploads.getListView();
    waitFor(() -> grid.getAdapter().getCount() == 3);
    // A second update with the same properties reports 5 of 10 bytes sent; the card's first item
    // must then equal this running transfer.
    Transfer running = new Transfer.Builder().status(Transfer.Status.RUNNING).bytesSent(5)
        .totalBytes(10).properties(properties).build();
    transfers.update(running);
    assertEquals(running, grid.getAdapter().getItem(0));

    // A long press selects it; cancel takes it off the card and the app's uploads.
    grid.getOnItemLongClickListener().onItemLongClick(grid,
        grid.getAdapter().getView(0, null, grid), 0, 0);
    // The action mode callback belongs to the selected controller. Calling onActionItemClicked
    // with a null mode and a fake menu item does what the contextual bar's button would.
    MyChannelTabletController controller = (MyChannelTabletController) home.getSelectedController();
    controller.actionModeCallback.onActionItemClicked(null,
        new RoboMenuItem(R.id.menu_cancel_upload));
    // Cancelling empties the transfer manager and drops the transfer from the card, leaving only
    // the two uploads.
    assertTrue(transfers.getTransfers().isEmpty());
    assertEquals(Arrays.asList("v8", "v5"), videoIds(uploads));

    // A long press selects the upload; delete asks first (dialog 1007), then deletes it.
    View cell = grid.getAdapter().getView(0, null, grid);
    // A new cell is built for position 0, which now holds the first upload, not the cancelled
    // transfer.
    grid.getOnItemLongClickListener().onItemLongClick(grid, cell, 0, 0);
    // The long press must have started the action mode before delete is sent to it.
    assertTrue(controller.actionModeCallback.isActive());
    controller.actionModeCallback.onActionItemClicked(null, new RoboMenuItem(R.id.menu_delete));
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // Confirming runs the delete; the shrinking card is awaited, and a toast reports success.
    confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    waitFor(() -> videoIds(uploads).equals(Arrays.asList("v5")));
    assertEquals(home.getString(R.string.delete_upload_done), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void favoritesCardOpensAFavoriteToUnfavorite() throws Exception {
    signIn("bob");
    HomeActivity home = open(HomeActivity.intentForCard(context(), R.id.favorites));
    CustomListView favorites = (CustomListView) home.findViewById(R.id.favorites);
    // The favorites card lists two videos; the first one's editUri must reach the watch screen as
    // unfavorite_uri.
    waitFor(() -> videoIds(favorites).equals(Arrays.asList("v6", "v2")));

    Video first = (Video) favorites.getListView().getAdapter().getItem(0);
    click(favorites, 0);
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("v6", started.getStringExtra("video_id"));
    assertEquals(first.editUri, started.getParcelableExtra("unfavorite_uri"));
  }

  @Test
  public void watchLaterCardPlaysWithTheUsersAuth() throws Exception {
    signIn("bob");
    HomeActivity home = open(HomeActivity.intentForCard(context(), R.id.watch_later));
    CustomListView watchLater = (CustomListView) home.findViewById(R.id.watch_later);
    waitFor(() -> videoIds(watchLater).equals(Arrays.asList("v9", "v4")));

    // Position 1 is the second entry; its watch intent must carry authenticate set to true.
    click(watchLater, 1);
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(WatchActivity.class.getName(), started.getComponent().getClassName());
    assertEquals("v4", started.getStringExtra("video_id"));
    assertTrue(started.getBooleanExtra("authenticate", false));
  }

  @Test
  public void aNewIntentShowsItsCard() throws Exception {
    signIn("bob");
    // The controller is kept so a second intent can reach the same activity instance through
    // newIntent.
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
        HomeActivity.intentForCard(context(), R.id.watch_later)).setup();
    HomeActivity home = controller.get();
    CustomListView watchLater = (CustomListView) home.findViewById(R.id.watch_later);
    waitFor(() -> videoIds(watchLater).equals(Arrays.asList("v9", "v4")));
    // The new intent's card replaces the shown one in the same activity: watch later hides, and
    // favorites shows and loads.
    controller.newIntent(HomeActivity.intentForCard(context(), R.id.favorites));
    assertEquals(View.GONE, watchLater.getVisibility());
    CustomListView favorites = (CustomListView) home.findViewById(R.id.favorites);
    assertEquals(View.VISIBLE, favorites.getVisibility());
    waitFor(() -> videoIds(favorites).equals(Arrays.asList("v6", "v2")));
  }

  @Test
  public void myChannelWithoutAnAccountGoesBackHome() throws Exception {
    // No signIn here, so opening the tab makes it ask for an account.
    HomeActivity home = open(HomeActivity.intentForThirdTab(context()));
    // No account is signed in: the account chooser is asked; cancelling it leaves the tab.
    Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
    shadowOf(home).receiveResult(chooser, Activity.RESULT_CANCELED, null);
    // Cancelling restarts HomeActivity at controller index 0; the default of -1 tells a missing
    // extra apart from index 0.
    Intent started = shadowOf(home).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
    assertEquals(0, started.getIntExtra("selected_controller_index", -1));
  }

  private static Context context() {
    return RuntimeEnvironment.getApplication();
  }

  private static void click(CustomListView list, int position) {
    AbsListView grid = list.getListView();
    // The position also serves as the item id.
    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
  }

  private static List<String> titles(CustomListView list) {
    List<String> titles = new ArrayList<>();
    ListAdapter adapter = list.getListView().getAdapter();
    // A missing adapter gives an empty list, so waits that compare titles fail until the adapter
    // is set, instead of throwing.
    for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
      titles.add(((Playlist) adapter.getItem(i)).title);
    }
    return titles;
  }
}
