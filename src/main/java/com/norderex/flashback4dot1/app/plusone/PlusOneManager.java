/*
 * Keeps one +1 connection for a Google account and answers the app's +1 queries through it. The
 * constructor checks its inputs and registers with the UserAuthorizer for sign-out and auth
 * events. authorize and connectAccount build a fresh ApiaryPlusOneApi, an in-memory store and a
 * library controller, wrapped in a PlusOneController, and onSignOut drops that wrapper. While no
 * controller exists, each query returns false or null or does nothing, so +1 data appears only
 * after a connect.
 */
package com.norderex.flashback4dot1.app.plusone;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.google.android.plus1.ApiaryPlusOneApi;
import com.google.android.plus1.MemoryPlusOneStore;
import com.google.android.plus1.PlusOneObserver;
import com.google.android.plus1.PlusOneSource;
import com.google.common.base.Supplier;
import com.norderex.flashback4dot1.core.L;
import com.norderex.flashback4dot1.core.async.SignOutListener;
import com.norderex.flashback4dot1.core.async.UserAuthorizer;
import com.norderex.flashback4dot1.core.model.UserAuth;
import com.norderex.flashback4dot1.core.utils.Preconditions;

import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Responsible for integrating Google+ Plus One actions into the application.
 */
public final class PlusOneManager implements PlusOneClient, SignOutListener {

    /**
     * Null while disconnected. connectAccount sets it and clearController clears it on sign-out.
     */
    private PlusOneController plusOneController;
    /**
     * The same ApiaryPlusOneApi given to the controller. clearController leaves it set, so
     * getSource checks the controller before returning it.
     */
    private PlusOneSource plusOneSource;
    private final Executor backgroundExecutor;
    private final AccountManager accountManager;
    private final PackageManager packageManager;
    private final String packageName;
    private final Supplier developerKeySupplier;
    private final Supplier clientIdSupplier;
    /**
     * Both executors are handed to each new library controller, one for UI work and one for
     * background work.
     */
    private final Executor uiExecutor;

    /**
     * Constructor.
     *
     * @param packageName        The name of the package this application is installed on.
     * @param uiExecutor         An Executor for processing all UI tasks.
     * @param backgroundExecutor An Executor for processing all background tasks.
     */
    public PlusOneManager(String packageName, PackageManager packageManager,
                             String plusOneDeveloperKey, String plusOneClientId,
                             AccountManager accountManager, Executor uiExecutor,
                             Executor backgroundExecutor, UserAuthorizer userAuthorizer) {
        this.packageName = Preconditions.checkNotEmpty(packageName, "packageName cannot be empty");
        this.packageManager = Preconditions.checkNotNull(packageManager,
                "packageManager cannot be null");
        this.accountManager = Preconditions.checkNotNull(accountManager,
                "accountManager cannot be null");
        this.uiExecutor = Preconditions.checkNotNull(uiExecutor,
                "uiThreadExecutor cannot be null");
        this.backgroundExecutor = Preconditions.checkNotNull(backgroundExecutor,
                "backgroundExecutor cannot be null");

        // The keys are checked for emptiness here and then wrapped as suppliers, because
        // ApiaryPlusOneApi takes Supplier arguments.
        Preconditions.checkNotEmpty(plusOneDeveloperKey, "plusOneDeveloperKey cannot be empty");
        developerKeySupplier = new DeveloperKeySupplier(this, plusOneDeveloperKey);

        Preconditions.checkNotEmpty(plusOneClientId, "plusOneClientId cannot be empty");
        clientIdSupplier = new ClientIdSupplier(this, plusOneClientId);

        Preconditions.checkNotNull(userAuthorizer, "userAuthorizer cannot be null");
        // Sign-out reaches clearController through onSignOut.
        userAuthorizer.addSignOutListener(this);
        userAuthorizer.addUserAuthListener(new PlusOneAuthListener(this));
    }

    /**
     * Clear existing controller if any.
     */
    final void clearController() {
        L.debug();
        // Only the wrapper reference is dropped; plusOneSource keeps its value.
        plusOneController = null;
    }

    /**
     * Returns the instance of the Plus One Controller. Returns {@code null} if we are not connected
     * to an account.
     */
    @Override
    public com.google.android.plus1.PlusOneController getController() {
        return plusOneController == null ? null : plusOneController.getController();
    }

    /**
     * Connect to the specified account, if it is one of the accounts supported, otherwise stay
     * disconnected.
     *
     * @param accountName Account to determine if it is supported.
     */
    protected synchronized void connectAccount(String accountName) {
        // A null name skips the lookup and builds the API with a null account. A non-null name
        // that matches no com.google account returns early and keeps any existing controller.
        Account matchingAccount = null;
        if (accountName != null) {
            Account[] accounts = accountManager.getAccountsByType("com.google");
            for (Account account : accounts) {
                // Exact, case-sensitive match; the first matching account wins.
                if (account.name.equals(accountName)) {
                    matchingAccount = account;
                    break;
                }
            }
            if (matchingAccount == null) {
                L.warn("Account is not / no longer found in AccountManager.");
                return;
            }
        }

        // Every connect creates a new API, store and controller and replaces the previous ones;
        // nothing is carried over.
        ApiaryPlusOneApi plusOneApi = new ApiaryPlusOneApi(accountManager,
                matchingAccount,
                developerKeySupplier,
                packageManager,
                packageName,
                clientIdSupplier);

        MemoryPlusOneStore plusOneUrlProvider = new MemoryPlusOneStore();
        com.google.android.plus1.PlusOneController controller =
                new com.google.android.plus1.PlusOneController(plusOneApi, plusOneUrlProvider,
                        uiExecutor, backgroundExecutor);
        // The wrapper subscribes to the library controller's account updates while it is built, so
        // the opt-in status arrives later.
        plusOneController = new PlusOneController(controller);
        plusOneSource = plusOneApi;
    }

    @Override
    public boolean isOptedIn() {
        // False while disconnected. It is also false while the status is unknown or not opted in,
        // and in the not-opted-in case the wrapper triggers a refresh.
        return plusOneController != null && plusOneController.isOptedIn();
    }

    @Override
    public void loadStatuses(Set urls, PlusOneObserver callback) {
        // URLs are subscribed only for an opted-in account; otherwise this method never notifies
        // the observer.
        if (plusOneController != null && plusOneController.isOptedIn()) {
            plusOneController.getController().subscribe(urls, callback);
        }
    }

    @Override
    public synchronized void authorize(Activity activity, UserAuth userAuth) {
        L.debug();
        // Reconnects on every call, even for the same account. An unknown name keeps the old
        // controller, which is then used below.
        connectAccount(userAuth.account);
        if (plusOneController != null) {
            // With a known status nothing happens. A stored auth exception is resolved with this
            // activity. Otherwise the request waits for the next status or error, and a later auth
            // error resolves it then.
            plusOneController.authorizeOrDefer(activity, null);
        }
    }

    @Override
    public boolean isAvailable() {
        // True once any connect has succeeded and until sign-out.
        return plusOneController != null;
    }

    @Override
    public PlusOneSource getSource() {
        // Null while disconnected, even though plusOneSource may still hold the last API.
        return plusOneController == null ? null : plusOneSource;
    }

    @Override
    public void onSignOut() {
        clearController();
    }
}
