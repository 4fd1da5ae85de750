/*
 * Bottom bar of a detail page that switches between a button row (write, list, praise, collect)
 * and an input row holding a draft comment with an optional picture. setData binds the item, the
 * host, the top bar and the page. Each network action re-reads sessionId and token from the first
 * user row, then posts a form built by newParams to Net.URL. A reply code "0" updates the item,
 * the labels and the top bar or page. isPraised and isCollected hold the current state and can be
 * replaced by setBusinessDetail. showPraiseAndCollect redraws both labels from them.
 */
package com.teltavia.wulong.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.CollectedDataClass;
import com.teltavia.wulong.dataclass.DataClass;
import com.teltavia.wulong.dataclass.DoPraiseDataClass;
import com.teltavia.wulong.dataclass.InfomationDetailDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.PushToControllerDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.CommentInterface;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.webview.model.BottomBarConfig;
import com.teltavia.wulong.webview.view.CommonWebView;
import com.teltavia.wulong.util.Base64Code;
import com.teltavia.wulong.util.SPreferencesmyy;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;


import java.io.File;


/**
 * 详情页底部栏：写评论（可带一张图库或拍照的图片）、评论列表、点赞、收藏。
 * The host page picks the picture through CommentInterface and hands every activity result to
 * onActivityResult; the web page (when there is one) hears of comments, praise and collect
 * through CommonWebView.callBackJs.
 */
public class CommentBottomView extends LinearLayout implements View.OnClickListener {

    /** 图库选图的请求码（ReadLocalImageActivity，结果的 getData() 是图片 Uri） */
    private static final int CHOOSEPICTURE = 1008;
    /** 拍照的请求码，图片写在 mCamerPath */
    private static final int TAKE_PICTURE = 0;
    /** 登录的请求码 */
    private static final int LOGIN_REQUEST = 10000;

    /** 拍照输出的文件路径，由宿主在拍照前写入 */
    public String mCamerPath;

    /**
     * Also cast to Activity for login, finish and the isHideComment extra, so those paths act only
     * when the view lives in an Activity.
     */
    private Context mContext;
    private LinearLayout llInput;
    private LinearLayout llBar;
    private EditText etComment;
    private ImageView ivPicture;
    private TextView tvWrite;
    private TextView tvList;
    private TextView tvZan;
    private TextView tvCollect;

    /**
     * The bound item. All three actions return early while it is null, and successful praise and
     * comment calls update its counts in place, so any holder of the same object sees them.
     */
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private CommentInterface mCommentInterface;
    /**
     * Both may be null; every use of mTopBar and mWebView is guarded.
     */
    private CommonTopBar mTopBar;
    private CommonWebView mWebView;
    /**
     * Empty until read, and refreshed before each request. An empty token stops only a comment
     * from being sent; praise and collect still post with it.
     */
    private String sessionId = "";
    private String token = "";
    private boolean isPraised = false;
    private boolean isCollected = false;
    /**
     * Picture attached to the draft, or null. setPicture sets it, and clearComment drops it after
     * a successful send.
     */
    private Uri mPictureUri;

    public CommentBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setOrientation(VERTICAL);
        // attachToRoot is true, so the layout's views become children of this vertical
        // LinearLayout, and the findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.commentbottomview, this, true);
        llInput = (LinearLayout) findViewById(R.id.commentbottomview_input);
        llBar = (LinearLayout) findViewById(R.id.commentbottomview_bar);
        etComment = (EditText) findViewById(R.id.commentbottomview_edit);
        ivPicture = (ImageView) findViewById(R.id.commentbottomview_picture);
        tvWrite = (TextView) findViewById(R.id.commentbottomview_write);
        tvList = (TextView) findViewById(R.id.commentbottomview_list);
        tvZan = (TextView) findViewById(R.id.commentbottomview_zan);
        tvCollect = (TextView) findViewById(R.id.commentbottomview_collect);
        tvWrite.setOnClickListener(this);
        tvList.setOnClickListener(this);
        tvZan.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        findViewById(R.id.commentbottomview_gallery).setOnClickListener(this);
        findViewById(R.id.commentbottomview_camera).setOnClickListener(this);
        findViewById(R.id.commentbottomview_cancel).setOnClickListener(this);
        findViewById(R.id.commentbottomview_send).setOnClickListener(this);
        // With no item bound yet, the labels start with a count of 0 and the unselected look.
        showPraiseAndCollect();
    }

    /**
     * @param info             the item the bar belongs to
     * @param commentInterface the host that picks pictures
     * @param topBar           the page's top bar (or null); it learns the collect state
     * @param webView          the page (or null); without one there is no comment list button
     */
    public void setData(NewListItemDataClass.NewListInfo info, CommentInterface commentInterface,
                        CommonTopBar topBar, CommonWebView webView) {
        mNewListInfo = info;
        mCommentInterface = commentInterface;
        mTopBar = topBar;
        // Runs before the isHideComment check, so hideBottomComment(true) has the last word on the
        // list button and is not undone here.
        setDataWebView(webView);
        getSessionIdAndToken();
        // With a null info the previous isPraised value is kept and the count shows as 0.
        if (info != null) {
            isPraised = "1".equals(info.isPraised);
        }
        // isCollected is not read from the item. It keeps its value, false at first, until
        // setBusinessDetail or a collect reply changes it.
        showPraiseAndCollect();
        // A list row may open the page with comments turned off.
        if (mContext instanceof Activity && ((Activity) mContext).getIntent() != null
                && ((Activity) mContext).getIntent().getBooleanExtra("isHideComment", false)) {
            hideBottomComment(true);
        }
    }

    public void setDataWebView(CommonWebView webView) {
        mWebView = webView;
        // The list button shows exactly when a page is bound. A later call can undo a hide done by
        // hideBottomComment or setBottomBarConfig.
        tvList.setVisibility(webView == null ? View.GONE : View.VISIBLE);
    }

    /** 读取当前的 sessionId 和 token（用户表第 1 行） */
    public void getSessionIdAndToken() {
        // A missing row or null columns become empty strings, and sendComment treats an empty
        // token as logged out.
        UserClass uc = new UserDao(mContext).queryForId(1);
        sessionId = uc == null || uc.getSessionId() == null ? "" : uc.getSessionId();
        token = uc == null || uc.getToken() == null ? "" : uc.getToken();
    }

    /**
     * These hide methods take a boxed Boolean, so a null argument throws when unboxed.
     */
    public void hideBottomZan(Boolean hide) {
        tvZan.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void hideBottomCollect(Boolean hide) {
        tvCollect.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void hideBottomComment(Boolean hide) {
        // INVISIBLE keeps the write button's space in the row, while the list button is removed
        // entirely.
        tvWrite.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
        if (hide) {
            tvList.setVisibility(View.GONE);
            hideInput();
        } else {
            // Unhiding restores the list button only when a page is bound.
            tvList.setVisibility(mWebView == null ? View.GONE : View.VISIBLE);
        }
    }

    /** 页面的底部栏配置："0" 隐藏，"1" 显示 */
    public void setBottomBarConfig(BottomBarConfig bottomBarConfig) {
        if (bottomBarConfig == null) {
            return;
        }
        // Only "0" and "1" after trimming act; null or any other value leaves visibility as it is.
        // For example, " 1 " shows the bar and "" changes nothing.
        if ("0".equals(trim(bottomBarConfig.getIsShowBottom()))) {
            setVisibility(View.GONE);
        } else if ("1".equals(trim(bottomBarConfig.getIsShowBottom()))) {
            setVisibility(View.VISIBLE);
        }
        if ("0".equals(trim(bottomBarConfig.getCallBack_replyList()))) {
            tvList.setVisibility(View.GONE);
        } else if ("1".equals(trim(bottomBarConfig.getCallBack_replyList()))) {
            tvList.setVisibility(View.VISIBLE);
        }
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    /** 页面请求打开评论输入（showNativeView openCommentPage），来自 JS 线程 */
    public void callbackReplyComment(PushToControllerDataClass ptcdc) {
        // post() runs the change on the UI thread because this call arrives from the JS thread.
        // ptcdc is not used.
        post(new Runnable() {
            @Override
            public void run() {
                showInput();
            }
        });
    }

    /** getBusinessDetail.html 的返回：赞数、是否已赞、是否已收藏 */
    public void setBusinessDetail(String json) {
        InfomationDetailDataClass dc = new InfomationDetailDataClass();
        dc.getDataClassFromStr(json);
        // When the parsed data is null, no state or label changes.
        if (dc.data != null) {
            isPraised = dc.data.isPraised;
            isCollected = dc.data.isCollected;
            if (mNewListInfo != null) {
                // Stored on the item so that showPraiseAndCollect, which reads priseCount from it,
                // shows the server's count.
                mNewListInfo.setPriseCount(dc.data.praiseCount);
            }
            showPraiseAndCollect();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled before the resultCode check, so credentials are re-read even after a cancelled
        // login. The comment is not resent; the user taps send again.
        if (requestCode == LOGIN_REQUEST) {
            getSessionIdAndToken();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A gallery result needs a data Uri. A camera result needs mCamerPath set and the file
        // present there. Either way, setPicture also reopens the input.
        if (requestCode == CHOOSEPICTURE && data != null && data.getData() != null) {
            setPicture(data.getData());
        } else if (requestCode == TAKE_PICTURE && !TextUtils.isEmpty(mCamerPath) && new File(mCamerPath).exists()) {
            setPicture(Uri.fromFile(new File(mCamerPath)));
        }
    }

    /** 返回键：先收起评论输入，再返回时关闭页面 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Other keys return false and are left to normal handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        // Back first closes an open input. With the input closed, it finishes the hosting
        // Activity. Both cases consume the key.
        if (llInput.getVisibility() == View.VISIBLE) {
            hideInput();
        } else if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.commentbottomview_write) {
            showInput();
        } else if (id == R.id.commentbottomview_list) {
            if (mWebView != null) {
                // Tells the page, with code 2, that the list button was tapped; nothing happens
                // without a page.
                mWebView.callBackJs(2, "", "");
            }
        } else if (id == R.id.commentbottomview_zan) {
            doPraise();
        } else if (id == R.id.commentbottomview_collect) {
            collect();
        } else if (id == R.id.commentbottomview_gallery) {
            // Without a host bound through setData, the gallery and camera buttons do nothing.
            if (mCommentInterface != null) {
                mCommentInterface.goToCommentGallery();
            }
        } else if (id == R.id.commentbottomview_camera) {
            if (mCommentInterface != null) {
                mCommentInterface.takePhoto();
            }
        } else if (id == R.id.commentbottomview_cancel) {
            hideInput();
        } else if (id == R.id.commentbottomview_send) {
            sendComment();
        }
    }

    private void showInput() {
        llBar.setVisibility(View.GONE);
        llInput.setVisibility(View.VISIBLE);
        // Focus comes before showSoftInput because the keyboard attaches to the focused editor.
        etComment.requestFocus();
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        }
        // The text and picture stay, so reopening the input shows the same draft; only
        // clearComment discards it.
        llInput.setVisibility(View.GONE);
        llBar.setVisibility(View.VISIBLE);
    }

    private void setPicture(Uri uri) {
        // A new picture replaces any earlier one; only one is sent per comment.
        mPictureUri = uri;
        ivPicture.setImageURI(uri);
        ivPicture.setVisibility(View.VISIBLE);
        showInput();
    }

    private void clearComment() {
        etComment.setText("");
        mPictureUri = null;
        ivPicture.setImageDrawable(null);
        ivPicture.setVisibility(View.GONE);
    }

    private void showPraiseAndCollect() {
        // A null or empty count shows as "0"; it is passed as the format argument of the label
        // string.
        String count = mNewListInfo == null || TextUtils.isEmpty(mNewListInfo.priseCount) ? "0" : mNewListInfo.priseCount;
        tvZan.setText(mContext.getString(isPraised ? R.string.commentbottomview_zan_done
                : R.string.commentbottomview_zan, count));
        tvZan.setTextColor(getResources().getColor(isPraised ? R.color.commentbottomview_selected
                : R.color.views_text_dark));
        tvCollect.setText(isCollected ? R.string.commentbottomview_collect_done : R.string.commentbottomview_collect);
        tvCollect.setTextColor(getResources().getColor(isCollected ? R.color.commentbottomview_selected
                : R.color.views_text_dark));
    }

    /** 图片内容的 Base64，读不到时为空串 */
    private String readPictureBase64() {
        // Encoded at send time; with no picture the "pic" field is sent as an empty string.
        return mPictureUri == null ? "" : Base64Code.encodeImageToBase64String(mContext, mPictureUri);
    }

    private void sendComment() {
        if (mNewListInfo == null) {
            return;
        }
        String content = etComment.getText().toString().trim();
        // A picture alone is enough; text may be empty only when a picture is attached.
        if (TextUtils.isEmpty(content) && mPictureUri == null) {
            Toast.makeText(mContext, "请输入评论内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Re-read here so that a login finished since setData is seen.
        getSessionIdAndToken();
        if (TextUtils.isEmpty(token)) {
            // Comments need a logged-in user; the login result comes back as LOGIN_REQUEST.
            if (mContext instanceof Activity) {
                ((Activity) mContext).startActivityForResult(new Intent(mContext, LoginActivity.class), LOGIN_REQUEST);
            }
            return;
        }
        RequestParams params = newParams("comment/add.html");
        // Items that Configs.isAdver accepts are commented on under their information id; all
        // others use their own id.
        params.addBodyParameter("sourceId", Configs.isAdver(mNewListInfo) ? mNewListInfo.getInformationId() : mNewListInfo.getId());
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        params.addBodyParameter("content", content);
        params.addBodyParameter("pic", readPictureBase64());
        x.http().post(HttpsUtils.setXtuilsHttps(params), new BarCallBack() {
            @Override
            public void onSuccess(String result) {
                DataClass dc = new DataClass();
                dc.getDataClassFromStr(result);
                if ("0".equals(dc.code)) {
                    Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
                    // The list row shows the new count when the user goes back (NewListFragement.onResume).
                    mNewListInfo.setReplyCount(plusOne(mNewListInfo.replyCount));
                    // plusOne turns "5" into "6", or gives "1" when replyCount is null or not a
                    // number. The new count is also stored in shared preferences.
                    SPreferencesmyy.setData(mContext, "listdatatypecount", mNewListInfo.replyCount);
                    clearComment();
                    hideInput();
                    if (mWebView != null) {
                        // Code 1 with "1" tells the page a comment was added.
                        mWebView.callBackJs(1, "1", "");
                    }
                } else if ((Configs.WANT_LOGIN_CODE + "").equals(dc.code)) {
                    // Compared as a string because code is a string. This branch casts mContext,
                    // so it requires an Activity.
                    Configs.gotoLogin((Activity) mContext);
                } else {
                    showFailure(dc.msg, "评论失败");
                }
            }
        });
    }

    /**
     * The request does not depend on isPraised. The same post goes out every time, and every
     * success marks the item praised and adds one to its count.
     */
    private void doPraise() {
        if (mNewListInfo == null) {
            return;
        }
        getSessionIdAndToken();
        RequestParams params = newParams("/doPraise.html");
        // A null author id is sent as an empty string.
        params.addBodyParameter("userId", mNewListInfo.userId == null ? "" : mNewListInfo.userId);
        params.addBodyParameter("title", mNewListInfo.getTitle());
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId", mNewListInfo.getInformationId());
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        x.http().post(HttpsUtils.setXtuilsHttps(params), new BarCallBack() {
            @Override
            public void onSuccess(String result) {
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(result);
                if ("0".equals(dpdc.code)) {
                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    isPraised = true;
                    mNewListInfo.setIsPraised("1");
                    mNewListInfo.setPriseCount(plusOne(mNewListInfo.priseCount));
                    // The praise flag and new count are also written to shared preferences under
                    // these two keys.
                    SPreferencesmyy.setData(mContext, "isPraisedSuccess", "1");
                    SPreferencesmyy.setData(mContext, "isPraisedCount", mNewListInfo.priseCount);
                    showPraiseAndCollect();
                    if (mTopBar != null) {
                        // The top bar learns of the praise through a direct field write, not a
                        // method call.
                        mTopBar.isPraised = true;
                    }
                    if (mWebView != null) {
                        // Code 3 passes "1" and the raw reply to the page.
                        mWebView.callBackJs(3, "1", result);
                    }
                } else {
                    showFailure(dpdc.msg, "点赞失败");
                }
            }
        });
    }

    /** 计数加一；读不出的计数当作 0 */
    private static String plusOne(String count) {
        try {
            // For example, "12" gives "13", and null, "" or "abc" give "1". "2147483647" wraps to
            // "-2147483648".
            return (Integer.parseInt(count) + 1) + "";
        } catch (Exception e) {
            return "1";
        }
    }

    private void collect() {
        if (mNewListInfo == null) {
            return;
        }
        getSessionIdAndToken();
        // The type field is chosen from isCollected, so each tap asks for the opposite of the
        // state currently shown.
        RequestParams params = newParams("collect.html");
        // "1" collects, "0" removes the item from the favourites.
        params.addBodyParameter("type", isCollected ? "0" : "1");
        params.addBodyParameter("title", mNewListInfo.getTitle());
        params.addBodyParameter("sourceId", mNewListInfo.getId());
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        x.http().post(HttpsUtils.setXtuilsHttps(params), new BarCallBack() {
            @Override
            public void onSuccess(String result) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                if ("0".equals(cdc.code)) {
                    // data true: the change was made; false: it was already collected.
                    isCollected = cdc.data ? !isCollected : true;
                    // If data is false the toast reads 已收藏. If data is true, it reads 收藏成功 when
                    // the item is now collected and 取消收藏 when it is not.
                    Toast.makeText(mContext, !cdc.data ? "已收藏" : isCollected ? "收藏成功" : "取消收藏",
                            Toast.LENGTH_SHORT).show();
                    showPraiseAndCollect();
                    if (mTopBar != null) {
                        // The top bar and the page (code 4 with "1" or "0") both receive the
                        // resulting state, not the requested one.
                        mTopBar.callBackIsCollected(isCollected);
                    }
                    if (mWebView != null) {
                        mWebView.callBackJs(4, isCollected ? "1" : "0", result);
                    }
                } else if ((Configs.WANT_LOGIN_CODE + "").equals(cdc.code)) {
                    Configs.gotoLogin((Activity) mContext);
                } else {
                    showFailure(cdc.msg, "收藏失败");
                }
            }
        });
    }

    private RequestParams newParams(String path) {
        // Every request carries appId, sessionId and token as form fields. The last two come from
        // the most recent getSessionIdAndToken call, which is why each action calls it first.
        RequestParams params = new RequestParams(Net.URL + path);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        return params;
    }

    private void showFailure(String msg, String defaultMsg) {
        // The server's message wins, and the fixed text is used only when it is null or empty.
        Toast.makeText(mContext, TextUtils.isEmpty(msg) ? defaultMsg : msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Subclasses supply only onSuccess. Any transport error shows one generic toast, while cancel
     * and finish do nothing, since no progress state is kept.
     */
    private abstract class BarCallBack implements Callback.CommonCallback<String> {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            Toast.makeText(mContext, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
