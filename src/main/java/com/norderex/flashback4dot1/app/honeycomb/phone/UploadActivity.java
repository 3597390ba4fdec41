/*
 * Runs the video upload form once the activity is started and the user is authenticated. onCreate
 * inflates the layout and builds an UploadScreen. onStart asks the account helper to authenticate
 * when no UserAuth is held yet; onAuthenticated, or a later onStart, then starts the screen
 * through initUploadIfReady. onStop stops the screen and clears its flag, so the next start begins
 * the screen again. A failed or refused sign-in closes the activity, and so does the start or
 * finish of an upload, which then opens home.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.AccountHelper;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.compat.MenuWrapper;
import com.norderex.flashback4dot1.app.honeycomb.ui.UploadCallbacks;
import com.norderex.flashback4dot1.app.honeycomb.ui.UploadScreen;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.ui.TabRow;
import com.norderex.flashback4dot1.core.ui.Workspace;

public class UploadActivity extends YouTubeActivity implements UploadCallbacks, UserAuthListener
{
    /**
     * Supplies the account suggested when prompting for sign-in.
     */
    private AccountSettings accountHelper;
    private UploadScreen uploadScreen;
    private ErrorHelper errorHelper;
    private boolean started;
    /**
     * True from uploadScreen.start until uploadScreen.stop, which keeps start from running twice
     * in one started period.
     */
    private boolean uploadInitialized;
    private AccountHelper accountPrompter;
    private UserAuth userAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        View inflate = LayoutInflater.from(this).inflate(R.layout.upload_activity, null);
        setContentView(inflate);
        setActionBarTitle(R.string.upload_form_title);
        // With tabs enabled, the tab row is bound to the workspace and opens on the first screen.
        if (UploadScreen.tabsEnabled)
        {
            TabRow tabRow = (TabRow) findViewById(R.id.tabrow);
            Workspace.bindTabRow(this, (Workspace) findViewById(R.id.workspace), tabRow).setCurrentScreen(0);
        }

        YouTubeApplication application = (YouTubeApplication) getApplication();
        GDataClient gDataClient = application.getGDataClient();
        this.errorHelper = application.getErrorHelper();
        this.uploadScreen = new UploadScreen(this, inflate, gDataClient, this, this.errorHelper, getMenuInflaterCompat());
        this.accountPrompter = application.getAccountHelper();
        this.accountHelper = application.getAccountSettings();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        this.started = true;
        // Without credentials the upload waits for onAuthenticated; with credentials, a restart
        // begins the screen again at once.
        if (this.userAuth == null)
        {
            this.accountPrompter.authenticate(this, this, R.string.create_username_to_upload_videos_message,
                    this.accountHelper.getAccount());
        }
        else
        {
            initUploadIfReady();
        }
    }

    // Starts the upload form once the activity is started and the user is authenticated
    private void initUploadIfReady()
    {
        if (this.started && this.userAuth != null && !this.uploadInitialized)
        {
            this.uploadScreen.start(getIntent(), this.userAuth);
            this.uploadInitialized = true;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The screen is refreshed only after authentication, since it has no user before then.
        if (this.userAuth != null)
        {
            this.uploadScreen.refresh();
        }
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        this.started = false;
        if (this.uploadInitialized)
        {
            this.uploadScreen.stop();
            this.uploadInitialized = false;
        }
    }

    @Override
    public final void onAuthenticated(UserAuth userAuth)
    {
        this.userAuth = userAuth;
        initUploadIfReady();
        this.uploadScreen.refresh();
    }

    @Override
    public final void onAuthError(String str, Exception exc)
    {
        L.error("Error authenticating", exc);
        this.errorHelper.showError(exc);
        // The error is reported and the activity closes, because the form cannot run without a
        // UserAuth.
        finish();
    }

    @Override
    public final void onNotAuthenticated()
    {
        finish();
    }

    @Override
    public final boolean onMenuCreated(MenuWrapper menuWrapper)
    {
        // The non-short-circuit | runs both the base menu setup and the upload screen's; the
        // result is true if either returns true.
        return super.onMenuCreated(menuWrapper) | this.uploadScreen.onMenuCreated(menuWrapper);
    }

    @Override
    protected final Dialog createDialog(int id)
    {
        // Every dialog id is passed to the upload screen.
        return this.uploadScreen.createDialog(id);
    }

    @Override
    public final void onUploadStarted()
    {
        finish();
        getNavigator().openHome();
    }

    @Override
    public final void onUploadFinished()
    {
        finish();
        getNavigator().openHome();
    }

    @Override
    protected final String getPageId()
    {
        return "yt_upload";
    }
}
