/*
 * Each callback becomes one call on the owning PlusOneManager. An authenticated user's account
 * goes to connectAccount, while both the signed-out callback and the error callback call
 * clearController; the error's caller and exception are not used.
 */
package com.norderex.flashback4dot1.app.plusone;

import com.norderex.flashback4dot1.core.async.UserAuthListener;
import com.norderex.flashback4dot1.core.model.UserAuth;

/**
 * Ties the +1 controller to auth state: a signed-in account connects, while sign-out or an auth
 * error drops the controller.
 */
final class PlusOneAuthListener implements UserAuthListener {

    final PlusOneManager owner;

    PlusOneAuthListener(PlusOneManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        owner.connectAccount(userAuth.account);
    }

    @Override
    public void onNotAuthenticated() {
        owner.clearController();
    }

    @Override
    public void onAuthError(String caller, Exception exception) {
        owner.clearController();
    }
}
