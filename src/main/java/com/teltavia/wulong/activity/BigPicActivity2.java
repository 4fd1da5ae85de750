package com.teltavia.wulong.activity;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 图集 of a web page: the pictures of "strImage" (comma-separated), their captions from
 * "strImagedescs" (each ended by "фи"), opened at picture "indexStart".
 */
public class BigPicActivity2 extends BigPicActivity {

    @Override
    protected void readPictures() {
        mImages = splitImages(getIntent().getStringExtra("strImage"));
        mDescs = new ArrayList<String>();
        String descs = getIntent().getStringExtra("strImagedescs");
        if (!TextUtils.isEmpty(descs)) {
            for (String desc : descs.split("фи")) {
                mDescs.add(desc);
            }
        }
        mStartIndex = getIntent().getIntExtra("indexStart", 0);
    }
}
