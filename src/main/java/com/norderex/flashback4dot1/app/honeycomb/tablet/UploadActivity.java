/*
 * Runs the tablet upload screen in a single-controller activity; unlike the other tablet screens
 * it passes the saved instance state, not the intent extras, to its controller and enables no up
 * navigation.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.os.Bundle;

import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.coreicecream.Controller;
import com.norderex.flashback4dot1.coreicecream.SingleControllerActivity;

public class UploadActivity extends SingleControllerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final Controller createController(Bundle savedInstanceState) {
        YouTubeApplication app = (YouTubeApplication) getApplication();
        return new TabletUploadController(app, this, new TabletNavigator(this), savedInstanceState);
    }
}
