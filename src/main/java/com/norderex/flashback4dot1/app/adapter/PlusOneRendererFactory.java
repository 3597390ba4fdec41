/*
 * Shows a +1 status line under video rows and fetches the statuses it lacks. The list hands its
 * items to updateItems, which asks the client only for videos with no result yet, with this object
 * as the observer. Answers reach onResult, which moves to the UI thread, stores the result by
 * video link and re-binds every live row showing that link. The results map and the binder set are
 * read and written only on the UI thread, inside bindItem and the posted runnable.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.plus1.AccountState;
import com.google.android.plus1.PlusOneObserver;
import com.google.android.plus1.PlusOneResult;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.plusone.PlusOneClient;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.plus1.PlusOneHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/** Renders the +1 line of video rows ("N people +1'd this"), loading the statuses it lacks. */
public final class PlusOneRendererFactory implements ItemRenderer, PlusOneObserver {
  private final Activity activity;
  private final PlusOneClient plusOneClient;
  /**
   * Answers already received, keyed by the link built from each video; one entry per video, and a
   * later answer replaces the earlier one.
   */
  private final Map<Uri, PlusOneResult> results = new HashMap<Uri, PlusOneResult>();
  /** The rows shown, to bind again when their status comes. */
  private final Map<PlusOneBinder, Boolean> binders = new WeakHashMap<PlusOneBinder, Boolean>();

  public PlusOneRendererFactory(Activity activity, PlusOneClient plusOneClient) {
    this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
    this.plusOneClient = Preconditions.checkNotNull(plusOneClient, "plusOneClient cannot be null");
  }

  @Override
  public ItemBinder createRenderer(View view, ViewGroup parent) {
    PlusOneBinder binder = new PlusOneBinder(view);
    // The binder is kept so that onResult can redraw its row when the row's status arrives.
    binders.put(binder, Boolean.TRUE);
    return binder;
  }

  /** Asks for the statuses of the listed videos not known yet. */
  @Override
  public void updateItems(Iterable items) {
    // Without the +1 service nothing is requested, and rows keep their line hidden because they
    // find no result.
    if (!plusOneClient.isAvailable()) {
      return;
    }
    Set<Uri> uris = new HashSet<Uri>();
    for (Object item : items) {
      if (item instanceof Video) {
        Uri uri = PlusOneHelper.buildUri((Video) item);
        // A video whose result is already stored is not asked for again.
        if (!results.containsKey(uri)) {
          uris.add(uri);
        }
      }
    }
    if (!uris.isEmpty()) {
      plusOneClient.loadStatuses(uris, this);
    }
  }

  @Override
  public void onResult(final PlusOneResult result) {
    // Observer calls can arrive off the UI thread, while both maps and the row views may only be
    // touched on it.
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        results.put(result.uri, result);
        for (PlusOneBinder binder : binders.keySet()) {
          // Only rows still bound to the answered video are redrawn; rows reused for other videos
          // have a different link.
          if (result.uri.equals(binder.uri)) {
            binder.show();
          }
        }
      }
    });
  }

  @Override
  public void onAccount(AccountState account) {
  }

  @Override
  public void onError(Exception e) {
  }

  /** Shows a row's +1 line, or hides it while nobody +1'd the video. */
  private final class PlusOneBinder implements ItemBinder {
    private final View view;
    private final TextView status;
    Uri uri;

    PlusOneBinder(View view) {
      this.view = view;
      status = (TextView) view.findViewById(R.id.plus_one_status);
    }

    @Override
    public View bindItem(int position, Object item) {
      // Each bound item must be a Video; the link is kept so that a later answer can be matched to
      // this row.
      uri = PlusOneHelper.buildUri((Video) item);
      show();
      return view;
    }

    void show() {
      // A row layout without the status view gets no +1 line at all.
      if (status == null) {
        return;
      }
      PlusOneResult result = results.get(uri);
      // The line shows when the user +1'd the video or anyone did; for example, totalCount 0 with
      // plusOned null keeps it hidden.
      boolean shown = result != null
          && (Boolean.TRUE.equals(result.plusOned) || result.totalCount > 0);
      status.setVisibility(shown ? View.VISIBLE : View.GONE);
      if (shown) {
        status.setText(PlusOneHelper.getStatusText(activity, result));
      }
    }
  }
}
