/*
 * Creates the light sans-serif typeface on the first call and returns that same instance on every
 * later call.
 */
package com.norderex.flashback4dot1.core;

import android.graphics.Typeface;

/** Hands out the light typeface that the guide and feed rows use in place of the default one. */
public final class TypefaceProvider {
  private Typeface typeface;

  public Typeface getTypeface() {
    if (typeface == null) {
      typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
    }
    return typeface;
  }
}
