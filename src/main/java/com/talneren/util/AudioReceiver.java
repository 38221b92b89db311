package com.talneren.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver that currently takes no action on received intents.
 */
public class AudioReceiver extends BroadcastReceiver {

	/**
	 * Empty body, so every intent delivered here is dropped without side effects.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
