/*
 * Shows the signed-in user's uploaded videos in a paged grid, and mixes in the uploads still
 * running in the transfer manager through the same controller. Each resume authenticates again,
 * and onAuthenticated loads that account's uploads feed; being signed out or hitting an auth error
 * closes the screen. Transfer events go to the controller for as long as the activity lives, and a
 * completed transfer starts a fresh authentication so that the new video is read back. A long
 * press opens one of two menus through a shared anchor view. Delete goes through a confirmation
 * dialog, then an authenticated delete whose callback takes the video off the list.
 */
package com.norderex.flashback4dot1.app.honeycomb.phone;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.Navigator;
import com.norderex.flashback4dot1.app.Referrers;
import com.norderex.flashback4dot1.app.YouTubeApplication;
import com.norderex.flashback4dot1.app.adapter.TransferAdapter;
import com.norderex.flashback4dot1.app.ui.ContextMenuHelper;
import com.norderex.flashback4dot1.app.ui.SelectionListener;
import com.norderex.flashback4dot1.app.ui.VideoGridBase;
import com.norderex.flashback4dot1.core.Analytics.VideoCategory;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.transfer.Transfer;
import com.norderex.flashback4dot1.core.transfer.TransferListener;
import com.norderex.flashback4dot1.core.transfer.TransferManager;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;

/**
 * The signed-in user's uploads, the uploads under way (of the TransferManager) first. A long press
 * on a video offers edit and delete (which asks first, 1007); on an upload under way, cancel.
 */
public class MyUploadsActivity extends YouTubeActivity
    implements UserAuthListener, SelectionListener, TransferListener {

  GDataClient gdataClient;
  ErrorHelper errorHelper;
  /** The upload whose menu was opened last. */
  Video selectedUpload;
  UploadsController uploadsController;
  TransferManager transferManager;
  private UserAuthorizer userAuthorizer;
  private ContextMenuHelper uploadMenu;
  private ContextMenuHelper transferMenu;
  /**
   * The ids returned by addItem, which onSelect compares against to tell edit from delete.
   */
  private int editItem;
  private int deleteItem;
  /** The anchor each menu is opened from, bound to the long-pressed row's item. */
  private View menuAnchor;

  public static Intent createIntent(Context context) {
    return new Intent(context, MyUploadsActivity.class);
  }

  @Override
  protected void bindApplication(YouTubeApplication app) {
    super.bindApplication(app);
    gdataClient = app.getGDataClient();
    errorHelper = app.getErrorHelper();
    userAuthorizer = app.getUserAuthorizer();
    transferManager = app.getTransferManager();
  }

  @Override
  protected String getPageId() {
    return "yt_your_channel";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.my_uploads_activity);
    setActionBarTitle(R.string.my_uploads_title);
    // The 1019 here must match the case in createDialog that returns this menu's dialog, or the
    // menu would get no dialog.
    uploadMenu = new ContextMenuHelper(this, 1019);
    editItem = uploadMenu.addItem(R.string.edit_video_button, 0);
    deleteItem =
        uploadMenu.addItem(R.string.delete_upload_button, R.drawable.ic_contextual_delete);
    uploadMenu.setListener(this);
    // Paired with case 1020 in createDialog, just as the upload menu is paired with 1019.
    transferMenu = new ContextMenuHelper(this, 1020);
    transferMenu.addItem(R.string.cancel_upload_button, R.drawable.ic_contextual_delete);
    // The transfer menu reports to its own listener, so onSelect only ever sees items of the
    // upload menu and can cast them to Video.
    transferMenu.setListener(new TransferMenuItemListener(this));
    // A single bare view is created once and rebound by showMenu on every long press, so it serves
    // both menus.
    menuAnchor = new View(this);
    YouTubeApplication app = (YouTubeApplication) getApplication();
    // The TransferAdapter can hold both running transfers and videos, which is how onItemLongClick
    // can ask it for a transfer by position.
    uploadsController = new UploadsController(this, userAuthorizer, getNavigator(),
        (PagedListView) findViewById(R.id.uploads), TransferAdapter.create(this), app);
    uploadsController.initialize();
    // Transfers that existed before the listener is added are fed in once here, so running uploads
    // show at once; later changes arrive through onTransferProgress and onTransferStatusChanged.
    for (Transfer transfer : transferManager.getTransfers()) {
      uploadsController.onTransferProgress(transfer);
    }
    transferManager.addListener(this);
  }

  @Override
  protected void onDestroy() {
    // Pairs with addListener in onCreate; without it the manager would keep a reference to this
    // destroyed activity and keep calling it.
    transferManager.removeListener(this);
    super.onDestroy();
  }

  @Override
  public void onTransferProgress(Transfer transfer) {
    uploadsController.onTransferProgress(transfer);
  }

  /** A completed upload is a video of the channel now: the list is read again. */
  @Override
  public void onTransferStatusChanged(Transfer transfer) {
    uploadsController.onTransferStatusChanged(transfer);
    // authenticate leads to onAuthenticated, which loads the uploads feed again, so the finished
    // upload now appears as a video.
    if (transfer.status == Transfer.Status.COMPLETED) {
      userAuthorizer.authenticate(this, this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Every resume reauthenticates, and onAuthenticated reloads the list, so the list is read
    // afresh after returning from the edit screen, for example.
    userAuthorizer.authenticate(this, this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    // Loading stops here, and onResume starts it again through authentication.
    uploadsController.stop();
  }

  @Override
  public void onAuthenticated(UserAuth userAuth) {
    uploadsController.load(new GDataRequest[] {
        gdataClient.getRequestFactory().getMyUploadsRequest(userAuth)});
  }

  @Override
  public void onNotAuthenticated() {
    // The list only exists for a signed-in user, so with no account the screen closes.
    finish();
  }

  @Override
  public void onAuthError(String accountName, Exception exception) {
    errorHelper.showError(exception);
    finish();
  }

  @Override
  protected Dialog createDialog(int id) {
    switch (id) {
      // Shown by onSelect's delete item. Both buttons share one listener, which tells yes from no.
      case 1007:
        UploadDeleteDialogListener listener = new UploadDeleteDialogListener(this);
        return new ThemedAlertDialogBuilder(this)
            .setMessage(R.string.delete_upload_confirmation)
            .setPositiveButton(android.R.string.yes, listener)
            .setNegativeButton(android.R.string.no, listener)
            .create();
      case 1019:
        return uploadMenu.createDialog();
      case 1020:
        return transferMenu.createDialog();
      default:
        // Ids not handled by this screen give no dialog.
        return null;
    }
  }

  /** Opens the menu for the item, as a click on its anchor does. */
  private void showMenu(ContextMenuHelper menu, Object item) {
    // Binding and then clicking every time means the menu always gets the item of the latest long
    // press, even though one anchor serves both menus.
    menu.bindAnchor(menuAnchor, item);
    menuAnchor.performClick();
  }

  /** An item of a video's menu: edit opens the edit screen, delete asks first. */
  @Override
  public boolean onSelect(int itemId, Object item) {
    // Stored before the item id is checked, because the delete confirmation opens later and only
    // this field keeps the chosen video until then.
    selectedUpload = (Video) item;
    if (itemId == editItem) {
      getNavigator().openEditVideo(selectedUpload);
      return true;
    }
    if (itemId == deleteItem) {
      showDialog(1007);
      return true;
    }
    // Any other item id is left unhandled.
    return false;
  }

  /** Deletes the selected upload on the server; it leaves the list once that is done. */
  void deleteUpload() {
    // The delete runs only after authorizing. The callback is wrapped for the activity and passed
    // through DeleteUploadAuthListener.
    userAuthorizer.authenticate(this, new DeleteUploadAuthListener(this, errorHelper,
        AsyncCallbacks.forActivity(this, new DeleteUploadCallback(this))));
  }

  /** The uploads list: a long press opens the menu of the video or of the upload under way. */
  static final class UploadsController extends VideoGridBase {
    private final MyUploadsActivity activity;
    private final TransferAdapter adapter;

    UploadsController(MyUploadsActivity activity, UserAuthorizer userAuthorizer,
        Navigator navigator, PagedListView listView, TransferAdapter adapter,
        YouTubeApplication app) {
      // The base grid gets the application's clients, with the Uploads category and the MY_UPLOADS
      // referrer for this list.
      super(activity, userAuthorizer, navigator, listView, adapter,
          app.getGDataClient().getRequester(), app.getGDataClient(), app.getImageClient(),
          app.getMusicClient(), activity.getAnalytics(), VideoCategory.Uploads,
          Referrers.MY_UPLOADS, app.getErrorHelper());
      this.activity = activity;
      this.adapter = adapter;
    }

    /** Takes a deleted upload off the list. */
    void removeUpload(Video video) {
      adapter.remove(video);
    }

    @Override
    protected boolean onVideoLongClicked(View view, Video video) {
      // Returning true consumes the long press, so nothing else reacts to it.
      activity.showMenu(activity.uploadMenu, video);
      return true;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
      // A row that holds a running upload gives a transfer; other rows give null and are left to
      // the base class.
      Transfer transfer = adapter.getTransfer(position);
      if (transfer != null) {
        activity.showMenu(activity.transferMenu, transfer);
        return true;
      }
      return super.onItemLongClick(parent, view, position, id);
    }
  }
}
