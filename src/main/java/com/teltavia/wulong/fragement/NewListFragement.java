package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.activity.NewspaperActvity;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.secondpage.F2_secondf;
import com.teltavia.wulong.activity.webview.BottomLifeWebView;
import com.teltavia.wulong.adapter.CommonAdapter;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.adapter.NewsListAdapterTwoItem;
import com.teltavia.wulong.adapter.ReadilyShootAdapter;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.bean.response.VideoBean;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dataclass.AllMediaDataClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.MediaHelp;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.view.ImageCycleView;
import com.teltavia.wulong.view.MyViewPagerScrollble;
import com.teltavia.wulong.view.XListView;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表页面
 */
@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener,Serializable
{
	/** 音频焦点的回调监听 */
	private AudioManager.OnAudioFocusChangeListener listener;
	/** 发布中心跳转回调传参 */
	public static final int RELEASECODE = 1000;
	private static final long serialVersionUID = 1L;
	private HorizontalScrollView hs_activity_item;
	private HorizontalScrollView hs_activity_itemVideo;
	private ImageView ivwrite_shoot;
	private LinearLayout llIndexPlx;
	private LinearLayout ll_activity_item;
	private LinearLayout ll_activity_itemVideo;
	private LinearLayout ll_item_view;
	private LinearLayout ll_item_viewVideo;
	private LinearLayout llclick_send_my_shoot;
	private LinearLayout llhomeview;
	private ImageCycleView mAdView;
	public VideoAdapter mAdapterVideo;
	private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
	private BaseAdapter mBaseAdapter;
	private String mColumnsMoreThressType;
	private String mColumnsVideoThressType;
	private CommonAdapter mCommonAdapterAllMedia;
	private BaseTools.GetSessionRequestNetInterFace mInterface;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
	private List<String> mListDefaultImg;
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	private ArrayList<ImageView> mListThreeImageView;
	private ArrayList<VideoBean> mListVideo;
	private List<View> mListViewLine;
	private List<View> mListViewVideoLine;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	private ReadilyShootAdapter mReadilyShootAdapter;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	private ImageView mTraveWindDirectionImageView;
	private TextView mTraveWindDirectionJiaotong;
	private LinearLayout mTraveWindDirectionLinear;
	private LinearLayout mTraveWindDirectionLinear1;
	private LinearLayout mTraveWindDirectionLinear2;
	private LinearLayout mTraveWindDirectionLinear3;
	private TextView mTraveWindDirectionMeijing;
	private TextView mTraveWindDirectionMeishi;
	private TextView mTraveWindDirectionTechan;
	private TextView mTraveWindDirectionYincang;
	private TextView mTraveWindDirectionYule;
	private TextView mTraveWindDirectionZhusu;
	private WebView nomal_link_web;
	private WebSettings settings;
	private String typeForumPlf;
	private UserClass user;
	private View view;
	private View viewNoMyShootView;
	private View viewheaddivision;
	private View viewheaddivisionVideo;
	private XListView xlvinformationitem;
	private String sessionId = "";
	private String token = "";
	private boolean isFirstIn = true;
	private ArrayList<String> infos = new ArrayList<>();
	private ArrayList<String> infostitle = new ArrayList<>();
	private ArrayList<String> infosAdver = new ArrayList<>();
	private View viewHead = null;
	private View viewVideoHead = null;
	private View viewItemLayout = null;
	private View viewItemVideoLayout = null;
	private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<>();
	private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<>();
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
	private int videoThreeIndex = 0;
	private int videoMoreThreeIndex = 0;
	private int selectorActivity = 0;
	private String shootType = "1";
	private int queryCurrentId = 0;
	private boolean isRefresh = false;
	List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
	private boolean mIsVisibleToUser = false;
	private boolean isHaveMingJiaItem = false;
	private Context context;
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	private MyViewPagerScrollble myViewPagerScrollble;
	private NewListFragement mNewListFragement;
	private int screenWidth;
	
	// Used when the system recreates the fragment. The context, column info and pager then stay
	// null, which is why onResume checks columnsInfo for null.
	public NewListFragement()
	{
	}
	
	public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo groupColumnTypesInfo, MyViewPagerScrollble myViewPagerScrollble)
	{
		this.context = context;
		this.columnsInfo = groupColumnTypesInfo;
		this.myViewPagerScrollble = myViewPagerScrollble;
		// initControl runs here, before the fragment is attached, so it relies on the passed
		// context rather than getActivity(). It runs again on every resume.
		this.mNewListFragement = this;
		screenWidth = ScreenUtils.getScreenWidth(context);
		initControl(context);
	}
	
	@Override
	public void setInitialSavedState(Fragment.SavedState state)
	{
		super.setInitialSavedState(state);
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the context, column and pager set
		// in the constructor are not lost on rotation.
		this.setRetainInstance(true);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// Auto play and pause applies only to the two video templates; other column templates
		// leave video state alone.
		if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
				&& (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF")))
		{
			
			// Play resumes only when neither "videopause" nor "screenOffStopVideo" is set.
			// Otherwise the video is paused and "screenOffStopVideo" is cleared, so a later resume
			// can play again.
			if (!(Boolean) SPreferencesmyy.getData(mContext, "videopause", false) && (!(Boolean) SPreferencesmyy.getData(mContext, "screenOffStopVideo", false)))
			{
				SPreferencesmyy.getData(mContext, "videopause", false);
				VideoAdapter.setVideoPlay();
			}
			else
			{
				VideoAdapter.setVideoPause();
				SPreferencesmyy.getData(mContext, "videopause", true);
				SPreferencesmyy.setData(mContext, "screenOffStopVideo", false);
			}
		}
		
		// Clears the delete marker on each resume so a stale value is not read later.
		SPreferencesmyy.setData(mContext, "isdeleteitem", "");
		initControl(context);
		if (mBaseAdapter != null)
		{
			if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false))
			{
				if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0)
				{
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) != -1
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) < mListArticleListInfoTemp.size())
					{
						// Applies a reply count saved by another screen to the cached row at
						// "listdatatypeindex". The index must not be -1 and must be below the
						// cache size, or the row is not touched.
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(
								SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
					}
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) != -1
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) < mListArticleListInfoTemp.size())
					{
						// Praise state and praise count are copied together, so the row never
						// shows a praised flag with a stale count. A missing count falls back to
						// "0".
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(
								SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(
								SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
					}
				}
			}
			
			// These keys are reset on every resume while an adapter exists, so a change is applied
			// at most once. With no adapter the keys are kept for a later resume.
			SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
			SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
			SPreferencesmyy.setData(mContext, "ischangereplycount", false);
			SPreferencesmyy.setData(mContext, "listdatatypecount", "");
			SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
			mBaseAdapter.notifyDataSetChanged();
		}
		// The shoot list reloads on resume only for the FORUM_PLF template with typeForumPlf "2".
		if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && !TextUtils.isEmpty(typeForumPlf) && columnsInfo.templetCode.equals("FORUM_PLF")
				&& typeForumPlf.equals("2"))
		{
			refreshShootList(typeForumPlf,null);
		}
		
		/** 获取推荐用户和推荐版块数据 */
		if (mIsVisibleToUser)
		{
			if (isHaveMingJiaItem)
			{
				getRecommendFromBackstage(mNewsListAdapter);
			}
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		// A progress dialog is dismissed whenever visibility flips, so none stays over a hidden
		// page.
		dismissProgressDialog();
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Media is paused when the fragment leaves the foreground and released only in onDestroy.
		MediaHelp.pause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MediaHelp.release();
	}
	
	public static class ViewHolderAllMedia
	{
		/** 多媒体图标 */
		ImageView ivAllMedioIcon;
		/** 多媒体名称 */
		TextView tvAllMedioText;
	}
	
	/** 选择广告的位置 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener()
	{
		@Override
		public void displayImage(String imageURL, ImageView imageView)
		{
			
			try
			{
				// Images load only when settings row 1 exists and isNoPic is 0. A missing row or a
				// query exception leaves the view unchanged.
				SettingClass sc = new SettingDao(context).queryForId(1);
				if (sc != null)
				{
					if (sc.isNoPic == 0)
					{
						ImageLoader.getInstance().displayImage(imageURL, imageView);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
		}
		
		@Override
		public void onImageClick(String imgaeUrl, int position, View imageView)
		{
			// Routing order: contextType "1" opens the big picture screen, then detailViewType "3"
			// opens the special topic screen, and anything else opens the X5 web view.
			if (mListBannerListInfo.size() > 0 && !TextUtils.isEmpty(mListBannerListInfo.get(position).contextType)
					&& mListBannerListInfo.get(position).contextType.equals("1"))
			{
				Intent intentpic = new Intent(mContext, BigPicActivity.class);
				intentpic.putExtra("informationId", mListBannerListInfo.get(position).informationId);
				Bundle bundle = new Bundle();
				bundle.putSerializable("newscontent", mListBannerListInfo.get(position));
				intentpic.putExtras(bundle);
				mContext.startActivity(intentpic);
				
			}
			else
			{
				if (mListBannerListInfo.size() > 0)
				{
					if (mListBannerListInfo != null && mListBannerListInfo.size() > position && mListBannerListInfo.get(position) != null
							&& !TextUtils.isEmpty(mListBannerListInfo.get(position).detailViewType) && mListBannerListInfo.get(position).detailViewType.equals("3"))
					{
						Intent intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
						intent.putExtra("informationId", mListBannerListInfo.get(position).informationId);
						intent.putExtra("columnsId", mListBannerListInfo.get(position).id);
						Bundle bundle = new Bundle();
						bundle.putSerializable("newscontent", mListBannerListInfo.get(position));
						intent.putExtras(bundle);
						mContext.startActivity(intent);
					}
					else
					{
						WebViewIntentParam param = new WebViewIntentParam();
						param.setHideTop(false);
						// sourceType "27" hides the bottom bar; contextType "7" hides collect but
						// keeps comments.
						if (mListBannerListInfo != null && mListBannerListInfo.get(position).sourceType != null
								&& mListBannerListInfo.get(position).sourceType.equals("27"))
						{
							param.setHideBottom(true);
						}
						else
						{
							param.setHideBottom(false);
						}
						
						if (!TextUtils.isEmpty(mListBannerListInfo.get(position).contextType) && mListBannerListInfo.get(position).contextType.equals("7"))
						{
							param.setHideBottomCollect(true);
							param.setHideBottomComment(false);
						}
						param.setTitleTop(mListBannerListInfo.get(position).getTitle());
						param.setColumnsId(mListBannerListInfo.get(position).id);
						IntentManager.intentToX5WebView(mContext, param, mListBannerListInfo.get(position));
					}
				}
			}
		}
	};
	
	/**
	 * 输入法特殊按键和popwindow特殊处理
	 */
	private View.OnKeyListener backlistener = new View.OnKeyListener()
	{
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// On key down, an open report popup is closed and "isVideoPopShow" is set. Volume keys
			// reach the volume branch only on events other than key down.
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (mReadilyShootAdapter != null)
				{
					if (mReadilyShootAdapter.mPopuwindowReport != null)
					{
						if (mReadilyShootAdapter.mPopuwindowReport.isShowing())
						{
							mReadilyShootAdapter.clostPopWin();
							SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
						}
					}
				}
			}
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			{
				SPreferencesmyy.setData(getActivity(), "isVideoPopShow", true);
			}
			// Returns false so the key event still reaches other handlers, including the system
			// volume control.
			return false;
		}
	};
	private CommonAdapter.HandleCallBack mHandleCallBackAllMedia = new CommonAdapter.HandleCallBack()
	{
		
		@Override
		public void handle(final int position, View item, ViewGroup parent, Object holder, Object data)
		{
			
			final ViewHolderAllMedia mHolder = (ViewHolderAllMedia) holder;
			
			mHolder.tvAllMedioText.setText(mArrayListAllMedia.get(position).name);
			if (!(TextUtils.isEmpty(mArrayListAllMedia.get(position).minImageUrl)))
			{
				ImageLoader.getInstance().displayImage(mArrayListAllMedia.get(position).minImageUrl, mHolder.ivAllMedioIcon, new ImageLoadingListener()
				{
					
					@Override
					public void onLoadingStarted(String imageUri, View loadingView)
					{
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View loadingView, FailReason failReason)
					{
						// A failed load and an empty URL both end with the same built-in drawable,
						// so the icon is never left blank.
						ImageLoader.getInstance().displayImage("drawable://2131165685", mHolder.ivAllMedioIcon);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage)
					{
						// Sets the bitmap directly so the view shows the image this listener
						// received.
						mHolder.ivAllMedioIcon.setImageBitmap(loadedImage);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View loadingView)
					{
					}
				});
			}
			else
			{
				ImageLoader.getInstance().displayImage("drawable://2131165685", mHolder.ivAllMedioIcon);
			}
			
			item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
					// Type "1" opens a web page with linkUrl under the "qmt" extra, type "2" opens
					// the newspaper screen, and any other type switches the bottom tab and jumps
					// to a column.
					if (mArrayListAllMedia != null && mArrayListAllMedia.size() > position && !TextUtils.isEmpty(mArrayListAllMedia.get(position).type)
							&& mArrayListAllMedia.get(position).type.equals("1"))
					{
						Intent intent = new Intent(getActivity(), BottomLifeWebView.class);
						intent.putExtra("qmt", mArrayListAllMedia.get(position).linkUrl);
						startActivity(intent);
					}
					else if (mArrayListAllMedia != null && mArrayListAllMedia.size() > position && !TextUtils.isEmpty(mArrayListAllMedia.get(position).type)
							&& mArrayListAllMedia.get(position).type.equals("2"))
					{
						Intent mNewsIntent = new Intent(mContext, NewspaperActvity.class);
						mNewsIntent.putExtra("newsid", mArrayListAllMedia.get(position).columnsId);
						mNewsIntent.putExtra("newsTitle", mArrayListAllMedia.get(position).name);
						startActivity(mNewsIntent);
						
					}
					else if (mArrayListAllMedia != null && mArrayListAllMedia.size() > position)
					{
						int topColumnsIndex = 0;
						if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).topColumnsIndex))
						{
							try
							{
								// The stored index is zero-based and the bottom menu is one-based;
								// for example "1" becomes 2, which selects the second tab and
								// routes to F2_secondf. A value that does not parse leaves 0, so
								// no tab switch and no column jump happen.
								topColumnsIndex = Integer.parseInt(mArrayListAllMedia.get(position).topColumnsIndex) + 1;
								if (MainActicityBottomMenu.instance != null)
								{
									MainActicityBottomMenu.instance.setChioceItem(topColumnsIndex);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
						if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).type) && !TextUtils.isEmpty(mArrayListAllMedia.get(position).columnsId))
						{
							// Any exception here, including a null fragment instance, is printed
							// and the click does nothing further.
							try
							{
								String columnsId = mArrayListAllMedia.get(position).columnsId;
								if (topColumnsIndex == 2)
								{
									F2_secondf.instance.jumpToColumn(columnsId);
								}
								else if (topColumnsIndex == 1)
								{
									F1_firstf.instance.jumpToColumn(columnsId);
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			});
		}
	};
	// Static, so every instance of this fragment shares one cache. onResume patches it by index,
	// so the index stored by other screens must refer to this list's order.
	public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;// 业务类,缓存记录评论使用
}
