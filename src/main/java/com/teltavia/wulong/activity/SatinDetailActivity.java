/*
 * Shows one joke passed in the launching intent under the extra key "SatinInfo" and lets the user
 * act on it through the shared dialog. onCreate reads the extra first, then wires the title and
 * back button, then returns early when the extra is absent. So the content views and the 更多 button
 * are filled only for a real item. The 更多 click copies the item's fields into a ShareDialogBean
 * and hands it to BaseTools.openShareDialog with two extra actions, 赞 and 举报.
 */
package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.dataclass.SatinDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.util.BaseTools;

/**
 * 段子 detail: the handed "SatinInfo" (text, time, praise and comment counts). 更多 opens the
 * share menu, which also praises and reports the joke.
 */
public class SatinDetailActivity extends BaseActivity {

    private SatinDataClass.SatinInfo mSatinInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_satin_detail);
        mSatinInfo = (SatinDataClass.SatinInfo) getIntent().getSerializableExtra("SatinInfo");

        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.satin_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back button is wired above this check, so a screen opened without the extra still
        // shows its title and can be closed. The null praise and reply counts below are shown as
        // "0".
        if (mSatinInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_satin_content)).setText(mSatinInfo.content);
        ((TextView) findViewById(R.id.tv_satin_time)).setText(mSatinInfo.onlineTime);
        ((TextView) findViewById(R.id.tv_satin_counts)).setText(getString(R.string.satin_counts,
                mSatinInfo.praiseCount == null ? "0" : mSatinInfo.praiseCount,
                mSatinInfo.replyCount == null ? "0" : mSatinInfo.replyCount));

        TextView tvMore = (TextView) findViewById(R.id.tv_right);
        tvMore.setText(R.string.more);
        tvMore.setVisibility(View.VISIBLE);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogBean bean = new ShareDialogBean();
                // The item's id fills both newsId and informationId, and a null shareUrl becomes
                // an empty string, so the dialog never receives null for it.
                bean.newsId = mSatinInfo.id;
                bean.informationId = mSatinInfo.id;
                bean.sourceType = mSatinInfo.sourceType;
                bean.shareUrl = mSatinInfo.shareUrl == null ? "" : mSatinInfo.shareUrl;
                bean.shareTitle = mSatinInfo.title;
                bean.shareDescription = mSatinInfo.content;
                // Only the exact string "1" counts as praised; null or any other value gives
                // false.
                bean.isPraised = "1".equals(mSatinInfo.isPraised);
                BaseTools.getInstance().openShareDialog(mContext, null, new String[]{"赞", "举报"}, bean,
                        null, 0, null, null, null);
            }
        });
    }
}
