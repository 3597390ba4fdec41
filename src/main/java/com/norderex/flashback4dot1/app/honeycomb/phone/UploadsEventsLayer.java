/*
 * Abstract layer that shows one of two paged lists, the user's uploads or all activity, chosen
 * from a two-entry spinner in the action bar. Subclasses supply the two adapters. Each list and
 * its adapter are created the first time that entry is chosen and afterwards are only toggled
 * between VISIBLE and GONE. The spinner appears in the action bar only while the layer is both
 * shown (onShow and onHide) and resumed (onResume and onPause). While shown, the layer listens to
 * the prefetcher, so data changes refresh the visible list. onCreate must run before onShow or
 * onResume, because it sets the prefetcher and action bar they use.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.compat.SupportActionBar;
import com.norderex.flashback4dot1.app.prefetch.PrefetchListener;
import com.norderex.flashback4dot1.app.prefetch.Prefetcher;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.Util;

public abstract class UploadsEventsLayer extends BaseLayer
    implements AdapterView.OnItemSelectedListener, PrefetchListener {

  public UploadsEventsLayer(YouTubeActivity youTubeActivity) {
    super(youTubeActivity);
    this.inflater = LayoutInflater.from(youTubeActivity);
    int layoutId = R.layout.river_layer;
    // Uses the s2 river layout when Util.useS2Layout() is true, otherwise the default one. Either
    // layout must contain the uploads and events list ids looked up later.
    if (Util.useS2Layout()) {
      layoutId = R.layout.s2_river_layer;
    }
    // Inflated straight into the container; the two list views are looked up from rootView only
    // when first shown.
    this.rootView = this.inflater.inflate(layoutId, (ViewGroup) getContainer());
    // Label order fixes the spinner positions handled in onItemSelected: 0 is uploads only and 1
    // is all activity.
    this.tabLabels = new String[]{youTubeActivity
          .getString(R.string.option_uploads_only),
            youTubeActivity.getString(R.string.option_all_activity)};
  }

  @Override
  public final void onDataChanged() {
    refreshCurrent();
  }

  @Override
  public void onItemSelected(AdapterView<?> parent,
                             View view, int position, long id) {
    // Position 0 shows uploads and position 1 shows events; any other position is ignored.
    switch (position) {
      case 0:
        showUploads();
        break;
      case 1:
        showEvents();
        break;
    }
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  @Override
  public final void onResume() {
    super.onResume();
    // The resumed flag and the shown flag from onShow together decide whether the spinner is
    // displayed.
    this.resumed = true;
    updateActionBar();
  }

  @Override
  public final void onShow() {
    // Uses the prefetcher set in onCreate, so onCreate must have run first.
    this.prefetcher.addListener(this);
    this.started = true;
    updateActionBar();
    // Refreshes at once, because no listener was registered while the layer was hidden and changes
    // made then went unseen.
    refreshCurrent();
  }

  @Override
  public final void onHide() {
    // Stops data-change notifications while hidden; the next onShow catches up through
    // refreshCurrent.
    this.prefetcher.removeListener(this);
    this.started = false;
    updateActionBar();
  }

  protected abstract EventAdapter createEventsAdapter(
      PagedListView listView);

  protected abstract EventAdapter createUploadsAdapter(
      PagedListView listView);

  @Override
  public void onCreate() {
    super.onCreate();
    this.prefetcher = ((YouTubeApplication) this.activity
          .getApplication()).getPrefetcher();
    this.actionBar = this.activity.getSupportActionBar();
    // The spinner sits in the action bar, so it takes the bar's widget theme.
    Context barContext = this.activity.getActionBar().getThemedContext();
    // Entries are tabLabels in order, so spinner positions line up with the switch in
    // onItemSelected.
    this.spinnerAdapter = new ArrayAdapter(barContext,
          android.R.layout.simple_spinner_item, this.tabLabels);
    this.spinnerAdapter
          .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    // Inflated without a parent; it is attached only when updateActionBar sets it as the action
    // bar's custom view.
    this.spinner = ((Spinner) LayoutInflater.from(barContext)
          .inflate(R.layout.action_bar_spinner, null));
    this.spinner.setAdapter(this.spinnerAdapter);
    // Spinner selections reach onItemSelected, which creates and shows the matching list.
    this.spinner.setOnItemSelectedListener(this);
    Intent intent = this.activity.getIntent();
    // An intent carrying the app's search action opens the search UI right away.
    if ((intent != null) &&
            ("com.norderex.flashback4dot1.action.search"
              .equals(intent.getAction())))
      this.activity.onSearchRequested();
  }

  @Override
  public final void onPause() {
    super.onPause();
    this.resumed = false;
    updateActionBar();
  }

  private void refreshCurrent() {
    // A visibility of 0 is View.VISIBLE, so only a list that has been created and is currently
    // visible counts.
    boolean uploadsShown = (this.uploadsList != null) &&
          (this.uploadsList.getVisibility() == 0);
    boolean eventsShown = (this.eventsList != null) &&
          (this.eventsList.getVisibility() == 0);
    // Only a visible, non-empty adapter is notified. Uploads are checked first, and events only
    // when the uploads check fails.
    if ((uploadsShown) && (!this.uploadsAdapter.isEmpty()))
    {
      this.uploadsAdapter.notifyDataSetChanged();
    }
    else if ((eventsShown) && (!this.eventsAdapter.isEmpty()))
      this.eventsAdapter.notifyDataSetChanged();
  }

  /**
   * The list and adapter are built lazily on first use.
   */
  protected void showEvents() {
    if (this.eventsList == null) {
      this.eventsList = ((PagedListView) this.rootView
              .findViewById(R.id.events));
      this.eventsAdapter = createEventsAdapter(this.eventsList);
    }
    this.eventsList.setVisibility(View.VISIBLE);
    // The other list is hidden only if it was already created; otherwise it keeps the visibility
    // set in the layout.
    if (this.uploadsList != null)
      this.uploadsList.setVisibility(View.GONE);
  }

  protected void showUploads() {
    if (this.uploadsList == null) {
      this.uploadsList = ((PagedListView) this.rootView
              .findViewById(R.id.uploads));
      // createUploadsAdapter runs only while uploadsList is still null, so an existing adapter is
      // reused on later selections.
      this.uploadsAdapter = createUploadsAdapter(this.uploadsList);
    }
    this.uploadsList.setVisibility(View.VISIBLE);
    if (this.eventsList != null)
      this.eventsList.setVisibility(View.GONE);
  }

  private void updateActionBar() {
    // Both flags are required. For example, a layer that is shown but paused, or resumed but
    // hidden, turns the custom view off.
    if ((this.started) && (this.resumed)) {
      this.actionBar.setDisplayShowCustomEnabled(true);
      this.actionBar.setCustomView(this.spinner);
    } else {
      this.actionBar.setDisplayShowCustomEnabled(false);
    }
    // Invalidates the options menu on every change so it is rebuilt for the new shown and resumed
    // state.
    this.activity.supportInvalidateOptionsMenu();
  }

  private Prefetcher prefetcher;
  private final String[] tabLabels;
  private EventAdapter eventsAdapter;
  private SupportActionBar actionBar;
  private PagedListView eventsList;
  private final LayoutInflater inflater;
  /**
   * True between onResume and onPause.
   */
  private boolean resumed;
  private final View rootView;
  /**
   * True between onShow and onHide.
   */
  private boolean started;
  private Spinner spinner;
  private ArrayAdapter spinnerAdapter;
  private EventAdapter uploadsAdapter;
  /**
   * Stays null until uploads are first selected; refreshCurrent and showEvents check for this.
   */
  private PagedListView uploadsList;
}
