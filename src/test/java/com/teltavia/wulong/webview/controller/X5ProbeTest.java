package com.teltavia.wulong.webview.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.R;
import com.teltavia.wulong.db.DBInitDatas;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.view.CommonWebView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

public class X5ProbeTest extends AppCase {
    @Test
    public void probe() {
        new DBInitDatas(RuntimeEnvironment.getApplication()).initDB();
        NewListItemDataClass.NewListInfo info = new NewListItemDataClass.NewListInfo();
        info.id = "1010"; info.informationId = "1010"; info.sourceType = "1"; info.contextType = "7"; info.type = "1";
        info.url = AppRun.server().url() + "h5/article.html?id=1010"; info.title = "t";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), X5Activity.class);
        Bundle b = new Bundle();
        b.putSerializable("intentParam", IntentManager.nothideTopAndBottom("标题"));
        b.putSerializable("newscontent", info);
        intent.putExtras(b);
        X5Activity a = AppRun.launch(X5Activity.class, intent);
        CommonWebView cwv = (CommonWebView) a.findViewById(R.id.webView);
        com.tencent.smtt.sdk.WebView x5 = cwv.getWebview();
        View inner = x5.getView();
        System.out.println("PROBE inner=" + inner.getClass());
        ShadowWebView sw = shadowOf((android.webkit.WebView) inner);
        System.out.println("PROBE last=" + sw.getLastLoadedUrl());
        System.out.println("PROBE js=" + sw.getJavascriptInterface("AppJsObj"));
        System.out.println("PROBE client=" + sw.getWebViewClient() + " chrome=" + sw.getWebChromeClient());
        AppRun.settle(1500);
        System.out.println("PROBE topbar=" + a.findViewById(R.id.mTopBar).getVisibility() + " bottom=" + a.findViewById(R.id.comment_bottom_view).getVisibility());
    }
}
