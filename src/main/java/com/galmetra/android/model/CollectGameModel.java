package com.galmetra.android.model;

@SuppressWarnings("serial")
public class CollectGameModel extends CommonModel {

	/**
	 * CommonModel already declares item_id and collection_id; these hide those fields.
	 */
	public String item_id;
	public String collection_id;

}
