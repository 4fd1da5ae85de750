/*
 * Lists the user's favorites in a pull-to-refresh list and lets the user tick and delete them.
 * getFavorites posts to my/favorites.html. On refresh it replaces mFavorites; on load more it
 * appends the page that follows the last row's favoriteId. The adapter shares mFavorites. Edit
 * mode is kept in the isdeleteitem preference, which the right-hand button sets before redrawing
 * the adapter. delete posts the adapter's ticked ids, and endEdit resets the ticks, leaves edit
 * mode and reloads the first page.
 */
package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dataclass.DataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的收藏: what the user collected (my/favorites.html), shown as news rows (the adapter opens
 * them). 编辑 shows a box on each row (pref isdeleteitem "1"); 删除 removes the ticked ones.
 */
public class MyCollectionActivity extends BaseActivity {

    private TextView tv_right;
    private XListView xlv_my_collection;
    private NewsListAdapter mAdapter;
    private ArrayList<NewListItemDataClass.NewListInfo> mFavorites = new ArrayList<NewListItemDataClass.NewListInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ((TextView) findViewById(R.id.tv_top_title)).setText("我的收藏");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
        // Clearing the preference on open means a "1" left from an earlier visit cannot start the
        // screen in edit mode.
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("编辑");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's action follows the preference: the first tap enters edit mode and
                // relabels the button, and the next tap deletes.
                if ("1".equals(SPreferencesmyy.getData(mContext, "isdeleteitem", ""))) {
                    delete();
                } else {
                    SPreferencesmyy.setData(mContext, "isdeleteitem", "1");
                    tv_right.setText("删除");
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        xlv_my_collection = (XListView) findViewById(R.id.xlv_my_collection);
        mAdapter = new NewsListAdapter(this, mFavorites, "MyCollection", "", "");
        xlv_my_collection.setAdapter(mAdapter);
        xlv_my_collection.setPullRefreshEnable(true);
        // Load more is enabled, but the footer starts hidden, and onFinished hides it again after
        // every load.
        xlv_my_collection.setPullLoadEnable(true);
        xlv_my_collection.mFooterView.hide();
        xlv_my_collection.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getFavorites(false);
            }

            @Override
            public void onLoadMore() {
                getFavorites(true);
            }
        });
        getFavorites(false);
    }

    /**
     * 我的收藏；isAdd true 时接在最后一条之后。
     */
    private void getFavorites(final boolean isAdd) {
        RequestParams params = userParams("my/favorites.html");
        // lastId is the last shown row's favoriteId only when appending to a list that has rows;
        // otherwise it is empty, which asks for the first page. For example, with 20 rows loaded,
        // load more sends row 20's favoriteId.
        params.addBodyParameter("lastId", isAdd && mFavorites.size() > 0 ? mFavorites.get(mFavorites.size() - 1).favoriteId : "");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NewListItemDataClass dc = new NewListItemDataClass();
                dc.getDataClassFromStr(result);
                if (String.valueOf(Configs.WANT_LOGIN_CODE).equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                    return;
                }
                // On a failed reply the list is left unchanged, and msg is toasted only when there
                // is one.
                if (!"0".equals(dc.code) || dc.data == null) {
                    if (!TextUtils.isEmpty(dc.msg)) {
                        showToast(dc.msg);
                    }
                    return;
                }
                // The list is cleared only after a good reply, so a failed refresh keeps the old
                // rows.
                if (!isAdd) {
                    mFavorites.clear();
                }
                if (dc.data.dataList != null && dc.data.dataList.size() > 0) {
                    mFavorites.addAll(dc.data.dataList);
                } else if (isAdd) {
                    showToast("没有更多数据");
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // onFinished runs after success, error and cancel alike, so the pull indicators
                // always stop.
                xlv_my_collection.stopLoadMore();
                xlv_my_collection.stopRefresh();
                xlv_my_collection.mFooterView.hide();
            }
        });
    }

    /**
     * 删除勾选的收藏，成功后退出编辑并重新加载
     */
    private void delete() {
        // With nothing ticked, delete sends no request and only leaves edit mode and reloads.
        if (mAdapter.getIdsList().isEmpty()) {
            endEdit();
            return;
        }
        RequestParams params = userParams("my/favoritesRemove.html");
        // The ticked ids are joined with commas; for example ids 12 and 15 are sent as "12,15".
        params.addBodyParameter("ids", TextUtils.join(",", mAdapter.getIdsList()));
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DataClass dc = new DataClass();
                dc.getDataClassFromStr(result);
                if (String.valueOf(Configs.WANT_LOGIN_CODE).equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                    return;
                }
                // Only a successful delete leaves edit mode; on failure the ticks and edit mode
                // stay, so the user can retry.
                if ("0".equals(dc.code)) {
                    endEdit();
                } else if (!TextUtils.isEmpty(dc.msg)) {
                    showToast(dc.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * endEdit is shared by the empty case and a successful delete. It resets the adapter's ids
     * through setIdsList, clears the edit preference, restores the 编辑 label and refreshes the
     * first page.
     */
    private void endEdit() {
        mAdapter.setIdsList();
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        tv_right.setText("编辑");
        getFavorites(false);
    }
}
