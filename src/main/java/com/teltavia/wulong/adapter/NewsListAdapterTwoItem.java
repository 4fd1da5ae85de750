/*
 * Lays two item lists side by side, one pair per row. getView keeps a holder per row and hands
 * each half to bindCell, passing the item at that position or null, plus the no-picture setting
 * read once per call. bindCell sets the title, loads the first image when pictures are on, and
 * sets a click that opens the item in the X5 web view with the adapter's columnsId. A half with no
 * item turns invisible.
 */
package com.teltavia.wulong.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.util.ArrayList;

/**
 * 两栏新闻列表：第 n 行左边是左列表第 n 条，右边是右列表第 n 条（没有就留空）。点一条打开详情。
 * Both lists are the caller's own; it fills them and calls notifyDataSetChanged().
 */
public class NewsListAdapterTwoItem extends BaseAdapter {

    private Activity mContext;
    private ArrayList<NewListItemDataClass.NewListInfo> mListLeft;
    private ArrayList<NewListItemDataClass.NewListInfo> mListRight;
    private String columnsId;

    public NewsListAdapterTwoItem(Activity context, ArrayList<NewListItemDataClass.NewListInfo> listLeft,
                                  ArrayList<NewListItemDataClass.NewListInfo> listRight, String columnName, String columnsId) {
        this.mContext = context;
        this.mListLeft = listLeft;
        this.mListRight = listRight;
        this.columnsId = columnsId;
    }

    @Override
    public int getCount() {
        // For example, 5 left items and 3 right items give 5 rows, and rows 3 and 4 have an empty
        // right half.
        return Math.max(mListLeft.size(), mListRight.size());
    }

    @Override
    public Object getItem(int position) {
        // This returns the left item while the left list reaches this row, otherwise the right
        // item at the same index.
        return position < mListLeft.size() ? mListLeft.get(position) : mListRight.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.newslistadaptertwoitem_item, parent, false);
            holder = new ViewHolder();
            holder.left = convertView.findViewById(R.id.newslistadaptertwoitem_left);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.newslistadaptertwoitem_left_image);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.newslistadaptertwoitem_left_title);
            holder.right = convertView.findViewById(R.id.newslistadaptertwoitem_right);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.newslistadaptertwoitem_right_image);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.newslistadaptertwoitem_right_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The setting is read on every getView, so a change to the no-picture setting shows on the
        // next redraw.
        boolean showPicture = isShowPicture();
        bindCell(holder.left, holder.leftImage, holder.leftTitle,
                position < mListLeft.size() ? mListLeft.get(position) : null, showPicture);
        bindCell(holder.right, holder.rightImage, holder.rightTitle,
                position < mListRight.size() ? mListRight.get(position) : null, showPicture);
        return convertView;
    }

    private void bindCell(View cell, ImageView image, TextView title,
                          final NewListItemDataClass.NewListInfo info, boolean showPicture) {
        if (info == null) {
            // The shorter column leaves its last cell empty; it keeps its width.
            cell.setVisibility(View.INVISIBLE);
            // This drops the click a reused row kept from the item it showed before.
            cell.setOnClickListener(null);
            return;
        }
        cell.setVisibility(View.VISIBLE);
        title.setText(info.title);
        // The image is cleared first, so a reused cell never keeps the previous item's picture
        // while loading, or at all when this item has none or pictures are off.
        image.setImageDrawable(null);
        if (showPicture && !TextUtils.isEmpty(info.images)) {
            // Only the first of a comma-separated image list is shown.
            ImageLoader.getInstance().displayImage(info.images.split(",")[0], image);
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bars are shown and the title is the item's title. The adapter's columnsId
                // is passed along with the item.
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                param.setHideBottom(false);
                param.setColumnsId(columnsId);
                param.setTitleTop(info.getTitle());
                IntentManager.intentToX5WebView(mContext, param, info);
            }
        });
    }

    /** 无图模式下不加载图片 */
    private boolean isShowPicture() {
        try {
            SettingClass sc = new SettingDao(mContext).queryForId(1);
            // A missing settings row counts as pictures on. isNoPic equal to 0 shows pictures, and
            // any other value hides them.
            return sc == null || sc.isNoPic == 0;
        } catch (Exception e) {
            // A failed query also falls back to showing pictures.
            e.printStackTrace();
            return true;
        }
    }

    /**
     * It is filled once per inflated row and kept as the row's tag. left and right are the cell
     * containers that take the clicks.
     */
    static class ViewHolder {
        View left;
        ImageView leftImage;
        TextView leftTitle;
        View right;
        ImageView rightImage;
        TextView rightTitle;
    }
}
