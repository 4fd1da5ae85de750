/*
 * Shows one column's web page in a Tencent X5 WebView and ties page playback to the fragment's
 * visibility inside F1_firstf's view pager. The column URL and template code come only from the
 * constructor. onCreateView builds and configures the WebView once, caches the view and loads the
 * URL on every call. On becoming visible, setUserVisibleHint turns pager swiping off for the two
 * link template codes, resumes the page through openVoice and loads the URL if that has not yet
 * happened. When hidden or paused, stopVoice takes audio focus, pauses the WebView and stops
 * loading.
 */
package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.util.WebViewUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * The lint check is suppressed because the only constructor takes arguments, and the framework
 * recreates fragments through a no-argument constructor; the instance is retained in onCreate for
 * that reason.
 */
@SuppressLint("ValidFragment")
public class NomalLinkFragment extends BaseFragement {

    private View mViewWebView;
    private com.tencent.smtt.sdk.WebView nomal_link_web;
    private WebSettings settings;
    private AudioManager.OnAudioFocusChangeListener listener;
    private String columnsUrl;
    private String templetCode;
    /**
     * Points to the fragment whose onCreateView ran most recently, until that fragment is destroyed.
     */
    public static NomalLinkFragment instance;
    private UMShareAPI mShareAPI;
    /**
     * Limits the load in setUserVisibleHint to once per instance; reset in onDestroy.
     */
    private boolean isWebLoad = false;


    public NomalLinkFragment(String columnsUrl, String templetCode) {
        this.columnsUrl = columnsUrl;
        this.templetCode = templetCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept across configuration changes as NewListFragement is: the column is only given in
        // the constructor.
        setRetainInstance(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // F1_firstf.instance must already be set, since every branch dereferences its pager.
        if (isVisibleToUser) {
            // The swipe flag is set before openVoice reads it through getScanScroll. For the two
            // link codes swiping is off, so gestures stay with the page and openVoice resumes the
            // WebView.
            if (!TextUtils.isEmpty(templetCode)
                    && (templetCode.equals("P_NOMAL_LINK") || templetCode.equals("NOMAL_LINK"))) {
                F1_firstf.instance.mViewPager.setScanScroll(false);
            } else {
                F1_firstf.instance.mViewPager.setScanScroll(true);
            }
            openVoice();

            // nomal_link_web is null until onCreateView has run, so a visibility change that comes
            // first skips this load.
            if (!isWebLoad && nomal_link_web != null) {
                isWebLoad = true;
                nomal_link_web.loadUrl(columnsUrl);
            }
        } else {
            F1_firstf.instance.mViewPager.setScanScroll(true);
            stopVoice();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        dismissProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        dismissProgressDialog();

        isWebLoad = false;
        // The static reference is cleared only while it still points here, since a newer fragment
        // may have replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        openVoice();
    }

    @Override
    public void onPause() {
        super.onPause();

        dismissProgressDialog();

        stopVoice();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs once per instance; later calls reuse the cached view and its WebView.
        if (mViewWebView == null) {
            instance = this;
            mViewWebView = inflater.inflate(R.layout.nomal_link_fragment,
                    container, false);
            nomal_link_web = (com.tencent.smtt.sdk.WebView) mViewWebView.findViewById(R.id.nomal_link_web);
            settings = nomal_link_web.getSettings();
            nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            // The listener does nothing itself. It is kept in a field because abandonAudioFocus in
            // openVoice needs the same object that stopVoice requested focus with.
            listener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                }
            };

            // Zoom is enabled but its on-screen buttons are hidden; the app cache limit is 1024 *
            // 1024 * 9 = 9,437,184 bytes.
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);//可以缩放
            settings.setDisplayZoomControls(false);//隐藏缩放按钮
            settings.setDomStorageEnabled(true);// 开启本地DOM存储
            /** 开启缓存机制 **/
            settings.setAppCacheMaxSize(1024 * 1024 * 9);
            settings.setAllowFileAccess(true); // 设置可以访问文件
            settings.setAppCacheEnabled(true); // 应用可以有缓存
            settings.setJavaScriptEnabled(true);

            WebViewUtils.setUserAgentString(nomal_link_web, getActivity());

            //5.0以上开启混合模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets a secure page load some insecure subresources instead of
                // blocking all of them.
                nomal_link_web.getSettings().setMixedContentMode(
                        android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            nomal_link_web.getSettings().setCacheMode(
                    WebSettings.LOAD_DEFAULT);
            // 支持内容重新布局
            nomal_link_web.getSettings().setUseWideViewPort(true);
            nomal_link_web.getSettings().setLoadWithOverviewMode(true);
            nomal_link_web.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The dialog shown here is dismissed when the page finishes, and also on hide,
                    // pause and destroy, so it does not outlive the fragment's visibility.
                    showProgressDialog();
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    dismissProgressDialog();

                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    super.shouldOverrideUrlLoading(view, url);

                    // tel: links go to whichever app handles ACTION_VIEW for that URI and are not
                    // loaded by the WebView; other URLs are loaded into this same view.
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    view.loadUrl(url);
                    return false;
                }

            });
        }

        // 缓存View的父View清除
        ViewGroup vg = (ViewGroup) mViewWebView.getParent();
        if (vg != null)
            vg.removeView(mViewWebView);

        // Runs on every onCreateView, including when the cached view is reused.
        nomal_link_web.loadUrl(columnsUrl);

        return mViewWebView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mShareAPI = UMShareAPI.get(getActivity());
    }

    /**
     * 停止web语音
     */
    public void stopVoice() {
        if (nomal_link_web != null) {
            // Audio focus requests need API 8, so on older releases the method returns before
            // touching focus or the WebView.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                return;
            }
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            // 获取AudioFoucs
            int count = 0;
            // Transient focus asks other players that honour audio focus to pause. count is
            // incremented before the check, so at most 10 requests are made: the tenth refusal
            // makes count 10 and breaks.
            while (am.requestAudioFocus(listener, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                if (++count >= 10) {
                    break;
                }
            }

            // 异常保护机制
            try {
                // onPause is reached by reflection; any lookup or invoke failure is only logged,
                // and stopLoading still runs.
                Method pause = nomal_link_web.getClass().getMethod("onPause");
                pause.invoke(nomal_link_web, (Object[]) null);
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
            }
            nomal_link_web.stopLoading();

        }
    }

    /**
     * 开启web语音
     */
    public void openVoice() {
        // Does nothing while pager swiping is enabled, which setUserVisibleHint sets for every
        // template code other than the two link codes.
        if (nomal_link_web != null && !F1_firstf.instance.mViewPager.getScanScroll()) {
            try {
                Method resume = nomal_link_web.getClass().getMethod("onResume");
                resume.invoke(nomal_link_web, (Object[]) null);
            } catch (final IllegalAccessException e) {
                e.printStackTrace();
            } catch (final IllegalArgumentException e) {
                e.printStackTrace();
            } catch (final InvocationTargetException e) {
                e.printStackTrace();
            } catch (final NoSuchMethodException e) {
                e.printStackTrace();
            }

            // The WebView is resumed even on API 7 and below; only the focus release is skipped
            // there.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
                return;
            }

            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                // Releases the focus taken in stopVoice, using the same listener.
                am.abandonAudioFocus(listener);
            }
        }
    }

}
