package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.galmetra.android.R;
import com.galmetra.android.VREquipmentDetailActivity;
import com.galmetra.android.adapter.CommentAdapter;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Detail screen for one glass: a header bound to the glass and a comment list below it. The glass
 * arrives as a string argument, and glass stays null when that argument is empty.
 */
public class VREquipmentDetailFragment extends BaseView {

	public ListView listView;
	public static VREquipmentDetailFragment instance;


    CommentAdapter adapter;

    VREquipDetailHeadView headView;
    List<CommentModel> comments=new ArrayList<CommentModel>();

    private GlassModel glass;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vr_equipment_detail, null);
        stateView.setContent(rootView, this);
        initView();
        loadData();
		return stateView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a user change made on another screen shows in the header on
		// return.
		headView.refreshUserAvatar();
	}

	@Override
	protected final void onInitListeners() {

	}

	@Override
	protected final void initView() {
        // The static field always points at the most recently created instance.
        instance = this;
        String data = getArguments().getString("VREquipmentDetailActivity_data");
        if (!AppUtils.isEmpty(data)) {
            glass = new Gson().fromJson(data, GlassModel.class);
        }
        adapter = new CommentAdapter(context, comments);
        headView = new VREquipDetailHeadView(context, stateView);
        if (glass !=null) {
            headView.bindModel(glass);
        }
        listView = (ListView) rootView.findViewById(R.id.listView);
        // The header goes in before setAdapter, because older ListView versions throw if a header
        // is added after the adapter.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
	}

	@Override
	protected final void loadData() {
		// Without a glass no request is made and the list stays empty.
		if (glass!=null) {
			HttpRequest request = new HttpRequest<>();
            AjaxParams params = new AjaxParams();
            params.put("type", "5");
            params.put("cate_id", glass.cate_id);
            params.put("item_id", glass.device_id);
            params.put("page", String.valueOf(page));
            request.requestList(context, ApiUrls.commentListUrl, params, "CommentModel", false, true, null, stateView, new DataRequest.ListCallback<CommentModel>() {
                @Override
                public final void onSuccessList(List<CommentModel> objects, int code) {
                    // Only a non-empty response touches the list. The blank-comment placeholder is
                    // hidden, and the comments are appended to those already shown.
                    if (objects.size()>0) {
                        headView.blankCommentLayout.setVisibility(View.GONE);
                        //只取前10条评论
                        if (objects.size()>10){
                            List<CommentModel> topComments= new ArrayList<>();
                            for (int i = 0; i < 10; i++) {
                                topComments.add(objects.get(i));
                            }
                            objects.clear();
                            objects.addAll(topComments);
                        }
                        comments.addAll(objects);
                        adapter.notifyDataSetChanged();
                    }else {
                        // The placeholder is shown only when the first page is empty. An empty
                        // later page leaves the comments already shown.
                        if (page==1){
                            headView.blankCommentLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public final void onFailure(Throwable error, int errorNo, String strMsg) {

                }

                @Override
                public final void onNoNetwork() {

                }
            });
		}
	}

	/**
	 * Resets to page 1 and clears first, so the reloaded page replaces the old comments instead of
	 * being added after them.
	 */
	public final void reloadComments() {
        page = 1;
        comments.clear();
        loadData();
	}

	@Override
	public final void onResponse(ActionKind.Action action) {
        if (glass!=null) {
            if (VREquipmentDetailActivity.instance != null) {
                VREquipmentDetailActivity.instance.downloadingLayout.setVisibility(View.VISIBLE);
            }
            headView.bindModel(glass);
            loadData();
        }
	}

	@Override
	public void onClick(View v) {
		
	}
}
