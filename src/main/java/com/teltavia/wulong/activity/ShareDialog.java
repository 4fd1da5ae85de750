/*
 * Builds a share sheet anchored to the bottom of the screen and shows it as soon as the object is
 * constructed. Its grid always offers five social share targets, followed by optional actions
 * picked by the caller's string array: praise, report, collect, delete, font size, picture mode
 * and night mode. A grid tap first notifies the caller's MyDialogListener. It then either starts a
 * Umeng ShareAction, flips a setting in the SettingDao row with id 1, or posts a form through
 * xUtils carrying the sessionId and token read from the UserDao row with id 1. Praise, collect,
 * report and share-log replies all come back through one CallBack class whose flag says which
 * request each reply answers. A second dialog lets the user pick up to three report reasons, whose
 * codes are joined into one string and submitted, with a session requested first when none is
 * stored.
 */
package com.teltavia.wulong.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebView;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.adapter.CommonAdapter;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.CollectedDataClass;
import com.teltavia.wulong.dataclass.DeleteShootInfoDataClass;
import com.teltavia.wulong.dataclass.DoPraiseDataClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.dataclass.ShareLogDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.fragement.MyShootFragment;
import com.teltavia.wulong.fragement.NewListFragement;
import com.teltavia.wulong.fragement.ShootFragment;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.IsCollectedInterface;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.DialogView;
import com.teltavia.wulong.webview.view.CommonWebView;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Besides being the dialog, the class is the click listener for the sheet's background and cancel
 * row and for every row and button of the report dialog; onClick tells them apart by view id.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {


    private Button btreportsubmit;
    private GridView gvshareview;
    /**
     * The eleven report-reason rows live in mReportView, not in the share sheet; each tap toggles
     * the row's selected state and adds or removes one fixed code in mListrReportCode.
     */
    private RelativeLayout rlTypos;
    private RelativeLayout rlrepeat;
    private RelativeLayout rladvertisement;
    private RelativeLayout rlObscene;
    private RelativeLayout rlTitleexaggeration;
    private RelativeLayout rlErropointview;
    private RelativeLayout rlopposedfact;
    private RelativeLayout rlContentformaterror;
    private RelativeLayout rlArticlesuspectedplagiarism;
    private RelativeLayout rlArticlequalitydifference;
    private RelativeLayout rlobsolete;
    /**
     * llshareview and rlsharecancel belong to the share sheet itself, and tapping either one only
     * dismisses the dialog.
     */
    private RelativeLayout llshareview;
    private RelativeLayout rlclosedialog;
    private RelativeLayout rlsharecancel;

    private CommonAdapter mCommonAdapter;
    /**
     * Grid entries in display order; the position the adapter passes to the click handler indexes
     * this list, which is how praise and collect replies find the icon to change.
     */
    private ArrayList<ShareItemDataClass> mListShareData;
    /**
     * Codes of the selected report rows in tap order, never more than three; onClick and
     * setReportSelectFalse keep it matched to the rows' selected flags.
     */
    private ArrayList<String> mListrReportCode;
    /**
     * Scratch item that initData reassigns for each entry before adding it to mListShareData.
     */
    private ShareItemDataClass mShareData;
    private View mReportView;

    private Activity mContext;
    private DialogView mDialogReport;
    /**
     * Comma-joined report codes built on submit; kept in a field so mInterface.doMyWork can resend
     * the same string after a session has been requested.
     */
    private String reportCodeTemp = "";
    private UserClass user;
    /**
     * Filled by getSessionIdAndToken; an empty stored value becomes "", and both stay null if the
     * very first read throws before assigning them.
     */
    private String sessionId, token;
    /**
     * Passed to BaseTools.getSessionRequestNet when a report is submitted without a session;
     * created in the constructor after the dialog is already showing.
     */
    private BaseTools.GetSessionRequestNetInterFace mInterface;
    /**
     * May be null; then the JavaScript result callbacks are skipped and the font-size entry shows
     * a toast instead of the font dialog.
     */
    private WebView webView;
    private CommonWebView commonWebView;
    /**
     * Names of extra grid entries; only the exact strings checked in initData produce a cell, and
     * anything else is skipped.
     */
    private String[] shareItem;
    private LinearLayout lldaynighmode;
    private View view;

    /**
     * Both receive the same digit just before a share starts; shareLog sends platform, and the
     * page callbacks in umShareListener send platformNum.
     */
    private String platform, platformNum;

    private ShareDialogBean shareDialogBean;
    private MyDialogListener listener;

    /**
     * Supplied by the caller and handed back through the listener after a successful praise or
     * collect, unlike a grid tap, which reports the grid position.
     */
    private int backPosition = 0;
    /**
     * When non-null, a successful delete refreshes only this fragment; otherwise three statically
     * held screens are refreshed.
     */
    private NewListFragement mNewListFragement;
    /**
     * Receives the collect and praise results, plus a call after each night-mode change so the
     * host can repaint its own overlay.
     */
    private IsCollectedInterface isCollectedInterface;

    /**
     * All fields that initData reads, shareItem and shareDialogBean above all, must be assigned
     * before setDialogView, because that call builds the grid and shows the dialog; constructing
     * the object is therefore enough to display it.
     */
    public ShareDialog(Activity context, WebView webView, String[] shareItem,
                       ShareDialogBean shareDialogBean, MyDialogListener listener, int backPosition, NewListFragement mNewListFragement, CommonWebView commonWebView,
                       IsCollectedInterface linkCollectedInterface) {
        super(context, R.style.transparentFrameWindowStyle);
        mContext = context;
        this.isCollectedInterface = linkCollectedInterface;
        this.webView = webView;
        this.commonWebView = commonWebView;
        this.shareItem = shareItem;
        this.shareDialogBean = shareDialogBean;
        this.listener = listener;
        this.backPosition = backPosition;
        this.mNewListFragement = mNewListFragement;
        setDialogView();
        // doMyWork re-reads sessionId and token from the database before posting reportCodeTemp,
        // so the report goes out with the stored values at that moment rather than the empty ones
        // that triggered the session request.
        mInterface = new BaseTools.GetSessionRequestNetInterFace() {
            @Override
            public void doMyWork() {
                getSessionIdAndToken();
                getReportNews(reportCodeTemp);
            }
        };
    }

    /**
     * 初始化对话框 View
     */
    private void setDialogView() {
        // Inflated without a parent; the width and height it gets come from the layout params
        // passed to setContentView below.
        view = getLayoutInflater().inflate(R.layout.share_dialog, null);
        // initView has to run before initData, because initData sets the adapter on gvshareview,
        // which initView looks up.
        this.initView();
        this.initData();
        this.getSessionIdAndToken();

        // Full width with the content's own height, so the sheet takes only as much vertical room
        // as its grid needs.
        super.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window wind = super.getWindow();
        // Window-level enter and exit animation for the sheet, set before it is shown.
        wind.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = wind.getAttributes();
        lp.x = 0;
        // Offsetting y by the full display height pushes the full-width window against the bottom
        // edge.
        lp.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Hands the edited attributes back to the dialog so the x, y, width and height above take
        // effect.
        super.onWindowAttributesChanged(lp);
        // A tap outside the window cancels the dialog, in addition to the explicit dismiss on
        // llshareview and rlsharecancel.
        super.setCanceledOnTouchOutside(true);
        super.show();
    }

    /**
     * Paints the sheet's overlay for the current night setting, finds the share-sheet views,
     * builds the report dialog once and wires every report row to onClick.
     */
    private void initView() {
        try {
            SettingDao sd = new SettingDao(getContext());
            // Settings live in the row with id 1; any exception from the read is caught, leaving
            // the overlay with its layout background.
            SettingClass sc = sd.queryForId(1);

            // isNightStyle 0 gives a fully transparent overlay (#00000000); any other value gives
            // black at alpha 0x99, about 60 percent opaque.
            if (sc.isNightStyle == 0) {
                // This local shadows the field of the same name; it is the share sheet's overlay,
                // while the field assigned further down is the report view's.
                LinearLayout lldaynighmode = (LinearLayout) this.view.findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {

                LinearLayout lldaynighmode = (LinearLayout) this.view.findViewById(R.id.lldaynighmode);
                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gvshareview = (GridView) this.view.findViewById(R.id.gvshareview);
        llshareview = (RelativeLayout) this.view.findViewById(R.id.llshareview);
        rlsharecancel = (RelativeLayout) this.view.findViewById(R.id.rlsharecancel);
        mListrReportCode = new ArrayList<String>();
        // The report view is inflated once and reused; selections made in it survive closing the
        // report dialog and are cleared only after a successful submit.
        mReportView = LayoutInflater.from(mContext).inflate(R.layout.item_report_view, null);
        mDialogReport = new DialogView(mContext, mReportView);

        rlsharecancel.setOnClickListener(this);
        llshareview.setOnClickListener(this);


        rladvertisement = (RelativeLayout) mReportView.findViewById(R.id.rladvertisement);


        // The report view has its own overlay, painted by the same rule as the share sheet's.
        lldaynighmode = (LinearLayout) mReportView.findViewById(R.id.lldaynighmode);

        try {
            SettingDao sd = new SettingDao(mContext);
            SettingClass sc = sd.queryForId(1);

            if (sc.isNightStyle == 0) {

                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));
                }
            } else {


                if (lldaynighmode != null) {
                    lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        rladvertisement.setOnClickListener(this);


        // Each row maps to one fixed code in onClick: advertisement 1, obsolete 2, repeat 3, typos
        // 4, obscene 5, title exaggeration 6, error point of view 7, opposed to fact 8, content
        // format error 9, suspected plagiarism 10, quality difference 11.
        rlobsolete = (RelativeLayout) mReportView.findViewById(R.id.rlobsolete);
        rlobsolete.setOnClickListener(this);

        rlrepeat = (RelativeLayout) mReportView.findViewById(R.id.rlrepeat);
        rlrepeat.setOnClickListener(this);

        rlTypos = (RelativeLayout) mReportView.findViewById(R.id.rlTypos);
        rlTypos.setOnClickListener(this);

        rlObscene = (RelativeLayout) mReportView.findViewById(R.id.rlObscene);
        rlObscene.setOnClickListener(this);

        rlTitleexaggeration = (RelativeLayout) mReportView.findViewById(R.id.rlTitleexaggeration);
        rlTitleexaggeration.setOnClickListener(this);

        rlErropointview = (RelativeLayout) mReportView.findViewById(R.id.rlErropointview);
        rlErropointview.setOnClickListener(this);

        rlopposedfact = (RelativeLayout) mReportView.findViewById(R.id.rlopposedfact);
        rlopposedfact.setOnClickListener(this);

        rlContentformaterror = (RelativeLayout) mReportView.findViewById(R.id.rlContentformaterror);
        rlContentformaterror.setOnClickListener(this);

        rlArticlesuspectedplagiarism = (RelativeLayout) mReportView.findViewById(R.id.rlArticlesuspectedplagiarism);
        rlArticlesuspectedplagiarism.setOnClickListener(this);

        rlArticlequalitydifference = (RelativeLayout) mReportView.findViewById(R.id.rlArticlequalitydifference);
        rlArticlequalitydifference.setOnClickListener(this);

        rlclosedialog = (RelativeLayout) mReportView.findViewById(R.id.rlclosedialog);
        rlclosedialog.setOnClickListener(this);

        // Submit joins the selected codes and posts them; see the btreportsubmit case in onClick.
        btreportsubmit = (Button) mReportView.findViewById(R.id.btreportsubmit);
        btreportsubmit.setOnClickListener(this);

    }

    /**
     * The five share targets always sit at positions 0 to 4; extras follow in shareItem order, so
     * a name repeated in shareItem yields a repeated cell.
     */
    private void initData() {

        mListShareData = new ArrayList<ShareItemDataClass>();

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("QQ好友");
        mShareData.setSharePicture(R.drawable.share_qq);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("QQ空间");
        mShareData.setSharePicture(R.drawable.share_zone);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("微信好友");
        mShareData.setSharePicture(R.drawable.share_weixin);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("朋友圈");
        mShareData.setSharePicture(R.drawable.share_pengyouquan);
        mListShareData.add(mShareData);

        mShareData = new ShareItemDataClass();
        mShareData.setShareName("新浪微博");
        mShareData.setSharePicture(R.drawable.share_weibo);
        mListShareData.add(mShareData);

        // A null or empty shareItem leaves just the five share targets.
        if (shareItem != null && shareItem.length > 0) {

            for (int i = 0; i < shareItem.length; i++) {

                // The picture-mode entry is always stored under this name; the bind code relabels
                // the cell from the stored setting, and the click code accepts either label.
                if ("无图模式".equals(shareItem[i])) {
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("无图模式");
                    mShareData.setSharePicture(R.drawable.photo);
                    mListShareData.add(mShareData);
                } else if ("夜间模式".equals(shareItem[i])) {
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("夜间模式");
                    mShareData.setSharePicture(R.drawable.light);
                    mListShareData.add(mShareData);
                } else if ("字体设置".equals(shareItem[i])) {
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("字体设置");
                    mShareData.setSharePicture(R.drawable.size_setting);
                    mListShareData.add(mShareData);
                } else if ("举报".equals(shareItem[i])) {
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("举报");
                    mShareData.setSharePicture(R.drawable.share_jubao);
                    mListShareData.add(mShareData);
                } else if ("收藏".equals(shareItem[i])) {
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("收藏");
                    if (shareDialogBean.isCollected) {
                        mShareData.setSharePicture(R.drawable.share_soucang_yes);
                    } else {
                        mShareData.setSharePicture(R.drawable.share_soucang_no);
                    }
                    mListShareData.add(mShareData);
                } else if ("删除".equals(shareItem[i])) {
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("删除");
                    mShareData.setSharePicture(R.drawable.shoot_delete_btn);
                    mListShareData.add(mShareData);
                } else if ("赞".equals(shareItem[i])) {
                    mShareData = new ShareItemDataClass();
                    mShareData.setShareName("赞");
                    if (shareDialogBean.isPraised) {
                        mShareData.setSharePicture(R.drawable.icon_new_zan_press);
                    } else {
                        mShareData.setSharePicture(R.drawable.icon_new_zan_bg);
                    }
                    mListShareData.add(mShareData);
                }
            }
        }

        // CommonAdapter is given the ViewHolder class and mHandleCallBack; the callback binds each
        // cell's text, icon and click handler.
        mCommonAdapter = new CommonAdapter(mContext, mListShareData, R.layout.item_share, ViewHolder.class,
                mHandleCallBack);
        gvshareview.setAdapter(mCommonAdapter);
    }

    /**
     * Any exception from the read, including one thrown while reading the returned user, is caught
     * and leaves sessionId and token unchanged.
     */
    private void getSessionIdAndToken() {

        try {
            UserDao ud = new UserDao(mContext);
            user = ud.queryForId(1);

            // An empty or null stored value becomes "", so request bodies never carry a null
            // session or token once this read has succeeded.
            if (TextUtils.isEmpty(user.getSessionId())) {
                sessionId = "";
            } else {
                sessionId = user.getSessionId();
            }
            if (TextUtils.isEmpty(user.getToken())) {
                token = "";
            } else {
                token = user.getToken();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called on every grid tap with isSuccess false and the grid position, and again after a
     * successful praise or collect with a new item named 赞 or 收藏, true, and backPosition.
     */
    public interface MyDialogListener {
        void onClick(ShareItemDataClass item, Boolean isSuccess, int backPosition);
    }

    /**
     * Receives the outcome of each ShareAction; only onResult logs the share and dismisses the
     * sheet, while onError and onCancel leave it open.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Config.isloadUrl = true;
            Log.d("plat", "platform" + platform);
            // shareLog reads the platform field, which holds the target of the most recent tap.
            shareLog();
            Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
            // Success reaches the page two ways: the bean's successFun through loadUrl, and
            // callBackJs with "1".
            shareCallBackToH5(true, null);
            if(commonWebView != null) {
                commonWebView.callBackJs(5,"1",platformNum+"");
            }
            dismiss();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
            // Failure runs the bean's errorFun and sends "0" through callBackJs; onCancel below
            // sends only the "0" and does not call shareCallBackToH5.
            shareCallBackToH5(false, null);
            if(commonWebView != null) {
                commonWebView.callBackJs(5,"0",platformNum+"");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if(commonWebView != null) {
                commonWebView.callBackJs(5,"0",platformNum+"");
            }
            Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Runs for every cell the adapter binds, so the settings row is read again on each bind and
     * each bind installs a new click handler.
     */
    private CommonAdapter.HandleCallBack mHandleCallBack = new CommonAdapter.HandleCallBack() {

        @Override
        public void handle(final int position, View view, ViewGroup parent,
                           Object holderObject, Object infoObject) {
            final ViewHolder mHolder = (ViewHolder) holderObject;
            final ShareItemDataClass info = (ShareItemDataClass) infoObject;
            // For the picture and night entries, the image resource set below is drawn over this
            // background.
            mHolder.ivshare_picture.setBackgroundResource(info.getSharePicture());
            mHolder.tvshare_name.setText(info.getShareName());
            try {
                SettingDao sd = new SettingDao(mContext);
                SettingClass sc = sd.queryForId(1);

                // && binds tighter than ||, so this reads as non-empty and 有图模式, or non-empty and
                // 无图模式; with isNoPic 1 the cell shows 无图模式 and non_photo, otherwise 有图模式 and
                // photo.
                if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("有图模式")
                        || (!TextUtils.isEmpty(info.getShareName())) && info.getShareName().equals("无图模式")) {
                    if (sc.getIsNoPic() == 1) {
                        mHolder.tvshare_name.setText("无图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);
                    } else {
                        mHolder.tvshare_name.setText("有图模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                    }
                }
                // Same pattern for night mode: isNightStyle 1 shows 夜间模式 with the night icon, any
                // other value shows 日间模式 with the light icon.
                if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("夜间模式")||
                        (!TextUtils.isEmpty(info.getShareName())) && info.getShareName().equals("日间模式")) {
                    if (sc.getIsNightStyle() == 1) {
                        mHolder.tvshare_name.setText("夜间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.night);
                    } else {
                        mHolder.tvshare_name.setText("日间模式");
                        mHolder.ivshare_picture.setImageResource(R.drawable.light);

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            mHolder.llshare_item.setOnClickListener(new View.OnClickListener() {

                // Captures this binding's position and holder; the picture and night toggles
                // update exactly these views.
                @Override
                public void onClick(View v) {

                    // The listener hears about the tap before any action runs, and before the
                    // authorization check below, so it fires even when the share is refused.
                    if (listener != null) {
                        listener.onClick(info, false, position);
                    }

                    // A missing title is sent as "", never null.
                    String title = "";
                    String content = "";
                    if (!TextUtils.isEmpty(shareDialogBean.shareTitle)) {
                        title = shareDialogBean.shareTitle;
                    }
                    // shareContext wins, else shareDescription; if both are empty or null, content
                    // becomes four spaces, so withText never receives null or "".
                    if (!TextUtils.isEmpty(shareDialogBean.shareContext)) {
                        content = shareDialogBean.shareContext;
                    } else {
                        content = shareDialogBean.shareDescription;
                    }

                    if(content==null||"".equals(content)){
                        content = "    ";
                    }

                    UMImage image = null;

                    // Falls back to the app-wide Configs.shareImageUrl when the bean has no image
                    // of its own.
                    if (!TextUtils.isEmpty(shareDialogBean.shareImgUrl)) {
                        image = new UMImage(mContext, shareDialogBean.shareImgUrl);
                    } else {
                        image = new UMImage(mContext, Configs.shareImageUrl);
                    }

                    // Each share target is gated on the SHARE_AUTHORIZE preference, default false;
                    // while it is false the user gets a toast, nothing is shared and platform
                    // keeps its old value.
                    if (!TextUtils.isEmpty(info.getShareName())
                            && info.getShareName().equals("QQ好友")) {
                        if ((Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                        } else {
                            Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Platform digits used here: QQ 3, QZONE 2, WEIXIN 1, WEIXIN_CIRCLE 0,
                        // SINA 4; they are what shareLog and callBackJs send.
                        platform = "3";
                        platformNum = "3";
                        // The share runs asynchronously; its result arrives in umShareListener,
                        // and the sheet stays open until onResult dismisses it.
                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.QQ)
                                .setCallback(umShareListener).withTitle(title)
                                .withText(content)
                                .withMedia(image)
                                .withTargetUrl(getShareUrl(SHARE_MEDIA.QQ)).share();
                    }else{
                        if (!TextUtils.isEmpty(info.getShareName())
                                && info.getShareName().equals("QQ空间")) {
                            if ((Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                            } else {
                                Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            platform = "2";
                            platformNum = "2";

                            new ShareAction(mContext).setPlatform(SHARE_MEDIA.QZONE)
                                    .setCallback(umShareListener).withTitle(title)
                                    .withText(content)
                                    .withMedia(image)
                                    .withTargetUrl(getShareUrl(SHARE_MEDIA.QZONE)).share();
                        }else{
                            if (!TextUtils.isEmpty(info.getShareName())
                                    && info.getShareName().equals("微信好友")) {
                                if ((Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                                } else {
                                    Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                platform = "1";
                                platformNum = "1";

                                new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener).withTitle(title)
                                        .withText(content)
                                        .withMedia(image)
                                        .withTargetUrl(getShareUrl(SHARE_MEDIA.WEIXIN)).share();
                            }else{
                                if (!TextUtils.isEmpty(info.getShareName())
                                        && info.getShareName().equals("朋友圈")) {
                                    if ((Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                                    } else {
                                        Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    platform = "0";
                                    platformNum = "0";
                                    new ShareAction(mContext).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                            .setCallback(umShareListener).withTitle(title)
                                            .withText(content)
                                            .withMedia(image)
                                            .withTargetUrl(getShareUrl(SHARE_MEDIA.WEIXIN_CIRCLE)).share();
                                }else{
                                    if (!TextUtils.isEmpty(info.getShareName())
                                            && info.getShareName().equals("新浪微博")) {
                                        if ((Boolean) SPreferencesmyy.getData(mContext, Configs.SHARE_AUTHORIZE, false)) {
                                        } else {
                                            Toast.makeText(mContext, R.string.toast_please_open_um, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        platform = "4";
                                        platformNum = "4";
                                        new ShareAction(mContext).setPlatform(SHARE_MEDIA.SINA)
                                                .setCallback(umShareListener).withTitle(title)
                                                .withText(content).withMedia(image)
                                                .withTargetUrl(getShareUrl(SHARE_MEDIA.SINA)).share();
                                    }else{

                                        if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("赞")) {
                                            // The reply, flag 1, sets the pressed icon at this
                                            // same position.
                                            doPraise(position);
                                        } else {
                                            if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("举报")) {
                                                // The report dialog opens above the share sheet,
                                                // which stays open beneath it.
                                                mDialogReport.show();
                                            } else {
                                                if (!TextUtils.isEmpty(info.getShareName())
                                                        && info.getShareName().equals("收藏")) {
                                                    // Whether this collects or uncollects depends on
                                                    // shareDialogBean.isCollected at the time of the
                                                    // tap.
                                                    collect(position);
                                                } else {
                                                    if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("删除")) {
                                                        // The record to delete is identified by the bean's
                                                        // newsId.
                                                        deleteShootInfo(shareDialogBean.newsId);
                                                    } else {
                                                        if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("字体设置")) {
                                                            // The font-size dialog needs a WebView to act on;
                                                            // without one only a toast is shown.
                                                            if(webView !=null) {
                                                                Configs.showFontSizeAlert(mContext, webView);
                                                            }else{
                                                                BaseTools.getInstance().showToast(mContext,"当前页非新闻页,不支持改变字体大小");
                                                            }
                                                        } else {
                                                            // Flips isNoPic between 0 and 1, writes the row back
                                                            // and relabels this cell; for example, isNoPic 1
                                                            // becomes 0 and the cell turns to 有图模式 with the
                                                            // photo icon.
                                                            if (!TextUtils.isEmpty(info.getShareName()) && info.getShareName().equals("有图模式")
                                                                    || !TextUtils.isEmpty(info.getShareName())
                                                                    && info.getShareName().equals("无图模式")) {
                                                                try {
                                                                    SettingDao sd = new SettingDao(mContext);
                                                                    SettingClass sc = sd.queryForId(1);
                                                                    if (sc.getIsNoPic() == 1) {
                                                                        mHolder.tvshare_name.setText("有图模式");
                                                                        mHolder.ivshare_picture.setImageResource(R.drawable.photo);
                                                                        sc.setIsNoPic(0);
                                                                        SettingDao sd1 = new SettingDao(mContext);
                                                                        sd1.update(sc);
                                                                    } else {
                                                                        mHolder.tvshare_name.setText("无图模式");
                                                                        mHolder.ivshare_picture.setImageResource(R.drawable.non_photo);
                                                                        sc.setIsNoPic(1);
                                                                        SettingDao sd1 = new SettingDao(mContext);
                                                                        sd1.update(sc);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                // Flips isNightStyle and pins the id to 1 so the
                                                                // update writes the same settings row that was read.
                                                                if (!TextUtils.isEmpty(info.getShareName())
                                                                        && info.getShareName().equals("夜间模式")
                                                                        || !TextUtils.isEmpty(info.getShareName())
                                                                        && info.getShareName().equals("日间模式")) {
                                                                    try {

                                                                        SettingDao sd = new SettingDao(mContext);
                                                                        SettingClass sc = sd.queryForId(1);
                                                                        if (sc.getIsNightStyle() == 1) {
                                                                            sc.setId(1);
                                                                            sc.setIsNightStyle(0);
                                                                            SettingDao sd1 = new SettingDao(mContext);
                                                                            sd1.update(sc);
                                                                            mHolder.tvshare_name.setText("日间模式");
                                                                            mHolder.ivshare_picture.setImageResource(R.drawable.light);
                                                                            // Looks the overlay up in the dialog's own content
                                                                            // view, so it repaints the share sheet; the report
                                                                            // view's overlay field is not repainted here.
                                                                            LinearLayout lldaynighmode = (LinearLayout) ShareDialog.this.findViewById(R.id.lldaynighmode);

                                                                            lldaynighmode.setBackgroundColor(Color.parseColor("#00000000"));


                                                                        } else {
                                                                            sc.setId(1);
                                                                            sc.setIsNightStyle(1);
                                                                            SettingDao sd1 = new SettingDao(mContext);
                                                                            sd1.update(sc);
                                                                            mHolder.tvshare_name.setText("夜间模式");
                                                                            mHolder.ivshare_picture.setImageResource(R.drawable.night);

                                                                            LinearLayout lldaynighmode = (LinearLayout) ShareDialog.this.findViewById(R.id.lldaynighmode);
                                                                            lldaynighmode.setBackgroundColor(Color.parseColor("#99000000"));

                                                                        }
                                                                        // Runs only after the database write and the
                                                                        // repaint, so the host reads the already updated
                                                                        // setting.
                                                                        if (isCollectedInterface != null) isCollectedInterface.settinglldaynighmode();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }

                }
            });
        }
    };


    /**
     * Holds the three views of one item_share cell; CommonAdapter receives this class and hands an
     * instance to handle for each binding.
     */
    public static class ViewHolder {
        LinearLayout llshare_item;
        ImageView ivshare_picture;
        TextView tvshare_name;
    }


//回调H5页面的分享结果

    public void shareCallBackToH5(Boolean isSuccess, String error) {
        // Both callers in this class pass null, so this toast shows only if some other caller
        // passes text.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
        }

        if (isSuccess) {
            if (webView != null && !TextUtils.isEmpty(shareDialogBean.successFun)) {
                // For a successFun of "onShareDone" this loads "javascript:onShareDone();";
                // runOnUiThread runs it at once on the UI thread and queues it from any other
                // thread.
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + shareDialogBean.successFun + "();");
                    }
                });
            }

        } else {
            // Nothing runs when the WebView is null or the bean names no function for this
            // outcome.
            if (webView != null && !TextUtils.isEmpty(shareDialogBean.errorFun)) {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:" + shareDialogBean.errorFun + "();");
                    }
                });
            }
        }
    }


    /**
     * Handles the sheet's background and cancel row, the eleven report rows, the submit button and
     * the report dialog's close row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.llshareview:
                dismiss();
                break;
            case R.id.rlsharecancel:
                dismiss();
                break;
            case R.id.rladvertisement:
                // Caps the selection at three: with three codes chosen, an unselected row ignores
                // taps, but a selected one can still be cleared; from ["1","3","4"], tapping
                // rlObscene does nothing and tapping rlrepeat leaves ["1","4"].
                if (mListrReportCode.size() == 3 && !rladvertisement.isSelected()) {
                    return;
                }

                if (rladvertisement.isSelected()) {
                    rladvertisement.setSelected(false);
                    // The argument is a String, so ArrayList.remove(Object) removes the matching
                    // code by equality rather than by index.
                    mListrReportCode.remove("1");
                } else {
                    rladvertisement.setSelected(true);
                    mListrReportCode.add("1");
                }
                break;
            case R.id.rlrepeat:
                if (mListrReportCode.size() == 3 && !rlrepeat.isSelected()) {
                    return;
                }

                if (rlrepeat.isSelected()) {
                    rlrepeat.setSelected(false);
                    mListrReportCode.remove("3");
                } else {
                    rlrepeat.setSelected(true);
                    mListrReportCode.add("3");
                }
                break;
            case R.id.rlTypos:
                if (mListrReportCode.size() == 3 && !rlTypos.isSelected()) {
                    return;
                }

                if (rlTypos.isSelected()) {
                    rlTypos.setSelected(false);
                    mListrReportCode.remove("4");
                } else {
                    rlTypos.setSelected(true);
                    mListrReportCode.add("4");
                }
                break;
            case R.id.rlObscene:
                if (mListrReportCode.size() == 3 && !rlObscene.isSelected()) {
                    return;
                }

                if (rlObscene.isSelected()) {
                    rlObscene.setSelected(false);
                    mListrReportCode.remove("5");
                } else {
                    rlObscene.setSelected(true);
                    mListrReportCode.add("5");
                }
                break;
            case R.id.rlTitleexaggeration:
                if (mListrReportCode.size() == 3 && !rlTitleexaggeration.isSelected()) {
                    return;
                }

                if (rlTitleexaggeration.isSelected()) {
                    rlTitleexaggeration.setSelected(false);
                    mListrReportCode.remove("6");
                } else {
                    rlTitleexaggeration.setSelected(true);
                    mListrReportCode.add("6");
                }
                break;
            case R.id.rlErropointview:
                if (mListrReportCode.size() == 3 && !rlErropointview.isSelected()) {
                    return;
                }

                if (rlErropointview.isSelected()) {
                    rlErropointview.setSelected(false);
                    mListrReportCode.remove("7");
                } else {
                    rlErropointview.setSelected(true);
                    mListrReportCode.add("7");
                }
                break;
            case R.id.rlopposedfact:
                if (mListrReportCode.size() == 3 && !rlopposedfact.isSelected()) {
                    return;
                }

                if (rlopposedfact.isSelected()) {
                    rlopposedfact.setSelected(false);
                    mListrReportCode.remove("8");
                } else {
                    rlopposedfact.setSelected(true);
                    mListrReportCode.add("8");
                }
                break;
            case R.id.rlContentformaterror:
                if (mListrReportCode.size() == 3 && !rlContentformaterror.isSelected()) {
                    return;
                }

                if (rlContentformaterror.isSelected()) {
                    rlContentformaterror.setSelected(false);
                    mListrReportCode.remove("9");
                } else {
                    rlContentformaterror.setSelected(true);
                    mListrReportCode.add("9");
                }
                break;
            case R.id.rlArticlesuspectedplagiarism:
                if (mListrReportCode.size() == 3 && !rlArticlesuspectedplagiarism.isSelected()) {
                    return;
                }

                if (rlArticlesuspectedplagiarism.isSelected()) {
                    rlArticlesuspectedplagiarism.setSelected(false);
                    mListrReportCode.remove("10");
                } else {
                    rlArticlesuspectedplagiarism.setSelected(true);
                    mListrReportCode.add("10");
                }
                break;
            case R.id.rlArticlequalitydifference:
                if (mListrReportCode.size() == 3 && !rlArticlequalitydifference.isSelected()) {
                    return;
                }

                if (rlArticlequalitydifference.isSelected()) {
                    rlArticlequalitydifference.setSelected(false);
                    mListrReportCode.remove("11");
                } else {
                    rlArticlequalitydifference.setSelected(true);
                    mListrReportCode.add("11");
                }
                break;
            case R.id.rlobsolete:
                if (mListrReportCode.size() == 3 && !rlobsolete.isSelected()) {
                    return;
                }

                if (rlobsolete.isSelected()) {
                    rlobsolete.setSelected(false);
                    mListrReportCode.remove("2");
                } else {
                    rlobsolete.setSelected(true);
                    mListrReportCode.add("2");
                }
                break;
            case R.id.btreportsubmit:

                // With no reason selected, a toast is shown and no request is made.
                if (mListrReportCode.size() == 0) {
                    Toast.makeText(mContext, "至少选择一个举报类型才可以提交", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reset first so an earlier submit's string is not appended to; ["1","4"] becomes
                // "1,4," with the trailing comma kept.
                reportCodeTemp = "";
                for (int i = 0; i < mListrReportCode.size(); i++) {
                    reportCodeTemp += mListrReportCode.get(i) + ",";
                }

                // Without a session, BaseTools requests one and then calls mInterface.doMyWork,
                // which reloads credentials and posts reportCodeTemp; otherwise the report is
                // posted directly.
                if (TextUtils.isEmpty(sessionId)) {
                    BaseTools.getInstance().getSessionRequestNet(mContext, mInterface);
                } else {
                    getReportNews(reportCodeTemp);
                }

                break;
            case R.id.rlclosedialog:
                // Closing only hides the report dialog; the selected rows and codes are kept for
                // the next time it opens.
                if (mDialogReport != null && mDialogReport.isShowing()) {
                    mDialogReport.dismiss();
                }
                break;
        }
    }


    /**
     * 取网络数据回调处理
     */
    private class CallBack implements Callback.ProgressCallback<String> {

        /**
         * 1 marks a praise reply, 2 collect, 3 report and 4 the share log; position is the grid
         * index for flags 1 and 2 and -1 otherwise.
         */
        private int flag;
        private int position;


        public CallBack(int flag, int position) {
            this.flag = flag;
            this.position = position;
        }

        /**
         * Cancel and error show the same toast for every flag, including the share log that runs
         * after a successful share.
         */
        @Override
        public void onCancelled(Callback.CancelledException arg0) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {
            Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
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

        /**
         * Dispatches on flag; each branch parses the body into its own data class and treats a
         * code of "0" as success.
         */
        @Override
        public void onSuccess(String arg0) {
            if (flag == 1) {
                DoPraiseDataClass dpdc = new DoPraiseDataClass();
                dpdc.getDataClassFromStr(arg0);
                // A non-"0" code shows the server's msg when one is present, else the generic
                // Configs.INTENT_ERROR text.
                if (dpdc != null && !TextUtils.isEmpty(dpdc.code) && dpdc.code.equals("0")) {
                    Toast.makeText(mContext, "点赞成功", Toast.LENGTH_SHORT).show();
                    // Success always sets the pressed icon; nothing in this class switches it
                    // back.
                    mListShareData.get(position).setSharePicture(R.drawable.icon_new_zan_press);
                    mCommonAdapter.notifyDataSetChanged();
                    if (listener != null) {
                        ShareItemDataClass sidc = new ShareItemDataClass();
                        sidc.setShareName("赞");
                        listener.onClick(sidc, true, backPosition);
                        // This nested call runs only when listener is also non-null.
                        if (isCollectedInterface != null) {
                            //回调页面赞成功
                            isCollectedInterface.callBackIsCollected(true);
                        }
                    }
                } else if (dpdc != null && !TextUtils.isEmpty(dpdc.msg)) {
                    Toast.makeText(mContext, dpdc.msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, Configs.INTENT_ERROR, Toast.LENGTH_SHORT).show();
                }


            } else {
                if (flag == 2) {
                    CollectedDataClass cdc = new CollectedDataClass();
                    cdc.getDataClassFromStr(arg0);
                    if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {
                        // data true means the server applied the request, so the local flag and
                        // icon flip; for example, isCollected false sent type "1", and this reply
                        // makes it true with share_soucang_yes.
                        if (cdc.data) {
                            shareDialogBean.isCollected = !shareDialogBean.isCollected;
                            if (shareDialogBean.isCollected) {
                                mListShareData.get(position).setSharePicture(R.drawable.share_soucang_yes);
                                Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
                                if (isCollectedInterface != null) {
                                    //回调页面收藏成功
                                    isCollectedInterface.callBackIsCollected(true);
                                }
                            } else {
                                mListShareData.get(position).setSharePicture(R.drawable.share_soucang_no);
                                Toast.makeText(mContext, "取消收藏", Toast.LENGTH_SHORT).show();
                                if (isCollectedInterface != null) {
                                    //回调页面取消收藏
                                    isCollectedInterface.callBackIsCollected(false);
                                }
                            }

                            mCommonAdapter.notifyDataSetChanged();


                            if (listener != null) {
                                ShareItemDataClass sidc = new ShareItemDataClass();
                                sidc.setShareName("收藏");
                                listener.onClick(sidc, true, backPosition);
                            }
                        } else {
                            // data false leaves isCollected unchanged, shows 已收藏, and still tells
                            // the host the item is collected.
                            Toast.makeText(mContext, "已收藏", Toast.LENGTH_SHORT).show();

                            if (isCollectedInterface != null) {
                                //回调页面收藏，取消收藏，或者已收藏
                                isCollectedInterface.callBackIsCollected(true);
                            }
                        }
                    } else if ((Configs.WANT_LOGIN_CODE + "").equals(cdc.code)) {
                        dismiss();
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        BaseTools.getInstance().showToast(mContext, cdc.msg);
                        // Any other code shows the server's message; a message of exactly 已收藏 is
                        // reported to the host as collected, and any other message as not
                        // collected.
                        if (cdc.msg.equals("已收藏")) {
                            if (isCollectedInterface != null) {
                                //回调页面收藏，取消收藏，或者已收藏
                                isCollectedInterface.callBackIsCollected(true);
                            }
                        } else {
                            if (isCollectedInterface != null) {
                                //回调页面收藏，取消收藏，或者已收藏
                                isCollectedInterface.callBackIsCollected(false);
                            }
                        }
                    }
                } else {
                    if (flag == 3) {
                        CollectedDataClass cdc = new CollectedDataClass();
                        cdc.getDataClassFromStr(arg0);
                        if (cdc != null && !TextUtils.isEmpty(cdc.code) && cdc.code.equals("0")) {

                            // Codes and row states are cleared together so the next report starts
                            // with nothing selected.
                            mListrReportCode.clear();
                            setReportSelectFalse();

                            Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();

                            if (mDialogReport != null && mDialogReport.isShowing()) {
                                mDialogReport.dismiss();
                            }
                        } else if (cdc != null && !TextUtils.isEmpty(cdc.msg)) {
                            Toast.makeText(mContext, cdc.msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (flag == 4) {
                            // The share-log reply is parsed, but no branch acts on its result.
                            ShareLogDataClass sldc = new ShareLogDataClass();
                            sldc.getDataClassFromStr(arg0);
                            if (sldc != null && !TextUtils.isEmpty(sldc.code)
                                    && sldc.code.equals("0")) {
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }
    }


    private void getReportNews(String reportCodes) {
        // Report request: the reasons go in reportCodes, the item in sourceId and sourceType, with
        // content always "" and type "0"; the reply arrives as flag 3.
        RequestParams params = new RequestParams(Net.URL + "/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId",
                shareDialogBean.newsId);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceType",
                shareDialogBean.sourceType);
        params.addBodyParameter("reportCodes", reportCodes);

        // Each request in this class passes its params through HttpsUtils.setXtuilsHttps before
        // posting.
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(3, -1));

    }

    private void doPraise(int position) {
        // Unlike collect, report, delete and share log, praise sends the bean's informationId as
        // sourceId and also sends the userId and title.
        RequestParams params = new RequestParams(Net.URL + "/doPraise.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("userId", shareDialogBean.userId);
        params.addBodyParameter("title", shareDialogBean.shareTitle);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceId",
                shareDialogBean.informationId);
        params.addBodyParameter("sourceType",
                shareDialogBean.sourceType);

        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(1, position));
    }

    /**
     * 收藏or取消
     *
     * @param position
     */
    private void collect(int position) {
        // type "0" is sent while the item is collected and "1" while it is not; the flag-2 reply
        // decides whether the local state actually flips.
        RequestParams params = new RequestParams(Net.URL + "collect.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        if (shareDialogBean.isCollected) {
            params.addBodyParameter("type", "0");
        } else {
            params.addBodyParameter("type", "1");
        }
        params.addBodyParameter("title", shareDialogBean.shareTitle);
        params.addBodyParameter("sourceId",
                shareDialogBean.newsId);
        params.addBodyParameter("sourceType",
                shareDialogBean.sourceType);

        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(2, position));
    }

    /**
     * The only request whose reply is handled by CallBackDeleteShootInfo rather than CallBack.
     */
    private void deleteShootInfo(String id) {
        RequestParams params = new RequestParams(Net.URL + "/shootInfoRemove.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("id", id);

        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBackDeleteShootInfo());

    }

    /**
     * Only onSuccess does anything; cancel, error and non-"0" codes pass without any message to
     * the user.
     */
    private class CallBackDeleteShootInfo implements Callback.ProgressCallback<String> {

        @Override
        public void onCancelled(Callback.CancelledException arg0) {

        }

        @Override
        public void onError(Throwable arg0, boolean arg1) {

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
        public void onSuccess(String arg0) {
            DeleteShootInfoDataClass dsidc = new DeleteShootInfoDataClass();
            dsidc.getDataClassFromStr(arg0);
            // On code "0" the sheet is dismissed first and the shoot lists are refreshed
            // afterwards.
            if (!TextUtils.isEmpty(dsidc.code) && dsidc.code.equals("0")) {
                Toast.makeText(mContext, "删除我的随手拍成功", Toast.LENGTH_SHORT).show();
                dismiss();

                // With a fragment supplied, only it is refreshed, with "2" and null; otherwise
                // refreshShootList is called on the instance fields of MyShootFragment,
                // ShootFragment and MyReadilyShootActivity.
                if (mNewListFragement != null) {
                    mNewListFragement.refreshShootList("2", null);
                } else {
                    MyShootFragment.instance.refreshShootList();
                    ShootFragment.instance.refreshShootList();
                    MyReadilyShootActivity.instance.refreshShootList();
                }


            }
        }

        @Override
        public void onLoading(long total, long current,
                              boolean isDownloading) {
        }

    }


    /**
     * 分享成功后上报分享记录，用于统计
     */
    private void shareLog() {
        // Runs once per successful share from umShareListener.onResult; besides the platform digit
        // and item ids it sends the place, latitude and longitude held in Configs, and the reply
        // comes back as flag 4.
        RequestParams params = new RequestParams(Net.URL + "/shareLog.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("platform", platform);
        params.addBodyParameter("sourceId",
                shareDialogBean.newsId);
        params.addBodyParameter("sourceType",
                shareDialogBean.sourceType);
        params.addBodyParameter("place", Configs.place);
        params.addBodyParameter("lat", Configs.lat);
        params.addBodyParameter("lng", Configs.lng);

        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new CallBack(4, -1));
    }

    /**
     * Deselects all eleven report rows; called right after mListrReportCode.clear() so the rows
     * and the code list stay in step.
     */
    private void setReportSelectFalse() {
        rladvertisement.setSelected(false);
        rlrepeat.setSelected(false);
        rlTypos.setSelected(false);
        rlObscene.setSelected(false);
        rlTitleexaggeration.setSelected(false);
        rlErropointview.setSelected(false);
        rlopposedfact.setSelected(false);
        rlContentformaterror.setSelected(false);
        rlArticlesuspectedplagiarism.setSelected(false);
        rlArticlequalitydifference.setSelected(false);
        rlobsolete.setSelected(false);
    }

    /**
     * Each platform uses its own URL from the bean when that value is non-empty and otherwise
     * falls back to shareUrl; the result is trimmed, so a WEIXIN share with an empty
     * getShareUrlWx() and a shareUrl of " page " sends "page".
     */
    private String getShareUrl(SHARE_MEDIA share_media) {
        String shareUrl;
        switch (share_media) {

            case QQ:
                if (shareDialogBean != null && !TextUtils.isEmpty(shareDialogBean.getShareUrlQQ())) {
                    shareUrl = shareDialogBean.getShareUrlQQ();
                } else {
                    shareUrl = shareDialogBean.shareUrl;
                }
                break;
            case QZONE:
                if (shareDialogBean != null && !TextUtils.isEmpty(shareDialogBean.getShareUrlQzone())) {
                    shareUrl = shareDialogBean.getShareUrlQzone();
                } else {
                    shareUrl = shareDialogBean.shareUrl;
                }
                break;
            case WEIXIN:
                if (shareDialogBean != null && !TextUtils.isEmpty(shareDialogBean.getShareUrlWx())) {
                    shareUrl = shareDialogBean.getShareUrlWx();
                } else {
                    shareUrl = shareDialogBean.shareUrl;
                }
                break;
            case WEIXIN_CIRCLE:
                if (shareDialogBean != null && !TextUtils.isEmpty(shareDialogBean.getShareUrlWxMoments())) {
                    shareUrl = shareDialogBean.getShareUrlWxMoments();
                } else {
                    shareUrl = shareDialogBean.shareUrl;
                }
                break;
            case SINA:
                if (shareDialogBean != null && !TextUtils.isEmpty(shareDialogBean.getShareUrlWeibo())) {
                    shareUrl = shareDialogBean.getShareUrlWeibo();
                } else {
                    shareUrl = shareDialogBean.shareUrl;
                }
                break;
            default:
                shareUrl = shareDialogBean.shareUrl;
                break;
        }
        return shareUrl.trim();
    }
}
