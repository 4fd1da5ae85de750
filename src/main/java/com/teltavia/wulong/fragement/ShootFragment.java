package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.content.Context;

import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.view.MyViewPagerScrollble;

/**
 * 随手拍 square: the FORUM_PLF list of NewListFragement with type "1", which is its default.
 */
@SuppressLint("ValidFragment")
public class ShootFragment extends NewListFragement {

    private static final long serialVersionUID = 1L;

    /** The square list created last; ShareDialog refreshes it after a delete. */
    public static ShootFragment instance;

    public ShootFragment(Context context, GetColumnRequestDataClass.ColumnsInfo columnsInfo, MyViewPagerScrollble myViewPagerScrollble) {
        super(context, columnsInfo, myViewPagerScrollble);
        instance = this;
    }

    public void refreshShootList() {
        refreshShootList("1", null);
    }
}
