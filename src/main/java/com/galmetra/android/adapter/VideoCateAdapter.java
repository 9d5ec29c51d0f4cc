/*
 * Builds each row of a movie category list. On first use a row layout is inflated, its child views
 * are cached in a ViewHolder and the holder is stored as the row's tag; recycled rows reuse that
 * holder. Every call then fills the holder from the MovieModel at that position, sizes the cover
 * to a third of the screen width, and picks badge images from the definition and video_type codes.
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

/**
 * 
 * @ClassName: VideoCateAdapter
 */
public class VideoCateAdapter extends GenericListAdapter<MovieModel> {

	/**
	 * Model of the row being bound. It is reassigned at the start of each getItemView call, so it
	 * only reflects the most recent row.
	 */
	private MovieModel vm;

	/**
	 * 构造电影子类列表Adapter
	 * 
	 * @param mContext
	 */
	public VideoCateAdapter(Context mContext, List<MovieModel> items) {
		super(mContext, items);
		this.context = mContext;
		this.items = items;
	}

	@Override
	public View getItemView(int position, View contentView, ViewGroup parent) {
		vm = items.get(position);
		final ViewHolder vh;
		if (contentView == null) {// 首先检查convertView(即之前通过setTag绑定在该行的缓存对象)是否为空,为空则是第一次创建此行
			vh = new ViewHolder();
			// 把界面布局文件加载为View对象
			contentView = LayoutInflater.from(context).inflate(
					R.layout.adapter_moive_cate, null);

			vh.name = (TextView) contentView.findViewById(R.id.name);
			vh.type = (ImageView) contentView.findViewById(R.id.type);
			vh.score = (TextView) contentView.findViewById(R.id.score);
			vh.cover = (MyImageView) contentView.findViewById(R.id.cover);
			vh.summary = (TextView) contentView.findViewById(R.id.summary);

			vh.definition = (ImageView) contentView.findViewById(R.id.definition);

			// 要孙子(View)，就要抱儿子(Holder),不要把他们丢弃了，这里把这些孙子全放在类中
			contentView.setTag(vh);

		} else {
			// 当之前convertView缓存过，就可以直接使用它了
			vh = (ViewHolder) contentView.getTag();
		}

		// 设置数据
		vh.cover.setImage(vm.img);

		// The cover is resized on every bind, whether the row is new or recycled. Its width is a
		// third of the screen and its height is 1.31 times that, truncated, so a 1080-pixel screen
		// gives 360 by 471.
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) vh.cover
				.getLayoutParams();

		linearParams.width = AppUtils.getScreenWidth(context) / 3;
		linearParams.height = (int) (linearParams.width * 1.31);
		vh.cover.setLayoutParams(linearParams);

		vh.name.setText(vm.name);
		vh.score.setText(vm.rating);
		vh.summary.setText(vm.summary);

		if (!AppUtils.isEmpty(vm.definition)) {

			// The definition code is parsed as an integer. Codes other than 1, 2 and 3 fall to
			// default and get a transparent background, the same as an empty code below.
			switch (Integer.valueOf(vm.definition)) {
			/** 1 高清，2 超清， 3 蓝光 */
			case 1:
				vh.definition.setBackgroundResource(R.drawable.vedio_icon_hd);
				break;
			case 2:
				vh.definition.setBackgroundResource(R.drawable.vedio_icon_1080);
				break;
			case 3:
				vh.definition.setBackgroundResource(R.drawable.vedio_icon_2k);
				break;
			default:
				vh.definition.setBackgroundColor(context.getResources()
						.getColor(R.color.transparent));
				break;
			}

		} else {
			vh.definition.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
		}

		// A video_type of "6" shows the 360 badge and any other non-empty value shows the 3D
		// badge; when the type is empty, no background is set here.
		if (!AppUtils.isEmpty(vm.video_type)) {
			if (vm.video_type.equals("6")) {
				vh.type.setBackgroundResource(R.drawable.vedio_icon_360);
			} else {
				vh.type.setBackgroundResource(R.drawable.vedio_icon_3d);
			}
		}

		return contentView;
	}

	/**
	 * 
	 * @ClassName: ViewHolder
	 * @Description: 把孙子全抱起来放在VideoCateAdapter中，减少findViewById的次数
	 */
	public class ViewHolder {
		private MyImageView cover;
		private ImageView definition;
		private TextView name;
		private TextView score;
		private TextView summary;
		private ImageView type;
	}
}
