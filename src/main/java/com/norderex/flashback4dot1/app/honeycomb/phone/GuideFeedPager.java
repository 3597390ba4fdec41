/*
 * Reports the load states of the guide's subscription feed list back to the guide layer. The base
 * list calls these hooks. A load start clears the layer's subscribed flag, refreshes the guide,
 * hides progress and selects the trending item. Loaded data refreshes the guide again, sets
 * subscribed, and selects the feed item only when no item is selected yet. Each loaded page is
 * counted in analytics, and each scroll asks the layer to show its cling.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Activity;

import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.adapter.EventAdapter;
import com.norderex.flashback4dot1.core.async.AsyncRequestQueue;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.model.Page;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.CustomListView;

import java.util.List;

final class GuideFeedPager extends BaseEventList
{
  final GuideLayer guideLayer;

  GuideFeedPager(GuideLayer guideLayer, Activity activity, CustomListView listView, EventAdapter adapter, AsyncRequestQueue requestQueue, ErrorHelper errorHelper)
  {
    super(activity, listView, adapter, requestQueue, errorHelper);
    this.guideLayer = guideLayer;
  }

  @Override
  protected final void onDataLoaded(GDataRequest request, List items) {
    guideLayer.refreshGuide();
    // The flag is set after refreshGuide here, while onLoadStarted clears it before its refresh,
    // so the two hooks order these steps differently.
    guideLayer.subscribed = true;
    if (guideLayer.selectedItemId == null)
      guideLayer.selectItem("THE_FEED", false);
  }

  @Override
  protected final void onLoadStarted()
  {
    guideLayer.subscribed = false;
    guideLayer.refreshGuide();
    guideLayer.hideProgress();
    guideLayer.selectItem("TRENDING_GUIDE_ITEM", false);
  }

  @Override
  protected final void onLoadEnded() {
    guideLayer.hideProgress();
  }

  @Override
  public final void onPageLoaded(GDataRequest request, Page page) {
    // super runs first, so getItemCount includes the page just added. That count is logged.
    super.onPageLoaded(request, page);
    guideLayer.analytics.trackEvent("GuideSubscriptionsInit", "-", getItemCount());
  }

  @Override
  public final void onScrolled(CustomListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    super.onScrolled(listView, firstVisibleItem, visibleItemCount, totalItemCount);
    // Runs after the base scroll handling, on every scroll event the list reports.
    GuideLayer.showCling(guideLayer);
  }
}
