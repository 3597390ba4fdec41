/*
 * Tracks and carries out prefetching. add marks videos PENDING; start moves PENDING and FAILED
 * videos to RUNNING and fetches each one; every fetch ends in finish with COMPLETED or FAILED. A
 * fetch reads the video through GDataClient, then on the executor downloads the thumbnail and
 * writes it with an info file into the prefetch folder. The statuses map and the running count are
 * guarded by the object's lock. Listener calls and the idle callback are always posted to the main
 * thread by changed.
 */
package com.norderex.flashback4dot1.app.prefetch;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches videos' info and thumbnails ahead of viewing and keeps them in the app's files, so a
 * kept video stays kept across runs; tells listeners, on the main thread, of each status change.
 */
public class Prefetcher implements PrefetchController {
  /**
   * The application context, so the static PrefetchService field holds no screen; PrefetchService
   * also starts itself with this context.
   */
  final Context context;
  private final GDataClient gdataClient;
  private final HttpClient httpClient;
  private final Executor executor;
  private final File directory;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Copy-on-write, so listeners can be added or removed from any thread while changed iterates on
   * the main thread.
   */
  private final Set<PrefetchListener> listeners = new CopyOnWriteArraySet<>();
  /** This run's statuses; a video kept in an earlier run has only its files. */
  private final Map<String, Transfer.Status> statuses = new HashMap<>();
  /** The number of videos being fetched. */
  private int running;
  /** Runs once nothing is being fetched. */
  private Runnable whenIdle;

  /**
   * Becomes the prefetcher PrefetchService works for.
   *
   * @param executor where the thumbnails are fetched and the files written
   */
  public Prefetcher(Context context, GDataClient gdataClient, HttpClient httpClient,
      Executor executor) {
    this.context = context.getApplicationContext();
    this.gdataClient = gdataClient;
    this.httpClient = httpClient;
    this.executor = executor;
    this.directory = new File(this.context.getFilesDir(), "prefetch");
    // Publishing this in the constructor makes the last Prefetcher made the one that the service
    // and requestPrefetch use.
    PrefetchService.prefetcher = this;
  }

  public void addListener(PrefetchListener listener) {
    listeners.add(listener);
  }

  public void removeListener(PrefetchListener listener) {
    listeners.remove(listener);
  }

  @Override
  public synchronized Transfer.Status getStatus(String videoId) {
    Transfer.Status status = statuses.get(videoId);
    // A video with no status in this run counts as COMPLETED when its info file exists, because
    // keep writes that file last. A status in the map, even FAILED, takes precedence over the
    // file.
    if (status == null && infoFile(videoId).exists()) {
      status = Transfer.Status.COMPLETED;
    }
    return status;
  }

  @Override
  public synchronized boolean isRunning() {
    return running > 0;
  }

  /** Marks the videos of the items not kept yet as PENDING; other items are skipped. */
  synchronized void add(List items) {
    for (Object item : items) {
      // An Event gives its targetVideo, which may be null; any other kind of item gives null and
      // is skipped.
      Video video = item instanceof Event ? ((Event) item).targetVideo
          : item instanceof Video ? (Video) item : null;
      // Only videos with no status are marked, so a kept, running or FAILED video is left alone
      // and a duplicate in the list is marked once.
      if (video != null && getStatus(video.id) == null) {
        statuses.put(video.id, Transfer.Status.PENDING);
      }
    }
  }

  /**
   * Fetches every PENDING or FAILED video; whenIdle runs on the main thread once nothing is being
   * fetched (at once when there is nothing to fetch).
   */
  void start(Runnable whenIdle) {
    List<String> videoIds = new ArrayList<>();
    synchronized (this) {
      // A later start replaces the callback of an earlier start that has not run yet.
      this.whenIdle = whenIdle;
      for (Map.Entry<String, Transfer.Status> entry : statuses.entrySet()) {
        // RUNNING videos are not taken again, so a second start never fetches a video twice.
        if (entry.getValue() == Transfer.Status.PENDING
            || entry.getValue() == Transfer.Status.FAILED) {
          entry.setValue(Transfer.Status.RUNNING);
          videoIds.add(entry.getKey());
        }
      }
      // The count rises for the whole batch before any fetch begins, so an early finish cannot
      // bring it to 0 while other fetches are still to start.
      running += videoIds.size();
    }
    // This post is made even when nothing was taken; with running at 0 it is what runs whenIdle,
    // so a start with nothing pending stops the service at once.
    changed();
    for (String videoId : videoIds) {
      fetch(videoId);
    }
  }

  /** Reads the video's current info, then keeps it with its thumbnail. */
  private void fetch(final String videoId) {
    gdataClient.requestPublicVideo(videoId, new AsyncCallback() {
      @Override
      public void onSuccess(Object request, final Object result) {
        // keep does blocking HTTP and file work, so it runs on the executor rather than inside the
        // callback.
        executor.execute(() -> keep((Video) result));
      }

      @Override
      public void onError(Object request, Exception exception) {
        L.warn("Prefetch of " + videoId + " failed: " + exception);
        finish(videoId, Transfer.Status.FAILED);
      }
    });
  }

  /** Writes the thumbnail first and the info last, so an info file means a complete video. */
  private void keep(Video video) {
    try {
      // mkdirs returns false when the folder already exists; a folder that cannot be made shows up
      // as an IOException from the first write.
      directory.mkdirs();
      if (video.thumbnailUri != null) {
        HttpResponse response = httpClient.execute(new HttpGet(video.thumbnailUri.toString()));
        // The body is read before the code is checked, so the entity is consumed on either
        // outcome.
        byte[] thumbnail = EntityUtils.toByteArray(response.getEntity());
        int code = response.getStatusLine().getStatusCode();
        // code / 100 keeps only the class of the code: 200 and 206 give 2 and pass, while 304
        // gives 3 and 404 gives 4 and fail.
        if (code / 100 != 2) {
          throw new HttpResponseException(code, "thumbnail of " + video.id);
        }
        write(new File(directory, video.id + ".thumbnail"), thumbnail);
      }
      // org.json drops a key put with a null value, so missing fields are left out of the info
      // rather than written as null.
      JSONObject info = new JSONObject().put("id", video.id).put("title", video.title)
          .put("description", video.description).put("duration", video.duration)
          .put("owner", video.owner).put("ownerDisplayName", video.ownerDisplayName);
      // A failure before this point leaves no info file, so a later run does not report the video
      // as COMPLETED.
      write(infoFile(video.id), info.toString().getBytes(UTF_8));
      finish(video.id, Transfer.Status.COMPLETED);
    } catch (IOException | JSONException e) {
      L.warn("Prefetch of " + video.id + " failed: " + e);
      // Any thumbnail already written stays on disk, and the next start fetches the FAILED video
      // again.
      finish(video.id, Transfer.Status.FAILED);
    }
  }

  private File infoFile(String videoId) {
    return new File(directory, videoId + ".json");
  }

  private static void write(File file, byte[] bytes) throws IOException {
    // FileOutputStream replaces an existing file's content, so a refetch overwrites the old
    // thumbnail and info.
    try (OutputStream out = new FileOutputStream(file)) {
      out.write(bytes);
    }
  }

  private void finish(String videoId, Transfer.Status status) {
    // Status and count change together under the lock, so isRunning and the idle check in changed
    // never see one without the other.
    synchronized (this) {
      statuses.put(videoId, status);
      running--;
    }
    changed();
  }

  /** Tells the listeners on the main thread, then runs whenIdle if nothing is being fetched. */
  private void changed() {
    mainHandler.post(() -> {
      for (PrefetchListener listener : listeners) {
        listener.onDataChanged();
      }
      Runnable idle = null;
      synchronized (this) {
        // whenIdle is taken and cleared under the lock, so it runs once however many posts see 0.
        // E.g. with two videos, the first finish leaves 1 and runs nothing, and the second leaves
        // 0 and runs it.
        if (running == 0) {
          idle = whenIdle;
          whenIdle = null;
        }
      }
      if (idle != null) {
        // It runs outside the lock, so the callback can call back into the prefetcher.
        idle.run();
      }
    });
  }
}
