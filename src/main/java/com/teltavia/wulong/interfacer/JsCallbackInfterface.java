package com.teltavia.wulong.interfacer;

import android.content.Intent;

import com.teltavia.wulong.dataclass.PushToControllerDataClass;

/**
 * The web view a page bridge calls back: comment replies, WeChat authorisation and activity
 * results.
 */
public interface JsCallbackInfterface extends WeiXinAuth {

    void callbackReplyComment(PushToControllerDataClass ptcdc);

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
