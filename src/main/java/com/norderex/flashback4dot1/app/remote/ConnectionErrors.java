/*
 * Fixed ErrorInfo values for failures when connecting to or launching on a screen. All four are
 * retryable, and the lounge-server and launch-timeout cases share one message resource.
 */
package com.norderex.flashback4dot1.app.remote;

import com.norderex.flashback4dot1.R;

public final class ConnectionErrors {
    public static final ErrorInfo LOUNGE_SERVER_ERROR = new ErrorInfo(
                    "LoungeServerConnectionError", R.string.error_connecting_to_screen, true);
    public static final ErrorInfo DEVICE_BUSY = new ErrorInfo(
                    "LaunchFailDeviceBusy", R.string.error_youtube_device_busy, true);
    public static final ErrorInfo LAUNCH_TIMEOUT = new ErrorInfo(
                    "LaunchFailTimeout", R.string.error_connecting_to_screen, true);
    public static final ErrorInfo NEEDS_INSTALL = new ErrorInfo(
                    "LaunchFailNeedsInstall", R.string.error_youtube_tv_needs_install, true);
}
