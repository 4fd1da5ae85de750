/*
 * Collects a 问政 complaint and posts it. onCreate wires the form, decides whether this is a
 * resubmission and prefills the contact. Each picture the user picks comes back through
 * onActivityResult and is handed to UpPictureUtils.uploadImg together with mImageUrls and the
 * picture row. save later sends whatever addresses that list holds. politicsId is "" for a new
 * entry and the resubmitted entry's id otherwise, and it goes out as the "id" field.
 */
package com.teltavia.wulong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.dataclass.WzContactDataClass;
import com.teltavia.wulong.dataclass.WzSaveDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.UpPictureUtils;



import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 问政 form: title, text, contact and pictures (uploaded with my/uploadImg.html), saved with
 * wz/save.html. With "update_issue" it re-submits the refused entry "politics_id"; the contact
 * is prefilled from the wz/add.html reply "collectUserString". A saved complaint returns RESULT_OK
 * (the host reloads my entries).
 */
public class PoliticsIssueActivity extends BaseActivity {

    /**
     * Request code for the picker; onActivityResult checks it, so other results are ignored.
     */
    private static final int CHOOSEPICTURE = 1008;

    private EditText etTitle;
    private EditText etContent;
    private EditText etName;
    private EditText etPhone;
    private LinearLayout llPictures;
    /**
     * Filled through UpPictureUtils.uploadImg as pictures are picked; save joins it into the
     * images field.
     */
    private List<String> mImageUrls = new ArrayList<String>();
    /** The entry re-submitted; "" for a new one. */
    private String politicsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_politics_issue);
        ((TextView) findViewById(R.id.tv_top_title)).setText(R.string.politics_issue_title);
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvSubmit = (TextView) findViewById(R.id.tv_right);
        tvSubmit.setText(R.string.submit);
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        etTitle = (EditText) findViewById(R.id.et_issue_title);
        etContent = (EditText) findViewById(R.id.et_issue_content);
        etName = (EditText) findViewById(R.id.et_issue_name);
        etPhone = (EditText) findViewById(R.id.et_issue_phone);
        llPictures = (LinearLayout) findViewById(R.id.ll_issue_pictures);
        findViewById(R.id.tv_issue_add_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReadLocalImageActivity.class);
                // Only one picture is asked for per pick, so each further picture needs another
                // tap.
                intent.putExtra("picNum", 1);
                startActivityForResult(intent, CHOOSEPICTURE);
            }
        });

        if ("update_issue".equals(getIntent().getStringExtra("update_issue"))) {
            // The id arrives as a long and is sent as its decimal text, so 1234 becomes "1234";
            // without the "update_issue" marker politicsId stays "".
            politicsId = String.valueOf(getIntent().getLongExtra("politics_id", 0));
        }
        String collectUserString = getIntent().getStringExtra("collectUserString");
        if (!TextUtils.isEmpty(collectUserString)) {
            WzContactDataClass contacts = new WzContactDataClass();
            contacts.getDataClassFromStr(collectUserString);
            // Only the first contact in the reply fills the name and phone fields; an empty or
            // missing list leaves them blank for the user.
            if (contacts.data != null && contacts.data.size() > 0) {
                etName.setText(contacts.data.get(0).name);
                etPhone.setText(contacts.data.get(0).phone);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a picture Uri, is ignored, so mImageUrls only
        // grows for pictures actually chosen.
        if (requestCode == CHOOSEPICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            UpPictureUtils.uploadImg(this, data.getData(), mImageUrls, llPictures);
        }
    }


    private void save() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Title and content are required; name and phone are sent even when empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            showToast("请填写标题和内容");
            return;
        }
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "wz/save.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        params.addBodyParameter("id", politicsId);
        params.addBodyParameter("title", title);
        params.addBodyParameter("content", content);
        // Addresses are joined with commas, so two uploads a and b give "a,b"; with none the field
        // is "".
        params.addBodyParameter("images", TextUtils.join(",", mImageUrls));
        params.addBodyParameter("name", etName.getText().toString().trim());
        params.addBodyParameter("phone", etPhone.getText().toString().trim());
        showProgressDialog();
        x.http().post(HttpsUtils.setXtuilsHttps(params), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                WzSaveDataClass dc = new WzSaveDataClass();
                dc.getDataClassFromStr(result);
                if ("0".equals(dc.code)) {
                    // The success toast shows the reply's data text when present; RESULT_OK then
                    // lets the host reload its list.
                    showToast(TextUtils.isEmpty(dc.data) ? "保存投诉成功" : dc.data);
                    setResult(RESULT_OK);
                    finish();
                } else if ((Configs.WANT_LOGIN_CODE + "").equals(dc.code)) {
                    Configs.gotoLogin(mContext);
                } else {
                    showToast(TextUtils.isEmpty(dc.msg) ? "提交失败" : dc.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(Configs.INTENT_ERROR);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
    }
}
