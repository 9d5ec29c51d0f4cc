/*
 * Adds a history id string to MovieModel.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class HistoryMovieModel extends MovieModel {

	public String history_id;

}
