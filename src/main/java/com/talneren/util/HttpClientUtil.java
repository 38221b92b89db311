/*
 * Fetches an image over HTTP with 10 s connect and 15 s read timeouts and decodes it, all in one
 * blocking call.
 */
package com.talneren.util;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class HttpClientUtil {

	/** Blocking download and decode of an image; null on failure. */
	public static Bitmap getBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(15000);
			InputStream in = connection.getInputStream();
			// decodeStream can also return null for data that is not an image.
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
