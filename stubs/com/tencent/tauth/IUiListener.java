/* Stand-in for the QQ SDK (com.tencent.tauth): the share result listener. */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
