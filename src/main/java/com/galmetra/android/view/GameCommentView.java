/*
 * Shows one game's comments with a comment count and an add-comment area, built lazily.
 * onCreateView inflates the root only once; on later calls it detaches the kept root from its old
 * parent and returns it again. lazyLoad schedules initViews 200 ms later, and only once the view
 * is prepared, visible and not yet loaded. initViews shows the count from game.comment_count,
 * wires the refresh button and the add-comment area, and starts the first load with type "2".
 * execute raises the shown count, asks AppDataManager to reload the category and detail pages, and
 * reloads the comments from page 1.
 */
package com.galmetra.android.view;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.LoginActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.CommentListAdapter;
import com.galmetra.android.db.PreferenceStore;
import com.galmetra.android.listener.Action;
import com.galmetra.android.model.CommentModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.util.ActionKind;
import com.galmetra.android.util.ApiUrls;
import com.galmetra.android.util.AppDataManager;
import com.galmetra.android.util.DataRequest;

import java.util.ArrayList;
import java.util.List;

public class GameCommentView extends BaseView implements View.OnClickListener, Action {
	private CommonModel game;
	
	//评论
	private ListView listView;
	private LinearLayout commentLayout; //添加评论
	private TextView countView;
	private int commentCount;
	CommentListAdapter adapter;	
	public static GameCommentView instance;
	List<CommentModel> comments = new ArrayList<CommentModel>();
	
	@Override
	public void onResponse(ActionKind.Action action) {
	
	}
	
	@Override
	protected void lazyLoad() {
		// isLoaded is set at once, before the delayed initViews runs, so another lazyLoad during
		// those 200 ms does not schedule a second one.
		if (this.isPrepared && this.isUserVisible && !this.isLoaded) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					initViews();
				}
			}, 200L);
			this.isLoaded = true;
		}
	}
	
	protected void reload() {
		loadComments(false, true);
	}
	
	protected void initViews() {
		refreshButton = ((Button) this.rootView.findViewById(R.id.refresh));
		refreshButton.setOnClickListener(this);
		networkErrorLayout = ((RelativeLayout) this.rootView.findViewById(R.id.network_error_layout));
		viewLayout = ((RelativeLayout) this.rootView.findViewById(R.id.view_layout));
		
		countView = (TextView) this.rootView.findViewById(R.id.comment_count);
		countView.setText(this.game.comment_count);
		// comment_count is shown as received and also parsed as an int. Integer.valueOf throws
		// NumberFormatException when the text is null or not a decimal number.
		commentCount = Integer.valueOf(game.comment_count);
		commentLayout = (LinearLayout) this.rootView.findViewById(R.id.comment_layout);
		commentLayout.setOnClickListener(this);
		
		adapter = new CommentListAdapter(context, comments);
		listView = (ListView) this.rootView.findViewById(R.id.comment_game_listview);
		listView.setAdapter(adapter);
		
		reload();
	}
	
	@Override
	public void execute() {
		comments.clear();
		this.page = 1;
		// The count is raised locally instead of being read again from the server. For example, 12
		// becomes 13 and the view shows "13".
		commentCount++;
		countView.setText(new StringBuilder(String.valueOf(commentCount)).toString());
		AppDataManager.getInstance().loadCategoryPages(game.cate_id,game.app_id,"2");
		AppDataManager.getInstance().loadDetailPages(game.cate_id,game.app_id,"2");
		reload();
	}
	
	public void showNetworkError() {
		viewLayout.setVisibility(View.GONE);
		networkErrorLayout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// Refresh hides the error layout and retries. It does not make viewLayout visible
			// again.
			this.networkErrorLayout.setVisibility(View.GONE);
			reload();
			break;
		case R.id.comment_layout:
			// The login state is read from the LOGIN_STATE preference, which defaults to false. A
			// user who is not logged in is sent to LoginActivity, and for a logged-in user this
			// click does nothing more.
			PreferenceStore store = new PreferenceStore(context);
			Boolean isLoginState = store.getBoolean("LOGIN_STATE", false);
			if (!isLoginState) {
				LoginActivity.start(context);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// instance is set on every onCreateView, including calls that reuse the root.
		instance = this;
		if (this.rootView == null) {
			this.rootView = LayoutInflater.from(this.context).inflate(R.layout.view_game_comment, null);
			this.isPrepared = true;
			lazyLoad();
		} else {
			// A reused root may still be attached to its previous container. Removing it first
			// lets the caller add it to a new one without the "already has a parent" error.
			ViewGroup parent = (ViewGroup) this.rootView.getParent();
			if (parent != null) {
				parent.removeView(this.rootView);
			}
		}
		return this.rootView;
	}
	
	private void loadComments(boolean forceRefresh, boolean isFirst) {
		DataRequest<CommentModel> dataRequest = new DataRequest<CommentModel>();
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("type", "2");
		params.put("cate_id",this.game.cate_id);
		params.put("item_id", this.game.app_id);
		params.put("page", String.valueOf(this.page));
		
		// This uses request instead of the cached list call. GameCommentViewCallback handles the
		// reply.
		dataRequest.request(context, ApiUrls.commentListUrl, params, "CommentModel",forceRefresh,isFirst,null, new GameCommentViewCallback(this));	
		
	}
}
