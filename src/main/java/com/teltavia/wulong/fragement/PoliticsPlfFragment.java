/*
 * Hosts the "问政" web page in an SDK WebView that sits as the only header row of a pull-to-refresh
 * XListView, and wires the page to native features. initWebView builds the views, WebView
 * settings, two JavaScript bridges and the clients, then loads a URL carrying appId and the stored
 * user's sessionId. Page loads update strRefreshUrl, which pull-to-refresh and some activity
 * results reload. onActivityResult routes results from file choosers, camera, gallery, login and
 * location screens back to the page, and images are compressed, Base64-encoded and POSTed by
 * uploadImg, whose callBack passes the returned URL to jsUtils. A touch listener on the WebView
 * decides whether the list may take a gesture for pull-to-refresh or must leave it to the WebView.
 */
package com.teltavia.wulong.fragement;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.bean.response.UrlResponseBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.interfacer.WeiXinAuth;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.AppUtil;
import com.teltavia.wulong.util.Base64Code;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.ImageFactory;
import com.teltavia.wulong.util.JavascriptInterfaceUtils;
import com.teltavia.wulong.util.JavascriptInterfaceUtils_New;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.util.UpPictureUtils;
import com.teltavia.wulong.util.WebViewUtils;
import com.teltavia.wulong.view.XListView;

import java.io.File;
import java.io.IOException;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements WeiXinAuth so the bridge can ask this fragment to hand the stored unionId back to a
 * page function through callBackAuthorization.
 */
public class PoliticsPlfFragment extends BaseFragement implements
		View.OnClickListener, WeiXinAuth {
	// 分享
	private UMShareAPI mShareAPI;
	// 问政
	private RelativeLayout rlcommentview;
	private TextView tvcommentcancel;
	private EditText etinputcommont;
	private LinearLayout lleditcontent;
	private RelativeLayout comment_bg;
	private JavascriptInterfaceUtils jsUtils;
	private JavascriptInterfaceUtils_New jsUtilsNew;

	/**
	 * Finger positions shared across successive touch events of one gesture; both are reset to 0
	 * on ACTION_UP so the next gesture starts clean.
	 */
	float actionDown_y = 0;// 获取手指点下去的y动作
	float actionScroll_y = 0;// 获取手指拖动的y动作

	private TextView tv_top_titile;
	private WebView mWebView;
	private View mGovernMentView; // 解决webview与listview冲突
	private XListView mxlvGoverMment;
	/**
	 * Request codes that onActivityResult matches against to decide which file-chooser callback to
	 * answer.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	/**
	 * Pending WebView file callbacks; each is stored when a chooser opens and set to null after
	 * one answer, so a result is delivered at most once.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;

	private WebSettings settings;
	private View rlFragmentPolitics;

	/**
	 * Filled in initWebView; keyHeight is a third of the screen, e.g. 1920 gives 640.
	 */
	private int screenHeight = 0;// 屏幕高度
	private int keyHeight = 0; // 软件盘弹起后所占高度阀值

	private ProgressDialog progressBar;

	/**
	 * URL of the page last started; pull-to-refresh and the 1001 result reload it.
	 */
	private String strRefreshUrl;

	/**
	 * Root view kept across onCreateView calls so the WebView and its loaded page survive the
	 * fragment's view being recreated.
	 */
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation and initWebView run only the first time; later calls return the same tree.
		if (view == null) {
			view = inflater.inflate(
					R.layout.fragment_government_affairs,
					container, false);
			// Inflated without a parent because it is attached later as the list header.
			mGovernMentView = inflater.inflate(R.layout.item_government_webview,
					null);
			initWebView();
		}

		// 缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	/**
	 * Message 0 shows progressBar and message 1 hides it; other values do nothing.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					progressBar.show();
					break;
				case 1:
					progressBar.hide();
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Any hide or show of the fragment clears a lingering progress dialog.
		dismissProgressDialog();
	}

	/**
	 * Needs view and mGovernMentView already inflated, since every lookup below reads from them.
	 */
	private void initWebView() {

		tv_top_titile = (TextView) view.findViewById(R.id.tv_top_title);
		tv_top_titile.setText("问政");
		view.findViewById(R.id.iv_back).setVisibility(View.VISIBLE);
		view.findViewById(R.id.iv_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The back icon only steps back in the page history and does nothing when
						// there is none.
						if (mWebView.canGoBack()) {
							mWebView.goBack();
						}
					}
				});

		// 分享
		mShareAPI = UMShareAPI.get(getActivity());
		UserDao userDao = new UserDao(getActivity());
		// The user record with id 1 supplies the sessionId used in the first URL.
		UserClass userClass = userDao.queryForId(1);

		mxlvGoverMment = (XListView) view.findViewById(R.id.xlvGoverMment);
		rlFragmentPolitics = (RelativeLayout) view
				.findViewById(R.id.rlFragmentPolitics);

		rlcommentview = (RelativeLayout) view.findViewById(R.id.rlcommentview);
		comment_bg = (RelativeLayout) view.findViewById(R.id.comment_bg);
		etinputcommont = (EditText) view.findViewById(R.id.etinputcommont);
		lleditcontent = (LinearLayout) view.findViewById(R.id.lleditcontent);
		tvcommentcancel = (TextView) view.findViewById(R.id.tvcommentcancel);
		tvcommentcancel.setOnClickListener(this);
		// 结束问政

		rlcommentview.setVisibility(View.GONE);
		comment_bg.setVisibility(View.GONE);
		mxlvGoverMment.setPullLoadEnable(false);

		// 获取屏幕高度
		screenHeight = ScreenUtils.getScreenHeight(getActivity());
		keyHeight = screenHeight / 3;

		mWebView = (WebView) mGovernMentView.findViewById(R.id.mWebView);

		// 重置WebView高度，根据屏幕分辨率设置
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
		// Fills the screen minus the pixels dip2px returns for 65, e.g. 1920 minus 195 at density
		// 3 gives 1725.
		layoutParams.height = screenHeight
				- BaseTools.getInstance().dip2px(getActivity(), 65);
		mWebView.setLayoutParams(layoutParams);

		// Added before setAdapter, as ListView requires on older platform levels.
		mxlvGoverMment.addHeaderView(mGovernMentView);

		mWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false below lets the WebView still receive every event; this listener
				// only decides whether the list may intercept.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					actionDown_y = 0;
					actionScroll_y = 0;
					mxlvGoverMment.requestDisallowInterceptTouchEvent(false);
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) { // 按下
					actionDown_y = event.getY();
				} else { // 滑动
					actionScroll_y = event.getY();
					// Finger moving down, e.g. from 300 to 350, lets the list take over only when
					// the page is scrolled to its top, so pull-to-refresh starts there; otherwise
					// the WebView scrolls.
					if (actionScroll_y - actionDown_y > 0) {
						if (mWebView.getScrollY() == 0) {
							mxlvGoverMment
									.requestDisallowInterceptTouchEvent(false);
						} else {
							mxlvGoverMment
									.requestDisallowInterceptTouchEvent(true);
						}
					} else {
						// Upward moves always stay with the WebView.
						mxlvGoverMment.requestDisallowInterceptTouchEvent(true);
					}
				}
				return false;
			}
		});

		// With a header registered, ListView wraps even a null adapter, so the WebView header is
		// the only row.
		mxlvGoverMment.setAdapter(null);
		mxlvGoverMment.setPullLoadEnable(true);
		mxlvGoverMment.setPullRefreshEnable(true);
		mxlvGoverMment.mFooterView.hide();

		etinputcommont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the main bottom menu while the comment input is in use.
				MainActicityBottomMenu.instance.setMainBottomGone();
			}
		});

		mxlvGoverMment.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// The refresh spinner is stopped later by onPageFinished through
				// stopLoadAndRefresh.
				mWebView.loadUrl(strRefreshUrl);
			}

			@Override
			public void onLoadMore() {
			}
		});

		// https页面不加载http内容（1：不允许混合内容）
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		settings = mWebView.getSettings();
		// 设置支持javascript执行
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);// 支持本地存储
		settings.setAppCacheEnabled(true);// 可以读取js等缓存文件
		settings.setAllowFileAccess(true);// 可以读取本地文件
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 9 MB, i.e. 9437184 bytes.
		settings.setAppCacheMaxSize(1024 * 1024 * 9);
		settings.setLoadWithOverviewMode(true);// 设置WebView是否使用预览模式加载界面。
		settings.setUseWideViewPort(true);// 通过html,body元素设置页面内容大小

		WebViewUtils.setUserAgentString(mWebView, getActivity());

		// The page reaches these objects by the names "AppJsObj" and "New_AppJsObj", so renaming
		// them breaks its script calls.
		jsUtils = new JavascriptInterfaceUtils(this, getActivity(), mWebView,
				null, rlcommentview, mxlvGoverMment, mShareAPI, this);
		mWebView.addJavascriptInterface(jsUtils, "AppJsObj");
		jsUtilsNew = new JavascriptInterfaceUtils_New(getActivity(), mWebView);
		mWebView.addJavascriptInterface(jsUtilsNew, "New_AppJsObj");

		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Rebinds the bridges for the new URL and loads it in this same WebView; returning
				// true stops the default handling.
				WebViewUtils.setBridges(view, url, jsUtils, jsUtilsNew);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				WebViewUtils.setBridges(view, url, jsUtils, jsUtilsNew);
				mxlvGoverMment.setPullRefreshEnable(true);
				// Recorded on every start so refresh reloads the current page rather than the
				// first one.
				strRefreshUrl = url;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Ends both the list refresh and the progress dialog once the page is done.
				stopLoadAndRefresh();
				dismissProgressDialog();
			}
		});

		// 设置WebViewChromeClient处理JavaScript的对话框
		mWebView.setWebChromeClient(new MyWebChromeClient());

		// 监听键盘状态
		rlFragmentPolitics.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// A root height at or below half the screen is treated as the keyboard
						// being up, e.g. screen 1920 gives a 960 threshold, and the bottom menu is
						// hidden.
						if (rlFragmentPolitics.getHeight() > (screenHeight / 2)) {
							MainActicityBottomMenu.instance
									.setMainBottomVisible();
						} else {
							MainActicityBottomMenu.instance.setMainBottomGone();
						}
					}
				});

		// With no stored user the sessionId stays empty.
		String uri = Net.WEBURLNEWF2 + "?appId=" + Configs.appId + "&sessionId=";
		if (userClass != null) {
			uri += userClass.sessionId;
		} else {
			uri = Net.WEBURLNEWF2 + "?appId=" + Configs.appId + "&sessionId=";
		}

		// Set before loading so pull-to-refresh works even before the first onPageStarted.
		strRefreshUrl = uri;
		showProgressDialog();
		mWebView.loadUrl(uri);
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 分享回调
		try {
			// Share results go through first; exceptions are printed so the upload handling below
			// still runs.
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 上传照片回调 h5和5.0上传照片的回调
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			// 失败的话回调onReceiveValue(null)
			Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data
					.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
			Uri uri = null;
			if (data != null && resultCode == Activity.RESULT_OK) {
				uri = data.getData();
			}
			// 失败的话回调空数组
			if (uri != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { uri });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			mUploadMessageForAndroid5 = null;
		}

		// Only successful results reach the camera, gallery and picture-helper cases.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case JavascriptInterfaceUtils.LONGIN_SKIP_SUCCESS:
				jsUtils.getSessionToken();
				break;
			case JavascriptInterfaceUtils.CAMER_UPLOAD_SUCCESS:
				// The camera file is compressed, encoded, uploaded and announced to the media
				// scanner, then the path is cleared so a repeated result does nothing.
				if (jsUtils.mCurrentPhotoPath != null) {
					String imageBase64 = Base64Code
							.encodeImageToBase64String(getCompressImg(jsUtils.mCurrentPhotoPath));
					uploadImg(imageBase64);
					galleryAddPic(jsUtils.mCurrentPhotoPath);
					jsUtils.mCurrentPhotoPath = null;
				}
				break;

			case JavascriptInterfaceUtils.GRALLY_UPLOAD_SUCCESS:
				if (data != null) {
					if (data.getData() != null) {
						Uri mImageCaptureUri = data.getData();
						// Looks up the file path in the DATA column of the picked image.
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getActivity().getContentResolver()
								.query(mImageCaptureUri, proj, null, null, null);
						String path = null;
						if (cursor != null) {
							if (cursor.moveToFirst()) {
								int column_index = cursor
										.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
								path = cursor.getString(column_index);
							}
							cursor.close();
						}
						String imageBase64;
						if (path != null) {
							// The compressed copy's path is stored on jsUtils before encoding.
							jsUtils.mCurrentPhotoPath = getCompressImg(path);
							imageBase64 = Base64Code
									.encodeImageToBase64String(jsUtils.mCurrentPhotoPath);
						} else {
							// 没有文件路径（新系统、云端图片）时直接读取图片内容
							imageBase64 = Base64Code.encodeImageToBase64String(getActivity(), mImageCaptureUri);
						}
						uploadImg(imageBase64);
					}
				}
				break;
			case UpPictureUtils.CHOICE_PICTURE:

				new UpPictureUtils().callBackChoicePicture(mContext, data,
						jsUtils);
				break;
			case UpPictureUtils.TAKE_PHOTO:
				new UpPictureUtils().callBackTackPhoto(mContext, data, jsUtils);
				dismissProgressDialog();
				break;
			default:
				break;
			}
		}

		// A second pass over successful results for login, reload, refresh and location requests.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case JavascriptInterfaceUtils.LOGIN_BACK_KEY:
				jsUtils.loginSuccessCallBack();
				break;
			case 1001:
				// Reloads only when the returning screen sets the freshLoad extra to true.
				if (data != null && data.getBooleanExtra("freshLoad", false)) {
					mWebView.loadUrl(strRefreshUrl);
				}
				break;
			case JavascriptInterfaceUtils.WEBVIEW_RELOAD:
				JavascriptInterfaceUtils.actWebViewCallBack(data, getActivity(), mWebView);
				break;
			case JavascriptInterfaceUtils.GET_POSITION_CODE:
				String location = data.getStringExtra("location");
				String locationJsonString = data.getStringExtra("locationJsonString");
				// Passes the returned location JSON to the page through the WebView.
				JavascriptInterfaceUtils.backPositionFunction(locationJsonString,
						getActivity(), mWebView);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Drops the last four characters and appends "_beifen.jpg", e.g. /p/a.png becomes
	 * /p/a_beifen.jpg; if compression throws, the original path is returned.
	 */
	private String getCompressImg(String path) {
		String saveUrl = path.substring(0, path.length() - 4) + "_beifen"
				+ ".jpg";
		try {
			ImageFactory.compressAndGenImage(path, saveUrl, 1024, false);
		} catch (IOException e) {
			e.printStackTrace();
			saveUrl = path;
		}
		return saveUrl;
	}

	/**
	 * Add the picture to the gallery
	 */
	private void galleryAddPic(String path) {
		// Asks the media scanner to index the file so it appears in the gallery.
		Intent mediaScanIntent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(path);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		getActivity().sendBroadcast(mediaScanIntent);
	}

	/**
	 * 上传照片的接口
	 */
	private void uploadImg(String Image) {
		// Sends the Base64 image as body field "pic"; flag 2 selects the upload messages in
		// callBack.
		String urlStr = Net.URL + "my/uploadImg.html";
		RequestParams params = new RequestParams(urlStr);
		params.addBodyParameter("pic", Image);

		try {
			// Errors while building or sending the request are only printed.
			RequestParams Httpparams = HttpsUtils.setXtuilsHttps(params);
			x.http().post(Httpparams, new callBack(2, null));// 上传图片并且带回结果

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 微信登录回调
	@Override
	public void callBackAuthorization(String callBackFuncName) {
		if (mWebView != null) {
			UserDao userDao = new UserDao(getActivity());
			UserClass userClass = userDao.queryForId(1);
			// Builds a single-quoted JSON string, e.g. '{"unionId":"abc"}', with an empty value
			// when no user or unionId is stored.
			String param = " '{\"unionId\":\""
					+ (userClass != null
							&& !TextUtils.isEmpty(userClass.getUnionId()) ? userClass
							.getUnionId() : "") + "\"}'";
			// Runs callBackFuncName with that string as its argument inside the page.
			String url = "javascript:" + callBackFuncName + "(" + param + ")";
			mWebView.loadUrl(url);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		dismissProgressDialog();
		// On becoming invisible the bottom menu is restored and the keyboard closed; the null
		// check covers calls made before the views exist.
		if (!isVisibleToUser) {
			MainActicityBottomMenu.instance.setMainBottomVisible();
			if (etinputcommont != null) {
				AppUtil.KeyBoard(etinputcommont, "close");
			}
		}
	}

	// 结束刷新
	private void stopLoadAndRefresh() {
		// Ends the list refresh state and hides the footer.
		mxlvGoverMment.stopRefresh();
		mxlvGoverMment.stopRefresh();
		mxlvGoverMment.mFooterView.hide();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvcommentcancel:
			// Closes the comment panel and its keyboard.
			rlcommentview.setVisibility(View.GONE);
			AppUtil.KeyBoard(etinputcommont, "close");
			break;

		default:
			break;
		}
	}

	// 关闭下拉刷新
	private void closeRefresh() {
		// Turns off pull, so the list no longer triggers onRefresh.
		mxlvGoverMment.setPullRefreshEnable(false);
	}

	private void initWebViewFireChoose() {
		// Spinner-style dialog that the handler messages show and hide.
		progressBar = new ProgressDialog(mContext);
		progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	/**
	 * 加载FileChooser
	 * 
	 * @param uploadMsg
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		// Stores the callback for onActivityResult and opens a chooser limited to images.
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"),
				FILECHOOSER_RESULTCODE);
	}

	@SuppressWarnings("unused")
	private void openFileChooserImplForAndroid5(
			ValueCallback<Uri[]> uploadMsgForAndroid5) {
		// Same flow as openFileChooserImpl but for the array callback, answered under
		// FILECHOOSER_RESULTCODE_FOR_ANDROID_5.
		mUploadMessageForAndroid5 = uploadMsgForAndroid5;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

		startActivityForResult(chooserIntent,
				FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}

	private void callBackJS() {
		// Sends a default AppBackJsParam to the page through a bridge bound to this WebView.
		JavascriptInterfaceUtils.AppBackJsParam an = new JavascriptInterfaceUtils.AppBackJsParam();
		new JavascriptInterfaceUtils(getActivity(), mWebView).appBackApply(an);
	}

	// 回调接口
	private class callBack implements org.xutils.common.Callback.ProgressCallback<String> {
		/**
		 * Value 2 marks an image upload; any other value uses the generic network messages.
		 */
		int flag = -1;

		public callBack(int flag, String functionCallName) {
			this.flag = flag;
		}

		@Override
		public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			if (flag == 2) {
				BaseTools.getInstance().showToast(getActivity(),
						"图片上传中发送错误");
			} else {
				BaseTools.getInstance().showToast(getActivity(), "当前网络不佳");
			}

		}

		@Override
		public void onFinished() {
			// Runs after success or error, clearing the dialog opened in onWaiting.
			dismissProgressDialog();
		}

		@Override
		public void onLoading(long total, long current, boolean isDownloading) {
		}

		@Override
		public void onStarted() {

		}

		@Override
		public void onSuccess(String jsonBody) {
			System.out.println("返回数据：" + jsonBody);
			try {
				if (flag == 2) {
					Gson gson = new Gson();
					UrlResponseBean resultData = gson.fromJson(jsonBody,
							UrlResponseBean.class);
					// Code 0 passes data.url to the page via jsUtils; other codes show the server
					// message, and parse failures show a generic toast.
					if (resultData != null && resultData.code == 0) {
						jsUtils.getPhotoUploadMethod(resultData.data.url);
					} else {
						BaseTools.getInstance().showToast(getActivity(), resultData.message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				BaseTools.getInstance().showToast(getActivity(), "数据解析错误");
			}

		}

		@Override
		public void onWaiting() {
			if (flag == 2) {
				BaseTools.getInstance().openProgressDialog(getActivity(), null,
						"正在上传图片，请稍后...");
			} else {
				BaseTools.getInstance().openProgressDialog(getActivity(), null,
						"网络交互中，请稍后...");
			}
		}
	}

	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Full progress also clears the dialog, in case onPageFinished is not reached.
			if (newProgress == 100) {
				dismissProgressDialog();
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The dialog cannot be dismissed without its button, so result.confirm always runs and
			// the page's script continues; returning true marks the alert as handled.
			AlertDialog.Builder b = new AlertDialog.Builder(view.getContext())
					.setTitle("详情提示：").setMessage(message)
					.setPositiveButton("ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							result.confirm();
						}
					});

			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		}

		/**
		 * Each openFileChooser overload routes to the single-Uri path under
		 * FILECHOOSER_RESULTCODE.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserImpl(uploadMsg);
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooserImpl(uploadMsg);
		}

		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			// Returning true makes this fragment answer filePathCallback exactly once in
			// onActivityResult.
			openFileChooserImplForAndroid5(filePathCallback);
			return true;
		}

	}

}
