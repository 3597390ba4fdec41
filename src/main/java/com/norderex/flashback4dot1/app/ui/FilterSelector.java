/*
 * Keeps the selected filter for a list of (filter, label) pairs and shows it in a spinner and, for
 * time filters, in a single-choice dialog. The static factories build the pairs and the start
 * index. Changes from the spinner and from the dialog both go through onItemSelected, which
 * updates selectedIndex, brings the other views in line and then tells the FilterListener.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.LiveFeed;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.StandardFeed;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.StatisticFilter;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory.TimeFilter;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * A class used to help choosing a filter and displaying it to the user.
 *
 */
public final class FilterSelector implements View.OnClickListener,
    AdapterView.OnItemSelectedListener, DialogInterface.OnClickListener {

  /**
   * Parallel with STANDARD_FEED_LABELS: entry i of one is labelled by entry i of the other.
   */
  private static final StandardFeed[] STANDARD_FEEDS = {
    StandardFeed.TOP_RATED, StandardFeed.TOP_FAVORITES, StandardFeed.MOST_VIEWED,
    StandardFeed.MOST_DISCUSSED
  };

  private static final int[] STANDARD_FEED_LABELS = {
    R.string.top_rated_videos, R.string.top_favorited_videos, R.string.most_viewed_videos,
    R.string.most_discussed_videos
  };

  /**
   * Parallel with LIVE_FEED_LABELS in the same way.
   */
  private static final LiveFeed[] LIVE_FEEDS = {
      LiveFeed.FEATURED, LiveFeed.LIVE_NOW, LiveFeed.UPCOMING, LiveFeed.RECENTLY_BROADCASTED
    };

  private static final int[] LIVE_FEED_LABELS = {
      R.string.featured_events, R.string.live_now_events, R.string.upcoming_events,
      R.string.recent_events
    };

  /**
   * Built only by createTimeFilterSpinner; null for every other factory.
   */
  private Dialog dialog;

  private final FilterListener listener;

  private final List items;

  protected final Activity activity;

  /**
   * Always a valid index into items; it starts at the factory's initial index.
   */
  private int selectedIndex;

  private Button button;

  private Spinner spinner;

  /**
   * The activity's id for the dialog, shown on view clicks; only the time-filter factory sets it.
   */
  private int dialogId;

  /**
   * Fails fast unless initialIndex lies in [0, items.size()); a two-item list, for example,
   * accepts only 0 and 1.
   */
  private FilterSelector(
      Activity activity, FilterListener listener, List items, int initialIndex) {
    Preconditions.checkArgument(initialIndex >= 0 && initialIndex < items.size());
    this.listener = Preconditions.checkNotNull(listener);
    this.items = Preconditions.checkNotNull(items);
    this.activity = activity;
    selectedIndex = initialIndex;
  }

  private FilterSelector(
      Activity activity, FilterListener listener, List items,
      int initialIndex, Spinner spinner) {
    this(activity, listener, items, initialIndex);
    this.spinner = Preconditions.checkNotNull(spinner);
    // Rows take the spinner's theme, the action bar's for a spinner in the bar.
    this.spinner.setAdapter(new SpinnerPairAdapter(LayoutInflater.from(spinner.getContext()), items));
    this.spinner.setOnItemSelectedListener(this);
    // When the spinner reports this position back, onItemSelected drops it because it equals
    // selectedIndex, so the listener is not notified.
    this.spinner.setSelection(initialIndex);
  }

  @Override
  public final void onClick(View view) {
    activity.showDialog(dialogId);
  }

  public final Dialog getDialog() {
    return dialog;
  }

  /**
   * The first element of the pair at selectedIndex is the filter; the second is its label.
   */
  public final Enum getSelectedFilter() {
    return (Enum) ((Pair) items.get(selectedIndex)).first;
  }

  @Override
  public final void onItemSelected(AdapterView parent, View view, int position, long id) {
    // Reselecting the current filter returns here, so the listener hears only real changes.
    if (position == selectedIndex) {
      return;
    }

    selectedIndex = position;

    if (button != null) {
      button.setText((CharSequence) ((Pair) items.get(position)).second);
    } else if (spinner != null) {
      // For a change from the dialog, the spinner is moved to match; the check stops a
      // spinner-originated change from setting its own position again.
      if (spinner.getSelectedItemPosition() != position) {
        spinner.setSelection(position);
      }
    }
    // Keeps the dialog's check mark on the new filter; the cast holds because createDialog builds
    // an AlertDialog.
    if (dialog != null) {
      ((AlertDialog) dialog).getListView().setItemChecked(position, true);
    }

    listener.onFilterChanged((Enum) ((Pair) items.get(position)).first);
  }

  @Override
  public final void onNothingSelected(AdapterView parent) {
    // Do nothing.
  }

  /** A choice in the dialog selects that filter, as the spinner does. */
  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    // The dialog has no adapter view, so a null parent and view reach onItemSelected, and the
    // chosen index doubles as the id.
    dialogInterface.dismiss();
    onItemSelected(null, null, which, which);
  }

  /** The dialog that lists the filters, with the selected one checked. */
  private Dialog createDialog() {
    // Labels come from the second element of each pair, in list order, so dialog row i is items
    // entry i.
    CharSequence[] labels = new CharSequence[items.size()];
    for (int i = 0; i < labels.length; i++) {
      labels[i] = (CharSequence) ((Pair) items.get(i)).second;
    }
    return new AlertDialog.Builder(activity)
        .setSingleChoiceItems(labels, selectedIndex, this)
        .create();
  }

  public static FilterSelector createTimeFilterSpinner(
      Activity activity, FilterListener listener,
      TimeFilter initialFilter, Spinner spinner, int dialogId) {
    TimeFilter[] filters = TimeFilter.values();
    List list = new ArrayList(filters.length);

    for (TimeFilter filter : filters) {
      list.add(Pair.create(filter, activity.getString(filter.stringId)));
    }
    // ordinal() is a valid index because the list was filled in values() order.
    FilterSelector selector =
        new FilterSelector(activity, listener, list, initialFilter.ordinal(), spinner);
    // The activity shows the dialog under dialogId and gets it from getDialog().
    selector.dialogId = dialogId;
    selector.dialog = selector.createDialog();
    return selector;
  }

  public static FilterSelector createStatisticFilterSpinner(
      Activity activity, FilterListener listener,
      StatisticFilter initialFilter, Spinner spinner) {
    StatisticFilter[] filters = StatisticFilter.values();
    List list = new ArrayList(filters.length);

    for (StatisticFilter filter : filters) {
      list.add(Pair.create(filter, activity.getString(filter.stringId)));
    }
    return new FilterSelector(activity, listener, list, initialFilter.ordinal(), spinner);
  }

  public static FilterSelector createStandardFeedSpinner(
      Activity activity, FilterListener listener,
      StandardFeed initialFeed, Spinner spinner) {
    List list = buildLabelPairs(activity, STANDARD_FEEDS, STANDARD_FEED_LABELS);
    // indexOf gives -1 for a feed missing from STANDARD_FEEDS, which max turns into 0, so the
    // spinner starts on the first feed.
    int index = Math.max(0, indexOf(STANDARD_FEEDS, initialFeed));
    return new FilterSelector(activity, listener, list, index, spinner);
  }

  public static FilterSelector createLiveFeedSpinner(
      Activity activity, FilterListener listener,
      LiveFeed initialType, Spinner spinner) {
    List list = buildLabelPairs(activity, LIVE_FEEDS, LIVE_FEED_LABELS);
    int index = Math.max(0, indexOf(LIVE_FEEDS, initialType));
    return new FilterSelector(activity, listener, list, index, spinner);
  }

  /**
   * labelIds must be at least as long as filters, and entry i labels filter i.
   */
  private static List buildLabelPairs(Activity activity, Object[] filters, int[] labelIds) {
    List list = new ArrayList(filters.length);
    for (int i = 0; i < filters.length; i++) {
      list.add(Pair.create(filters[i], activity.getString(labelIds[i])));
    }
    return list;
  }

  /**
   * Linear search by equals; element must not be null, or the first comparison throws. Returns -1
   * when nothing matches.
   */
  private static int indexOf(Object[] array, Object element) {
    int n = array.length;
    for (int i = 0; i < n; i++) {
      if (element.equals(array[i])) {
        return i;
      }
    }
    return -1;
  }
}
