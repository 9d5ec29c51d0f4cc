/*
 * Contract for a single no-argument callback notification.
 */
package com.galmetra.android.interfaced;

public interface IEnterCallBack {

	public void enterCallBack();
}
