/*
 * Grid that measures itself to its full content height instead of the height its parent offers, so
 * every row is laid out at once.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyLifeGridView  extends GridView {
    public MyLifeGridView(Context context) {
        super(context);
    }

    public MyLifeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLifeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec;
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the spec's size bits, so AT_MOST
        // with it never limits the grid.
        expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
