package com.teltavia.wulong.fragement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.view.MyViewPagerScrollble;

import java.sql.SQLException;
import java.util.List;

/**
 * 段子 page of a column pager. It is created without its column, so it shows the first selected
 * INFORMATION_DUANZHI_PLF column of the DB as a news list (the list adapter draws jokes).
 */
public class SatinFragment extends BaseFragement {

    private View view = null;
    private NewListFragement mNewListFragement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_satin, container, false);
            ColumnsInfo columnsInfo = getSatinColumn();
            if (columnsInfo != null) {
                // As a pager page its container is the pager, which the list stops while a finger
                // is on its sub-tab strip.
                MyViewPagerScrollble pager = container instanceof MyViewPagerScrollble ? (MyViewPagerScrollble) container : null;
                removeRestoredChildFragments();
                mNewListFragement = new NewListFragement(getActivity(), columnsInfo, pager);
                getChildFragmentManager().beginTransaction().add(R.id.fl_satin_content, mNewListFragement).commit();
                // The list loads only while it is told it is visible; it follows this page.
                mNewListFragement.setUserVisibleHint(getUserVisibleHint());
            }
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mNewListFragement != null) {
            mNewListFragement.setUserVisibleHint(isVisibleToUser);
        }
    }

    @SuppressWarnings("unchecked")
    private ColumnsInfo getSatinColumn() {
        try {
            List<ColumnsInfo> query = DatabaseHelper.getHelper(getActivity()).getDao(ColumnsInfo.class).queryBuilder()
                    .orderBy("sortid", true).where().eq("templetCode", "INFORMATION_DUANZHI_PLF")
                    .and().eq("isSelected", 1).query();
            if (query != null && query.size() > 0) {
                return query.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
