package com.teltavia.wulong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.fragement.MyPolictsFragment;
import com.teltavia.wulong.interfacer.FmToAcDataInterface;

/**
 * 我的问政: host of MyPolictsFragment. The detail and edit pages it opens report back here, and
 * the list reloads when they return OK.
 */
public class MyPoliticsPlfActivity extends BaseActivity {

    private MyPolictsFragment myPolictsFragment;
    private FmToAcDataInterface fragmentDataInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_politics_plf);

        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.tabs_my_politics);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A recreated activity takes back the list that the fragment manager restored.
        myPolictsFragment = (MyPolictsFragment) getSupportFragmentManager().findFragmentById(R.id.fl_my_politics_content);
        if (myPolictsFragment == null) {
            myPolictsFragment = new MyPolictsFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_my_politics_content, myPolictsFragment).commit();
        }
    }

    /** Called by MyPolictsFragment when its view is built. */
    public void setFragmentDataInterface(FmToAcDataInterface fragmentDataInterface) {
        this.fragmentDataInterface = fragmentDataInterface;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == myPolictsFragment.WANTPOLIT_BACK_SUCESS && resultCode == RESULT_OK
                && fragmentDataInterface != null) {
            fragmentDataInterface.isChange(true);
        }
    }
}
