/*
 * Feeds ItemView rows from a list of MovieModel, each showing the model's image and name, with one
 * position marked as selected. setSelectItem changes that position and redraws the list only when
 * the value actually differs.
 */
package com.galmetra.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.video.ItemView;

import java.util.List;

public class VideoDetailAdapter extends BaseAdapter {

	// 数据集
	private List<MovieModel> mMovieList;

	/**
	 * Defaults to 0, so the first row is shown as selected until setSelectItem is called.
	 */
	private int selectItem;

	public VideoDetailAdapter(List<MovieModel> movies) {
		this.mMovieList = movies;
	}

	@Override
	public int getCount() {
		return mMovieList.size();
	}

	@Override
	public Object getItem(int position) {
		return mMovieList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 整理内容 可修改成所需的格式
		String path = mMovieList.get(position).img;

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = new ItemView(parent.getContext(), null);
			viewHolder.itemView = (ItemView) convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.itemView.setImage(path);
		if (selectItem == position) {
			viewHolder.itemView.setSelect(true);
		} else {
			viewHolder.itemView.setSelect(false);
		}
		viewHolder.itemView.setText(getTitle(position));

		return convertView;
	}

	/**
	 * Clamps position into the list's range before reading the name, so with three movies a
	 * position of 5 reads index 2 and -1 reads index 0.
	 */
	private String getTitle(int position) {
		if (position >= mMovieList.size()) {
			position = mMovieList.size() - 1;
		} else if (position < 0) {
			position = 0;
		}

		return mMovieList.get(position).name;
	}

	class ViewHolder {
		ItemView itemView;
	}

}
