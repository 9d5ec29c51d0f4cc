/*
 * Builds the screen for publishing a share: a title, body, link and link note, plus up to two
 * camera photos shown in a grid. Photo paths live in the static list ImageUtils.names. initViews
 * empties it, onActivityResult appends to it, GridImageAdapter reads it, and submit turns it into
 * upload files. takePhoto saves the photo path in preferences before starting the camera, so
 * onActivityResult can read it back under the same key. submit checks the fields in order and
 * stops at the first failure with a toast; otherwise it builds an encrypted JSON form and an image
 * list for ApiUrls.shareAddUrl. onResume refreshes the grid, clears the cache and runs refreshTask
 * on a background thread when none is alive.
 */
package com.galmetra.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.FileModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.CacheUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.DesCrypto;
import com.galmetra.android.util.ImageUtils;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表分享界面
 */
public class SharePublishActivity extends BaseActivity {

	/**
	 * Shows the character count of contentEdit. TextCountWatcher rewrites it on every change.
	 */
	private TextView countText;
	private EditText titleEdit;
	private EditText contentEdit;
	EditText addressEdit;
	EditText passwordEdit;
	private GridView gridView;// 网格显示缩略图
	private ImageView photoView; // 添加图片按钮

	private GridImageAdapter adapter;

	private File photoFile;

	/**
	 * Number of autoLogin attempts made by this activity. autoLogin stops sending once this
	 * reaches AppUtils.maxRetryCount.
	 */
	int pickCount = 0;

	private String currentPath = "";

	/**
	 * Thread running refreshTask. startRefreshThread replaces it only when it is null or finished,
	 * and onDestroy interrupts it and sets it back to null.
	 */
	Thread thread;
	/**
	 * Preference store for login data and the camera file path. It is created in initViews, so
	 * takePhoto, submit and onActivityResult depend on initViews having run.
	 */
	PreferenceStore prefs;

	public static void start(Context context) {
		Intent intent = new Intent(context, SharePublishActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 拍照
	 */
	final void capturePhoto() {
		// Only the fully mounted state lets takePhoto run. Any other state, including mounted
		// read-only or removed, just shows a toast.
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			takePhoto();
		} else {
			Toast.makeText(this, "没有可用的存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 显示拍取照的窗口
	 */
	private void showPhotoDialog() {
		View outerView = LayoutInflater.from(this)
				.inflate(R.layout.dialog_change_photo, null);

		final Dialog dialog = new Dialog(this, R.style.normal_dialog);
		Button cancel = (Button) outerView.findViewById(R.id.cancel);
		Button albumBtn = (Button) outerView.findViewById(R.id.album);
		Button photoBtn = (Button) outerView.findViewById(R.id.photo);
		dialog.setContentView(outerView);
		// The dialog is pinned to the bottom. Its width is set after show() and written back with
		// setAttributes, which stretches it to the full display width.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);

		// 拍照
		photoBtn.setOnClickListener(new DialogConfirmListener(this, dialog));
		// 相册
		albumBtn.setOnClickListener(new DialogTestPicListener(this, dialog));
		// 取消
		cancel.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	private class TextCountWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// String.length counts UTF-16 units of the whole field, including spaces that submit
			// later strips. So "ab c" shows 4 here but counts as 3 in submit's check.
			countText.setText(contentEdit.getText().toString().length() + "");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/*
	 * EditText监听器
	 */
	public static class EmojiFilterWatcher implements TextWatcher {
		private EditText editText;
		private Context context;
		/**
		 * Snapshot of the text taken before each change; restore uses it.
		 */
		private String previousText;
		/**
		 * Set just before editText.setText(previousText), because that setText fires this watcher
		 * again. While it is set, beforeTextChanged keeps the old snapshot, and the next
		 * onTextChanged clears the flag instead of checking again.
		 */
		private boolean restoring;

		public EmojiFilterWatcher(Context context, EditText editText) {
			this.context = context;
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (!restoring) {
				previousText = s.toString();
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (!restoring) {
				try {
					// Only insertions of two or more chars reach containsEmoji. Typing a single
					// "a" is never checked, while pasting "ab" is.
					int len = count;
					// 禁止输入emoji表情符号
					if (len >= 2) {
						// The inserted text is read from the start given to this call.
						// Any other error is caught below, and the input stays as typed.
						String input = s.subSequence(start, start + len)
								.toString();
						if (AppUtils.containsEmoji(input)) {
							restoring = true;
							ToastUtil.showToast(context,
									"不支持输入Emoji表情符号");
							// The whole field is replaced with the snapshot, so any other text
							// inserted in the same change is dropped as well. The cursor is then
							// moved to the end.
							editText.setText(previousText);
							CharSequence text = editText.getText();
							if (text instanceof Spannable) {
								Selection.setSelection((Spannable) text,
										text.length());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				restoring = false;
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * 验证用户登录(自动登录)
	 */
	final void autoLogin() {

		// Does nothing when offline or once the retry count is used up. For example, with
		// maxRetryCount 3, the fourth call sends nothing.
		if (AppUtils.isNetworkAvailable(this)) {
			if (pickCount < AppUtils.maxRetryCount) {
				pickCount++;
				prefs = new PreferenceStore(this);
				// 先判断之前是否登录过
				Boolean isLoggingIn = prefs.getBoolean("LOGIN_STATE", false);
				// A request is built only when LOGIN_STATE was stored as true. It carries the
				// stored phone and encrypted password.
				if (isLoggingIn) {
					// 已登录则发送登录请求(获取用户资料)
					DataRequest request = new DataRequest<>();

					net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
					params.put("phone", prefs.getString("LOGIN_PHONE"));
					params.put("password",
							prefs.getString("LOGIN_PASSWORD_ENCRYPT"));
					params.put("type", "2");

					request.postForListCached(this, ApiUrls.loginUrl, params,
							"UserModel", false, false, null,
							new LoginUserCallback(this, request));
				}
			}
		}
	}

	/**
	 * 提交后台
	 */
	@SuppressWarnings("unused")
	final void submit() {
		// 标题
		String title = titleEdit.getText().toString().trim()
				.replace(" ", "");
		// 内容
		String content = contentEdit.getText().toString().trim()
				.replace(" ", "");
		// 网址
		String address = addressEdit.getText().toString().trim()
				.replace(" ", "");
		// 验证码
		String password = passwordEdit.getText().toString().trim()
				.replace(" ", "");

		// Each value is trimmed and then loses every space before these checks, so "ab cd e"
		// counts as 5 and passes the title rule. The checks run as title, content, address length,
		// then URL format. The password field is sent without any check and may be empty.
		if (title.length() < 5) {
			ToastUtil.showToast(this, "标题不能少于5个字符");
			return;
		}

		if (content.length() < 10) {
			ToastUtil.showToast(this, "内容不能少于10个字符");
			return;
		}

		if (address.length() < 10) {
			ToastUtil.showToast(this, "分享网址不能少于10个字符");
			return;
		}

		if (!AppUtils.isValidUrl(address)) {
			ToastUtil.showToast(this, "请输入正确的分享网址");
			return;
		}

		// From here the submit control stops taking clicks and a loading indicator is shown.
		controlText.setClickable(false);
		AppUtils.showLoading(this, false);

		// 创建两个params
		com.ab.c.h params = new com.ab.c.h();
		com.ab.c.h files = new com.ab.c.h();

		String block1Content = "";
		params.a("cate_id", "5");
		// The user id and token are read from prefs, so they are empty unless login data was
		// stored.
		params.a("user_id", prefs.getString("USER_ID"));
		params.a("token", prefs.getString("LOGIN_TOKEN"));
		params.a("title", title);
		params.a("content", content);
		params.a("share_url", address);
		params.a("share_url_desc", password);
		com.google.gson.Gson jsonObj = new com.google.gson.Gson();
		// Only the DesCrypto ciphertext of the Gson JSON reaches files, under the key "content".
		// params itself is not passed on.
		block1Content = jsonObj.toJson(params.c());
		block1Content = DesCrypto.encryptQuietly(block1Content);
		files.a("content", block1Content);

		// 添加图片
		for (int i = 0; i < ImageUtils.names.size(); i++) {
			// Takes the name between the last '/' and the last '.', e.g. "/a/VRStore/123.png"
			// gives "123", or the whole name when it has no '.'. The upload then reads cacheDir +
			// "123.JPEG", so that JPEG must already exist.
			int end = ImageUtils.names.get(i).lastIndexOf(".");
			// This guard also covers a dot in a directory. For "/a.b/photo", the last '.' is at 2
			// and the name starts at 5, so end becomes 10 and the name is "photo".
			if (end < ImageUtils.names.get(i).lastIndexOf("/") + 1) end = ImageUtils.names.get(i).length();
			String fname = ImageUtils.names.get(i).substring(
					ImageUtils.names.get(i).lastIndexOf("/") + 1, end);
			File file = new File(CacheUtils.cacheDir + fname + ".JPEG");
			// Keys follow the order of ImageUtils.names: "imgs[0]", then "imgs[1]".
			files.a("imgs[" + i + "]", file, "image/JPEG");
		}

		// 请求数据服务器
		com.ab.c.f mAbHttpUtil = com.ab.c.f.a(this, ApiUrls.appVersion);

		mAbHttpUtil.a(ApiUrls.shareAddUrl, files,
				new SharePublishCallback(this));

	}

	/**
	 * A single UploadFilesRunnable instance, reused by every thread that startRefreshThread
	 * creates.
	 */
	private Runnable refreshTask = new UploadFilesRunnable(this);

	/**
	 * 启动后台线程
	 */
	private void startRefreshThread() {
		// Keeps at most one live thread. Repeated onResume calls while it is running start nothing
		// new.
		if (thread == null || !thread.isAlive()) {
			thread = new Thread(refreshTask);
			thread.start();
		}
	}

	public void initViews() {
		// 清空图片集合
		ImageUtils.names.clear();

		prefs = new PreferenceStore(this);

		countText = (TextView) findViewById(R.id.share_text_count);
		titleEdit = (EditText) findViewById(R.id.share_title);
		contentEdit = (EditText) findViewById(R.id.share_content);
		addressEdit = (EditText) findViewById(R.id.share_address);
		passwordEdit = (EditText) findViewById(R.id.share_password);
		backLayout = (LinearLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		photoView = (ImageView) findViewById(R.id.share_photo);
		photoView.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(R.string.share_title);

		controlText = (TextView) findViewById(R.id.control_text);
		controlText.setText(R.string.submit);
		controlText.setTextColor(getResources().getColor(R.color.title));
		controlText.setOnClickListener(this);

		contentEdit.addTextChangedListener(new TextCountWatcher());

		gridView = (GridView) findViewById(R.id.noScrollgridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 网格选择按钮透明


		adapter = new GridImageAdapter(this);
		gridView.setAdapter(adapter);

		// Each field gets its own watcher, because the watcher keeps a per-field snapshot and
		// restore flag.
		titleEdit.addTextChangedListener(new EmojiFilterWatcher(this, titleEdit));
		contentEdit.addTextChangedListener(new EmojiFilterWatcher(this,
				contentEdit));
		addressEdit.addTextChangedListener(new EmojiFilterWatcher(this,
				addressEdit));
		passwordEdit.addTextChangedListener(new EmojiFilterWatcher(this,
				passwordEdit));

		titleEdit.addTextChangedListener(new TitleTextWatcher(this));
		addressEdit.addTextChangedListener(new SplitTextWatcher(this));
		gridView.setOnItemClickListener(new OpenPhotoItemClickListener(this));
	}

	/**
	 * 启动系统相机拍照并记录图片路径
	 */
	protected void takePhoto() {
		try {
			List<FileModel> list = new ArrayList<FileModel>();
			FileModel fileModel = new FileModel();
			fileModel.name = "VRStore";
			list.add(fileModel);

			// The file name is the current time in milliseconds plus ".png". The path is stored in
			// prefs only when the file is newly created here.
			String filename = System.currentTimeMillis() + ".png";
			photoFile = new File(StorageUtils.getCacheDirectory(this)
					+ "/VRStore/", filename);
			if (!photoFile.exists()) {
				photoFile.getParentFile().mkdirs();
				photoFile.createNewFile();
				// onActivityResult reads the path back from prefs under "TACK_PICK_PATH", not from
				// photoFile.
				prefs.putString("TACK_PICK_PATH", photoFile.getPath());
			}

			// 启动系统拍照
			Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,
					null);

			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			// The camera writes into photoFile through EXTRA_OUTPUT, and the result returns with
			// SELECT_PIC_TAKE_PHOTO. Any exception in this block, including a failed file
			// creation, shows the camera-not-found toast.
			startActivityForResult(intentCamera, SharePublishActivity.SELECT_PIC_TAKE_PHOTO);

		} catch (Exception e) {
			Toast.makeText(this, "未找到系统相机程序", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Shows one cell per path in ImageUtils.names. getItem and getItemId return null and 0 for
	 * every position, so callers must index names directly.
	 */
	@SuppressLint("HandlerLeak")
	public class GridImageAdapter extends BaseAdapter {

		private LayoutInflater inflater; // 视图容器

		private int selectedIndex = -1;// 选中位置

		public GridImageAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return ImageUtils.names.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final int tempPosition = position;
			ImageViewHolder holder = null;
			// Reuses recycled cells through the holder kept in the view tag, and inflates only
			// when no view is supplied.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ImageViewHolder();
				holder.image = (MyImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ImageViewHolder) convertView.getTag();
			}

			holder.image.setImage(ImageUtils.names.get(tempPosition));

			return convertView;
		}

		public class ImageViewHolder {
			public MyImageView image;
		}
	}
	
	/**
	 * Request code that links the camera launch in takePhoto to the branch in onActivityResult.
	 */
	private static final int SELECT_PIC_TAKE_PHOTO = 3023; // 拍照	
	// 点击事件
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// 返回
			case R.id.back_layout:
				finish();
				break;
			// 发布
			case R.id.control_text:
				submit();
				break;
			// 显示图片弹窗
			case R.id.share_photo:
				showPhotoDialog();
				break;

		default:
			break;
		}
	}

	@Override
	// 系统相机拍照后通过该方法返回结果
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/*-------------------------系统相机-----------------------*/
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case SELECT_PIC_TAKE_PHOTO:
					try {
						// 读取拍摄的图片路径
						String filename = prefs.getString("TACK_PICK_PATH");
						// Caps the list at two photos. With two paths already present, a third
						// capture's path is not added, although its file stays in the cache
						// folder.
						if (ImageUtils.names.size() < 2 && resultCode == RESULT_OK) {
							ImageUtils.names.add(filename);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				break;
			}
		}		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_share_publish);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// interrupt only signals the thread. The field is cleared so a later start would create a
		// fresh thread.
		if (thread != null) {
			thread.interrupt();
			thread = null;
		}
		CacheUtils.clearCache();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// adapter is null only before initViews. Because a camera result arrives before onResume,
		// the new photo shows up in the grid here.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			CacheUtils.clearCache();
			startRefreshThread();
		}
	}
}
