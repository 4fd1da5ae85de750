/*
 * Builds a web page's top bar from the all_top layout and connects its back, close and more
 * buttons to the hosting activity and a CommonWebView. setData supplies the web view, list item
 * and X5Fragment and sets the first visibility from intent parameters, while setTopBarConfig can
 * later reshape the bar from a page config. setBusinessDetail parses a detail JSON reply into dc,
 * the share bean and the praise and collect flags, which the more button then hands to BaseTools
 * to open the share dialog. Clicks need setData to have run first, since they use the stored web
 * view and fragment and cast the context to Activity.
 */
package com.teltavia.wulong.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.ShareDialog;
import com.teltavia.wulong.dataclass.InfomationDetailDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.interfacer.IsCollectedInterface;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.webview.controller.X5Fragment;
import com.teltavia.wulong.webview.model.TopBarConfig;
import com.teltavia.wulong.webview.model.WebViewIntentParam;
import com.teltavia.wulong.webview.view.CommonWebView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 头部标题栏
 */
public class CommonTopBar extends LinearLayout implements View.OnClickListener,
        IsCollectedInterface {

    private LinearLayout lltopbar;
    private LinearLayout ll_back;
    private ImageView tv_main_search;
    //关闭按钮
    private TextView tv_close;
    private Context context;
    private CommonWebView commonWebView;
    private TextView tv_top_title;
    private ImageView img_top_title;
    /**
     * Share fields and praise/collect flags for the share dialog; created lazily by
     * setBusinessDetail or onClick, or replaced through setShareDialogBean.
     */
    private ShareDialogBean shareDialogBean;
    //数据解析
    private InfomationDetailDataClass dc;

    //收藏 点赞
    public boolean isCollected;
    /**
     * Both flags come from the detail reply or the collect setters and are copied into the share
     * bean each time the more menu opens.
     */
    public boolean isPraised;
    /**
     * Supplied by setData; onClick reads its activity's intent, and settinglldaynighmode forwards
     * to it.
     */
    private X5Fragment x5fragment;
    /* 判断点赞的是什么东西*/
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private TextView tv_wancheng;
    private TextView tv_right;

    /**
     * The bar is built from XML attributes, and its child views exist as soon as construction
     * ends.
     */
    public CommonTopBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private View view;
    /**
     * Compared with two labels in onClick to choose the menu for sourceType 4 items; it starts
     * empty.
     */
    private String flag = "";

    /**
     * Inflates all_top without a parent and adds it as a child, so the bar wraps the inflated
     * layout; the text title stays invisible until setTitle, setData or setTopBarConfig shows it.
     */
    private void init() {
        view = LayoutInflater.from(context).inflate(R.layout.all_top, null);
        lltopbar = (LinearLayout) view.findViewById(R.id.lltopbar);
        ll_back = (LinearLayout) view.findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_close = (TextView) view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_top_title = (TextView) view.findViewById(R.id.tv_top_title);
        tv_top_title.setVisibility(INVISIBLE);

        tv_main_search = (ImageView) view.findViewById(R.id.tv_main_search);
        img_top_title = (ImageView) view.findViewById(R.id.img_top_title);
        tv_right = (TextView) view.findViewById(R.id.tv_right);
        tv_right.setOnClickListener(this);
        tv_main_search.setOnClickListener(this);

        tv_right.setText("");
        Bitmap btmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
        ImageSpan imageSpan;
        imageSpan = new ImageSpan(getContext(), btmap);
        // The more button shows an icon instead of text: an ImageSpan of the white more icon
        // covers the whole four-character string, indices 0 to 4.
        SpannableString spannableString = new SpannableString("icon");
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setText(spannableString);


        addView(view);
    }

    //解析详情数据，用来给分享和点赞收藏状态赋值
    public void setBusinessDetail(String json) {
        // A new parser object replaces dc on every call, so the share menu works from the latest
        // reply.
        dc = new InfomationDetailDataClass();
        //解析数据
        dc.getDataClassFromStr(json);
        //用来解析数据给分享赋值
        if (shareDialogBean == null) {
            shareDialogBean = new ShareDialogBean();
        }
        // A reply without data (an error or an unparsable body) leaves the share fields and the
        // flags as they were.
        if (dc.data == null) {
            return;
        }
        // Each share field is overwritten directly, so a field missing from a reply that has data
        // becomes whatever the parser left there.
        shareDialogBean.shareImgUrl = dc.data.shareImgUrl;
        shareDialogBean.shareUrlQQ = dc.data.shareUrlQQ;
        shareDialogBean.shareUrlQzone = dc.data.shareUrlQzone;
        shareDialogBean.shareUrlWx = dc.data.shareUrlWx;
        shareDialogBean.shareUrlWxMoments = dc.data.shareUrlWxMoments;
        shareDialogBean.shareUrlWeibo = dc.data.shareUrlWeibo;
        shareDialogBean.shareTitle = dc.data.shareTitle;
        shareDialogBean.shareDescription = dc.data.shareDescription;
        try {
            if (dc.data != null) {
                // The praise count is written back into the list item given to setData; this is
                // skipped when no item was given.
                if (mNewListInfo != null) {
                    mNewListInfo.setPriseCount(dc.data.praiseCount);
                }
                isCollected = dc.data.isCollected;
                isPraised = dc.data.isPraised;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                //类型为99时，无网络直接退出页面，有网络交给页面js处理返回
                if (mNewListInfo != null && !TextUtils.isEmpty(mNewListInfo.getType()) && mNewListInfo.getType().trim().equals("99")) {
                    if (!BaseTools.getInstance().isNetworkOK(context)) {
                        ((Activity) context).finish();
                    } else {
                        commonWebView.loadUrl("javascript:appReturn();");
                    }
                } else {
                    // For other items, step back in web history and reveal the close button; once
                    // there is no history, pause the web view and finish the activity with
                    // RESULT_OK.
                    if (commonWebView != null && commonWebView.canGoBack()) {
                        //网页能后退就直接后退
                        commonWebView.goBack();
                        tv_close.setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.tv_close).setVisibility(GONE);
                        if (commonWebView != null) {
                            commonWebView.onPause();
                        }
                        ((Activity) context).setResult(Activity.RESULT_OK);
                        ((Activity) context).finish();
                    }
                }
                break;
            // Close finishes the activity with RESULT_OK whatever the web history holds.
            case R.id.tv_close:
                ((Activity) context).setResult(Activity.RESULT_OK);
                ((Activity) context).finish();
                break;
            case R.id.tv_main_search://更多
            case R.id.tv_right://更多

                //分享
                String[] shareNames = {};
                // Labels come from the first matching rule: contextType 5, then sourceType 4
                // chosen by flag, then sourceType 2 or 6, then sourceType 1; with no item or no
                // match the array stays empty. Example: an item with contextType 5 and sourceType
                // 1 gets the two labels of the first rule, not the four of the sourceType 1 rule.
                // Because sourceType 1 has its own rule, the last rule is reached only for 19.
                if (mNewListInfo != null && mNewListInfo.contextType != null && mNewListInfo.contextType.equals("5")) {
                    shareNames = new String[]{"\u8d5e", "\u4e3e\u62a5"};
                } else
                if (mNewListInfo != null && mNewListInfo.sourceType != null && mNewListInfo.sourceType.equals("4")) {
                    // Any other flag value, including the initial empty one, leaves the array
                    // empty.
                    if ("MyShoot".equals(flag)) {
                        shareNames = new String[]{"\u8d5e", "\u4e3e\u62a5"};
                    } else if ("我的随手拍".equals(flag)) {
                        shareNames = new String[]{"\u5220\u9664", "\u4e3e\u62a5"};
                    }
                } else if (mNewListInfo != null && mNewListInfo.sourceType != null && (mNewListInfo.sourceType.equals("2") || mNewListInfo.sourceType.equals("6"))) {
                    shareNames = new String[]{"\u4e3e\u62a5"};
                } else if (mNewListInfo != null && mNewListInfo.sourceType != null && mNewListInfo.sourceType.equals("1")) {
                    //保留 "无图模式","夜间模式","字体设置","举报"
                    if (mNewListInfo.contextType != null && mNewListInfo.contextType.equals("7")) {
                        shareNames = new String[]{"\u65e0\u56fe\u6a21\u5f0f", "\u591c\u95f4\u6a21\u5f0f", "\u5b57\u4f53\u8bbe\u7f6e", "\u4e3e\u62a5"};

                    } else {
                        shareNames = new String[]{"\u65e0\u56fe\u6a21\u5f0f", "\u591c\u95f4\u6a21\u5f0f", "\u5b57\u4f53\u8bbe\u7f6e", "\u4e3e\u62a5"};
                    }
                }
                else if (mNewListInfo != null && mNewListInfo.sourceType != null && (mNewListInfo.sourceType.equals("1") || mNewListInfo.sourceType.equals("19"))) {
                    //保留 "无图模式","夜间模式","字体设置","举报"
                    shareNames = new String[]{"\u65e0\u56fe\u6a21\u5f0f", "\u591c\u95f4\u6a21\u5f0f", "\u5b57\u4f53\u8bbe\u7f6e", "\u4e3e\u62a5"};
                }


                //用来解析数据给分享赋值
                if (shareDialogBean == null) {
                    shareDialogBean = new ShareDialogBean();
                }
                //点赞 收藏
                shareDialogBean.isPraised = isPraised;
                // The flags are copied at open time, so the dialog shows the values from the
                // latest setBusinessDetail, setCollect or callback.
                shareDialogBean.isCollected = isCollected;

                // This needs the x5fragment from setData; when the launching intent carries
                // goodsDetail, the bean keeps whatever it already held, for example from
                // setShareDialogBean.
                if (x5fragment.getActivity().getIntent() != null && x5fragment.getActivity().getIntent().hasExtra("goodsDetail")) {
                    //商品详情不填充分享内容
                } else {
                    // getShareValue fills the bean from the labels, the parsed detail and the list
                    // item; dc is still null here if setBusinessDetail has not run.
                    BaseTools.getInstance().getShareValue(shareNames, dc, mNewListInfo, shareDialogBean);
                }


                // shareListener receives the item the user picks in the dialog.
                BaseTools.getInstance().openShareDialog((Activity) context, commonWebView.getWebview(), shareNames, shareDialogBean, shareListener, 0, null, commonWebView, this);
                break;
        }
    }

    /**
     * Delete is left to other code; for the praise label, a successful result marks the list item
     * praised with "1".
     */
    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass shareItem, Boolean isSuccess, int index) {
            String shareString = shareItem.getShareName();
            if ("\u5220\u9664".equals(shareString)) {
                //删除不在这里处理
            } else if ("\u8d5e".equals(shareString)) {
                //点赞
                if (isSuccess) {
                    mNewListInfo.isPraised = "1";
                }
            }

        }
    };

    /**
     * Replaces the bean object; a later setBusinessDetail writes into this same object instead of
     * creating a new one.
     */
    public void setShareDialogBean(ShareDialogBean shareDialogBean) {
        this.shareDialogBean = shareDialogBean;
    }

    /**
     * 设置收藏
     *
     * @param isC
     */

    public void setCollect(Boolean isC) {
        // The new value reaches the dialog the next time the more menu opens.
        isCollected = isC;
    }


    /**
     * The collaborators are stored before the null check, so clicks still have them when wvip is
     * null, and the bar then keeps the state init gave it.
     */
    public void setData(WebViewIntentParam wvip, CommonWebView commonWebView, NewListItemDataClass.NewListInfo mNewListInfo, X5Fragment x5fragment) {
        this.commonWebView = commonWebView;
        this.mNewListInfo = mNewListInfo;
        this.x5fragment = x5fragment;
        if (wvip == null) {
            return;
        }


        // Only the exact title "积分任务" is made visible; any other non-empty title is set but kept
        // invisible.
        if (!TextUtils.isEmpty(wvip.getTitleTop())) {
            if ("积分任务".equals(wvip.getTitleTop())) {
                tv_top_title.setVisibility(VISIBLE);
            } else {
                tv_top_title.setVisibility(INVISIBLE);
            }
            tv_top_title.setText(wvip.getTitleTop());
        }

        //判断是否吧更多栏目隐藏
        if (!wvip.getHideTopMore()) {
            // tv_main_search is hidden either way here; the later steps may show it again.
            tv_right.setVisibility(View.VISIBLE);
            tv_main_search.setVisibility(View.GONE);
        } else {
            tv_right.setVisibility(View.GONE);
            tv_main_search.setVisibility(View.GONE);
        }


        //关闭按钮是否显示
        if (wvip.getIsHideClose() != null && wvip.getIsHideClose().trim().equals("0")) {
            // Only "0" shows the close button; any other value leaves its visibility as it was.
            tv_close.setVisibility(VISIBLE);
        }
        // These steps run after the more-button setup and can override it. With more shown and a
        // source extra, the search icon is shown and tv_right loses its icon text; otherwise the
        // WanCheng flag decides whether the back button is visible. Example: with a source extra
        // and a moreDrawable of 0, the icon shown here is hidden again by the image step below.
        if (!wvip.getHideTopMore() && x5fragment.getActivity().getIntent().hasExtra("source")) {
            tv_main_search.setVisibility(View.VISIBLE);
            tv_right.setText("");
        } else if (!wvip.getHideTopWanCheng()) {
            ll_back.setVisibility(INVISIBLE);
            tv_main_search.setVisibility(GONE);
        } else {
            ll_back.setVisibility(VISIBLE);
            tv_main_search.setVisibility(GONE);
        }


        //图片
        if (wvip.getMoreDrawable() != 0) {
            tv_main_search.setVisibility(VISIBLE);
            tv_main_search.setImageResource(wvip.getMoreDrawable());
            tv_right.setText("");
        } else {
            tv_main_search.setVisibility(GONE);
        }
    }


    /**
     * 设置标题，以http开头时作为图片地址加载
     *
     * @param title
     */
    public void setTitle(String title) {
        // Because "https" also starts with "http", any http or https title loads as an image
        // through ImageLoader; other text is shown in the text view.
        if (title.trim().startsWith("http") || title.trim().startsWith("https")) {
            //加载网络图片
            //图片
            tv_top_title.setVisibility(INVISIBLE);

            img_top_title.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(title, img_top_title);
        } else {
            tv_top_title.setVisibility(VISIBLE);
            img_top_title.setVisibility(INVISIBLE);
            tv_top_title.setText(title);
        }
    }


    /**
     * 根据配置设置头部
     *
     * @param topBarConfig1
     */
    public void setTopBarConfig(TopBarConfig topBarConfig1) {
        // wap only carries the hide-top flag to onRefreshHeight; a value other than "0" or "1"
        // leaves the bar's visibility unchanged and wap at its default.
        WebViewIntentParam wap = new WebViewIntentParam();
        //在这控制头部是否可见
        if (topBarConfig1.getIsShowTop().trim().equals("0")) {
            this.setVisibility(GONE);
            wap.setHideTop(true);
        } else if (topBarConfig1.getIsShowTop().trim().equals("1")) {
            this.setVisibility(VISIBLE);
            wap.setHideTop(false);
        }

        //返回键是否显示
        if (topBarConfig1.getIsShowBackBtn().trim().equals("0")) {
            ll_back.setVisibility(View.INVISIBLE);
        } else if (topBarConfig1.getIsShowBackBtn().trim().equals("1")) {
            ll_back.setVisibility(View.VISIBLE);
        }
        if (commonWebView != null) {
            commonWebView.onRefreshHeight(wap);
        }

        //头部标题
        if (topBarConfig1.getIsShowTitle() != null) {
            // Same http rule as setTitle, but applied to the untrimmed value.
            if (topBarConfig1.getIsShowTitle().startsWith("http") || topBarConfig1.getIsShowTitle().startsWith("https")) {
                //加载网络图片
                //图片
                tv_top_title.setVisibility(INVISIBLE);
                img_top_title.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(topBarConfig1.getIsShowTitle(), img_top_title);
            } else {
                img_top_title.setVisibility(INVISIBLE);
                tv_top_title.setVisibility(VISIBLE);
                tv_top_title.setText(topBarConfig1.getIsShowTitle());
            }
        }


        //更多按钮
        if (topBarConfig1.getIsShowMoreBtn().trim().equals("0")) {
            tv_right.setVisibility(View.GONE);
        } else if (topBarConfig1.getIsShowMoreBtn().trim().equals("1")) {
            tv_right.setVisibility(View.VISIBLE);
            tv_main_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void callBackIsCollected(Boolean isCollected) {
        // Called back with the collect state, which the next menu open copies into the bean.
        this.isCollected = isCollected;
    }


    @Override
    public void callBackIsPraised(Boolean isPraised) {

    }

    @Override
    public void settinglldaynighmode() {
        // Forwards only when setData has supplied a fragment.
        if (x5fragment != null) {
            x5fragment.settinglldaynighmode();
        }
    }

    //加载网络数据
    private Spanned getSpanned(final String url) {
        // Each img tag in the HTML gets a placeholder at once, while a background task downloads
        // its source with a 50 * 1000 ms, that is 50-second, connect timeout.
        Spanned spanned = Html.fromHtml(url, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(final String source) {
                new AsyncTask<String, Float, Drawable>() {
                    @Override
                    protected Drawable doInBackground(String... params) {
                        try {
                            URL url = new URL(params[0]);
                            URLConnection connection = url.openConnection();
                            connection.setConnectTimeout(50 * 1000);
                            String type = "";
                            InputStream in = connection.getInputStream();
                            Drawable d = Drawable.createFromStream(in, type);
                            // Bounds equal to the intrinsic size make the image draw at its
                            // natural size.
                            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                            return d;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Any download or decode failure is printed and yields null.
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Drawable result) {
                    }
                }.execute(source);
                //先返回默认占位图
                BitmapDrawable bd = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.icon_default_4x3));
                // The placeholder also needs bounds, or the span would have no size to draw.
                bd.setBounds(0, 0, bd.getIntrinsicWidth(), bd.getIntrinsicHeight());
                return bd;
            }
        }, null);
        return spanned;
    }


}
