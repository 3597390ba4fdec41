/*
 * Background task that turns a list of content URIs into UploadItem objects, then fills the upload
 * screen's summary views. doInBackground builds an item for each URI and appends it to the
 * screen's shared uploadItems list. onPostExecute runs on the UI thread and finishes the activity
 * when nothing was collected. Otherwise it shows the first item's thumbnail, a title, the total
 * size and the link view, then refreshes the upload state.
 */
package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Formatter;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.L;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

final class UploadPreparationTask extends AsyncTask {
    final UploadScreen screen;

    UploadPreparationTask(UploadScreen screen) {
        this.screen = screen;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The first parameter must be a List of Uri; any further parameters are ignored.
        List[] uri = (List[]) params;
        for (Uri u : (List<Uri>) uri[0]) {
            UploadItem item = UploadScreen.createUploadItem(this.screen, u);
            // URIs for which no item can be made are skipped.
            if (item != null) {
                this.screen.uploadItems.add(item);
            }
        }
        // Returns the screen's list itself, so items already in it before this run are also
        // counted.
        return this.screen.uploadItems;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List<UploadItem> items = (List) result;
        if (items.isEmpty()) {
            L.info("nothing to upload");
            this.screen.activity.finish();
            return;
        }
        boolean hasPreuploadedVideos = false;
        long totalSize = 0;
        for (UploadItem uploadItem : items) {
            // An item counts as already uploaded when it has both a video id and a user id; one
            // such item is enough to show the link view.
            hasPreuploadedVideos |= uploadItem.videoId != null && uploadItem.userId != null;
            // Each item's size must be non-null, since unboxing a null size throws.
            totalSize += uploadItem.size.longValue();
        }
        UploadItem item = (UploadItem) items.get(0);
        if (this.screen.thumbnailView != null) {
            this.screen.thumbnailView.setImageBitmap(item.thumbnail);
        }
        if (this.screen.titleView != null) {
            // One file shows its display name, or its fallback name when that is empty; several
            // show a count, so 3 files give number_of_files_to_upload formatted with 3.
            if (items.size() == 1) {
                if (TextUtils.isEmpty(item.displayName)) {
                    this.screen.titleView.setText(item.fallbackName);
                } else {
                    this.screen.titleView.setText(item.displayName);
                }
            } else {
                this.screen.titleView.setText(this.screen.context.getString(R.string.number_of_files_to_upload, new Object[]{Integer.valueOf(items.size())}));
            }
        }
        if (this.screen.sizeView != null) {
            // A negative total hides the size view.
            if (totalSize >= 0) {
                this.screen.sizeView.setVisibility(View.VISIBLE);
                this.screen.sizeView.setText(Formatter.formatFileSize(this.screen.activity, totalSize));
            } else {
                this.screen.sizeView.setVisibility(View.GONE);
            }
        }
        if (this.screen.linkView != null) {
            this.screen.linkView.setVisibility(hasPreuploadedVideos ? View.VISIBLE : View.GONE);
        }
        UploadScreen.refreshUploadState(this.screen);
    }
}
