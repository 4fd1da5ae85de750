package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.fragement.HomePagerReadilyShootFragement;
import com.teltavia.wulong.fragement.MyShootFragment;

/**
 * 我的随手拍: my posts on the 随手拍 column.
 */
public class MyReadilyShootActivity extends BaseActivity {

    /** Set in onCreate; ShareDialog refreshes the list through it after a delete. */
    public static MyReadilyShootActivity instance;

    private MyShootFragment myShootFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_readily_shoot);
        instance = this;

        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.tabs_shoot_mine);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A recreated activity takes back the list that the fragment manager restored.
        myShootFragment = (MyShootFragment) getSupportFragmentManager().findFragmentById(R.id.fl_my_shoot_content);
        if (myShootFragment == null) {
            myShootFragment = new MyShootFragment(this, HomePagerReadilyShootFragement.getShootColumn(this), null);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_my_shoot_content, myShootFragment).commit();
            // Not in a pager: the list loads only once it is told it is visible.
            myShootFragment.setUserVisibleHint(true);
        }
    }

    public void refreshShootList() {
        myShootFragment.refreshShootList();
    }
}
