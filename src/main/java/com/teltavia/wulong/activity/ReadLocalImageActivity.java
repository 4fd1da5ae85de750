package com.teltavia.wulong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Picks a picture from the phone's gallery and returns it to the caller (request 1008 of the
 * comment bar): RESULT_OK with the picture's Uri as the result's data. "picNum" is how many the
 * caller wants; every caller asks for one.
 */
public class ReadLocalImageActivity extends BaseActivity {

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            try {
                startActivityForResult(pick, PICK_IMAGE);
            } catch (Exception e) {
                e.printStackTrace();
                showToast("没有可用的相册");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                Intent result = new Intent();
                result.setData(data.getData());
                setResult(RESULT_OK, result);
            }
            finish();
        }
    }
}
