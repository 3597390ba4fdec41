/*
 * Supplies a section's heading row for a composite list and toggles the body adapter it heads.
 * Each tap flips bodyVisible and passes it to the body when that body is a CompositeOutline or a
 * ViewAdapterBase. The label may also be set after construction, which redraws the heading.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.CompositeOutline;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.adapter.ViewAdapterBase;
import com.norderex.flashback4dot1.core.utils.Preconditions;

/** The heading row of a section; a tap on it shows or hides the section's body. */
public class HeaderAdapter extends ViewAdapterBase implements View.OnClickListener {
  private final LayoutInflater inflater;
  private final ListAdapter body;
  private String label;
  /**
   * Starts true, so the first tap hides the body.
   */
  private boolean bodyVisible = true;

  public HeaderAdapter(Activity activity, ListOutlineFactory outlineFactory, String label,
      ListAdapter body) {
    super(outlineFactory);
    this.inflater = activity.getLayoutInflater();
    this.body = Preconditions.checkNotNull(body, "body cannot be null");
    this.label = label;
  }

  /** A heading whose label comes later, from {@link #setLabel(String)}. */
  public HeaderAdapter(Activity activity, ListOutlineFactory outlineFactory, ListAdapter body) {
    this(activity, outlineFactory, null, body);
  }

  public void setLabel(String label) {
    this.label = label;
    // Without the redraw, a heading already on screen would keep the old label.
    notifyDataSetChanged();
  }

  /** Shows or hides the body; a body is a whole outline or a single view. */
  public void setBodyVisible(boolean visible) {
    bodyVisible = visible;
    // For any other kind of body adapter only bodyVisible changes, so its rows stay shown.
    if (body instanceof CompositeOutline) {
      ((CompositeOutline) body).setVisible(visible);
    } else if (body instanceof ViewAdapterBase) {
      ((ViewAdapterBase) body).setVisible(visible);
    }
  }

  @Override
  public View getItemView(int position, View convertView, ViewGroup parent) {
    // Headings of several sections share views, so a reused one is bound again.
    View view = convertView != null
        ? convertView : inflater.inflate(R.layout.watch_section_heading, parent, false);
    ((TextView) view.findViewById(R.id.heading_label)).setText(label);
    // The adapter itself is the click listener, so any heading view it returns toggles this body,
    // even one recycled from another section.
    view.setOnClickListener(this);
    return view;
  }

  @Override
  public void onClick(View view) {
    setBodyVisible(!bodyVisible);
  }
}
