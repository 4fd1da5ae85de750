package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.ReleaseMessageActivity;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.webview.BottomLifeWebView;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.adapter.NewsListAdapterTwoItem;
import com.teltavia.wulong.adapter.ReadilyShootAdapter;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.bean.response.VideoBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.MediaHelp;
import com.teltavia.wulong.util.WebViewUtils;
import com.teltavia.wulong.view.XListView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint({"ValidFragment", "WrongViewCast"})
public class NewListFragement extends BaseFragement implements View.OnClickListener ,Serializable{
	private NewListFragement mNewListFragement;
	private XListView xlvinformationitem;
	private LinearLayout llhomeview;
	private String sessionId = "";
    private String token = "";
    private String shootType = "1";		
    private View viewNoMyShootView;
    private ArrayList<VideoBean> mListVideo;
    private List<String> mListDefaultImg;
    public VideoAdapter mAdapterVideo;
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft,mListArticleListInforight;
	private LinearLayout mTraveWindDirectionLinear1,mTraveWindDirectionLinear2,mTraveWindDirectionLinear3;
	private ImageView mTraveWindDirectionImageView;
	private TextView mTraveWindDirectionYincang;
	private boolean mIsVisibleToUser = false;
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	private AudioManager.OnAudioFocusChangeListener listener;
	private WebSettings settings;
	private WebView nomal_link_web;
	private void getShootInfoList(boolean isClickRefresh, String appId, String token, String shootInfoId, String type, String lastId , GetColumnRequestDataClass.ColumnsInfo columnsInfo, TextView textView) {
		// Requests are only sent while the fragment is visible; otherwise the call does nothing
		// and no callback runs.
		if(mIsVisibleToUser){
			RequestParams xtuilsParams = new RequestParams(Net.URL+"shootInfo.html");
			xtuilsParams.addBodyParameter("v", "1");
			xtuilsParams.addBodyParameter("appId", Configs.appId);
			xtuilsParams.addBodyParameter("sessionId", sessionId);
			xtuilsParams.addBodyParameter("token", token);
			xtuilsParams.addBodyParameter("shootInfoId", shootInfoId);
			xtuilsParams.addBodyParameter("type", type);//shootType 2：我的爆料
			xtuilsParams.addBodyParameter("lastId", lastId);
			// The HTTPS setup returns the params object to use, so the result must be reassigned.
			xtuilsParams=HttpsUtils.setXtuilsHttps(xtuilsParams);
			x.http().post(xtuilsParams ,new CallBackShootInfoList(isClickRefresh, columnsInfo, type , textView));
		}
	}
    // Applies a shoot-list response. When isClickRefresh is false the list is replaced: it scrolls
    // to the top and clears first, even when the response is empty. When true, new rows are
    // appended and an empty response leaves the list as it is.
    private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> mListArticleListInfo, boolean isClickRefresh, String isDataType, String shootType2, String errorMsg) {
		if(null != mListArticleListInfo && mListArticleListInfo.size() > 0){
			if(!isClickRefresh){
				xlvinformationitem.setSelection(0);
				mListReadilyShootData.clear();
			}
			for (int i = 0; i < mListArticleListInfo.size(); i++) {
				// Rows are keyed by informationId downstream, so the server id is copied into it
				// before the rows join the shared list.
				mListArticleListInfo.get(i).informationId = mListArticleListInfo.get(i).id;
			}
			mListReadilyShootData.addAll(mListArticleListInfo);
			mReadilyShootAdapter.notifyDataSetChanged();
		}else{
			if(!isClickRefresh){
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			if(!TextUtils.isEmpty(shootType2)){
				// Adds the "no shoots" header only for type "2" when nothing at all is shown after
				// this response.
				if (shootType2.equals("2") && mListReadilyShootData.size() == 0) {
					xlvinformationitem.addHeaderView(viewNoMyShootView);
				}
			}
			if (!TextUtils.isEmpty(errorMsg)) {
				showToast(errorMsg);
			}
		}
		
	}
	// Caches rows for a column. Column must be non-null whenever isClickRefresh is true, or when
	// shootType2 is neither PLF value. Its name is read outside the SQLException catch, so a null
	// escapes as a NullPointerException.
	private void writeDatabase(final String isDataType, String containedPage ,List<NewListItemDataClass.NewListInfo> mListArticleListInfo,GetColumnRequestDataClass.ColumnsInfo column, String threeIndexName, String shootType2, String type, boolean isClickRefresh){
    	try {
    		if(mListArticleListInfo!=null && mListArticleListInfo.size()>0){
    			Dao<NewListItemDataClass.NewListInfo,String> dao = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class);
    			// On refresh, old rows for this column and isDataType are deleted before
    			// inserting. A failed delete is only logged and the insert still runs, so stale
    			// rows can remain alongside new ones.
    			if (isClickRefresh) {
    				try {
        				DeleteBuilder<NewListItemDataClass.NewListInfo,String> deleteBuilder= dao.deleteBuilder();
        				Where<NewListItemDataClass.NewListInfo,String> where=deleteBuilder.where();
        				where.eq("indexname", column.name).and().eq("isDataType", isDataType);
        				deleteBuilder.delete();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
    			// One entity instance is reused and create() inserts a new row per item. Every
    			// field must be set on each pass or the previous item's value is written again.
    			NewListItemDataClass.NewListInfo user =new NewListItemDataClass.NewListInfo();
    			user.setDao(dao);
    			for (int i = 0; i < mListArticleListInfo.size(); i++) {
    				user.setId(mListArticleListInfo.get(i).id);
    				// Both PLF child types file rows under threeIndexName instead of the column
    				// name. The branch depends only on shootType2, so it is the same for every row
    				// in one call.
    				if(!TextUtils.isEmpty(shootType2) && shootType2.equals("NEWS_CHILD_NOTOP_PLF") 
    						|| !TextUtils.isEmpty(shootType2) && shootType2.equals("NEWS_CHILD_PLF")){
    					user.setThreeindexname(threeIndexName);
    				}else{
    					user.setIndexname(column.name);
    				}
    				user.setSortNo(mListArticleListInfo.get(i).sortNo);
    				user.setTitlename(mListArticleListInfo.get(i).titlename);
    				user.setListViewType(mListArticleListInfo.get(i).listViewType);
    				user.setTitle(mListArticleListInfo.get(i).title);
    				user.setInfoSource(mListArticleListInfo.get(i).infoSource);
    				user.setOnlineDate(mListArticleListInfo.get(i).onlineDate);
    				user.setOnlineTime(mListArticleListInfo.get(i).onlineTime);
    				user.setReplyCount(mListArticleListInfo.get(i).replyCount);
    				user.setViewCount(mListArticleListInfo.get(i).viewCount);
    				// Forum pages store the caller's type on every row in place of each item's own
    				// type.
    				if (!TextUtils.isEmpty(containedPage) && containedPage.equals("FORUM_PLF") ) {
						user.setType(type);
					}else{
						user.setType(mListArticleListInfo.get(i).type);
					}
    				user.setInfoLabel(mListArticleListInfo.get(i).infoLabel);
    				user.setImages(mListArticleListInfo.get(i).images);
    				user.setMultipleImgCount(mListArticleListInfo.get(i).multipleImgCount);
    				user.setInformationId(mListArticleListInfo.get(i).informationId);
    				user.setContentUrl(mListArticleListInfo.get(i).contextType);
    				user.setIsDataType(isDataType);
    				user.setDetailViewType(mListArticleListInfo.get(i).detailViewType);
    				user.setSourceType(mListArticleListInfo.get(i).sourceType);
    				user.setContent(mListArticleListInfo.get(i).content);
    				user.setUserId(mListArticleListInfo.get(i).userId);
    				user.setPriseCount(mListArticleListInfo.get(i).priseCount);
    				user.setShootType(mListArticleListInfo.get(i).shootType);
    				user.setCreateTime(mListArticleListInfo.get(i).createTime);
    				user.setPlace(mListArticleListInfo.get(i).place);
    				user.setUserImg(mListArticleListInfo.get(i).userImg);
    				user.setNickname(mListArticleListInfo.get(i).nickname);
    				user.setDescs(mListArticleListInfo.get(i).descs);
    				user.setIsPraised(mListArticleListInfo.get(i).isPraised);
    				user.setStatus(mListArticleListInfo.get(i).status);
    				user.create();
				}
    		}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
    	
    }
	private void jumpWebview(String wapLink){
		Intent intent = new Intent(mContext, BottomLifeWebView.class);
		intent.putExtra("qmt", wapLink);
		startActivity(intent);
	}
    @Override
	public void onClick(View v) {
    	Intent mIntent = null;
		switch (v.getId()) {
		case R.id.ivwrite_shoot:
		case R.id.llclick_send_my_shoot:
			// An empty token means not logged in. Login returns with 1003, and onActivityResult
			// then opens the release screen.
			if (TextUtils.isEmpty(token)) {
				startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
			}else{
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), 1000);
			}
			break;
		case R.id.trave_wind_direction_meijing:
			mIntent = new Intent(getActivity(),BottomLifeWebView.class);
			mIntent.putExtra("qmt", "http://m.dianping.com/shoplist/9/r/27637/c/35/s/s_-1?from=m_nav_11_jingdian");
			break;
		case R.id.trave_wind_direction_meishi:
			mIntent = new Intent(getActivity(),BottomLifeWebView.class);
			mIntent.putExtra("qmt", "http://m.dianping.com/shoplist/9/r/27637/c/10/s/s_-1?from=m_nav_11_jingdian");
			break;
		case R.id.trave_wind_direction_zhusu:
			mIntent = new Intent(getActivity(),BottomLifeWebView.class);
			mIntent.putExtra("qmt", "http://m.dianping.com/shoplist/9/r/27637/c/60/s/s_-1?from=m_nav_11_jingdian");
			break;
		case R.id.trave_wind_direction_techan:
			// Switches the home pager directly through F1_firstf statics; mIntent stays null so
			// nothing is started below.
			F1_firstf.mIndicator.setViewPager(F1_firstf.mViewPager, F1_firstf.mScrollView, 10);
			break;
		case R.id.trave_wind_direction_yule:
			mIntent = new Intent(getActivity(),BottomLifeWebView.class);
			mIntent.putExtra("qmt", "http://m.dianping.com/shoplist/9/r/27637/c/30/s/s_-1?from=m_nav_11_jingdian");
			break;
		case R.id.trave_wind_direction_jiaotong:
			mIntent = new Intent(getActivity(),BottomLifeWebView.class);
			mIntent.putExtra("qmt", "http://www.12306.cn/mormhweb/");
			break;
		case R.id.trave_wind_direction:
			// The label is set with leading spaces below, so it is trimmed before comparing, or
			// the toggle would never hide again.
			String yincangStringTemp = mTraveWindDirectionYincang.getText().toString().trim();
			if ("隐藏".equals(yincangStringTemp)) {
				mTraveWindDirectionLinear1.setVisibility(View.GONE);
				mTraveWindDirectionLinear2.setVisibility(View.GONE);
				mTraveWindDirectionLinear3.setVisibility(View.GONE);
				mTraveWindDirectionImageView.setVisibility(View.GONE);
				mTraveWindDirectionYincang.setText("    显示");
			}else {
				mTraveWindDirectionLinear1.setVisibility(View.VISIBLE);
				mTraveWindDirectionLinear2.setVisibility(View.VISIBLE);
				mTraveWindDirectionLinear3.setVisibility(View.VISIBLE);
				mTraveWindDirectionImageView.setVisibility(View.VISIBLE);
				mTraveWindDirectionYincang.setText("    隐藏");
			}
			break;
		case R.id.llIllegalquery://违章查询
			jumpWebview("http://www.weiwubao.com/traffic/800066/add_bind/?btype=2&client=YOUR_CLIENT_ID");
			break;
		case R.id.llMobilephonecalls://手机卡便民
			jumpWebview("http://h5.cityportal.example/life/toLife.html?appId=YOUR_APP_ID&type=4");
			break;
		case R.id.llNetworkpolitics://网络问政
			MainActicityBottomMenu.instance.setChioceItem(2);
			break;
		case R.id.llRegister://体检预约
			jumpWebview("http://static.cityportal.example/tl/yuyue/");
			break;
		default:
			break;
		}
		// Only the cases that built mIntent launch here; the others navigate on their own or do
		// nothing.
		if (mIntent != null) {
			startActivity(mIntent);
		}
	}
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		// -1 is Activity.RESULT_OK; canceled results are ignored entirely.
		if (resultCode == -1) {
			
			if (data != null) {
				// A missing position extra seeks the player to 0.
				int position = data.getIntExtra("position", 0);
				MediaHelp.getInstance().seekTo(position);
			}
			switch (requestCode) {
			case 1003:
				Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
				startActivityForResult(intent, 1000);
				break;
			case 1000:
				UserDao mDao = new UserDao(getActivity());
				// If no user row has id 1, the NullPointerException is caught below and the
				// previous sessionId and token are kept.
				user= mDao.queryForId(1);
				
				try {
					sessionId = user.getSessionId()  == null ? "" : user.getSessionId();
					token = user.getToken()  == null ? "" : user.getToken();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Passing false makes dealShootInfoData replace the list, so the newly released
				// item appears from the top.
				getShootInfoList(false, Configs.appId, token, "", shootType, "", columnsInfo, null);
				break;
			default:
				break;
			}
		}
	}
    private ReadilyShootAdapter mReadilyShootAdapter;
	private UserClass user;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	private NewsListAdapter mNewsListAdapter;
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	// Configured only on the first call. Later calls return the first web view found, whatever
	// view and id are passed.
	private WebView getWebview(View view,int id) {
		if(nomal_link_web == null){
			nomal_link_web = (WebView) view.findViewById(id);
			settings=nomal_link_web.getSettings();
			nomal_link_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			listener= new AudioManager.OnAudioFocusChangeListener() {
				@Override
				public void onAudioFocusChange(int focusChange) {
				}
			};
			
			settings.setSupportZoom(true);//support zoom
	        settings.setBuiltInZoomControls(true);
	        settings.setDisplayZoomControls(false);
			settings.setDomStorageEnabled(true);
			// 9*1024*1024 = 9,437,184 bytes.
			settings.setAppCacheMaxSize(9*1024*1024);//9m
			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
			settings.setJavaScriptEnabled(true);
			WebViewUtils.setUserAgentString(nomal_link_web, getActivity());
			nomal_link_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//默认,本地没有缓存才加载网络
			nomal_link_web.getSettings().setUseWideViewPort(true);
			nomal_link_web.getSettings().setLoadWithOverviewMode(true);
			nomal_link_web.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,Bitmap favicon) {
					settings.setBlockNetworkImage(true);
					super.onPageStarted(view, url, favicon);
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
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					    startActivity(intent);
					}
					
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					super.shouldOverrideUrlLoading(view, url);
					// tel: links go to the system handler via ACTION_VIEW and are kept out of the
					// web view. All other URLs are loaded in this same view.
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					    startActivity(intent);
					    return true;
					}
					view.loadUrl(url);
					return false;
				}

			});

		}
		 return nomal_link_web;
	}
	
	// Keeps the list from intercepting touches while a gesture is inside the web view, so it can
	// scroll and zoom. Interception is allowed again on ACTION_UP.
	private void noSlidingListView(final XListView listview, WebView web) {

		web.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					listview.requestDisallowInterceptTouchEvent(false);
				} else {
					// keep the list from stealing the web view's touch events
					listview.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false lets the web view still handle the event itself.
				return false;
			}
		});

	}
	// Always asks for the first page, since lastSortNo and lastId are empty.
	private void getRecommendFromBackstage(final BaseAdapter adapter) {
		if (mIsVisibleToUser) {
			RequestParams xtuilsParams = new RequestParams(Net.URL+"mj/recommend.html");
			xtuilsParams.addBodyParameter("v", "1");
			xtuilsParams.addBodyParameter("appId", Configs.appId);
			xtuilsParams.addBodyParameter("sessionId", sessionId);
			xtuilsParams.addBodyParameter("token", token);
			xtuilsParams.addBodyParameter("place", "nc");
			xtuilsParams.addBodyParameter("lastSortNo", "");
			xtuilsParams.addBodyParameter("lastId", "");
			xtuilsParams=HttpsUtils.setXtuilsHttps(xtuilsParams);
			x.http().post(xtuilsParams, new CallRecommendCallBack(adapter));
		}
	}

	// Built once. If columnsInfo is null the exception is swallowed and null is returned, and the
	// next call tries again.
	private NewsListAdapter getNewsListAdapter() {
		if(null == mNewsListAdapter){
			try {
				mNewsListAdapter= new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, columnsInfo.templetCode,mRecommendDataClass);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mNewsListAdapter;
	}
	// Builds a new adapter on every call and replaces the one dealShootInfoData notifies; a list
	// still bound to the old adapter will not see updates.
	private ReadilyShootAdapter getReadilyShootAdapter() {
		mReadilyShootAdapter= new ReadilyShootAdapter(getActivity(), mListReadilyShootData,mNewListFragement);
		return mReadilyShootAdapter;
	}
	
	private VideoAdapter getAdapterVideo() {
		if(null == mAdapterVideo){
			mAdapterVideo = new VideoAdapter(getActivity() , mListVideo,mListDefaultImg,mListArticleListInfo,llhomeview);
		}
		return mAdapterVideo;
	}

	private NewsListAdapterTwoItem getNewsListAdapterTwoItem() {
			if(null == mNewsListAdapterTwoItem){
				mNewsListAdapterTwoItem = new NewsListAdapterTwoItem(getActivity(), mListArticleListInfoleft, mListArticleListInforight, columnsInfo.name, columnsInfo.id);
			}
			return mNewsListAdapterTwoItem;
	}

	// Clears the playing row and flag and redraws before releasing the shared player. It does
	// nothing when no video adapter exists.
	private void pauseVideo() {
		if (mAdapterVideo != null) {
			mAdapterVideo.setindexPostion(-1);
			mAdapterVideo.setisPlaying(false); 
			mAdapterVideo.notifyDataSetChanged();
			MediaHelp.release();
		}
	}
	
	private void getImageFromNet(ImageView imageView, String images) {
		// Rows without an image URL hide the view instead of keeping a previous image.
		if (!TextUtils.isEmpty(images)) {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(images, imageView);
		}else{
			imageView.setVisibility(View.GONE);
		}
	}
    
}
