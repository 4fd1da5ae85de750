/*
 * Extends Umeng's WeChat callback activity, finishing itself instead of crashing when the parent's
 * onCreate throws an Exception.
 */
package com.teltavia.wulong.wxapi;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
		} catch (Exception e) {
			// 初始化失败时关闭此页面
			finish();
		}
	}
}
