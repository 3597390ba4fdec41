/*
 * Hosts the screen-pairing content in a full activity and passes it the video to hand over after
 * pairing. onCreate builds a PairingDialogController whose view becomes the content. onStart gives
 * the controller a video id and start position, either from the intent extras or, for a VIEW
 * intent whose path includes "remote", from the link's query parameters together with a pairing
 * code. The controller is registered with the remote registry from onStart until onStop, and
 * pause, dialog and activity-result calls are passed to it.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.honeycomb.ui.ActionBarMenuHelper;
import com.norderex.flashback4dot1.app.remote.RemoteRegistry;
import com.norderex.flashback4dot1.app.ui.PairingDialogController;
import com.norderex.flashback4dot1.core.L;

public class ScreenPairingActivity extends YouTubeActivity
{
    private PairingDialogController pairingController;
    private RemoteRegistry remoteRegistry;
    /**
     * Set once a pairing link has been applied from a VIEW intent.
     */
    boolean pairedFromUri;
    String videoId;

    /**
     * Start position in milliseconds, taken from the video_position_ms extra or from the link's
     * videoPosition parameter.
     */
    private int videoPositionMs;

    /**
     * positionMs is the start position in milliseconds. Both extras are stored only when videoId is
     * non-null.
     */
    public static Intent createIntent(Context context, String videoId, int positionMs)
    {
        Intent intent = new Intent(context, ScreenPairingActivity.class);
        if (videoId != null)
        {
            intent.putExtra("video_id", videoId);
            intent.putExtra("video_position_ms", positionMs);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        YouTubeApplication youTubeApplication = (YouTubeApplication) getApplication();
        this.remoteRegistry = youTubeApplication.getRemoteRegistry();
        setActionBarTitle(R.string.add_screen);
        getActionBarMenuHelper().setSearchMode(ActionBarMenuHelper.SearchMode.DISABLED);
        ScreenPairingCloseListener screenPairingCloseListener = new ScreenPairingCloseListener(this);
        this.pairingController = new PairingDialogController(this, youTubeApplication.getRemoteRegistry(), youTubeApplication.getScreenPairingService(),
                youTubeApplication.getRemoteRegistry(), youTubeApplication.getPairingManager(), youTubeApplication.getAnalytics(),
                screenPairingCloseListener, youTubeApplication.getErrorHelper(), R.layout.screen_pairing_activity);
        setContentView(this.pairingController.getView());
    }

    @Override
    protected final String getPageId()
    {
        return "yt_add_screen";
    }

    @Override
    protected final Dialog createDialog(int dialogId)
    {
        switch (dialogId)
        {
            // Dialog id 1027 goes to the pairing controller; other ids go to the base class.
            case 1027:
                return this.pairingController.createDialog(dialogId);
            default:
                return super.createDialog(dialogId);
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        Intent intent = getIntent();
        // The fields are only overwritten when extras exist, so a later start with the emptied
        // intent keeps the values read earlier.
        if (intent.getExtras() != null)
        {
            this.videoId = intent.getExtras().getString("video_id");
            this.videoPositionMs = intent.getExtras().getInt("video_position_ms");

        }
        this.pairingController.setVideoId(this.videoId);
        this.pairingController.setVideoPositionMs((long) this.videoPositionMs);
        // A pairing link carries the pairing code and the video to play
        if ("android.intent.action.VIEW".equals(intent.getAction()))
        {
            Uri data = intent.getData();
            // Link values override the extras; the pairing code is passed on only for links whose
            // path contains "remote".
            if (data != null && data.getPathSegments().contains("remote"))
            {
                this.videoId = data.getQueryParameter("videoId");
                this.videoPositionMs = parseVideoPosition(data);
                this.pairingController.setVideoId(this.videoId);
                this.pairingController.setVideoPositionMs((long) this.videoPositionMs);
                this.pairedFromUri = true;
                this.pairingController.setPairingCode(data.getQueryParameter("pairingCode"));
            }
            // Replacing the intent keeps the link from being applied again on the next onStart.
            setIntent(new Intent());
        }
        // Each registration here is matched by the unregister call in onStop.
        this.remoteRegistry.register(this.pairingController);
    }

    @Override
    protected void onStop()
    {
        this.remoteRegistry.unregister(this.pairingController);
        super.onStop();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        this.pairingController.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // The controller gets the result first; results it does not handle go to the base class.
        if (!this.pairingController.onActivityResult(requestCode, resultCode, data))
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Converts the videoPosition parameter from seconds to milliseconds, so "90" gives 90000. A
     * missing, empty or non-numeric value gives 0, because NumberFormatException is an
     * IllegalArgumentException.
     */
    private static int parseVideoPosition(Uri uri)
    {
        String queryParameter = uri.getQueryParameter("videoPosition");
        if (!TextUtils.isEmpty(queryParameter))
        {
            try
            {
                // the position is given in seconds
                return Integer.parseInt(queryParameter) * 1000;
            }
            catch (IllegalArgumentException e)
            {
                L.warn("Invalid value for video positon " + queryParameter);
            }
        }
        return 0;
    }
}
