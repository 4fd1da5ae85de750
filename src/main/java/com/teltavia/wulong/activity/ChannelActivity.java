/*
 * Lets the user move channel names between a shown grid and an other grid, then hands both lists
 * back. The two lists come from the caller's extras, or are empty when missing, and they are the
 * very lists the ArrayAdapters display. Each tap therefore changes the lists and then
 * notifyChannels redraws both grids. The back arrow, the done button and system back all go
 * through finishWithChannels, so the caller gets RESULT_OK with the current lists on each of these
 * exits.
 */
package com.teltavia.wulong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.view.OtherGridView;

import java.util.ArrayList;

/**
 * 频道管理: the shown channels and the other channels of the home tab. A tap moves a channel to
 * the other grid; back or 完成 returns both lists (in their order) to the home tab.
 */
public class ChannelActivity extends BaseActivity {

    private ArrayList<String> mDatasIsShow;
    private ArrayList<String> mDatasOther;
    private ArrayAdapter<String> mAdapterIsShow;
    private ArrayAdapter<String> mAdapterOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);

        mDatasIsShow = getIntent().getStringArrayListExtra("iteminformation");
        mDatasOther = getIntent().getStringArrayListExtra("iteminformationother");
        // A missing extra becomes an empty list, so neither the adapters nor the returned result
        // ever hold null.
        if (mDatasIsShow == null) {
            mDatasIsShow = new ArrayList<String>();
        }
        if (mDatasOther == null) {
            mDatasOther = new ArrayList<String>();
        }

        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.tabs_channel_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChannels();
            }
        });
        findViewById(R.id.tv_channel_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithChannels();
            }
        });

        OtherGridView gvIsShow = (OtherGridView) findViewById(R.id.gv_channel_show);
        OtherGridView gvOther = (OtherGridView) findViewById(R.id.gv_channel_other);
        // The adapters wrap the lists directly, so changing a list and notifying is all it takes
        // to update a grid.
        mAdapterIsShow = new ArrayAdapter<String>(this, R.layout.item_channel, R.id.tv_channel_name, mDatasIsShow);
        mAdapterOther = new ArrayAdapter<String>(this, R.layout.item_channel, R.id.tv_channel_name, mDatasOther);
        gvIsShow.setAdapter(mAdapterIsShow);
        gvOther.setAdapter(mAdapterOther);
        gvIsShow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // remove returns the tapped name, which is appended to the end of the other list;
                // later shown channels move up one place.
                mDatasOther.add(mDatasIsShow.remove(position));
                notifyChannels();
            }
        });
        gvOther.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A channel moved back lands at the end of the shown list, not at its earlier
                // place.
                mDatasIsShow.add(mDatasOther.remove(position));
                notifyChannels();
            }
        });
    }

    private void notifyChannels() {
        // Both adapters are notified because every tap changes both lists.
        mAdapterIsShow.notifyDataSetChanged();
        mAdapterOther.notifyDataSetChanged();
    }

    // Both keys are always returned: the home tab reads the size of each list.
    private void finishWithChannels() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("iteminformation", mDatasIsShow);
        intent.putStringArrayListExtra("iteminformationother", mDatasOther);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithChannels();
    }
}
