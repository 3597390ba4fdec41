/*
 * Creates VideoItemViewHolder binders and holds the settings they read: whether durations are
 * shown, which is checked on each bind, and an optional typeface, which is applied once when a
 * holder is built.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.norderex.flashback4dot1.core.utils.Preconditions;

public final class VideoItemFactory extends AbstractRendererFactory {

    boolean showDuration = true;
    final Resources resources;
    /**
     * Null leaves the layout's duration typeface unchanged.
     */
    Typeface typeface;

    public VideoItemFactory(Context context) {
        Preconditions.checkNotNull(context);
        resources = context.getResources();
    }

    @Override
    public final ItemBinder createRenderer(View view, ViewGroup parent) {
        return new VideoItemViewHolder(this, view);
    }

    public final void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }

    public final void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
