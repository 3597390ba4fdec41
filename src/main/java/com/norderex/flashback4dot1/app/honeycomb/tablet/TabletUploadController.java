/*
 * Runs the tablet upload form as a dialog over its activity. The constructor inflates the form
 * into a Dialog, and onViewCreated binds it to an UploadScreen. Every onStart shows it again and
 * re-authenticates. Successful authentication starts and refreshes the form, while an auth error
 * or no account dismisses the dialog and finishes the activity. A user dismissal goes through
 * UploadDismissListener, which stops the screen and finishes. onStop detaches that listener before
 * its own dismissal, so the activity survives the stop. Starting or finishing an upload closes
 * this activity and opens My Uploads.
 */
package com.norderex.flashback4dot1.app.honeycomb.tablet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.compat.CompatMenuInflater;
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

public final class TabletUploadController extends TabletBaseController
        implements UploadCallbacks, UserAuthListener {

    private final ErrorHelper errorReporter;
    /**
     * Null until onViewCreated. onResume, onCreateDialog, onCreateMenu and UploadDismissListener
     * all assume it already exists.
     */
    UploadScreen uploadScreen;
    private Dialog uploadDialog;
    private View uploadLayout;
    /**
     * Set in onViewCreated and read in onStart to choose which account to authenticate.
     */
    private AccountSettings accountManager;

    private final DialogInterface.OnDismissListener dismissListener;

    protected TabletUploadController(YouTubeApplication application, Activity inputActivity,
            Navigator inputNavigator, Bundle savedInstanceState) {
        super(application, inputActivity, inputNavigator, savedInstanceState, "yt_upload");
        errorReporter = application.getErrorHelper();
        uploadLayout = inputActivity.getLayoutInflater().inflate(R.layout.upload_activity, null);
        uploadDialog = new Dialog(inputActivity);
        uploadDialog.setContentView(uploadLayout);
        uploadDialog.setTitle(R.string.upload_form_title);

        // Kept in a field so it can be attached in onViewCreated and onStart, and detached in
        // onStop.
        dismissListener = new UploadDismissListener(this);
    }

    @Override
    protected void onViewCreated(View container, Bundle savedInstanceState) {
        super.onViewCreated(container, savedInstanceState);

        // Tabs are bound only when UploadScreen.tabsEnabled is set; the workspace then opens on
        // its first screen.
        if (UploadScreen.tabsEnabled) {
            TabRow tabrow = (TabRow) uploadLayout.findViewById(R.id.tabrow);
            Workspace workspace = (Workspace) uploadLayout.findViewById(R.id.workspace);
            Workspace.bindTabRow(activity, workspace, tabrow).setCurrentScreen(0);
        }

        GDataClient gdataClient = app.getGDataClient();
        uploadScreen = new UploadScreen(activity, uploadLayout, gdataClient, this, errorReporter,
                getMenuFactory());

        accountManager = app.getAccountSettings();

        // Attached only after uploadScreen exists, because the listener calls
        // uploadScreen.stop() on dismiss.
        uploadDialog.setOnDismissListener(dismissListener);
        uploadDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        uploadScreen.refresh();
    }

    @Override
    protected int getLayoutId() {
        // No layout loaded here.
        return 0;
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        // Every id goes to the upload screen without calling super, so the base dialogs such as
        // 1011 are not built for this controller.
        return uploadScreen.createDialog(id);
    }

    /**
     * Closes the activity and opens My Uploads through the navigator as soon as an upload begins.
     */
    @Override
    public void onUploadStarted() {
        activity.finish();
        navigator.openMyUploads();
    }

    @Override
    public void onUploadFinished() {
        // The dialog is dismissed while its listener is attached, so UploadDismissListener stops
        // the upload screen before the activity finishes and My Uploads opens.
        uploadDialog.dismiss();
        activity.finish();
        navigator.openMyUploads();
    }

    @Override
    protected void onCreateMenu(MenuWrapper menu, CompatMenuInflater inflater) {
        super.onCreateMenu(menu, inflater);
        uploadScreen.onMenuCreated(menu);
    }

    /**
     * Starts the form with the activity's launching intent and the signed-in user, then refreshes
     * it.
     */
    @Override
    public void onAuthenticated(UserAuth userAuth) {
        uploadScreen.start(activity.getIntent(), userAuth);
        uploadScreen.refresh();
    }

    /**
     * The error is logged and shown before the dialog is dismissed and the activity closes.
     */
    @Override
    public void onAuthError(String uri, Exception exception) {
        L.error("Error authenticating", exception);
        errorReporter.showError(exception);
        uploadDialog.dismiss();
        activity.finish();
    }

    @Override
    public void onNotAuthenticated() {
        uploadDialog.dismiss();
        activity.finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The form comes back after onStop dismissed it.
        uploadDialog.setOnDismissListener(dismissListener);
        uploadDialog.show();
        // Runs on every start; the result arrives through onAuthenticated, onAuthError or
        // onNotAuthenticated.
        preferences.authenticate(activity, this,
                R.string.create_username_to_upload_videos_message, accountManager.getAccount());
    }

    @Override
    protected void onStop() {
        // super.onStop clears the search query and stops the remote registry first; then the
        // upload screen is stopped here.
        super.onStop();
        uploadScreen.stop();
        // The listener is cleared first, so this dismissal neither calls stop again nor
        // finishes the activity.
        uploadDialog.setOnDismissListener(null);
        uploadDialog.dismiss();
    }
}
