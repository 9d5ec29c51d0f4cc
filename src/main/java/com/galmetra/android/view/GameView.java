/*
 * Shows the games home page: a banner header from the slideshow endpoint above a list of games
 * grouped by category. initView sizes the banner to a quarter of the screen height, attaches the
 * header and footer, and calls initData, which requests the banner; the game list is requested
 * only from the banner's success callback, so a failed banner request leaves the list unrequested.
 * Each group adds at most four items, the first flagged as its title and each carrying the group's
 * id, image and title. Any failed request switches the state view to its network error screen.
 */
package com.galmetra.android.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.DetailGameActivity;
import com.galmetra.android.R;
import com.galmetra.android.adapter.GameAdapter;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.BannerModel;
import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.GameModel;
import com.galmetra.android.util.BaseHttp;
import com.galmetra.android.util.BaseHttp.IHttpListCallBack;
import com.galmetra.android.util.CallBackEnum.CallBack;
import com.galmetra.android.util.Constants;
import com.galmetra.android.util.AppUtils;
import com.galmetra.android.util.ActionKind;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 游戏首页
 */
@SuppressLint("NewApi")
public class GameView extends BaseView {

	private MyImageView mBannerImage;
	private TextView mBannerText;
	private List<CommonModel> mCommonLists = new ArrayList<CommonModel>();

	private ListView game_listview;
	public static GameAdapter mGameAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = LayoutInflater.from(context).inflate(2130903164, null);
		stateView.setContent(mView, this);
		initView();
		return stateView;
	}

	protected void initView() {
		game_listview = (ListView) mView.findViewById(R.id.game_listview);
		View mHeaderView = LayoutInflater.from(context).inflate(2130903167, null);
		View mFooderView = LayoutInflater.from(context).inflate(2130903190, null);

		mBannerImage = (MyImageView) mHeaderView.findViewById(R.id.image);
		mBannerText = (TextView) mHeaderView.findViewById(R.id.text);

		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mBannerImage.getLayoutParams();
		// Integer division: a 1920 px tall screen gives a 480 px banner, and 1281 px gives 320.
		linearParams.height = AppUtils.getScreenHeight(context) / 4;
		mBannerImage.setLayoutParams(linearParams);

		mGameAdapter = new GameAdapter(context, mCommonLists, game_listview);
		// The header is added before setAdapter and shifts every list position up by one; being
		// non-selectable, it never reaches the click listener.
		game_listview.addHeaderView(mHeaderView, null, false);
		game_listview.addFooterView(mFooderView, null, false);
		game_listview.setAdapter(mGameAdapter);

		game_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position - 1 removes the header offset: the first game row is position 1 and
				// index 0 of mCommonLists.
				DetailGameActivity.launch(context, mCommonLists.get(position - 1));
			}
		});
		initData();
	}

	@Override
	protected void lazyLoad() {
		// Builds only when the view is prepared, visible to the user and not yet loaded; the
		// rebuild runs after Constants.loading_time, and isLoaded is set before it does.
		if (!isPrepared || !isUserVisible || isLoaded) {
			return;
		}
		new Handler().postDelayed(new Runnable() {
			public void run() {
				initView();
			}
		}, Constants.loading_time);

		isLoaded = true;
	}

	@Override
	public void onClick(View v) {

	}

	protected void initData() {
		initGameRecommend();
	}

	/**
	 * 游戏推荐接口
	 */
	private void initGameRecommend() {
		BaseHttp<BannerModel> mGameRecommend = new BaseHttp<BannerModel>();
		AjaxParams ap = new AjaxParams();
		ap.put("show_type", "1");// 幻灯片(1)
		ap.put("page_type", "3");// 游戏(3)
		ap.put("show_item", "1");// 图片+标题(1)
		mGameRecommend.getListPost(context, Constants.slideshow_list, ap, "BannerModel", false, true, null, new IHttpListCallBack<BannerModel>() {

			@Override
			public void onSuccessList(List<BannerModel> arrayList) {
				// The game list is requested only from here, after any banner reply. Only the first
				// banner item is used.
				initGameData();
				if (arrayList.size() > 0) {// 这里只要一个就够了
					// Tapping the banner opens the detail page with a new CommonModel that carries
					// only the item's app_id and cate_id.
					final BannerModel bm = arrayList.get(0);
					mBannerImage.setImage(bm.img);
					mBannerText.setText(bm.title);

					final CommonModel cm = new CommonModel();
					cm.app_id = bm.item_id;
					cm.cate_id = bm.cate_id;
					mBannerImage.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 进入游戏详情页
							DetailGameActivity.launch(context, cm);
						}
					});
				}
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				networkError();
			}

			@Override
			public void onNoNetwork() {
				networkError();
			}
		});
	}

	/**
	 * 游戏列表接口
	 */
	private void initGameData() {
		BaseHttp<GameModel> mCommonListHttp = new BaseHttp<GameModel>();
		AjaxParams ap = new AjaxParams();
		mCommonListHttp.getListPost(context, Constants.GAME_LIST, ap, "GameModel", false, true, null, new IHttpListCallBack<GameModel>() {

			@Override
			public void onSuccessList(List<GameModel> arrayList) {
				// Each response replaces the whole list, an empty one too.
				mCommonLists.clear();
				if (arrayList.size() > 0) {
					for (int i = 0; i < arrayList.size(); i++) {
						GameModel gm = arrayList.get(i);
						// Null groups and groups without a list are skipped.
						if (null != gm && null != gm.list) {
							// 每组最多取前四项
							for (int j = 0; j < gm.list.size(); j++) {
								try {
									CommonModel cm = gm.list.get(j);
									if (null != cm) {
										// Null items still use up an index: a group [a, null, b,
										// c, d] adds a, b and c, and d at index 4 ends the loop;
										// if the first item is null, no item of that group is
										// flagged as a title.
										if (j == 0) {// 第一个标题加载头部数据
											cm.isTitle = true;
										} else if (j > 3) {
											break;
										}
										// Each kept item takes its group's id, img and title,
										// overwriting any values it already had.
										cm.id = gm.id;
										cm.img = gm.img;
										cm.title = gm.title;
										mCommonLists.add(cm);
									}
								} catch (Exception e) {
									// A failing item is printed and skipped, and the loop goes on
									// with the next one.
									e.printStackTrace();
								}
							}
						}
					}
				}
				// The adapter is notified even after an empty reply, so the list shown empties as
				// well.
				mGameAdapter.notifyDataSetChanged();
				stateView.showContentView();
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				networkError();
			}

			@Override
			public void onNoNetwork() {
				networkError();
			}
		});
	}

	/**
	 * 接口异常提示
	 */
	public void networkError() {
		// Unlike the paged reviews list, every failure here shows the full error screen.
		stateView.showNetworkError();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppUtils.onPageResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AppUtils.onPagePause();
	}

	@Override
	public void onResponse(ActionKind.Action callBack) {
		// Reloading re-runs initData, so the banner is requested first and the game list follows
		// only if that succeeds.
		initData();
	}
}
