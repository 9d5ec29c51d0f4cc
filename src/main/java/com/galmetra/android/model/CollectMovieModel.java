/*
 * Adds an item id and a collection id to MovieModel.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class CollectMovieModel extends MovieModel {

	public String item_id;
	public String collection_id;

}
