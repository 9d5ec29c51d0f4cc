/*
 * Shows and edits the user settings: cache size and clearing, download storage location, hardware
 * or software decoding, Wi-Fi-only download, the physical screen size in millimetres, and logout.
 * initView reads the saved values from PreferenceStore and fills the views. The activity itself is
 * the click, radio-group and dialog-dismiss listener, so onClick and onCheckedChanged dispatch on
 * view ids from the main layout and from the two dialogs it builds. The screen-size dialog's views
 * exist only after showScreenSizeDialog has run, and its result is stored when that dialog is
 * dismissed, in onDismiss. Decoder and size-mode radio changes are written to preferences at once.
 */
package com.galmetra.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.android.adapter.ScreenSizeAdapter;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.Constants;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.ScreenSizes;
import com.galmetra.android.util.StorageUtils;
import com.galmetra.android.util.ToastUtil;
import com.galmetra.android.view.ShareFragmentView;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.text.DecimalFormat;

/**
 * One instance handles the activity's own clicks and the checked changes of the decoder, size-mode
 * and storage radio groups. Ids with no case fall to default and do nothing, which includes the
 * Wi-Fi checkbox click and the storage radio buttons.
 */
public class SettingActivity extends BaseActivity implements DialogInterface.OnDismissListener,android.widget.RadioGroup.OnCheckedChangeListener{

    private Context context;
    private Button quitButton;
    private TextView fileSizeView;
    TextView movePathView;
    private LinearLayout clearLayout,cachePathLayout,screenSizeLayout;
    /**
     * Bytes in the cache directory, measured once in initView. It stays 0 if measuring throws, and
     * clearCache does not reset it.
     */
    private long fileSize = 0;
    private TextView resetView,confirmView;
    private TextView selectView,measureView;
    TextView screenSizeView,sizeView;
    private EditText widthEdit,heightEdit;
    private LinearLayout sizeLayout;
    Dialog pathDialog;
    /**
     * Replaced each time the screen-size dialog opens. The confirm case in onClick dismisses the
     * current one, and that dismissal runs onDismiss.
     */
    private Dialog sizeDialog;
    private CheckBox wifiDownloadBox;
    private InputMethodManager imm;
    private RadioGroup decodeGroup; 
    private RadioButton hardwareRadio,softRadio,selectSizeRadio,measureSizeRadio;

    /**
     * Physical screen size in millimetres, set in initView. These are the starting values, the
     * values restored by reset, and the fallback for blank, unparsable or out-of-range input.
     */
    private float defaultWidth,defaultHeight;
    PreferenceStore prefs;
    /**
     * Launches this screen from any context with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
    /**
     * Must run after setContentView, because each view is looked up in the inflated activity
     * layout.
     */
    private void initView(){
        context = this;
        float rate=Float.valueOf(AppUtils.getScreenWidth(context))/Float.valueOf(AppUtils.getScreenHeight(context));
        // Short side in pixels times 25.4 over the vertical dpi gives millimetres: 1080 px at 480
        // dpi is 57.15 mm.
        defaultHeight=Math.min(AppUtils.getScreenWidth(this),AppUtils.getScreenHeight(this))*25.4f/getResources().getDisplayMetrics().ydpi;
        // The defaults are the screen's physical size in mm held landscape: the short side is the
        // height, and the width keeps the ratio (0.5625 and a height of 56.25 give 100).
        defaultWidth=defaultHeight*Math.max(rate,1/rate);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        prefs = new PreferenceStore(this);
        fileSizeView = (TextView) findViewById(R.id.fileSize);
        try{
        // If measuring throws, the exception is only printed and the summary below is built from a
        // fileSize of 0.
        fileSize = AppUtils.getFolderSize(new File(StorageUtils.getCacheDirectory(SettingActivity.this)));
        }catch (Exception e) {
            e.printStackTrace();
        } 
        movePathView= (TextView) findViewById(R.id.movie_path);
        fileSizeView.setText(AppUtils.formatSize(fileSize));
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.user_setting);
        quitButton = (Button) findViewById(R.id.quit);
        quitButton.setOnClickListener(this);
        clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
        clearLayout.setOnClickListener(this);
        cachePathLayout = (LinearLayout) findViewById(R.id.cache_path);
        cachePathLayout.setOnClickListener(this);
        screenSizeLayout = (LinearLayout) findViewById(R.id.screen_size_layout);
        screenSizeLayout.setOnClickListener(this);
        screenSizeView = (TextView) screenSizeLayout.findViewById(R.id.screen_size);
        // true means a preset player size was chosen, false means the user typed measured
        // millimetres. With nothing stored the mode is measure.
        boolean selectOrMeasure=prefs.getBoolean("SCREEN_SIZE_MEASURE_OR_SELECT", false);
        if(selectOrMeasure){
            String playerName=prefs.getString("SCREEN_SIZE_PLAYER");
            // With no saved player name, the third entry of Constants.screenSizeNames is shown.
            if(AppUtils.isEmpty(playerName)){
                playerName=Constants.screenSizeNames[2];
            }
            // getSize returns width then height for the name; it is looked up once per element.
            float widthN=ScreenSizes.getInstance().getSize(playerName)[0];
            float heightN=ScreenSizes.getInstance().getSize(playerName)[1];
            screenSizeView.setText(playerName+" "+widthN+"*"+heightN+"mm");
        }else{
            // Stored values are divided by 1000 here and multiplied back before display, so a
            // stored -1 arrives as -0.001f, the value the check below compares against.
            float widthM=prefs.getFloat("SCREEN_SIZE_WIDTH_MEASURE")/1000;
            float heightM=prefs.getFloat("SCREEN_SIZE_HEIGHT_MEASURE")/1000;
            float width=defaultWidth;
            float height=defaultHeight;
            // -1 stored means no measured size yet
            if(widthM!=-0.001f&&heightM!=-0.001f){
                width=1000*widthM;
                height=1000*heightM;
            }
            // Two decimals are always shown: a width of 100 formats as 100.00, and 57.146 as
            // 57.15.
            DecimalFormat decimalFormat=new DecimalFormat("##0.00");
            screenSizeView.setText(decimalFormat.format(width)+"*"+decimalFormat.format(height)+"mm");
        }
        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        backLayout.setOnClickListener(this);
        wifiDownloadBox = (CheckBox) findViewById(R.id.wifi_download);
        wifiDownloadBox.setOnClickListener(this);
        hardwareRadio=(RadioButton) findViewById(R.id.hardware);
        softRadio=(RadioButton) findViewById(R.id.soft);
        decodeGroup=(RadioGroup) findViewById(R.id.decode_layout);
        // The listener is attached before the saved choice is applied, so checking a button here
        // runs onCheckedChanged, which stores the same DECODE_HARDWARE value again.
        decodeGroup.setOnCheckedChangeListener(this);
        if(prefs.getBoolean("DECODE_HARDWARE", true)){
            hardwareRadio.setChecked(true);
            softRadio.setChecked(false);
        }else{
            hardwareRadio.setChecked(false);
            softRadio.setChecked(true);
        }
        if(prefs.getBoolean("WIFI_DOWNLOAD",true))
            wifiDownloadBox.setChecked(true);
        else
            wifiDownloadBox.setChecked(false);

        // LOCAL_STORAGE defaults to true, so phone storage is shown until the other location has
        // been chosen.
        if(prefs.getBoolean("LOCAL_STORAGE", true)){
            movePathView.setText(R.string.phone_storage);
        }else{
            movePathView.setText(R.string.external_storage);
        }


        // Attached only after setChecked above, so restoring the saved state does not reach
        // SettingWifiDownloadListener; only later changes do.
        wifiDownloadBox.setOnCheckedChangeListener(new SettingWifiDownloadListener(this));
    }


    /**
     * Sends the logout request with the stored user id and token, after dropping the avatar image
     * from FinalBitmap's cache and clearing AppDataManager's cached data. The response goes to
     * SettingUserCallback. Because it reads USER_ID and LOGIN_TOKEN from preferences, it has to
     * run while those keys are still present.
     */
    private void syncUser(boolean hasCache, boolean isChange) {
        DataRequest request = new DataRequest<>();
        AjaxParams params = new AjaxParams();
        params.put("user_id", prefs.getString("USER_ID"));
        params.put("token", prefs.getString("LOGIN_TOKEN"));
        FinalBitmap.create(this).clearCache(prefs.getString("USER_AVATAR"));
        
        AppDataManager.getInstance().clearCache();
        request.postForListCached(this, ApiUrls.logoutUrl, params, "UserModel", hasCache, isChange, null, new SettingUserCallback(this));
    }

    /**
     * Drops a list of preset screen sizes below sizeLayout, with the same width. sizeLayout is
     * assigned only in showScreenSizeDialog, so this is reached only from the size_layout click
     * inside that dialog. SettingScreenSizeItemClickListener is given the activity and this popup.
     */
    private void showHostPopup() {
        View view=getLayoutInflater().inflate(R.layout.dialog_host_pop, null, false);
        ListView listView= (ListView) view.findViewById(R.id.host_listview);
        listView.setVerticalScrollBarEnabled(false);
        ScreenSizeAdapter adapter=new ScreenSizeAdapter(this);
        listView.setAdapter(adapter);
        PopupWindow popupWindow=new PopupWindow(view,sizeLayout.getWidth(),LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // window closes it; without a background, older platform versions do not dismiss on
        // outside touches.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(sizeLayout);
        listView.setOnItemClickListener(new SettingScreenSizeItemClickListener(this, popupWindow));
    }  
    /**
     * Builds a new dialog on each call and rebinds every dialog view field, so onClick,
     * onCheckedChanged and onDismiss act on the most recent dialog. Any kind of dismissal goes to
     * onDismiss, which stores the result.
     */
    private void showScreenSizeDialog(){ 
        View view = LayoutInflater.from(this).inflate(R.layout.layout_set_screen_size, null);
        sizeDialog = new Dialog(this, R.style.normal_dialog);
        sizeDialog.setContentView(view);
        sizeDialog.show();
        sizeDialog.setOnDismissListener(this);
        confirmView = (TextView)view.findViewById(R.id.confirm);
        resetView = (TextView)view.findViewById(R.id.reset);
        resetView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        sizeLayout = (LinearLayout)view.findViewById(R.id.size_layout);
        sizeView = (TextView)sizeLayout.findViewById(R.id.size_tv);
        selectView =(TextView)view.findViewById(R.id.select_tv);
        measureView =(TextView)view.findViewById(R.id.measure_tv);
        widthEdit = (EditText)view.findViewById(R.id.screen_width);
        heightEdit = (EditText)view.findViewById(R.id.screen_height);
        sizeLayout.setOnClickListener(this);
        RadioGroup screenSizeRadionGroup=(RadioGroup) view.findViewById(R.id.screen_size_rg);
        // As in initView, the listener is attached before the radios are set, so restoring the
        // mode runs the matching onCheckedChanged case. That case writes the same mode back and
        // reapplies colours and focus; in select mode it also empties both edit fields and hides
        // the keyboard.
        screenSizeRadionGroup.setOnCheckedChangeListener(this);
        selectSizeRadio=(RadioButton) view.findViewById(R.id.select_size_rb);
        measureSizeRadio=(RadioButton) view.findViewById(R.id.measure_size_rb);
        String size = prefs.getString("SCREEN_SIZE_PLAYER");
        // A saved player name replaces the label; otherwise the layout's own text stays.
        if(!AppUtils.isEmpty(size))
            sizeView.setText(size);
        if(prefs.getBoolean("SCREEN_SIZE_MEASURE_OR_SELECT", false)){
            selectSizeRadio.setChecked(true);
            measureSizeRadio.setChecked(false);
            selectView.setTextColor(getResources().getColor(R.color.black));
            measureView.setTextColor(getResources().getColor(R.color.item3));
            // In select mode the edit fields cannot take focus and only the preset row is
            // clickable; measure mode below reverses both.
            widthEdit.setFocusable(false);
            widthEdit.setFocusableInTouchMode(false);
            heightEdit.setFocusable(false);
            heightEdit.setFocusableInTouchMode(false);
            sizeLayout.setClickable(true);
        }else{
            // Read here without the division by 1000 used in initView, so a raw stored -1 marks an
            // unset size and the computed defaults are put in the fields instead.
            float width = prefs.getFloat("SCREEN_SIZE_WIDTH_MEASURE");
            float height = prefs.getFloat("SCREEN_SIZE_HEIGHT_MEASURE");
            selectSizeRadio.setChecked(false);
            measureSizeRadio.setChecked(true);
            selectView.setTextColor(getResources().getColor(R.color.item3));
            measureView.setTextColor(getResources().getColor(R.color.black));
            widthEdit.setFocusable(true);
            widthEdit.setFocusableInTouchMode(true);
            heightEdit.setFocusable(true);
            heightEdit.setFocusableInTouchMode(true);
            sizeLayout.setClickable(false);
            if(width==-1||height==-1){
                width=defaultWidth;
                height=defaultHeight;
            }
            widthEdit.setText(String.valueOf(width));
            heightEdit.setText(String.valueOf(height));
        }
    }
    /**
     * Shows free space for phone and external storage and marks the current choice. The two row
     * layouts and the confirm text have their own listeners; the radio group also reports to
     * onCheckedChanged, which has no case for these buttons.
     */
    private void showDownloadPathDialog(){
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_download_path, null);
        pathDialog = new Dialog(this, R.style.normal_dialog);
        pathDialog.setContentView(view);
        pathDialog.show();
        TextView localSpaceTextView=(TextView) view.findViewById(R.id.local_storage_space);
        TextView externalStorageTextView=(TextView) view.findViewById(R.id.external_storage);
        TextView externalSpaceTextView=(TextView) view.findViewById(R.id.external_storage_space);
        TextView confirmTextView=(TextView) view.findViewById(R.id.confirm);
        LinearLayout localStorageLayout=(LinearLayout) view.findViewById(R.id.local_storage_layout);
        LinearLayout externalStorageLayout=(LinearLayout) view.findViewById(R.id.external_storage_layout);
        RadioGroup downLoadPathRadionGroup=(RadioGroup) view.findViewById(R.id.storage_rg);
        downLoadPathRadionGroup.setOnCheckedChangeListener(this);
        RadioButton localStorageRadionButton=(RadioButton) view.findViewById(R.id.local_storage_rb);
        Log.i("dev", "dev1="+AppUtils.formatSize(AppUtils.getAvailableInternalSize(this)));
        Log.i("dev", "dev2="+AppUtils.getAvailableInternalSize(this));
        RadioButton externalStorageRadionButton=(RadioButton) view.findViewById(R.id.external_storage_rb);
        // The suffix is appended to the formatted free space of internal storage.
        localSpaceTextView.setText(AppUtils.formatSize(AppUtils.getAvailableInternalSize(this))+"可用");
        if(prefs.getBoolean("LOCAL_STORAGE", true)){
            localStorageRadionButton.setChecked(true);
            externalStorageRadionButton.setChecked(false);
        }else{
            localStorageRadionButton.setChecked(false);
            externalStorageRadionButton.setChecked(true);
        }
        confirmTextView.setOnClickListener(new SettingDismissClickListener(this));
        localStorageLayout.setOnClickListener(new SettingPhoneStorageClickListener(this, localStorageRadionButton, externalStorageRadionButton));
        externalStorageLayout.setOnClickListener(new SettingExternalStorageClickListener(this, localStorageRadionButton, externalStorageRadionButton));

        // Applied after the saved LOCAL_STORAGE choice, so it overrides it: when HAS_LOCAL_STORAGE
        // is false, the external option is greyed, shows the no-storage message, cannot be
        // clicked, and phone storage is checked instead.
        if(!prefs.getBoolean("HAS_LOCAL_STORAGE",false)){
            externalStorageTextView.setTextColor(getResources().getColor(R.color.item8));
            externalSpaceTextView.setText(getResources().getString(R.string.no_external_storage));
            localStorageRadionButton.setChecked(true);
            externalStorageRadionButton.setChecked(false);
            externalStorageRadionButton.setClickable(false);
            externalStorageLayout.setClickable(false);
        }else{
            externalStorageLayout.setClickable(true);
            externalStorageRadionButton.setClickable(true);
            externalStorageTextView.setTextColor(getResources().getColor(R.color.item1));
            // Free space is measured at the path stored under EXTERNAL_STORAGE_ROOT_PATH.
            externalSpaceTextView.setText(AppUtils.formatSize(AppUtils.getAvailableSize(prefs.getString("EXTERNAL_STORAGE_ROOT_PATH")))+"可用");
        }

    }
    /**
     * The label is set to 0M and the toast shown before the delete runs, and the fileSize field
     * keeps its old value. AppUtils.deleteFile is only called when the cache directory exists.
     */
    private void clearCache() {
        fileSizeView.setText("0M");
        ToastUtil.showToast(SettingActivity.this, R.string.cache_already_clear);
        File oldCache=new File(StorageUtils.getCacheDirectory(this));
        if(oldCache.exists()){
            AppUtils.deleteFile(oldCache);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // initView comes after setContentView because it finds its views in this layout.
        initView();
    }

    /**
     * Returns the parsed float, or fallback when the text is not a number: "57.5" gives 57.5,
     * while "57,5" gives the fallback. Callers pass trimmed text that they have already checked is
     * not empty.
     */
    private float parseSize(String text, float fallback){
        try{
            return Float.valueOf(text);
        }catch (NumberFormatException e) {
            return fallback;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onDismiss(DialogInterface arg0) {
        boolean selectOrMeasure=prefs.getBoolean("SCREEN_SIZE_MEASURE_OR_SELECT", false);
        if(selectOrMeasure){
            // The preset name comes from the dialog's size label, not from preferences, so the
            // label's current text is what gets saved.
            String sizeStr=sizeView.getText().toString().trim();
            float widthN=ScreenSizes.getInstance().getSize(sizeStr)[0];
            float heightN=ScreenSizes.getInstance().getSize(sizeStr)[1];
            prefs.putFloat2("SCREEN_SIZE_WIDTH_MEASURE",widthN);
            prefs.putFloat2("SCREEN_SIZE_HEIGHT_MEASURE",heightN);
            prefs.putString("SCREEN_SIZE_PLAYER", sizeStr);
            screenSizeView.setText(sizeView.getText()+" "+widthN+"*"+heightN+"mm");
        }else{
            float widthM=0;
            float heightM=0;
            if(!AppUtils.isEmpty(widthEdit.getText().toString().trim())){
                widthM=parseSize(widthEdit.getText().toString().trim(), defaultWidth);
            }else{
                widthM=defaultWidth;
            }
            if(!AppUtils.isEmpty(heightEdit.getText().toString().trim())){
                heightM=parseSize(heightEdit.getText().toString().trim(), defaultHeight);
            }else{
                heightM=defaultHeight;
            }
            // Same limits as the confirm checks, ends included: height 45 to 90 mm, width 90 to
            // 150 mm, each replaced on its own. A typed width of 160 becomes defaultWidth while a
            // height of 60 is kept.
            if(heightM>90||heightM<45){
                heightM=defaultHeight;
            }
            if(widthM>150||widthM<90){
                widthM=defaultWidth;
            }
            prefs.putFloat2("SCREEN_SIZE_WIDTH_MEASURE",widthM);
            prefs.putFloat2("SCREEN_SIZE_HEIGHT_MEASURE",heightM);
            // The summary here prints the floats without the two-decimal format used in initView.
            screenSizeView.setText(widthM+"*"+heightM+"mm");
        }
    }
    @Override
    public void onClick(View view) {
        // One switch serves the main layout and the size dialog; the confirm, size_layout and
        // reset ids only reach it after that dialog has been shown.
        switch (view.getId()) {
        case R.id.back_layout: 
            finish();
            break;
        case R.id.screen_size_layout:
            showScreenSizeDialog();
            break;
        case R.id.clear_layout:
            clearCache();
            break;
        case R.id.cache_path:
            showDownloadPathDialog();
            break;
        case R.id.quit:
            // syncUser has to come first because it reads the user id and token that the following
            // lines remove.
            syncUser(false, false);
            prefs.putBoolean2("LOGIN_STATE", false);
            prefs.remove("LOGIN_USERNAME");
            prefs.remove("LOGIN_PHONE");
            prefs.remove("LOGIN_PASSWORD_ENCRYPT");
            prefs.remove("LOGIN_TOKEN");
            prefs.remove("USER_ID");
            prefs.remove("USER_NICKNAME");
            prefs.remove("USER_AVATAR");
            prefs.remove("USER_ADMIN");
            // The shared fragment view is asked to refresh its header only when an instance
            // exists.
            if(ShareFragmentView.instance!=null){
                ShareFragmentView.instance.onHeaderRefresh(null);            
            }
            finish();
            break;
        case R.id.confirm:
            // measured size must be filled in and within range before closing
            if(!prefs.getBoolean("SCREEN_SIZE_MEASURE_OR_SELECT", false)){
                if(AppUtils.isEmpty(widthEdit.getText().toString().trim())){
                    ToastUtil.showToast(SettingActivity.this, "宽度不能为空");
                    widthEdit.setText("");
                    widthEdit.requestFocus();
                    break;
                }
                // An unparsable width becomes -1, which fails the below-90 test, so "abc" shows
                // the too-small message. Width is checked before height, and each failure clears
                // its field, focuses it and breaks out of the switch, leaving the dialog open.
                float widthM=parseSize(widthEdit.getText().toString().trim(), -1);
                if(AppUtils.isEmpty(heightEdit.getText().toString().trim())){
                    ToastUtil.showToast(SettingActivity.this, "高度不能为空");
                    heightEdit.setText("");
                    heightEdit.requestFocus();
                    break;
                }
                float heightM=parseSize(heightEdit.getText().toString().trim(), -1);
                if(widthM>150){
                    ToastUtil.showToast(SettingActivity.this, "输入宽度过大");
                    widthEdit.setText("");
                    widthEdit.requestFocus();
                    break;
                }else if(widthM<90){
                    ToastUtil.showToast(SettingActivity.this, "输入宽度过小");
                    widthEdit.setText("");
                    widthEdit.requestFocus();
                    break;
                }else if(heightM>90){
                    ToastUtil.showToast(SettingActivity.this, "输入高度过大");
                    heightEdit.setText("");
                    heightEdit.setHint("");
                    heightEdit.requestFocus();
                    break;
                }else if(heightM<45){
                    ToastUtil.showToast(SettingActivity.this, "输入高度过小");
                    heightEdit.setText("");
                    heightEdit.setHint("");
                    heightEdit.requestFocus();
                    break;
                }
            }
            // Reached in select mode or once every measure check passes; dismissing runs
            // onDismiss, which saves the values. The path dialog's confirm view has its own
            // listener, so it never arrives here.
            sizeDialog.dismiss();
            break;    
        case R.id.size_layout:
            showHostPopup();
            break;
        case R.id.reset:
            // Checking the measure radio runs onCheckedChanged, which stores measure mode and
            // makes the fields editable before the defaults are filled in.
            measureSizeRadio.setChecked(true);
            widthEdit.setText(String.valueOf(defaultWidth));
            heightEdit.setText(String.valueOf(defaultHeight));
            break;
        default:
            break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switches on the group's checked id rather than checkedId. Because the button ids differ
        // across the decoder, size-mode and storage groups, one switch serves all three, and the
        // storage buttons fall to default.
        switch (group.getCheckedRadioButtonId()) {
        case R.id.hardware:
            prefs.putBoolean2("DECODE_HARDWARE", true);
            break;   
        case R.id.soft:
            prefs.putBoolean2("DECODE_HARDWARE", false);
            break;            
        case R.id.select_size_rb:
            // The keyboard is hidden and the typed size cleared because in select mode the size
            // comes from the preset list.
            imm.hideSoftInputFromWindow(widthEdit.getWindowToken(), 0);
            prefs.putBoolean2("SCREEN_SIZE_MEASURE_OR_SELECT", true);
            selectView.setTextColor(getResources().getColor(R.color.black));
            measureView.setTextColor(getResources().getColor(R.color.item3));
            widthEdit.setHint("宽度");
            heightEdit.setHint("高度");
            widthEdit.setText("");
            heightEdit.setText("");
            widthEdit.setFocusable(false);
            widthEdit.setFocusableInTouchMode(false);
            heightEdit.setFocusable(false);
            heightEdit.setFocusableInTouchMode(false);
            sizeLayout.setClickable(true);
            break;
        case R.id.measure_size_rb:
            prefs.putBoolean2("SCREEN_SIZE_MEASURE_OR_SELECT", false);
            selectView.setTextColor(getResources().getColor(R.color.item3));
            measureView.setTextColor(getResources().getColor(R.color.black));
            widthEdit.setFocusable(true);
            widthEdit.setFocusableInTouchMode(true);
            heightEdit.setFocusable(true);
            heightEdit.setFocusableInTouchMode(true);
            sizeLayout.setClickable(false);
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume rather than once in initView, so the quit button follows the
        // login state whenever this screen returns to the foreground.
        if(prefs.getBoolean("LOGIN_STATE", false)){
            quitButton.setVisibility(View.VISIBLE);
        }else{
            quitButton.setVisibility(View.GONE);
        }
        AppUtils.onPageResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }
}
