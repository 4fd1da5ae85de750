/*
 * Horizontal scroll container that lets a finger drag run past either end by up to 40 dp, then
 * relies on the framework scroller to spring back. init converts that limit to pixels once, forces
 * over-scroll on and hides the scrollbar. overScrollBy substitutes the limit only for touch-driven
 * scrolls and leaves other scrolls with the value passed in.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 栏目标题的横向滚动容器：拉过两端时可以多拉出一段，松手后弹回。
 */
public class BounceScrollView extends HorizontalScrollView {

    private static final int MAX_OVERSCROLL_DP = 40;
    private int mMaxOverScrollX;

    public BounceScrollView(Context context) {
        super(context);
        init(context);
    }

    public BounceScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Converts dp to pixels; e.g. at density 2.75 this gives (int)(40 * 2.75) = 110 px, and
        // the cast truncates any fraction.
        mMaxOverScrollX = (int) (MAX_OVERSCROLL_DP * context.getResources().getDisplayMetrics().density);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // A drag may pass the ends by mMaxOverScrollX; the scroller springs back on release.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                isTouchEvent ? mMaxOverScrollX : maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
