/* Stand-in for andbase's string response listener (AbStringHttpResponseListener), under the
 * obfuscated name com.ab.c.i the app uses: a(status, body) on success, a(status, body, error) on
 * failure, both on the main thread. */
package com.ab.c;

public class i {
	public void a(int statusCode, String content) {
	}

	public void a(int statusCode, String content, Throwable error) {
	}
}
