/*
 * Shows one author's column: a header with avatar, nickname, category and a follow button, above a
 * paged list of that author's articles. onCreate takes the author from the "recommendData" extra,
 * or only an id from the "id" extra. Every request goes through the overridden userParams, which
 * adds that id as "mjid". Each successful article reply replaces the author and redraws the
 * header. The follow button sends the login screen to a user with no token; otherwise it calls
 * subscribe with the opposite of the current flag, and on success only the local flag is flipped.
 */
package com.teltavia.wulong.famous.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.bean.response.AllBackData;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.MJArticlesDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.famous.adapter.FamousListAdapter;
import com.teltavia.wulong.famous.dataclass.MJListItem;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.Options;
import com.teltavia.wulong.view.XListView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 名家专栏：一位作者（extra recommendData，或 extra id）的头像、昵称、分类、关注按钮和文章列表。
 */
public class FamousSpecialColumnActivity extends BaseActivity {

    /**
     * Author id. It is fixed in onCreate and read by userParams for every request, so it must be
     * set before the first getArticles call.
     */
    private String mjid;
    /**
     * Current author, or null until an intent extra or a reply supplies one. While it is null the
     * follow button does nothing and showAuthor leaves the header untouched.
     */
    private RecommendDataClass.RecommendDataListInfo author;
    private ImageView iv_avatar;
    private TextView tv_nickname;
    private TextView tv_category;
    private TextView tv_focus;
    private XListView xlv_famous_column;
    private FamousListAdapter mFamousListAdapter;
    /**
     * Backing list shared with the adapter and changed in place, so notifyDataSetChanged is enough
     * to redraw. A refresh clears it and load-more appends to it.
     */
    private ArrayList<MJListItem> mListMJ = new ArrayList<MJListItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_special_column);
        ((TextView) findViewById(R.id.tv_top_title)).setText("名家专栏");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_focus = (TextView) findViewById(R.id.tv_focus);
        tv_focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user row with id 1 stands for the current user; a missing row or an empty
                // token counts as logged out.
                UserClass user = new UserDao(mContext).queryForId(1);
                if (user == null || TextUtils.isEmpty(user.getToken())) {
                    //未登陆状态跳到登陆界面
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else if (author != null) {
                    // Only "1" means followed. Example: isSubscribe "1" gives subscribe(false),
                    // which posts mj/unsubscribe.html. "0" or null gives subscribe(true).
                    subscribe(!"1".equals(author.isSubscribe));
                }
            }
        });

        author = (RecommendDataClass.RecommendDataListInfo) getIntent().getSerializableExtra("recommendData");
        // The serialized author wins over the plain id extra, so with both extras the author's own
        // id is used.
        mjid = author != null ? author.id : getIntent().getStringExtra("id");
        // With only an id, the header stays blank until the first article reply brings the author.
        showAuthor();

        xlv_famous_column = (XListView) findViewById(R.id.xlv_famous_column);
        mFamousListAdapter = new FamousListAdapter(this, mListMJ, true, null);
        xlv_famous_column.setAdapter(mFamousListAdapter);
        xlv_famous_column.setPullRefreshEnable(true);
        xlv_famous_column.setPullLoadEnable(true);
        // The footer starts hidden; onFinished hides it again after every request.
        xlv_famous_column.mFooterView.hide();
        xlv_famous_column.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                getArticles(false);
            }

            @Override
            public void onLoadMore() {
                getArticles(true);
            }
        });
        // First page: isAdd false sends an empty lastId.
        getArticles(false);
    }

    private void showAuthor() {
        if (author == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(author.avatar, iv_avatar, Options.getListOptionsHeadPic());
        tv_nickname.setText(author.nickname);
        tv_category.setText(author.categoryName);
        // The label follows the same "1" rule as the click handler, so text and next action agree.
        tv_focus.setText("1".equals(author.isSubscribe) ? "已关注" : "+ 关注");
    }

    @Override
    protected RequestParams userParams(String path) {
        // Base parameters come from BaseActivity; mjid is added here so articles, subscribe and
        // unsubscribe all carry it.
        RequestParams params = super.userParams(path);
        params.addBodyParameter("mjid", mjid);
        return params;
    }

    /**
     * 作者的文章；isAdd true 时接在最后一篇之后。
     */
    private void getArticles(final boolean isAdd) {
        RequestParams params = userParams("mj/articles.html");
        // Cursor paging. Example: with 20 rows, load-more sends the id of row 19. With an empty
        // list, load-more sends "" and gets the first page, which is then appended.
        params.addBodyParameter("lastId", isAdd && mListMJ.size() > 0 ? mListMJ.get(mListMJ.size() - 1).id : "");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MJArticlesDataClass dc = new MJArticlesDataClass();
                dc.getDataClassFromStr(result);
                // Only code "0" with data counts as success. Anything else shows the server
                // message, if there is one, and leaves the list and header unchanged.
                if (!"0".equals(dc.code) || dc.data == null) {
                    if (!TextUtils.isEmpty(dc.msg)) {
                        showToast(dc.msg);
                    }
                    return;
                }
                // The header is rebuilt from every reply, so the follow state also refreshes on
                // each page. A reply without an author sets author to null, the header keeps its
                // old text, and the follow button stops acting.
                author = dc.data.author;
                showAuthor();
                if (!isAdd) {
                    // Clearing happens only after a successful refresh, so a failed refresh keeps
                    // the old rows.
                    mListMJ.clear();
                }
                if (dc.data.dataList != null && dc.data.dataList.size() > 0) {
                    mListMJ.addAll(dc.data.dataList);
                } else if (isAdd) {
                    showToast("没有更多数据");
                }
                mFamousListAdapter.notifyDataSetChanged();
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
                // onFinished runs after both success and error, so both pull indicators are
                // stopped whichever one started the request.
                xlv_famous_column.stopLoadMore();
                xlv_famous_column.stopRefresh();
                xlv_famous_column.mFooterView.hide();
            }
        });
    }

    /**
     * 关注 / 取消关注
     */
    private void subscribe(final boolean on) {
        // Both endpoints receive the same parameters; only the path differs.
        RequestParams params = userParams(on ? "mj/subscribe.html" : "mj/unsubscribe.html");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    AllBackData back = new Gson().fromJson(result, AllBackData.class);
                    // A login-required code sends the user to log in, with no toast and no change
                    // of state.
                    if (back.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(mContext);
                        return;
                    }
                    BaseTools.getInstance().showToast(mContext, back.message);
                    // The flag flips only on code 0, and the header is redrawn from it without
                    // asking the server again.
                    if (back.code == 0) {
                        author.isSubscribe = on ? "1" : "0";
                        showAuthor();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the reply ends up here, including a
                    // null result from Gson when the reply is empty.
                    e.printStackTrace();
                    BaseTools.getInstance().showToast(mContext, "数据解析错误");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                BaseTools.getInstance().showToast(mContext, Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
