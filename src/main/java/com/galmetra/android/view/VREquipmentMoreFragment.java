package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galmetra.android.R;
import com.galmetra.android.VREquipmentDetailActivity;
import com.galmetra.android.adapter.GlassAdapter;
import com.galmetra.android.custom.AbPullToRefreshView;
import com.galmetra.android.custom.MyGridView;
import com.galmetra.android.model.EquipmentModel;
import com.galmetra.android.model.GlassModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Paged grid of further glasses for one equipment category. Pages load through the footer.
 * Pull-to-refresh is disabled.
 */
public class VREquipmentMoreFragment extends BaseView implements
        AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView pullRefreshView;
    private GlassAdapter adapter;
    private MyGridView gridView;

    private EquipmentModel equipment;
    private List<GlassModel> glasses=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_vr_more_fragmetn, null);
        stateView.setContent(rootView, this);

        initView();
        loadGlasses();

        return stateView;
    }

    @Override
    protected final void onInitListeners() {
    }

    @Override
    protected final void initView() {
        pullRefreshView = (AbPullToRefreshView) rootView
                .findViewById(R.id.pull_refreshView);

        View headView = LayoutInflater.from(context).inflate(R.layout.view_space_bg, null);
        gridView = (MyGridView) rootView.findViewById(R.id.my_gridView);
        pullRefreshView.setOnFooterLoadListener(this);
        pullRefreshView.setPullRefreshEnable(false);
        gridView.addHeaderView(headView);
        adapter = new GlassAdapter(context, glasses);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public final void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                GlassModel glass = glasses.get(position);
                // The clicked glass is changed in place to take the category's cate_id before the
                // detail screen opens.
                glass.cate_id = equipment.cate_id;
                VREquipmentDetailActivity.start(context, glass);
            }
        });
    }

    @Override
    protected final void loadData() {
        loadGlasses();
    }

    private void loadGlasses() {
        // setEquipment must be called before the view is created, otherwise no request is ever
        // made.
        if (equipment != null) {
            HttpRequest request = new HttpRequest<>();
            AjaxParams params = new AjaxParams();
            params.put("cate_id", equipment.cate_id);
            // Page 1 sends the category's devices_size as start_position. Every later page sends
            // "0" together with the page number.
            if (page==1) {
                params.put("start_position", equipment.devices_size);
            }else {
                params.put("start_position", "0");
            }
            params.put("page", String.valueOf(page));
            request.requestList(context, ApiUrls.EQUIPMENT_MORE, params, "GlassModel", false, true, null, stateView, new DataRequest.ListCallback<GlassModel>() {
                @Override
                public final void onSuccessList(List<GlassModel> objects, int code) {
                    pullRefreshView.onFooterLoadFinish();
                    // Only the first page switches the status view to content. Later pages leave
                    // it as it is.
                    if (page == 1) {
                        stateView.showContentView();
                    }
                    if (objects.size() >0) {
                        glasses.addAll(objects);
                        adapter.notifyDataSetChanged();
                    }else {
                        // An empty page turns off further footer loading.
                        pullRefreshView.setLoadMoreEnable(false);
                    }
                    // The page advances after every success, including an empty one.
                    page++;
                }

                @Override
                public final void onFailure(Throwable error, int errorNo, String strMsg) {
                    finishLoading();
                }

                @Override
                public final void onNoNetwork() {
                    finishLoading();
                }
            });
        }
    }

    public final void setEquipment(EquipmentModel equipment) {
        this.equipment = equipment;
    }

    /**
     * A failure on page 1 shows the error state. On later pages it only stops the footer spinner,
     * so items already loaded stay visible.
     */
    public final void finishLoading() {
        pullRefreshView.onFooterLoadFinish();
        if (page == 1) {
            stateView.showNetworkError();
        }
    }

    @Override
    public final void onResponse(ActionKind.Action action) {
        loadGlasses();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public final void onFooterLoad(AbPullToRefreshView view) {
        loadGlasses();
    }
}
