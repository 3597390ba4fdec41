/*
 * A single-view adapter that shows an action button, a status area (error icon, message, retry
 * button, loading icon), or nothing. The show methods move it between these through setState and
 * then set which status children are visible. Clicks on the action and retry buttons are passed to
 * the listener.
 */
package com.norderex.flashback4dot1.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.adapter.StaticViewAdapter;

/**
 * A ViewHolder that is either a button or status label/progress.
 *
 */
public final class StatusViewHolder extends StaticViewAdapter implements View.OnClickListener {

  private final ViewGroup statusContainer;

  private final View errorIcon;

  private final TextView messageView;

  private final Button retryButton;

  private final View loadingIcon;

  private final Button actionButton;

  private CommentPageListener listener;

  /**
   * Starts at 0, which matches no state, so the constructor's first setState always applies.
   */
  private int state;

  private final int STATE_BUTTON = 1;
  private final int STATE_STATUS = 2;
  private final int STATE_LOADING = 3;

  public StatusViewHolder(LayoutInflater inflater, ViewGroup container, String buttonText) {
    super(inflater.inflate(R.layout.button_status_outline, null, false));

    statusContainer = (ViewGroup) getContentView().findViewById(R.id.status_container);
    errorIcon = getContentView().findViewById(R.id.error_icon);
    messageView = (TextView) getContentView().findViewById(R.id.message);
    retryButton = (Button) getContentView().findViewById(R.id.retry_button);
    retryButton.setOnClickListener(this);
    loadingIcon = getContentView().findViewById(R.id.loading_icon);
    actionButton = (Button) getContentView().findViewById(R.id.button);
    actionButton.setOnClickListener(this);
    actionButton.setText(buttonText);

    setState(STATE_BUTTON);
  }

  public final void setListener(CommentPageListener listener) {
    this.listener = listener;
  }

  /**
   * Hides the whole view, unlike showLoadingIcon, which shows the loading icon inside the status
   * area.
   */
  public final void showLoading() {
    setState(STATE_LOADING);
  }

  public final void showButton() {
    setState(STATE_BUTTON);
  }

  public final void showMessage(String message, boolean allowRetry) {
    setState(STATE_STATUS);
    // setState skips the container toggle when the holder is already in the status state, so each
    // status method sets every status child itself.
    errorIcon.setVisibility(View.GONE);
    messageView.setText(message);
    messageView.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.GONE);
    loadingIcon.setVisibility(View.GONE);
  }

  public final void showLoadingIcon() {
    setState(STATE_STATUS);
    errorIcon.setVisibility(View.GONE);
    messageView.setVisibility(View.GONE);
    retryButton.setVisibility(View.GONE);
    loadingIcon.setVisibility(View.VISIBLE);
    
  }

  public final void showError(String message, boolean allowRetry) {
    setState(STATE_STATUS);
    errorIcon.setVisibility(View.VISIBLE);
    messageView.setText(message);
    messageView.setVisibility(View.VISIBLE);
    if (allowRetry) {
      retryButton.setVisibility(View.VISIBLE);
    } else {
      retryButton.setVisibility(View.GONE);
    }
    loadingIcon.setVisibility(View.GONE);
  }

  private void setState(int state) {
    // Re-entering the current state does nothing, so the visibility of the view, button and
    // container changes only on a transition.
    if (this.state != state) {
      this.state = state;
      if (this.state == STATE_BUTTON) {
        setVisible(true);
        actionButton.setVisibility(View.VISIBLE);
        statusContainer.setVisibility(View.GONE);
      } else if (this.state == STATE_STATUS) {
        setVisible(true);
        actionButton.setVisibility(View.GONE);
        statusContainer.setVisibility(View.VISIBLE);
      } else if (this.state == STATE_LOADING) {
        // Only the adapter view is hidden; the button and container keep their previous visibility
        // until a visible state resets them in the branches above.
        setVisible(false);
      }
    }
  }

  @Override
  public final void onClick(View view) {
    // With no listener set, clicks are ignored; the action button asks for more and the retry
    // button asks for a retry.
    if (listener != null) {
      if (view == actionButton) {
        listener.onLoadMoreClicked();
      } else if (view == retryButton) {
        listener.onRetryClicked();
      }
    }
  }
}
