/*
 * Lets the user change their nickname and avatar, starting from values read from PreferenceStore
 * in initViews. Saving compares the field with original_nickname: an unchanged name just closes
 * the screen, and a changed one of at least 3 bytes is sent as a type "1" profile update. Avatar
 * changes start from a bottom dialog whose buttons are handled by separate click classes. A
 * gallery pick (request 3021) or a camera shot (3023) is passed to CropImageActivity under request
 * 3022, and the cropped PATH it returns is uploaded as a type "2" update. autoLogin replays stored
 * credentials, capped by retryCount.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.custom.MyCircleImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.FileModel;
import com.galmetra.android.model.UserModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.DesCrypto;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class EditActivity extends BaseActivity {
	private TextView title;
	PreferenceStore perStore;
	EditText content;
	DataRequest<UserModel> apiRequest;
	private Timer timer;
	private TextView saveButton;
	MyCircleImageView userPhoto;
	private TextView bound_phone;
	String photoPath;
	/**
	 * Set once, at the end of initViews, to exactly what the field shows (the stored nickname or
	 * the new-account default), so an untouched field is recognised on save.
	 */
	private String original_nickname;// 原始昵称
	/**
	 * Camera output file made by launchCamera; its path is also written to TACK_PICK_PATH, and the
	 * 3023 branch reads the path from there, not from this field.
	 */
	private File tackPickFile;

	public static void start(Context activity) {
		Intent intent = new Intent(activity, EditActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Handles the back button, the save text and the avatar image.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			break;
		case R.id.control_text:
			// An unchanged nickname closes the screen without any request.
			if (original_nickname.equals(content.getText().toString())) {
				finish();
			} else {
				// An empty field does nothing: no request, no toast, and the screen stays open.
				if (!"".equals(content.getText().toString())) {
					String temp = content.getText().toString();
					// Counts bytes in the default charset, not characters: "ab" is 2 bytes and is
					// rejected, while one Chinese character is 3 bytes in UTF-8 and passes.
					int i=temp.getBytes().length;
					if(i>=3){
						updateNickname(false, false,
								content.getText().toString());
					}else{
						ToastUtil.showToast(this, "昵称不能少于3个字节");
					}
				}
			}
			break;
		case R.id.photo:
			showPhotoDialog();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the user id, type "2", a blank string and the token as JSON made by Gson, encrypted
	 * with DesCrypto.encryptQuietly into the single content field, with the image file attached as
	 * avatar. EditUploadCallback receives the result together with the local path.
	 */
	void uploadAvatar(String path) {
		com.ab.c.h params11 = new com.ab.c.h();
		com.ab.c.h params = new com.ab.c.h();
		params.a("user_id", perStore.getString("USER_ID"));
		params.a("type", "2");
		params.a("string", " ");
		params.a("token", perStore.getString("LOGIN_TOKEN"));
		com.google.gson.Gson parser = new com.google.gson.Gson();
		String finnal = parser.toJson(params.c());
		params11.a("content", DesCrypto.encryptQuietly(finnal));
		File file = new File(path);
		FileInputStream ins = null;
		try {
			ins = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The MIME subtype comes from AppUtils.getImageType reading the opened stream.
		params11.a("avatar", new File(path), "image/" + AppUtils.getImageType(ins));
		com.ab.c.f mAbHttpUtil = com.ab.c.f.a(this,ApiUrls.appVersion);
		mAbHttpUtil.a(ApiUrls.updateProfileUrl, params11,
				new EditUploadCallback(this, path));
	}

	private void initViews() {
		// Created first because every stored value read below goes through it.
		perStore = new PreferenceStore(this);
		title = (TextView) findViewById(R.id.title);
		title.setText(R.string.account_setting);
		saveButton = (TextView) findViewById(R.id.control_text);
		saveButton.setText(R.string.save);
		saveButton.setOnClickListener(this);
		saveButton.setTextColor(getResources().getColor(R.color.tab));
		userPhoto = (MyCircleImageView) findViewById(R.id.photo);
		userPhoto.setOnClickListener(this);
		bound_phone=(TextView)findViewById(R.id.bound_phone);
		content = (EditText) findViewById(R.id.nickname);

		String phoneStr=perStore.getString("LOGIN_PHONE");
		if(!AppUtils.isEmpty(phoneStr)){
			// Keeps the first 3 digits and everything from index 7 on, so 12345678901 shows as
			// 123****8901 followed by the bound mark.
			bound_phone.setText(phoneStr.substring(0, 3)+"****"+phoneStr.subSequence(7, phoneStr.length())+"(已绑定)");
		}
		
		String nickname=perStore.getString("USER_NICKNAME");
		if(!AppUtils.isEmpty(nickname)){
			content.setText(nickname);
		}else{
			content.setText(getResources().getString(R.string.new_account));
		}
		original_nickname = content.getText().toString();
		// An empty stored avatar falls back to the default drawable, stretched with FIT_XY.
		if (!"".equals(perStore.getString("USER_AVATAR"))) {
			userPhoto.setImage(perStore.getString("USER_AVATAR"));
		} else {
			userPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
			userPhoto.setBackgroundResource(R.drawable.default_photo);
		}
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		
		AppUtils.showSoftInput(this, content);
	}

	/**
	 * isCancel and isRefresh are passed straight to postForListCached, and onClick passes false
	 * for both. The loading indicator is shown before the request, and EditNicknameCallback is
	 * given the new name.
	 */
	private void updateNickname(boolean isCancel, boolean isRefresh,
			String nickname) {
		AppUtils.showLoading(this, false);
		DataRequest<UserModel> request = new DataRequest<UserModel>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("user_id", perStore.getString("USER_ID"));
		params.put("type", "1");
		params.put("string", nickname);
		params.put("token", perStore.getString("LOGIN_TOKEN"));
		request.postForListCached(this, ApiUrls.updateProfileUrl, params,
				"UserModel", isCancel, isRefresh, null, new EditNicknameCallback(this, nickname));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer if one was set, so none of its tasks outlive the activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume(this);
	}

	/**
	 * Counts auto-login attempts for the life of this activity instance. It is never reset here,
	 * so at most AppUtils.maxRetryCount logins are attempted.
	 */
	int retryCount = 0;

	/**
	 * 自动登录
	 */
	final void autoLogin() {
		// With no network, nothing is tried and the counter is not used up.
		if (AppUtils.isNetworkAvailable(this)) {
			// 重连计数器
			if (retryCount < AppUtils.maxRetryCount) {
				retryCount++;
				// Re-created so the login state and credentials are read fresh.
				perStore = new PreferenceStore(this);
				// Only a stored logged-in state triggers a login, sending the stored phone and
				// encrypted password with type "2". EditUserCallback handles the reply.
				if (perStore.getBoolean("LOGIN_STATE", false)) {
					apiRequest = new DataRequest<UserModel>();
					net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
					params.put("phone", perStore.getString("LOGIN_PHONE"));
					params.put("password",
							perStore.getString("LOGIN_PASSWORD_ENCRYPT"));
					params.put("type", "2");
					apiRequest.postForListCached(this, ApiUrls.loginUrl,
							params, "UserModel", false, false, null, new EditUserCallback(this));
				}
			}
		}
	}

	// 拍照
	final void openCamera() {
		// The camera is only offered when external storage is mounted; otherwise a toast says no
		// storage card is available.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			launchCamera();
		} else {
			Toast.makeText(this, "没有可用的存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	// 从相册
	public String getPathFromUri(Uri uri) {
		// Queries the media DATA column for the URI. It returns null when the authority is empty,
		// the cursor is null, the column is missing or there is no first row. The managedQuery
		// cursor follows the activity lifecycle.
		String result = null;
		if (!AppUtils.isEmpty(uri.getAuthority())) {
			Cursor cursor = managedQuery(uri,
					new String[] { android.provider.MediaStore.Images.Media.DATA },
					null, null, null);
			if (cursor != null) {
				int column_index = cursor
						.getColumnIndex(android.provider.MediaStore.Images.Media.DATA);
				if (column_index >= 0 && cursor.moveToFirst()) {
					result = cursor.getString(column_index);
				}
			}
		}
		return result;
	}

	// 启动相机
	protected void launchCamera() {
		try {
			List<FileModel> fileModels = new ArrayList<FileModel>();
			FileModel model = new FileModel();
			model.name = "VRStore";
			fileModels.add(model);
			String filePath;
			// The name is built from the current time in milliseconds, so each shot gets a new
			// file in the cache directory's VRStore folder.
			String fileName = System.currentTimeMillis() + ".png";
			filePath = StorageUtils.getCacheDirectory(this) + "/" + "VRStore"
					+ "/";
			tackPickFile = new File(filePath, fileName);
			// The path is stored only when the file is newly created, which the time-based name
			// normally ensures.
			if (!tackPickFile.exists()) {
				tackPickFile.getParentFile().mkdirs();
				tackPickFile.createNewFile();
				perStore.putString("TACK_PICK_PATH", tackPickFile.getPath());
			}
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tackPickFile));
			// Request 3023 sends the camera result to the camera branch of onActivityResult.
			startActivityForResult(intent, 3023);
		} catch (Exception e) {
			Toast.makeText(this, "未找到系统相机程序", Toast.LENGTH_SHORT).show();
		}
	}

	// 启动相册
	public void pickFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// Request 3021 brings the picked image URI back to the gallery branch.
			startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "没有找到照片", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result is ignored for every request code.
		if (resultCode != RESULT_OK)
			return;
		switch (requestCode) {
		case 3021:
			// The gallery URI is turned into a file path. If a path is found, cropping starts
			// under 3022 with type "0"; otherwise a toast says the file was not found.
			Uri dataUri = data.getData();
			String picPath = getPathFromUri(dataUri);
			if (!AppUtils.isEmpty(picPath)) {
				Intent intent = new Intent(EditActivity.this,
						CropImageActivity.class);
				intent.putExtra("PATH", picPath);
				intent.putExtra("type", "0");// 相册
				startActivityForResult(intent, 3022);
			} else {
				Toast.makeText(this, "未在存储卡中找到这个文件", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case 3022:
			// Clears the cached bitmap for the old avatar URL so the new image is loaded, then
			// uploads the cropped file.
			photoPath = data.getStringExtra("PATH");
			net.tsz.afinal.FinalBitmap fb = net.tsz.afinal.FinalBitmap.create(EditActivity.this);
			fb.clearCache(perStore.getString("USER_AVATAR"));
			new File(photoPath);
			uploadAvatar(photoPath);
			break;
		case 3023:
			try {
				// Reads the camera file path back from preferences and starts cropping with type
				// "1", again under request 3022.
				perStore=new PreferenceStore(this);
				Intent intent2 = new Intent(EditActivity.this,
						CropImageActivity.class);
				intent2.putExtra("PATH",
						perStore.getString("TACK_PICK_PATH"));
				intent2.putExtra("type", "1");// 相机
				startActivityForResult(intent2, 3022);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 修改头像菜单
	 */
	private void showPhotoDialog() {
		// Shows the avatar menu as a bottom dialog. Its width is set to the display width after
		// show(). Each button's handler is given this activity and the dialog.
		View outerView = LayoutInflater.from(this).inflate(
				R.layout.dialog_change_photo, null);
		final Dialog dialog = new Dialog(this, R.style.normal_dialog);
		Button cancel = (Button) outerView.findViewById(R.id.cancel);
		Button selectFromGallery = (Button) outerView.findViewById(R.id.album);
		Button selectFromCamera = (Button) outerView.findViewById(R.id.photo);

		dialog.setContentView(outerView);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		Display display = getWindowManager().getDefaultDisplay();
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams larams = dialogWindow.getAttributes();
		larams.width = display.getWidth();
		dialog.getWindow().setAttributes(larams);

		selectFromCamera.setOnClickListener(new EditDialogConfirmClick(this,dialog));
		selectFromGallery.setOnClickListener(new EditDialogSaveClick(this,dialog));
		cancel.setOnClickListener(new EditDialogCancelClick(this,dialog));

	}


}
