/*
 * Shows one playlist in a single-controller activity. intentForPlaylist packs the playlist uri and
 * an authenticate flag into extras, and createController hands the intent extras unchanged to
 * PlaylistController. Up navigation goes to the home screen through its launcher intent.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.coreicecream.Controller;
import com.norderex.flashback4dot1.coreicecream.SingleControllerActivity;

public class PlaylistActivity extends SingleControllerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);
    }

    public static Intent intentForPlaylist(Context context, Uri playlistUri, boolean authenticate) {
        Intent intent = new Intent(context, PlaylistActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("playlist_uri", playlistUri);
        args.putBoolean("authenticate", authenticate);
        return intent.putExtras(args);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        return new PlaylistController(app, this, new TabletNavigator(this), getIntent().getExtras());
    }

    @Override
    protected final void onUpNavigation() {
        // Starts home with its launcher flags rather than finishing back to the caller.
        startActivity(HomeActivity.intentForLauncher(this));
    }
}
