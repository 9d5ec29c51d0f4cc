/*
 * Shows banners in a ViewPager built in init. Its adapter maps padded pages back to banner
 * positions and passes image loading to the listener. A page-change listener tracks currentIndex,
 * restarts the cycle timer after every selection, and once scrolling settles on a copy page jumps
 * without animation to the real one. Cycling is a main-thread Handler posting scrollTask, which is
 * removed before each repost and on detach.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galmetra.android.model.BannerModel;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Banner carousel. With n banners the pager holds n + 2 pages: page 0 repeats the last banner and
 * page n + 1 the first, so swiping past either end lands on the real page. It moves one page on
 * every 3 s while no finger is down.
 */
public class ImageCycleView extends FrameLayout {

	private static final int SCROLL_DELAY = 3000;

	public interface OnPageClickListener {
		void onImageClick(BannerModel banner, int position, View imageView);

		void displayImage(String imageUrl, MyImageView imageView);
	}

	/**
	 * The banners' image urls; null until setImageResources.
	 */
	String[] images;
	/**
	 * The pager page shown, 1 to images.length.
	 */
	int currentIndex = 1;
	ViewPager viewPager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AutoScrollTask scrollTask = new AutoScrollTask(this);

	public ImageCycleView(Context context) {
		super(context);
		init();
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		viewPager = new ViewPager(getContext());
		viewPager.setOnTouchListener(new CycleTouchListener(this));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentIndex = position;
				// Every selection, whether by swipe or by the cycle, restarts the 3 s wait, so a
				// manual swipe is not followed at once by an automatic one.
				startAutoScroll();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Settled on a copy page: jump to the real page it repeats.
				if (state != ViewPager.SCROLL_STATE_IDLE || images == null)
					return;
				if (currentIndex == 0)
					viewPager.setCurrentItem(images.length, false);
				else if (currentIndex == images.length + 1)
					viewPager.setCurrentItem(1, false);
			}
		});
		try {
			// Replaces the pager's private mScroller with a FixedDurationScroller by reflection.
			// If the field cannot be found or set, the trace is printed and the pager keeps its
			// own scroller.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(viewPager, new FixedDurationScroller(getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Shows the banners from the first one and starts cycling.
	 */
	public void setImageResources(List<BannerModel> banners, OnPageClickListener listener) {
		stopAutoScroll();
		// images is filled before the adapter is set, because instantiateItem reads
		// images[position].
		images = new String[banners.size()];
		for (int i = 0; i < images.length; i++)
			images[i] = banners.get(i).img;
		// An empty list clears the pager and leaves images null, which startAutoScroll and the
		// page listener treat as nothing to show.
		if (images.length == 0) {
			images = null;
			viewPager.setAdapter(null);
			return;
		}
		// listener must be non-null, because every page calls its displayImage.
		viewPager.setAdapter(new BannerPagerAdapter(banners, listener));
		currentIndex = 1;
		viewPager.setCurrentItem(currentIndex, false);
		startAutoScroll();
	}

	public void startAutoScroll() {
		stopAutoScroll();
		// A single banner never cycles, and removing the task first keeps at most one post of
		// scrollTask pending.
		if (images != null && images.length > 1)
			handler.postDelayed(scrollTask, SCROLL_DELAY);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(scrollTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoScroll();
		super.onDetachedFromWindow();
	}

	class BannerPagerAdapter extends PagerAdapter {
		final OnPageClickListener clickListener;
		final List<BannerModel> banners;

		BannerPagerAdapter(List<BannerModel> banners, OnPageClickListener clickListener) {
			this.banners = banners;
			this.clickListener = clickListener;
		}

		@Override
		public int getCount() {
			return banners.size() + 2;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			// Maps a pager page to a banner. With 3 banners, page 0 gives (-1 + 3) % 3 = 2, the
			// last banner; page 4 gives 0, the first; pages 1 to 3 give 0 to 2.
			int position = (page - 1 + banners.size()) % banners.size();
			// Each page gets a new view, and destroyItem removes it again, so no page view is
			// reused.
			MyImageView imageView = new MyImageView(getContext());
			imageView.setOnClickListener(new BannerClickListener(this, position));
			clickListener.displayImage(images[position], imageView);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int page, Object object) {
			container.removeView((View) object);
		}
	}
}
