/*
 * Carries the slider's offset through a parcel alongside the view's own saved state.
 */
package com.norderex.flashback4dot1.app.ui;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/** The saved offset of a {@link DefaultSlider}. */
final class DefaultSliderSavedState extends View.BaseSavedState {
  public static final Parcelable.Creator<DefaultSliderSavedState> CREATOR =
      new SavedStateCreator();

  int offset;

  DefaultSliderSavedState(Parcelable superState) {
    super(superState);
  }

  DefaultSliderSavedState(Parcel parcel) {
    super(parcel);
    // Read after the super state, in the same order that writeToParcel writes it.
    offset = parcel.readInt();
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(offset);
  }
}
