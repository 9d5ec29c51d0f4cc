/*
 * Builds a fixed, in-memory list of movie tag categories without any network or storage access.
 * getMovieTagLists names each category and fills its tags list with numbered tag names.
 */
package com.galmetra.android.model;

import java.util.ArrayList;
import java.util.List;

public class DataFactory {

    /**
     * Returns five categories in the order 大片, 动画, 全景, 美女, 体验. Each one carries the same nine
     * tags.
     */
    public static List<MovieTagModel> getMovieTagLists() {
        List<MovieTagModel> mLists = new ArrayList<>();
        List<MovieTagModel> mList1 = new ArrayList<>();
        List<MovieTagModel> mList2 = new ArrayList<>();
        MovieTagModel mTagModel = new MovieTagModel();
        MovieTagModel mTagModel2 = new MovieTagModel();
        MovieTagModel mTagModel3 = new MovieTagModel();
        MovieTagModel mTagModel4 = new MovieTagModel();
        MovieTagModel mTagModel5 = new MovieTagModel();
        MovieTagModel mTagModel6 = new MovieTagModel();
        mTagModel.cate_name = "经典";
        mTagModel2.cate_name = "大片";
        mTagModel3.cate_name = "动画";
        mTagModel4.cate_name = "全景";
        mTagModel5.cate_name = "美女";
        mTagModel6.cate_name = "体验";
        // Nine passes give the names 动作0 through 动作8.
        for (int i = 0; i < 9; i++) {
            MovieTagModel mTagModel7 = new MovieTagModel();
            mTagModel7.name = "动作" + i;
            mList1.add(mTagModel7);
        }
        for (int i = 0; i < 2; i++) {
            MovieTagModel mTagModel7 = new MovieTagModel();
            mTagModel7.name = "最新" + i;
            mList2.add(mTagModel7);
        }
        // MovieTagModel creates each tags list empty, so addAll appends without a null check.
        // Every category receives the same nine tag objects, so changing one tag's fields shows up
        // under every category.
        mTagModel.tags.addAll(mList1);
        mTagModel2.tags.addAll(mList1);
        mTagModel3.tags.addAll(mList1);
        mTagModel4.tags.addAll(mList1);
        mTagModel5.tags.addAll(mList1);
        mTagModel6.tags.addAll(mList1);
        mLists.add(mTagModel2);
        mLists.add(mTagModel3);
        mLists.add(mTagModel4);
        mLists.add(mTagModel5);
        mLists.add(mTagModel6);
        return mLists;
    }

}
