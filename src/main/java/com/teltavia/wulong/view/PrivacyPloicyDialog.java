/*
 * Full-screen dialog showing a privacy notice with agree and disagree buttons and two links that
 * open a web page over it. The constructor inflates the layout, binds views, fills the text and
 * calls show, so creating an instance displays it. All four controls share one onClick, which runs
 * the caller's callbacks or opens a web view. Back presses and outside touches are ignored, so
 * within this class only confirm dismisses it.
 */
package com.teltavia.wulong.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

public class PrivacyPloicyDialog extends Dialog implements View.OnClickListener {

    private Activity mContext;
    private View view; // 对话框的View
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_privacy_check;
    private TextView tv_user_protocol;
    String content;
    Button btConfirm, btDisAgree;
    OnAgreeClick mOnAgreeClick;
    OnDisAgreeClick mOnDisAgreeClick;

    /**
     * Only usable after construction, since tv_content is bound then; null or empty text keeps the
     * current text.
     */
    public void setContent(String content) {
        this.content = content;
        if (!TextUtils.isEmpty(content)) tv_content.setText(content);
    }

    public PrivacyPloicyDialog(Activity context, String content, OnAgreeClick onAgreeClick, OnDisAgreeClick onDisAgreeClick) {
        super(context, R.style.dialogPrivacyPloicy);
        this.mContext = context;
        this.content = content;
        this.mOnAgreeClick = onAgreeClick;
        this.mOnDisAgreeClick = onDisAgreeClick;
        this.setDialogView();
    }

    @SuppressLint("InflateParams")
    private void setDialogView() {
        this.view = this.getLayoutInflater().inflate(R.layout.dialog_privacy, null);
        this.view.setClickable(true);

        // initView must come first: initData writes to tv_content, which stays null until initView
        // binds it.
        initView();
        initData();
        super.setContentView
                (this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)); // 设置填充父类
        WindowManager.LayoutParams param = super.getWindow().getAttributes();
        param.x = 0;
        // y is set to the full display height, and width and height to match parent, before the
        // attributes are handed on below.
        param.y = this.mContext.getWindowManager().getDefaultDisplay().getHeight();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        super.onWindowAttributesChanged(param);
        super.setCanceledOnTouchOutside(false);
        // Shown from inside the constructor, so callers need not call show.
        super.show();
    }

    private void initView() {
        this.tv_title = view.findViewById(R.id.tv_tit);
        this.tv_content = view.findViewById(R.id.tv_content);
        this.btConfirm = view.findViewById(R.id.bt_confirm);
        this.btDisAgree = view.findViewById(R.id.btDisAgree);
        this.tv_privacy_check = view.findViewById(R.id.tv_privacy_check);
        this.tv_user_protocol = view.findViewById(R.id.tv_user_protocol);


        this.btConfirm.setOnClickListener(this);
        this.btDisAgree.setOnClickListener(this);
        this.tv_privacy_check.setOnClickListener(this);
        this.tv_user_protocol.setOnClickListener(this);
    }

    private void initData() {
        if (!TextUtils.isEmpty(this.content)) this.tv_content.setText(this.content);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, but only the two link cases fill and use it.
        WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
        switch (v.getId()) {
            // Disagree leaves the dialog open; any closing is up to the callback, which gets the
            // root view rather than the button.
            case R.id.btDisAgree:
                if (this.mOnDisAgreeClick != null) this.mOnDisAgreeClick.onClick(this.view);
                break;
            case R.id.bt_confirm:
                // Dismiss runs before the callback, so the callback sees the dialog already
                // closed.
                super.dismiss();
                if (this.mOnAgreeClick != null) this.mOnAgreeClick.onClick(this.view);
                break;
            case R.id.tv_privacy_check:

                // Both link cases set the same flags and differ only in title and page; the dialog
                // stays open underneath.
                webViewIntentParam.setHideBottom(true);
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideTopMore(true);
                webViewIntentParam.setBackMenu(true);
                webViewIntentParam.setTitleTop("隐私政策");
                IntentManager.intentToX5WebView(mContext,webViewIntentParam,IntentManager.setInfoUrl("http://app-portal.example/online/privacy/index.html"));
                break;
            case R.id.tv_user_protocol:

                webViewIntentParam.setHideBottom(true);
                webViewIntentParam.setBackMenu(true);
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideTopMore(true);
                webViewIntentParam.setTitleTop("用户协议");
                IntentManager.intentToX5WebView(mContext,webViewIntentParam, IntentManager.setInfoUrl("http://app-portal.example/online/agreement/index.html"));
                break;
        }
    }

    /**
     * Left empty so the back key does not cancel the dialog, in line with
     * setCanceledOnTouchOutside(false).
     */
    @Override
    public void onBackPressed() {

    }

    public interface OnAgreeClick {
        public void onClick(View v);
    }

    public interface OnDisAgreeClick {
        public void onClick(View v);
    }
}
