/*
 * Builds a horizontal row of recommended-author items inside a header view, and lets the user
 * open, follow or unfollow each author, or ask the server for a new random set. The constructor
 * inflates the header layout and wires the refresh button. setRecommendHomeData then stores the
 * list, the adapter and the mode flags, and calls initControl, which rebuilds every item from the
 * list. The list and adapter passed in are shared with the caller: the refresh reply replaces the
 * list contents in place, and follow replies change an entry's isSubscribe, each then calling
 * notifyDataSetChanged on the adapter. Session id and token come from the user stored under id 1
 * in UserDao.
 */
package com.teltavia.wulong.famous.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.bean.response.AllBackData;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.famous.controller.activity.FamousMyConcernedActivity;
import com.teltavia.wulong.famous.controller.activity.FamousSpecialColumnActivity;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.view.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 推荐头部布局（含换一换刷新）
 */
public class RecommendHomeView extends LinearLayout implements View.OnClickListener{

    /**
     * Held by reference from the caller. Refresh replies clear and refill it and follow replies
     * edit its entries, so initControl, the click handlers and both callbacks all read the same
     * object.
     */
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
    private Context mContext;
    private int screenWidth;
    /**
     * isHidden, isLogin and isLoginedAddRecommend are unboxed in initControl, so
     * setRecommendHomeData must be given non-null values for all three.
     */
    private Boolean isHidden;
    private Boolean isLogin;
    private Boolean isLoginedAddRecommend;
    /**
     * Adapter to notify after a successful refresh or follow change. It may be null, and the
     * callbacks check for that before using it.
     */
    private BaseAdapter mRefreshAdapter;
    /**
     * Root of the inflated header layout. All child views are looked up from it, and initView adds
     * it to this layout.
     */
    private View mRecommendHomeView;
    private LinearLayout famous_author;
    private LinearLayout famous_ll_hiddenhead_scroll,famous_home_change;
    private View viewmjLine,viewheaddivision;
    private RelativeLayout rl_head;//刷新头
    private UserClass user;
    /**
     * Cached credentials filled by getSessionIdAndToken. When no user row exists they keep the
     * values they already held, which start as empty strings.
     */
    private String sessionId = "";
    private String token = "";

    /**
     * mContext is set before initView because initView inflates with it.
     */
    public RecommendHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * initControl also sets rl_head visibility from isHidden, so a call here lasts only until the
     * next setRecommendHomeData.
     */
    public void setRlHeadVisible() {
        rl_head.setVisibility(View.VISIBLE);
    }

    public void setRlHeadGone() {
        rl_head.setVisibility(View.GONE);
    }

    /**
     * Stores every input and rebuilds the item row at once. Call it again to redraw with new data
     * or flags, because the refresh callback only notifies the adapter.
     */
    public void setRecommendHomeData(Context context, int screenWidth, ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass,
                                     BaseAdapter mRefreshAdapter, Boolean isHidden, Boolean isLogin, Boolean isLoginedAddRecommend) {
        this.mContext = context;
        this.screenWidth = screenWidth;
        this.mRecommendDataClass = mRecommendDataClass;
        this.mRefreshAdapter = mRefreshAdapter;
        this.isHidden = isHidden;
        this.isLogin = isLogin;
        this.isLoginedAddRecommend = isLoginedAddRecommend;

        initControl();
    }

    /**
     * Works out how many slots to show, removes all existing items, then inflates one item per
     * slot. In hidden mode, one extra slot is appended when the stored user has is_login 1, the
     * list is non-empty and isLoginedAddRecommend is false. With 5 entries, size becomes 6 and
     * index 5 is the 我的关注 item, which opens the followed list. Otherwise size is the list size, or
     * 0 for a null list.
     */
    private void initControl() {
        View headItem;//每个item
        int size = 0;
        //未登陆状态默认推荐，登陆状态默认我的关注，登陆为1的时候，到动态增加我已关注板块
        if (isHidden) {
            // Hidden mode hides both divider views and rl_head; the other mode shows all three.
            viewmjLine.setVisibility(View.GONE);
            viewheaddivision.setVisibility(View.GONE);
            rl_head.setVisibility(View.GONE);
            // The login state here comes from is_login on the stored user row with id 1; the
            // isLogin argument is not read in this check.
            UserClass loginUser = new UserDao(mContext).queryForId(1);
            if (loginUser != null && loginUser.is_login == 1 && mRecommendDataClass != null
                    && mRecommendDataClass.size() > 0 && !isLoginedAddRecommend) {
                size = mRecommendDataClass.size() + 1;
            } else {
                size = mRecommendDataClass == null ? 0 : mRecommendDataClass.size();
            }

        } else {
            viewmjLine.setVisibility(View.VISIBLE);
            viewheaddivision.setVisibility(View.VISIBLE);
            rl_head.setVisibility(View.VISIBLE);
            if (mRecommendDataClass != null) {
                if (mRecommendDataClass.size() > 0) {
                    size = mRecommendDataClass.size();
                }
            }
        }
        //取到head的LinearLayout
        famous_ll_hiddenhead_scroll = (LinearLayout) mRecommendHomeView.findViewById(R.id.famous_ll_hiddenhead_scroll);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) famous_ll_hiddenhead_scroll.getLayoutParams();

        //设置各头部item
        famous_ll_hiddenhead_scroll.removeAllViews();
        // For a null or empty list nothing is added, so the row is left empty after
        // removeAllViews.
        if (mRecommendDataClass != null && mRecommendDataClass.size() > 0) {//不为空
            for (int i = 0; i < size; i++) {
                TextView author_name, famous_hidden_tag;
                final CircleImageView author_icon;
                final ImageView famous_hidden_focus, famous_hidden_focused;
                // Index captured by the listeners. It is read against the shared list when a click
                // happens, so after a refresh it refers to whatever entry then sits at that
                // position.
                final int finalI = i;
                headItem = LayoutInflater.from(mContext).inflate(R.layout.famous_item_home_hiddendead_activity, null);
                headItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Indices past the end of the list belong to the extra 我的关注 slot. A real
                        // entry is passed to the column screen as a Serializable extra under the
                        // key recommendData.
                        if (finalI < mRecommendDataClass.size()) {
                            //点击进入具体的个人专栏
                            Intent intent = new Intent(mContext, FamousSpecialColumnActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("recommendData", (Serializable) mRecommendDataClass.get(finalI));
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        } else { //我的关注
                            Intent intent = new Intent(mContext, FamousMyConcernedActivity.class);
                            mContext.startActivity(intent);
                        }
                    }
                });

                famous_author = (LinearLayout) headItem.findViewById(R.id.famous_author);
                LayoutParams familyparam = (LayoutParams) famous_author.getLayoutParams();
                // Each item takes a quarter of the screen width, so four fit across at once. With
                // screenWidth 1080, each item is 270 px wide.
                familyparam.width = screenWidth / 4;
                famous_author.setLayoutParams(familyparam);
                author_name = (TextView) headItem.findViewById(R.id.author_name);
                famous_hidden_tag = (TextView) headItem.findViewById(R.id.famous_hidden_tag);
                author_icon = (CircleImageView) headItem.findViewById(R.id.author_icon);
                famous_hidden_focus = (ImageView) headItem.findViewById(R.id.famous_hidden_focus);
                famous_hidden_focused = (ImageView) headItem.findViewById(R.id.famous_hidden_focused);
                famous_hidden_focus.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Credentials are re-read on every tap, so a login made after the row was
                        // built is picked up. An empty token sends the user to LoginActivity and
                        // no request is sent.
                        getSessionIdAndToken();
                        if (TextUtils.isEmpty(token)) {
                            //未登陆状态跳到登陆界面
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        } else {
                            getsubscribeData(finalI, mRecommendDataClass,famous_hidden_focus,famous_hidden_focused);
                        }
                    }
                });
                famous_hidden_focused.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unfollow sends its request without a token check; the reply code decides
                        // whether the buttons change.
                        getunsubscribeData(finalI, mRecommendDataClass,famous_hidden_focus,famous_hidden_focused);
                    }
                });
                //控制推荐隐藏问题


                if (isLogin && (!isLoginedAddRecommend)) {
                    // In logged-in mode without added recommendations, both follow buttons are
                    // hidden. Otherwise exactly one of them shows, chosen by whether isSubscribe
                    // is the string 1.
                    famous_hidden_focus.setVisibility(View.GONE);
                    famous_hidden_focused.setVisibility(View.GONE);
                } else {
                    // A null or empty isSubscribe counts as not followed.
                    if (!TextUtils.isEmpty(mRecommendDataClass.get(i).isSubscribe) && mRecommendDataClass.get(i).isSubscribe.equals("1")) {//已关注
                        famous_hidden_focus.setVisibility(View.GONE);
                        famous_hidden_focused.setVisibility(View.VISIBLE);
                    } else {// 未关注
                        famous_hidden_focus.setVisibility(View.VISIBLE);
                        famous_hidden_focused.setVisibility(View.GONE);
                    }
                }

                //显示方式
                if (isLogin && (!isLoginedAddRecommend)) {//我已经关注页
                    // In this mode the extra slot, when there is one, is labelled "我的关注" and
                    // shows no category tag.
                    if (i >= mRecommendDataClass.size()) {//特殊处理最后一个
                        famous_hidden_tag.setVisibility(View.GONE);
                        author_name.setText("我的关注");
                    } else {
                        famous_hidden_tag.setText(mRecommendDataClass.get(i).categoryName);
                        author_name.setText(mRecommendDataClass.get(i).nickname);
                    }
                } else {//推荐页
                    famous_hidden_tag.setText(mRecommendDataClass.get(i).categoryName);
                    author_name.setText(mRecommendDataClass.get(i).nickname);
                }


                // An avatar load is started only for real entries with a non-empty URL. The extra
                // slot and entries without an avatar get no load call.
                if(i < mRecommendDataClass.size() && !TextUtils.isEmpty(mRecommendDataClass.get(i).avatar)){
                    ImageLoader.getInstance().displayImage(mRecommendDataClass.get(i).avatar, author_icon, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_head, author_icon);
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            // A load that completes without a bitmap also falls back to the
                            // default icon.
                            if (bitmap == null) {
                                ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_head, author_icon);
                            } else {
                                author_icon.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }

                if(i < mRecommendDataClass.size()){
                    //identify big V;
                    ImageView iv_BigV = (ImageView) headItem.findViewById(R.id.iv_BigV);
                    // A type of "2" shows the big-V badge; any other or empty type hides it.
                    if(!TextUtils.isEmpty(mRecommendDataClass.get(i).type) && mRecommendDataClass.get(i).type.equals("2")){
                        iv_BigV.setVisibility(VISIBLE);
                    }else{
                        iv_BigV.setVisibility(GONE);
                    }
                }

                //将生成的添加进布局
                famous_ll_hiddenhead_scroll.addView(headItem);
            }
        }
    }

    /**
     * Reads the user row with id 1 and copies its session id and token into the fields, turning
     * null values into empty strings. If the row is missing, or the DAO throws, the method returns
     * early, so values from an earlier call can remain.
     */
    private void getSessionIdAndToken() {
        try {
            UserDao userDao = new UserDao(mContext);
            user = userDao.queryForId(1);
            if (user == null) {
                return;
            }

            if (user.getSessionId() == null) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }

            if (user.getToken() == null) {
                token = "";
            } else {
                token = user.getToken();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the header with a null parent, so the root's layout params from the XML are not
     * applied. It then wires the 换一换 button and loads credentials before adding the header as a
     * child.
     */
    private void initView() {
        mRecommendHomeView = LayoutInflater.from(mContext).inflate(R.layout.famous_layout_recommendhome_view,null);
        viewmjLine = mRecommendHomeView.findViewById(R.id.viewmjLine);
        viewheaddivision = mRecommendHomeView.findViewById(R.id.viewheaddivision);
        famous_home_change = (LinearLayout) mRecommendHomeView.findViewById(R.id.famous_home_change);//刷新按钮
        rl_head = (RelativeLayout) mRecommendHomeView.findViewById(R.id.rl_head);

        famous_home_change.setOnClickListener(this);
        getSessionIdAndToken();
        addView(mRecommendHomeView);
    }

    @Override
    public void onClick(View v) {
        // Only the 换一换 button registers this listener. It refreshes with the adapter stored by
        // setRecommendHomeData, which is still null if that method has not been called.
        switch (v.getId()) {
            case R.id.famous_home_change://换一换 请求服务器
                getRandomFromBackstage(mRefreshAdapter);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新推荐头部列表
     */
    private void getRandomFromBackstage(BaseAdapter adapter) {
        //刷新接口--首页
        getSessionIdAndToken();
        // Credentials are refreshed first so the request carries the current session. appId,
        // sessionId, token and v are sent as POST body fields.
        RequestParams params = new RequestParams(Net.URL + "mj/random.html"); //random.html是首页接口地址
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId); //默认session
        params.addBodyParameter("token", token); //默认tocken
        params.addBodyParameter("v", "1");
        // The HTTPS helper returns the params object to send, so its result is reassigned before
        // posting.
        params = HttpsUtils.setXtuilsHttps(params);
        // The post runs asynchronously, and its reply arrives in CallRandomCallBack.
        x.http().post(params, new CallRandomCallBack(adapter));

    }


    /**
     * Handles the random-list reply. It keeps its own reference to the adapter given when the
     * request was made.
     */
    private class CallRandomCallBack implements Callback.ProgressCallback<String> {

        private BaseAdapter mRefreshAdapter;

        public CallRandomCallBack(BaseAdapter adapter) {
            this.mRefreshAdapter = adapter;
        }

        @Override
        public void onSuccess(String result) {
            // The list is replaced only when the response has entries; otherwise it and the
            // adapter are left as they were. This is the same list object passed to
            // setRecommendHomeData, so the caller sees the change.
            RecommendDataClass recommendDataClass = new RecommendDataClass();
            // getDataClassFromStr fills the new object from the raw reply. Missing data or an
            // empty dataList counts as no update.
            recommendDataClass.getDataClassFromStr(result);
            if (null != recommendDataClass && null != recommendDataClass.data
                    && null != recommendDataClass.data.dataList
                    && recommendDataClass.data.dataList.size() > 0) {
                mRecommendDataClass.clear();
                mRecommendDataClass.addAll(recommendDataClass.data.dataList);
                if (null != mRefreshAdapter) {
                    mRefreshAdapter.notifyDataSetChanged(); //刷新最新数据
                }
            }
        }

        /**
         * Errors, cancellation and progress are ignored, so a failed refresh leaves the current
         * items as they are, with no message shown.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }
    //关注和取消关注

    /**
     * 关注
     */
    private void getsubscribeData(int i, ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass,ImageView imgfocus, ImageView imgfocused) {
        // Follows the entry at index i. Credentials come straight from the user row with id 1, not
        // from the cached fields, and are empty strings when no row exists. The entry id is sent
        // as mjid.
        RequestParams params = new RequestParams(Net.URL + "mj/subscribe.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao userDao = new UserDao(mContext);
        UserClass user = userDao.queryForId(1);
        params.addBodyParameter("v", "1");
        if (user == null) {
            String sessionId = "";
            String token = "";
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
        } else {
            String sessionId = user.getSessionId();
            String token = user.getToken();
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
        }
        params.addBodyParameter("mjid", mRecommendDataClass.get(i).id);
        params = HttpsUtils.setXtuilsHttps(params);
        // Type 1 tells CallBack to switch the item to the followed state on success.
        x.http().post(params, new CallBack(false, 1, mRecommendDataClass, i, mRefreshAdapter,imgfocus, imgfocused));
    }

    /**
     * 取消关注
     */
    private void getunsubscribeData(int i, ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass,
                                    ImageView imgfocus, ImageView imgfocused) {
        // Same request shape as getsubscribeData but sent to the unsubscribe endpoint. Type 2
        // makes CallBack bring back the follow button.
        RequestParams params = new RequestParams(Net.URL + "mj/unsubscribe.html");
        params.addBodyParameter("appId", Configs.appId);
        UserDao userDao = new UserDao(mContext);
        UserClass user = userDao.queryForId(1);
        params.addBodyParameter("v", "1");
        if (user == null) {
            String sessionId = "";
            String token = "";
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
        } else {
            String sessionId = user.getSessionId();
            String token = user.getToken();
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("token", token);
        }
        params.addBodyParameter("mjid", mRecommendDataClass.get(i).id);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(false, 2, mRecommendDataClass, i, mRefreshAdapter,imgfocus, imgfocused));
    }

    /**
     * 关注/取消关注回调，type 1 为关注，其余为取消关注
     */
    public class CallBack implements Callback.ProgressCallback<String> {
        private boolean isAdd;
        /**
         * 1 means follow; any other value is handled as unfollow.
         */
        private final int type;
        private BaseAdapter mRefreshAdapter;
        /**
         * Index into the shared list. The entry is looked up when the reply arrives, not when the
         * request was sent.
         */
        private int position;
        private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
        /**
         * The two buttons of the tapped item. They are toggled directly, so the change shows
         * without rebuilding the row.
         */
        private ImageView imgfocus;
        private ImageView imgfocused;

        public CallBack(boolean isAdd, int type, ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass,
                        int position, BaseAdapter adapter,ImageView imgfocus, ImageView imgfocused) {
            this.isAdd = isAdd;
            this.type = type;
            this.position = position;
            this.mRefreshAdapter = adapter;
            this.imgfocus = imgfocus;
            this.imgfocused = imgfocused;
            this.mRecommendDataClass = mRecommendDataClass;
        }

        @Override
        public void onSuccess(String result) {
            // A reply that cannot be parsed is printed and ignored, the same as a non-zero code.
            try {
                Gson gson = new Gson();
                // A reply reporting failure leaves the buttons and isSubscribe as they were.
                if (gson.fromJson(result, AllBackData.class).code != 0) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // On success the visible buttons and the entry's isSubscribe are updated together, so
            // a later initControl draws the same state.
            if (type == 1) {
                imgfocus.setVisibility(View.GONE);
                imgfocused.setVisibility(View.VISIBLE);
                mRecommendDataClass.get(position).isSubscribe = "1";
            } else {
                imgfocus.setVisibility(View.VISIBLE);
                imgfocused.setVisibility(View.GONE);
                mRecommendDataClass.get(position).isSubscribe = "0";
            }

            if (null != mRefreshAdapter) {
                mRefreshAdapter.notifyDataSetChanged(); //刷新最新数据
            }
        }

        /**
         * Failures, cancellation and progress are ignored, leaving the buttons and isSubscribe as
         * they were.
         */
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }
}
