/*
 * An upload form hosted by another screen. start records the account, collects the intent's video
 * URIs and runs an UploadPreparationTask that fills uploadItems off the main thread, while the
 * user's profile is requested to learn the target channel. The upload item stays disabled until
 * items exist and the owner is known. startUpload takes a copy of the items and sends each as an
 * Upload. Each Upload reports PENDING, then RUNNING with byte counts, then COMPLETED or FAILED to
 * the TransferManager, always from the main thread. Removing a transfer in the manager makes its
 * stream throw on the next read. When the whole batch has ended, the host is told, unless the form
 * was stopped.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.compat.ActionMenuItem;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.ui.PrivacySpinner;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.SocialSettings;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.transfer.TransferManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The upload form: the videos chosen or shared (SEND, SEND_MULTIPLE), sent with a title,
 * description and privacy to the signed-in user's channel. Each video goes to the server as a
 * transfer of the {@link TransferManager}, with its progress, while the host screen closes.
 */
public final class UploadScreen {
  /** Whether the host lays the form out in tabs (TabRow and Workspace); it has one page. */
  public static final boolean tabsEnabled = false;
  /** Where the link to videos already uploaded leads. */
  static Uri viewUri;

  final Activity activity;
  final Context context;
  private final GDataClient gdataClient;
  private final UploadCallbacks callbacks;
  final ErrorHelper errorReporter;
  private final CompatMenuInflater menuInflater;
  final Analytics analytics;
  private final TransferManager transferManager;
  /**
   * Upload callbacks and progress are posted here, because the client calls them on its own thread
   * while the transfer manager and views are updated on the main thread.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  /** Filled off the main thread by the UploadPreparationTask. */
  final List<UploadItem> uploadItems = Collections.synchronizedList(new ArrayList<UploadItem>());
  final ImageView thumbnailView;
  final TextView titleView;
  final TextView sizeView;
  final TextView authorView;
  final View linkView;
  private final TextView accountView;
  private final EditText titleEdit;
  private final EditText descriptionEdit;
  private final PrivacySpinner privacySpinner;

  /** The channel the videos go to; known once the user's profile has loaded. */
  String ownerUsername;
  /**
   * Null until onMenuCreated runs, which refreshUploadState checks.
   */
  ActionMenuItem uploadMenuItem;
  /** When the form was shown (elapsedRealtime), for the time it took to start the upload. */
  long uploadStartTime;
  private UserAuth userAuth;
  private UploadPreparationTask preparationTask;
  /**
   * Read by refreshUploadState and changed only through setUploadStarted.
   */
  private boolean uploadStarted;
  /**
   * Starts true, so that until the first start no finished batch reaches the host. start clears it
   * and stop sets it again.
   */
  private boolean stopped = true;

  public UploadScreen(Activity activity, View root, GDataClient gdataClient,
      UploadCallbacks callbacks, ErrorHelper errorHelper, CompatMenuInflater menuInflater) {
    this.activity = activity;
    this.transferManager = ((YouTubeApplication) activity.getApplication()).getTransferManager();
    this.context = activity;
    this.gdataClient = gdataClient;
    this.callbacks = callbacks;
    this.errorReporter = errorHelper;
    this.menuInflater = menuInflater;
    this.analytics = ((YouTubeApplication) activity.getApplication()).getAnalytics();
    thumbnailView = (ImageView) root.findViewById(R.id.upload_thumbnail);
    titleView = (TextView) root.findViewById(R.id.upload_file_name);
    sizeView = (TextView) root.findViewById(R.id.upload_size);
    authorView = (TextView) root.findViewById(R.id.upload_author);
    accountView = (TextView) root.findViewById(R.id.upload_account);
    linkView = root.findViewById(R.id.upload_link);
    linkView.setOnClickListener(new OpenViewIntentClickListener(this));
    titleEdit = (EditText) root.findViewById(R.id.upload_title);
    descriptionEdit = (EditText) root.findViewById(R.id.upload_description);
    privacySpinner = (PrivacySpinner) root.findViewById(R.id.upload_privacy);
  }

  /** Shows the form for the videos of the intent, to be uploaded to the user's channel. */
  public void start(Intent intent, UserAuth userAuth) {
    this.userAuth = userAuth;
    stopped = false;
    uploadStarted = false;
    // Reset on every start, so the measured time counts from the latest showing.
    uploadStartTime = SystemClock.elapsedRealtime();
    accountView.setText(userAuth.account);
    setAuthorVisible(this, false);
    // Emptied before a new task starts filling the list, so items from an earlier intent do not
    // mix in.
    uploadItems.clear();
    preparationTask = new UploadPreparationTask(this);
    preparationTask.execute(new List[] {urisOf(intent)});
    gdataClient.requestUserProfile(userAuth,
        AsyncCallbacks.forActivity(activity, new UserProfileCallback(this)));
    // The list was just emptied, so the item is disabled now. It is enabled once the preparation
    // task and the profile have filled in the rest.
    refreshUploadState(this);
  }

  /** Leaves the form; uploads already started go on. */
  public void stop() {
    stopped = true;
    if (preparationTask != null) {
      // Only the preparation is cancelled. Uploads already handed to the client go on, and because
      // stopped is now true, their end does not call the host.
      preparationTask.cancel(true);
      preparationTask = null;
    }
  }

  /** Shows the form's state again, when its screen comes back. */
  public void refresh() {
    refreshViews();
  }

  /** Adds the upload item to the screen's options menu. */
  public boolean onMenuCreated(MenuWrapper menu) {
    menuInflater.inflate(R.menu.upload_menu, menu);
    uploadMenuItem = menu.findItem(R.id.menu_upload_start);
    uploadMenuItem.setOnMenuItemClickListener(new UploadStartListener(this));
    // The menu may be created after start, so the current state is applied to the new item here.
    refreshUploadState(this);
    return true;
  }

  /** The form shows no dialogs of its own. */
  public Dialog createDialog(int id) {
    return null;
  }

  void refreshViews() {
    refreshUploadState(this);
  }

  /** Sends each video to the server as a transfer, then tells the host the upload started. */
  void startUpload() {
    String title = titleEdit.getText().toString().trim();
    String description = descriptionEdit.getText().toString().trim();
    Video.Privacy privacy = (Video.Privacy) privacySpinner.getSelectedItem();
    List<UploadItem> items;
    // Copied under the list's lock because the preparation task may still be adding. Items added
    // later are not part of this upload.
    synchronized (uploadItems) {
      items = new ArrayList<UploadItem>(uploadItems);
    }
    Upload[] uploads = new Upload[items.size()];
    for (int i = 0; i < uploads.length; i++) {
      UploadItem item = items.get(i);
      // A typed title applies to every item. Otherwise the file's display name is used, and
      // failing that the last URI segment, so an empty title with a content URI ending in
      // "clip.mp4" and no display name gives "clip.mp4".
      String itemTitle = !TextUtils.isEmpty(title) ? title
          : !TextUtils.isEmpty(item.displayName) ? item.displayName : item.fallbackName;
      // Every Upload shares the one array. It is filled completely before the first send below, so
      // end always sees every member of the batch.
      uploads[i] = new Upload(item, itemTitle, uploads);
    }
    for (Upload upload : uploads) {
      upload.send(description, privacy);
    }
    // The host hears this as soon as all sends have been started, not when they finish;
    // onUploadFinished comes later from end.
    callbacks.onUploadStarted();
  }

  /** The upload item is enabled while there is something to upload and a channel to take it. */
  static void refreshUploadState(UploadScreen screen) {
    if (screen.uploadMenuItem != null) {
      // For example, items present, owner known and nothing started enables the item; any one of
      // these missing disables it.
      screen.uploadMenuItem.setEnabled(!screen.uploadStarted && !screen.uploadItems.isEmpty()
          && screen.ownerUsername != null);
    }
  }

  /** The account's sharing settings; the form offers no sharing options, so it is only checked. */
  static void applySocialSettings(UploadScreen screen, SocialSettings settings) {
    refreshUploadState(screen);
  }

  static void setAuthorVisible(UploadScreen screen, boolean visible) {
    screen.authorView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  static void setUploadStarted(UploadScreen screen, boolean started) {
    screen.uploadStarted = started;
  }

  /** Reads the file's name, size, type, date, length and thumbnail; null when it cannot be read. */
  static UploadItem createUploadItem(UploadScreen screen, Uri uri) {
    ContentResolver resolver = screen.context.getContentResolver();
    try {
      // The stream is opened and closed at once, only to test that the URI can be read. Any
      // failure drops the item by returning null.
      resolver.openInputStream(uri).close();
    } catch (IOException e) {
      L.error("Cannot read " + uri, e);
      return null;
    } catch (RuntimeException e) {
      L.error("Cannot read " + uri, e);
      return null;
    }
    UploadItem item = new UploadItem();
    item.uri = uri;
    item.fallbackName = uri.getLastPathSegment();
    // -1 marks an unknown size, which transfer later replaces with the bytes sent.
    item.size = Long.valueOf(-1);
    item.mimeType = resolver.getType(uri);
    // A file URI is read from the file system directly, which gives its name, size and date and
    // allows a thumbnail.
    if ("file".equals(uri.getScheme())) {
      File file = new File(uri.getPath());
      item.displayName = file.getName();
      item.size = Long.valueOf(file.length());
      item.timestamp = Long.valueOf(file.lastModified());
      try {
        item.thumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(),
            MediaStore.Video.Thumbnails.MINI_KIND);
      } catch (RuntimeException e) {
        L.error("No thumbnail for " + uri, e);
      }
    } else {
      // Other schemes are queried through the resolver. Columns the provider lacks come back as
      // null through string and number.
      Cursor cursor = resolver.query(uri, null, null, null, null);
      if (cursor != null) {
        try {
          // An empty cursor leaves the display name null and the size -1.
          if (cursor.moveToFirst()) {
            item.displayName = string(cursor, OpenableColumns.DISPLAY_NAME);
            Long size = number(cursor, OpenableColumns.SIZE);
            if (size != null) {
              item.size = size;
            }
            item.duration = number(cursor, MediaStore.Video.VideoColumns.DURATION);
            item.timestamp = number(cursor, MediaStore.Video.VideoColumns.DATE_TAKEN);
          }
        } finally {
          cursor.close();
        }
      }
    }
    if (item.mimeType == null) {
      String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
      item.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    if (item.mimeType == null) {
      item.mimeType = "video/*";
    }
    return item;
  }

  private static String string(Cursor cursor, String column) {
    int index = cursor.getColumnIndex(column);
    // getColumnIndex gives -1 for an absent column, so a missing or null column both yield null.
    return index < 0 || cursor.isNull(index) ? null : cursor.getString(index);
  }

  private static Long number(Cursor cursor, String column) {
    int index = cursor.getColumnIndex(column);
    return index < 0 || cursor.isNull(index) ? null : Long.valueOf(cursor.getLong(index));
  }

  /** The shared videos: SEND's stream, SEND_MULTIPLE's streams, or the intent's data. */
  private static List<Uri> urisOf(Intent intent) {
    List<Uri> uris = new ArrayList<Uri>();
    // SEND_MULTIPLE reads the stream list, SEND a single stream, and otherwise the data URI is
    // used. An intent with none of these gives an empty list, which keeps the upload item
    // disabled.
    if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
      List<Parcelable> streams = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
      if (streams != null) {
        for (Parcelable stream : streams) {
          uris.add((Uri) stream);
        }
      }
    } else if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
      uris.add((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
    } else if (intent.getData() != null) {
      uris.add(intent.getData());
    }
    return uris;
  }

  /**
   * One video's upload: its transfer, updated on the main thread as the server reads the file,
   * and ended with the new video's id or the error.
   */
  private final class Upload implements AsyncCallback {
    private final UploadItem item;
    private final String title;
    /** The uploads started together; the last one to end tells a host still shown. */
    private final Upload[] batch;
    /**
     * Set by end on the main thread. Progress posted after it is dropped, so a late count cannot
     * overwrite the final status.
     */
    private boolean ended;
    /** The bytes the client has read of the file, on the main thread. */
    private long bytesSent;

    Upload(UploadItem item, String title, Upload[] batch) {
      this.item = item;
      this.title = title;
      this.batch = batch;
    }

    void send(String description, Video.Privacy privacy) {
      // The transfer is reported as PENDING at 0 bytes before the stream is opened, so even an
      // unreadable file shows as a transfer.
      transferManager.update(transfer(Transfer.Status.PENDING, 0, null));
      InputStream content;
      try {
        content = context.getContentResolver().openInputStream(item.uri);
      } catch (FileNotFoundException e) {
        // The open failure goes through onError, so it is shown, reported as FAILED and counted as
        // ended for the batch.
        onError(null, e);
        return;
      }
      transferManager.update(transfer(Transfer.Status.RUNNING, 0, null));
      // The ProgressStream wraps the content, so reading it counts progress and checks for
      // cancellation.
      gdataClient.uploadVideo(new ProgressStream(content), item.mimeType, title, description,
          privacy, userAuth, this);
    }

    /** Called on the client's thread while the server reads the file. */
    void onProgress(final long bytesSent) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          // For example, a count posted just before an error but run after end leaves the FAILED
          // transfer untouched.
          if (!ended) {
            Upload.this.bytesSent = bytesSent;
            transferManager.update(transfer(Transfer.Status.RUNNING, bytesSent, null));
          }
        }
      });
    }

    @Override
    public void onSuccess(Object request, final Object result) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          // COMPLETED keeps the last byte count seen and adds the new video's id from the result.
          end(transfer(Transfer.Status.COMPLETED, Upload.this.bytesSent, ((Video) result).id));
        }
      });
    }

    @Override
    public void onError(Object request, final Exception exception) {
      mainHandler.post(new Runnable() {
        @Override
        public void run() {
          L.error("Upload failed", exception);
          // A cancelled upload says nothing.
          if (!transferManager.isRemoved(item.uri.toString())) {
            errorReporter.showError(exception);
          }
          // Reported as FAILED both for a real error and for a cancelled upload.
          end(transfer(Transfer.Status.FAILED, Upload.this.bytesSent, null));
        }
      });
    }

    private void end(Transfer transfer) {
      // Marked ended before the batch is checked, so this upload itself counts as done.
      ended = true;
      transferManager.update(transfer);
      // With three uploads, the first two to end return here; only the third finds every upload
      // ended and goes on.
      for (Upload upload : batch) {
        if (!upload.ended) {
          return;
        }
      }
      // A form that was stopped still records the end in the manager but does not call back into
      // the host.
      if (!stopped) {
        callbacks.onUploadFinished();
      }
    }

    /**
     * A new Transfer is built for every update. The "uri" property carries the same string that
     * isRemoved is asked about.
     */
    private Transfer transfer(Transfer.Status status, long bytesSent, String videoId) {
      Bundle properties = new Bundle();
      properties.putString("uri", item.uri.toString());
      properties.putString("title", title);
      if (videoId != null) {
        properties.putString("video_id", videoId);
      }
      long size = item.size.longValue();
      // With a known size, the total is the file size. With an unknown size (-1), the total equals
      // the bytes sent, so 4096 bytes of an unknown size shows as 4096 of 4096.
      return new Transfer.Builder().status(status).bytesSent(bytesSent)
          .totalBytes(size >= 0 ? size : bytesSent).properties(properties).build();
    }

    /** The file's bytes, counted as the client sends them; a cancelled upload reads no more. */
    private final class ProgressStream extends FilterInputStream {
      private long count;

      ProgressStream(InputStream in) {
        super(in);
      }

      private void checkCancelled() throws IOException {
        // The check runs before every read, so removing the transfer stops the upload at the next
        // read, with an IOException raised inside the client's read.
        if (transferManager.isRemoved(item.uri.toString())) {
          throw new IOException("upload cancelled");
        }
      }

      @Override
      public int read() throws IOException {
        checkCancelled();
        int b = super.read();
        // The end of the stream (-1) adds nothing to the count.
        if (b >= 0) {
          onProgress(++count);
        }
        return b;
      }

      @Override
      public int read(byte[] buffer, int offset, int length) throws IOException {
        checkCancelled();
        int n = super.read(buffer, offset, length);
        // A read of 0 bytes or the end of the stream reports no progress.
        if (n > 0) {
          count += n;
          onProgress(count);
        }
        return n;
      }
    }
  }
}
