package com.galmetra.android.model;

import java.util.List;

@SuppressWarnings("serial")
public class GameModel extends CommonModel {

	/**
	 * These hide CommonModel's id, title and img; a CommonModel reference sees the inherited ones.
	 */
	public String id;
	public String title;
	public String img;
	public List<CommonModel> list;

}
