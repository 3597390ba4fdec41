/*
 * Finds the watch screen's views once and rearranges them. applyOrientation places the player
 * beside the tabs in landscape or above them in portrait. applyFullscreen makes the player fill
 * the view and hides the info and tab areas. The outer view's padding is saved by the first
 * fullscreen call and restored by the next applyOrientation, so leaving fullscreen takes an
 * applyOrientation call. Sizes come from the display width, dimension resources and dip values
 * scaled by the density.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.player.PlayerView;
import com.norderex.flashback4dot1.core.ui.PagedGridView;

/**
 * Applies dynamic layouts for the watch screen.
 */
final class WatchLayout {

    /**
     * Only its activity is used here: for display metrics, dimension resources and the grid column
     * count.
     */
    final WatchController owner;

    public final View view;
    public final LinearLayout root;

    public final LinearLayout playerLayout;
    public final PlayerView player;
    public final View infoLayout;
    public final View infoStatus;

    public final View tabHost;
    public final PagedGridView relatedGrid;

    private final float density;
    /**
     * Outer view padding as left, top, right and bottom while fullscreen is applied; null
     * otherwise.
     */
    private int[] savedPadding;

    public WatchLayout(WatchController owner, View view, float density) {
        this.owner = owner;
        this.view = view;

        this.root = (LinearLayout) view.findViewById(R.id.root);

        this.playerLayout = (LinearLayout) root.findViewById(R.id.player_layout);
        this.player = (PlayerView) root.findViewById(R.id.player);
        this.infoLayout = root.findViewById(R.id.info_layout);
        this.infoStatus = root.findViewById(R.id.info_status);

        this.tabHost = root.findViewById(android.R.id.tabhost);
        this.relatedGrid = (PagedGridView) root.findViewById(R.id.related);

        this.density = density;
    }

    /**
     * Defines the screen layout in portrait or landscape.
     */
    public void applyOrientation(boolean landscape) {
        root.setOrientation(landscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Restores the padding removed by applyFullscreen and clears the saved copy, so a later
        // fullscreen call saves it afresh.
        if (savedPadding != null) {
            view.setPadding(savedPadding[0], savedPadding[1], savedPadding[2], savedPadding[3]);
            savedPadding = null;
        }

        // Player size depends on screen width
        DisplayMetrics metrics = new DisplayMetrics();
        owner.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final LinearLayout.LayoutParams playerLayoutParams;
        final LinearLayout.LayoutParams tabHostLayoutParams;

        if (landscape) {
            // Player's width is half the screen width plus margins in landscape
            int side = owner.activity.getResources().getDimensionPixelOffset(R.dimen.watch_side_margin);
            int top = owner.activity.getResources().getDimensionPixelOffset(R.dimen.watch_top_margin);
            int left = scale(16);
            int right = scale(16);

            playerLayoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
            // For example, widthPixels 1280, a side margin of 40 px and density 1.0 give 640 + 40
            // + 16 + 16 = 712 px of player layout width.
            playerLayoutParams.width = (int) (metrics.widthPixels * 0.5f) + side +
                    left + right;
            playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            playerLayoutParams.weight = 0;

            tabHostLayoutParams = (LinearLayout.LayoutParams) tabHost.getLayoutParams();
            tabHostLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabHostLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            tabHostLayoutParams.weight = 0;

            playerLayout.setPadding(side, top, 0, 0);
            ((LinearLayout.LayoutParams) player.getLayoutParams()).setMargins(left, 0, right, 0);
            infoStatus.setPadding(0, 0, 0, 0);
            infoLayout.setPadding(0, 0, 0, 0);
            tabHost.setPadding(0, scale(8), side - scale(16), 0);
        } else {
            // Player's height follows a 16:9 ratio of the screen width in portrait
            playerLayoutParams = (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
            playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 0.5625 is 9/16, so the height is a 16:9 frame for the full width plus 96 dip. For
            // example, 800 px wide at density 1.5 gives 450 + 144 = 594 px.
            playerLayoutParams.height = (int) (metrics.widthPixels * 0.5625f) +
                    scale(96);
            // With weights 35 and 65 and the tab host at height 0, any leftover vertical space is
            // split 35:65 between player layout and tab host.
            playerLayoutParams.weight = 35;

            tabHostLayoutParams = (LinearLayout.LayoutParams) tabHost.getLayoutParams();
            tabHostLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            tabHostLayoutParams.height = 0;
            tabHostLayoutParams.weight = 65;

            playerLayout.setPadding(0, scale(16), 0, 0);
            ((LinearLayout.LayoutParams) player.getLayoutParams()).setMargins(0, 0, 0, 0);
            infoStatus.setPadding(scale(32), 0, scale(32), 0);
            infoLayout.setPadding(scale(32), 0, scale(32), 0);
            tabHost.setPadding(scale(32), scale(16), scale(32), 0);
        }

        // The related grid's column count is recomputed for the new orientation through
        // GridLayouts.getFeedColumns.
        relatedGrid.setNumColumns(GridLayouts.getFeedColumns(owner.activity));

        // This undoes the MATCH_PARENT height that applyFullscreen set, letting the player view
        // wrap its height inside the sized player layout.
        ViewGroup.LayoutParams playerViewLayoutParams = player.getLayoutParams();
        playerViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerViewLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Both views are made visible again here because applyFullscreen sets them to GONE.
        infoLayout.setVisibility(View.VISIBLE);
        tabHost.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the fullscreen layout for this screen.
     */
    public void applyFullscreen() {
        // Padding is saved only when no copy exists, so a second applyFullscreen keeps the
        // original values rather than the zeros set below.
        if (savedPadding == null) {
            savedPadding = new int[] {
                view.getPaddingLeft(), view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom()
            };
        }
        view.setPadding(0, 0, 0, 0);

        LinearLayout.LayoutParams playerLayoutParams =
                (LinearLayout.LayoutParams) playerLayout.getLayoutParams();
        playerLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        LinearLayout.LayoutParams playerViewLayoutParams =
                (LinearLayout.LayoutParams) player.getLayoutParams();
        playerViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playerViewLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

        playerLayout.setPadding(0, 0, 0, 0);
        ((LinearLayout.LayoutParams) player.getLayoutParams()).setMargins(0, 0, 0, 0);

        // GONE rather than INVISIBLE, so these views take no space and the player layout can fill
        // the whole view.
        infoLayout.setVisibility(View.GONE);
        tabHost.setVisibility(View.GONE);
    }

    /**
     * Converts dip to pixels with truncation: at density 1.5, 16 dip gives 24 px and 5 dip gives 7
     * px.
     */
    private int scale(int dip) {
        return (int) (dip * density);
    }
}
