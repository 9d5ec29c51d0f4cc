/*
 * A LinearLayout footer that shows two featured game entries fetched from the game topics URL.
 * Every constructor calls init. init stores the instance statically, takes HandpickViewActivity's
 * instance as listener when one exists, inflates and adds the layout, and requests the data with
 * no parameters. HandpickFootCallback receives the reply, and bindGames fills the two entries.
 * execute repeats the same request.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galmetra.android.HandpickViewActivity;
import com.galmetra.android.R;
import com.galmetra.android.custom.AdapterHindpickGameView;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.HandpickGameModel;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.DataRequest;

import java.util.List;

public class HandpickFootView extends LinearLayout implements View.OnClickListener,Action {
	private View rootView;
	private AdapterHindpickGameView game1View;
	private AdapterHindpickGameView game2View;
	
	Action listener;
	
	public static HandpickFootView instance;
	
	
	public HandpickFootView(Context context) {
		super(context);
		init();
	}
	
	public HandpickFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public HandpickFootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	

	private void init() {		
		instance = this;
		// listener stays null if HandpickViewActivity has no instance when this view is
		// constructed.
		if (HandpickViewActivity.instance != null) {
			this.listener = HandpickViewActivity.instance;
		} 

		rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_handpick_foot,null);
		
		game1View = (AdapterHindpickGameView) rootView.findViewById(R.id.game1);
		game2View = (AdapterHindpickGameView) rootView.findViewById(R.id.game2);
		
		this.addView(rootView);	
		
		// Loading starts during construction, so even inflating this view from XML sends a
		// request.
		loadGames(false, true);
	}

	public boolean loaded = false;
	
	/**
	 * Binds item 0 to game1View and item 1 to game2View. With a single item, the first entry is
	 * bound and the exception from get(1) is caught, so the second entry keeps its previous
	 * content. A null or empty list is caught the same way and binds nothing.
	 */
	final void bindGames(List<HandpickGameModel> games) {
		try {
			HandpickGameModel game1 = games.get(0);;
			if (game1View != null) {
				game1View.bind(game1);
			}
			HandpickGameModel game2 = games.get(1);
			if (game2View != null) {
				game2View.bind(game2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void loadGames(boolean forceRefresh, boolean isFirst) {
		DataRequest<HandpickGameModel> dataRequest = new DataRequest<HandpickGameModel>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		
		// The request carries no parameters, so every instance asks for the same data.
		dataRequest.postForListCached(getContext(), ApiUrls.indexGameTopicsUrl, params, "HandpickGameModel",forceRefresh,isFirst,null, new HandpickFootCallback(this));	
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			
			break;
		}
	}

	@Override
	public void execute() {
		loadGames(false, true);
	}
	
	public View getView() {
		return this;
	}
}
