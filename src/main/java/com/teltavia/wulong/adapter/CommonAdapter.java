/*
 * Turns a list of any objects into rows of one layout. getView inflates the layout only when no
 * row is offered for reuse, builds a holder by reflection from the holder class, lets
 * BaseActivity.initComponents bind its fields and stores it as the row's tag. On every call, for
 * new and reused rows alike, the position, row, holder and item go to the HandleCallBack, which
 * alone fills the row. Without a callback, rows stay as inflated.
 */
package com.teltavia.wulong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.teltavia.wulong.activity.BaseActivity;

import java.lang.reflect.Constructor;
import java.util.List;

/**
 * 通用列表适配器：每行用同一个布局，holder 类的字段按 id 名绑定到行里的 View，然后交给 HandleCallBack 填数据。
 * The list is kept by reference, so the caller changes it and calls notifyDataSetChanged().
 */
public class CommonAdapter extends BaseAdapter {

    private Context mContext;
    private List<?> mData;
    private int mLayoutRes;
    private Class<?> mHolderClass;
    private HandleCallBack mHandleCallBack;

    public CommonAdapter(Context context, List<?> data, int layoutRes, Class<?> holderClass,
                         HandleCallBack handleCallBack) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutRes = layoutRes;
        this.mHolderClass = holderClass;
        this.mHandleCallBack = handleCallBack;
    }

    @Override
    public int getCount() {
        // getItem and the callback read the same list by index, so the row count is always the
        // list's current size.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutRes, parent, false);
            // The holder is made once per inflated row and travels with it through the tag, so a
            // reused row's holder fields still point at that row's own views.
            holder = newHolder();
            // Each holder field is bound to the row view whose id has the field's name.
            BaseActivity.initComponents(mContext, convertView, holder);
            convertView.setTag(holder);
        } else {
            holder = convertView.getTag();
        }
        if (mHandleCallBack != null) {
            mHandleCallBack.handle(position, convertView, parent, holder, mData.get(position));
        }
        return convertView;
    }

    /**
     * Because setAccessible is called, a private no-argument constructor also works. A class
     * without one, such as a non-static inner class, or one whose constructor throws, ends in
     * IllegalArgumentException with the cause attached.
     */
    private Object newHolder() {
        try {
            Constructor<?> constructor = mHolderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("holder class needs a no-argument constructor: " + mHolderClass, e);
        }
    }

    /** 填充一行数据的回调 */
    public interface HandleCallBack {
        void handle(int position, View view, ViewGroup parent, Object holder, Object item);
    }
}
