package com.talneren.util;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * A JsonHttpResponseHandler whose failures all reach the text overload: a network error or a JSON
 * error body comes to the JSON overload, which hands it on there.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// The cast makes plain that the text overload is called, with a null body.
		onFailure(statusCode, headers, (String) null, throwable);
	}
}
