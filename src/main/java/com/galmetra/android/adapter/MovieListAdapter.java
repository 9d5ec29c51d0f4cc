/*
 * Binds MovieModel entries to rows inflated from adapter_moive_cate through GenericListAdapter's
 * getItemView hook. Each row shows a cover sized from the screen width, the name, rating and
 * summary, plus icons picked from the definition and video_type strings. Views are looked up once
 * per new row and kept in a MovieViewHolder stored in the tag.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class MovieListAdapter extends GenericListAdapter<MovieModel> {

	/**
	 * Set at the start of each getItemView call and read only within that call.
	 */
	private MovieModel currentMovie;

	public MovieListAdapter(Context context, List<MovieModel> items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}

	public class MovieViewHolder {
		private MyImageView cover;
		private ImageView typeIcon;
		private ImageView definitionIcon;
		private TextView name;
		private TextView score;
		private TextView summary;
	}

	@Override
	public View getItemView(int position, View view, ViewGroup parent) {

		MovieViewHolder viewHolder;
		currentMovie = items.get(position);

		if (view == null) {
			viewHolder = new MovieViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_moive_cate, null);
			viewHolder.name = (TextView) view.findViewById(R.id.name);
			viewHolder.typeIcon = (ImageView) view.findViewById(R.id.type);
			viewHolder.score = (TextView) view.findViewById(R.id.score);
			viewHolder.cover = (MyImageView) view.findViewById(R.id.cover);
			viewHolder.summary = (TextView) view.findViewById(R.id.summary);
			viewHolder.definitionIcon = (ImageView) view
					.findViewById(R.id.definition);
			view.setTag(viewHolder);
		} else {
			viewHolder = (MovieViewHolder) view.getTag();
		}

		viewHolder.cover.setImage(currentMovie.img);
		RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) viewHolder.cover
				.getLayoutParams();
		coverParams.width = AppUtils.getScreenWidth(context) / 3; // 封面宽度为屏幕宽度的三分之一
		// The height keeps a 1.31 ratio to the width and is truncated; on a 1080-pixel-wide screen
		// the cover is 360 by 471.
		coverParams.height = (int) ((coverParams.width) * 1.31);
		viewHolder.cover.setLayoutParams(coverParams);

		viewHolder.name.setText(currentMovie.name);
		viewHolder.score.setText(currentMovie.rating);
		viewHolder.summary.setText(currentMovie.summary);

		// definition must be a numeric string: 1, 2 and 3 pick the hd, 1080 and 2k icons. Any
		// other number, or an empty value, clears the icon to transparent, so a reused row does
		// not keep its old icon.
		if (!AppUtils.isEmpty(currentMovie.definition)) {
			switch (Integer.valueOf(currentMovie.definition)) {
			case 1:
				viewHolder.definitionIcon
						.setBackgroundResource(R.drawable.vedio_icon_hd);
				break;
			case 2:
				viewHolder.definitionIcon
						.setBackgroundResource(R.drawable.vedio_icon_1080);
				break;
			case 3:
				viewHolder.definitionIcon
						.setBackgroundResource(R.drawable.vedio_icon_2k);
				break;
			default:
				viewHolder.definitionIcon.setBackgroundColor(context
						.getResources().getColor(R.color.transparent));
				break;
			}
		} else {
			viewHolder.definitionIcon.setBackgroundColor(context.getResources()
					.getColor(R.color.transparent));
		}

		// Only "6" picks the 360 icon, and any other non-empty type picks the 3d icon. An empty
		// type sets nothing, leaving whatever background the view already had.
		if (!AppUtils.isEmpty(currentMovie.video_type)) {
			// 根据不同的类型，设置不同的图片
			if (currentMovie.video_type.equals("6")) {
				viewHolder.typeIcon
						.setBackgroundResource(R.drawable.vedio_icon_360);
			} else {
				viewHolder.typeIcon
						.setBackgroundResource(R.drawable.vedio_icon_3d);
			}
		}

		return view;
	}
}
