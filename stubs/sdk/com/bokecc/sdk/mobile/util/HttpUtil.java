/* Stand-in for the CC video SDK's HTTP helper, which no registry serves: only its log level. */
package com.bokecc.sdk.mobile.util;

public class HttpUtil {

	public enum HttpLogLevel {
		GENERAL, DETAIL
	}
}
