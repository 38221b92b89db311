/* Stand-in for the CC video SDK's exception, which no registry serves. */
package com.bokecc.sdk.mobile.exception;

public class DreamwinException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum ErrorCode {
		NETWORK_ERROR(101), PROCESS_FAIL(102);

		private final int value;

		ErrorCode(int value) {
			this.value = value;
		}

		public int Value() {
			return value;
		}
	}

	private final ErrorCode errorCode;

	public DreamwinException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return errorCode;
	}
}
