/*
 * Builds the header of the equipment list: an image carousel sized to the screen width and filled
 * by a cached banner request that each constructor starts right after inflating. Results are
 * stored in banners and passed to the carousel with cycleListener, which turns taps into
 * navigation. The outcome is reported to VREquipmentFragment.current. A non-empty result sets
 * headLoaded and calls finishLoadingIfReady; an empty result, a failure or no network shows that
 * fragment's error view. Only the third constructor receives errorView, and the two
 * layout-inflation constructors leave it null.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.android.R;
import com.galmetra.android.SpecialActivity;
import com.galmetra.android.VREquipmentDetailActivity;
import com.galmetra.android.custom.ImageCycleView;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.model.SpecialModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.http.AjaxParams;

public class VREquipmentHeadView extends LinearLayout {

    private Context context;
    private View rootView;
    private NetworkErrorAndDownloadingView errorView;
    ImageCycleView cycleView;
    List<BannerModel> banners=new ArrayList<>();
    /**
     * It is private and assigned only here, so the null check in loadBanners passes.
     */
    private SpecialModel special=new SpecialModel();

    public VREquipmentHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        loadBanners();
    }

    public VREquipmentHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
        loadBanners();
    }

    public VREquipmentHeadView(Context context, NetworkErrorAndDownloadingView errorView) {
        super(context);
        this.context = context;
        this.errorView = errorView;
        initView();
        loadBanners();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.headview_vr_equipment, this);
        cycleView = (ImageCycleView) rootView.findViewById(R.id.auto_cycle_View);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cycleView.getLayoutParams();
        params.width = AppUtils.getScreenWidth(context);
        // The height is 160/360 of the width, and the cast truncates. For example, a 1080 px wide
        // screen gives a 480 px tall carousel.
        params.height = (int) (AppUtils.getScreenWidth(context) * 160.0f / 360.0f);
        cycleView.setLayoutParams(params);
    }

    /**
     * Field initializers run before the constructor body after super, so this listener exists
     * before any constructor calls loadBanners.
     */
    ImageCycleView.OnPageClickListener cycleListener =new ImageCycleView.OnPageClickListener(){
        @Override
        public final void onImageClick(BannerModel clicked, int position, View imageView) {
            if (banners != null && banners.size() >0){
                // The position indexes banners, not the clicked argument, so it depends on banners
                // holding the list last given to the carousel.
                BannerModel banner = banners.get(position);
                if (banner!=null){
                    String type = banner.type;
                    // There are three routes. With both ids present, the detail screen opens only
                    // for type "6". Otherwise, browser_type 2 with a usable URL opens an external
                    // viewer, and any other banner opens SpecialActivity unless its URL is "#". A
                    // null id is not equal to "" and so counts as present.
                    if (!"".equals(banner.cate_id) && !"".equals(banner.item_id)){
                        if (type.equals("6")) {
                            // The detail screen receives a GlassModel built from banner fields:
                            // the title as device_name and post_url as url.
                            GlassModel glass = new GlassModel();
                            glass.cate_id = banner.cate_id;
                            glass.device_id = banner.item_id;
                            glass.device_name = banner.title;
                            glass.url = banner.post_url;
                            VREquipmentDetailActivity.start(context, glass);
                        }
                    }else {
                        if (banner.browser_type == 2 && !AppUtils.isEmpty(banner.post_url)) {
                            // "#" marks a banner with no link, so no intent is sent for it.
                            if (!banner.post_url.equals("#")){
                                // An implicit VIEW intent with the parsed URI lets the system
                                // choose the app that handles the link.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setData(Uri.parse(banner.post_url));
                                context.startActivity(intent);
                            }
                        }else {
                            // Comparing from the literal side means a null post_url is not treated
                            // as "#" and also opens SpecialActivity.
                            if (!"#".equals(banner.post_url)){
                                SpecialActivity.start(context,banner);
                            }
                        }
                    }

                }
            }
        }

        @Override
        public final void displayImage(String img, MyImageView imageView) {
            // The carousel delegates image loading to the afinal FinalBitmap loader, which fetches
            // the URL into the view.
            FinalBitmap.create(context).display(imageView, img);
        }
    };

    /**
     * 加载顶部banner广告 show_type=1，page_type＝8 show_item=2
     */
    public final void loadBanners(){
        if (special != null) {
            DataRequest request = new DataRequest<>();
            AjaxParams params = new AjaxParams();
            params.put("show_type", "1");
            params.put("page_type", "8");
            params.put("show_item", "2");
            request.postForListCached(context, ApiUrls.slideshowListUrl, params, "BannerModel", false, true, errorView, new DataRequest.ListCallback<BannerModel>() {
                @Override
                public final void onSuccessList(List<BannerModel> objects) {
                    // An empty banner list is treated as an error. headLoaded stays false, so the
                    // list fragment never switches to content on this load.
                    if (objects.size()>0){
                        if (VREquipmentFragment.current != null) {
                            // The fragment's flags are updated before the banners are stored, and
                            // this happens only when a fragment is registered.
                            VREquipmentFragment.current.headLoaded = true;
                            VREquipmentFragment.current.finishLoadingIfReady();
                        }
                        banners.clear();
                        banners.addAll(objects);
                        cycleView.setImageResources(banners,cycleListener);
                    }else {
                        if (VREquipmentFragment.current != null) {
                            VREquipmentFragment.current.stateView.showNetworkError();
                        }
                    }
                }

                @Override
                public final void onFailure(Throwable error, int errorNo, String strMsg) {
                    if (VREquipmentFragment.current != null) {
                        VREquipmentFragment.current.stateView.showNetworkError();
                    }
                }

                @Override
                public final void onNoNetwork() {
                    if (VREquipmentFragment.current != null) {
                        VREquipmentFragment.current.stateView.showNetworkError();
                    }
                }
            });
        }
    }
}
