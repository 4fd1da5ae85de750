/*
 * Shows the logged-in user's followed authors in a pull-to-refresh list backed by mAuthors.
 * onResume checks the stored user and calls getMyList(false), which posts mj/myList.html and
 * replaces the list; pulling up calls getMyList(true), which sends the last author's id and
 * appends the page. Unfollow posts mj/unsubscribe.html and removes that author locally on success,
 * and tapping a row opens FamousSpecialColumnActivity with that author. Both requests send the
 * user to login when the server answers with Configs.WANT_LOGIN_CODE.
 */
package com.teltavia.wulong.famous.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.bean.response.AllBackData;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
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
 * 我的关注：用户关注的名家（头像、昵称、分类），可取消关注；点一位进入其专栏。
 */
public class FamousMyConcernedActivity extends BaseActivity {

    private XListView xlv_famous_concerned;
    private ConcernedAdapter mAdapter;
    /**
     * The adapter reads straight from this list, and every change to it is followed by
     * notifyDataSetChanged so the ListView's count stays in step.
     */
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mAuthors = new ArrayList<RecommendDataClass.RecommendDataListInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_famous_my_concerned);
        ((TextView) findViewById(R.id.tv_top_title)).setText("我的关注");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        xlv_famous_concerned = (XListView) findViewById(R.id.xlv_famous_concerned);
        mAdapter = new ConcernedAdapter();
        xlv_famous_concerned.setAdapter(mAdapter);
        xlv_famous_concerned.setPullRefreshEnable(true);
        xlv_famous_concerned.setPullLoadEnable(true);
        // The footer starts hidden, and onFinished hides it again after every request.
        xlv_famous_concerned.mFooterView.hide();
        xlv_famous_concerned.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh asks for the first page and replaces the list once a good reply
                // arrives.
                getMyList(false);
            }

            @Override
            public void onLoadMore() {
                getMyList(true);
            }
        });
    }

    /**
     * Reloads on every return (a column opened from here may have been unfollowed). Without a
     * logged-in user nothing is asked, so coming back from an abandoned login does not loop.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Row 1 is the single local user; a missing row or an empty token counts as logged out.
        UserClass user = new UserDao(mContext).queryForId(1);
        if (user != null && !TextUtils.isEmpty(user.getToken())) {
            getMyList(false);
        } else {
            // Logged out: clear any authors shown in an earlier session instead of keeping them on
            // screen.
            mAuthors.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 我关注的名家；isAdd true 时接在最后一位之后。
     */
    private void getMyList(final boolean isAdd) {
        RequestParams params = userParams("mj/myList.html");
        // Paging is by cursor. With isAdd set and authors [a, b, c] shown, lastId is c.id. A
        // refresh, or a load-more on an empty list, sends an empty lastId, which asks for the
        // first page.
        params.addBodyParameter("lastId", isAdd && mAuthors.size() > 0 ? mAuthors.get(mAuthors.size() - 1).id : "");
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                RecommendDataClass dc = new RecommendDataClass();
                dc.getDataClassFromStr(result);
                // DataClass keeps code as a String, so the numeric login code is turned into text
                // before comparing.
                if (String.valueOf(Configs.WANT_LOGIN_CODE).equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                    return;
                }
                // Any other failure keeps the current list untouched and only shows the server's
                // message, if it sent one.
                if (!"0".equals(dc.code) || dc.data == null) {
                    if (!TextUtils.isEmpty(dc.msg)) {
                        showToast(dc.msg);
                    }
                    return;
                }
                // Clearing only after a good reply keeps the old authors visible when a refresh
                // fails.
                if (!isAdd) {
                    mAuthors.clear();
                }
                // An empty page leaves a refreshed list empty without a message; during load-more
                // it means the end was reached.
                if (dc.data.dataList != null && dc.data.dataList.size() > 0) {
                    mAuthors.addAll(dc.data.dataList);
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

            // Runs after success, error or cancel alike, so the refresh and load-more indicators
            // are reset in every case.
            @Override
            public void onFinished() {
                xlv_famous_concerned.stopLoadMore();
                xlv_famous_concerned.stopRefresh();
                xlv_famous_concerned.mFooterView.hide();
            }
        });
    }

    /**
     * 取消关注，成功后从列表去掉
     */
    private void unsubscribe(final RecommendDataClass.RecommendDataListInfo info) {
        RequestParams params = userParams("mj/unsubscribe.html");
        params.addBodyParameter("mjid", info.id);
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // This reply is parsed with Gson into AllBackData, whose code is numeric and
                    // whose text is in message, unlike the String code and msg of DataClass.
                    AllBackData back = new Gson().fromJson(result, AllBackData.class);
                    if (back.code == Configs.WANT_LOGIN_CODE) {
                        Configs.gotoLogin(mContext);
                        return;
                    }
                    // The server message is shown for success and failure alike.
                    BaseTools.getInstance().showToast(mContext, back.message);
                    if (back.code == 0) {
                        // Removes the very instance bound to the tapped row, so the list drops it
                        // without another request.
                        mAuthors.remove(info);
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A malformed reply lands here, and so does an empty one, because Gson returns
                    // null for empty input and reading back.code then throws; either way a
                    // parse-error toast is shown.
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

    private class ConcernedAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mAuthors.size();
        }

        @Override
        public Object getItem(int position) {
            return mAuthors.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since the items carry no numeric id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so both click listeners are set again on every call; this binds
            // them to the author at this position rather than to a previously shown one.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_famous_concerned, parent, false);
            }
            final RecommendDataClass.RecommendDataListInfo info = mAuthors.get(position);
            ImageLoader.getInstance().displayImage(info.avatar, (ImageView) convertView.findViewById(R.id.iv_avatar),
                    Options.getListOptionsHeadPic());
            ((TextView) convertView.findViewById(R.id.tv_nickname)).setText(info.nickname);
            ((TextView) convertView.findViewById(R.id.tv_category)).setText(info.categoryName);
            convertView.findViewById(R.id.tv_unfollow).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unsubscribe(info);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入个人专栏
                    Intent intent = new Intent(mContext, FamousSpecialColumnActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole author object goes in as a Serializable extra under
                    // "recommendData", the key the column screen has to read.
                    bundle.putSerializable("recommendData", info);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
