/*
 * Hosts the app's main screen: five bottom tabs that swap fragments inside one content frame, a
 * floating advert shown only on the first tab, and a dot on the fourth tab that appears when the
 * server reports new activities. Tab icons and labels come from the MenuDao rows and fall back to
 * bundled drawables. The selected tab index in idnexout is shared by the tab switcher, the advert
 * callback and the forwarding of activity results. onCreate must run initViews before
 * setChioceItem(1) and getNewActCount, since both touch the views it looks up. The advert close
 * time is kept in AdverDao row 1, and the last time tab 4 was opened is kept in preferences.
 */
package com.teltavia.wulong.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.fourpage.F4_fourf;
import com.teltavia.wulong.activity.secondpage.F2_secondf;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.application.XinhualongApplication;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.AdverDao;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.AdverBack;
import com.teltavia.wulong.dataclass.AdverDataClass;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.fragement.ConvenienceFragment;
import com.teltavia.wulong.fragement.PoliticsPlfFragment;
import com.teltavia.wulong.fragement.HomePagerReadilyShootFragement;
import com.teltavia.wulong.http.HttpCallBack;
import com.teltavia.wulong.http.HttpHelper;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.GlideUtils;
import com.teltavia.wulong.util.InterceptForTimeUtil;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The activity is its own click listener, so every tab container and both advert views send their
 * clicks to the single onClick switch, which branches on the view id.
 */
public class MainActicityBottomMenu extends BaseActivity implements
        View.OnClickListener {
    /**
     * Tabs are numbered 1 to 5, and tab n takes its label and icon URL from MenuDao row n-1.
     */
    private ImageView iv_bottom_menu1, iv_bottom_menu2, iv_bottom_menu3,
            iv_bottom_menu4, iv_bottom_menu5;
    private RelativeLayout rl_bottom_menu1, rl_bottom_menu2, rl_bottom_menu3,
            rl_bottom_menu4, rl_bottom_menu5;
    private TextView tv_bottom_menu1, tv_bottom_menu2, tv_bottom_menu3,
            tv_bottom_menu4, tv_bottom_menu5;
    /**
     * Assigned in onCreate so other code can reach the current activity without being passed a
     * reference.
     */
    public static MainActicityBottomMenu instance;
    /**
     * 底部菜单的layout
     */
    @ID("llMainBottomMenu")
    public LinearLayout llMainBottomMenu;
    /**
     * Fragment
     */
    FragmentManager fManager;
    /**
     * Each tab fragment stays null until its tab is first selected or until onCreate recovers it
     * from the fragment manager. A null field tells setChioceItem to add the fragment, and a
     * non-null one tells it to show the existing fragment.
     */
    private F1_firstf fg1 = null;
    private F2_secondf fg2 = null;
    private ConvenienceFragment mConvenienceFragment;
    private F4_fourf fg4 = null;
    HomePagerReadilyShootFragement homePagerReadilyShootFragement;
    private FrameLayout fl_mainbottom_content;
    private LinearLayout mLinearLayout;// 夜间模式的layout
    /**
     * 按钮选中的色值
     */
    private int color_pressed, whirt = Color.WHITE, color_normal = 0xFF666666;// 白色
    /**
     * Made visible by the getNewActCount callback when the count is above zero, and hidden again
     * when tab 4 is selected.
     */
    private View circleSuperscript;// 小圆圈

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main_bottommenu);
        // Read before any tab is selected because setChioceItem paints the selected label with
        // this colour.
        color_pressed = getResources().getColor(R.color.app_theme_color);
        fManager = getSupportFragmentManager();
        // A recreated activity (after a rotation) takes back the tab fragments that the fragment
        // manager restored, so setChioceItem shows them instead of adding a second copy.
        for (Fragment f : fManager.getFragments()) {
            if (f instanceof F1_firstf) {
                fg1 = (F1_firstf) f;
            } else if (f instanceof F4_fourf) {
                fg4 = (F4_fourf) f;
            } else if (f instanceof F2_secondf) {
                fg2 = (F2_secondf) f;
            } else if (f instanceof ConvenienceFragment) {
                mConvenienceFragment = (ConvenienceFragment) f;
            } else if (f instanceof HomePagerReadilyShootFragement) {
                homePagerReadilyShootFragement = (HomePagerReadilyShootFragement) f;
            }
        }
        instance=this;
        // The views must be looked up before setChioceItem(1), which sets icons and text on them,
        // and before getNewActCount, whose callback toggles the badge.
        initViews();
        // Opens tab 1, which also runs the first advert check through showAdver and
        // showFloatAdver.
        setChioceItem(1);
        XinhualongApplication.getInstance().removeActivity(this);
        XinhualongApplication.getInstance().addActivity(this);

        // Asks the server how many activities are new since the stored last read time. The answer
        // only drives the tab 4 dot.
        getNewActCount();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics and push SDK hooks run only when the matching authorisation flag in
        // preferences is true. Both flags default to false when the key is missing.
        if((boolean) SPreferencesmyy.getData(mContext,
                Configs.SHARE_AUTHORIZE, false)) {
            MobclickAgent.onResume(this);
        }
        if(Boolean.valueOf((boolean) SPreferencesmyy.getData(mContext,Configs.PUSH_AUTHORIZE, false))){
            JPushInterface.onResume(this);
        }
        //夜间模式
        SettingDao sd = new SettingDao(getApplicationContext());
        // Night mode comes from SettingDao row 1. A value of 0 gives a fully transparent overlay,
        // and any other value gives a black overlay with alpha 0x99 (153 of 255, about 60 percent)
        // that dims the screen. It is reapplied on every resume, so a change made on another
        // screen shows on return.
        int isNightStyle = sd.queryForId(1).isNightStyle;
        if (isNightStyle == 0) {
            mLinearLayout.setBackgroundColor(Color.parseColor("#00000000"));
        } else {
            mLinearLayout.setBackgroundColor(Color.parseColor("#99000000"));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume, so each SDK pause is guarded by the same flag check as its resume.
        if((boolean) SPreferencesmyy.getData(mContext,
                Configs.SHARE_AUTHORIZE, false)) {
            MobclickAgent.onPause(this);
        }
        if(Boolean.valueOf((boolean) SPreferencesmyy.getData(mContext,Configs.PUSH_AUTHORIZE, false))){
            JPushInterface.onPause(this);
        }
    }

    /**
     * Looks up the five icon, label and container views and makes this activity the click handler
     * for each container and for both advert views. The advert views are not looked up here, so
     * they must already be assigned before this runs.
     */
    public void initViews() {
        iv_bottom_menu1 = (ImageView) findViewById(R.id.iv_bottom_menu1);
        iv_bottom_menu2 = (ImageView) findViewById(R.id.iv_bottom_menu2);
        iv_bottom_menu3 = (ImageView) findViewById(R.id.iv_bottom_menu3);
        iv_bottom_menu4 = (ImageView) findViewById(R.id.iv_bottom_menu4);
        iv_bottom_menu5 = (ImageView) findViewById(R.id.iv_bottom_menu5);

        tv_bottom_menu1 = (TextView) findViewById(R.id.tv_bottom_menu1);
        tv_bottom_menu2 = (TextView) findViewById(R.id.tv_bottom_menu2);
        tv_bottom_menu3 = (TextView) findViewById(R.id.tv_bottom_menu3);
        tv_bottom_menu4 = (TextView) findViewById(R.id.tv_bottom_menu4);
        tv_bottom_menu5 = (TextView) findViewById(R.id.tv_bottom_menu5);

        rl_bottom_menu1 = (RelativeLayout) findViewById(R.id.rl_bottom_menu1);
        rl_bottom_menu2 = (RelativeLayout) findViewById(R.id.rl_bottom_menu2);
        rl_bottom_menu3 = (RelativeLayout) findViewById(R.id.rl_bottom_menu3);
        rl_bottom_menu4 = (RelativeLayout) findViewById(R.id.rl_bottom_menu4);
        rl_bottom_menu5 = (RelativeLayout) findViewById(R.id.rl_bottom_menu5);

        rl_bottom_menu1.setOnClickListener(this);
        rl_bottom_menu2.setOnClickListener(this);
        rl_bottom_menu3.setOnClickListener(this);
        rl_bottom_menu4.setOnClickListener(this);
        rl_bottom_menu5.setOnClickListener(this);

        mLinearLayout = (LinearLayout) findViewById(R.id.lldaynighmode);

        circleSuperscript = findViewById(R.id.main_circle_superscript);
        //广告
        main_advertising_close_layout.setOnClickListener(this);
        mainAdvertisingLayout.setOnClickListener(this);
    }

    /**
     * Holds the currently selected tab, 1 to 5, and starts at 1 to match the tab onCreate opens.
     * The advert callback and onActivityResult read it to tell whether tab 1 or tab 2 is on
     * screen.
     */
    private int idnexout = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //中间悬浮窗
            case R.id.main_advertising_close_layout:
                // Records now as the close time in advert row 1 so that showAdver keeps the advert
                // hidden. If the row is missing or the write fails, the exception is swallowed and
                // the view is hidden only for this session.
                try{
                    AdverDataClass adc = new AdverDao(mContext).queryForId(1);
                    adc.setId(1);
                    adc.setColseTime(BaseTools.getInstance().getUnFormatTime());
                    new AdverDao(mContext).update(adc);
                }catch(Exception e){
                    e.printStackTrace();
                }
                mainAdvertisingLayout.setVisibility(View.GONE);
                break;
            case R.id.main_advertising_layout:
                // Opens the advert link in the in-app web view with the bottom bar hidden and the
                // top bar and its menu kept. Until the first advert response arrives,
                // adverDataClass is null and an empty NewListInfo is passed instead.
                WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
                webViewIntentParam.setHideBottom(true);
                webViewIntentParam.setBackMenu(true);
                webViewIntentParam.setHideTop(false);
                webViewIntentParam.setHideTopMore(false);
                NewListItemDataClass.NewListInfo newListInfo = new NewListItemDataClass.NewListInfo();
                if(null!=adverDataClass&& null!=adverDataClass.data){
                    // The advert position id is used as both the item id and the information id.
                    // sourceType and detailViewType are fixed codes set for every advert item.
                    newListInfo.id=adverDataClass.data.positionId+"";
                    newListInfo.informationId=adverDataClass.data.positionId+"";
                    newListInfo.sourceType="27";
                    newListInfo.synopsis=adverDataClass.data.shareDescription;
                    newListInfo.detailViewType="14";
                    newListInfo.url=adverDataClass.data.link;
                    newListInfo.shareUrl=adverDataClass.data.shareUrlQQ;
                    newListInfo.shareImgUrl=adverDataClass.data.shareImgUrl;
                    newListInfo.title=adverDataClass.data.title;
                    newListInfo.shareTitle=adverDataClass.data.shareTitle;
                }
                IntentManager.intentToX5WebView(mContext, webViewIntentParam,newListInfo);
                break;
            // myShoot is true only after tab 5 is clicked. Tabs 2 to 5 pause video playback
            // through VideoAdapter, and tab 1 does not.
            case R.id.rl_bottom_menu1:
                myShoot = false;
                setChioceItem(1);
                break;
            case R.id.rl_bottom_menu2:
                myShoot = false;
                setChioceItem(2);
                VideoAdapter.setVideoPause();
                break;
            case R.id.rl_bottom_menu3:
                myShoot = false;
                setChioceItem(3);
                VideoAdapter.setVideoPause();
                break;
            case R.id.rl_bottom_menu4:
                myShoot = false;
                setChioceItem(4);
                VideoAdapter.setVideoPause();
                break;
            case R.id.rl_bottom_menu5:
                myShoot = true;
                setChioceItem(5);
                VideoAdapter.setVideoPause();
                break;
            default:
                break;
        }
    }

    /**
     * 选中其中一个fragment
     */
    public void setChioceItem(int index) {
        // The menu table is read on every switch, so labels and icon URLs follow whatever MenuDao
        // holds at that moment. A null or short list falls back to the bundled pressed drawables.
        ArrayList<MenuClass> menulist = (ArrayList<MenuClass>) new MenuDao(getApplicationContext()).queryForAll();
        // One transaction carries the hiding of every tab and the add or show of the chosen one,
        // and it is committed once at the end, so the frame never shows two tabs.
        FragmentTransaction transaction = fManager.beginTransaction();
        /** 清空颜色 */
        clearChioce();
        /** 隐藏所有Fragment,避免fragment混乱 */
        hideFragments(transaction);
        // An index outside 1 to 5 is still stored here. The switch then does nothing, which leaves
        // every fragment hidden and every tab drawn as unselected.
        idnexout = index;
        switch (index) {
            case 1:
                if (menulist != null && menulist.size() > 0
                        && menulist.get(0) != null) {
                    // The bundled pressed drawable is set first, and then the row's imageUrl with
                    // "3.png" appended is requested for the same view. clearChioce appends
                    // "30.png" for the unselected icon instead. For example, a URL prefix p loads
                    // p + "3.png" when selected and p + "30.png" otherwise.
                    iv_bottom_menu1.setImageResource(R.drawable.icon1_pressed);
                    if(!TextUtils.isEmpty(menulist.get(0).imageUrl)){
                        ImageLoader.getInstance().displayImage(menulist.get(0).imageUrl + "3.png", iv_bottom_menu1);
                    }
                    tv_bottom_menu1.setText(menulist.get(0).name);
                } else {
                    iv_bottom_menu1.setImageResource(R.drawable.icon1_pressed);
                }
                tv_bottom_menu1.setTextColor(color_pressed);
                // The first selection adds the fragment to the content frame, and later selections
                // only show it again, so each tab keeps its state while hidden.
                if (fg1 == null) {
                    fg1 = new F1_firstf();
                    transaction.add(R.id.fl_mainbottom_content, fg1);
                } else {
                    transaction.show(fg1);
                }
                break;
            case 2:
                if (menulist != null && menulist.size() > 1
                        && menulist.get(1) != null) {
                    iv_bottom_menu2.setImageResource(R.drawable.icon2_pressed);
                    if(!TextUtils.isEmpty(menulist.get(1).imageUrl)){
                        ImageLoader.getInstance().displayImage(menulist.get(1).imageUrl + "3.png", iv_bottom_menu2);
                    }
                    tv_bottom_menu2.setText(menulist.get(1).name);
                } else {
                    iv_bottom_menu2.setImageResource(R.drawable.icon2_pressed);
                }
                tv_bottom_menu2.setTextColor(color_pressed);

                if (fg2 == null) {
                    fg2 = new F2_secondf();
                    transaction.add(R.id.fl_mainbottom_content, fg2);
                } else {
                    transaction.show(fg2);
                }
                break;
            case 3:
                if (menulist != null && menulist.size() > 2
                        && menulist.get(2) != null) {
                    iv_bottom_menu3.setImageResource(R.drawable.icon3_pressed);
                    if(!TextUtils.isEmpty(menulist.get(2).imageUrl)){
                        ImageLoader.getInstance().displayImage(menulist.get(2).imageUrl + "3.png", iv_bottom_menu3);
                    }
                    tv_bottom_menu3.setText(menulist.get(2).name);
                } else {
                    iv_bottom_menu3.setImageResource(R.drawable.icon3_pressed);
                }
                tv_bottom_menu3.setTextColor(color_pressed);

                if (mConvenienceFragment == null) {
                    mConvenienceFragment = new ConvenienceFragment();
                    transaction.add(R.id.fl_mainbottom_content, mConvenienceFragment);
                } else {
                    transaction.show(mConvenienceFragment);
                }
                break;
            case 4:
                // Opening tab 4 while the dot is showing clears the dot and saves the current
                // time, which getNewActCount sends as lastReadTime on its next request. If the dot
                // is already hidden, the stored time is left unchanged.
                if (circleSuperscript.getVisibility() == View.VISIBLE) {
                    circleSuperscript.setVisibility(View.GONE);
                    //记录点击该图标的时间
                    SPreferencesmyy.setData(this, "xhl_wulong_new_activity_count", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                }
                if (menulist != null && menulist.size() > 3
                        && menulist.get(3) != null) {
                    iv_bottom_menu4.setImageResource(R.drawable.icon4_pressed);
                    if(!TextUtils.isEmpty(menulist.get(3).imageUrl)){
                        ImageLoader.getInstance().displayImage(menulist.get(3).imageUrl + "3.png", iv_bottom_menu4);
                    }
                    tv_bottom_menu4.setText(menulist.get(3).name);
                } else {
                    iv_bottom_menu4.setImageResource(R.drawable.icon4_pressed);
                }
                tv_bottom_menu4.setTextColor(color_pressed);

                if (fg4 == null) {
                    fg4 = new F4_fourf();
                    transaction.add(R.id.fl_mainbottom_content, fg4);
                } else {
                    transaction.show(fg4);
                }
                break;
            case 5:

                if (menulist != null && menulist.size() > 4
                        && menulist.get(4) != null) {
                    iv_bottom_menu5.setImageResource(R.drawable.icon5_pressed);
                    if(!TextUtils.isEmpty(menulist.get(4).imageUrl)){
                        ImageLoader.getInstance().displayImage(menulist.get(4).imageUrl + "3.png", iv_bottom_menu5);
                    }
                    tv_bottom_menu5.setText(menulist.get(4).name);
                } else {
                    iv_bottom_menu5.setImageResource(R.drawable.icon5_pressed);
                }
                tv_bottom_menu5.setTextColor(color_pressed);

                if (homePagerReadilyShootFragement == null) {
                    homePagerReadilyShootFragement = new HomePagerReadilyShootFragement();
                    transaction.add(R.id.fl_mainbottom_content, homePagerReadilyShootFragement);
                } else {
                    transaction.show(homePagerReadilyShootFragement);
                }
                break;
            default:
                break;
        }
        // The advert is hidden on every tab except 1. On tab 1 it is requested only when showAdver
        // allows it and fg1 reports position 0. On the first call adverDataClass is still null, so
        // showAdver throws inside its try and returns true, and the fetch proceeds whenever fg1's
        // position is 0.
        if (index != 1){
            mainAdvertisingLayout.setVisibility(View.GONE);
        } else {
            if (showAdver()
                    && fg1 != null
                    && fg1.mCurrentPosition == 0) {
                showFloatAdver(true);
            }
        }
        // commit schedules the transaction rather than running it at once, so the fragment change
        // appears on a later frame.
        transaction.commit();
    }

    /**
     * Hides every tab fragment that exists. Null fields are skipped because those tabs were never
     * added.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (fg1 != null) {
            transaction.hide(fg1);
        }
        if (fg2 != null) {
            transaction.hide(fg2);
        }
        if (mConvenienceFragment != null) {
            transaction.hide(mConvenienceFragment);
        }
        if (fg4 != null) {
            transaction.hide(fg4);
        }
        if (homePagerReadilyShootFragement != null) {
            transaction.hide(homePagerReadilyShootFragement);
        }

    }

    /**
     * Redraws all five tabs as unselected, with a white container, a gray label and the normal
     * icon. When menu rows exist, row n-1 gives tab n its label and a remote icon at imageUrl plus
     * "30.png". An empty URL or a missing row uses the bundled drawable directly. When there are
     * no rows at all, only bundled drawables are used and the labels keep their current text.
     */
    public void clearChioce() {
        ArrayList<MenuClass> menulist = (ArrayList<MenuClass>) new MenuDao(getApplicationContext()).queryForAll();
        if (menulist != null && menulist.size() > 0) {
            if (menulist.get(0) != null) {
                // A null first row leaves icon 1 and label 1 untouched, whereas tabs 2 to 5 fall
                // back to the bundled drawable when their row is missing.
                if(TextUtils.isEmpty(menulist.get(0).imageUrl)){
                    iv_bottom_menu1.setImageResource(R.drawable.icon1_normal);
                }else{
                    // The listener sets the loaded bitmap itself on success and swaps in the
                    // bundled normal drawable on failure. The start and cancel callbacks need no
                    // action.
                    ImageLoader.getInstance().displayImage(menulist.get(0).imageUrl + "30.png", iv_bottom_menu1, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            iv_bottom_menu1.setImageResource(R.drawable.icon1_normal);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            iv_bottom_menu1.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                tv_bottom_menu1.setText(menulist.get(0).name);
            }

            if (menulist.size() > 1 && menulist.get(1) != null) {
                if(TextUtils.isEmpty(menulist.get(1).imageUrl)){
                    iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
                }else{
                    ImageLoader.getInstance().displayImage(menulist.get(1).imageUrl + "30.png", iv_bottom_menu2, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            iv_bottom_menu2.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                tv_bottom_menu2.setText(menulist.get(1).name);
            } else {
                iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
            }

            if (menulist.size() > 2 && menulist.get(2) != null) {
                if(TextUtils.isEmpty(menulist.get(2).imageUrl)){
                    iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
                }else{
                    ImageLoader.getInstance().displayImage(menulist.get(2).imageUrl + "30.png", iv_bottom_menu3, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            iv_bottom_menu3.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                tv_bottom_menu3.setText(menulist.get(2).name);
            } else {
                iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
            }

            if (menulist.size() > 3 && menulist.get(3) != null) {
                if(TextUtils.isEmpty(menulist.get(3).imageUrl)){
                    iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
                }else{
                    ImageLoader.getInstance().displayImage(menulist.get(3).imageUrl + "30.png", iv_bottom_menu4, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            iv_bottom_menu4.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                tv_bottom_menu4.setText(menulist.get(3).name);
            } else {
                iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
            }

            if (menulist != null && menulist.size() > 4 && menulist.get(4) != null) {
                if(TextUtils.isEmpty(menulist.get(4).imageUrl)){
                    iv_bottom_menu5.setImageResource(R.drawable.icon5_normal);
                }else{
                    ImageLoader.getInstance().displayImage(menulist.get(4).imageUrl + "30.png", iv_bottom_menu5, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            iv_bottom_menu5.setImageResource(R.drawable.icon5_normal);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            iv_bottom_menu5.setImageBitmap(loadedImage);
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
                }
                tv_bottom_menu5.setText(menulist.get(4).name);
            } else {
                iv_bottom_menu5.setImageResource(R.drawable.icon5_normal);
            }
            // Colours are reset for every tab whatever the rows contained, and setChioceItem then
            // recolours only the chosen label.
            rl_bottom_menu1.setBackgroundColor(whirt);
            tv_bottom_menu1.setTextColor(color_normal);

            rl_bottom_menu2.setBackgroundColor(whirt);
            tv_bottom_menu2.setTextColor(color_normal);

            rl_bottom_menu3.setBackgroundColor(whirt);
            tv_bottom_menu3.setTextColor(color_normal);

            rl_bottom_menu4.setBackgroundColor(whirt);
            tv_bottom_menu4.setTextColor(color_normal);

            rl_bottom_menu5.setBackgroundColor(whirt);
            tv_bottom_menu5.setTextColor(color_normal);
        } else {
            iv_bottom_menu1.setImageResource(R.drawable.icon1_normal);
            rl_bottom_menu1.setBackgroundColor(whirt);
            tv_bottom_menu1.setTextColor(color_normal);

            iv_bottom_menu2.setImageResource(R.drawable.icon2_normal);
            rl_bottom_menu2.setBackgroundColor(whirt);
            tv_bottom_menu2.setTextColor(color_normal);

            iv_bottom_menu3.setImageResource(R.drawable.icon3_normal);
            rl_bottom_menu3.setBackgroundColor(whirt);
            tv_bottom_menu3.setTextColor(color_normal);

            iv_bottom_menu4.setImageResource(R.drawable.icon4_normal);
            rl_bottom_menu4.setBackgroundColor(whirt);
            tv_bottom_menu4.setTextColor(color_normal);

            iv_bottom_menu5.setImageResource(R.drawable.icon5_normal);
            rl_bottom_menu5.setBackgroundColor(whirt);
            tv_bottom_menu5.setTextColor(color_normal);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled here. Any other action is passed to super.onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

            boolean isNotNotify = false;

            // Volume keys return false so the system still changes the volume.
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                isNotNotify = false;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                    || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                    || keyCode == KeyEvent.KEYCODE_DEL
                    || keyCode == KeyEvent.KEYCODE_POWER
                    || keyCode == KeyEvent.KEYCODE_MENU) {
                // Delete, power and menu keys are also left unconsumed.
                return false;
            } else {
                // Every other key, including back, is consumed. If the isVideoPopShow preference
                // is true, the press only resets it to false. Otherwise the press counts toward
                // the double-press exit.
                isNotNotify = true;
                // 点击监听事件
                Boolean isVideoPopShow = (Boolean) SPreferencesmyy.getData(
                        getApplicationContext(), "isVideoPopShow", false);
                if (isVideoPopShow) {
                    SPreferencesmyy.setData(getApplicationContext(),
                            "isVideoPopShow", false);
                } else {
                    exitPressAgain();
                }
            }

            if (isNotNotify) {
                return true;
            } else {
                return false;
            }

        } else
            return super.onKeyUp(keyCode, event);

    }

    /**
     * Time of the last exit warning in milliseconds. The value 0 means no warning yet, so the
     * first press always shows the toast.
     */
    private long exitTime = 0;

    private void exitPressAgain() {
        // Two presses within 2000 ms finish the activity. For example, after a toast at time t, a
        // second press at t+1500 finishes. A press at t+2500 exceeds the gap, so the toast shows
        // again and t moves to that press.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            BaseTools.getInstance().showToast(getApplicationContext(),"再按一次退出程序");
            exitTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void setMainBottomVisible() {
        // isShown also checks ancestors and window attachment, so VISIBLE may be set again when
        // the bar itself was already visible but a parent was hidden.
        if (!llMainBottomMenu.isShown())
            llMainBottomMenu.setVisibility(View.VISIBLE);
    }

    public void setMainBottomGone() {
        // Hides the bar only while it is actually on screen.
        if (llMainBottomMenu.isShown())
            llMainBottomMenu.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
    /**
     * 获取活动的数量
     */
    public void getNewActCount() {

        // Posts the app id, session id, token and last read time. With no user in UserDao row 1,
        // both credentials are sent as empty strings, and a null token is also sent as an empty
        // string.
        String url = Net.URL + "getNewActCount.html";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("appId", Configs.appId);

        UserDao userDao = new UserDao(MainActicityBottomMenu.this);
        UserClass userClass = userDao.queryForId(1);
        if (userClass == null){
            params.addBodyParameter("sessionId", "");
            params.addBodyParameter("token", "");
        }else{
            params.addBodyParameter("sessionId", userClass.getSessionId());
            params.addBodyParameter("token", userClass.getToken() != null ? userClass.getToken() : "");
        }
        // The stored time stays an empty string until tab 4 has been opened while the dot was
        // showing. It is written in setChioceItem in the form yyyy-MM-dd HH:mm:ss.
        params.addBodyParameter("lastReadTime", (String) SPreferencesmyy.getData(this, "xhl_wulong_new_activity_count", ""));

        // The request passes through HttpsUtils before posting, and the reply goes to CallBack.
        RequestParams params1 = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params1, new CallBack(1));
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // Returning false leaves fling gestures unconsumed on this screen.
        return false;
    }

    /**
     * Handles the new-activity count reply. Only onSuccess and onError act, and the other progress
     * hooks are empty.
     */
    private class CallBack implements org.xutils.common.Callback.ProgressCallback<String> {
        private int flag = -1;
        public CallBack(int flag) {
            this.flag = flag;
        }
        @Override
        public void onSuccess(String result) {
            System.out.println("返回数据：" + result);
            try {
                // The reply must be a JSON object whose data field holds the count. {"data":3}
                // shows the dot. {"data":0}, a missing field, a non-numeric value (optInt returns
                // 0) or unparsable text all hide it.
                JSONObject jsObject = new JSONObject(result);
                if (jsObject.has("data")) {
                    int count = jsObject.optInt("data");
                    if (count > 0) {
                        circleSuperscript.setVisibility(View.VISIBLE);
                    } else {
                        circleSuperscript.setVisibility(View.GONE);
                    }
                }else{
                    circleSuperscript.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                circleSuperscript.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Network or server errors only show the shared error toast, and the dot keeps its
            // current state.
            BaseTools.getInstance().showToast(MainActicityBottomMenu.this,Configs.INTENT_ERROR);
        }

        @Override
        public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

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
    /**
     * Set by the tab click handler: true after tab 5 is clicked and false after any other tab.
     * Calling setChioceItem(5) directly leaves it unchanged.
     */
    private boolean myShoot =false;
    public boolean isMyShoot(){
        return myShoot;
    }
    //广告
    @ID("main_advertising_layout")
    private FrameLayout mainAdvertisingLayout;
    @ID("iv_advertising")
    private ImageView iv_advertising;
    @ID("main_advertising_close_layout")
    private LinearLayout main_advertising_close_layout;
    /**
     * Holds the last advert response that had data, and stays null until showFloatAdver succeeds
     * once. The advert click and showAdver read it.
     */
    private AdverBack adverDataClass;
    /**
     * Fetches the advert for position "4" unless InterceptForTimeUtil blocks this app id at the
     * moment. isShow lets a caller load the data without displaying it. When the reply arrives,
     * the layout becomes visible only if data exists, the Configs switch equals 1, tab 1 is still
     * current, isShow is true and showAdver allows it. In every other case the layout is hidden.
     */
    public void showFloatAdver(final boolean isShow){
        Map<String,String> map = new HashMap<>();
        boolean isInterceptTime = InterceptForTimeUtil.getInstance().isInterceptTime(Configs.appId);
        if (isInterceptTime) {
            return;
        }
        map.put("appId", Configs.appId);
        map.put("position", "4");
        HttpHelper.getInstance().post(null, Net.GET_ADVER_DATA, map, new HttpCallBack<AdverBack>() {
            @Override
            public void onSuccess(AdverBack adverBack) {
                if(adverBack.data != null && Configs.isShowAdverforMainActicityBottomMenu == 1){
                    adverDataClass = adverBack;
                    // Calling showAdver here also writes the fresh data into AdverDao row 1 while
                    // keeping the stored close time.
                    if(idnexout == 1 && isShow && showAdver()){
                        mainAdvertisingLayout.setVisibility(View.VISIBLE);
                    }else{
                        mainAdvertisingLayout.setVisibility(View.GONE);
                    }
                    // The image is loaded through GlideUtils only when the URL is not empty.
                    if(!adverBack.data.imageUrl.equals("")){
                        GlideUtils.loadImage(mContext, adverBack.data.imageUrl, iv_advertising);
                    }
                }else{
                    mainAdvertisingLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // A failure only runs the base handling, and the layout keeps whatever visibility
                // it had.
                super.onFailure(errorMessage);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share SDK errors are caught so that the result still reaches the tab fragments below.
        try {
            UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is forwarded to fg1 while tab 1 is selected and fg1 is visible.
        if(idnexout == 1 && fg1 != null && fg1.isVisible()){
            fg1.onActivityResult(requestCode, resultCode, data);
        }
        // Tab 2's 问政 page starts its position and picture requests from this activity.
        if(idnexout == 2 && fg2 != null && fg2.isVisible()){
            for (Fragment f : fg2.getChildFragmentManager().getFragments()) {
                if (f instanceof PoliticsPlfFragment) {
                    f.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * Decides whether the advert may show and, as a side effect, saves the current advert data
     * into AdverDao row 1. With no row yet, the data is created there and the answer is true. With
     * an existing row, the new data replaces it but keeps the old close time, so a close survives
     * a fresh fetch. Any exception, including adverDataClass still being null, makes the method
     * return true.
     */
    private boolean showAdver(){
        try{
            AdverDataClass adc1 = new AdverDao(mContext).queryForId(1);
            if(adc1 == null){
                AdverDataClass adc2 = adverDataClass.data;
                adc2.setId(1);
                new AdverDao(mContext).create(adc2);
                return true;
            }else{
                String colseTime = adc1.getColseTime();
                AdverDataClass adc2 = adverDataClass.data;
                adc2.setId(1);
                adc2.setColseTime(colseTime);
                new AdverDao(mContext).update(adc2);
                String currentTime = BaseTools.getInstance().getUnFormatTime();
                String colseTime1 = adc2.getColseTime();
                if(colseTime1 != null){
                    // A recorded close hides the advert while getDayBetweenTwoDate(now, closeTime)
                    // is zero or less, and a positive result lets it show again. For example, a
                    // result of 0 returns false and a result of 1 returns true. With no close time
                    // recorded, the method returns true.
                    if(BaseTools.getInstance().getDayBetweenTwoDate(currentTime, colseTime1) <= 0){
                        return false;
                    }else{
                        return true;
                    }
                }else{
                    return true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            return true;
        }
    }
}
