/*
 * Adds nothing to MovieModel. MovieModel.related_videos holds lists of this type.
 */
package com.galmetra.android.model;

@SuppressWarnings("serial")
public class RelateMovieModel extends MovieModel {

}
