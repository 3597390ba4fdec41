/*
 * Fixed ErrorInfo values for remote failures. Only NETWORK is marked retryable; a missing screen
 * and unknown errors are not.
 */
package com.norderex.flashback4dot1.app.remote;

import com.norderex.flashback4dot1.R;

/**
 * List of possible Remote errors
 */
public final class RemoteErrors {

    public static final ErrorInfo NETWORK = new ErrorInfo("Network",
            R.string.error_network, true);
    public static final ErrorInfo SCREEN_NOT_FOUND = new ErrorInfo("ScreenNotFound",
            R.string.error_screen_not_found, false);
    public static final ErrorInfo UNKNOWN = new ErrorInfo("Unknown",
            R.string.error_generic, false);
}
