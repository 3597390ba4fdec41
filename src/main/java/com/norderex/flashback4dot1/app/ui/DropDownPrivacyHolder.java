/*
 * Extends the privacy row holder with a description line for the drop-down list, filled in after
 * the base class has set the icon and label.
 */
package com.norderex.flashback4dot1.app.ui;

import android.view.View;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * Holds views for the Dropdown view of the Privacy spinner.
 *
 */
final class DropDownPrivacyHolder extends PrivacyItemHolder {

  final PrivacyAdapter adapter;

  public TextView descriptionView;

  public DropDownPrivacyHolder(PrivacyAdapter adapter, View container) {
    super(adapter, container);
    this.adapter = adapter;
    descriptionView = (TextView) container.findViewById(R.id.description);
  }

  @Override
  public final void bind(Video.Privacy privacy) {
    super.bind(privacy);
    if (descriptionView != null) {
      // The description map must hold an entry for each privacy value; a missing entry unboxes
      // null and throws.
      descriptionView.setText(((Integer) PrivacySpinner.descriptionIds.get(privacy)).intValue());
    }
  }

}
