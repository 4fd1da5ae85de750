/*
 * Shows a topic page: a list header with a banner image, a synopsis and a row of theme tabs, above
 * a paged list of articles, with a comment bar at the bottom. onCreate reads the article passed in
 * the intent, builds the header and list, then requests the topic detail; that response fills the
 * banner, synopsis, themes and first page of articles, and builds two matching tab rows, one
 * inside the list header and one pinned above the list. Tapping a tab in either row sets themeId,
 * highlights that index in both rows, clears the list and requests the theme's first page;
 * load-more pages by sending the last item's id, sort number and online time. The scroll direction
 * recorded in onScroll decides in showView which tab row is visible. Gallery and camera requests
 * from the comment bar pass through permission checks, and activity results are forwarded to the
 * comment bar and the share SDK.
 */
package com.teltavia.wulong.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.wulong.R;
import com.teltavia.wulong.adapter.CommonAdapter;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.bean.response.GetSpecialDetailClass;
import com.teltavia.wulong.common.VisitRecord;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.ShareItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.CommentInterface;
import com.teltavia.wulong.interfacer.NewDetailZhuanTiInterface;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.view.CommentBottomView;
import com.teltavia.wulong.view.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewDetailZhuanTiActivity_AndroidCreate extends BaseActivity implements View.OnClickListener,
        NewDetailZhuanTiInterface, CommentInterface {

    /**
     * Request codes for the permission prompts below; onRequestPermissionsResult matches on these
     * three only to toast whether the first permission was granted.
     */
    private static final int ACCESS_COARSE_LOCATION_CODE = 100;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 101;
    private static final int CAMER_REQUEST_CODE = 102;
    /**
     * Request codes for the image picker and the camera; their results reach onActivityResult,
     * which forwards them to commentBottomView.
     */
    private static final int CHOOSEPICTURE = 1008;
    private static final int TAKE_PICTURE = 0;

    /**
     * Filled by getSessionIdAndToken from user record 1; an empty string stands for a missing
     * value, and a failed lookup keeps the previous value.
     */
    private String sessionId = "";
    private String token = "";
    private Activity activity;

    @ID("xListView")
    private XListView xListView;

    /**
     * Topic id taken from the intent's article; both getZhuanTiDetail and getNewsList send it as
     * infoClassifyId, so it must be set before initControl runs.
     */
    private String newsid;
    private String columnsId;
    private String informationId;
    /**
     * Defaults to an empty string so initControl can set the title text even when no article was
     * passed.
     */
    private String newsTitle = "";
    /**
     * Currently selected theme; set to the first theme when the detail arrives and replaced on
     * every tab tap, and reused by refresh and load-more.
     */
    private String themeId = "";

    private View mXlistViewHeadView;
    /**
     * Article rows shown by the list; handed to the adapter in getNewsListAdapter, and every add
     * or clear is followed by notifyDataSetChanged.
     */
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private CommentBottomView commentBottomView;
    private UserClass user;
    /**
     * Tab text views and underline views for the header row and the top row, indexed like mThemes.
     * The underline lists fill only inside each tab's first layout callback, and setSelectorTab
     * reads all four lists by the same index.
     */
    private ArrayList<TextView> mlist_tv_listHeader;
    private ArrayList<View> mlist_view_listHeader;
    private ArrayList<TextView> mlist_tv_top;
    private ArrayList<View> mlist_view_top;
    /**
     * Themes from the detail response; tab i in each row and child i in clearColor and
     * clearColorActivity both map to entry i.
     */
    private ArrayList<GetSpecialDetailClass.Themes> mThemes = new ArrayList<>();
    private LinearLayout linear_type_title_listHeader;
    private HorizontalScrollView hsHeader;
    private NewsListAdapter mNewsListAdapter;
    /**
     * First visible position seen on the previous scroll callback while the list was at position 1
     * or less; onScroll compares against it to set isDown.
     */
    private int oldVisibleItem = 0;
    private View line1;
    private View line2;
    /**
     * True after the first visible position drops, false after it rises. It starts true, so
     * showView keeps the full header until the user scrolls away from the top.
     */
    private boolean isDown = true;
    @ID("iv_back")
    private ImageView iv_back;
    @ID("tv_top_title")
    private TextView tv_top_title;
    @ID("tv_right")
    private TextView tv_right;
    @ID("linear_type_title_top")
    private LinearLayout linear_type_title_top;
    private LinearLayout llZhuantiTopView;
    /**
     * Width of the most recently measured header tab text. integerList collects these widths in
     * the order the header tabs report layout, and the top row reads them by index to size its
     * underlines.
     */
    private int textViewWidth = 0;
    private List<Integer> integerList = new ArrayList<Integer>();
    private ImageView iv_zhuanti_detail;
    private TextView tv_zhuanti_detail_describe;
    private NewListItemDataClass.NewListInfo mNewListInfo;
    private int newsIndex;
    /**
     * Entry time; onCreate records the visit with no exit time, and onDestroy records it again
     * with the current time as the exit.
     */
    private Date intoDate;
    private CommonAdapter.HandleCallBack mHandleCallBackZhuantiTop = new CommonAdapter.HandleCallBack() {
        @Override
        public void handle(int position, View view, ViewGroup parent, Object item, Object extra) {
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the "isdeleteitem" preference on every return to the screen, then refreshes the
        // rows and the comment bar's session. commentBottomView is already set here because
        // onCreate always runs before onResume.
        SPreferencesmyy.setData(mContext, "isdeleteitem", "");
        if (mNewsListAdapter != null) {
            mNewsListAdapter.notifyDataSetChanged();
        }
        commentBottomView.getSessionIdAndToken();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_newdetailzhuanti_androidcreate);
        mlist_tv_listHeader = new ArrayList<>();
        mlist_view_listHeader = new ArrayList<>();

        mlist_tv_top = new ArrayList<>();
        mlist_view_top = new ArrayList<>();
        // Inflated without a parent; initControl attaches it as the list header before the adapter
        // is set.
        mXlistViewHeadView = LayoutInflater.from(mContext).inflate(R.layout.item_androidcreatzhuanti, null);
        iv_zhuanti_detail = (ImageView) mXlistViewHeadView.findViewById(R.id.iv_zhuanti_detail);
        tv_zhuanti_detail_describe = (TextView) mXlistViewHeadView.findViewById(R.id.tv_zhuanti_detail_describe);
        linear_type_title_listHeader = (LinearLayout) mXlistViewHeadView.findViewById(R.id.linear_type_title_listHeader);
        llZhuantiTopView = (LinearLayout) mXlistViewHeadView.findViewById(R.id.llZhuantiTopView);
        hsHeader = (HorizontalScrollView) mXlistViewHeadView.findViewById(R.id.hsHeader);
        line1 = mXlistViewHeadView.findViewById(R.id.line1);
        line2 = mXlistViewHeadView.findViewById(R.id.line2);
        newsIndex = getIntent().getIntExtra("newsIndex", 0);
        columnsId = getIntent().getStringExtra("columnsId");
        // getExtras() may return null or the extra may be missing; either failure is caught, and
        // mNewListInfo then stays null with newsid and informationId unset.
        try {
            mNewListInfo = (NewListItemDataClass.NewListInfo) getIntent().getExtras().getSerializable("newscontent");
            if (mNewListInfo != null) {
                newsid = mNewListInfo.id;
                informationId = mNewListInfo.informationId;
                newsTitle = mNewListInfo.title;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Order matters: initControl needs newsid and newsTitle from the block above, and
        // initBottom sends mNewListInfo to the comment bar.
        initControl();
        initBottom();

        // Taken after the views are set up, so the recorded entry time excludes layout inflation.
        intoDate = new Date();
        try {
            VisitRecord.visitIntoDetailRecord(this, mNewListInfo, intoDate, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBottom() {//底部评论部分

        // The request is asynchronous, so its callback, which writes to commentBottomView, runs
        // after the assignment below.
        getBusinessDetail();

        commentBottomView = (CommentBottomView) findViewById(R.id.comment_bottom_view);
        commentBottomView.setData(mNewListInfo, this, null, null);

        commentBottomView.hideBottomZan(true);
        commentBottomView.hideBottomCollect(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Records the same visit as onCreate, now with an exit time, so the pair spans the
            // whole time on the screen.
            VisitRecord.visitIntoDetailRecord(this, mNewListInfo, intoDate, new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initControl() {
        // Dismissed in CallBackZhuanTiDetail.onFinished, whether the detail request succeeds or
        // fails.
        showProgressDialog();
        getSessionIdAndToken();
        iv_back.setOnClickListener(this);
        tv_top_title.setVisibility(View.INVISIBLE);
        tv_top_title.setText(newsTitle);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_more_white);
        ImageSpan imgSpan = new ImageSpan(this, bitmap);
        // The ImageSpan covers all four characters (0 to 4), so tv_right shows only the more icon
        // and none of the placeholder text.
        SpannableString spanString = new SpannableString("icon");
        spanString.setSpan(imgSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(spanString);
        tv_right.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_zhuanti_detail
                .getLayoutParams();
        // Gives the banner a 2:1 shape: on a 1080 px wide screen it is 540 px tall.
        layoutParams.height = ScreenUtils.getScreenWidth(mContext) / 2;
        iv_zhuanti_detail.setLayoutParams(layoutParams);
        mListArticleListInfo = new ArrayList<>();
        mNewsListAdapter = getNewsListAdapter();
        // The header is added before setAdapter, which older ListView versions require when a
        // header is added.
        xListView.addHeaderView(mXlistViewHeadView);
        xListView.setAdapter(mNewsListAdapter);
        // Pull-to-refresh is off and load-more is on; the footer stays hidden until the list shows
        // it.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.mFooterView.hide();
        xListView.setOnScrollListener(new XListView.OnXScrollListener() {
            @Override
            public void onXScrolling(View view) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int i) {
                // Every change of scroll state reapplies the header layout for the direction last
                // stored in isDown.
                showView();
            }

            @Override
            public void onScroll(AbsListView view, int i, int i1, int i2) {
                // Direction is tracked only near the top. Going from position 0 to 1 sets isDown
                // false, and going from 1 to 0 sets it true; positions beyond 1 are ignored, so
                // the last direction seen near the top holds while the user scrolls deeper.
                if (i <= 1) {
                    if (i > oldVisibleItem) {
                        isDown = false;
                        System.out.println("上");
                    }
                    if (i < oldVisibleItem) {
                        isDown = true;
                        System.out.println("下");
                    }
                    oldVisibleItem = i;
                }
            }
        });
        xListView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Offline, no request is made; the spinners are stopped here because no callback
                // will stop them.
                if (!NewDetailZhuanTiActivity_AndroidCreate.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                    return;
                }

                // A refresh starts the current theme over: the rows are cleared and the empty
                // cursors ask for the first page.
                mListArticleListInfo.clear();
                getNewsList(themeId, "", "", "");
            }

            @Override
            public void onLoadMore() {
                if (!isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
                    stopLoadAndRefresh();
                    return;
                }

                // The last loaded row is the cursor for the next page; with an empty list no
                // request is sent.
                if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
                    getNewsList(themeId, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
                            mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
                            mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime);
                }
            }

        });
        // Requested last, because its callback fills the header views and the adapter created
        // above.
        getZhuanTiDetail();
    }

    private void showView() {
        // Scrolling back to the top restores the full header (banner, synopsis only when
        // non-empty, and the in-list tabs) and hides the pinned tab row; scrolling away does the
        // reverse.
        if (isDown) {
            linear_type_title_top.setVisibility(View.GONE);
            linear_type_title_listHeader.setVisibility(View.VISIBLE);
            iv_zhuanti_detail.setVisibility(View.VISIBLE);
            if (!tv_zhuanti_detail_describe.getText().toString().trim().equals("")) {
                tv_zhuanti_detail_describe.setVisibility(View.VISIBLE);
            }
            if (linear_type_title_top.getVisibility() == linear_type_title_listHeader.getVisibility()) {
                linear_type_title_top.setVisibility(View.VISIBLE);
            }
        } else {
            // The pinned row replaces the in-list row, so only one tab row is visible at a time.
            linear_type_title_listHeader.setVisibility(View.GONE);
            linear_type_title_top.setVisibility(View.VISIBLE);
            iv_zhuanti_detail.setVisibility(View.GONE);
            tv_zhuanti_detail_describe.setVisibility(View.GONE);
        }
    }


    private void getSessionIdAndToken() {
        try {

            // Record 1 holds the signed-in user; if it is null, the exception is caught and the
            // previous sessionId and token are kept.
            user = new UserDao(getApplicationContext()).queryForId(1);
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


    @Override
    public void onClick(View v) {
        // Back closes the screen; the right icon opens the share dialog with the extra menu items.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                showShareDialog(false);
                break;
        }
    }

    private void showShareDialog(Boolean notGoniFenAPP) {

        String[] strs = null;
        // Passing false adds the night-mode and report items; passing true sends a null item array
        // to the share tools.
        if (!notGoniFenAPP) {
            strs = new String[]{"夜间模式", "举报"};
        }

        ShareDialogBean shareValue = new ShareDialogBean();
        BaseTools.getInstance().getShareValue(strs, null, mNewListInfo, shareValue);
        BaseTools.getInstance().openShareDialog(mContext, null, strs, shareValue, shareListener, 0, null, null, null);
    }

    ShareDialog.MyDialogListener shareListener = new ShareDialog.MyDialogListener() {
        @Override
        public void onClick(ShareItemDataClass sidc, Boolean isZhanKai, int position) {
            // Only the night-mode or day-mode item is handled here; other share items are left to
            // the share tools.
            if (sidc.getShareName().equals("夜间模式") || sidc.getShareName().equals("日间模式")) {
                showNightStyle();
            }
        }
    };

    private void showNightStyle() {
        try {
            // The stored flag is only read here. A flag of 1 makes the overlay transparent, and
            // any other value darkens the screen with about 60 % black (alpha 0x99 = 153 of 255).
            if (new SettingDao(mContext).queryForId(1).getIsNightStyle() == 1) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lldaynighmode);

                linearLayout.setBackgroundColor(Color.parseColor("#00000000"));

            } else {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lldaynighmode);

                linearLayout.setBackgroundColor(Color.parseColor("#99000000"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getZhuanTiDetail() {

        getSessionIdAndToken();
        // Posts the app id and topic id; HttpsUtils prepares the parameters for the HTTPS request,
        // and CallBackZhuanTiDetail applies the response.
        RequestParams params = new RequestParams(Net.URL + "info/getSpecialDetail.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("infoClassifyId", newsid);
        RequestParams paramsHttps = HttpsUtils.setXtuilsHttps(params);
        x.http().post(paramsHttps, new CallBackZhuanTiDetail());
    }


    private void getNewsList(String themeId, String lastId, String lastSortNo, String lastOnlineTime) {

        getSessionIdAndToken();
        // Empty lastId, lastSortNo and lastOnlineTime ask for the first page of the theme;
        // otherwise they mark where the next page starts. Results are appended by
        // CallBackNewsList.
        RequestParams params = new RequestParams(Net.URL + "info/getSpecialSubList.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("infoClassifyId", newsid);
        params.addBodyParameter("themeId", themeId);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        RequestParams paramsHttps = HttpsUtils.setXtuilsHttps(params);
        x.http().post(paramsHttps, new CallBackNewsList());
    }


    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    //获取图片相关
    @Override
    public void goToCommentGallery() {
        // Without storage permission this only asks for it; the result handler just toasts, so the
        // user has to tap again to open the picker, which is limited to one image.
        try {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                Intent i = new Intent(mContext, ReadLocalImageActivity.class);
                i.putExtra("picNum", 1);
                NewDetailZhuanTiActivity_AndroidCreate.this.startActivityForResult(i, CHOOSEPICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takePhoto() {
        try {
            // Camera permission is checked first and asks for storage too; storage alone is asked
            // for only once the camera is granted.
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMER_REQUEST_CODE);
            } else if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A file name from the current time in milliseconds makes a new file per shot. The
                // path is stored on the comment bar so that its onActivityResult can find the
                // photo.
                commentBottomView.mCamerPath = Environment.getExternalStorageDirectory() + "/myimage/" + System.currentTimeMillis() + ".jpg";
                File imgFile = new File(commentBottomView.mCamerPath);
                // Creates the folder for a new file, or deletes a file of the same name so the
                // camera writes a fresh one.
                if (!imgFile.exists()) {
                    imgFile.getParentFile().mkdirs();
                } else if (imgFile.exists()) {
                    imgFile.delete();
                }
                Uri imgUri;  // Android 7.0 及以上通过 FileProvider 生成输出 Uri
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                    imgUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", imgFile);
                } else {
                    imgUri = Uri.fromFile(imgFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                // The camera result comes back with request code TAKE_PICTURE.
                mContext.startActivityForResult(intent, TAKE_PICTURE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createTypeTitleListHeader() {
        // Cleared first so the lists stay aligned with the tabs added below.
        mlist_tv_listHeader.clear();
        mlist_view_listHeader.clear();
        for (int i = 0; i < mThemes.size(); i++) {
            final int finalI = i;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(4);

            final TextView textView = new TextView(activity);
            mlist_tv_listHeader.add(textView);
            textView.setText(mThemes.get(i).name);
            // The first tab starts highlighted, matching themeId being set to the first theme. The
            // other tabs parse the theme's color string, and Color.parseColor throws
            // IllegalArgumentException on a malformed value, which the caller's try block catches.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            } else {
                textView.setTextColor(Color.parseColor(mThemes.get(i).color));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(5, 0, 5, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(20, 0, 20, 0);
            textView.setLayoutParams(layoutParams);
            linearLayout.addView(textView);
            // The underline needs the text's measured width, so it is built in a one-shot layout
            // listener that removes itself on its first call. Each underline therefore joins the
            // layout and mlist_view_listHeader only after that pass.
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        @SuppressWarnings("deprecation")
                        ViewTreeObserver obs = textView.getViewTreeObserver();
                        obs.removeGlobalOnLayoutListener(this);
                    }
                    textViewWidth = textView.getWidth();
                    integerList.add(textViewWidth);
                    TextView view = new TextView(activity);
                    mlist_view_listHeader.add(view);
                    if (finalI == 0) {
                        view.setBackgroundResource(R.color.app_theme_color);
                    } else {
                        view.setBackgroundResource(R.color.white);
                    }
                    // The underline is 20 px wider than the text and 5 px tall: text 120 px wide
                    // gives a 140 px line.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(textViewWidth + 20, 5);
                    lp.setMargins(20, 10, 20, 0);
                    view.setLayoutParams(lp);
                    linearLayout.addView(view);
                }
            });
            final int finalI1 = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting a theme discards the loaded rows and refetches the first page for
                    // that theme; both tab rows are updated through setSelectorTab.
                    NewDetailZhuanTiActivity_AndroidCreate.this.themeId = mThemes.get(finalI1).id;
                    setSelectorTab(finalI1);  // 点击了哪一个 哪个就变色 颜色是自定义的
                    mListArticleListInfo.clear();
                    mNewsListAdapter.notifyDataSetChanged();
                    getNewsList(themeId, "", "", ""); // 获取新闻
                }
            });
            linear_type_title_listHeader.addView(linearLayout);
        }
    }

    private void createTypeTitleTop() {
        mlist_tv_top.clear();
        mlist_view_top.clear();
        // Built like the header row, but the underline width is read from integerList by index.
        for (int i = 0; i < mThemes.size(); i++) {
            final int finalI = i;
            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(4);

            final TextView textView = new TextView(activity);
            mlist_tv_top.add(textView);
            textView.setText(mThemes.get(i).name);
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.app_theme_color));
            } else {
                textView.setTextColor(Color.parseColor(mThemes.get(i).color));
            }
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(5, 0, 5, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(20, 0, 20, 0);
            textView.setLayoutParams(layoutParams);
            linearLayout.addView(textView);
            textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        @SuppressWarnings("deprecation")
                        ViewTreeObserver obs = textView.getViewTreeObserver();
                        obs.removeGlobalOnLayoutListener(this);
                    }
                    TextView view = new TextView(activity);
                    mlist_view_top.add(view);
                    if (finalI == 0) {
                        view.setBackgroundResource(R.color.app_theme_color);
                    } else {
                        view.setBackgroundResource(R.color.white);
                    }
                    // Uses the header tab width at the same index plus 20, or 20 when no width has
                    // been measured yet: widths [120, 90] give 110 px for tab 1. This depends on
                    // the header tab at that index having been laid out first.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(integerList.size() > 0 ? integerList.get(finalI) + 20 : 20, 5);
                    lp.setMargins(20, 10, 20, 0);
                    view.setLayoutParams(lp);
                    linearLayout.addView(view);
                }
            });
            final int finalI1 = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewDetailZhuanTiActivity_AndroidCreate.this.themeId = mThemes.get(finalI1).id;
                    setSelectorTab(finalI1);  // 点击了哪一个 哪个就变色 颜色是自定义的
                    mListArticleListInfo.clear();
                    mNewsListAdapter.notifyDataSetChanged();
                    getNewsList(themeId, "", "", ""); // 获取新闻

                }
            });
            linear_type_title_top.addView(linearLayout);
        }

    }


    private void setSelectorTab(int index) {
        // Resets every tab in both rows, then highlights the chosen index in both, so the two rows
        // always show the same selection.
        clearColorActivity();
        clearColor();
        mlist_tv_listHeader.get(index).setTextColor(getResources().getColor(R.color.app_theme_color));
        mlist_view_listHeader.get(index).setBackgroundColor(getResources().getColor(R.color.app_theme_color));

        mlist_tv_top.get(index).setTextColor(getResources().getColor(R.color.app_theme_color));
        mlist_view_top.get(index).setBackgroundColor(getResources().getColor(R.color.app_theme_color));
    }

    //只清除颜色 其它背景及字体不管
    private void clearColor() {
        // Restores each header tab's text to its theme color and its underline to white; child 0
        // of each tab is the text and child 1 is the underline added after layout.
        for (int i = 0; i < linear_type_title_listHeader.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) linear_type_title_listHeader.getChildAt(i);
            TextView tv = (TextView) tab.getChildAt(0);
            tv.setTextColor(Color.parseColor(mThemes.get(i).color));
            View v = tab.getChildAt(1);
            v.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private void clearColorActivity() {
        // Same reset as clearColor, applied to the pinned top row.
        for (int i = 0; i < linear_type_title_top.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) linear_type_title_top.getChildAt(i);
            TextView tv = (TextView) tab.getChildAt(0);
            tv.setTextColor(Color.parseColor(mThemes.get(i).color));
            View v = tab.getChildAt(1);
            v.setBackgroundColor(getResources().getColor(R.color.white));
        }
    }

    private NewsListAdapter getNewsListAdapter() {
        // Created only once; later calls return the same adapter. The label and type strings are
        // passed unchanged to the adapter.
        if (mNewsListAdapter == null) {
            try {
                mNewsListAdapter = new NewsListAdapter(mContext, mListArticleListInfo, "源生专题", newsid, "NEWS_NOMAR");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mNewsListAdapter;
    }

    private void stopLoadAndRefresh() {
        try {
            // Ends both the load-more and refresh spinners and hides the footer. It is called from
            // both callbacks' onFinished and from the offline branches.
            xListView.stopLoadMore();
            xListView.stopRefresh();
            xListView.mFooterView.hide();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Every result is forwarded to the share SDK and then to the comment bar, which handle
            // the share, picker and camera results.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            commentBottomView.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes only to the comment bar and super.onKeyDown is skipped, so the default
        // back handling that begins there does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            commentBottomView.onKeyDown(keyCode, event);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    //申请手机权限相关
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACCESS_COARSE_LOCATION_CODE:
                // Each case only reports the first result; the gallery or camera action is not
                // restarted after a grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case WRITE_EXTERNAL_STORAGE_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
            case CAMER_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showToast("授权成功");
                } else {
                    showToast("授权失败");
                }
                break;
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Reports the fling as not handled.
        return false;
    }


    private void getBusinessDetail() {

        // No request when the article has no source type; TextUtils.isEmpty also covers null.
        if (mNewListInfo.sourceType == null || TextUtils.isEmpty(mNewListInfo.sourceType)) {
            return;
        }
        RequestParams params = new RequestParams(Net.URL + "getBusinessDetail.html");
        UserDao userDao = new UserDao(mContext);
        UserClass uc = userDao.queryForId(1);
        params.addBodyParameter("appId", Configs.appId);
        // A missing user record or missing values are sent as empty strings.
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        // Configs.isAdver decides which id identifies the item: informationId when it returns
        // true, otherwise the article id.
        params.addBodyParameter("sourceId", Configs.isAdver(mNewListInfo) ? mNewListInfo.informationId : mNewListInfo.getId());
        params.addBodyParameter("sourceType", mNewListInfo.getSourceType());
        RequestParams paramsHttps = HttpsUtils.setXtuilsHttps(params);
        if (!TextUtils.isEmpty(mNewListInfo.sourceType)) {
            x.http().post(paramsHttps, new CallBack());
        }
    }

    public class CallBack implements Callback.ProgressCallback<String> {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            // The raw response string goes to the comment bar unparsed; failures and cancellations
            // are ignored.
            commentBottomView.setBusinessDetail(result);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {

        }
    }

    private class CallBackZhuanTiDetail implements Callback.ProgressCallback<String> {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            // Any parse or missing-field error, such as a null data object, is caught here, so the
            // header stays empty while onFinished still clears the dialog.
            try {
                Log.d("111", result);
                GetSpecialDetailClass gsdc = new Gson().fromJson(result, GetSpecialDetailClass.class);
                if (gsdc != null) {
                    // Image loading has its own catch, so a failure there still lets the synopsis,
                    // tabs and first page load.
                    try {
                        ImageLoader.getInstance().displayImage(gsdc.data.contentUrl, iv_zhuanti_detail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_zhuanti_detail_describe.setText(gsdc.data.synopsis);

                    if (gsdc.data.themes != null && gsdc.data.themes.size() > 0) {
                        // The first theme becomes current, so later refreshes and load-more calls
                        // use it, matching the first tab being highlighted.
                        themeId = gsdc.data.themes.get(0).id;
                        mThemes.addAll(gsdc.data.themes);
                        createTypeTitleListHeader();
                        createTypeTitleTop();
                    }
                    // The detail response already contains the first page, so no separate list
                    // request is sent on entry.
                    if (gsdc.data.firstPageData != null && gsdc.data.firstPageData.dataList != null && gsdc.data.firstPageData.dataList.size() > 0) {
                        mListArticleListInfo.addAll(gsdc.data.firstPageData.dataList);
                        mNewsListAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Runs after success or failure. It stops the spinners, dismisses the dialog opened in
            // initControl and hides an empty synopsis.
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
            if (tv_zhuanti_detail_describe.getText().toString().trim().equals("")){
                tv_zhuanti_detail_describe.setVisibility(View.GONE);
            }
            // After a one-second delay that lets the tabs lay out, a tab row narrower than the
            // screen gets both divider lines set to the screen width minus 60 px, 2 px tall: 1020
            // px on a 1080 px screen.
            linear_type_title_listHeader.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (linear_type_title_listHeader.getWidth() < ScreenUtils.getScreenWidth(mContext)){
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext) - 60,2);
                        line1.setLayoutParams(params);
                        line2.setLayoutParams(params);
                    }
                }
            },1000);
        }
    }


    private class CallBackNewsList implements Callback.ProgressCallback<String> {

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
            // The dialog appears only when the list is empty, for a first page or a tab change,
            // and not during load-more.
            if (mListArticleListInfo != null && mListArticleListInfo.size() == 0) {
                showProgressDialog();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {

        }

        @Override
        public void onSuccess(String result) {
            //解析新闻列表
            NewListItemDataClass nlidc = new NewListItemDataClass();
            // Each page is appended; a response with no rows leaves the list as it is.
            nlidc.getDataClassFromStr(result);
            if (nlidc.data.dataList != null && nlidc.data.dataList.size() > 0) {
                mListArticleListInfo.addAll(nlidc.data.dataList);
                mNewsListAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {

        }

        @Override
        public void onFinished() {
            // Called on success and failure alike, so the load-more footer and the dialog never
            // stay open.
            stopLoadAndRefresh();
            dismissProgressDialogMyy();
        }
    }
}
