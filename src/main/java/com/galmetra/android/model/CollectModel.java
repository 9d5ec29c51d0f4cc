/*
 * Groups collected items into separate video and game lists, both null until set.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class CollectModel extends BaseModel {

	public List<CollectMovieModel> video_list;
	public List<CollectGameModel> game_list;

}
