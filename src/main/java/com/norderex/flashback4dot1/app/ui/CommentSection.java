/*
 * Builds the comments section of a page as a PagedOutline: an add-comment header, a paged comment
 * list and a status/button row. create inflates the header and assembles the adapters and
 * outlines. The private constructor then registers this object as listener of the comment adapter
 * and the status holder, so load events and button clicks return here. setVideo chooses between
 * loading the first page, showing a comments-disabled message and resetting. Clicking the edit
 * text starts authentication, success shows dialog 1000, and the dialog listeners use this
 * object's package fields to post, with results coming back to onSuccess or onError.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.AccountHelper;
import com.norderex.flashback4dot1.app.adapter.CommentAdapterListener;
import com.norderex.flashback4dot1.app.adapter.CommentListAdapter;
import com.norderex.flashback4dot1.app.adapter.CommentPagedAdapter;
import com.norderex.flashback4dot1.app.adapter.CommentViewFactory;
import com.norderex.flashback4dot1.app.adapter.StaticViewAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Comment;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.adapter.ListOutlineFactory;
import com.norderex.flashback4dot1.core.adapter.PagedOutline;
import com.norderex.flashback4dot1.core.ui.ThemedAlertDialogBuilder;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

import java.net.HttpURLConnection;

public final class CommentSection extends PagedOutline implements View.OnClickListener,
        CommentAdapterListener, CommentPageListener, UserAuthListener, AsyncCallback {

    /*
     * Outlines
     */
    private final PagedOutline bodyController;
    /**
     * Paged comment source. setVideo drives its load and reset, and onLoadMoreClicked and
     * onRetryClicked forward to it.
     */
    private final CommentPagedAdapter commentAdapter;
    /**
     * Status row below the comments. It shows the load-more button, a loading state, a message or
     * an error, depending on which callback ran last.
     */
    private final StatusViewHolder buttonStatus;
    
    /*
     * User input sources
     */
    private final View addCommentHeader;
    private final EditText editText;
    /**
     * Hint read from the header's edit text in the constructor, restored whenever a wait ends.
     */
    private final CharSequence defaultHint;

    /*
     * Core objects
     */
    final Activity activity;
    private final GDataRequestFactory requestFactory;
    final GDataClient gdataClient;
    private final AccountHelper authorizer;
    private final AccountSettings accountSettings;
    final Analytics analytics;
    final ErrorHelper errorHelper;

    /*
     * Model classes
     */
    /* Package scope for access from PostDialogListener */
    UserAuth userAuth;
    /**
     * Set by setVideo. PostDialogListener posts to its commentsUri.
     */
    Video video;
    /**
     * Page size used for the first paged comments request.
     */
    private final int pageSize;
    /**
     * Resolved once in the constructor and shown by onEmpty.
     */
    private final String noCommentsText;

    
    public final void clearVideo() {
        setVideo(null);
    }

    
    /**
     * With a commentsUri, shows the header and requests the first page. Without one, hides the
     * header and puts the comments-disabled message in the status row. For null, hides the header
     * and resets the adapter.
     */
    public final void setVideo(Video video) {
        this.video = video;        
        if (video != null) {
            if (video.commentsUri != null) {
                addCommentHeader.setVisibility(View.VISIBLE);
                setHint(defaultHint);
                // Only the first page is requested here. Later pages come through loadMore from
                // the status row.
                commentAdapter.load(new GDataRequest[]{
                        requestFactory.createPagedCommentsRequest(this.video.commentsUri, pageSize)});
            } else {
                addCommentHeader.setVisibility(View.GONE);
                buttonStatus.showMessage(activity.getResources()
                        .getString(R.string.comments_disabled), false);
            }
        } else {
            addCommentHeader.setVisibility(View.GONE);
            // Resets the adapter when the video is cleared.
            commentAdapter.reset();
        }
    }
    
    
    /**
     * Builds a new dialog on every call around a freshly inflated EditText. The post button, the
     * cancel button and the on-show focus handler all act on that same field.
     */
    public final Dialog createPostDialog() {
        LayoutInflater inflater = activity.getLayoutInflater();
        // The layout's root view is cast directly to EditText and inflated without a parent.
        EditText editText = (EditText) inflater.inflate(R.layout.add_comment_dialog, null, false);
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(activity);
        AlertDialog dialog = builder
                .setTitle(R.string.comment_dialog_title)
                .setPositiveButton(activity.getString(R.string.comment_post_button),
                        new PostDialogListener(this, editText))
                .setNegativeButton(activity.getString(android.R.string.cancel),
                        new CancelDialogListener(this, editText))
                .create();
        // Sets the edit field as the dialog content with 5 pixels of spacing on each side.
        dialog.setView(editText, 5, 5, 5, 5);
        // Focuses the field and asks for the keyboard each time the dialog appears.
        dialog.setOnShowListener(new ShowFocusListener(this, editText));
        return dialog;
    }
    
    
    /**
     * Expands or collapses only the body outline: the header, the comment list and the status row.
     */
    public final void setBodyVisible(boolean visible) {
        bodyController.setExpanded(visible);
    }


    /**
     * Assembles the section. pageSize, maxCachedComments, visibleComments and commentFactory
     * configure the CommentPagedAdapter. loadMoreFactory and the title go to the outer
     * CommentListAdapter.
     */
    public static CommentSection create(Activity activity, AccountHelper authorizer,
            AccountSettings accountSettings, Analytics analytics, GDataClient gdataClient,
            ErrorHelper errorHelper, int pageSize, int maxCachedComments, int visibleComments,
            ListOutlineFactory commentFactory, ListOutlineFactory loadMoreFactory) {
        String titleText = activity.getResources().getString(R.string.comments);
        String buttonText = activity.getResources().getString(R.string.load_more_label);
        // Inflated with no parent, because it is placed in the list through StaticViewAdapter
        // rather than as a list header.
        View addCommentHeader = activity.getLayoutInflater().inflate(
                Util.useS2Layout() ? R.layout.s2_add_comment_header : R.layout.add_comment_header,
                null);
        StaticViewAdapter addCommentHeaderAdapter = new StaticViewAdapter(addCommentHeader);
        
        CommentPagedAdapter commentAdapter = new CommentPagedAdapter(activity,
                R.layout.comment_item, new CommentViewFactory(activity),
                gdataClient.getRequester(), errorHelper,
                pageSize, maxCachedComments, visibleComments, commentFactory);
        StatusViewHolder buttonStatus = new StatusViewHolder(
                activity.getLayoutInflater(), null, buttonText);
        
        // Body order is header, then comments, then the status row.
        PagedOutline bodyOutline = new PagedOutline(
                addCommentHeaderAdapter, commentAdapter, buttonStatus);
        CommentListAdapter adapter = new CommentListAdapter(
                activity, loadMoreFactory, titleText, bodyOutline);
        // The same header view is passed on so the constructor can find the edit text inside it.
        return new CommentSection(activity, authorizer, accountSettings, analytics, gdataClient, errorHelper,
                pageSize, addCommentHeader, adapter, bodyOutline, commentAdapter, buttonStatus);
    }
    
    
    private CommentSection(Activity activity, AccountHelper authorizer, AccountSettings accountSettings,
            Analytics analytics, GDataClient gdataClient, ErrorHelper errorHelper, int pageSize,
            View addCommentHeader, CommentListAdapter commentLoader,
            PagedOutline bodyController, CommentPagedAdapter commentAdapter,
            StatusViewHolder buttonStatus) {
        // The outer title adapter and the body outline, plus a separator from WatchPagePresenter,
        // form this outline.
        super(commentLoader, bodyController, WatchPagePresenter.createSectionSeparator(
                activity.getLayoutInflater()));
        this.commentAdapter = Preconditions.checkNotNull(commentAdapter,
                "pagedOutline cannot be null");
        // From here on, paging events from the adapter arrive in onLoading, onLoaded, onEmpty,
        // onPageLoading, onPageLoaded and onLoadError.
        this.commentAdapter.setListener(this);
        this.buttonStatus = Preconditions.checkNotNull(buttonStatus,
                "buttonStatusOutline cannot be null");
        // Button clicks in the status row are routed to this object.
        this.buttonStatus.setListener(this);
        this.bodyController = Preconditions.checkNotNull(bodyController,
                "bodyOutline cannot be null");

        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.authorizer = Preconditions.checkNotNull(authorizer,
                "youTubeAuthorizer cannot be null");
        this.accountSettings = Preconditions.checkNotNull(accountSettings, "accountSettings cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient,
                "gdataClient cannot be null");
        this.requestFactory = gdataClient.getRequestFactory();
        this.errorHelper = Preconditions.checkNotNull(errorHelper,
                "errorHelper cannot be null");

        this.addCommentHeader = Preconditions.checkNotNull(addCommentHeader,
                "addCommentHeader cannot be null");
        this.editText = (EditText) addCommentHeader.findViewById(R.id.add_comment_edit_text);
        this.defaultHint = editText.getHint();
        // Clicking the edit text itself, rather than a separate button, starts the authentication
        // flow in onClick.
        editText.setOnClickListener(this);
        this.pageSize = pageSize;
        
        this.noCommentsText = activity.getResources().getString(R.string.no_comments_found);
    }
    

    /**
     * Both a completed page and a completed load show the load-more button again.
     */
    @Override
    public final void onPageLoaded() {
        buttonStatus.showButton();
    }


    @Override
    public final void onPageLoading() {
        buttonStatus.showLoadingIcon();
    }


    @Override
    public final void onLoaded() {
        buttonStatus.showButton();
    }


    /**
     * An empty feed shows the no-comments text instead of the button.
     */
    @Override
    public final void onEmpty() {
        buttonStatus.showMessage(noCommentsText, false);
    }


    @Override
    public final void onLoading() {
        buttonStatus.showLoading();
    }


    /**
     * The appendToList flag is passed through unchanged to the status row.
     */
    @Override
    public final void onLoadError(String message, boolean appendToList) {
        buttonStatus.showError(message, appendToList);
    }


    @Override
    public final void onLoadMoreClicked() {
        commentAdapter.loadMore();
    }


    @Override
    public final void onRetryClicked() {
        commentAdapter.retry();
    }


    /**
     * Returns false for every position, so position-based loading is declined and further pages
     * are requested through onLoadMoreClicked.
     */
    @Override
    public final boolean shouldLoadMoreAt(int position) {
        return false;
    }
    
    
    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The waiting hint stays until an authentication or posting callback restores defaultHint.
        setHint(activity.getString(R.string.comment_hint_wait));
        authorizer.authenticate(
                activity,
                this,
                R.string.create_username_to_post_comment_message,
                accountSettings.getAccount());
    }
    

    /* ========== UserAuthListener, AsyncCallback Implementations ============ */


    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.UserAuthListener#onAuthorized(com.norderex.flashback4dot1.core.model.UserAuth)
     */
    @Override
    public final void onAuthenticated(UserAuth userAuth) {
        // The stored auth is used later by PostDialogListener. Dialog 1000 is shown after every
        // successful authentication, and the hint is reset at once.
        this.userAuth = userAuth;
        activity.showDialog(1000);
        setHint(defaultHint);
    }
    
    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.UserAuthListener#onAuthCanceled()
     */
    @Override
    public final void onNotAuthenticated() {
        setHint(defaultHint);
    }

    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.UserAuthListener#onAuthError(java.lang.String, java.lang.Exception)
     */
    @Override
    public final void onAuthError(String message, Exception e) {
        setHint(defaultHint);
        errorHelper.showError(e);
    }
    
    
    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.AsyncCallback#onError(java.lang.Object, java.lang.Exception)
     */
    @Override
    public final void onError(Object data, Exception e) {
        // A null exception or any status other than 403 Forbidden gives the generic posting error.
        // A 403 gives error_posting_comment_now.
        if (e == null || !ErrorHelper.isHttpStatus(e, HttpURLConnection.HTTP_FORBIDDEN)) {
            errorHelper.showError(R.string.error_posting_comment);
        } else {
            errorHelper.showError(R.string.error_posting_comment_now);
        }
        
        setHint(defaultHint);
    }

    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.AsyncCallback#onResponse(java.lang.Object, java.lang.Object)
     */
    @Override
    public final void onSuccess(Object request, Object result) {
        Comment comment = (Comment) result;
        Util.showToast(activity, R.string.comment_done, Toast.LENGTH_SHORT);
        // Position 0 shows the new comment first without reloading the page.
        commentAdapter.add(0, comment);
        setHint(defaultHint);
    }

    private void setHint(CharSequence hint) {
        editText.setHint(hint);
    }
    
}
