/* Stand-in for the Weibo SDK's WeiboShareSDK factory (obfuscated p): Weibo counts as installed
 * (API level 10351) and accepts every share; it answers as Weibo does, by sending the sharing
 * activity a new intent with the result (errCode 0), which a(intent, handler) hands to the
 * Response handler. */
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;

public class p {

	/**
	 * appKey is never used, and a(showDialog) always returns true and never throws, unlike the
	 * Weibo SDK, which throws when Weibo is missing.
	 */
	public static g a(final Context context, String appKey) {
		return new g() {
			public boolean a() {
				return true;
			}

			public boolean b() {
				return true;
			}

			public int c() {
				return 10351;
			}

			public boolean d() {
				return true;
			}

			public boolean a(boolean showDialog) {
				return true;
			}

			public boolean a(h request) {
				return answer(request.a);
			}

			public boolean a(j request) {
				return answer(request.a);
			}

			public boolean a(Intent intent, f.a_2 handler) {
				if (intent == null || !intent.hasExtra("_weibo_resp_errcode"))
					return false;
				handler.a(new d(intent.getIntExtra("_weibo_resp_errcode", 2), intent.getStringExtra("_weibo_resp_errstr")));
				return true;
			}

			private boolean answer(String transaction) {
				Intent back = new Intent(context, context.getClass());
				back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
				back.putExtra("_weibo_resp_errcode", 0);
				back.putExtra("_weibo_transaction", transaction);
				context.startActivity(back);
				return true;
			}
		};
	}
}
