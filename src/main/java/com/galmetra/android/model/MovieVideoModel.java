/*
 * Holds a titled group of MovieModel items in mVideoLists, which is null until set.
 */
package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class MovieVideoModel extends BaseModel {
	public String id;
	public String title;
	public List<MovieModel> mVideoLists;
}
