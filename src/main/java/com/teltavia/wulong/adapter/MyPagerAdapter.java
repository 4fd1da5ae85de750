/*
 * Shows a fixed list of ready-made views as pages. instantiateItem adds the page's own view to the
 * pager and returns that view as the page key, so isViewFromObject is a plain identity test and
 * destroyItem only has to remove the same view.
 */
package com.teltavia.wulong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 一个 View 一页的 PagerAdapter。
 */
public class MyPagerAdapter extends PagerAdapter {

    private ArrayList<View> mListViews;

    public MyPagerAdapter(ArrayList<View> listViews) {
        this.mListViews = listViews;
    }

    @Override
    public int getCount() {
        return mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
