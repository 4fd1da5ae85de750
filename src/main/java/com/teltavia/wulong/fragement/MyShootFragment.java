package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.view.MyViewPagerScrollble;

/**
 * My 随手拍 posts: the FORUM_PLF list of NewListFragement with type "2".
 */
@SuppressLint("ValidFragment")
public class MyShootFragment extends NewListFragement {

    private static final long serialVersionUID = 1L;

    /** The my-posts list created last; ShareDialog refreshes it after a delete. */
    public static MyShootFragment instance;

    // The list starts with type "1"; type "2" can only be stored once the list view exists, so a
    // visible hint that comes earlier is held until then and no type-"1" request is sent.
    private boolean isTypeSet = false;
    private boolean isVisibleWanted = false;

    public MyShootFragment(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, MyViewPagerScrollble myViewPagerScrollble) {
        super(context, columnsInfo, myViewPagerScrollble);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (!isTypeSet) {
            isTypeSet = true;
            refreshShootList("2", null);
            if (isVisibleWanted) {
                super.setUserVisibleHint(true);
            }
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (!isTypeSet) {
            isVisibleWanted = isVisibleToUser;
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void refreshShootList() {
        refreshShootList("2", null);
    }
}
