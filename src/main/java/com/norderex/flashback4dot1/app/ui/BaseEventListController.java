/*
 * Filters and dispatches clicks for a list of events on top of BaseEventList. The constructor
 * makes this object the item-click listener, either on a ClickableAdapter wrapper or directly on
 * the list view, and keeps the unwrapped EventAdapter for lookups. accept routes filtering to
 * isAcceptedEvent, and onItemClick resolves the clicked Event and hands it to the subclass's
 * onEventClicked.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Event;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.CustomListView;

/**
 * Base controller class for lists of events.
 */
public abstract class BaseEventListController extends BaseEventList
    implements AdapterView.OnItemClickListener {
  private final EventAdapter adapter;
  private final ClickableAdapter adapterWrapper;
  private final PlayableVideoFilter videoFilter;
  private final boolean requireVideo;

  public BaseEventListController(Activity activity, CustomListView eventList,
                                 EventAdapter adapter, GDataClient gdataClient, ErrorHelper errorHelper,
                                 boolean requireVideo) {
    super(activity, eventList, adapter, gdataClient.getRequester(), errorHelper);
    this.requireVideo = requireVideo;
    videoFilter = new PlayableVideoFilter();
    // A ClickableAdapter reports clicks itself, so the listener goes on it and the stored adapter
    // is the one it wraps; otherwise the list view delivers the clicks.
    if (adapter instanceof ClickableAdapter) {
      ((ClickableAdapter) adapter).setOnItemClickListener(this);
      adapterWrapper = (ClickableAdapter) adapter;
      this.adapter = adapterWrapper.getWrappedAdapter();
    } else {
      adapterWrapper = null;
      this.adapter = adapter;
      eventList.setOnItemClickListener(this);
    }
  }

  @Override
  public boolean accept(Object event) {
    // Any item that is not an Event throws ClassCastException here.
    return isAcceptedEvent((Event) event);
  }

  public boolean isAcceptedEvent(Event event) {
    // Events with no action are always rejected; when requireVideo is set, only events whose
    // target is a playable video pass.
    if (event.action == null) {
      return false;
    } else if (requireVideo) {
      return event.targetIsVideo()
          && PlayableVideoFilter.isPlayable(event.targetVideo);
    } else {
      return true;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // A null parent falls back to the stored adapter; positions at or past its count and null
    // items are ignored.
    Adapter adapter = parent != null ? parent.getAdapter() : this.adapter;
    if (position >= adapter.getCount()) {
      return;
    }
    Event event = (Event) adapter.getItem(position);
    if (event == null) {
      return;
    }
    onEventClicked(event, position);
  }

  protected abstract void onEventClicked(Event event, int position);
}
