/*
 * A text badge styled through the LiveBadge theme, pinned to the top-left of a RelativeLayout
 * parent with equal left and top margins, that plays an entry animation when shown.
 */
package com.norderex.flashback4dot1.app.honeycomb.player;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;

public class LiveBadgeOverlay extends TextView {
    private final Animation animation;

    public LiveBadgeOverlay(Context ctx) {
        super(new ContextThemeWrapper(ctx, R.style.LiveBadge));

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        int offset = ctx.getResources().getDimensionPixelSize(R.dimen.live_badge_margin);
        params.setMargins(offset, offset, 0, 0);

        setLayoutParams(params);

        animation = AnimationUtils.loadAnimation(ctx, R.anim.live_badge_in);
        // Starts invisible, the only state show acts on, so the first show animates.
        hide();
    }

    public final void show() {
        // Repeated calls while visible do nothing and do not restart the animation; a badge set to
        // GONE elsewhere is never shown by this.
        if (getVisibility() == View.INVISIBLE) {
            setVisibility(View.VISIBLE);
            startAnimation(animation);
        }
    }

    public final void hide() {
        // Detaches the animation before hiding so a running entry animation stops.
        setAnimation(null);
        setVisibility(View.INVISIBLE);
    }
}
