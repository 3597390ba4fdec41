/*
 * Shows search results in a single-controller activity: intentForSearch stores the query string as
 * the query extra, and createController passes the intent extras to SearchResultsController. Up
 * navigation opens the home screen.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.coreicecream.Controller;
import com.norderex.flashback4dot1.coreicecream.SingleControllerActivity;

public class ResultsActivity extends SingleControllerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
    }

    public static Intent intentForSearch(Context context, String query) {
        Intent intent = new Intent(context, ResultsActivity.class);
        Bundle args = new Bundle();
        // The query is stored exactly as given; nothing here trims or checks it.
        args.putString("query", query);
        return intent.putExtras(args);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        return new SearchResultsController(app, this, new TabletNavigator(this), getIntent().getExtras());
    }

    @Override
    protected final void onUpNavigation() {
        startActivity(HomeActivity.intentForLauncher(this));
    }
}
