/* Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: the callbacks of one request, all run on
 * the main thread by FinalHttp. */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
