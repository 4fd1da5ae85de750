/*
 * Builds the home screen: a tab strip and a ViewPager holding one child fragment per news column,
 * plus a weather widget. Column rows are read from the local database, filtered by parentCode and
 * isSelected and ordered by sortid. Four structures are kept in step: mDatasIsShow holds tab
 * titles, mDatasFlag holds name+templetCode keys in the same order, mListColumnsInfo maps each key
 * to its column info, and fragmentsTemp maps each key to its page fragment. When ChannelActivity
 * returns a new selection and order, the database is rewritten, cached fragments are reused by
 * key, and the tabs and adapter are refreshed. Weather is fetched at most every three hours and
 * cached in SharedPreferences between fetches.
 */
package com.teltavia.wulong.activity.firstpage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.ChannelActivity;
import com.teltavia.wulong.activity.NewsSearchActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.adapter.NewsFragmentPagerAdapter;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.dataclass.WeatherDataClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.controller.fragment.FamousFragment;
import com.teltavia.wulong.fragement.NewListFragement;
import com.teltavia.wulong.fragement.NomalLinkFragment;
import com.teltavia.wulong.fragement.SatinFragment;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.BounceScrollView;
import com.teltavia.wulong.view.MyViewPagerScrollble;
import com.teltavia.wulong.view.ViewPagerIndicator;
import com.teltavia.wulong.view.ViewPagerIndicator.PageChangeListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class F1_firstf extends BaseFragement implements OnClickListener {

    /**
     * Root view, inflated once and returned again on later onCreateView calls while this retained
     * instance lives.
     */
    private View view = null;

    /**
     * Request code for the ChannelActivity round trip; onActivityResult matches it to apply the
     * new column selection.
     */
    private static final int SORTSOAT = 1000;

    /**
     * Page fragments in pager order; the adapter is built on this list, so its order must follow
     * mDatasIsShow and mDatasFlag.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private String currentFragmentTag;//标记当前的fragment


    /**
     * Static so other classes can reach the pager; reassigned on every fresh inflate.
     */
    public static MyViewPagerScrollble mViewPager;
    /**
     * Index of the FORUM_PLF page that the shoot tabs act on; set by the indicator listener and
     * reset to 0 on any other page.
     */
    private int currentLocation = 0;
    public static ViewPagerIndicator mIndicator;

    private NewsFragmentPagerAdapter mAdapetr;

    /**
     * Taken from the first MenuClass row; every column query in this class filters on it, so it
     * must be set before any of them runs.
     */
    private String parentCode;

    public static BounceScrollView mScrollView;
    private RelativeLayout mRotatImageView;

    private LinearLayout lltitleshoot;

    /**
     * Titles of the selected columns in tab order.
     */
    private ArrayList<String> mDatasIsShow;
    /**
     * Titles that the channel screen returned as not selected.
     */
    private ArrayList<String> mDatasNoSelector;
    /**
     * Keys made of name + templetCode, kept parallel to mDatasIsShow; they index mListColumnsInfo
     * and fragmentsTemp.
     */
    private ArrayList<String> mDatasFlag;

    /**
     * Column info by name+templetCode key; rows with the same key collapse into one entry.
     */
    private Map<String, ColumnsInfo> mListColumnsInfo;
    private ColumnsInfo mColumnsInfoDb;

    /**
     * Set to the current instance on each fresh inflate in onCreateView.
     */
    public static F1_firstf instance;

    private ImageView tv_main_head;

    private ImageView newsSearch;
    private RelativeLayout rlshoot;
    private TextView tvmyshoot;
    private TextView tvshoot;

    /**
     * True when "my shoot" is the chosen tab; whenever the forum column's shoot bar is shown
     * again, its selection is restored from this flag.
     */
    private boolean myshootsquareflag = false;
    private boolean shootsquareflag = true;

    private RelativeLayout jump_to_search;
    /**
     * Fragment cache by key, so a reorder reuses existing page instances instead of creating new
     * ones.
     */
    private Map<String, Fragment> fragmentsTemp = new HashMap<String, Fragment>();
    private ArrayList<String> mDatasTemp;
    /**
     * Selected column rows as last loaded; jumpToColumn passes them to BaseTools together with the
     * pager.
     */
    private ArrayList<ColumnsInfo> mListColumns = new ArrayList<ColumnsInfo>();
    private ColumnsInfo mColumnsInfoAdd;
    public boolean isVisibleToUser;
    /**
     * Preferences file "isFirst", which holds the weather timestamp, icon URL and text.
     */
    private SharedPreferences checkSP;

    public void jumpToColumn(String name) {
        BaseTools.getInstance().jumpToColumn(name, mListColumns, mViewPager);
    }

    /**
     * Request code for the install flow: an OK result calls updataAPP.update(), and any other
     * result shows a toast.
     */
    private static final int REQUEST_CODE = 10086;
    public LinearLayout linear_weather;
    public ImageView iv_main_weather;
    public TextView tv_main_weather;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance, with its cached view and fields, survives configuration changes, which is
        // why onCreateView checks for an existing view.
        setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 首先判断view是否为空
        if (view == null) {
            // Inflated only when no cached view exists; all the view lookups and the first column
            // load below happen once per instance.
            view = inflater.inflate(R.layout.f1, container, false);
            view.setClickable(true);
            instance = this;

            tv_main_head = (ImageView) view.findViewById(R.id.tv_main_head);
            // View.setBackground needs API 16, hence the TargetApi annotation on this method.
            tv_main_head.setBackground(getResources().getDrawable(R.drawable.icon_top_life));
            tv_main_head.setOnClickListener(this);

            // 首页新闻list
            mViewPager = (MyViewPagerScrollble) view.findViewById(R.id.mViewPager);
            mScrollView = (BounceScrollView) view.findViewById(R.id.id_scrollview);

            newsSearch = (ImageView) view.findViewById(R.id.tv_main_search);
            rlshoot = (RelativeLayout) view.findViewById(R.id.rlshoot);
            tvmyshoot = (TextView) view.findViewById(R.id.tvmyshoot);
            tvshoot = (TextView) view.findViewById(R.id.tvshoot);
            newsSearch.setOnClickListener(this);
            tvmyshoot.setOnClickListener(this);
            tvshoot.setOnClickListener(this);

            jump_to_search = (RelativeLayout) view.findViewById(R.id.jump_to_search);
            jump_to_search.setOnClickListener(this);

            mRotatImageView = (RelativeLayout) view.findViewById(R.id.id_rotat_imageView);
            mRotatImageView.setOnClickListener(this);

            mIndicator = (ViewPagerIndicator) view.findViewById(R.id.id_indicator);
            mIndicator.setColorNormal(0xff656565);
            mIndicator.setColorSelect(getResources().getColor(R.color.app_theme_color));
            lltitleshoot = (LinearLayout) view.findViewById(R.id.lltitleshoot);
            mListColumnsInfo = new HashMap<String, ColumnsInfo>();

            mDatasIsShow = new ArrayList<String>();
            mDatasFlag = new ArrayList<String>();
            mDatasNoSelector = new ArrayList<String>();
            mDatasTemp = new ArrayList<String>();

            // parentCode stays null when the menu table is empty; it must be read before
            // GetCommentDataFromDb, whose query filters on it.
            ArrayList<MenuClass> queryForAll = (ArrayList<MenuClass>) new MenuDao(getActivity()).queryForAll();
            if (queryForAll != null && queryForAll.size() > 0) {
                parentCode = queryForAll.get(0).parentId;
            }
            // Columns are loaded and the tabs and pages built first, then the app update check
            // runs.
            GetCommentDataFromDb();
            UpDataAppMethod();

            iv_main_weather = (ImageView) view.findViewById(R.id.iv_main_weather);
            tv_main_weather = (TextView) view.findViewById(R.id.tv_main_weather);
            linear_weather = (LinearLayout) view.findViewById(R.id.linear_weather);

        } else if (mAdapetr != null) {
            // The cached pager gets an adapter on this activity's fragment manager; the one it had
            // belongs to the activity this retained fragment was last attached to.
            mAdapetr = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapetr);
        }
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached root view may still be attached to the previous container; adding it again
        // without detaching it would throw.
        if (parent != null) {
            parent.removeView(view);
        }

        // Read on every call because checkTimeIsNewDay and the cached-weather branch below both
        // depend on it.
        checkSP = mContext.getSharedPreferences("isFirst", Context.MODE_PRIVATE);

        // A fetch runs only when the cache is stale; otherwise the cached icon URL and text are
        // shown, and missing keys fall back to empty strings.
        if (checkTimeIsNewDay()) {
            getWeatherData();
        } else {
            ImageLoader.getInstance().displayImage(checkSP.getString("weatherImage", ""), iv_main_weather);
            tv_main_weather.setText(checkSP.getString("weatherValue", ""));
        }

        return view;
    }

    //判断时间
    private boolean checkTimeIsNewDay() {
        // A default of 0 makes the first run always count as stale.
        Long firstGetWeatherDataTime = checkSP.getLong("firstGetWeatherDataTime", 0);

        // 3 hours = 10,800,000 ms. Example: a last fetch two hours ago gives 7,200,000, which is
        // not greater, so the method returns false and the cache is used.
        if (System.currentTimeMillis() - firstGetWeatherDataTime > 1000 * 60 * 60 * 3) {
            //距离上次获取天气数据已超过3小时
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The weather block is shown only after location authorization has been stored as true;
        // INVISIBLE keeps its layout space.
        if ((boolean) SPreferencesmyy.getData(mContext, Configs.LOCATION_AUTHORIZE, false)) {
            linear_weather.setVisibility(View.VISIBLE);
        } else {
            linear_weather.setVisibility(View.INVISIBLE);
        }
    }

    // 从数据库中获取栏目信息后显示在首页
    private void GetCommentDataFromDb() {
        // "1" selects the chosen columns, ordered by sortid; the result can be null if the query
        // fails.
        mListColumns = getCoumnsDataFromDb("1");
        // mDatasNoSelector is not touched here; only the lists rebuilt below are cleared.
        mDatasIsShow.clear();
        mDatasFlag.clear();
        mDatasTemp.clear();
        mListColumnsInfo.clear();
        if (mListColumns != null && mListColumns.size() > 0) {
            for (int i = 0; i < mListColumns.size(); i++) {
                mColumnsInfoDb = new ColumnsInfo();

                mDatasIsShow.add(mListColumns.get(i).name);
                // Stores the position of the column titled "视频" under "videoIndex"; if several
                // columns have that title, the last one wins.
                if (TextUtils.isEmpty(mListColumns.get(i).name) == false) {
                    if (mListColumns.get(i).name.equals("视频")) {
                        SPreferencesmyy.setData(getActivity(), "videoIndex", i);
                    }
                }
                // Example: name "A" with templetCode "X" gives the key "AX". A null templetCode is
                // concatenated as the text "null".
                mDatasFlag.add(mListColumns.get(i).name + mListColumns.get(i).templetCode);
                mDatasTemp.add(mListColumns.get(i).name);

                // A fresh ColumnsInfo copy is made per row, so the map does not hold the rows from
                // mListColumns.
                mColumnsInfoDb.setCode(mListColumns.get(i).getCode());
                mColumnsInfoDb.setColumnsType(mListColumns.get(i).getColumnsType());
                mColumnsInfoDb.setColumnsUrl(mListColumns.get(i).getColumnsUrl());
                mColumnsInfoDb.setId(mListColumns.get(i).getId());
                mColumnsInfoDb.setImageUrl(mListColumns.get(i).getImageUrl());
                mColumnsInfoDb.setTempletCode(mListColumns.get(i).getTempletCode());
                mColumnsInfoDb.setName(mListColumns.get(i).getName());
                mColumnsInfoDb.setParentCode(mListColumns.get(i).getParentCode());
                mColumnsInfoDb.setSortNo(mListColumns.get(i).getSortNo());
                mColumnsInfoDb.setIndex(mListColumns.get(i).getIndex());

                // A later row with the same key replaces the earlier entry, which leaves the map
                // smaller than mDatasFlag.
                mListColumnsInfo.put(mListColumns.get(i).name + mListColumns.get(i).templetCode, mColumnsInfoDb);
            }
        }
        // With no selected columns, neither the tabs nor the adapter are built.
        if (mDatasIsShow.size() > 0) {
            addHeadTitleMsg();
            initFragment(false);
        }
    }

    // 设置栏目页面
    private void initFragment(boolean isrefresh) {
        // Refresh mode only notifies the adapter; the caller must already have rebuilt the
        // fragments list. Exceptions, such as a missing adapter, are printed and ignored.
        if (isrefresh) {
            try {
                mAdapetr.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Full rebuild: both the pager list and the key cache start empty, so every page gets
            // a new fragment.
            fragments.clear();
            fragmentsTemp.clear();
            if (mListColumnsInfo != null && mListColumnsInfo.size() > 0) {
                // The loop bound is the map size while the index walks mDatasFlag; the two match
                // when every key is unique.
                for (int i = 0; i < mListColumnsInfo.size(); i++) {
                    // The page type depends on templetCode: INFORMATION_DUANZHI_PLF gives
                    // SatinFragment, NOMAL_LINK or P_NOMAL_LINK gives NomalLinkFragment with the
                    // column URL, MINGJIA_PLF gives FamousFragment with the column id, and
                    // anything else gives NewListFragement.
                    if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("INFORMATION_DUANZHI_PLF")) {
                        SatinFragment fragment = new SatinFragment();
                        currentFragmentTag = "SatinFragment";
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NOMAL_LINK") || mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                        NomalLinkFragment fragment = new NomalLinkFragment(mListColumnsInfo.get(mDatasFlag.get(i)).columnsUrl, mListColumnsInfo.get(mDatasFlag.get(i)).templetCode);
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else if (!TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("MINGJIA_PLF")) {
                        FamousFragment fragment = new FamousFragment(mListColumnsInfo.get(mDatasFlag.get(i)).id);
                        fragments.add(fragment);
                        fragmentsTemp.put(mDatasFlag.get(i), fragment);
                    } else {
                        NewListFragement fragement = new NewListFragement(getActivity(), mListColumnsInfo.get(mDatasFlag.get(i)), mViewPager);
                        fragments.add(fragement);
                        fragmentsTemp.put(mDatasFlag.get(i), fragement);
                    }
                }
            }
            // The adapter uses the activity's support fragment manager, so the pages belong to the
            // activity and not to this fragment.
            mAdapetr = new NewsFragmentPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
            mViewPager.setAdapter(mAdapetr);
            // Records the selected page and shows the host activity's floating ad only on page 0;
            // the host must be MainActicityBottomMenu.
            mViewPager.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    mCurrentPosition = position;
                    if (position == 0) {
                        isShowSignIn(true);
                    } else {
                        isShowSignIn(false);
                    }

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

    }

    // 设置首页栏目标题
    private void addHeadTitleMsg() {
        // Resets the indicator to the current titles, then binds it to the pager and scroll view
        // starting at tab 0.
        mIndicator.clearDisappearingChildren();
        mIndicator.setTabItemTitles(mDatasIsShow);
        try {
            mIndicator.setViewPager(mViewPager, mScrollView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mRotatImageView.setOnClickListener(this);
        mIndicator.setItemClickEvent();
        mIndicator.setOnPageChangeListener(mChangeListener);
        // The shoot bar appears only when the first column's template is FORUM_PLF. Its tab
        // selection is restored from myshootsquareflag and mirrored to the "isMyShoot" preference.
        if (mListColumnsInfo.size() > 0) {
            if (mListColumnsInfo != null && mListColumnsInfo.size() > 0 && mDatasFlag != null && mDatasFlag.size() > 0
                    && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(0)).getTempletCode()) && mListColumnsInfo.get(mDatasFlag.get(0)).getTempletCode().equals("FORUM_PLF")) {
                rlshoot.setVisibility(View.VISIBLE);
                if (myshootsquareflag) {
                    tvshoot.setSelected(false);
                    tvmyshoot.setSelected(true);
                    SPreferencesmyy.setData(mContext, "isMyShoot", true);
                } else {
                    tvshoot.setSelected(true);
                    SPreferencesmyy.setData(mContext, "isMyShoot", false);
                    tvmyshoot.setSelected(false);
                }

                lltitleshoot.setEnabled(true);
            } else {
                rlshoot.setVisibility(View.GONE);
                lltitleshoot.setEnabled(false);
            }

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result runs either flow; for the install request, a non-OK result leads to
        // the toast below.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    //安装应用的流程
                    if (updataAPP != null) {
                        updataAPP.update();
                    }
                    break;
                case SORTSOAT:
                    // The lists are cleared and then replaced with the channel screen's extras;
                    // the order of the returned selected list becomes the new tab order.
                    mDatasIsShow.clear();
                    mDatasFlag.clear();
                    mDatasNoSelector.clear();
                    try {
                        mDatasIsShow = data.getStringArrayListExtra("iteminformation");
                        mDatasNoSelector = data.getStringArrayListExtra("iteminformationother");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each unselected title gets isSelected = 0, matched by column name.
                    if (mDatasNoSelector.size() > 0) {
                        try {
                            UpdateBuilder updateBuilder = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).updateBuilder();
                            for (int i = 0; i < mDatasNoSelector.size(); i++) {
                                updateBuilder.updateColumnValue("isSelected", 0);
                                updateBuilder.where().eq("name", mDatasNoSelector.get(i));
                                updateBuilder.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    if (mDatasIsShow.size() > 0) {
                        try {
                            UpdateBuilder updateBuilder = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).updateBuilder();
                            // Each selected title gets isSelected = 1 and sortid equal to its
                            // position. Example: ["B", "A"] stores B with sortid 0 and A with
                            // sortid 1.
                            for (int i = 0; i < mDatasIsShow.size(); i++) {
                                updateBuilder.updateColumnValue("isSelected", 1);
                                updateBuilder.updateColumnValue("sortid", i);
                                updateBuilder.where().eq("name", mDatasIsShow.get(i));
                                updateBuilder.update();
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // Re-reads the selected rows in sortid order to rebuild mDatasFlag, so its
                        // keys line up with mDatasIsShow by position.
                        mListColumns = new ArrayList<ColumnsInfo>(DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", 1).query());
                        if (mListColumns != null && mListColumns.size() > 0) {
                            for (int i = 0; i < mListColumns.size(); i++) {
                                mDatasFlag.add(mListColumns.get(i).name + mListColumns.get(i).templetCode);
                            }
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    // Reset to -1 first, so the value stays -1 when no "视频" column remains after
                    // the reorder.
                    SPreferencesmyy.setData(getActivity(), "videoIndex", -1);

                    fragments.clear();
                    if (mDatasIsShow != null && mDatasIsShow.size() > 0) {
                        for (int i = 0; i < mDatasIsShow.size(); i++) {
                            if (TextUtils.isEmpty(mDatasIsShow.get(i)) == false) {
                                if (mDatasIsShow.get(i).equals("视频")) {
                                    SPreferencesmyy.setData(getActivity(), "videoIndex", i);
                                }
                            }
                            // A key already in fragmentsTemp reuses its existing fragment;
                            // otherwise the column is looked up by name, copied into
                            // mListColumnsInfo, and given a new page of the matching template
                            // type.
                            if (fragmentsTemp.get(mDatasFlag.get(i)) == null) {
                                try {
                                    // This local list shadows the field; only its first matching
                                    // row is used.
                                    List<ColumnsInfo> mListColumns = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).queryBuilder().where().eq("name", mDatasIsShow.get(i).toString()).query();
                                    if (mListColumns != null && mListColumns.size() > 0) {
                                        mColumnsInfoAdd = new ColumnsInfo();
                                        mColumnsInfoAdd.setCode(mListColumns.get(0).getCode());
                                        mColumnsInfoAdd.setColumnsType(mListColumns.get(0).getColumnsType());
                                        mColumnsInfoAdd.setColumnsUrl(mListColumns.get(0).getColumnsUrl());
                                        mColumnsInfoAdd.setId(mListColumns.get(0).getId());
                                        mColumnsInfoAdd.setImageUrl(mListColumns.get(0).getImageUrl());
                                        mColumnsInfoAdd.setTempletCode(mListColumns.get(0).getTempletCode());
                                        mColumnsInfoAdd.setName(mListColumns.get(0).getName());
                                        mColumnsInfoAdd.setParentCode(mListColumns.get(0).getParentCode());
                                        mColumnsInfoAdd.setSortNo(mListColumns.get(0).getSortNo());
                                        mColumnsInfoAdd.setIndex(mListColumns.get(0).getIndex());

                                        mListColumnsInfo.put(mDatasFlag.get(i).toString(), mColumnsInfoAdd);
                                        if (mListColumns.get(0) != null && !TextUtils.isEmpty(mListColumns.get(0).templetCode) && mListColumns.get(0).templetCode.equals("INFORMATION_DUANZHI_PLF")) {
                                            SatinFragment fragment = new SatinFragment();
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else if (mListColumnsInfo.get(mDatasFlag.get(i)) != null && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && (mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("NOMAL_LINK") || mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("P_NOMAL_LINK"))) {
                                            NomalLinkFragment fragment = new NomalLinkFragment(mListColumnsInfo.get(mDatasFlag.get(i)).columnsUrl, mListColumnsInfo.get(mDatasFlag.get(i)).templetCode);
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else if (!TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(i)).templetCode) && mListColumnsInfo.get(mDatasFlag.get(i)).templetCode.equals("MINGJIA_PLF")) {
                                            //名家
                                            FamousFragment fragment = new FamousFragment(mListColumnsInfo.get(mDatasFlag.get(i)).id);
                                            fragments.add(fragment);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragment);
                                        } else {
                                            NewListFragement fragement = new NewListFragement(getActivity(), mColumnsInfoAdd, mViewPager);
                                            fragments.add(fragement);
                                            fragmentsTemp.put(mDatasFlag.get(i), fragement);
                                        }

                                    }

                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                fragments.add(fragmentsTemp.get(mDatasFlag.get(i)));
                            }
                        }
                    }
                    // mDatasTemp mirrors the new titles.
                    mDatasTemp.clear();
                    mDatasTemp.addAll(mDatasIsShow);
                    // The fragments list is complete at this point, so the tabs and adapter can be
                    // refreshed from it.
                    setChangelView();
                    // Position tracking and the tab scroll both return to the start, matching the
                    // indicator's rebind to tab 0.
                    mCurrentPosition = 0;
                    mScrollView.scrollTo(0, 0);
                    break;
                default:
                    break;
            }

        } else if (requestCode == REQUEST_CODE) {
            showToast("请设置允许安装未知应用");
        }
    }

    /**
     * Titles must be rebound before the adapter is notified, so the tabs match the new page order.
     */
    private void setChangelView() {
        addHeadTitleMsg();
        initFragment(true);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The channel screen gets the selected titles and the unselected titles ("0" query);
            // its answer comes back through SORTSOAT.
            case R.id.id_rotat_imageView:
                ArrayList<String> mDatas = new ArrayList<String>();
                ArrayList<ColumnsInfo> mListColumns = getCoumnsDataFromDb("0");
                if (mListColumns != null && mListColumns.size() > 0)
                    for (int i = 0; i < mListColumns.size(); i++) {
                        mDatas.add(mListColumns.get(i).name);
                    }
                Intent mIntent = new Intent(getActivity(), ChannelActivity.class);
                mIntent.putStringArrayListExtra("iteminformation", mDatasIsShow);
                mIntent.putStringArrayListExtra("iteminformationother", mDatas);
                startActivityForResult(mIntent, SORTSOAT);
                break;
            case R.id.tv_main_head:
                // 跳转个人中心
                Intent mIntent1 = new Intent(getActivity(), PersonalCenterActivity.class);
                startActivity(mIntent1);
                // Opens the personal center with a slide-in-from-right transition.
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.tv_main_search:
                Intent searchintent = new Intent(getActivity(), NewsSearchActivity.class);
                startActivity(searchintent);
                break;
            // Switches to "my shoot" mode, persists it, and asks the forum page at currentLocation
            // to reload with list type "2"; the cast expects that page to be a NewListFragement.
            case R.id.tvmyshoot:
                myshootsquareflag = true;
                shootsquareflag = false;
                SPreferencesmyy.setData(mContext, "isMyShoot", true);
                tvshoot.setSelected(false);
                tvmyshoot.setSelected(true);
                if (mDatasIsShow.size() > currentLocation) {
                    myshootsquareflag = true;
                    shootsquareflag = false;
                    ((NewListFragement) fragmentsTemp.get(mDatasFlag.get(currentLocation))).refreshShootList("2", tvmyshoot);
                }
                break;
            // Switches back to the general shoot list, persists it, and asks the forum page to
            // reload with list type "1".
            case R.id.tvshoot:
                myshootsquareflag = false;
                shootsquareflag = true;
                tvshoot.setSelected(true);
                tvmyshoot.setSelected(false);
                SPreferencesmyy.setData(mContext, "isMyShoot", false);
                if (mDatasIsShow.size() > currentLocation) {
                    myshootsquareflag = false;
                    shootsquareflag = true;
                    ((NewListFragement) fragmentsTemp.get(mDatasFlag.get(currentLocation))).refreshShootList("1", tvshoot);
                }
                break;
            case R.id.jump_to_search:
                Intent intent = new Intent(getActivity(), NewsSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Updated by the pager listener and reset to 0 after a reorder.
     */
    public int mCurrentPosition = 0;

    /**
     * 指示器变化监听
     */
    private PageChangeListener mChangeListener = new PageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            dismissProgressDialog();
            mViewPager.setCurrentItem(position);
            // Bounds checks on the map and the key list come before the lookup, so a position past
            // either one hides the bar.
            if (mListColumnsInfo != null && mListColumnsInfo.size() > position && mDatasFlag != null && mDatasFlag.size() > position && !TextUtils.isEmpty(mListColumnsInfo.get(mDatasFlag.get(position)).getTempletCode()) && mListColumnsInfo.get(mDatasFlag.get(position)).getTempletCode().equals("FORUM_PLF")) {
                if (myshootsquareflag) {
                    tvshoot.setSelected(false);
                    SPreferencesmyy.setData(mContext, "isMyShoot", true);
                    tvmyshoot.setSelected(true);
                } else {
                    tvshoot.setSelected(true);
                    SPreferencesmyy.setData(mContext, "isMyShoot", false);
                    tvmyshoot.setSelected(false);
                }
                rlshoot.setVisibility(View.VISIBLE);
                lltitleshoot.setEnabled(true);
                currentLocation = position;
            } else {
                rlshoot.setVisibility(View.GONE);
                currentLocation = 0;
                lltitleshoot.setEnabled(false);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 切换页面监听
     */
    public OnPageChangeListener pageListener = new OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 从数据库 获取栏目
     */
    private ArrayList<ColumnsInfo> getCoumnsDataFromDb(String mIsSelected) {
        // Returns null when the query throws, so callers check for null before use. "1" selects
        // the chosen columns and "0" the others, both ordered by sortid.
        ArrayList<ColumnsInfo> mListColumnsDb = null;
        try {
            mListColumnsDb = (ArrayList<ColumnsInfo>) DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).queryBuilder().orderBy("sortid", true).where().eq("parentCode", parentCode).and().eq("isSelected", mIsSelected).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return mListColumnsDb;
    }

    /**
     * Posts appId, sessionId and token taken from the user row with id 1, sending empty strings
     * when the row or a field is missing.
     */
    public void getWeatherData() {
        final UserDao userDao = new UserDao(getActivity());
        UserClass uc = userDao.queryForId(1);
        RequestParams requestParams = new RequestParams(Net.URL + "weather.html");
        requestParams.addBodyParameter("appId", Configs.appId);
        requestParams.addBodyParameter("sessionId", uc != null && uc.getSessionId() != null ? uc.getSessionId() : "");
        requestParams.addBodyParameter("token", uc != null && uc.getToken() != null ? uc.getToken() : "");
        //解决https问题
        requestParams = HttpsUtils.setXtuilsHttps(requestParams);

        // 请求天气数据
        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            // Cancellation, errors and completion are ignored; the timestamp is not updated, so
            // the next onCreateView tries again.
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
            public void onSuccess(String result) {
                try {
                    SharedPreferences.Editor edit = checkSP.edit();
                    // The timestamp is written before the response code is checked, so any parsed
                    // response, including an error code, restarts the three-hour wait.
                    edit.putLong("firstGetWeatherDataTime", System.currentTimeMillis());

                    WeatherDataClass wdc = new WeatherDataClass();
                    wdc.getDataClassFromStr(result);
                    // The WANT_LOGIN_CODE result changes nothing on screen; code 0 updates the
                    // widget; any other code shows the server message.
                    if (wdc != null && wdc.code == Configs.WANT_LOGIN_CODE) {
                    } else if (wdc != null && wdc.code == 0) {
                        // With no icon URL, a bundled drawable is shown and the stored icon URL is
                        // left as it was.
                        if (TextUtils.isEmpty(wdc.data.conditionIconUrl)) {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_weather, iv_main_weather);
                        } else {
                            ImageLoader.getInstance().displayImage(wdc.data.conditionIconUrl, iv_main_weather);
                            edit.putString("weatherImage", wdc.data.conditionIconUrl);
                        }

                        // Example: tmpMin 12 and tmpMax 20 give "12-20°C".
                        String weatherValue = wdc.data.tmpMin + "-" + wdc.data.tmpMax + "°C";
                        tv_main_weather.setText(weatherValue);
                        edit.putString("weatherValue", weatherValue);
                    } else {
                        BaseTools.getInstance().showToast(getActivity(), wdc.message);
                    }
                    // Only reached when nothing above throws, so an exception discards both the
                    // timestamp and the cached values.
                    edit.commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * ViewPager Fragment 切换监听
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the superclass is called, so the field is already set when the base class
        // handles the change.
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Casts the host activity, so this fragment must be attached to MainActicityBottomMenu.
     */
    public void isShowSignIn(boolean isShow) {
        ((MainActicityBottomMenu) getActivity()).showFloatAdver(isShow);
    }


}
