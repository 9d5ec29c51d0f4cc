/*
 * Binds topic movies to cells showing cover and name. A tap writes the adapter's current type onto
 * the tapped MovieModel and hands that model to DetailSpecialMovieActivity.start.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.android.DetailSpecialMovieActivity;
import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.MovieModel;

import java.util.List;

/**
 * 专题影片列表：封面与片名，点击进入专题影片详情，并带上专题类型。
 */
public class MovieAdapter extends GenericListAdapter<MovieModel> {

	/**
	 * Null until setType is called, and then passed through to the movie as null.
	 */
	private String type;

	public MovieAdapter(Context context, List<MovieModel> items) {
		super(context, items);
	}

	/** 专题类型："5" 橙子专题，"6" 合作专题 */
	public void setType(String type) {
		this.type = type;
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.adapter_topic_movie, null);
		}
		final MovieModel movie = items.get(position);
		((MyImageView) view.findViewById(R.id.cover)).setImage(movie.img);
		((TextView) view.findViewById(R.id.name)).setText(movie.name);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read at tap time rather than bind time, so a setType call made after the list is
				// shown still takes effect; the shared model object itself is changed.
				movie.type = type;
				DetailSpecialMovieActivity.start(context, movie);
			}
		});
		return view;
	}
}
