/*
 * Looks up a privacy row's icon and label once, then bind redraws them for a given privacy value.
 */
package com.norderex.flashback4dot1.app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;

/**
 * Holds views for an item in the Privacy spinner.
 *
 */
class PrivacyItemHolder {

  public TextView labelView;

  public ImageView iconView;

  final PrivacyAdapter adapter;

  public PrivacyItemHolder(PrivacyAdapter adapter, View container) {
    this.adapter = adapter;
    iconView = (ImageView) container.findViewById(R.id.icon);
    labelView = (TextView) container.findViewById(R.id.label);
  }

  public void bind(Video.Privacy privacy) {
    // PRIVATE gets the locked icon and every other value the unlocked one; a layout without the
    // icon or label view skips that part.
    if (iconView != null) {
      if (privacy == Video.Privacy.PRIVATE) {
        iconView.setImageResource(R.drawable.ic_yt_locked);
      } else {
        iconView.setImageResource(R.drawable.ic_yt_unlocked);
      }
    }
    if (labelView != null) {
      labelView.setText(privacy.nameId);
    }
  }
}
