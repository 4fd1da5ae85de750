/*
 * Searches news by keyword and lists the results with the shared news adapter. search takes the
 * trimmed text from the box, stores it in keyword and asks getNews for the first page.
 * Pull-to-refresh and load-more call getNews again with that stored keyword, not with the box's
 * current text. Load-more pages are keyed by the id, sort number and online time of the last row
 * in mNews. Both pull actions stay off until a search gets a good reply.
 */
package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新闻搜索: news whose title or synopsis holds the keyword, ten at a time, shown as news rows
 * (the adapter opens them).
 */
public class NewsSearchActivity extends BaseActivity {

    private EditText etSearch;
    private XListView mListView;
    private ArrayList<NewListItemDataClass.NewListInfo> mNews = new ArrayList<NewListItemDataClass.NewListInfo>();
    private NewsListAdapter mAdapter;
    /** The keyword of the shown results; load-more continues it. */
    private String keyword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_search);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etSearch = (EditText) findViewById(R.id.et_news_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_news_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        mListView = (XListView) findViewById(R.id.news_search_list);
        // The adapter holds the same mNews list, so changes made in getNews show once
        // notifyDataSetChanged is called.
        mAdapter = new NewsListAdapter(mContext, mNews, "NewsSearchActivity", "", "");
        mListView.setAdapter(mAdapter);
        // Pulling starts disabled because before a search there is no keyword to refresh or
        // continue.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getNews(false);
            }

            @Override
            public void onLoadMore() {
                getNews(true);
            }
        });
    }

    private void search() {
        String word = etSearch.getText().toString().trim();
        // An empty or all-space entry stops here, leaving keyword and the list as they were.
        if (TextUtils.isEmpty(word)) {
            showToast("请输入关键词");
            return;
        }
        BaseTools.getInstance().closeKeyBoard(etSearch);
        // keyword changes only on a real search, so editing the box without searching does not
        // change what refresh and load-more fetch.
        keyword = word;
        getNews(false);
    }

    /**
     * The first page for the keyword (replacing the list), or with isAdd the page after the last
     * row shown.
     */
    private void getNews(final boolean isAdd) {
        String lastId = "";
        String lastSortNo = "";
        String lastOnlineTime = "";
        // On a first page, or on load-more with no rows, all three cursor values stay "", which
        // asks for the start of the results; a null field in the last row is also sent as "".
        if (isAdd && mNews.size() > 0) {
            NewListItemDataClass.NewListInfo last = mNews.get(mNews.size() - 1);
            lastId = last.id == null ? "" : last.id;
            lastSortNo = last.sortNo == null ? "" : last.sortNo;
            lastOnlineTime = last.onlineTime == null ? "" : last.onlineTime;
        }
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "search.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("keyword", keyword);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        // Only a new search shows the blocking progress dialog; pull actions rely on the list's
        // own header and footer indicators.
        if (!isAdd) {
            showProgressDialog();
        }
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                NewListItemDataClass dc = new NewListItemDataClass();
                dc.getDataClassFromStr(result);
                if (!"0".equals(dc.code)) {
                    showToast(TextUtils.isEmpty(dc.msg) ? Configs.INTENT_ERROR : dc.msg);
                    return;
                }
                // Clearing happens only after a "0" reply, so a failed search keeps the earlier
                // results.
                if (!isAdd) {
                    mNews.clear();
                }
                if (dc.data != null && dc.data.dataList != null && dc.data.dataList.size() > 0) {
                    mNews.addAll(dc.data.dataList);
                } else {
                    // An empty first page reports that nothing matched; an empty later page
                    // reports that there is no more.
                    showToast(isAdd ? "没有更多数据" : "没有找到相关新闻");
                }
                mAdapter.notifyDataSetChanged();
                mListView.setPullRefreshEnable(true);
                // Load-more is allowed only while there are rows, since its cursor comes from the
                // last row.
                mListView.setPullLoadEnable(mNews.size() > 0);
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
                // Runs after success or error alike, closing the dialog and resetting both pull
                // indicators.
                dismissProgressDialog();
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });
    }
}
