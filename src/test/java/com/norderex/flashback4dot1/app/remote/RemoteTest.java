/*
 * Drives the TV remote against the in-process lounge server. The setup reads the first screen's
 * name, pairing code and SSDP uid from the stub data file, loads the server from the same data and
 * starts a registry around one RemoteControl. Playback, search windows and the end of videos
 * follow the main looper's clock, so advance() moves simulated time. Recorder writes listener
 * calls into the shared events list as strings, and the tests compare whole sequences so that
 * order counts. The session test also needs the data API server for video details and checks the
 * ongoing notification.
 */
package com.norderex.flashback4dot1.app.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.place.connector.Broker;
import android.support.place.connector.PlaceInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.ytremote.backend.LoungeServer;
import com.google.android.ytremote.model.SsdpId;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.loader.ImageLoader;
import com.norderex.flashback4dot1.core.loader.ImageOptions;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV remote against the in-process screen: pairing, control, the notification, Android@Home. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTest {
  /**
   * Expected values read from the seed file, so the assertions follow the data rather than copies
   * of it.
   */
  private String screenName;
  private String pairingCode;
  private String ssdpUid;
  private RemoteControl remoteControl;
  private RemoteRegistry registry;
  private LoungeServer server;
  /**
   * Shared by every Recorder in the test, in the order the calls arrive.
   */
  private final List<String> events = new ArrayList<>();

  /** Writes each event it hears to {@link #events}. */
  private final class Recorder implements PlayingRemoteListener, RemoteDeviceListener,
      RemoteControlListener {
    String localVideoId;

    @Override public void onRemoteControlChanged(RemoteControl control) {
      // A null control is written as "control null", so a disconnection is still visible in the
      // sequence.
      events.add("control " + (control == null ? null : control.getScreen().getName()));
    }

    @Override public String getCurrentVideoId() {
      return localVideoId;
    }

    @Override public int getCurrentPosition() {
      // The local player's position in milliseconds; the hand-over test expects the screen to
      // start v2 at this position.
      return 30000;
    }

    @Override public void onDeviceFound(RemoteDevice device) {
      events.add("device " + device.getName());
    }

    @Override public void onDisconnected() {
      events.add("not found");
    }

    @Override public void onPlayerStateChanged(RemoteControl.RemotePlayerState state) {
      events.add(state.name());
    }

    /**
     * Ignored, so only player states, video ids, devices and controls show up in events.
     */
    @Override public void onStateChanged(RemoteControl.State state) {}

    @Override public void onVideoIdChanged(String videoId) {
      events.add("video " + videoId);
    }

    @Override public void onScreensChanged(List queue) {}

    @Override public void onFlagChanged(boolean expired) {}
  }

  @Before
  public void setUp() throws Exception {
    JSONObject screen = new JSONObject(new String(
        Files.readAllBytes(new File("stubs/data/data.json").toPath()), StandardCharsets.UTF_8))
        .getJSONArray("screens").getJSONObject(0);
    screenName = screen.getString("name");
    pairingCode = screen.getString("code");
    ssdpUid = screen.getString("uid");
    server = LoungeServer.fromDataFile();
    remoteControl = new RemoteControl(true);
    registry = new RemoteRegistry(remoteControl);
    // The registry is started before any test pairs; the session test stops it to check that the
    // notification goes on without it.
    registry.start();
  }

  private static void advance(int seconds) {
    // Runs every main-looper task due within the given number of simulated seconds.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
  }

  @Test
  public void pairedScreenIsToldToListenersAndPlaysByItsClock() {
    Recorder recorder = new Recorder();
    registry.addListener(recorder);
    registry.register(recorder);
    PairingManager pairingManager = new PairingManager(server, registry);

    // A code that matches no screen produces only onDisconnected and no control.
    pairingManager.pair("000000000000");
    assertEquals(Arrays.asList("not found"), events);
    assertNull(registry.getRemoteControl());

    pairingManager.pair(pairingCode);
    // Successful pairing sets the control first and then reports the device.
    assertEquals(Arrays.asList("not found", "control " + screenName, "device " + screenName),
        events);
    assertSame(remoteControl, registry.getConnectedRemote());

    events.clear();
    remoteControl.addListener(recorder);
    // Added twice, yet each state below appears once, so a duplicate listener gets each call only
    // once.
    remoteControl.addListener(recorder);
    remoteControl.playVideo("v3");
    assertEquals(Arrays.asList("video v3", "PLAYING"), events);
    advance(100);
    // Worked timing: 100 simulated seconds give a position of 100000 ms.
    assertEquals(100000, remoteControl.getCurrentPositionMillis());
    // v3 is 305 s long and the last in the queue.
    advance(205);
    // 100 s plus 205 s reaches v3's 305 s length, and with nothing after it in the queue the
    // player reports ENDED.
    assertEquals(Arrays.asList("video v3", "PLAYING", "ENDED"), events);

    // A screen found on the network takes over the video playing here, at its position.
    events.clear();
    recorder.localVideoId = "v2";
    // An unknown uid goes to the recorder and gives the leading "not found".
    new SsdpConnector(server).connect(new SsdpId("uuid:nowhere"), recorder);
    new SsdpConnector(server).connect(new SsdpId(ssdpUid), new RemoteDeviceListener() {
      @Override public void onDeviceFound(RemoteDevice device) {
        registry.setDevice(device);
      }

      @Override public void onDisconnected() {}
    });
    // The screens answer once the search window has passed.
    advance(1);
    assertEquals(Arrays.asList("not found", "video v2", "PLAYING", "control " + screenName,
        "device " + screenName), events);
    // v2 is added after the screen's v3, so there is a previous item and the position is the
    // recorder's 30000 ms.
    assertEquals(Arrays.asList("v3", "v2"), remoteControl.getQueue());
    assertEquals(30000, remoteControl.getCurrentPositionMillis());
    assertTrue(remoteControl.hasPrevious());
  }

  @Test
  public void sessionShowsNowPlayingWhileTheScreenPlays() throws Exception {
    // The session fetches video details, so this test needs its own data server as well, and the
    // finally block stops it.
    DataApiServer dataServer = DataApiServer.start();
    try {
      System.setProperty("flashback.server", dataServer.baseUrl());
      Application app = RuntimeEnvironment.getApplication();
      GDataClient gdata = new GDataClient(Runnable::run, HttpClients.newHttpClient());
      // Inline executors make the image fetch finish before the notification is read.
      ImageLoader images = ImageLoader.create(Runnable::run, Runnable::run,
          HttpClients.newHttpClient(), "images", null, new ImageOptions(64, 32, 48, true, true),
          false);
      UserAuthorizer authorizer = new UserAuthorizer(AccountManager.get(app),
          PreferenceManager.getDefaultSharedPreferences(app));
      // The session is not kept; what it registers on the registry is what produces the
      // notification.
      new RemoteSession(app, registry, gdata, images, authorizer,
          new EmptyRemoteControlClientHelper());
      NotificationManager notifications =
          (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

      new PairingManager(server, registry).pair(pairingCode);
      // Pairing alone posts no notification; only playback does.
      assertEquals(0, shadowOf(notifications).size());
      remoteControl.playVideo("v1");

      // Read under id 1000 and required to be ongoing while the screen plays.
      Notification notification = shadowOf(notifications).getNotification(1000);
      assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
      // The RemoteViews are inflated into a real view, so the title, the screen line and the
      // thumbnail can be read as widgets.
      View view = notification.contentView.apply(app, new FrameLayout(app));
      assertEquals("Sourdough from scratch",
          ((TextView) view.findViewById(R.id.title)).getText().toString());
      assertEquals("Now playing on " + screenName,
          ((TextView) view.findViewById(R.id.screen_info)).getText().toString());
      Bitmap thumbnail =
          ((BitmapDrawable) ((ImageView) view.findViewById(R.id.thumbnail)).getDrawable())
              .getBitmap();
      assertEquals(Arrays.asList(270, 270), Arrays.asList(thumbnail.getWidth(),
          thumbnail.getHeight()));
      // The tap intent carries the guide selection "REMOTE".
      assertEquals("REMOTE", shadowOf(notification.contentIntent).getSavedIntent()
          .getStringExtra("guide_selection"));

      // v1 is 612 s long: when it ends, the notification goes, though the app has stopped.
      registry.stop();
      // After the registry is stopped, 612 simulated seconds reach the end of v1, and the
      // notification is removed.
      advance(612);
      assertEquals(0, shadowOf(notifications).size());
    } finally {
      dataServer.stop();
      System.clearProperty("flashback.server");
    }
  }

  @Test
  public void brokerAndPlaceEventsChangeTheAtHomeState() {
    // The application connected its Android@Home connection to the device's broker at its start.
    YouTubeApplication app = (YouTubeApplication) RuntimeEnvironment.getApplication();
    // The application's connection is already attached, so each broker call moves its state
    // straight away.
    Broker broker = Broker.get(app);
    AtHomeConnection connection = app.getAtHomeConnection();
    List<AtHomeConnection.State> states = new ArrayList<>();
    // One state is recorded after every broker call, so the list below mirrors those calls one for
    // one.
    states.add(connection.getState());
    PlaceInfo home = new PlaceInfo("Home");
    broker.addPlace(home);
    broker.connectPlace(home);
    states.add(connection.getState());
    broker.disconnectPlace();
    states.add(connection.getState());
    broker.connectPlace(home);
    states.add(connection.getState());
    broker.removePlace(home);
    states.add(connection.getState());
    broker.shutDown();
    states.add(connection.getState());

    // Connecting a place gives PLACE_CONNECTED, disconnecting or removing it falls back to
    // BROKER_CONNECTED, and only shutting down the broker gives DISCONNECTED.
    assertEquals(Arrays.asList(AtHomeConnection.State.BROKER_CONNECTED,
        AtHomeConnection.State.PLACE_CONNECTED, AtHomeConnection.State.BROKER_CONNECTED, AtHomeConnection.State.PLACE_CONNECTED,
        AtHomeConnection.State.BROKER_CONNECTED, AtHomeConnection.State.DISCONNECTED), states);
  }
}
