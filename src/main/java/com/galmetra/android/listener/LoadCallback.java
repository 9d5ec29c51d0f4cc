/*
 * Callback receiving an int, two strings and two more ints through onInfo.
 */
package com.galmetra.android.listener;

public interface LoadCallback {
	void onInfo(int vieId, String url,String msg, int animtime,int index);
}
