/*
 * Makes a ViewPager as tall as its tallest page: each child is measured with unbounded height, and
 * the pager then measures itself with that height set exactly, so it can sit in wrap_content
 * layouts. With no children the height is 0.
 */
package com.teltavia.wulong.famous.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容变化的 ViewPager：高为最高的一页的高度。
 */
public class ViewPagerWrapContentHeight extends ViewPager {

    public ViewPagerWrapContentHeight(Context context) {
        super(context);
    }

    public ViewPagerWrapContentHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // UNSPECIFIED lets each page report its natural height. Example: pages of 120 and 300
            // px give height 300.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
