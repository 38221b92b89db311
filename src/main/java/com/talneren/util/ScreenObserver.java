/*
 * Forwards screen on and screen off broadcasts to one listener. Each observerScreenStateUpdate
 * call must be paired with stopScreenStateUpdate, which unregisters the receiver only while a
 * listener is set.
 */
package com.talneren.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class ScreenObserver {

	public interface observerScreenStateUpdateListener {
		void onScreenOn();

		void onScreenOff();
	}

	private final Context context;
	private observerScreenStateUpdateListener listener;
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				// listener is non-null here, because it is set before the receiver is registered
				// and cleared only after unregistering.
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				listener.onScreenOff();
			}
		}
	};

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public void observerScreenStateUpdate(observerScreenStateUpdateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(receiver, filter);
	}

	public void stopScreenStateUpdate() {
		if (listener != null) {
			context.unregisterReceiver(receiver);
			listener = null;
		}
	}
}
