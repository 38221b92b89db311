package com.talneren.apliction;

public class BaseHelper {

	public static void chmod(String permission, String path) {
		try {
			// Starts chmod as a process without waiting for its result; a failure to start it is
			// ignored.
			Runtime.getRuntime().exec(new String[] { "chmod", permission, path });
		} catch (Exception e) {
			// the file stays as it is
		}
	}
}
