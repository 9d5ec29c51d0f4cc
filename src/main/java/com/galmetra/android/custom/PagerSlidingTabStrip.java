/*
 * Builds one TextView tab per adapter page inside a horizontal LinearLayout that the strip
 * scrolls. setViewPager must be called first: it requires an adapter, takes over the pager's
 * page-change listener, and builds the tabs. Page scroll events update the indicator position and
 * scroll the strip. Each event is then passed on to the optional delegate listener. onDraw paints
 * the indicator, the full-width underline and the dividers between tabs from that shared position
 * state.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.R;

/**
 * Tab strip over a ViewPager (after astuetz's PagerSlidingTabStrip): one text tab per page title,
 * an indicator under the selected tab that follows the pager while it scrolls, and the selected
 * tab's text in selectedTabTextColor.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private final LinearLayout tabsContainer;
	/**
	 * This field is set only by setViewPager, and notifyDataSetChanged and the idle-state handler
	 * read it. It must be non-null before either runs.
	 */
	ViewPager pager;
	private ViewPager.OnPageChangeListener delegatePageListener;
	/**
	 * Holds the adapter count from the last rebuild. Every loop and bounds check in the strip uses
	 * it, not the live adapter, so the strip and the container children stay in step until the
	 * tabs are rebuilt.
	 */
	private int tabCount;
	/**
	 * The page the indicator starts from and its offset towards the next page, as the pager reports
	 * them while scrolling.
	 */
	private int currentPosition = 0;
	/**
	 * This field is 0 while the pager rests on a page. For example, 0.25 means a quarter of the
	 * way towards the next page.
	 */
	private float currentPositionOffset = 0f;
	/**
	 * The page whose tab text is highlighted.
	 */
	int selectedPosition = 0;
	/**
	 * Remembers the last scroll target so that repeated scroll events to the same x do not call
	 * scrollTo again.
	 */
	private int lastScrollX = 0;

	private final Paint rectPaint;
	private final Paint dividerPaint;
	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private int dividerPadding;
	private int indicatorPadding;
	private int tabPadding;
	private int scrollOffset;
	private int tabBackgroundResId;
	private boolean shouldExpand;
	private boolean textAllCaps = true;
	private int tabTextColor = 0xFF666666;
	private int selectedTabTextColor = 0xFF666666;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setFillViewport lets the tab row stretch to the strip's width when tabs are expanded.
		// setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw, and no
		// indicator would appear.
		setFillViewport(true);
		setWillNotDraw(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// These dp defaults are computed before the attributes are read, so each attribute lookup
		// can fall back to them.
		indicatorHeight = dp(8);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		scrollOffset = dp(52);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
		indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
		underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
		dividerColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsDividerColor, dividerColor);
		indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
		underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
		dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
		indicatorPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorPadding, 0);
		tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
		scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
		tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
		shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
		textAllCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, textAllCaps);
		// The selected text colour falls back to the indicator colour after any attribute has
		// overridden it, not to the field's initial value.
		selectedTabTextColor = a.getColor(R.styleable.PagerSlidingTabStrip_selectedTabTextColor, indicatorColor);
		a.recycle();

		rectPaint = new Paint();
		rectPaint.setAntiAlias(true);
		rectPaint.setStyle(Paint.Style.FILL);
		dividerPaint = new Paint();
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	private int dp(int value) {
		// The cast truncates; for example, 8 dp at density 1.5 gives 12 pixels and 5 dp gives 7.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		// The pager is stored before the adapter check, so a failed call still leaves it assigned.
		this.pager = pager;
		if (pager.getAdapter() == null)
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		// This replaces any listener already on the pager. Callers that need page events should
		// register through this strip's setOnPageChangeListener so they receive the forwarded
		// calls.
		pager.setOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	private void notifyDataSetChanged() {
		// All tabs are rebuilt from scratch, so calling this again after the adapter changes
		// leaves no stale tabs.
		tabsContainer.removeAllViews();
		tabCount = pager.getAdapter().getCount();
		for (int i = 0; i < tabCount; i++) {
			TextView tab = new TextView(getContext());
			CharSequence title = pager.getAdapter().getPageTitle(i);
			// A null title becomes an empty tab. Capitalisation uses toUpperCase with the default
			// locale.
			tab.setText(title == null ? "" : textAllCaps ? title.toString().toUpperCase() : title);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine();
			tab.setFocusable(true);
			tab.setOnClickListener(new TabClickListener2(this, i));
			tab.setPadding(tabPadding, 0, tabPadding, 0);
			if (tabBackgroundResId != 0)
				tab.setBackgroundResource(tabBackgroundResId);
			// When tabs expand, each one gets width 0 with weight 1, so all tabs share the strip
			// width equally whatever their text length.
			LinearLayout.LayoutParams params = shouldExpand
					? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			tabsContainer.addView(tab, i, params);
		}
		updateTabStyles();
		// The global layout listener is registered after the tabs exist. Tab positions are only
		// known once a layout pass has run.
		getViewTreeObserver().addOnGlobalLayoutListener(new InitialLayoutListener(this));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
		}
	}

	/**
	 * Scrolls so that the tab at position, moved on by offset pixels, sits scrollOffset from the
	 * left edge.
	 */
	void scrollToChild(int position, int offset) {
		if (tabCount == 0)
			return;
		// For example, tab 2 with left 300, offset 40 and scrollOffset 78 gives 300 + 40 - 78 =
		// 262. The first tab at offset 0 skips the subtraction, so it rests at scroll x 0, flush
		// with the left edge.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		if (position > 0 || offset > 0)
			newScrollX -= scrollOffset;
		if (newScrollX != lastScrollX) {
			lastScrollX = newScrollX;
			scrollTo(newScrollX, 0);
		}
		// Text colours are refreshed even when the scroll position does not change.
		updateTabStyles();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0)
			return;
		int height = getHeight();

		// the indicator under the current tab, sliding towards the next one
		rectPaint.setColor(indicatorColor);
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Interpolation runs only while the pager is between pages and a next tab exists. On the
		// last page, the indicator stays under the current tab.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// This blends the edges of the two tabs linearly. With offset 0.25, a current tab
			// spanning 0..100 and a next tab spanning 100..220, left becomes 25 and right becomes
			// 130.
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		// indicatorPadding insets the indicator equally from both tab edges.
		canvas.drawRect(left + indicatorPadding, height - indicatorHeight, right - indicatorPadding, height, rectPaint);

		rectPaint.setColor(underlineColor);
		// The underline spans the full container width, including tabs that are scrolled out of
		// view.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// The loop stops one short of the last tab, so dividers appear only between tabs and never
		// after the last one.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The pixel offset scales the page fraction by the current tab's width, so the strip
			// scrolls in proportion to tab size. The count check avoids reading a tab that has not
			// been built.
			if (tabCount > position)
				scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
			if (delegatePageListener != null)
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			// When scrolling settles, the strip snaps to the pager's current item with no offset.
			if (state == ViewPager.SCROLL_STATE_IDLE)
				scrollToChild(pager.getCurrentItem(), 0);
			if (delegatePageListener != null)
				delegatePageListener.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageSelected(int position) {
			// Selection resets the offset to 0, so the indicator jumps fully under the new tab
			// before the next scroll event arrives.
			selectedPosition = position;
			currentPosition = position;
			currentPositionOffset = 0f;
			updateTabStyles();
			invalidate();
			if (delegatePageListener != null)
				delegatePageListener.onPageSelected(position);
		}
	}
}
