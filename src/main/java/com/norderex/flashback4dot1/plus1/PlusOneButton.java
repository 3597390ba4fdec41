/*
 * A Button that shows and changes a uri's +1 state. setUri subscribes to the controller from
 * plusOneClient, and onResult fills in result. show() derives the button's selected, enabled, text
 * and description from result and writing. A click starts a WriteTask that writes a StoreOperation
 * to the source off the main thread. On success the task applies the operation to the controller's
 * store, and onWritten takes the server's result. initialize must be called before setUri or a
 * click, since both use plusOneClient and networkStatus.
 */
package com.norderex.flashback4dot1.plus1;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.plus1.AccountState;
import com.google.android.plus1.PlusOneController;
import com.google.android.plus1.PlusOneException;
import com.google.android.plus1.PlusOneObserver;
import com.google.android.plus1.PlusOneResult;
import com.google.android.plus1.PlusOneSource;
import com.google.android.plus1.StoreOperation;
import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.app.plusone.PlusOneClient;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.utils.NetworkStatus;

import java.io.IOException;
import java.util.Collections;

/** The +1 button of a video: shows whether the user +1'd it and its count; a tap +1's or undoes. */
public class PlusOneButton extends Button implements View.OnClickListener, PlusOneObserver {
  private Activity activity;
  private PlusOneClient plusOneClient;
  private NetworkStatus networkStatus;
  /** The signed-in account; null when signed out. */
  private String account;
  /** The controller subscribed to for the uri; it holds this button weakly. */
  private PlusOneController controller;
  private Uri uri;
  /** The uri's state; null until loaded. */
  private PlusOneResult result;
  /**
   * True while a write is in progress. The button is disabled, and results delivered meanwhile are
   * ignored, so they cannot replace the result the write will return.
   */
  private boolean writing;

  public PlusOneButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    setBackgroundResource(R.drawable.plusone_button);
    setTextColor(getResources().getColorStateList(R.color.plusone_button_text));
    setOnClickListener(this);
    // Draws the not-yet-loaded state: not selected, disabled, with the plain label.
    show();
  }

  public void initialize(Activity activity, PlusOneClient plusOneClient,
      NetworkStatus networkStatus, String account) {
    this.activity = activity;
    this.plusOneClient = plusOneClient;
    this.networkStatus = networkStatus;
    this.account = account;
  }

  /** Shows the uri's state as the connected account's controller has it, or loads it. */
  public void setUri(Uri uri) {
    if (controller != null) {
      // The old uri's subscription is dropped before a new one is made.
      controller.unsubscribe(this);
    }
    this.uri = uri;
    // Clearing result and writing disables the button until the new uri's state arrives. A write
    // still running for the old uri is then dropped by onWritten's uri check.
    result = null;
    writing = false;
    controller = plusOneClient.getController();
    show();
    // With no connected account (a null controller) or a null uri, the button stays disabled.
    if (controller != null && uri != null) {
      controller.subscribe(Collections.singleton(uri), this);
    }
  }

  @Override
  public void onResult(PlusOneResult result) {
    // Results for other uris are ignored, and so are results that arrive during a write.
    if (result.uri.equals(uri) && !writing) {
      this.result = result;
      show();
    }
  }

  @Override
  public void onAccount(AccountState state) {
  }

  @Override
  public void onError(Exception e) {
    L.warn("+1 state not loaded: " + e);
  }

  /**
   * Sends the +1 (or its undo) to the server. An account not (yet) known to be opted in is
   * authorized instead, so the user can resolve an auth problem.
   */
  @Override
  public void onClick(View view) {
    // Taps are ignored until a state is loaded, while a write runs, and while offline.
    if (result == null || writing || !networkStatus.isOnline()) {
      return;
    }
    PlusOneSource source = plusOneClient.getSource();
    if (!plusOneClient.isOptedIn() || source == null) {
      // When signed out (account is null), the tap does nothing.
      if (account != null) {
        plusOneClient.authorize(activity, new UserAuth.Builder().account(account).build());
      }
      return;
    }
    // writing is set and shown before the task starts, so the button is disabled and a second tap
    // returns early.
    writing = true;
    show();
    new WriteTask(this, source, controller,
        new StoreOperation(uri, !Boolean.TRUE.equals(result.plusOned))).execute();
  }

  /** Takes the server's state after a write, or tells of a failed one. */
  void onWritten(StoreOperation operation, Object outcome) {
    // writing is cleared even when the uri has changed.
    writing = false;
    if (!operation.uri.equals(uri)) {
      return;
    }
    // outcome is either the server's PlusOneResult or the exception that doInBackground caught.
    if (outcome instanceof PlusOneResult) {
      result = (PlusOneResult) outcome;
    } else {
      L.error("+1 not sent", (Exception) outcome);
      Toast.makeText(getContext(), R.string.plusone_error, Toast.LENGTH_SHORT).show();
    }
    show();
  }

  private void show() {
    // plusOned may be null; only TRUE counts as +1'd.
    boolean plusOned = result != null && Boolean.TRUE.equals(result.plusOned);
    setSelected(plusOned);
    setEnabled(result != null && !writing);
    // Once loaded, the label carries the count; with totalCount 5, the count string is formatted
    // with 5.
    setText(result == null ? getResources().getString(R.string.plusone_button)
        : getResources().getString(R.string.plusone_button_count, result.totalCount));
    setContentDescription(
        result == null ? null : PlusOneHelper.getStatusText(getContext(), result));
  }

  /** Writes the operation to the source, then applies it to the controller's store. */
  private static final class WriteTask extends AsyncTask<Void, Void, Object> {
    private final PlusOneButton button;
    private final PlusOneSource source;
    private final PlusOneController controller;
    private final StoreOperation operation;

    WriteTask(PlusOneButton button, PlusOneSource source, PlusOneController controller,
        StoreOperation operation) {
      this.button = button;
      this.source = source;
      this.controller = controller;
      this.operation = operation;
    }

    @Override
    protected Object doInBackground(Void... none) {
      // Failures are returned rather than thrown, so onPostExecute can report them on the main
      // thread.
      try {
        return source.write(operation);
      } catch (IOException | PlusOneException e) {
        return e;
      }
    }

    @Override
    protected void onPostExecute(Object outcome) {
      if (outcome instanceof PlusOneResult) {
        // Only a successful write changes the controller's store, so a failed write leaves the
        // cache unchanged.
        controller.getCallback().onOperation(operation);
      }
      // The button is told in both cases, which re-enables it.
      button.onWritten(operation, outcome);
    }
  }
}
