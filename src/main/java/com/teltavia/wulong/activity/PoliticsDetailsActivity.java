/*
 * Shows one 问政 entry passed in the intent, read-only: the title, a status line built from a format
 * string, the creation time and the text.
 */
package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.dataclass.PoliticsHomeVo;

/**
 * One of my 问政 entries ("politcsdetail", a row of wz/myList.html): title, status, time and text.
 * Nothing is changed here, so the list is not reloaded on return.
 */
public class PoliticsDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics_details);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.politics_detail_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The entry arrives as a serialized object, so no request is made here.
        PoliticsHomeVo politics = (PoliticsHomeVo) getIntent().getSerializableExtra("politcsdetail");
        // Without the extra, the page keeps only its title bar and back button; the text views
        // stay as the layout defines them.
        if (politics == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_politics_title)).setText(politics.getTitle());
        ((TextView) findViewById(R.id.tv_politics_status)).setText(getString(R.string.politics_status,
                politics.getStatus() == null ? "" : politics.getStatus()));
        ((TextView) findViewById(R.id.tv_politics_time)).setText(politics.getCreateTime());
        ((TextView) findViewById(R.id.tv_politics_content)).setText(politics.getContent());
    }
}
