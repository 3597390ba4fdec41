package com.norderex.flashback4dot1.core.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.OrientationEventListener;
import android.view.Surface;

/**
 * Tracks the device orientation and notifies a listener when the device
 * switches between the two orientation states.
 */
public final class DeviceOrientationHelper extends OrientationEventListener implements Callback {
	/**
	 * Coarse device orientations derived from the sensor angle.
	 */
	private enum DeviceOrientation {
		UNKNOWN, UPRIGHT, LEFTONTOP, BOTTOMUP, RIGHTONTOP
	}

	/**
	 * Listener for receiving callbacks when the device orientation
	 * state changes.
	 */
	private final OrientationListener listener;

	/**
	 * Handler for handling callbacks.
	 */
	private final Handler handler;

	/**
	 * Whether this orientation helper is enabled (currently listening)
	 */
	private boolean enabled;

	/**
	 * The last reported orientation.
	 */
	private DeviceOrientation currentOrientation;

	/**
	 * The last delivered state, or -1 if none has been delivered yet.
	 */
	private int lastSentState;

	/**
	 * Whether the upright and upside-down orientations map to state 1.
	 */
	private final boolean isNaturallyPortrait;

	/**
	 * Creates a new {@link DeviceOrientationHelper}
	 * on the provided activity that alerts the listener when the activity
	 * changes orientation states.
	 *
	 * @param activity the activity to trigger orientation state changes on.
	 * @param listener the listener to alert when an orientation state change has occurred.
	 */
	public DeviceOrientationHelper(final Activity activity,
			final OrientationListener listener) {
		super(activity, SensorManager.SENSOR_DELAY_NORMAL);
		this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
		final int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		final int orientation = activity.getResources().getConfiguration().orientation;
		if ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)) {
			this.isNaturallyPortrait = (orientation == Configuration.ORIENTATION_LANDSCAPE);
		} else {
			this.isNaturallyPortrait = (orientation == Configuration.ORIENTATION_PORTRAIT);
		}
		this.handler = new Handler(activity.getMainLooper(), this);
	}

	@Override
	public void onOrientationChanged(int orientation) {

		final DeviceOrientation newOrientation;
		// Angles within 30 degrees of each axis pick a band. The 30-degree gaps between bands, and
		// the -1 reported when the device lies flat, give UNKNOWN.
		if ((orientation >= 0 && orientation <= 30) || (orientation >= 330 && orientation < 360)) {
			newOrientation = DeviceOrientation.UPRIGHT;
		} else if (orientation >= 60 && orientation <= 120) {
			newOrientation = DeviceOrientation.LEFTONTOP;
		} else if (orientation >= 150 && orientation <= 210) {
			newOrientation = DeviceOrientation.BOTTOMUP;
		} else if (orientation >= 240 && orientation <= 300) {
			newOrientation = DeviceOrientation.RIGHTONTOP;
		} else {
			newOrientation = DeviceOrientation.UNKNOWN;
		}
		// Double-buffer the orientation change.
		if (newOrientation != currentOrientation) {
			// Any band change, including into a gap, cancels a pending state. A switch is
			// delivered only if the new band holds for 200 ms. Returning to the last sent state
			// within that time drops it.
			handler.removeCallbacksAndMessages(null);
			if (newOrientation != DeviceOrientation.UNKNOWN) {
				final boolean isNewStatePortrait = (newOrientation == DeviceOrientation.UPRIGHT
						|| newOrientation == DeviceOrientation.BOTTOMUP);
				final boolean isPortrait;
				if (isNaturallyPortrait) {
					isPortrait = isNewStatePortrait;
				} else {
					isPortrait = !isNewStatePortrait;
				}
				final int newState = isPortrait ? 1 : 0;
				// -1 means nothing has been delivered since enable().
				if (lastSentState == -1) {
					// Take first reading immediately.
					handler.sendEmptyMessage(newState);
				} else if (lastSentState != newState) {
					// State has changed. Double-buffer.
					handler.sendEmptyMessageDelayed(newState, 200L);
				}
			}
		}
		// Stored even when UNKNOWN, so re-entering the previous band counts as a change.
		currentOrientation = newOrientation;
	}

	@Override
	public boolean handleMessage(Message message) {
		// message.what is always 0 or 1. The first delivery only records a baseline and does not
		// notify.
		if (lastSentState != -1) {
			// Notify on every state delivered after the first one.
			listener.onOrientationStateChanged();
		}
		lastSentState = message.what;
		return true;
	}

	@Override
	public void enable() {
		// These resets make the first band reading after enabling go out immediately as the
		// baseline.
		currentOrientation = DeviceOrientation.UNKNOWN;
		lastSentState = -1;
		enabled = true;
		// Fields are reset before the sensor callbacks start.
		super.enable();
	}

	@Override
	public void disable() {

		enabled = false;
		// Clear any pending double-buffer changes.
		handler.removeCallbacksAndMessages(null);
		super.disable();

	}

}
