/*
 * Turns loaded banners into category header entries and then starts the category load, which pairs
 * those entries with categories.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.util.Constants;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 全部影视视图banner数据回调
 * @Package com.galmetra.android.view
 */
class MovieAllBannerCallback implements DataRequest.ListCallback<BannerModel> {
    final MovieAllView f;

    MovieAllBannerCallback(MovieAllView movieAllView) {
        this.f = movieAllView;
    }

    public void onFailure(Throwable throwable, int i, String s) {
        f.hideProgress();
    }

    public void onNoNetwork() {
        f.hideProgress();
    }

    public void onSuccessList(List<BannerModel> list) {
        // firstIndex records the banner count, and the category callback uses it to cap how many
        // items it builds.
        f.firstIndex = list.size();
        if(list.size() > 0){
            for(int i=0; i < list.size(); i++){
                CateModel cateModel = new CateModel();
                // Banner i takes the i-th description and icon, so the banner count must not
                // exceed the length of those Constants arrays.
                cateModel.cateDesTop = Constants.descriptions[i];
                cateModel.cateImageTop = Constants.categoryIcons[i];
                cateModel.bannerModel = (BannerModel)list.get(i);
                f.allCates.add(cateModel);
            }
        }
        // Category loading starts even when no banners came back.
        f.loadCates(false, true);
    }
}
