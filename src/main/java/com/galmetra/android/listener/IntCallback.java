/*
 * Callback that receives one int value through onIndex.
 */
package com.galmetra.android.listener;

public interface IntCallback {
	void onIndex(int vieId);
	
}
