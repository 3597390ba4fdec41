/*
 * Shows a compose-comment header above a list of comments for one video, and posts new comments.
 * setVideo decides whether the header is visible, and it starts or clears loading of the comment
 * feed through a BaseEventList. Pressing the post button sets a waiting hint and starts
 * authentication. Its callbacks either open dialog 1000, when a username is needed, or post the
 * typed text directly. The post result comes back to this same object as an AsyncCallback, which
 * inserts a successful comment at the top of the adapter or shows an error, then restores the
 * default hint.
 */
package com.norderex.flashback4dot1.app.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.AccountSettings;
import com.norderex.flashback4dot1.app.AccountHelper;
import com.norderex.flashback4dot1.app.adapter.CommentAdapter;
import com.norderex.flashback4dot1.core.Analytics;
import com.norderex.flashback4dot1.core.ErrorHelper;
import com.norderex.flashback4dot1.core.async.AsyncCallback;
import com.norderex.flashback4dot1.core.async.AsyncCallbacks;
import com.norderex.flashback4dot1.core.async.GDataRequest;
import com.norderex.flashback4dot1.core.async.GDataRequestFactory;
import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.loader.GDataClient;
import com.norderex.flashback4dot1.core.model.Comment;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.model.Video;
import com.norderex.flashback4dot1.core.ui.BaseEventList;
import com.norderex.flashback4dot1.core.ui.PagedListView;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.core.utils.Util;

import java.net.HttpURLConnection;

public final class CommentComposer implements View.OnClickListener, UserAuthListener, AsyncCallback {

    /*
     * User input sources
     */
    private final View header;
    private final EditText editText;
    /**
     * Hint taken from the inflated layout. Each callback that ends a wait puts it back.
     */
    private final CharSequence defaultHint;
    private final ImageButton postButton;

    /*
     * Core objects
     */
    private final Activity activity;
    private final GDataRequestFactory requestFactory;
    private final GDataClient gdataClient;
    private final AccountHelper authorizer;
    private final AccountSettings accountSettings;
    private final Analytics analytics;
    private final ErrorHelper errorHelper;

    /*
     * Model classes
     */
    private UserAuth userAuth;
    /**
     * Set by setVideo. post() reads its commentsUri, so a video is expected to be set before
     * posting.
     */
    private Video currentVideo;

    /*
     * UI classes
     */
    private final PagedListView listView;
    /**
     * Loads the comment feed into adapter and reports its state through listView.
     */
    private final BaseEventList commentLoader;
    private final CommentAdapter adapter;
    
    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.AsyncCallback#onError(java.lang.Object, java.lang.Exception)
     */
    @Override
    public final void onError(Object data, Exception e) {
        // A null exception or any status other than 403 Forbidden gives the generic posting error.
        // Only a 403 selects the error_posting_comment_now message.
        if (e == null || !ErrorHelper.isHttpStatus(e, HttpURLConnection.HTTP_FORBIDDEN)) {
            errorHelper.showError(R.string.error_posting_comment);
        } else {
            errorHelper.showError(R.string.error_posting_comment_now);
        }
        
        // Replaces the waiting hint set in onClick.
        setHint(defaultHint);
    }

    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.AsyncCallback#onResponse(java.lang.Object, java.lang.Object)
     */
    @Override
    public final void onSuccess(Object request, Object result) {
        Comment comment = (Comment) result;
        Util.showToast(activity, R.string.comment_done, Toast.LENGTH_SHORT);
        // Position 0 puts the new comment first without reloading the feed.
        adapter.add(0, comment);
        setHint(defaultHint);
    }

    
    /**
     * Creates a new CommentComposer instance. In addition to setting up some required fields
     * this method adds the Compose Comment header view to the passed in ListView.
     * 
     * @param activity the hosting Activity
     * @param listView the header gets added here
     * @param analytics not null 
     */
    public CommentComposer(Activity activity, PagedListView listView, GDataClient gdataClient,
            AccountHelper authorizer, AccountSettings accountSettings, Analytics analytics,
            ErrorHelper errorHelper, boolean needsUsername) {
        this.activity = Preconditions.checkNotNull(activity, "activity cannot be null");
        this.gdataClient = Preconditions.checkNotNull(gdataClient, "gdataClient cannot be null");
        this.authorizer = Preconditions.checkNotNull(authorizer, "youTubeAuthorizer cannot be null");
        this.accountSettings = Preconditions.checkNotNull(accountSettings, "accountSettings cannot be null");
        this.analytics = Preconditions.checkNotNull(analytics, "analytics cannot be null");
        this.errorHelper = Preconditions.checkNotNull(errorHelper, "errorHelper cannot be null");
        // listView is not null-checked. The addHeader call below dereferences it.
        this.listView = listView;
        // The request factory is fetched once and reused for every comments request made by
        // setVideo.
        requestFactory = gdataClient.getRequestFactory();
        this.needsUsername = needsUsername;

        LayoutInflater layoutInflater = activity.getLayoutInflater();
        // Inflating against listView with attachToRoot false takes layout params from the list.
        // The view is attached only through addHeader below.
        header = layoutInflater.inflate(
                Util.useS2Layout() ? R.layout.s2_add_comment_header : R.layout.add_comment_header,
                listView, false);
        editText = (EditText) header.findViewById(R.id.add_comment_edit_text);
        // Read before any setHint call, so it holds the layout's own hint.
        defaultHint = editText.getHint();
        postButton = (ImageButton) header.findViewById(R.id.add_comment_post);
        postButton.setOnClickListener(this);
        listView.addHeader(header);

        // Set up the adapter for comment views
        adapter = new CommentAdapter(activity);
        commentLoader = new BaseEventList(activity, listView, adapter, gdataClient.getRequester(), errorHelper);
    }

    
    public final void clearVideo() {
        setVideo(null);
    }

    /**
     * Three cases: a video with a commentsUri shows the header and loads its comments. A video
     * without one hides the header and shows the comments-disabled message in the list. Null hides
     * the header and clears loaded comments.
     */
    public final void setVideo(Video video) {
        currentVideo = video;
        
        if (video != null) {
            if (currentVideo.commentsUri != null) {
                header.setVisibility(View.VISIBLE);
                setHint(defaultHint);
                // The comments are fetched by a single request wrapped in a one-element array.
                commentLoader.load(new GDataRequest[]{requestFactory.createCommentsRequest(currentVideo.commentsUri)});
            } else {
                header.setVisibility(View.GONE);
                listView.showMessage(activity.getString(R.string.comments_disabled));
            }
        } else {
            header.setVisibility(View.GONE);
            commentLoader.clear();
        }
    }
    
    /**
     * Fixed at construction. When true, successful authentication opens dialog 1000 instead of
     * posting right away.
     */
    private final boolean needsUsername;

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View v) {
        // The waiting text stays until one of the authentication or posting callbacks restores
        // defaultHint.
        setHint(activity.getString(R.string.comment_hint_wait));
        // The outcome returns to this object through onAuthenticated, onNotAuthenticated or
        // onAuthError. The current account from accountSettings is passed along.
        authorizer.authenticate(
                activity,
                this,
                R.string.create_username_to_post_comment_message,
                accountSettings.getAccount());
    }
    

    /* (non-Javadoc)
     * @see com.norderex.flashback4dot1.core.async.UserAuthListener#onAuthorized(com.norderex.flashback4dot1.core.model.UserAuth)
     */
    @Override
    public final void onAuthenticated(UserAuth userAuth) {
        this.userAuth = userAuth;
        if (needsUsername) {
            // Posting then goes through the dialog handled by the activity, so the hint is reset
            // at once rather than after a post.
            activity.showDialog(1000);
            setHint(defaultHint);
        } else {
            // The stored userAuth is used immediately by post().
            post();
        }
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
    
    
    
    /**
     * Trims the typed text and posts only if at least 2 characters remain. For example, "  a "
     * trims to "a" (length 1) and is rejected with comment_too_short, while " ok " trims to "ok"
     * and is posted.
     */
    private void post() {
        String commentText = editText.getText().toString().trim();
        if (commentText.length() >= 2) {
            analytics.trackEvent("Comment");
            // AsyncCallbacks.forActivity wraps this object, so the result arrives in onSuccess or
            // onError. The editor is cleared right after sending, before that result is known.
            gdataClient.postComment(currentVideo.commentsUri, userAuth, commentText,
                    AsyncCallbacks.forActivity(activity, this));
            editText.setText(null);
            editText.clearFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard for the window holding the edit text.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            errorHelper.showError(R.string.comment_too_short);
            // Writes back the trimmed text, so surrounding whitespace is removed even when the
            // comment is rejected.
            editText.setText(commentText);
        }
    }
    
    
    private void setHint(CharSequence hint) {
        editText.setHint(hint);
    }

}
