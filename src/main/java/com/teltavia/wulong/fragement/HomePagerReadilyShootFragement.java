/*
 * Builds the 随手拍 tab once: a two-page pager whose pages are list fragments that share one column
 * from getShootColumn, with two text buttons kept in step with the pager. A tap only moves the
 * pager. The page-change listener then runs selectShoot, which highlights the matching button and
 * stores whether the my-posts page is shown. The inflated view is kept across onCreateView calls
 * and is detached from any earlier parent before it is returned. getShootColumn is static and
 * needs only a Context: it reads the menu table, then the column table, and builds a column when
 * none is stored.
 */
package com.teltavia.wulong.fragement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.adapter.NewsFragmentPagerAdapter;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.view.MyViewPagerScrollble;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 随手拍 tab: the square (ShootFragment) and my posts (MyShootFragment) on the FORUM_PLF column of
 * menu row 4, switched by the two buttons on top or by swiping.
 */
public class HomePagerReadilyShootFragement extends BaseFragement implements View.OnClickListener {

    /**
     * Position in the list that MenuDao.queryForAll returns, so the fifth row; getShootColumn uses
     * it only when the list has more than four rows.
     */
    private static final int SHOOT_MENU_INDEX = 4;

    /**
     * Kept so that a later onCreateView returns the same tree instead of inflating it and adding
     * the pages again.
     */
    private View view = null;
    private MyViewPagerScrollble mViewPager;
    private TextView tvshoot;
    private TextView tvmyshoot;
    /**
     * Index order is page order, index 0 the square and index 1 my posts, which selectShoot and
     * onClick both rely on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_readily_shoot, container, false);
            tvshoot = (TextView) view.findViewById(R.id.tvshoot);
            tvmyshoot = (TextView) view.findViewById(R.id.tvmyshoot);
            tvshoot.setOnClickListener(this);
            tvmyshoot.setOnClickListener(this);
            mViewPager = (MyViewPagerScrollble) view.findViewById(R.id.vp_readily_shoot);

            removeRestoredChildFragments();
            // Both pages get the same column object and the same pager.
            ColumnsInfo columnsInfo = getShootColumn(getActivity());
            fragments.add(new ShootFragment(getActivity(), columnsInfo, mViewPager));
            fragments.add(new MyShootFragment(getActivity(), columnsInfo, mViewPager));
            mViewPager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments));
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    selectShoot(position);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // ViewPager does not report its starting page through onPageSelected, so the first
            // highlight and the stored flag are set here.
            selectShoot(0);
        }
        // The cached view may still sit in the container of an earlier view creation, and a view
        // can have only one parent, so it is removed before it is handed back.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    // Page 0 is the square, page 1 my posts; the choice is kept in "isMyShoot" as on the home tab.
    private void selectShoot(int position) {
        tvshoot.setSelected(position == 0);
        tvmyshoot.setSelected(position == 1);
        SPreferencesmyy.setData(mContext, "isMyShoot", position == 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvshoot:
                // Only the pager moves here; the button state and the stored flag follow through
                // onPageSelected.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tvmyshoot:
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * The first FORUM_PLF column under menu row 4; without one, a FORUM_PLF column named after
     * that menu row.
     */
    @SuppressWarnings("unchecked")
    public static ColumnsInfo getShootColumn(Context context) {
        String parentCode = "";
        String name = "随手拍";
        ArrayList<MenuClass> menus = (ArrayList<MenuClass>) new MenuDao(context).queryForAll();
        // A null list, a list of four rows or fewer, or a fifth row without parentId goes straight
        // to the built column below, with parentCode empty and the default name.
        if (menus != null && menus.size() > SHOOT_MENU_INDEX && menus.get(SHOOT_MENU_INDEX).parentId != null) {
            parentCode = menus.get(SHOOT_MENU_INDEX).parentId;
            if (!TextUtils.isEmpty(menus.get(SHOOT_MENU_INDEX).name)) {
                name = menus.get(SHOOT_MENU_INDEX).name;
            }
            try {
                // Matches columns under that parent with the FORUM_PLF template, lowest sortid
                // first; only the first one is used.
                List<ColumnsInfo> query = DatabaseHelper.getHelper(context).getDao(ColumnsInfo.class).queryBuilder()
                        .orderBy("sortid", true).where().eq("parentCode", parentCode)
                        .and().eq("templetCode", "FORUM_PLF").query();
                if (query != null && query.size() > 0) {
                    return query.get(0);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // Example: if the fifth row's parentId is stored but no FORUM_PLF column matches it, the
        // result has id and parentCode equal to that parentId and the row's name, or 随手拍 when that
        // name is empty.
        ColumnsInfo columnsInfo = new ColumnsInfo();
        columnsInfo.setId(parentCode);
        columnsInfo.setName(name);
        columnsInfo.setParentCode(parentCode);
        columnsInfo.setTempletCode("FORUM_PLF");
        return columnsInfo;
    }
}
