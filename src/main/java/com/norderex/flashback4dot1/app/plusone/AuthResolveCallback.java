/*
 * Receives the outcome of resolving a +1 authorization failure for a PlusOneController. Success
 * clears the owner's stored auth exception and refreshes the library controller, while errors are
 * only logged.
 */
package com.norderex.flashback4dot1.app.plusone;

import android.accounts.OperationCanceledException;

import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.Callback;
import com.norderex.flashback4dot1.plus1.AuthorizationCallback;

/**
 * Callback used when resolving authorization failures.
 */
final class AuthResolveCallback implements Callback {

    final PlusOneController owner;
    final AuthorizationCallback callback;

    AuthResolveCallback(PlusOneController owner, AuthorizationCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResult(Object request, Object result) {
        L.debug();
        owner.authException = null;
        owner.controller.refresh();
    }

    @Override
    public void onError(Object request, Exception error) {
        // Logs only when a callback was supplied. A user cancel is logged at debug level, other
        // errors as errors, and the callback itself is never invoked here.
        if (callback != null) {
            if (error instanceof OperationCanceledException) {
                L.debug();
            } else {
                L.error("AccountManager error when authorizing +1", error);
            }
        }
    }
}
