package com.teltavia.wulong.activity.fourpage;

import com.teltavia.wulong.activity.secondpage.F2_secondf;

/**
 * 活动 tab: the same column pager as the 政务 tab, for the columns of menu row 3.
 */
public class F4_fourf extends F2_secondf {

    public F4_fourf() {
        super(3);
    }
}
