/*
 * Listener notified with a CallBackEnum.CallBack value describing the refresh.
 */
package com.galmetra.android.interfaced;

import com.galmetra.android.util.CallBackEnum;

public interface IRefreshCallBack {

	public void refreshCallBack(CallBackEnum.CallBack noticeType);
}
