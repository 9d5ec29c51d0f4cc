package com.galmetra.android.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galmetra.android.R;
import com.galmetra.android.adapter.EquipmentAdapter;
import com.galmetra.android.model.EquipmentModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.CommonUtils;
import com.galmetra.android.util.DataRequest;
import com.galmetra.android.util.HttpRequest;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * Equipment list with a banner header. Content is shown only after both the banner request and the
 * equipment request have succeeded.
 */
public class VREquipmentFragment extends BaseView {

	public boolean headLoaded, equipmentLoaded;

	public static VREquipmentFragment current;
    private ListView listView;
	private EquipmentAdapter adapter;
    private VREquipmentHeadView headView;
	private ArrayList<EquipmentModel> equipments = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_vr_equipment, null);
		stateView.setContent(rootView,this);

		initView();

		loadEquipments();

		return stateView;
	}

	@Override
	protected final void onInitListeners() {

	}

	@Override
	protected final void initView() {
		// VREquipmentHeadView reports banner results through this static, which holds the latest
		// instance.
		current = this;
        listView = (ListView) rootView.findViewById(R.id.listView);
        headView = new VREquipmentHeadView(context,stateView);
		adapter = new EquipmentAdapter(context, equipments);
        listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		View bottomView = LayoutInflater.from(context).inflate(
				R.layout.view_nomore_bottom, null);
		// With isSelectable false the footer cannot be clicked or selected.
		listView.addFooterView(bottomView, null, false);
	}

	@Override
	protected final void loadData() {
		loadEquipments();
	}

	private void loadEquipments() {
		HttpRequest request = new HttpRequest<>();
        AjaxParams params = new AjaxParams();
        request.requestList(context, ApiUrls.EQUIPMENT_LIST, params,
                "EquipmentModel", false, true, null, stateView, new DataRequest.ListCallback<EquipmentModel>() {
                    @Override
                    public final void onSuccessList(
                            List<EquipmentModel> objects, int code) {
                        // The flag is set even for an empty response, so an empty list still
                        // counts as loaded, and the previous items are kept.
                        equipmentLoaded = true;
                        finishLoadingIfReady();
                        if (objects != null && objects.size() > 0) {
                            equipments.clear();
                            equipments.addAll(CommonUtils
                                    .filterList(objects));
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public final void onFailure(Throwable error,
                                                int errorNo, String strMsg) {
                        stateView.showNetworkError();
                    }

                    @Override
                    public final void onNoNetwork() {
                        stateView.showNetworkError();
                    }

                });
	}

	/**
	 * Called from both the equipment callback and VREquipmentHeadView, in either order. The flags
	 * are only ever set to true, so whichever request finishes second reveals the content.
	 */
	public final void finishLoadingIfReady() {
		if (headLoaded && equipmentLoaded) {
			stateView.showContentView();
		}
	}

	@Override
	public final void onResponse(ActionKind.Action action) {
        // Retry reruns both requests, because either one failing shows the error state.
        headView.loadBanners();
        loadEquipments();
	}

	@Override
	public void onClick(View v) {
		
	}
}
