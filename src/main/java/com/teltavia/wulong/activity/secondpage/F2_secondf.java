/*
 * Builds a tabbed pager for one menu row's columns. onCreateView inflates the layout once and
 * caches it. It loads the selected columns whose parentCode matches the parentId of menu row
 * menuIndex. When there are any, it builds one child fragment per column, binds them to the pager
 * and indicator, and applies any column requested earlier through jumpToColumn. The no-arg
 * constructor uses row 1 and publishes itself in the static field; subclasses pass another row
 * through the protected constructor.
 */
package com.teltavia.wulong.activity.secondpage;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.adapter.NewsFragmentPagerAdapter;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.controller.fragment.FamousFragment;
import com.teltavia.wulong.fragement.NewListFragement;
import com.teltavia.wulong.fragement.NomalLinkFragment;
import com.teltavia.wulong.fragement.PoliticsPlfFragment;
import com.teltavia.wulong.fragement.SatinFragment;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.view.BounceScrollView;
import com.teltavia.wulong.view.MyViewPagerScrollble;
import com.teltavia.wulong.view.ViewPagerIndicator;
import com.teltavia.wulong.view.ViewPagerIndicator.PageChangeListener;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 政务 tab: a pager of the selected columns of menu row 1, one page per column chosen by
 * templetCode as on the home tab, plus POLITICS_PLF columns shown by PoliticsPlfFragment.
 */
public class F2_secondf extends BaseFragement {

    /**
     * Set in the constructor, because NewListFragement calls jumpToColumn right after the tab is
     * chosen, before this fragment has a view.
     */
    public static F2_secondf instance;

    /**
     * An index into the list from MenuDao.queryForAll, not an id; with index 3, at least four menu
     * rows must exist or the tab shows no pages.
     */
    private int menuIndex;
    private View view = null;
    private MyViewPagerScrollble mViewPager;
    private ViewPagerIndicator mIndicator;
    private BounceScrollView mScrollView;
    private ArrayList<ColumnsInfo> mListColumns = new ArrayList<ColumnsInfo>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Column names in page order; the indicator takes them as tab titles, so positions here, in
     * fragments and in mListColumns line up.
     */
    private ArrayList<String> mDatasIsShow = new ArrayList<String>();
    private NewsFragmentPagerAdapter mAdapetr;
    // A column asked for before the pages exist; applied once they are set.
    private String jumpKey;

    public F2_secondf() {
        this(1);
        // Only this public constructor assigns instance. The protected one used by F4_fourf leaves
        // it pointing at the last row-1 tab created.
        instance = this;
    }

    /**
     * @param menuIndex the menu row whose parentId scopes the columns shown
     */
    protected F2_secondf(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    public void jumpToColumn(String name) {
        // Until the pager and adapter exist, the name is parked in jumpKey and a later call
        // replaces it. With no selected columns the adapter is never created, so the name stays
        // parked.
        if (mViewPager == null || mAdapetr == null) {
            jumpKey = name;
            return;
        }
        BaseTools.getInstance().jumpToColumn(name, mListColumns, mViewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so columns are read and pages built
        // only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.f2_secondf, container, false);
            mViewPager = (MyViewPagerScrollble) view.findViewById(R.id.tabs_viewpager);
            mScrollView = (BounceScrollView) view.findViewById(R.id.tabs_scrollview);
            mIndicator = (ViewPagerIndicator) view.findViewById(R.id.tabs_indicator);
            mIndicator.setColorNormal(0xff656565);
            mIndicator.setColorSelect(getResources().getColor(R.color.tabs_theme));

            mListColumns = getColumnsFromDb();
            if (mListColumns.size() > 0) {
                initFragment();
                if (jumpKey != null) {
                    String key = jumpKey;
                    // Cleared before the call so the parked name is applied once.
                    jumpKey = null;
                    jumpToColumn(key);
                }
            }
        }
        // A cached view may still be attached to its previous container; Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    // Selected columns of this tab's menu row, ordered by sortid.
    @SuppressWarnings("unchecked")
    private ArrayList<ColumnsInfo> getColumnsFromDb() {
        ArrayList<ColumnsInfo> list = new ArrayList<ColumnsInfo>();
        ArrayList<MenuClass> menus = (ArrayList<MenuClass>) new MenuDao(getActivity()).queryForAll();
        // A missing row, or a row without parentId, returns an empty list, which leaves the pager
        // without pages.
        if (menus == null || menus.size() <= menuIndex || menus.get(menuIndex).parentId == null) {
            return list;
        }
        try {
            // Only rows under this menu's parentId with isSelected equal to 1 are taken, in
            // ascending sortid order. A SQLException is printed and an empty list is returned.
            List<ColumnsInfo> query = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).queryBuilder()
                    .orderBy("sortid", true).where().eq("parentCode", menus.get(menuIndex).parentId)
                    .and().eq("isSelected", 1).query();
            if (query != null) {
                list.addAll(query);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void initFragment() {
        // Both lists are cleared so a rebuild does not append duplicates after the earlier pages.
        fragments.clear();
        mDatasIsShow.clear();
        for (int i = 0; i < mListColumns.size(); i++) {
            mDatasIsShow.add(mListColumns.get(i).name);
            fragments.add(createPage(mListColumns.get(i)));
        }
        removeRestoredChildFragments();
        // Child fragment manager: the pages do not share tags with the home tab's pages.
        mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);

        mIndicator.setTabItemTitles(mDatasIsShow);
        // A failure inside setViewPager is printed and ignored, so the click and page-change setup
        // below still runs.
        try {
            mIndicator.setViewPager(mViewPager, mScrollView, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIndicator.setItemClickEvent();
        mIndicator.setOnPageChangeListener(mChangeListener);
    }

    // Page by templetCode, as F1_firstf does, plus the POLITICS_PLF page.
    private Fragment createPage(ColumnsInfo columnsInfo) {
        // A null templetCode becomes empty so the equals checks cannot throw. Unknown codes,
        // including the empty one, fall through to a news list page.
        String templetCode = TextUtils.isEmpty(columnsInfo.templetCode) ? "" : columnsInfo.templetCode;
        if (templetCode.equals("POLITICS_PLF")) {
            return new PoliticsPlfFragment();
        } else if (templetCode.equals("INFORMATION_DUANZHI_PLF")) {
            return new SatinFragment();
        } else if (templetCode.equals("NOMAL_LINK") || templetCode.equals("P_NOMAL_LINK")) {
            return new NomalLinkFragment(columnsInfo.columnsUrl, templetCode);
        } else if (templetCode.equals("MINGJIA_PLF")) {
            return new FamousFragment(columnsInfo.id);
        } else {
            return new NewListFragement(getActivity(), columnsInfo, mViewPager);
        }
    }

    private PageChangeListener mChangeListener = new PageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            dismissProgressDialog();
            // Keeps the pager on the tab the indicator reports, after closing any open progress
            // dialog.
            mViewPager.setCurrentItem(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }
    };
}
