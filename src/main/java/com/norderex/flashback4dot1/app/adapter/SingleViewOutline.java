/*
 * A list piece made of a single fixed view that is shown as it is.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.view.View;

/** A list piece of one fixed view, e.g. a separator between the watch page's sections. */
public class SingleViewOutline extends StaticViewAdapter {

  public SingleViewOutline(View view) {
    super(view);
  }
}
