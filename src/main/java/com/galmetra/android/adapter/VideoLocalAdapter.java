/*
 * Lists locally downloaded videos as LocalItemView rows, each showing the model's name and a
 * thumbnail loaded from its cacheModel.downloadPath. The thumbnail target size comes from two
 * preference values read once in the constructor. One position is marked as selected;
 * setSelectItem changes it and redraws only when the value actually differs.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmetra.android.model.MovieModel;
import com.galmetra.android.video.local.LocalItemView;
import com.galmetra.android.video.local.LocalThumbnailLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoLocalAdapter extends BaseAdapter {
	private Context mContext;
	private  List<MovieModel> mList;
	private int selectItem;
	private long videoId;

	public VideoLocalAdapter(Context context, List<MovieModel> videos) {
		this.mContext = context;
		setData(videos);
		// Both sizes default to 0 when their keys are absent from the player_perference file.
		SharedPreferences pfr = mContext.getSharedPreferences("player_perference", Context.MODE_PRIVATE);
		mPoint = new Point();
		mPoint.x = pfr.getInt("local_icon_width", 0);
		mPoint.y = pfr.getInt("local_icon_height", 0); 
	}

	/**
	 * A null list is replaced with an empty one, so getCount returns 0 rather than dereferencing
	 * null.
	 */
	private void setData(List<MovieModel> videos) {
		if (videos == null) {
			mList = new ArrayList<MovieModel>();
		} else {
			mList = videos;
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 整理内容 可修改成所需的格式
		String path = mList.get(position).cacheModel.downloadPath;
		
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = new LocalItemView(parent.getContext());
			viewHolder.itemView = (LocalItemView) convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The image view is tagged with the same path handed to the loader below, so a recycled
		// row carries the path it is currently meant to show.
		viewHolder.itemView.getIv().setTag(path);
		
		// Only a non-empty video_id is parsed. It is read as a decimal long and overwrites the
		// value stored by the previous bind.
		if(mList.get(position).video_id != null && mList.get(position).video_id.length()>0){
			videoId = Long.parseLong(mList.get(position).video_id);
		}
		LocalThumbnailLoader.getInstance(mContext).loadThumbnail(path,mPoint,viewHolder.itemView.getIv());
		viewHolder.itemView.getIv().setScaleType(ImageView.ScaleType.CENTER_CROP);

		if (selectItem == position) {
			viewHolder.itemView.setSelect(true);
		} else {
			viewHolder.itemView.setSelect(false);
		}

		viewHolder.itemView.setText(mList.get(position).name);
		
		return convertView;
	}


	public void setSelectItem(int selectItem) {
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}


	class ViewHolder {
		LocalItemView itemView;
	}
	
	/**
	 * Thumbnail target size, with the width in x and the height in y, filled from preferences in
	 * the constructor and passed to the loader for every row.
	 */
	private Point mPoint;
}
