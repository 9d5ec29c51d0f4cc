/*
 * Flattens grouped game results into activity.games for the static gameAdapter. Each group adds at
 * most four non-null items, taken from indexes 0 to 3. Index 0 is flagged isTitle, and each added
 * item takes the group's id, img and title. Null groups, or groups with a null list, are skipped.
 * An exception on one item is printed and the loop goes on.
 */
package com.galmetra.android;

import com.galmetra.android.model.CommonModel;
import com.galmetra.android.model.GameModel;
import com.galmetra.android.util.DataRequest.ListCallback;

import java.util.List;

class GameListCallback implements ListCallback<GameModel> {
	
	final GameViewActivity activity;
	
	GameListCallback(GameViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccessList(List<GameModel> list) {
		activity.stateView.showContentView();
		// Cleared before the size check, so an empty result empties the list on screen.
		activity.games.clear();
		if (list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				GameModel grid = list.get(i);
				if (grid == null || grid.list == null)
					continue;
				for (int j = 0; j < grid.list.size(); j++) {
					try {
						CommonModel item = grid.list.get(j);
						if (item != null) {
							// If index 0 is null, that group gets no isTitle row. Later items
							// still stop at index 3, because the break is reached only on a
							// non-null item past index 3.
							if (j == 0) {
								item.isTitle = true;
							} else if (j > 3) {
								break;
							}
							item.id = grid.id;
							item.img = grid.img;
							item.title = grid.title;
							activity.games.add(item);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		GameViewActivity.gameAdapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(Throwable error, int cookie, String errorMsg) {
		activity.showContent();
	}

	@Override
	public void onNoNetwork() {
		activity.showContent();
	}
}
