/*
 * Lazily creates one shared Volley request queue.
 */
package com.talneren.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyUtils {

	private static RequestQueue queue;

	public static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			// The application context keeps the long-lived queue from holding an activity.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}
}
