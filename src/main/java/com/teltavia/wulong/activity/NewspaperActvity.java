package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.fragement.NewListFragement;

/**
 * Newspaper of the all-media list: the paper's column ("newsid") shown as a news list under its
 * name ("newsTitle").
 */
public class NewspaperActvity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newspaper);

        String newsid = getIntent().getStringExtra("newsid");
        String newsTitle = getIntent().getStringExtra("newsTitle");
        ((TextView) findViewById(R.id.tv_top_title)).setText(newsTitle);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A recreated activity takes back the list that the fragment manager restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_newspaper_content) == null) {
            ColumnsInfo columnsInfo = new ColumnsInfo();
            columnsInfo.setId(newsid);
            columnsInfo.setName(newsTitle);
            columnsInfo.setTempletCode("NEWS_NOMAR");
            NewListFragement newListFragement = new NewListFragement(this, columnsInfo, null);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_newspaper_content, newListFragement).commit();
            // Not in a pager: the list loads only once it is told it is visible.
            newListFragement.setUserVisibleHint(true);
        }
    }
}
