/*
 * Receives one HTTP outcome on the main thread: whether the status was 200, and the response text,
 * which is null when the request threw.
 */
package com.pelmebex.util.http;

public interface RequestCallback {
	void onResult(boolean issuccess, String result);
}
