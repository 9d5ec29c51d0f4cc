/*
 * Shows the detail of a movie, a MovieModel, in a DetailSpecialMovieView fragment under a title
 * bar that closes the screen when tapped. The movie is handed over through the static movie field
 * set by start, and it is kept across recreation as Gson JSON under "temp". One second after each
 * resume, the head view is told to refresh its state. Page resume and pause are reported through
 * AppUtils.
 */
package com.galmetra.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.galmetra.android.model.BaseModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.view.DetailSpecialMovieHeadView;
import com.galmetra.android.view.DetailSpecialMovieView;

public class DetailSpecialMovieActivity extends BaseActivity {
	
	public static RelativeLayout titleLayout;
	public static DetailSpecialMovieActivity instance;
	/**
	 * Starts as an empty MovieModel, so opening the screen without start shows a blank movie. The
	 * field is static, so every instance shares one value.
	 */
	private static MovieModel movie = new MovieModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_movie_detail);
		
		if(savedInstanceState != null) {
			movie = new Gson().fromJson(savedInstanceState.getString("temp"), MovieModel.class);
		}
		
		if(AppUtils.supportsTranslucentStatus()){
			//透明状态栏
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		instance = this;
		//页面Title
		titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
		// The whole title bar acts as the back control, and onClick finishes on its id.
		titleLayout.setOnClickListener(this);
		if(AppUtils.supportsTranslucentStatus()){
			//title的高度为全屏的1/5
			RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
			// For example, 1080 px wide gives a 216 px bar.
			titleParams.height = AppUtils.getScreenWidth(this)/5;
			titleLayout.setLayoutParams(titleParams);
		}

		DetailSpecialMovieView view = new DetailSpecialMovieView();
		view.setMovie(movie);
		getSupportFragmentManager().beginTransaction().replace(R.id.view_detail_special_movie_fragment, view).commit();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_layout:
			finish();
			break;
		}
	}
	
	public static void start(Context mContext,BaseModel model) {
		Intent intent=new Intent(mContext,DetailSpecialMovieActivity.class);
		// The cast needs a MovieModel; any other BaseModel subtype throws ClassCastException
		// before the activity starts.
		movie = (MovieModel) model;
		mContext.startActivity(intent);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("temp", new Gson().toJson(movie));
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Waits 1000 ms, then does nothing if no head view instance exists by then. The Handler is
		// made on the main thread, so the refresh runs there.
		new Handler().postDelayed(new Runnable(){
		    public void run() {
		    	if(DetailSpecialMovieHeadView.instance!=null){
		    		DetailSpecialMovieHeadView.instance.refreshState();
		    	}
		    }
		}, 1000);
		
		AppUtils.onPageResume(this);
	}
	
	@Override
    public void onPause() {
        super.onPause();
        AppUtils.onPagePause(this);
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
