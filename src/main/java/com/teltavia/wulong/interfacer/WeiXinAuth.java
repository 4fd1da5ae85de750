package com.teltavia.wulong.interfacer;

/**
 * Receives the end of a WeChat authorisation a page asked for; the page function of that name is
 * called back.
 */
public interface WeiXinAuth {

    void callBackAuthorization(String callBackFunctionName);
}
