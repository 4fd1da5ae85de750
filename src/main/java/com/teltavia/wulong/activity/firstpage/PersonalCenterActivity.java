/*
 * Shows the signed-in user's header and links to the account screens. onResume rereads row 1 of
 * the user table on every return, sets isLogin from whether a token is stored, and fills or clears
 * the header. A login or phone change made on another screen therefore shows up here without extra
 * wiring. onClick sends each entry to its screen through open. The header itself opens
 * LoginActivity only when isLogin is false.
 */
package com.teltavia.wulong.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.AuthenticatedActivity;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.InviteFriendsActivity;
import com.teltavia.wulong.activity.MyCollectionActivity;
import com.teltavia.wulong.activity.MyPoliticsPlfActivity;
import com.teltavia.wulong.activity.MyReadilyShootActivity;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.Options;
import com.teltavia.wulong.util.SPreferencesmyy;

/**
 * 个人中心：用户表第1行的头像、昵称、手机号；未登录时点头部去登录。
 * 入口：我的问政、我的随手拍、我的收藏、实名认证、邀请好友、设置。
 */
public class PersonalCenterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_headPic;
    private TextView tv_nickname;
    private TextView tv_phone;
    private TextView tv_authenticated_state;
    /**
     * Written only in onResume and read in onClick, so it reflects the row as it was the last time
     * this screen came to the front.
     */
    private boolean isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        ((TextView) findViewById(R.id.tv_top_title)).setText("个人中心");
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_headPic = (ImageView) findViewById(R.id.iv_headPic);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_authenticated_state = (TextView) findViewById(R.id.tv_authenticated_state);
        findViewById(R.id.ll_user).setOnClickListener(this);
        findViewById(R.id.tv_my_politics).setOnClickListener(this);
        findViewById(R.id.tv_my_shoot).setOnClickListener(this);
        findViewById(R.id.tv_my_collection).setOnClickListener(this);
        findViewById(R.id.ll_authenticated).setOnClickListener(this);
        findViewById(R.id.tv_invite_friends).setOnClickListener(this);
        findViewById(R.id.tv_setting).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserClass user = new UserDao(mContext).queryForId(1);
        // A row with an empty token counts as logged out, even when the row exists and holds other
        // fields such as a session id.
        isLogin = user != null && !TextUtils.isEmpty(user.getToken());
        if (isLogin) {
            ImageLoader.getInstance().displayImage(user.getImg_url(), iv_headPic, Options.getListOptionsHeadPic());
            tv_nickname.setText(user.nickname);
            tv_phone.setText(TextUtils.isEmpty(user.getTelephone()) ? ""
                    : BaseTools.getInstance().dealPhoneShowStar(user.getTelephone()));
            // The label comes from the "isAuthenticed" preference that
            // RegisterActivity.saveLoginUser writes, with 未认证 when it was never set. The
            // empty-string prefix turns the returned value into text.
            tv_authenticated_state.setText("" + SPreferencesmyy.getData(mContext, "isAuthenticed", "未认证"));
        } else {
            // Every header field is reset here, because the views would otherwise keep the
            // previous user's data when this screen returns after the row lost its token.
            ImageLoader.getInstance().displayImage("", iv_headPic, Options.getListOptionsHeadPic());
            tv_nickname.setText("点击登录");
            tv_phone.setText("");
            tv_authenticated_state.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                return;
            case R.id.ll_user:
                // Tapping the header while logged in does nothing.
                if (isLogin) {
                    return;
                }
                open(LoginActivity.class);
                break;
            case R.id.tv_my_politics:
                open(MyPoliticsPlfActivity.class);
                break;
            case R.id.tv_my_shoot:
                open(MyReadilyShootActivity.class);
                break;
            case R.id.tv_my_collection:
                open(MyCollectionActivity.class);
                break;
            case R.id.ll_authenticated:
                open(AuthenticatedActivity.class);
                break;
            case R.id.tv_invite_friends:
                open(InviteFriendsActivity.class);
                break;
            case R.id.tv_setting:
                open(SettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Forward navigation slides in from the right, the opposite of the back button's animation.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(mContext, screen));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
