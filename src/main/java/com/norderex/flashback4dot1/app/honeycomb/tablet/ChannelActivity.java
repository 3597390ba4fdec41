package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.utils.Checks;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.coreicecream.Controller;
import com.norderex.flashback4dot1.coreicecream.SingleControllerActivity;

public class ChannelActivity extends SingleControllerActivity {
    @Deprecated
    public static Intent intentForUsername(Context context, String username) {
        Intent intent = new Intent(context, ChannelActivity.class);
        Bundle args = new Bundle();
        args.putString("username", username);
        return intent.putExtras(args);
    }

    public static Intent intentForUri(Context context, Uri uri) {
        return new Intent(context, ChannelActivity.class).setData((Uri) Checks.checkNotNull(uri));
    }

    /**
     * Same as intentForUri, plus a "selected_tab_id" extra naming the initial tab.
     */
    public static Intent intentForUriTab(Context context, Uri channelUri, int tabId) {
        return new Intent(context, ChannelActivity.class).setData((Uri) Checks.checkNotNull(channelUri))
                .putExtra("selected_tab_id", tabId);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHomeAsUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle savedState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        if (getIntent().getData() != null) {
            if (savedState == null) {
                savedState = new Bundle();
            }
            savedState.putString("username", IntentHelper.usernameFromUri(getIntent().getData()));
        }
        return new ChannelController(app, this, new TabletNavigator(this), savedState);
    }

    @Override
    protected final void onUpNavigation() {
        startActivity(HomeActivity.intentForLauncher(this));
    }
}
