package com.norderex.flashback4dot1.app.honeycomb.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.norderex.flashback4dot1.core.ui.PagedListView;

public class LiveTeaserVideosPagedListView extends PagedListView {
    private boolean loadPending;
    private boolean loadRequested;
    private View liveTeaserView;

    public LiveTeaserVideosPagedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LiveTeaserVideosPagedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveTeaserVideosPagedListView(Context context) {
        super(context);
    }

    public void setLiveTeaserView(View liveTeaserView) {
        this.liveTeaserView = liveTeaserView;
        ListView listView = (ListView) this.listView;
        // The header is added only once. Later calls replace the field but leave the first teaser
        // header in the list.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(this.liveTeaserView);
        }
        this.loadPending = true;
    }

    @Override
    public final void loadNextPage() {
        this.loadRequested = true;
        // loadRequested is always true at this point. With a teaser view set, a page loads only
        // while loadPending is set, which setLiveTeaserView does; without one it always loads.
        if (this.loadRequested && (this.loadPending || this.liveTeaserView == null)) {
            super.loadNextPage();
        }
    }
}
