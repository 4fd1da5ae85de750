/*
 * Keeps a row of title tabs in step with a bound pager: the tab of the selected page gets the
 * select colour, and the enclosing strip scrolls to centre it. setTabItemTitles builds the
 * TextViews, setViewPager attaches one listener that highlights and forwards every pager callback,
 * and setItemClickEvent sends tab taps back to the pager. Tabs and pages are matched by index, so
 * the title list and the pages must be in the same order.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 首页栏目标题条：一行标题，选中的一个换成选中色。It follows the pager it is bound to, and scrolls its
 * BounceScrollView so the selected title is in view.
 */
public class ViewPagerIndicator extends LinearLayout {

    /**
     * ARGB colours for the tabs; changing them affects only tabs painted afterwards.
     */
    private int mColorNormal = 0xff656565;
    private int mColorSelect = 0xffff0000;
    private MyViewPagerScrollble mViewPager;
    private BounceScrollView mScrollView;
    private PageChangeListener mOnPageChangeListener;

    /**
     * A single shared instance, so it can be removed from the old pager when another one is bound.
     */
    private final ViewPager.OnPageChangeListener mPagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // The tab is highlighted before the outside listener hears of the change.
            highLightTab(position);
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    public ViewPagerIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setColorNormal(int color) {
        // Existing tabs keep their colour until the next highlight or the next setTabItemTitles.
        mColorNormal = color;
    }

    public void setColorSelect(int color) {
        mColorSelect = color;
    }

    /** 设置标题，一个标题一个 tab，原有的 tab 全部替换 */
    public void setTabItemTitles(List<String> titles) {
        removeAllViews();
        // 12 dp of side padding: at density 3 each tab gets 36 px on both sides.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (String title : titles) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(padding, 0, padding, 0);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(mColorNormal);
            tv.setText(title);
            // Each tab is as wide as its text and as tall as this row.
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Before a pager is bound no tab is highlighted; once one is bound, the current page's tab
        // is.
        if (mViewPager != null) {
            highLightTab(mViewPager.getCurrentItem());
        }
    }

    /** 绑定 ViewPager 并切到第 pos 页 */
    public void setViewPager(MyViewPagerScrollble viewPager, BounceScrollView scrollView, int pos) {
        // Detaches from the previous pager so that pager no longer drives these tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPagerListener);
        }
        mViewPager = viewPager;
        mScrollView = scrollView;
        // The listener is added before setCurrentItem, so a page change made here reaches the
        // highlight and the outside listener.
        mViewPager.addOnPageChangeListener(mPagerListener);
        mViewPager.setCurrentItem(pos);
        // With no adapter yet, or fewer pages than pos, the pager stays where it can.
        highLightTab(mViewPager.getAdapter() == null ? pos : mViewPager.getCurrentItem());
    }

    /** 点击标题切换到对应的页 */
    public void setItemClickEvent() {
        // Binds only the tabs that exist now, so it must be called after setTabItemTitles and
        // again after each later call, since new TextViews come without listeners.
        for (int i = 0; i < getChildCount(); i++) {
            // Copied to a final so each listener keeps its own index.
            final int index = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mViewPager != null) {
                        mViewPager.setCurrentItem(index);
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    private void highLightTab(int position) {
        // Only TextView children are recoloured, but the index still counts every child.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? mColorSelect : mColorNormal);
            }
        }
        // The strip scrolls even when the highlight did not change.
        scrollToTab(position);
    }

    private void scrollToTab(int position) {
        // Without a scroll strip, or for a position that has no tab, nothing scrolls.
        if (mScrollView == null || position < 0 || position >= getChildCount()) {
            return;
        }
        final View tab = getChildAt(position);
        // Posted so the tab and the strip are laid out and their positions are real; for example,
        // a 100 px tab at left 300 in a 400 px strip scrolls to 300 - (400 - 100) / 2 = 150.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                // Centre the tab in the strip where the strip allows it.
                mScrollView.smoothScrollTo(tab.getLeft() - (mScrollView.getWidth() - tab.getWidth()) / 2, 0);
            }
        });
    }

    /** 页面切换回调，由绑定的 ViewPager 转来 */
    public interface PageChangeListener {
        /**
         * Arrives after the tabs have already been highlighted.
         */
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }
}
