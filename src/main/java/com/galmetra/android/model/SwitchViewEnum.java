package com.galmetra.android.model;

public class SwitchViewEnum {

	/**
	 * Reordering constants changes ordinal(), affecting any stored or compared ordinal values.
	 */
	public static enum VIEW {
		// 精选
		HANDPICK_VIEW,
		// 游戏
		GAME_VIEW,
		// 最新应用
		APPLY_NEW_VIEW,
		// 热门应用
		APPLY_HOT_VIEW,
		// 鉴赏
		APPRAISAL_VIEW,
		// 专题
		SPECIAL_VIEW,
		// 游戏收藏
		COLLECT_GAME_VIEW,
		//游戏下载
		DOWNLOAD_GAME_VIEW,
		//游戏列表（游戏仓库）
		GAME_LIST_VIEW,
		//游戏详情
		GAME_DETAIL_VIEW
	};
}
