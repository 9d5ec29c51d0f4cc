/*
 * Places a horizontally scrolling row of tabs above a ViewPager of fragments in one vertical
 * layout. Page changes drive selection: MyOnPageChangeListener calls setCurrentItem, which colours
 * each MyTabItemView child as selected or normal and posts a TabScrollRunnable to bring the
 * selected tab into view. The event is then forwarded to any listener set through
 * setOnPageChangeListener. A tab click only moves the pager, so the highlight follows the same
 * path. Only one scroll runnable is pending at a time; it is cancelled on detach and posted again
 * on attach.
 */
package com.galmetra.android.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmetra.android.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MySlidingTabView extends LinearLayout
{
    private static String TAG = "AbSlidingTabView";
    private int currentPosition; //当前位置
    /**
     * The latest tab scroll request. It is kept so a new request or a detach can cancel it and an
     * attach can post it again.
     */
    Runnable scrollRunnable;     //标签滚动线程
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int tabBackgroundResId = -1; //标签背景
    private int tabTextSize = 16; //标签字体大小
    private int tabTextColor = Color.BLACK; //标签文字的普通状态下的颜色
    private int tabSelectColor = Color.BLACK; //标签文字的选中高亮状态下的颜色
    private LinearLayout tabsContainer = null; //标签布局容器
    HorizontalScrollView tabScrollView = null; //标签滚动视图
    ViewPager viewPager = null; //ViewPager
    /**
     * Set in onMeasure: 40% of the measured width with three or more tabs, half with two, and -1
     * otherwise.
     */
    public int tabWidth; //标签宽度
    private List<String> titles = null; //标签标题
    private List<Drawable> tabDrawables = null; //标签背景图片
    private Context context; //上下文
    private ArrayList<Fragment> fragments = null; //碎片页面
    private ArrayList<TextView> tabViews = null; //标签View
    private MyFragmentPagerAdapter pagerAdapter = null; //适配器
    private TabClickListener tabClickListener = new TabClickListener(this); //标签点击事件监听

    public MySlidingTabView(Context context) {
        this(context, null);
    }

    //构造函数
    public MySlidingTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor((Color.rgb(255, 255, 255)));
        tabScrollView = new HorizontalScrollView(context);
        tabScrollView.setHorizontalScrollBarEnabled(false);
        tabScrollView.setSmoothScrollingEnabled(true);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setGravity(17);
        ViewGroup.LayoutParams
                layoutParams = new ViewGroup.LayoutParams(-2, -1);
        tabScrollView.addView(tabsContainer, layoutParams);
        layoutParams = new ViewGroup.LayoutParams(-1, -2);
        // The scroll view is added before the pager, so with vertical orientation the tab row sits
        // above it.
        addView(tabScrollView, layoutParams);
        viewPager = new ViewPager(context);
        viewPager.setId(1985);
        fragments = new ArrayList();
        tabViews = new ArrayList();
        titles = new ArrayList();
        tabDrawables = new ArrayList();
        Object obj = null;
        boolean flag = this.context instanceof FragmentActivity;
        // The context must be a FragmentActivity, whose support FragmentManager backs the pager
        // adapter; the cast throws otherwise.
        obj = ((FragmentActivity) this.context).getSupportFragmentManager();
        pagerAdapter = new MyFragmentPagerAdapter(((FragmentManager) (obj)), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        layoutParams = new LinearLayout.LayoutParams(-1, -1);
        addView(viewPager, layoutParams);
    }

    //标签滚动
    private void scrollToTab(int position) {
        View view = tabsContainer.getChildAt(position);
        // The pending runnable is cancelled first, so only the latest selection is scrolled to.
        if (scrollRunnable != null)
            removeCallbacks(scrollRunnable);
        scrollRunnable = new TabScrollRunnable(this, view);
        post(scrollRunnable);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reposts a scroll that may have been cancelled on detach, so the selected tab is brought
        // into view again.
        if (scrollRunnable != null)
            post(scrollRunnable);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if(scrollRunnable != null)
            removeCallbacks(scrollRunnable);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        boolean fillViewport; //填充视图
        // Only an exact width makes the tab row stretch to fill the scroll view.
        if(mode == MeasureSpec.EXACTLY)
            fillViewport = true;
        else
            fillViewport = false;
        tabScrollView.setFillViewport(fillViewport);
        int childCount = tabsContainer.getChildCount(); //标签项的数量
        if(childCount > 1 && (mode == MeasureSpec.EXACTLY || mode == MeasureSpec.AT_MOST)) {
            // With an exact width of 1080 px, three tabs get 432 px each and two tabs get 540 px.
            // One tab, or an unspecified width, gives -1.
            if(childCount > 2)
                tabWidth = (int)(MeasureSpec.getSize(widthMeasureSpec) * 0.4F);
            else
                tabWidth = MeasureSpec.getSize(widthMeasureSpec) / 2;
        } else
            tabWidth = -1;
        int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int newWidth = getMeasuredWidth();
        // If the width changed while filling the viewport, reselecting the current tab recomputes
        // the scroll to it.
        if(fillViewport && oldWidth != newWidth)
            setCurrentItem(currentPosition);
    }

    public void setCurrentItem(int position)
    {
        if(viewPager == null)
            throw new IllegalStateException("ViewPager has not been bound.");
        currentPosition = position;
        int index = 0; //索引
        for(int childCount = tabsContainer.getChildCount(); index < childCount; index++) {
            // Every child of the tab container must be a MyTabItemView. A position outside the
            // range leaves all tabs unselected and posts no scroll.
            MyTabItemView childView = (MyTabItemView)tabsContainer.getChildAt(index); //子标签项
            boolean isCurrentPosition = false;
            if(index == position)
                isCurrentPosition = true;
            childView.setSelected(isCurrentPosition); //选中状态
            if(isCurrentPosition) {
                childView.setTabTextColor(tabSelectColor); //选中颜色
                scrollToTab(position);
            } else {
                childView.setTabTextColor(tabTextColor);
            }
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setTabBackgroundResource(int resId) {
        tabBackgroundResId = resId;
    }

    public void setTabLayoutBackgroundResource(int resId) {
        tabsContainer.setBackgroundResource(resId);
    }

    //设置内边距
    public void setTabPadding(int left, int top, int right, int bottom)
    {
        // Applies only to tabs already in tabViews. Tabs added later keep their own padding.
        for(int i = 0; i < tabViews.size(); i++)
            tabViews.get(i).setPadding(left, top, right, bottom);
    }

    //设置选中颜色
    public void setTabSelectColor(int color)
    {
        // The selected and normal colours are only stored here. They take effect on the next
        // setCurrentItem call.
        tabSelectColor = color;
    }

    //设置普通状态下的文字颜色
    public void setTabTextColor(int color)
    {
        tabTextColor = color;
    }

    //设置标签文字大小
    public void setTabTextSize(int size)
    {
        tabTextSize = size;
    }

    //ViewPage滚动监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener
    {

        @Override
        public void onPageScrollStateChanged(int position)
        {
            // The outside listener is optional, and each callback is forwarded only when one is
            // set.
            if(MySlidingTabView.this.pageChangeListener != null)
                MySlidingTabView.this.pageChangeListener.onPageScrollStateChanged(position);
        }

        @Override
        public void onPageScrolled(int position, float rate, int offset) {
            if(MySlidingTabView.this.pageChangeListener != null)
                MySlidingTabView.this.pageChangeListener.onPageScrolled(position, rate, offset);
        }

        @Override
        public void onPageSelected(int position)
        {
            // The tab highlight is synced before forwarding, so an outside listener sees the tabs
            // already updated.
            MySlidingTabView.this.setCurrentItem(position);
            if(MySlidingTabView.this.pageChangeListener != null)
                MySlidingTabView.this.pageChangeListener.onPageSelected(position);
        }
    }
}
