/*
 * Builds the all-movies category items by pairing each loaded category with the banner entry at
 * the same position, then shows the content; an empty result only hides the progress.
 */
package com.galmetra.android.view;

import com.galmetra.android.model.CateModel;
import com.galmetra.android.util.DataRequest;

import java.util.List;

/**
 * 电影分类列表数据回调
 * @Package com.galmetra.android.view
 */
class MovieAllCateCallback implements DataRequest.ListCallback<CateModel> {
    final MovieAllView f;

    MovieAllCateCallback(MovieAllView movieAllView) {
        this.f = movieAllView;
    }

    public void onFailure(Throwable throwable, int i, String s) {
        f.hideProgress();
    }

    public void onNoNetwork() {
        f.hideProgress();
    }

    public void onSuccessList(List<CateModel> list) {
        f.secondIndex = list.size();
        if(list.size() > 0){
            for(int i=0; i<list.size(); i++){
                CateModel cateModel = new CateModel();
                cateModel.cate_name = list.get(i).cate_name;
                cateModel.cate_id = list.get(i).cate_id;
                cateModel.list = list.get(i).list;
                // cateList is appended to and not cleared here, so entries from an earlier load
                // stay ahead of these.
                f.cateList.add(cateModel);
            }

            f.cateItems.clear();

            // Only as many items are built as the smaller of the banner and category counts, e.g.
            // 3 banners and 5 categories give 3 items; with no banners none are built, yet the
            // content view is still shown.
            int index = f.secondIndex > f.firstIndex ? f.firstIndex : f.secondIndex;
            for(int j=0; j<index; j++){
                CateModel cateModel = new CateModel();
                cateModel.cate_name = ((CateModel) f.cateList.get(j)).cate_name;
                cateModel.cate_id = ((CateModel) f.cateList.get(j)).cate_id;
                cateModel.list = ((CateModel) f.cateList.get(j)).list;
                cateModel.cate_name = ((CateModel) f.cateList.get(j)).cate_name;
                // Header text, banner and icon come from allCates at the same index j.
                cateModel.cateDesTop = ((CateModel) f.allCates.get(j)).cateDesTop;
                cateModel.bannerModel = ((CateModel) f.allCates.get(j)).bannerModel;
                cateModel.cateImageTop = ((CateModel) f.allCates.get(j)).cateImageTop;
                f.cateItems.add(cateModel);
            }

            f.cateAdapter.notifyDataSetChanged();
            f.stateView.showContentView();

        }else
            f.hideProgress();
    }
}
