/*
 * Stores the user's collections in DataRequest.dbHelper from a collection list response. Only the
 * first model in the list is read. Each of its game and video entries is stored as a composite
 * string under "COLLECT_GAME" or "COLLECT_VIDEO", built from cate_id, item_id and collection_id.
 * An empty list, a failure or no network writes nothing.
 */
package com.galmetra.android.util;

import com.galmetra.android.model.CollectGameModel;
import com.galmetra.android.model.CollectModel;
import com.galmetra.android.model.CollectMovieModel;

import java.util.List;

//加载收藏
class CollectListCallback implements DataRequest.ListCallback<CollectModel> {

	final DataRequest host;

	CollectListCallback(DataRequest host) {
		this.host = host;
	}

	@Override
	public void onFailure(Throwable t, int errorNo, String exception) {

	}

	@Override
	public void onSuccessList(List<CollectModel> list) {
		// list.get(0) is used below, so this guard keeps an empty response from throwing.
		if (list.size() > 0) {
			if (list.get(0).game_list != null) {
				List<CollectGameModel> gameModelList = list.get(0).game_list;
				if (gameModelList.size() > 0) {
					for (int j = 0; j < gameModelList.size(); j++) {
						DataRequest.dbHelper.putCompositeString("COLLECT_GAME",
								gameModelList.get(j).cate_id,
								gameModelList.get(j).item_id,
								gameModelList.get(j).collection_id);
					}
				}
			}
			if (list.get(0).video_list != null) {
				List<CollectMovieModel> movieModelList = list.get(0).video_list;
				if (movieModelList.size() > 0) {
					for (int j = 0; j < movieModelList.size(); j++) {
						DataRequest.dbHelper.putCompositeString(
								"COLLECT_VIDEO",
								movieModelList.get(j).cate_id,
								movieModelList.get(j).item_id,
								movieModelList.get(j).collection_id);
					}
				}
			}
		}
	}

	@Override
	public void onNoNetwork() {

	}

}
