package com.norderex.flashback4dot1.app.plusone;

import com.norderex.flashback4dot1.core.async.AuthStateCallback;
import com.norderex.flashback4dot1.core.model.UserAuth;

/**
 * Ties the +1 controller to auth state: a signed-in account connects, while sign-out or an auth
 * error drops the controller.
 */
final class UserAuthListener implements AuthStateCallback {

    final PlusOneManager owner;

    UserAuthListener(PlusOneManager owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthenticated(UserAuth userAuth) {
        owner.connectAccount(userAuth.accountName);
    }

    @Override
    public void onNotAuthenticated() {
        owner.clearController();
    }

    @Override
    public void onAuthenticationError(String caller, Exception exception) {
        owner.clearController();
    }
}
