/*
 * Lets Parcelable rebuild DefaultSliderSavedState instances from a Parcel and allocate typed
 * arrays for them.
 */
package com.norderex.flashback4dot1.app.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator<DefaultSliderSavedState> {

  @Override
  public final DefaultSliderSavedState createFromParcel(Parcel parcel) {
    return new DefaultSliderSavedState(parcel);
  }

  @Override
  public final DefaultSliderSavedState[] newArray(int size) {
    return new DefaultSliderSavedState[size];
  }
}
