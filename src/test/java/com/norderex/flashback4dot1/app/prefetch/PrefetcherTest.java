/*
 * Checks that prefetch requests go through PrefetchService to a Prefetcher whose statuses persist.
 * A request marks items PENDING and starts the service. Running the service's start command
 * performs the fetches inline because every executor is Runnable::run, and then the service stops
 * itself. A listener counts change notices, and a second Prefetcher built on the same application
 * checks what survives.
 */
package com.norderex.flashback4dot1.app.prefetch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.norderex.flashback4dot1.core.converter.http.HttpClients;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.stubs.DataApiServer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Prefetching the videos of a list through PrefetchService, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class PrefetcherTest {
  private DataApiServer server;
  private Application application;
  private GDataClient gdataClient;
  private Prefetcher prefetcher;
  /**
   * Bumped by the listener on every change notice; it is only read after the main looper has
   * idled.
   */
  private int changes;

  @Before
  public void startServer() throws Exception {
    server = DataApiServer.start();
    System.setProperty("flashback.server", server.baseUrl());
    application = RuntimeEnvironment.getApplication();
    gdataClient = new GDataClient(Runnable::run, HttpClients.newHttpClient());
    prefetcher =
        new Prefetcher(application, gdataClient, HttpClients.newHttpClient(), Runnable::run);
    prefetcher.addListener(() -> changes++);
  }

  @After
  public void stopServer() {
    System.clearProperty("flashback.server");
    server.stop();
  }

  private static Video video(String id) {
    return new Video.Builder().id(id).build();
  }

  @Test
  public void requestedVideosAreKeptAndReportedUntilTheServiceStops() {
    // An upload event whose target video is v1, so that v1 is prefetched through the event.
    Event upload = new Event.Builder().action(Event.Action.VIDEO_UPLOADED).target("v1")
        .targetVideo(video("v1")).build();
    // The status is PENDING as soon as the request returns, before the service runs; v3 was never
    // requested, so it has no status.
    PrefetchService.requestPrefetch(Arrays.asList(upload, video("nope")));
    assertEquals(Transfer.Status.PENDING, prefetcher.getStatus("v1"));
    assertNull(prefetcher.getStatus("v3"));
    Intent start = shadowOf(application).getNextStartedService();
    assertEquals(PrefetchService.class.getName(), start.getComponent().getClassName());

    ServiceController<PrefetchService> service =
        Robolectric.buildService(PrefetchService.class, start).create().startCommand(0, 1);
    assertFalse(prefetcher.isRunning());
    assertEquals(Transfer.Status.COMPLETED, prefetcher.getStatus("v1"));
    assertEquals(Transfer.Status.FAILED, prefetcher.getStatus("nope"));
    // Change notices are only counted after the main looper has run its queued tasks.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(changes > 0);
    assertTrue(shadowOf(service.get()).isStoppedBySelf());

    // What was fetched is kept for a later run of the app.
    Prefetcher later =
        new Prefetcher(application, gdataClient, HttpClients.newHttpClient(), Runnable::run);
    assertEquals(Transfer.Status.COMPLETED, later.getStatus("v1"));
    assertNull(later.getStatus("nope"));
  }
}
