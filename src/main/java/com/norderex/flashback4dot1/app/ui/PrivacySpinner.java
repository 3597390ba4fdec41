/*
 * A spinner that fills itself with the privacy settings and their descriptions. Both constructors
 * end by installing a PrivacyAdapter built on this spinner, which can read the shared
 * descriptionIds map and the inflater kept here.
 */
package com.norderex.flashback4dot1.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Spinner;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Video;

import java.util.EnumMap;
import java.util.Map;

/** A spinner of the video privacy settings; its list also tells what each one means. */
public final class PrivacySpinner extends Spinner {
  /** The description of each privacy setting, shown in the spinner's list. */
  static final Map<Video.Privacy, Integer> descriptionIds =
      new EnumMap<Video.Privacy, Integer>(Video.Privacy.class);

  static {
    // A setting left out of this map gets null from a lookup.
    descriptionIds.put(Video.Privacy.PUBLIC, R.string.privacy_public_description);
    descriptionIds.put(Video.Privacy.UNLISTED, R.string.privacy_unlisted_description);
    descriptionIds.put(Video.Privacy.PRIVATE, R.string.privacy_private_description);
  }

  final LayoutInflater inflater;

  public PrivacySpinner(Context context) {
    this(context, null);
  }

  public PrivacySpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Set before the adapter is installed, so it is ready whenever the adapter reads it.
    inflater = LayoutInflater.from(context);
    setAdapter(new PrivacyAdapter(this));
  }
}
