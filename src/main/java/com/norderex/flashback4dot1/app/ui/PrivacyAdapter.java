/*
 * Lists every Video.Privacy value in declaration order and draws each one through a holder kept in
 * the row view's tag. The closed spinner uses the item layout with a base holder, and the open
 * list uses the drop-down layout with a DropDownPrivacyHolder.
 */
package com.norderex.flashback4dot1.app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.Arrays;

/**
 * Adapter for the privacy spinner.
 *
 */
final class PrivacyAdapter extends EventAdapter {

  final PrivacySpinner spinner;

  public PrivacyAdapter(PrivacySpinner privacySpinner) {
    this.spinner = privacySpinner;
    addAll(Arrays.asList(Video.Privacy.values()));
  }

  @Override
  public final View getView(int position, View container, ViewGroup parent) {
    if (container == null) {
      // A new row gets its holder once here; a recycled row reuses the holder from its tag, so
      // only bind runs.
      container = spinner.inflater.inflate(R.layout.privacy_item, null);
      PrivacyItemHolder holder = new PrivacyItemHolder(this, container);
      container.setTag(holder);
    }
    PrivacyItemHolder holder = (PrivacyItemHolder) container.getTag();
    Video.Privacy privacy = (Video.Privacy) getItem(position);
    holder.bind(privacy);
    return container;
  }

  @Override
  public final View getDropDownView(int position, View container, ViewGroup parent) {
    if (container == null) {
      container = spinner.inflater.inflate(R.layout.privacy_dropdown, null);
      DropDownPrivacyHolder holder = new DropDownPrivacyHolder(this, container);
      container.setTag(holder);
    }
    // The cast assumes a recycled drop-down row came from this method, since the two layouts carry
    // different holder types.
    DropDownPrivacyHolder holder = (DropDownPrivacyHolder) container.getTag();
    Video.Privacy privacy = (Video.Privacy) getItem(position);
    holder.bind(privacy);
    return container;
  }
}
