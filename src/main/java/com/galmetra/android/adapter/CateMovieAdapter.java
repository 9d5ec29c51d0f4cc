/*
 * Binds each category to one list row made of an optional wide banner video, a header image with
 * description, and up to three movie slots. getItemView inflates the row once, caches its child
 * views in a MovieViewHolder kept in the view's tag, and refills them on every call. setBadges
 * picks the type and definition icons for a movie. bindMovieClick attaches a MovieClickListener
 * that opens the detail screen and makes the target visible. The header's sort area carries the
 * category as its tag so CateClickListener can open that category.
 */
package com.galmetra.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.android.R;
import com.galmetra.android.custom.MyImageView;
import com.galmetra.android.model.CateModel;
import com.galmetra.android.model.MovieModel;
import com.galmetra.android.util.AppUtils;

import java.util.List;

public class CateMovieAdapter extends GenericListAdapter<CateModel> {
	
	/**
	 * Category being bound; it is overwritten at the start of every getItemView call and read only
	 * within that call.
	 */
	private CateModel cate;
	
	public CateMovieAdapter(Context context, List<CateModel> items) {
		super(context, items);
		this.context = context;
		this.items = items;
	}
	
	@Override
	public View getItemView(int position, View view, ViewGroup parent) {
		cate = items.get(position);
		MovieViewHolder holder;
		// A null view means there is no row to recycle, so the layout is inflated and its views
		// are looked up once. Otherwise the holder saved in the tag is reused, which avoids
		// repeating every findViewById.
		if (view == null) {
			holder = new MovieViewHolder();
			
			view = LayoutInflater.from(context).inflate(
					R.layout.adapter_movie_video, null);
			holder.topVideoImageLayout = (RelativeLayout)view.findViewById(R.id.top_video_image_layout);
			holder.topVideoImage = (MyImageView)view.findViewById(R.id.top_video_image);
			holder.topVideoTitle = (TextView)view.findViewById(R.id.top_video_title);
			holder.topVideoDesc = (TextView)view.findViewById(R.id.top_video_desc);
			holder.sortLayout = (LinearLayout)view.findViewById(R.id.sort_layout);
			holder.topImage = (ImageView)view.findViewById(R.id.top_image);
			holder.topDesc = (TextView)view.findViewById(R.id.top_desc);
			holder.name1Text = (TextView)view.findViewById(R.id.name1);
			holder.name2Text = (TextView)view.findViewById(R.id.name2);
			holder.name3Text = (TextView)view.findViewById(R.id.name3);
			holder.typeIcon0 = (ImageView)view.findViewById(R.id.type0);
			holder.typeIcon1 = (ImageView)view.findViewById(R.id.type1);
			holder.typeIcon2 = (ImageView)view.findViewById(R.id.type2);
			holder.typeIcon3 = (ImageView)view.findViewById(R.id.type3);
			holder.rating1Text = (TextView)view.findViewById(R.id.rating1);
			holder.rating2Text = (TextView)view.findViewById(R.id.rating2);
			holder.rating3Text = (TextView)view.findViewById(R.id.rating3);
			holder.coverImage1 = (MyImageView)view.findViewById(R.id.cover1);
			holder.coverImage2 = (MyImageView)view.findViewById(R.id.cover2);
			holder.coverImage3 = (MyImageView)view.findViewById(R.id.cover3);
			holder.summary1Text = (TextView)view.findViewById(R.id.summary1);
			holder.summary2Text = (TextView)view.findViewById(R.id.summary2);
			holder.summary3Text = (TextView)view.findViewById(R.id.summary3);
			holder.itemLayout1 = (LinearLayout)view.findViewById(R.id.linear1);
			holder.itemLayout2 = (LinearLayout)view.findViewById(R.id.linear2);
			holder.itemLayout3 = (LinearLayout)view.findViewById(R.id.linear3);
			holder.definitionIcon0 = (ImageView)view.findViewById(R.id.definition0);
			holder.definitionIcon1 = (ImageView)view.findViewById(R.id.definition1);
			holder.definitionIcon2 = (ImageView)view.findViewById(R.id.definition2);
			holder.definitionIcon3 = (ImageView)view.findViewById(R.id.definition3);
			
			view.setTag(holder);
		} else {
			holder = (MovieViewHolder)view.getTag();
		}
		
		holder.topImage.setBackgroundResource(cate.cateImageTop);
		holder.topDesc.setText(cate.cateDesTop);
		
		if (cate.bannerModel != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)holder.topVideoImageLayout.getLayoutParams();
			// The banner spans 94% of the screen width at a 2:1 ratio; for example, a 1080-pixel
			// screen gives 1015 by 507 pixels.
			lp.width = AppUtils.getScreenWidth(context)*94/100;
			lp.height = lp.width/2;
			holder.topVideoImageLayout.setLayoutParams(lp);
			
			holder.topVideoImage.setImage(cate.bannerModel.img);
			holder.topVideoTitle.setText(cate.bannerModel.title);
			holder.topVideoDesc.setText(cate.bannerModel.description);
			
			// The banner item becomes a MovieModel carrying only its category, item id, type and
			// definition, which is all setBadges reads and what the detail screen receives.
			MovieModel movie = new MovieModel();
			movie.cate_id = cate.bannerModel.cate_id;
			movie.video_id = cate.bannerModel.item_id;
			movie.video_type = cate.bannerModel.video_type;
			movie.definition = cate.bannerModel.definition;
			
			setBadges(holder.typeIcon0, holder.definitionIcon0, movie);
			
			bindMovieClick(holder.topVideoImage, movie);
		}
		
		if (cate.list != null) {
			// get(0) to get(2) assume at least three movies. A shorter list throws
			// IndexOutOfBoundsException, which is caught and printed, and the slots bound before
			// it keep their new values; later slots are hidden.
			holder.itemLayout1.setVisibility(View.INVISIBLE);
			holder.itemLayout2.setVisibility(View.INVISIBLE);
			holder.itemLayout3.setVisibility(View.INVISIBLE);
			// Each slot is made visible again only by bindMovieClick, so a slot shows only if its
			// movie was bound in this call before any exception.
			try {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.coverImage1.getLayoutParams();
				// Cover width is 115/384 of the screen and height is 1.44 times that, so 1080
				// pixels gives 323 by 465; this single params object is applied to all three
				// covers.
				lp.width = AppUtils.getScreenWidth(context)*115/384;
				lp.height = (int)(lp.width*1.44);
				
				MovieModel movie1 = cate.list.get(0);
				holder.name1Text.setText(movie1.name);
				holder.coverImage1.setImage(movie1.img);
				holder.rating1Text.setText(movie1.rating);
				holder.summary1Text.setText(movie1.summary);
				holder.coverImage1.setLayoutParams(lp);
				
				setBadges(holder.typeIcon1, holder.definitionIcon1, movie1);
				
				bindMovieClick(holder.itemLayout1, movie1);
				
				MovieModel movie2 = cate.list.get(1);
				holder.name2Text.setText(movie2.name);
				holder.coverImage2.setImage(movie2.img);
				holder.rating2Text.setText(movie2.rating);
				holder.summary2Text.setText(movie2.summary);
				holder.coverImage2.setLayoutParams(lp);
				
				setBadges(holder.typeIcon2, holder.definitionIcon2, movie2);
				
				bindMovieClick(holder.itemLayout2, movie2);
				
				MovieModel movie3 = cate.list.get(2);
				holder.name3Text.setText(movie3.name);
				holder.coverImage3.setImage(movie3.img);
				holder.rating3Text.setText(movie3.rating);
				holder.summary3Text.setText(movie3.summary);
				holder.coverImage3.setLayoutParams(lp);
				
				setBadges(holder.typeIcon3, holder.definitionIcon3, movie3);
				
				bindMovieClick(holder.itemLayout3, movie3);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The category rides in the sort area's tag so that CateClickListener can read it on
		// click; a new listener is set on every bind.
		holder.sortLayout.setTag(cate);
		holder.sortLayout.setOnClickListener(new CateClickListener(this));
		
		return view;
	}
	
	/**
	 * For the type icon, "6" selects the 360 drawable and any other non-empty type selects the 3D
	 * drawable, while an empty type leaves the icon untouched. For the definition, 1, 2 and 3
	 * select the HD, 1080 and 2K drawables, and any other number or an empty value makes the icon
	 * transparent. Non-numeric definition text makes Integer.valueOf throw NumberFormatException.
	 */
	private void setBadges(View typeIcon, View definitionIcon, MovieModel movie) {
		if (!AppUtils.isEmpty(movie.video_type)) {
			if (movie.video_type.equals("6")) {
				typeIcon.setBackgroundResource(R.drawable.vedio_icon_360);
			} else {
				typeIcon.setBackgroundResource(R.drawable.vedio_icon_3d);
			}
		}
		
		if (!AppUtils.isEmpty(movie.definition)) {
			int d = Integer.valueOf(movie.definition);
			switch (d) {
			case 1:
				definitionIcon.setBackgroundResource(R.drawable.vedio_icon_hd);
				break;
			case 2:
				definitionIcon.setBackgroundResource(R.drawable.vedio_icon_1080);
				break;
			case 3:
				definitionIcon.setBackgroundResource(R.drawable.vedio_icon_2k);
				break;
			default:
				definitionIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
				break;
			}
		} else {
			definitionIcon.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		}
	}
	
	/**
	 * Sets the target to open this movie's detail screen and makes it visible, undoing the
	 * INVISIBLE reset applied before the slots are bound.
	 */
	private void bindMovieClick(View v, MovieModel movie) {
		v.setOnClickListener(new MovieClickListener(this, movie));
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Caches every child view of one row so recycled rows skip lookups. Slot fields numbered 1 to
	 * 3 match list positions 0 to 2, and the index-0 badge icons belong to the banner.
	 */
	class MovieViewHolder {
		RelativeLayout topVideoImageLayout;
		MyImageView topVideoImage;
		TextView topVideoTitle;
		TextView topVideoDesc;
		
		LinearLayout sortLayout;
		ImageView topImage;
		TextView topDesc;
		
		TextView name1Text;
		TextView name2Text;
		TextView name3Text;
		
		ImageView typeIcon0;
		ImageView typeIcon1;
		ImageView typeIcon2;
		ImageView typeIcon3;
		
		TextView rating1Text;
		TextView rating2Text;
		TextView rating3Text;
		
		MyImageView coverImage1;
		MyImageView coverImage2;
		MyImageView coverImage3;
		
		TextView summary1Text;
		TextView summary2Text;
		TextView summary3Text;
		
		LinearLayout itemLayout1;
		LinearLayout itemLayout2;
		LinearLayout itemLayout3;
		
		ImageView definitionIcon0;
		ImageView definitionIcon1;
		ImageView definitionIcon2;
		ImageView definitionIcon3;
	};
}
