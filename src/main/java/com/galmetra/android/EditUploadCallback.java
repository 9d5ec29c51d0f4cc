package com.galmetra.android;

import android.widget.ImageView;
import android.widget.Toast;

import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.CacheUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.DesCrypto;
import com.galmetra.android.util.StatusMessages;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the avatar upload reply, which is decrypted and then parsed as JSON.
 */
class EditUploadCallback extends com.ab.c.i {
	
	final EditActivity activity;
	private final String avatarUrl;

	EditUploadCallback(EditActivity activity, String avatarUrl) {
		this.activity = activity;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public void a(int statusCode, String content) {
		super.a(statusCode, content);
		try {
			String json = DesCrypto.decrypt(content);
			// Drops anything after the last '}'. With no '}', the string becomes empty, parsing
			// throws, and the exception is swallowed below.
			json = json.substring(0, json.lastIndexOf("}") + 1);
			JSONObject jo = new JSONObject(json);
			String c = jo.getString("content");
			int status = jo.getInt("status");
			// Status 3 or 30 triggers a re-login. Status 1, 31 or 25 counts as success, and any
			// other status goes to StatusMessages.
			if (3 == status || 30 == status) {
				activity.autoLogin();
			} else {
				if (1 == status || 31 == status || 25 == status) {
					List<UserModel> result = new com.google.gson.Gson().fromJson(c, DataRequest.getModelType("UserModel"));
					// The avatar is stored and shown only if a user came back. The cache is
					// cleared on every success.
					if (result.size() > 0) {
						activity.prefs.putString("USER_AVATAR", ((UserModel) result.get(0)).avatar);
						activity.photoView.setImage(avatarUrl);
						activity.photoView.setScaleType(ImageView.ScaleType.FIT_XY);
					}
					CacheUtils.clearCache(activity);
					Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show();
				} else {
					StatusMessages.showStatus(activity, status, null);
				}
			}
		} catch (Exception e) { }
	}

	@Override
	public void a(int statusCode, String content, Throwable error) {
		super.a(statusCode, content, error);
	}
		
}
