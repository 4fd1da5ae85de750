package com.teltavia.wulong.webview.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;
import com.teltavia.wulong.webview.controller.X5Activity;
import com.teltavia.wulong.webview.controller.X5Fragment;

/**
 * @类作用描述:x5相关页面跳转
 * 
 */
public class IntentManager {

	
	/**
	 * 跳转到启动X5界面
	 * @param context
	 * @param webViewIntentParam 				webview 设置
	 * @param item the news content: 	NewListInfo 类, and put some information about the content
	 */
	public static void intentToX5WebView(Context context,
			WebViewIntentParam webViewIntentParam, NewListInfo item) {
		// Keys "intentParam" and "newscontent" must match the keys X5Activity reads. Both values
		// must be Serializable to go into the Bundle.
		Intent intent = new Intent(context, X5Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("intentParam", webViewIntentParam);
		bundle.putSerializable("newscontent", item);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到启动X5界面 点赞用
	 * @param context
	 * @param webViewIntentParam 				webview 设置
	 * @param item the news content: 	NewListInfo 类, and put some information about the content
	 * @param viewAdapter	 放入 "MallGridViewAdapter" 的值
	 */
	public static void intentToX5WebView(Context context,
			WebViewIntentParam webViewIntentParam, NewListInfo item,String viewAdapter) {
		// Same as the three-argument form, plus the adapter value under "MallGridViewAdapter". A
		// null viewAdapter is still stored under that key, as null.
		Intent intent = new Intent(context, X5Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("intentParam", webViewIntentParam);
		bundle.putSerializable("newscontent", item);
		bundle.putSerializable("MallGridViewAdapter", viewAdapter);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	/**
	 * 跳转到启动X5界面 点赞用
	 * @param context
	 * @param webViewIntentParam 				webview 设置
	 * @param item the news content: 	NewListInfo 类, and put some information about the content
	 * @param viewAdapter	 放入 "MallGridViewAdapter" 的值
	 * @param source 	 这个用来区别上一个页面来源
	 */
	public static void intentToX5WebView(Context context,
			WebViewIntentParam webViewIntentParam, NewListInfo item,String viewAdapter,String source) {
		// Adds "source" so the opened page can tell which screen launched it. The other keys are
		// the same as in the four-argument form.
		Intent intent = new Intent(context, X5Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("intentParam", webViewIntentParam);
		bundle.putSerializable("newscontent", item);
		bundle.putSerializable("MallGridViewAdapter", viewAdapter);
		bundle.putSerializable("source", source);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * 跳转到启动X5界面
	 * @param activity
	 * @param webViewIntentParam	 	 	webview 设置
	 * @param item the news content: 		NewListInfo 类, and put some information about the content
	 * @param requstCode 						要设置的 code
	 */
	public static void intentToX5WebView(Activity activity,
			WebViewIntentParam webViewIntentParam, NewListInfo item,
			int requstCode) {
		// The result comes back to this activity's onActivityResult with requstCode. It must
		// differ from the codes of other requests this activity starts.
		Intent intent = new Intent(activity, X5Activity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("intentParam", webViewIntentParam);
		bundle.putSerializable("newscontent", item);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requstCode);
	}
	
	/** 二级界面评论点赞回调 
	 * @param activity
	 * @param webViewIntentParam
	 * @param item
	 * @param requstCode
	 */
	public static void intentToX5WebView(Activity activity,
			WebViewIntentParam webViewIntentParam, NewListInfo item,
			int requstCode,Intent intent,String viewAdapter) {
		// Uses the caller's intent as given, so it must already name its target. Extras it already
		// carries stay, and same-named keys are overwritten here.
		Bundle bundle = new Bundle();
		bundle.putSerializable("intentParam", webViewIntentParam);
		bundle.putSerializable("newscontent", item);
		bundle.putSerializable("MallGridViewAdapter", viewAdapter);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requstCode);
	}

	/** 二级界面评论数量 */
	public static void intentToX5WebView(Activity activity,
			WebViewIntentParam webViewIntentParam, NewListInfo item,
			int requstCode,Intent intent) {
		// Same as the form above, without the adapter value.
		Bundle bundle = new Bundle();
		bundle.putSerializable("intentParam", webViewIntentParam);
		bundle.putSerializable("newscontent", item);
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, requstCode);
	}

	/**
	 * 获取intentparam,设置标题，显示顶栏和底栏
	 * @param title
	 * @return
	 */
	public static WebViewIntentParam nothideTopAndBottom(String title) {
		// Both flags default to true, so each must be cleared here for both bars to show.
		WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
		webViewIntentParam.isHideTop = false;
		webViewIntentParam.isHideBottom = false;
		webViewIntentParam.setTitleTop(title);
		return webViewIntentParam;
	}
	
	/**
	 * 获取intentparam设置标题，隐藏底栏
	 * @param title
	 * @return
	 */
	public static WebViewIntentParam hideBottom(String title) {
		// isHideBottom is left at its field default of true, which is what hides the bottom bar.
		WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
		webViewIntentParam.isHideTop = false;
		webViewIntentParam.setTitleTop(title);

		return webViewIntentParam;
	}

	/** 获取intentparam ,隐藏顶栏，显示底栏 */
	public static WebViewIntentParam hideTop() {
		// isHideBottom must be cleared because it defaults to true. No title is set, so titleTop
		// stays null.
		WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
		webViewIntentParam.isHideBottom = false;
		webViewIntentParam.isHideTop = true;
		return webViewIntentParam;

	}

	/** 给newsItem 设置url */
	public static NewListInfo setInfoUrl(String url) {
		// Only url is filled; every other field keeps its default from the no-argument
		// constructor.
		NewListInfo item = new NewListInfo();
		item.setUrl(url);
		return item;
	}
	
	/** 二级界面使用这个
	 * @param url 
	 * @param templetCode 	设置为 templetCode
	 * @param isShowBackMneu
	 * @param isContal 设置为 isContal
	 * @return
	 */
	public static X5Fragment intentOnlyWebviewFragment(String url,
			String templetCode, boolean isShowBackMneu,boolean isContal) {
		// Top and bottom bars are always hidden here.
		WebViewIntentParam webViewIntentParam = new WebViewIntentParam();
		webViewIntentParam.setHideTop(true);
		webViewIntentParam.setHideBottom(true);
		webViewIntentParam.setTempletCode(templetCode);
		webViewIntentParam.setShowRedBack(isShowBackMneu);
		webViewIntentParam.setContal(isContal);
		NewListInfo item = new NewListInfo();
		item.setUrl(url);
		// Arguments are set on a fresh fragment before it is ever attached. The caller adds the
		// returned fragment itself.
		X5Fragment x5Fragment = new X5Fragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("intentParam", webViewIntentParam);
		bundle.putSerializable("newscontent", item);
		x5Fragment.setArguments(bundle);
		return x5Fragment;
	}
}
