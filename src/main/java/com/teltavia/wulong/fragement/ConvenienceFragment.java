/*
 * Builds the 便民 grid once from the local database, with no network call. The third menu row gives
 * the title and a parentId. The selected columns under that parent, ordered by sortid, fill the
 * list that the adapter and the click handler index by position. A tap goes to NewspaperActvity
 * when the column has no link, and to SceneryOuterLinkActivity with a SceneryContentVo otherwise.
 */
package com.teltavia.wulong.fragement;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.NewspaperActvity;
import com.teltavia.wulong.activity.SceneryOuterLinkActivity;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.SceneryContentVo;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.view.MyLifeGridView;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 便民 tab: a grid of the columns of menu row 2 (name and picture). A tap opens the column's
 * link in SceneryOuterLinkActivity, or a column without a link as its news list.
 */
public class ConvenienceFragment extends BaseFragement {

    /**
     * Cached so the grid and its list are built only on the first onCreateView.
     */
    private View view = null;
    private MyLifeGridView gvConvenience;
    /**
     * Filled once from the database; grid positions index it directly.
     */
    private ArrayList<ColumnsInfo> mListColumns = new ArrayList<ColumnsInfo>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_convenience, container, false);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_top_title);
            gvConvenience = (MyLifeGridView) view.findViewById(R.id.gv_convenience);

            @SuppressWarnings("unchecked")
            ArrayList<MenuClass> menus = (ArrayList<MenuClass>) new MenuDao(getActivity()).queryForAll();
            // Needs at least three rows to read index 2; with fewer, the layout's title and an
            // empty grid remain.
            if (menus != null && menus.size() > 2) {
                if (!TextUtils.isEmpty(menus.get(2).name)) {
                    tvTitle.setText(menus.get(2).name);
                }
                if (menus.get(2).parentId != null) {
                    // A row without a parentId skips the query, leaving the grid empty.
                    getColumnsFromDb(menus.get(2).parentId);
                }
            }
            // The adapter is set after the list is filled, so the first layout already has the
            // cells.
            gvConvenience.setAdapter(mAdapter);
            gvConvenience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The grid has no header, so the click position is the list index.
                    ColumnsInfo columnsInfo = mListColumns.get(position);
                    if (TextUtils.isEmpty(columnsInfo.columnsUrl)) {
                        // A column without a link is a news column: its list, as a 全媒体 outlet opens one.
                        Intent mNewsIntent = new Intent(getActivity(), NewspaperActvity.class);
                        mNewsIntent.putExtra("newsid", columnsInfo.id);
                        mNewsIntent.putExtra("newsTitle", columnsInfo.name);
                        startActivity(mNewsIntent);
                        return;
                    }
                    SceneryContentVo sceneryContentVo = new SceneryContentVo();
                    sceneryContentVo.id = columnsInfo.id;
                    // The column's columnsType travels as the content's sourceType.
                    sceneryContentVo.sourceType = columnsInfo.columnsType;
                    sceneryContentVo.name = columnsInfo.name;
                    // Same URL rule as the grid cell, so the next screen gets the picture the user
                    // tapped.
                    sceneryContentVo.imageUrl = getPictureUrl(columnsInfo);
                    sceneryContentVo.linkUrl = columnsInfo.columnsUrl;
                    Intent intent = new Intent(getActivity(), SceneryOuterLinkActivity.class);
                    intent.putExtra("sceneryContentVo", sceneryContentVo);
                    startActivity(intent);
                }
            });
        }
        // Detaches the cached view from any earlier container before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    private void getColumnsFromDb(String parentCode) {
        try {
            // Keeps only columns with isSelected 1 under the given parent, in ascending sortid. A
            // SQLException is printed and the list stays empty.
            List<ColumnsInfo> query = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).queryBuilder()
                    .orderBy("sortid", true).where().eq("parentCode", parentCode)
                    .and().eq("isSelected", 1).query();
            if (query != null) {
                mListColumns.addAll(query);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // Column pictures are stored as a base URL; "2.png" is the column icon, as in the sub-tab strip.
    private String getPictureUrl(ColumnsInfo columnsInfo) {
        // The stored URL is a base that gets "2.png" appended. Example: "pics/col7/" gives
        // "pics/col7/2.png". An empty or null base gives "", which the cell shows as the default
        // icon.
        return TextUtils.isEmpty(columnsInfo.imageUrl) ? "" : columnsInfo.imageUrl + "2.png";
    }

    private BaseAdapter mAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mListColumns.size();
        }

        @Override
        public Object getItem(int position) {
            return mListColumns.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no ids of their own, so the position is used.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and both fields are set on every call, so no old text or
            // icon carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_convenience, parent, false);
            }
            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_convenience_icon);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_convenience_name);
            tvName.setText(mListColumns.get(position).name);
            String pictureUrl = getPictureUrl(mListColumns.get(position));
            if (TextUtils.isEmpty(pictureUrl)) {
                // Columns without a picture show the bundled default icon instead of loading.
                ivIcon.setImageResource(R.drawable.tabs_convenience_default);
            } else {
                ImageLoader.getInstance().displayImage(pictureUrl, ivIcon);
            }
            return convertView;
        }
    };
}
