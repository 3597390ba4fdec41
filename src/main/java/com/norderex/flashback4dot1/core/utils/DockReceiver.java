package com.norderex.flashback4dot1.core.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norderex.flashback4dot1.core.L;

/**
 * Utility allowing retrieving whether the device is docked (i.e. on a desk
 * charger).
 */
public final class DockReceiver extends BroadcastReceiver {
	/**
	 * Filter for detecting only dock state events.
	 */
	private final IntentFilter dockFilter;

	/**
	 * Owner context.
	 */
	private final Context context;

	/**
	 * Owner listener for receiving callbacks.
	 */
	private final DockStateListener listener;

	/**
	 * Dock state reported by the latest intent, or default dock state.
	 */
	private int dockState;

	/**
	 * Whether the receiver is registered.
	 */
	private boolean registered;

	/**
	 * Creates a new dock receiver that can be used for returning whether the
	 * device is docked. Register the receiver by calling the register method.
	 *
	 * @param context
	 *            any context.
	 * @param listener
	 *            the listener to be notified of dock state changes.
	 */
	public DockReceiver(final Context context, final DockStateListener listener) {
		// Be receiving only dock state change events.
		this.dockFilter = new IntentFilter(Intent.ACTION_DOCK_EVENT);

		this.registered = false;

		this.context = Preconditions.checkNotNull(context, "context cannot be null");
		this.listener = Preconditions.checkNotNull(listener, "listener cannot be null");
		// Reported as undocked until register() reads the current state.
		this.dockState = Intent.EXTRA_DOCK_STATE_UNDOCKED;
	}

	/**
	 * Callback for handling only dock state intents.
	 *
	 * @param ctx
	 *            any context.
	 * @param intent
	 *            the dock state intent to handle.
	 */
	@Override
	public void onReceive(final Context ctx, final Intent intent) {
		if (isInitialStickyBroadcast()) return;
		final String action = intent.getAction();
		if (Intent.ACTION_DOCK_EVENT.equals(action)) {
			dockState = intent.getIntExtra(Intent.EXTRA_DOCK_STATE,
					Intent.EXTRA_DOCK_STATE_UNDOCKED);
			// The listener is told on every dock intent, even if the state is unchanged.
			listener.onDockStateChanged();
		} else {
			// Other actions leave the stored dock state untouched.
			L.warn("unexpected intent: " + intent);
		}
	}

	/**
	 * Register the receive to listen to dock state intent events.
	 */
	public void register() {
		if (!registered) {
			// Setting the flag first makes repeated register() calls no-ops.
			registered = true;
			// The sticky intent returned on registration, if any, carries the
			// current dock state.
			final Intent stickyIntent = this.context.registerReceiver(this,
					dockFilter);
			// With no sticky intent the device counts as undocked.
			int newState = Intent.EXTRA_DOCK_STATE_UNDOCKED;
			if (null != stickyIntent) {
				newState = stickyIntent.getIntExtra(Intent.EXTRA_DOCK_STATE,
						Intent.EXTRA_DOCK_STATE_UNDOCKED);
			}
			dockState = newState;
			// Notifies on every registration, even if the state matches the previous value.
			listener.onDockStateChanged();
		}
	}

	/**
	 * Unregisters the receiver from listening for dock state events.
	 */
	public void unregister() {
		if (registered) {
			registered = false;

			context.unregisterReceiver(this);
			// While unregistered the state reads as undocked. The listener is not notified of this
			// reset.
			dockState = Intent.EXTRA_DOCK_STATE_UNDOCKED;
		}
	}

	/**
	 * Gets the latest saved or default dock state. The dock state can be one of
	 * Intent.EXTRA_DOCK_STATE_UNDOCKED, Intent.EXTRA_DOCK_STATE_DESK,
	 * Intent.EXTRA_DOCK_STATE_CAR etc.
	 *
	 * @return the latest dock state.
	 */
	public int getDockState() {
		return dockState;
	}

}
