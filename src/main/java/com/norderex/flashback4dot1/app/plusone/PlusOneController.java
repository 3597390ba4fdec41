package com.norderex.flashback4dot1.app.plusone;

import android.app.Activity;

import com.google.android.plus1.AccountState;
import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.PlusOneObserver;
import com.google.android.plus1.PlusOneResult;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.utils.Preconditions;
import com.norderex.flashback4dot1.plus1.AuthorizationCallback;

/**
 * Wraps the controller of the +1 library and tracks the +1 status of its account.
 */
final class PlusOneController implements PlusOneObserver {

    private AccountState status;
    ApiaryPlusOneApi.PlusOneAuthException authException;
    private Activity activity;
    private AuthorizationCallback pendingCallback;
    final com.google.android.plus1.PlusOneController controller;

    /**
     * Always clears the owner's authException and returns null, whatever exception is passed.
     */
    static ApiaryPlusOneApi.PlusOneAuthException clearAuthException(PlusOneController owner,
            ApiaryPlusOneApi.PlusOneAuthException exception) {
        owner.authException = null;
        return null;
    }

    @Override
    public void onAccount(AccountState result) {
        handleStatus(result);
    }

    @Override
    public void onResult(PlusOneResult result) {
        // Only the account is subscribed to.
    }

    /**
     * Create a new Plus One controller.
     */
    public PlusOneController(com.google.android.plus1.PlusOneController controller) {
        // Fails fast on a null controller before calling into it.
        this.controller = Preconditions.checkNotNull(controller, "controller cannot be null");
        controller.subscribeAccount(this);
    }

    public final com.google.android.plus1.PlusOneController getController() {
        return controller;
    }

    /**
     * Handle account +1 status and drop any deferred authorizeOrDefer operation.
     */
    private synchronized void handleStatus(AccountState newStatus) {
        String message = "PlusOneClient received new +1 account status: opted in = "
                + newStatus.optedIn;
        L.debug();
        // A received status ends any auth retry: the exception and the deferred activity are
        // dropped, so no deferred authorizeOrDefer runs for them.
        status = newStatus;

        // No need to continue handling the auth exception if we managed to get the status.
        authException = null;

        // Clear any deferred operation.
        activity = null;
        if (pendingCallback != null) {
            pendingCallback = null;
        }
    }

    /**
     * Handle any errors.
     */
    @Override
    public synchronized void onError(Exception e) {
        // The deferred request is taken and cleared first, so the retry through authorizeOrDefer
        // starts from empty state and may defer again.
        Activity deferredActivity = activity;
        AuthorizationCallback deferredCallback = pendingCallback;
        activity = null;
        pendingCallback = null;
        if (e instanceof ApiaryPlusOneApi.PlusOneAuthException) {
            L.debug();
            // Status is cleared so authorizeOrDefer sees the auth exception and resolves it.
            status = null;
            authException = (ApiaryPlusOneApi.PlusOneAuthException) e;
            // If we had a pending authorizeOrDefer try again:
            if (deferredActivity != null) {
                authorizeOrDefer(deferredActivity, deferredCallback);
            }
        } else {
            String message = "PlusOneClient cannot receive +1 account status: "
                    + e.getClass().getSimpleName();
            L.error();
        }
    }

    /**
     * Returns {@code true} if the user logged in to the wrapped account is
     * opted in to +1 and {@code false} otherwise.
     */
    public synchronized boolean isOptedIn() {
        // Stays false while no status has arrived, without calling the controller.
        boolean optedIn = false;
        if (status != null) {
            if (status.optedIn) {
                // The user is already opted in:
                optedIn = true;
            } else {
                L.debug();
                // The user may have opted in elsewhere, so refresh the status.
                controller.refresh();
            }
        }
        return optedIn;
    }

    /**
     * Resolves a pending authorization problem with the given activity, or defers the operation
     * until the account status is known.
     *
     * @param context  the activity context to use to display all required interactions
     * @param callback a callback for the authorization operation, may be null
     */
    public synchronized void authorizeOrDefer(Activity context, AuthorizationCallback callback) {
        // Checked in order: a known status needs nothing, a stored auth exception is resolved now,
        // otherwise the request waits for the next status or error. A later deferral replaces an
        // earlier one.
        if (status != null) {
            L.debug();
        } else if (authException != null) {
            L.debug();
            authException
                    .resolve(context, new AuthResolveCallback(this, callback));
        } else {
            L.debug();
            // Save the context and callback to use later:
            activity = context;
            pendingCallback = callback;
        }
    }
}
