/*
 * Shows the comments on one item and lets the user post a new one. onCreate reads the item's id
 * and source type from the intent, wires the list and the send button, and loads the first page.
 * getComments and sendComment both build their POST through newParams, which adds the app id and
 * the stored user's session and token. Paging is keyed by the id of the last comment held in
 * mComments, so that list is both what the adapter draws and the cursor for the next page. A
 * successful post reloads from the first page.
 */
package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.CommentListDataClass;
import com.teltavia.wulong.dataclass.DataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.view.XListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论留言 of a web page (AppJsObj.pushToController "goToFamous"): the comments of item
 * "columnsId" (of the page's "newscontent" sourceType), paged by lastId, and an input to post one.
 */
public class NewCommentActivity extends BaseActivity {

    private XListView mListView;
    private EditText etComment;
    /**
     * Drawn by the adapter and also read by onLoadMore, whose cursor is the last entry's id; a
     * first-page load replaces its contents, while later pages are appended.
     */
    private List<CommentListDataClass.CommentInfo> mComments = new ArrayList<CommentListDataClass.CommentInfo>();
    private CommentAdapter mAdapter;
    private String sourceId;
    private String sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comment);
        sourceId = getIntent().getStringExtra("columnsId");
        NewListItemDataClass.NewListInfo info = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("newscontent");
        // A missing "newscontent" extra, or one whose sourceType is null, gives "" so the
        // sourceType parameter is never null in any request.
        sourceType = info == null || info.sourceType == null ? "" : info.sourceType;
        // A missing "columnsId" is likewise turned into "", since sourceId goes into both the list
        // and the add request.
        if (sourceId == null) {
            sourceId = "";
        }

        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.comment_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etComment = (EditText) findViewById(R.id.et_new_comment);
        findViewById(R.id.bt_new_comment_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        mListView = (XListView) findViewById(R.id.new_comment_list);
        mAdapter = new CommentAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getComments("");
            }

            @Override
            public void onLoadMore() {
                // With comments a, b, c shown, load-more sends c's id as lastId; with none shown
                // it sends "" and so behaves like a refresh that replaces the list.
                getComments(mComments.isEmpty() ? "" : mComments.get(mComments.size() - 1).id);
            }
        });
        getComments("");
    }

    /**
     * The local user row with id 1 supplies session and token; when there is no row, or a field is
     * null, an empty string is sent instead.
     */
    private RequestParams newParams(String path) {
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + path);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        return params;
    }

    /**
     * An empty lastId asks for the first page and replaces the list; otherwise the page after
     * lastId is appended.
     */
    private void getComments(final String lastId) {
        RequestParams params = newParams("comment/list.html");
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("lastId", lastId == null ? "" : lastId);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CommentListDataClass dc = new CommentListDataClass();
                dc.getDataClassFromStr(result);
                // Any code other than "0" shows the server's message, or the generic network error
                // when that is empty, and leaves the current list untouched.
                if (!"0".equals(dc.code)) {
                    showToast(TextUtils.isEmpty(dc.msg) ? Configs.INTENT_ERROR : dc.msg);
                    return;
                }
                // The list is cleared only after a good reply, so a failed refresh keeps the old
                // comments on screen.
                if (TextUtils.isEmpty(lastId)) {
                    mComments.clear();
                }
                if (dc.data != null && dc.data.dataList != null && dc.data.dataList.size() > 0) {
                    mComments.addAll(dc.data.dataList);
                } else if (!TextUtils.isEmpty(lastId)) {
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
                // onFinished runs after success, error or cancel alike, so both the pull header
                // and the load footer are reset here.
                mListView.stopRefresh();
                mListView.stopLoadMore();
            }
        });
    }

    private void sendComment() {
        String content = etComment.getText().toString().trim();
        // Content is trimmed first, so a comment of only spaces counts as empty and is not sent.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入评论内容");
            return;
        }
        RequestParams params = newParams("comment/add.html");
        params.addBodyParameter("sourceId", sourceId);
        params.addBodyParameter("sourceType", sourceType);
        params.addBodyParameter("content", content);
        showProgressDialog();
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DataClass dc = new DataClass();
                dc.getDataClassFromStr(result);
                // On success the input is cleared and the first page is reloaded, so the new
                // comment appears without being inserted into mComments by hand.
                if ("0".equals(dc.code)) {
                    showToast(TextUtils.isEmpty(dc.msg) ? "评论成功" : dc.msg);
                    etComment.setText("");
                    getComments("");
                } else if ((Configs.WANT_LOGIN_CODE + "").equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                } else {
                    showToast(TextUtils.isEmpty(dc.msg) ? "评论失败" : dc.msg);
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
                // The progress dialog opened before the post is closed here whatever the outcome.
                dismissProgressDialog();
            }
        });
    }

    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mComments.size();
        }

        @Override
        public Object getItem(int position) {
            return mComments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new one is inflated only when no old view is passed in, and all
            // three text fields are set every time so a reused row shows none of its previous
            // comment.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_comment, parent, false);
            }
            CommentListDataClass.CommentInfo comment = mComments.get(position);
            ((TextView) convertView.findViewById(R.id.tv_comment_nickname)).setText(comment.nickname);
            ((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(comment.createTime);
            ((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(comment.content);
            return convertView;
        }
    }
}
