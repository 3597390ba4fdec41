/*
 * Opens a channel screen in a single-controller activity. The static builders create intents that
 * name the channel either by a username extra or by a data uri, and createController turns either
 * into a username argument for ChannelController. Up navigation returns to the home screen.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.core.utils.IntentHelper;
import com.norderex.flashback4dot1.core.utils.Preconditions;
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
        // checkNotNull makes a null uri fail here, when the intent is built, rather than when the
        // activity starts.
        return new Intent(context, ChannelActivity.class).setData((Uri) Preconditions.checkNotNull(uri));
    }

    /**
     * Same as intentForUri, plus a "selected_card_id" extra naming the initial card.
     */
    public static Intent intentForUriTab(Context context, Uri channelUri, int tabId) {
        return new Intent(context, ChannelActivity.class).setData((Uri) Preconditions.checkNotNull(channelUri))
                .putExtra("selected_card_id", tabId);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setHomeAsUpEnabled(true);
    }

    @Override
    protected final Controller createController(Bundle savedState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        // Starts from the intent extras, or from an empty bundle when there are none, so the
        // controller always gets a bundle and selected_card_id passes through.
        Bundle args = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        if (getIntent().getData() != null) {
            // Written after the extras are read, so a username derived from the uri replaces any
            // username extra.
            args.putString("username", IntentHelper.usernameFromUri(getIntent().getData()));
        }
        return new ChannelController(app, this, new TabletNavigator(this), args);
    }

    @Override
    protected final void onUpNavigation() {
        startActivity(HomeActivity.intentForLauncher(this));
    }
}
