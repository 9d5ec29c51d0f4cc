/*
 * Shows one state screen at a time for a content area: loading spinner, network error, empty
 * history, empty video or game collect lists, login prompts, or the caller's content view. All
 * state views are inflated once in the constructors and then reused. Each show method clears the
 * flipper and adds its own view, so after any show call the flipper holds just that one child.
 * setContent stores the content and a ResultCallback, then shows the spinner until showContentView
 * is called. Button clicks either retry after a network error or report LOGIN or LOOK to that
 * callback.
 */
package com.galmetra.android.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.galmetra.android.R;
import com.galmetra.android.listener.ResultCallback;
import com.galmetra.android.util.ActionKind;

public class NetworkErrorAndDownloadingView extends ViewFlipper implements View.OnClickListener
{
    private View contentView;
    private View noHistoryView;
    private View noVideoCollectView;
    private View noGameCollectView;
    private View historyLoginView;
    private View collectLoginView;
    private View networkErrorView;
    private View downloadingView;

	private Button refreshButton;
	private Button loginCollectButton;
	private Button loginHistoryButton;
	private Button lookHistoryButton;
	/**
	 * Set by setContent. onClick checks it for null, so the login and look buttons do nothing
	 * before setContent runs.
	 */
	ResultCallback listener;
	private ImageView loadingImage;

	public NetworkErrorAndDownloadingView(Context context, AttributeSet attrs)
	{
		super (context, attrs);
 
        initViews();
	}
	
	public NetworkErrorAndDownloadingView(Context context)
	{
		super (context);
		initViews();
	}
	
	/**
	 * Inflating without a parent leaves each view detached, which lets the show methods add and
	 * remove them freely.
	 */
	private void initViews()
	{
		downloadingView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_downloading, null);

		networkErrorView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_network_error, null);

		noHistoryView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_no_history, null);
		
		noVideoCollectView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_no_video_collect, null);

		noGameCollectView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_no_game_collect, null);
		
		historyLoginView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_history_login, null);
		
		collectLoginView = LayoutInflater.from(getContext())
				.inflate(R.layout.view_collect_login, null);
		
		loginHistoryButton = (Button) historyLoginView
				.findViewById(R.id.login_history);
		loginHistoryButton.setOnClickListener(this);
		loginCollectButton = (Button) collectLoginView
				.findViewById(R.id.login_collect);
		loginCollectButton.setOnClickListener(this);

		refreshButton = (Button) networkErrorView.findViewById(R.id.refresh);
		refreshButton.setOnClickListener(this);

		lookHistoryButton = (Button) noHistoryView
				.findViewById(R.id.look_history);
		lookHistoryButton.setOnClickListener(this);

        // The spinner animation is started once here and set to loop, so it keeps running whenever
        // downloadingView is added again.
        loadingImage = (ImageView) downloadingView.findViewById(R.id.download_imageview);
        loadingImage.setBackgroundResource(R.anim.loading_animation);
        AnimationDrawable anim = (AnimationDrawable) loadingImage.getBackground();
        anim.setOneShot(false);
        anim.start();
	}
	
	/**
	 * contentView is null until setContent runs, so setContent must be called first.
	 */
	public void showContentView()
	{
		this.removeAllViews();
		this.addView(contentView);
	}

	public void setContent(View view, ResultCallback listener)
	{
	    this.listener = listener;
	    contentView = view;
		showDownloading();
	}

	public void showNetworkError()
	{
		this.removeAllViews();
		this.addView(networkErrorView);
	}
	
	public void showDownloading() 
	{
		this.removeAllViews();
		this.addView(downloadingView);
	}
	
	public void showNoHistory()
	{
		this.removeAllViews();
		this.addView(noHistoryView);
	}

    public void showNoVideoCollect()
    {
        this.removeAllViews();
        this.addView(noVideoCollectView);
    }

    public void showNoGameCollect()
    {
        this.removeAllViews();
        this.addView(noGameCollectView);
    }

    public void showHistoryLogin()
    {
        this.removeAllViews();
        this.addView(historyLoginView);
    }

    public void showCollectLogin()
    {
        this.removeAllViews();
        this.addView(collectLoginView);
    }
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.refresh:
			showDownloading();
			// Shows the spinner first, then runs NetworkErrorRetryTask with this view 500 ms later
			// through View.postDelayed.
			postDelayed(new NetworkErrorRetryTask(this), 500);
			break;
		// Both login prompts, history and collect, report the same LOGIN action.
		case R.id.login_history:
		case R.id.login_collect:
		    
		    if(listener != null)
		        listener.onResponse(ActionKind.Action.LOGIN);
		    
			break;
		case R.id.look_history:
		    
            if(listener != null)
                listener.onResponse(ActionKind.Action.LOOK);

            break;
		}
	}
}
