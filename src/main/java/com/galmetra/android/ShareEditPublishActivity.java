/*
 * A screen for editing an existing share: it loads the post, lets the user change its title,
 * content, link, link password and photos, and sends the changes as a multipart upload. The post
 * arrives through the static shareModel set by launch, and it is saved in and restored from the
 * instance state. Photo paths live in the static ImageUtils.names list, which is shared by the
 * grid adapter, the camera result, the id matching in onResume and submitShare. The usual order is
 * launch, onCreate, initViews (clear photos, create prefs, load), then onResume, which rebuilds
 * imageIds before any submit.
 */
package com.galmetra.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.model.FileModel;
import com.galmetra.android.model.ShareModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.CacheUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.DesCrypto;
import com.galmetra.android.util.ImageItem;
import com.galmetra.android.util.ImageUtils;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.view.ShareFragmentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改分享
 */
public class ShareEditPublishActivity extends BaseActivity {
    EditText titleEdit;
    EditText contentEdit;
    EditText addressEdit;
    EditText passwordEdit;
    
    private ImageView photoView;
    private GridView gridView;
    
    private Button refreshButton;
    
    /**
     * Static, so it outlives the activity instance; initViews and reLogin each replace it with a
     * fresh store before using it.
     */
    static PreferenceStore prefs;
    
    /**
     * 缓存分享图片的id
     */
    String imageIds = "";
    /**
     * 已有的分享图片，用于匹配图片id
     */
    List<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * Static hand-off from launch to onCreate, because the Intent carries no extras;
     * onSaveInstanceState and onCreate keep it across recreation.
     */
    private static ShareModel shareModel;
    
    ImageGridAdapter imageAdapter;
    private TextView countText;
    
    
    /**
     * One Runnable instance is reused by every thread that startWorkerThread creates.
     */
    private Runnable workerTask = new ShareUploadRunnable(this);
    Thread workerThread;
    
    private File photoFile;
    RelativeLayout networkErrorLayout;
    /**
     * Counts login retries used by reLogin; it is never reset in this class.
     */
    int retryCount = 0;
    
    @Override
    protected void onDestroy()
    {
        // The running worker is interrupted and dropped before the cache is cleared.
        super.onDestroy();
        //退出页面前清除缓存
        if (workerThread != null) {
            workerThread.interrupt();
            workerThread = null;
        }
        CacheUtils.clearCache();
    }
    
    public static void launch(Context context, ShareModel model)
    {
        Intent intent = new Intent(context, ShareEditPublishActivity.class);
        // The model is stored before the activity starts, so it must be non-null here;
        // loadShareModel and submitShare read its fields.
        shareModel = model;
        context.startActivity(intent);
    }
    
    /**
     * 照相机拍照
     */
    final void openCamera()
    {
        // The check is on external storage, although captureImage writes under StorageUtils' cache
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            captureImage();
        } else {
            Toast.makeText(this, "没有可用的存储卡", Toast.LENGTH_SHORT).show();
        }
    }
    
    private void loadShareModel() {
    	AppUtils.showLoading(this, false);
    	DataRequest<ShareModel> request = new DataRequest<ShareModel>();
    	net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
    	// Needs prefs and shareModel to be set; initViews creates prefs just before calling this
    	// method.
    	params.put("user_id", prefs.getString("USER_ID"));
		params.put("token",prefs.getString("LOGIN_TOKEN"));
		params.put("cate_id", shareModel.cate_id);
		params.put("post_id", shareModel.post_id);
		
 		request.postForListCached(this, ApiUrls.shareEditUrl, params, "ShareModel", false, false, null, new ShareEditDataCallback(this));
    }
    
    /**
     * 选择图片对话框
     */
    private void showPhotoDialog()
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_change_photo, null);
        final Dialog dialog = new Dialog(this, R.style.normal_dialog);
        
        Button cancelBtn = (Button)view.findViewById(R.id.cancel);
        Button albumBtn = (Button)view.findViewById(R.id.album);
        Button photoBtn = (Button)view.findViewById(R.id.photo);
        
        dialog.setContentView(view);
        // The width is set after show(), so the bottom-anchored dialog spans the full display
        // width.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
        
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int)display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        
        // Each button listener receives the dialog so it can act on it.
        photoBtn.setOnClickListener(new ShareEditDialogConfirmListener(this, dialog));
        albumBtn.setOnClickListener(new ShareEditTestPicListener(this, dialog));
        cancelBtn.setOnClickListener(new DialogDismissClickListener(this, dialog));
    }
    
    /**
     * 请求修改分享信息
     */
	final void submitShare()
    {
    	// trim() and then removing every ASCII space means the length checks count only non-space
    	// characters, so "ab cd e" counts as 5.
    	String title = titleEdit.getText().toString().trim().replace(" ", "");
		String content = contentEdit.getText().toString().trim().replace(" ", "");
		String url = addressEdit.getText().toString().trim().replace(" ", "");
		String url_password = passwordEdit.getText().toString().trim().replace(" ", "");
		// The checks run in order, and only the first failing rule shows a toast.
		if (title.length() < 5) {
			ToastUtil.showToast(this, "标题不能少于5个字符");
		} else if (content.length() < 10) {
			ToastUtil.showToast(this, "内容不能少于10个字符");
		} else if (url.length() < 10) {
			ToastUtil.showToast(this, "分享网址不能少于10个字符");
		} else if (!AppUtils.isValidUrl(url)) {
			ToastUtil.showToast(this, "请输入正确的分享网址");
		} else {
			// Clicks on the submit control are disabled before the request is sent, so a second
			// tap cannot start a duplicate upload.
			controlText.setClickable(false);
	        AppUtils.showLoading(this,false);
	        com.ab.c.h params = new com.ab.c.h();
	        com.ab.c.h files = new com.ab.c.h();
	        // 分享类型
	        params.a("cate_id", "5");
	        // 分享id
	        params.a("post_id",shareModel.post_id);
	        // 用户id
	        params.a("user_id",prefs.getString("USER_ID"));
	        // token
	        params.a("token",prefs.getString("LOGIN_TOKEN"));
	        // 标题
	        params.a("title",title);
	        // 页数
	        if (ShareFragmentView.instance !=null) {
	        	// The page is sent as the share list's page minus one, and only while that view
	        	// instance exists; otherwise no page parameter is added.
	        	params.a("page",String.valueOf(ShareFragmentView.instance.page -1));
	        }
	      
	        // 内容
	        params.a("content",content);
	        // 网址
	        params.a("share_url",url);
	        // 密码
	        params.a("share_url_desc",url_password);
	        // 图片文件对象
	        List<String> filesList = ImageUtils.names;
	        List<String> newMungfilesList = new ArrayList<String>();
	        // Paths starting with "http" are skipped, so only local photos are uploaded; photos
	        // that are already on the server go out only as ids through img_ids.
	        for (int j = 0; j < filesList.size(); j++) {
				if (!filesList.get(j).startsWith("http")) {
					newMungfilesList.add(filesList.get(j));
				}
			}
	        // 图片id
	        params.a("img_ids",imageIds);
	
	        // 图片路径
	        params.a("imgs", "");
			// A path ending in "/1690.png" uploads the cached file "1690.JPEG"; a name without a
			// "." is taken whole.
			for (int i = 0; i < newMungfilesList.size(); i++) {
				//创建文件对象
			    File file ;
			    //获取图片名
			    int end = newMungfilesList.get(i).lastIndexOf(".");
			    if (end < newMungfilesList.get(i).lastIndexOf("/") + 1) end = newMungfilesList.get(i).length();
			    String imageName = newMungfilesList.get(i).substring(newMungfilesList.get(i).lastIndexOf("/") + 1,end);
			    //文件对象 
			    file = new File(CacheUtils.cacheDir+imageName + ".JPEG");
				// The key index i counts only local files, so the keys run from imgs[0] without
				// gaps even when remote photos are mixed in.
				files.a("imgs[" + i + "]", file, "image/JPEG");
			}
			com.google.gson.Gson gson = new com.google.gson.Gson();
			// The parameters are turned into JSON with Gson and encrypted with
			// DesCrypto.encryptQuietly, and the result travels as the "content" part next to the
			// image files.
			files.a("content", DesCrypto.encryptQuietly(gson.toJson(params.c())));
			com.ab.c.f.a(this, ApiUrls.appVersion)
 	                .a(ApiUrls.shareUpdateUrl, files, new ShareEditCallback(this));
		}
    }
    @SuppressLint("HandlerLeak")
    public class ImageGridAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        /**
         * Set here but read by no code in this class.
         */
        private int lastPosition = -1;
        Handler handler = new RefreshHandler(this);
        final ShareEditPublishActivity activity = ShareEditPublishActivity.this;
        
        public ImageGridAdapter(Context mContext)
        {
            inflater = LayoutInflater.from(mContext);
        }
        
        public class ImageViewHolder
        {
            public MyImageView image;
        }
        
        @Override
        public int getCount()
        {
            // The grid mirrors the static ImageUtils.names list, so callers must call
            // notifyDataSetChanged after changing that list, as onResume does.
            return ImageUtils.names.size();
        }
        
        @Override
        public Object getItem(int position)
        {
            // The adapter hands out no item objects or ids; getView reads the paths straight from
            // ImageUtils.names.
            return null;
        }
        
        @Override
        public long getItemId(int position)
        {
            return 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ImageViewHolder holder;
            // A recycled row reuses the holder stored in its tag, so findViewById runs only once
            // per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ImageViewHolder();
                holder.image = (MyImageView)convertView.findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder)convertView.getTag();
            }
            holder.image.setImage(ImageUtils.names.get(position));
            
            return convertView;
        }
    }
    
    private class ContentCountWatcher implements TextWatcher
    {
        
        public ContentCountWatcher()
        {
        }
        
        @Override
        public void afterTextChanged(Editable editable)
        {
        }
        
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }
        
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Shows the raw length, spaces included, so "a b" displays 3 while submitShare would
            // count 2.
            countText.setText(String.valueOf(contentEdit.getText().toString().length()));
            
        }
    }
    
 
    
    /***
     * 开启子线程
     */
    private void startWorkerThread()
    {
        // A new thread starts only when none exists or the previous one has finished, so at most
        // one worker started here runs at a time.
        if (workerThread == null || !workerThread.isAlive()) {
            workerThread = new Thread(workerTask);
            workerThread.start();
        }
    }
    
    public void initViews()
    {
        // Clears photos left in the shared static list by an earlier screen before the grid is
        // bound to it.
        ImageUtils.names.clear();
        prefs = new PreferenceStore(this);
        networkErrorLayout = (RelativeLayout)findViewById(R.id.network_error_layout);
        countText = (TextView)findViewById(R.id.share_text_count);
        
        refreshButton = (Button)findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        
        titleEdit = (EditText)findViewById(R.id.share_title);
        contentEdit = (EditText)findViewById(R.id.share_content);
        addressEdit = (EditText)findViewById(R.id.share_address);
        passwordEdit = (EditText)findViewById(R.id.share_password);
        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        
        photoView = (ImageView)findViewById(R.id.share_photo);
        photoView.setOnClickListener(this);
        
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.share_edit);
        controlText = (TextView)findViewById(R.id.control_text);
        controlText.setText(R.string.amend);
        controlText.setTextColor(getResources().getColor(R.color.title));
        controlText.setOnClickListener(this);
        
        contentEdit.addTextChangedListener(new ContentCountWatcher());
        gridView = (GridView)findViewById(R.id.noScrollgridview);
        gridView.setSelector(new ColorDrawable(0));
        imageAdapter = new ImageGridAdapter(this);
        gridView.setAdapter(imageAdapter);
        
        // Every field gets the emoji filter, and the title and address also get their own
        // watchers.
        titleEdit.addTextChangedListener(new SharePublishActivity.EmojiFilterWatcher(this, titleEdit));
        contentEdit.addTextChangedListener(new SharePublishActivity.EmojiFilterWatcher(this, contentEdit));
        addressEdit.addTextChangedListener(new SharePublishActivity.EmojiFilterWatcher(this, addressEdit));
        passwordEdit.addTextChangedListener(new SharePublishActivity.EmojiFilterWatcher(this, passwordEdit));
        titleEdit.addTextChangedListener(new TitleTextWatcher(this));
        addressEdit.addTextChangedListener(new ShareEditTextWatcher(this));
        gridView.setOnItemClickListener(new ShareEditPhotoItemClickListener(this));
        // Runs last, after prefs and every view it may use have been set up.
        loadShareModel();
    }
    
    /**
     * 启动摄像机
     */
    protected void captureImage()
    {
        try {
            List<FileModel> list = new ArrayList<FileModel>();
            FileModel fileUsages = new FileModel();
            fileUsages.name = "VRStore";
            list.add(fileUsages);
            
            // The timestamp file name makes each capture a new file, so the path is normally saved
            // to prefs.
            String filename = System.currentTimeMillis() + ".png";
            String path = StorageUtils.getCacheDirectory(this) + "/VRStore/";
            photoFile = new File(path, filename);
            if (!photoFile.exists()) {
                photoFile.getParentFile().mkdirs();
                photoFile.createNewFile();
                // The path is kept in prefs so that onActivityResult can find it even if the
                // activity is recreated while the camera runs.
                prefs.putString("TACK_PICK_PATH", photoFile.getPath());
            }
            // 相机程序intent
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
            
            // 指定输出文件
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Request code 3023 must match the case in onActivityResult.
            startActivityForResult(cameraIntent, 3023);
        } catch (Exception e) {
            // Any exception, including a failure to create the file, shows this same camera toast.
            Toast.makeText(this, "未找到系统相机程序", Toast.LENGTH_SHORT).show();
        }
    }
    
    public void reLogin()
    {
        // Offline calls return before a retry is counted.
        if (!AppUtils.isNetworkAvailable(this)) {
            return;
        }
         // Each call uses one retry before sending. Once retryCount reaches AppUtils.maxRetryCount,
         // further calls do nothing. Going offline returns before a retry is used.
         if (retryCount < AppUtils.maxRetryCount) {
            retryCount ++;
        }else{
            return;
        }
        prefs = new PreferenceStore(this);
        // A login is re-sent only when the stored state says the user was logged in.
        if (prefs.getBoolean("LOGIN_STATE", false)) {
            DataRequest request = new DataRequest<>();
            net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
            params.put("phone", prefs.getString("LOGIN_PHONE"));
            params.put("password", prefs.getString("LOGIN_PASSWORD_ENCRYPT"));
            params.put("type", "2");
            // The callback receives the same request object that sent the login.
            request.postForListCached(this, ApiUrls.loginUrl, params, "UserModel", false, false, null, new ShareEditLoginCallback(this, request));
        }
    }   
    public void showNetworkError()
    {
        AppUtils.hideLoading();
        networkErrorLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The static model is stored as JSON under "temp", the key that onCreate reads back.
        outState.putString("temp", new com.google.gson.Gson().toJson(shareModel));
        
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3023:
                    String path = prefs.getString("TACK_PICK_PATH");
                    // Photos are added only while fewer than two are listed; with two already
                    // listed, a new capture is not added even though its file exists.
                    if (ImageUtils.names.size() < 2 && resultCode == -1) {
                        ImageUtils.names.add(path);
                    }
                
            }
        }
    }
    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.refresh:
                networkErrorLayout.setVisibility(View.GONE);
                loadShareModel();
                break;
            case R.id.share_photo:
                showPhotoDialog();
                break;
            case R.id.control_text:
                submitShare();
                
                break;
            
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_publish);
        if (savedInstanceState != null) {
            // Replaces whatever launch stored with the saved copy, because static fields do not
            // survive the process being recreated.
            shareModel = new com.google.gson.Gson().fromJson(savedInstanceState.getString("temp"), ShareModel.class);
        }
        
        initViews();
    }
    
    @Override
    protected void onRestart()
    {
        super.onRestart();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (imageAdapter != null) {
            // Refreshes the grid with photos added while the screen was in the background, then
            // clears the cache and starts the worker.
            imageAdapter.notifyDataSetChanged();
            CacheUtils.clearCache();
            startWorkerThread();
        }
        // Rebuilds the ids of photos that are still listed: each path in names that equals an
        // imageItems imagePath adds that item's title, so two matches titled "7" and "9" give
        // "7,9".
        imageIds ="";
        for (int i = 0; i < ImageUtils.names.size(); i ++) {
			for (int j = 0; j < imageItems.size(); j ++) {
				if (ImageUtils.names.get(i).equals(imageItems.get(j).imagePath)) {
					imageIds += imageItems.get(j).title +",";
				}
			}
		}
        if (!AppUtils.isEmpty(imageIds)) {
			// Removes the trailing comma; if nothing matched, imageIds stays empty.
			imageIds = imageIds.substring(0, imageIds.length() -1);
		}
        
    }
}
