package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.Where;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.activity.NewspaperActvity;
import com.teltavia.wulong.activity.ReleaseMessageActivity;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.secondpage.F2_secondf;
import com.teltavia.wulong.activity.webview.BottomLifeWebView;
import com.teltavia.wulong.adapter.CommonAdapter;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.adapter.NewsListAdapterTwoItem;
import com.teltavia.wulong.adapter.ReadilyShootAdapter;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.bean.response.VideoBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.AllMediaDataClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.DataTools;
import com.teltavia.wulong.util.MediaHelp;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.util.WebViewUtils;
import com.teltavia.wulong.view.ImageCycleView;
import com.teltavia.wulong.view.MyViewPagerScrollble;
import com.teltavia.wulong.view.XListView;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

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
	// Sub-column tab strip of the NEWS_CHILD_PLF template; the other carousel templates look it up
	// too but keep it hidden.
	private HorizontalScrollView hs_activity_item;
	// Tab strip built by addThreeView, used for NEWS_CHILD_NOTOP_PLF pages and for default columns
	// that have child columns in the local table.
	private HorizontalScrollView hs_activity_itemVideo;
	// Floating compose button, shown and wired only for FORUM_PLF columns; onClick sends it to
	// login first when no token is stored, otherwise to the release screen.
	private ImageView ivwrite_shoot;
	// Shortcut row inside the carousel header; INDEX_PLF shows it, while WULONG_INDEX_PLF and
	// NEWS_NORMAL_TOP_PLF hide it.
	private LinearLayout llIndexPlx;
	// Holds one inflated tab item per child column of NEWS_CHILD_PLF. Its child order matches
	// mListColumnsAllThress and mListViewLine, which the tab click handler relies on when it walks
	// the children by index.
	private LinearLayout ll_activity_item;
	private LinearLayout ll_activity_itemVideo;
	private LinearLayout ll_item_view;
	private LinearLayout ll_item_viewVideo;
	// Button inside the empty-list header for post type "2"; it runs the same login-or-compose
	// flow as the floating compose button.
	private LinearLayout llclick_send_my_shoot;
	// Container passed to VideoAdapter when the video adapter is built.
	private LinearLayout llhomeview;
    private ImageCycleView mAdView;// 创建广告图
    public VideoAdapter mAdapterVideo;//视频适配器
	// Backing list of the JJ_DUOMEITI media rows. CommonAdapter and mHandleCallBackAllMedia index
	// into it by position, and CallBackAllMedia replaces its contents in place, so the adapter
	// keeps seeing the same list object.
	private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
	// The adapter last stored by an adapter switch; onResume notifies it after patching reply and
	// praise counts, so it should be the one currently attached.
	private BaseAdapter mBaseAdapter;
    private String mColumnsMoreThressType;//保存多栏目中当前子栏目的templetCode
    private String mColumnsVideoThressType;//保存多视频中当前子栏目的templetCode
	// Adapter for the media rows, built in onCreateView with the ViewHolderAllMedia class and
	// mHandleCallBackAllMedia as its binding callback.
	private CommonAdapter mCommonAdapterAllMedia;
	// Runs after BaseTools has fetched a session for a forum refresh that had none: it re-reads
	// the session id and token, then reloads the first page of posts.
	private BaseTools.GetSessionRequestNetInterFace mInterface;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;//新闻列表集合
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;//新闻列表集合(左边)
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;//新闻列表集合（右边）
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;//banner集合
    private List<String> mListDefaultImg;//默认图片
	// Posts of the FORUM_PLF column, shared with ReadilyShootAdapter. Its last id is the load-more
	// cursor, and while it is empty each post request shows a progress dialog.
	private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;
	// Icon views of the addThreeView tabs in tab order; a tab click swaps each of them between the
	// selected and the unselected image.
	private ArrayList<ImageView> mListThreeImageView;
    private ArrayList<VideoBean> mListVideo;//视频集合
	// Underline views of the NEWS_CHILD_PLF tabs; entry i belongs to tab i of ll_activity_item.
	private List<View> mListViewLine;
	// Underline views of the addThreeView tabs, in the same order as mListColumnsVideoThress.
	private List<View> mListViewVideoLine;
    private NewsListAdapter mNewsListAdapter;//咨询列表Adapter
	// Two-column adapter over the left and right article lists, created lazily by
	// getNewsListAdapterTwoItem and then reused.
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	// Adapter of the forum list; backlistener closes its report popup when a key is pressed.
	private ReadilyShootAdapter mReadilyShootAdapter;
	// Recommendation rows shared with NewsListAdapter; CallRecommendCallBack clears and refills
	// this same list.
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	// Views of the travel section of the WULONG_INDEX_PLF header. Only that template assigns them,
	// and the toggle in onClick dereferences them, so the toggle click is wired only for that
	// template.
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
	// Web view for NOMAL_LINK tabs, created on first use by getWebview and null until a link tab
	// has been shown; later tab clicks hide it again when another tab is chosen.
	private WebView nomal_link_web;
	// Settings of nomal_link_web, kept so the page callbacks can block and unblock network images.
	private WebSettings settings;
	// Post type last passed to refreshShootList; when it is "2" on a FORUM_PLF column, onResume
	// reloads that list.
	private String typeForumPlf;
	// Row with id 1 of the user table, read again whenever the session is refreshed; null when no
	// user is stored.
	private UserClass user;
	private View view;
	// Header shown instead of posts when a type "2" request leaves the list empty. It is built
	// once in onCreateView and removed at the start of each post request.
	private View viewNoMyShootView;
	// Divider under the NEWS_CHILD_PLF tab strip, shown together with it.
	private View viewheaddivision;
	private View viewheaddivisionVideo;
    private XListView xlvinformationitem;//新闻列表
	// Session id and token from the stored user. They keep their last values when no user row
	// exists, and an empty token makes the compose buttons open the login screen first.
	private String sessionId = "";
	private String token = "";
    // True until the page is first shown; the top-news and index templates check it before their
    // first request in onCreateView, and getNewsList still drops that request unless the page is
    // visible.
    private boolean isFirstIn = true;//是否第一次进入
	// Image URLs of the banner slides; infostitle and infosAdver run parallel to it, entry i
	// describing slide i. Each path that sets the slides leaves at least one entry, so the cycle
	// view always has a slide to show.
	private ArrayList<String> infos = new ArrayList<>();
	private ArrayList<String> infostitle = new ArrayList<>();
	// Per-slide advert flag, "1" when Configs.isAdver accepts the banner row, otherwise "0".
	private ArrayList<String> infosAdver = new ArrayList<>();
	// Carousel header of the top-news, index and NEWS_CHILD_PLF templates, added once as a list
	// header.
	private View viewHead = null;
	// Header holding the addThreeView tab strip and the NOMAL_LINK web view.
	private View viewVideoHead = null;
	private View viewItemLayout = null;
	private View viewItemVideoLayout = null;
	// Scratch lists for rows read back from the cache after a network error, news rows and banner
	// rows; both are cleared before each fill.
	private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<>();
	private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<>();
	// Child columns of a NEWS_CHILD_PLF column, read from the local column table by parentCode.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();
	// Child columns shown by addThreeView; the onRefresh, onLoadMore and setUserVisibleHint
	// branches index it with videoThreeIndex.
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
	// Selected tab in the addThreeView strip, set on each click; refresh, load-more and visibility
	// changes use it to pick the column and adapter.
	private int videoThreeIndex = 0;
	// Selected tab in the NEWS_CHILD_PLF strip, set on each click; refresh, load-more and
	// visibility changes read it.
	private int videoMoreThreeIndex = 0;
	// Index written by the NEWS_CHILD_PLF tab click; the refresh and load-more branches taken when
	// the selected child has no templet code use it.
	private int selectorActivity = 0;
    // Sent as the type of each post request; refreshShootList replaces it with the chosen type.
    public String shootType = "1";//帖子列表更新需要
	// Cursor into the cached news and post rows: the index of the last cached row shown, compared
	// with gt("index"). It is reset to 0 when a non-append request fails, so the cache is then
	// read from its start.
	private int queryCurrentId = 0;
	// Set by onRefresh and onLoadMore and cleared when a news or banner request finishes. The
	// getNewsList parameter of the same name is a different value, the append flag.
	private boolean isRefresh = false;
	// Child columns found in the default branch of onCreateView; when non-empty, addThreeView
	// built a tab strip, and refresh and load-more take the sub-tab path.
	List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
    // Gates getNewsList: requests are only sent while this is true.
    // This gates every progress dialog, so loads made while the fragment is hidden show no dialog.
    private boolean mIsVisibleToUser = false;//是否已可见
	// True when the last dealNewsListData scan found a row with listViewType "20"; onResume then
	// fetches recommendations again if the page is visible.
	private boolean isHaveMingJiaItem = false;
	// Replaced by the activity in onAttach; UserDao, SettingDao and the web view user agent use
	// it.
	private Context context;
	// Column shown by this page; null after the default constructor, in which case getType returns
	// NEWS_NOMAR.
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	// Outer pager whose swiping the tab strips turn off while a finger is on them; null after the
	// default constructor.
	private MyViewPagerScrollble myViewPagerScrollble;
	// Self reference handed to ReadilyShootAdapter when the forum adapter is built.
	private NewListFragement mNewListFragement;
	// Measured once in the constructor; every banner is given half of it as its height.
	private int screenWidth;
	
	// Used when the system recreates the fragment. The column info and pager then stay null, and
	// the context until the fragment is attached, which is why onResume checks columnsInfo for null.
	public NewListFragement()
	{
	}
	
	// Stores the column and pager, measures the screen and loads the stored session through
	// initControl before any view exists, so the first request already carries the session id and
	// token.
	public NewListFragement(Context context, GetColumnRequestDataClass.ColumnsInfo groupColumnTypesInfo, MyViewPagerScrollble myViewPagerScrollble)
	{
		this.context = context;
		this.columnsInfo = groupColumnTypesInfo;
		this.myViewPagerScrollble = myViewPagerScrollble;
		this.mNewListFragement = this;
		screenWidth = ScreenUtils.getScreenWidth(context);
		initControl(context);
	}
	
	@Override
	public void setInitialSavedState(Fragment.SavedState state)
	{
		super.setInitialSavedState(state);
	}
	
	// The activity replaces the context given to the constructor, so later database work and
	// UserDao lookups use the activity currently attached.
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		this.context = activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps this instance across configuration changes, so the column and pager set in the
		// constructor are not lost on rotation; the context is the newly attached activity's.
		this.setRetainInstance(true);
	}
	
	// For video templates, resumes or pauses playback from two preference flags. It then re-reads
	// the session, applies a reply or praise change that another screen left in preferences to the
	// cached row at listdatatypeindex, reloads the type "2" forum list and refetches
	// recommendations for visible pages that show them.
	@Override
	public void onResume()
	{
		super.onResume();
		
		if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
				&& (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF")))
		{
			
			// Plays only when neither videopause nor screenOffStopVideo is set; otherwise it
			// pauses and clears screenOffStopVideo, so the next resume with videopause unset plays
			// again.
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
		
		SPreferencesmyy.setData(mContext, "isdeleteitem", "");
		// Picks up a login or logout made on another screen before anything below sends a request.
		initControl(context);
		if (mBaseAdapter != null)
		{
			// The patch applies only when ischangereplycount is set and listdatatypeindex is a
			// valid index: index 2 with 5 cached rows updates row 2, while -1 or 5 is skipped.
			if ((Boolean) SPreferencesmyy.getData(mContext, "ischangereplycount", false))
			{
				// mListArticleListInfoTemp is static and is not assigned in this class; here it is
				// only read and patched in place.
				if (mListArticleListInfoTemp != null && mListArticleListInfoTemp.size() > 0)
				{
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString())
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) != -1
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) < mListArticleListInfoTemp.size())
					{
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setReplyCount(
								SPreferencesmyy.getData(mContext, "listdatatypecount", "").toString());
					}
					// Praise state and count are copied only when isPraisedSuccess is non-empty; a
					// missing count falls back to "0".
					if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isPraisedSuccess", "").toString())
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) != -1
							&& ((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)) < mListArticleListInfoTemp.size())
					{
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setIsPraised(
								SPreferencesmyy.getData(mContext, "isPraisedSuccess", "0").toString());
						mListArticleListInfoTemp.get((Integer) SPreferencesmyy.getData(mContext, "listdatatypeindex", -1)).setPriseCount(
								SPreferencesmyy.getData(mContext, "isPraisedCount", "0").toString());
					}
				}
			}
			
			// These keys are reset on every resume that has an adapter, even when nothing was
			// applied, so one change from another screen is applied at most once.
			SPreferencesmyy.setData(mContext, "isPraisedCount", "0");
			SPreferencesmyy.setData(mContext, "isPraisedSuccess", "");
			SPreferencesmyy.setData(mContext, "ischangereplycount", false);
			SPreferencesmyy.setData(mContext, "listdatatypecount", "");
			SPreferencesmyy.setData(mContext, "listdatatypeindex", -1);
			// Redraws the attached list so the patched counts show.
			mBaseAdapter.notifyDataSetChanged();
		}
		// Reloads the forum list each time the page returns while the last chosen post type is
		// "2".
		if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && !TextUtils.isEmpty(typeForumPlf) && columnsInfo.templetCode.equals("FORUM_PLF")
				&& typeForumPlf.equals("2"))
		{
			refreshShootList(typeForumPlf,null);
		}
		
		/** 获取推荐用户和推荐版块数据 */
		if (mIsVisibleToUser)
		{
			// Recommendations are refetched only for pages whose last loaded rows included a
			// listViewType "20" row.
			if (isHaveMingJiaItem)
			{
				getRecommendFromBackstage(mNewsListAdapter);
			}
		}
	}
	
	// Runs on both hide and show, so no progress dialog outlives the switch.
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		dismissProgressDialog();
	}
	
	// The player is reached through MediaHelp's static methods, so it is shared; pausing here
	// stops playback when the page leaves the foreground, and onDestroy releases it.
	@Override
	public void onPause()
	{
		super.onPause();
		MediaHelp.pause();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		MediaHelp.release();
	}
	
	// This class is handed to CommonAdapter as a class, not an instance. Being static, it can be
	// created without a fragment instance.
	// Holds the views of one media row so they are looked up only once.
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
		// Reads the settings row with id 1 and loads the slide image only when isNoPic is 0; with
		// no row or any other value the ImageView keeps its current drawable. Database errors are
		// logged, not thrown.
		@Override
		public void displayImage(String imageURL, ImageView imageView)
		{
			
			try
			{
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
		
		// position indexes mListBannerListInfo, which is filled in the same order as the slides.
		// contextType "1" opens the picture viewer, detailViewType "3" the topic detail screen,
		// and anything else the web view, so the checks are tried in that order.
		@Override
		public void onImageClick(String imgaeUrl, int position, View imageView)
		{
			// With no banner rows the cycle view shows a placeholder slide, and clicks on it pass
			// both size checks as false and do nothing.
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
						// The top bar is always shown. The bottom bar is hidden only for
						// sourceType "27", and contextType "7" additionally hides collect and
						// keeps comment; a row with both values gets all three settings.
						param.setHideTop(false);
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
		
		// On any key-down the forum report popup is closed if it is showing, and isVideoPopShow is
		// set after closing it. Volume keys reach the other branch only for actions other than
		// key-down, such as their key-up. Returning false lets the list go on handling the key.
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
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
			return false;
		}
	};
	// Binds one media row and its click. Icons fall back to the bundled default when the URL is
	// empty or loading fails. Clicks route by type: "1" opens linkUrl in the web view, "2" opens
	// the newspaper screen, and any other type switches the bottom tab to topColumnsIndex plus one
	// and asks the first or second page fragment to jump to columnsId.
	private CommonAdapter.HandleCallBack mHandleCallBackAllMedia = new CommonAdapter.HandleCallBack()
	{
		
		@Override
		public void handle(final int position, View item, ViewGroup parent, Object holder, Object data)
		{
			
			// The holder is an instance of the class handed to CommonAdapter in onCreateView, so
			// this cast matches that argument.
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
						ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_media, mHolder.ivAllMedioIcon);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View loadingView, Bitmap loadedImage)
					{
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
				ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_media, mHolder.ivAllMedioIcon);
			}
			
			item.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					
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
						// Stays 0 when topColumnsIndex is empty or not a number, and then neither
						// page is asked to jump. Example: "1" parses to 1, becomes 2, selects
						// bottom tab 2 and calls F2_secondf.jumpToColumn.
						int topColumnsIndex = 0;
						if (!TextUtils.isEmpty(mArrayListAllMedia.get(position).topColumnsIndex))
						{
							try
							{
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
							try
							{
								String columnsId = mArrayListAllMedia.get(position).columnsId;
								// Only the values 1 and 2 lead to a jump; exceptions thrown by
								// either fragment are logged.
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
	// Static, so one list is shared by every instance of this fragment; onResume patches reply and
	// praise counts in it.
	public static ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoTemp;// 业务类,缓存记录评论使用

	// Builds the page once per retained instance and returns the same view afterwards. The
	// template from getType picks the header and adapter, and several templates also send their
	// first request here. Each backing list is created before any adapter, so adapters can hold
	// the lists by reference. The refresh and load-more listener is set last, and the view is
	// detached from its old parent on every call.
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Later calls skip all setup, which keeps adapters, headers and tab strips from being
		// added a second time.
		if (view == null) {
			try {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
			xlvinformationitem.setPullRefreshEnable(true);
			xlvinformationitem.setPullLoadEnable(true);
			// The footer stays hidden until a load-more shows it; stopLoadAndRefresh hides it
			// again.
			xlvinformationitem.mFooterView.hide();
			ivwrite_shoot = (ImageView) view.findViewById(R.id.ivwrite_shoot);
			llhomeview = (LinearLayout) view.findViewById(R.id.llhomeview);
			mListArticleListInfo = new ArrayList<>();
			mListBannerListInfo = new ArrayList<>();
			mListArticleListInfoleft = new ArrayList<>();
			mListArticleListInforight = new ArrayList<>();
			mListReadilyShootData = new ArrayList<>();
			mListVideo = new ArrayList<>();
			mListDefaultImg = new ArrayList<>();
			mRecommendDataClass = new ArrayList<>();
			// Reads the session again, now that context may be the attached activity.
			initControl(context);
			try {
				// Created early so later recommendation replies and adapter switches find it; if
				// creation throws, the field stays null.
				mNewsListAdapter = getNewsListAdapter();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(viewNoMyShootView == null){
				viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
				llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
				llclick_send_my_shoot.setOnClickListener(this);
			}
			
			// Only forum columns get the floating compose button.
			if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)
					&&columnsInfo.templetCode.equals("FORUM_PLF")) {
				ivwrite_shoot.setVisibility(View.VISIBLE);
				ivwrite_shoot.setOnClickListener(this);
			} else {
				ivwrite_shoot.setVisibility(View.GONE);
			}
			//视频
			if (getType().equals("NEWS_VIDEO_PLF")) {
				mAdapterVideo=getAdapterVideo();
				mBaseAdapter = mAdapterVideo;
				xlvinformationitem.setAdapter(mAdapterVideo);
				
				xlvinformationitem.setOnKeyListener(backlistener);
				
				xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					// Stops the playing video once its row leaves the screen. Positions are
					// shifted by one before comparing: playing index 3 with first visible position
					// 6 gives 3 < 5, so playback is released; with first visible position 4 it
					// keeps playing.
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						if (mAdapterVideo != null) {
							if (mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 1
									|| mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 1) {
								// 如果状态为正在播放
								if (mAdapterVideo.getisPlaying()) {
									mAdapterVideo.setindexPostion(-1);
									mAdapterVideo.setisPlaying(false);
									mAdapterVideo.notifyDataSetChanged();
									MediaHelp.release();
								}
							}
						}

					}
				});
			}else if(getType().equals("NEWS_CHILD_NOTOP_PLF")){
				//视频 新闻两用
				
				addThreeView(columnsInfo.parentCode+"."+columnsInfo.id);
			}else if(getType().equals("NEWS_NORMAL_TOP_PLF")||getType().equals("INDEX_PLF")){
				
					try {
						// Carousel header for the top-news and index templates; only INDEX_PLF
						// shows and wires the shortcut row, while the travel section and the tab
						// strip stay hidden.
						viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
						llIndexPlx = (LinearLayout) viewHead.findViewById(R.id.llIndexPlx);
						if (getType().equals("INDEX_PLF")) {
							viewHead.findViewById(R.id.llNetworkpolitics).setOnClickListener(this);
							viewHead.findViewById(R.id.llRegister).setOnClickListener(this);
							viewHead.findViewById(R.id.llIllegalquery).setOnClickListener(this);
							viewHead.findViewById(R.id.llMobilephonecalls).setOnClickListener(this);
							llIndexPlx.setVisibility(View.VISIBLE);
							
						} else {
							llIndexPlx.setVisibility(View.GONE);
						}

						viewHead.findViewById(R.id.trave_wind_direction).setVisibility(View.GONE);
						viewHead.findViewById(R.id.trave_wind_direction_linear1).setVisibility(View.GONE);
						viewHead.findViewById(R.id.trave_wind_direction_linear2).setVisibility(View.GONE);
						viewHead.findViewById(R.id.trave_wind_direction_linear3).setVisibility(View.GONE);

						hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
						viewheaddivision=viewHead.findViewById(R.id.viewheaddivision);

						ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);
						ll_item_view.setVisibility(View.GONE);

						hs_activity_item.setVisibility(View.GONE);
						viewheaddivision.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Seeds one empty slide so the cycle view has an entry before any banners
					// arrive.
					infos.add("");
					infostitle.add("");
					mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
					// Integer division: a 1080-pixel screen gives 540, and 1081 also gives 540.
					lp.height = screenWidth / 2 * 1;
					mAdView.setLayoutParams(lp);
					mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
					xlvinformationitem.addHeaderView(viewHead);
					// mBaseAdapter and the attached adapter are the same object, so onResume's
					// notify reaches the visible list.
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					
					if (isFirstIn) {
						getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "",
								"", "", columnsInfo.name, columnsInfo.templetCode);
					}
				
				
				
			} else if(getType().equals("NEWS_CHILD_PLF")){
				//视频新闻两套模板
				
				String sqlstring = columnsInfo.parentCode + "." + columnsInfo.id;
               
				
				// Created now so tab clicks, refresh and visibility changes can attach the video
				// adapter without building one.
				mAdapterVideo=getAdapterVideo();
				try {
					
					// Child columns come from the local column table, where parentCode is the
					// parent's parentCode and id joined by a dot.
					mListColumnsAllThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder()
							.where().eq("parentCode", sqlstring).query();
					mListViewLine = new ArrayList<>();
					viewHead=LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
					viewItemLayout=LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout, null);
					viewHead.findViewById(R.id.trave_wind_direction).setVisibility(View.GONE);
					viewHead.findViewById(R.id.trave_wind_direction_linear1).setVisibility(View.GONE);
					viewHead.findViewById(R.id.trave_wind_direction_linear2).setVisibility(View.GONE);
					viewHead.findViewById(R.id.trave_wind_direction_linear3).setVisibility(View.GONE);
					
					hs_activity_item=(HorizontalScrollView)viewHead.findViewById(R.id.hs_activity_item);
					viewheaddivision=viewHead.findViewById(R.id.viewheaddivision);
					
					ll_activity_item = (LinearLayout) viewItemLayout.findViewById(R.id.ll_activity_item);
					
					ll_item_view=(LinearLayout)viewHead.findViewById(R.id.ll_item_view);
					ll_item_view.setVisibility(View.GONE);
					
					hs_activity_item.setVisibility(View.VISIBLE);
					viewheaddivision.setVisibility(View.VISIBLE);
					// While a finger is down or moving on the tab strip, the outer pager's
					// scrolling is turned off, and it is turned back on at ACTION_UP or ACTION_CANCEL. Returning
					// false leaves the event to the scroll view itself, so the strip still
					// scrolls.
					hs_activity_item.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// 禁止viewpage滚动
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								myViewPagerScrollble.setScanScroll(false);
							}else if(MotionEvent.ACTION_MOVE==event.getAction()){
								myViewPagerScrollble.setScanScroll(false);
							}else if (MotionEvent.ACTION_UP==event.getAction() || MotionEvent.ACTION_CANCEL==event.getAction()) {
								myViewPagerScrollble.setScanScroll(true);
							}
							
							return false;
						}
					});
					// One tab per child column; the icon URL is imageUrl followed by "2.png", and
					// the first tab starts selected with its underline shown.
					if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
						for (int i = 0; i < mListColumnsAllThress.size(); i++) {
							final View avtivity_item = LayoutInflater.from(getActivity())
									.inflate(R.layout.item_activity, null);
							final View view= avtivity_item.findViewById(R.id.viewindexline);
							mListViewLine.add(view);
							ImageView ivactivity = (ImageView) avtivity_item.findViewById(R.id.ivactivity);
							TextView tvactivity = (TextView) avtivity_item.findViewById(R.id.tvactivity);
							tvactivity.setText(mListColumnsAllThress.get(i).name);

							ImageLoader.getInstance().displayImage(mListColumnsAllThress.get(i).imageUrl + "2.png", ivactivity);

							if(i==0){
								avtivity_item.setSelected(true);
								view.setVisibility(View.VISIBLE);
							}
							// Finds the clicked tab by identity among the strip's children,
							// selects it and hides the other underlines. The child's templet code
							// picks the list, video or two-column adapter and is sent with the
							// request, so dealNewsListData fills the matching lists; a child with
							// any other code keeps the current adapter and is fetched with an
							// empty code, which adds rows to the plain article list.
							avtivity_item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// The size check keeps get(i) in range for every child index
									// walked below.
									if (ll_activity_item != null && ll_activity_item.getChildCount() > 0 && mListColumnsAllThress != null
											&& mListColumnsAllThress.size() >= ll_activity_item.getChildCount()) {

										String templetCode="";
										for (int i = 0; i < ll_activity_item.getChildCount(); i++) {
											if(ll_activity_item.getChildAt(i).equals(avtivity_item)){
												mListViewLine.get(i).setVisibility(View.VISIBLE);
												ll_activity_item.getChildAt(i).setSelected(true);
												selectorActivity = i;
												if(!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode)
														&&mListColumnsAllThress.get(i).templetCode.equals("NEWS_NOMAR")){
													mColumnsMoreThressType="NEWS_NOMAR";
													templetCode="NEWS_NOMAR";
													mBaseAdapter = getNewsListAdapter();
													xlvinformationitem.setAdapter(mNewsListAdapter);
												}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode)
														&&mListColumnsAllThress.get(i).templetCode.equals("NEWS_VIDEO_PLF")){
													templetCode="NEWS_VIDEO_PLF";
													mColumnsMoreThressType="NEWS_VIDEO_PLF";
													mBaseAdapter = mAdapterVideo;
													xlvinformationitem.setAdapter(mAdapterVideo);
												}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(i).templetCode)
														&&mListColumnsAllThress.get(i).templetCode.equals("NEWS_TWO_LINE_PLF")){
													templetCode="NEWS_TWO_LINE_PLF";
													mColumnsMoreThressType= "NEWS_TWO_LINE_PLF";
													//二栏新闻
													mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
													mBaseAdapter = mNewsListAdapterTwoItem;
													xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
												}
												videoMoreThreeIndex = i;
												// The append flag is false, so the reply replaces
												// the lists of the chosen type.
												getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(i).id, "", "", 0, false, false,
														"", "", "", mListColumnsAllThress.get(i).name, templetCode);
											}else{
												mListViewLine.get(i).setVisibility(View.GONE);
												ll_activity_item.getChildAt(i).setSelected(false);
											}
										}
									}
								}
							});
							ll_activity_item.addView(avtivity_item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// Moves the tab row into the scroll view, which can hold only one child.
					hs_activity_item.removeAllViews();
					hs_activity_item.addView(ll_activity_item);
				} catch (Exception e) {
					e.printStackTrace();
				}
				infos.add("");
				infostitle.add("");
				mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
				lp.height = screenWidth / 2 * 1;
				mAdView.setLayoutParams(lp);
				mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
				xlvinformationitem.addHeaderView(viewHead);
			
				
				// Attaches the adapter for the first child and loads it, naming the request after
				// the parent column. A first child whose code matches none of the three leaves
				// mColumnsMoreThressType unset, and no adapter is attached in that case.
				if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
					
					if(!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode)
							&&mListColumnsAllThress.get(0).templetCode.equals("NEWS_NOMAR")){
						mColumnsMoreThressType="NEWS_NOMAR";
						mBaseAdapter = getNewsListAdapter();
						xlvinformationitem.setAdapter(mNewsListAdapter);
					}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode)
							&&mListColumnsAllThress.get(0).templetCode.equals("NEWS_VIDEO_PLF")){
						mColumnsMoreThressType="NEWS_VIDEO_PLF";
						mBaseAdapter = mAdapterVideo;
						xlvinformationitem.setAdapter(mAdapterVideo);
					}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(0).templetCode)
							&&mListColumnsAllThress.get(0).templetCode.equals("NEWS_TWO_LINE_PLF")){
						mColumnsMoreThressType="NEWS_TWO_LINE_PLF";
						mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
						mBaseAdapter = mNewsListAdapterTwoItem;
						xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
					}
					if (mListColumnsAllThress.size() > 0) {
						getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(0).id, "", "", 0, false, false,
								"", "", "", columnsInfo.name, mColumnsMoreThressType);
					}
				}
			} else if(getType().equals("NEWS_TWO_LINE_PLF")){
				//两行显示新闻

				mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
				mBaseAdapter = mNewsListAdapterTwoItem;
				xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
			} else if (getType().equals("FORUM_PLF")) {
				//爆料模板
				mReadilyShootAdapter = getReadilyShootAdapter();
				mBaseAdapter = mReadilyShootAdapter;
				xlvinformationitem.setAdapter(mReadilyShootAdapter);
				xlvinformationitem.setOnKeyListener(backlistener);
			}else if(getType().equals("JJ_DUOMEITI")){
				//多媒体
				viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_allmedia, null);
				infos.add("");
				infostitle.add("");
				mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_viewallmedia);
				mArrayListAllMedia = new ArrayList<>();
				mCommonAdapterAllMedia = new CommonAdapter(mContext, mArrayListAllMedia, R.layout.item_allmmedia_layout,
						ViewHolderAllMedia.class,mHandleCallBackAllMedia);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
				lp.height = screenWidth / 2 * 1;
				mAdView.setLayoutParams(lp);
				mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
				
				xlvinformationitem.addHeaderView(viewHead);
				xlvinformationitem.setAdapter(mCommonAdapterAllMedia);
				xlvinformationitem.setPullLoadEnable(false);
				xlvinformationitem.setPullRefreshEnable(false);
				
				getAllMedia();
				// This banner request, like getAllMedia, is sent without the visibility check that
				// getNewsList makes.
				getNewsBannerList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "",
						columnsInfo);

			} else if(getType().equals("WULONG_INDEX_PLF")){
				//首页模板
				
					try {
						// Same carousel header as the index template, plus the travel section and
						// its toggle; the shortcut row is wired but stays hidden.
						viewHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure, null);
						llIndexPlx = (LinearLayout) viewHead.findViewById(R.id.llIndexPlx);
						if (getType().equals("WULONG_INDEX_PLF")) {
							viewHead.findViewById(R.id.llNetworkpolitics).setOnClickListener(this);
							viewHead.findViewById(R.id.llRegister).setOnClickListener(this);
							viewHead.findViewById(R.id.llIllegalquery).setOnClickListener(this);
							viewHead.findViewById(R.id.llMobilephonecalls).setOnClickListener(this);

							mTraveWindDirectionImageView = (ImageView) viewHead
									.findViewById(R.id.trave_wind_direction_imageView);
							mTraveWindDirectionLinear = (LinearLayout) viewHead.findViewById(R.id.trave_wind_direction);
							mTraveWindDirectionLinear.setOnClickListener(this);
							mTraveWindDirectionYincang = (TextView) viewHead.findViewById(R.id.trave_wind_direction_yincang);
							mTraveWindDirectionLinear1 = (LinearLayout) viewHead
									.findViewById(R.id.trave_wind_direction_linear1);
							mTraveWindDirectionLinear2 = (LinearLayout) viewHead
									.findViewById(R.id.trave_wind_direction_linear2);
							mTraveWindDirectionLinear3 = (LinearLayout) viewHead
									.findViewById(R.id.trave_wind_direction_linear3);

							viewHead.findViewById(R.id.trave_wind_direction_meishi).setOnClickListener(this);
							viewHead.findViewById(R.id.trave_wind_direction_zhusu).setOnClickListener(this);
							viewHead.findViewById(R.id.trave_wind_direction_jiaotong).setOnClickListener(this);
							viewHead.findViewById(R.id.trave_wind_direction_meijing).setOnClickListener(this);
							viewHead.findViewById(R.id.trave_wind_direction_techan).setOnClickListener(this);
							viewHead.findViewById(R.id.trave_wind_direction_yule).setOnClickListener(this);

							llIndexPlx.setVisibility(View.GONE);
						} else {
							llIndexPlx.setVisibility(View.GONE);
						}

						hs_activity_item = (HorizontalScrollView) viewHead.findViewById(R.id.hs_activity_item);
						viewheaddivision = viewHead.findViewById(R.id.viewheaddivision);
						ll_item_view = (LinearLayout) viewHead.findViewById(R.id.ll_item_view);

						ll_item_view.setVisibility(View.GONE);

						hs_activity_item.setVisibility(View.GONE);
						viewheaddivision.setVisibility(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					infos.add("");
					infostitle.add("");
					mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
					// Starts the slide timer before the first slide list is set.
					mAdView.startImageCycle();
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
					lp.height = (screenWidth / 2 * 1);
					mAdView.setLayoutParams(lp);
					mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
					xlvinformationitem.addHeaderView(viewHead);
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					
					if (isFirstIn) {
						getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "",
								"", "", columnsInfo.name, columnsInfo.templetCode);
					}
				
				
				
			}else {
				// Any other template: with child columns in the local table the page gets the
				// addThreeView strip, otherwise a plain news list. With no column the query uses
				// an empty parentCode.
				String selectSql = "";
				if (columnsInfo != null) {
					selectSql = columnsInfo.parentCode + "." + columnsInfo.id;
				}
				try {
					mListColumnsVideoTemp = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder()
							.where().eq("parentCode", selectSql).query();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				if (mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0) {
					addThreeView(selectSql);
				}else {
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
				}
			}

			
			// The media page keeps load-more off but gets pull-to-refresh, which reloads its
			// banner and media list.
			if (columnsInfo != null && columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
				xlvinformationitem.setPullLoadEnable(false);
				xlvinformationitem.setPullRefreshEnable(true);
			}else {
				xlvinformationitem.setPullLoadEnable(true);
				xlvinformationitem.setPullRefreshEnable(true);
			}
			// Reloads the first page of whatever is shown. Branch order matters: sub-tab pages
			// first, then forum, plain video, NEWS_CHILD_PLF with and without a child templet
			// code, media, index templates and finally any other column. Each news request passes
			// false as the append flag, so the reply replaces the lists.
			xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {

					// Offline, the indicators are stopped at once and no request is made.
					if (!BaseActivity.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
						return;
					}
					// Paired with openPullLoadAndRefresh in the callbacks' onFinished.
					BaseTools.getInstance().stopPullLoadAndRefresh(xlvinformationitem);
					isRefresh = true;
					
					// True for a NEWS_CHILD_NOTOP_PLF page with a valid selected tab, or for a
					// default column that has child tabs; both are indexed by videoThreeIndex into
					// the list addThreeView built.
					if((getType().equals("NEWS_CHILD_NOTOP_PLF")&&mListColumnsVideoThress != null && mListColumnsVideoThress.size()>videoThreeIndex)
							||(mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0)){
						String templetCode="";
						if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
								&&mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")){
							mBaseAdapter = getNewsListAdapter();
							xlvinformationitem.setAdapter(mNewsListAdapter);
							mColumnsVideoThressType="NEWS_NOMAR";
							templetCode="NEWS_NOMAR";
						}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
								&&mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")){
							// Playback is stopped before the video list is replaced.
							pauseVideo();
							MediaHelp.release();
							templetCode="NEWS_VIDEO_PLF";
							mBaseAdapter = mAdapterVideo;
							xlvinformationitem.setAdapter(mAdapterVideo);
							mColumnsVideoThressType="NEWS_VIDEO_PLF";
							
						}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
								&&mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")){
							templetCode="NEWS_TWO_LINE_PLF";
							mBaseAdapter = mNewsListAdapterTwoItem;
							xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
							mColumnsVideoThressType="NEWS_TWO_LINE_PLF";
						}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
								&&mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")){

							// A fresh adapter carries the NEWS_NORMAL_NOTOP_PLF layout code while
							// sharing the same article list.
							mNewsListAdapter=new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name,
									columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF", mRecommendDataClass);
							mBaseAdapter = mNewsListAdapter;
							xlvinformationitem.setAdapter(mNewsListAdapter);
							
							mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
							templetCode="NEWS_NORMAL_NOTOP_PLF";
						}else{
							// Tab codes not listed above are treated as NEWS_NOMAR, both for the
							// adapter and for the request.
							mBaseAdapter = getNewsListAdapter();
							xlvinformationitem.setAdapter(mNewsListAdapter);
							mColumnsVideoThressType="NEWS_NOMAR";
							templetCode="NEWS_NOMAR";
						}
						
						getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "",
								"", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, templetCode);
					}else if(getType().equals("FORUM_PLF")){
						// 爆料模版
						if (TextUtils.isEmpty(sessionId)) {
							BaseTools.getInstance().getSessionRequestNet(mContext, mInterface);
						}else {
							getShootInfoList(false, Configs.appId, token, "", shootType, "", columnsInfo, null);
						}
					}else if(getType().equals("NEWS_VIDEO_PLF")){
						pauseVideo();
						getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "",
								columnsInfo.name, columnsInfo.templetCode);
					}else if(getType().equals("NEWS_CHILD_PLF")&&mListColumnsAllThress != null
							&&mListColumnsAllThress.size()>videoMoreThreeIndex&&!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)){
						if(!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)
								&&mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")){
							
							mBaseAdapter = getNewsListAdapter();
							xlvinformationitem.setAdapter(mNewsListAdapter);
							mColumnsMoreThressType="NEWS_NOMAR";
						}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)
								&&mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")){
							pauseVideo();
							MediaHelp.release();
							
							mBaseAdapter = mAdapterVideo;
							xlvinformationitem.setAdapter(mAdapterVideo);
							mColumnsMoreThressType="NEWS_VIDEO_PLF";
						}else if(!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)
								&&mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")){
							
							mColumnsMoreThressType="NEWS_TWO_LINE_PLF";
							
							mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
							mBaseAdapter = mNewsListAdapterTwoItem;
							xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
						}
						if (mListColumnsAllThress != null && mListColumnsAllThress.size()>videoMoreThreeIndex) {
							getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "",
									"", 0, false, false, "", "", "", mListColumnsAllThress.get(videoMoreThreeIndex).name, mColumnsMoreThressType);
						}else {
							stopLoadAndRefresh();
						}
						
					}else if(getType().equals("NEWS_CHILD_PLF")){
						
						 if (mListColumnsAllThress.size()>0 ) {
							 getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(selectorActivity).id, "", "", 0, false, true, "",
										"", "", columnsInfo.name, columnsInfo.templetCode);
						 }else {
							 stopLoadAndRefresh(); 
						 }
					}else if(getType().equals("JJ_DUOMEITI")){
						getNewsBannerList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "",
								"", columnsInfo);
						getAllMedia();
					}else if(getType().equals("NEWS_NORMAL_TOP_PLF")||getType().equals("INDEX_PLF")||getType().equals("WULONG_INDEX_PLF")){
						
						getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "",
								"", "", columnsInfo.name, columnsInfo.templetCode);
						
					}else{
						getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "",
								columnsInfo.name, columnsInfo.templetCode);
					}
				}

				@Override
				public void onLoadMore() {
					
					if (!BaseActivity.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
						return;
					}
					BaseTools.getInstance().stopPullLoadAndRefresh(xlvinformationitem);
					 
					isRefresh = false;
					// Same test as onRefresh but without the tab index check, which moves into the
					// inner condition.
					if(getType().equals("NEWS_CHILD_NOTOP_PLF")||(mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0)){
						// Load-more needs at least one loaded article, because the paging fields
						// come from the last item (a two-line sub-column keeps its articles in the
						// left and right lists). With none, only the indicators are stopped.
						if((mListColumnsVideoThress != null && mListColumnsVideoThress.size()>videoThreeIndex) && (mListArticleListInfo != null&&mListArticleListInfo.size()>0
								|| "NEWS_TWO_LINE_PLF".equals(mColumnsVideoThressType) && mListArticleListInfoleft.size()>0)){
						
							if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
									&&mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")){
								getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
										0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
										mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_NOMAR");
							}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
									&&mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")){
								getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
										0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
										mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_VIDEO_PLF");
							}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
									&&mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")){
								// In two-line mode, the paging item is the last one added: the
								// longer left column's last item, otherwise the right column's.
								// For example, left 6 and right 5 uses left item 5.
								if(mListArticleListInfoleft!=null&&mListArticleListInforight!=null){
									if(mListArticleListInfoleft.size()>0&&mListArticleListInforight.size()>0){
										if(mListArticleListInfoleft.size()<=mListArticleListInforight.size()){
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
													0, true, false, mListArticleListInforight.get(mListArticleListInforight.size() - 1).id,
													mListArticleListInforight.get(mListArticleListInforight.size() - 1).sortNo,
													mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime,
													mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}else{
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
													0, true, false, mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id,
													mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).sortNo,
													mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime,
													mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}
									}else if(mListArticleListInfoleft.size()>0){
										getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
												0, true, false, mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id,
												mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).sortNo,
												mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime,
												mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
									}
								}
							}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)
									&&(mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")
											||mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("WULONG_INDEX_PLF"))){
								getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
										0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
										mListColumnsVideoThress.get(videoThreeIndex).name, mListColumnsVideoThress.get(videoThreeIndex).templetCode);
							}else{
								getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
										0, true, false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
										mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_NOMAR");
							}
						}else{
							stopLoadAndRefresh();
						}
					}else if(getType().equals("FORUM_PLF")){
						//爆料
						if (mListReadilyShootData.size() > 0) {
							getShootInfoList(true, Configs.appId, token, "", shootType,
									mListReadilyShootData.get(mListReadilyShootData.size() - 1).id, columnsInfo, null);
						}else {
							getShootInfoList(false, Configs.appId, token, "", shootType,
									"", columnsInfo, null);
						}
					}else if(getType().equals("NEWS_CHILD_PLF")){
						// For NEWS_CHILD_PLF, this branch is taken when the selected column at
						// videoMoreThreeIndex has a templet code. The type sent is then NEWS_NOMAR,
						// NEWS_TWO_LINE_PLF or NEWS_VIDEO_PLF, depending on that column.
						if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex
								&& !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)) {
							if ( !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)
									&& mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
								mColumnsMoreThressType="NEWS_NOMAR";
								
							}else{
								pauseVideo();
								mColumnsMoreThressType="NEWS_VIDEO_PLF";
							}
							if(!TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)
									&&mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")){
								
								if(mListArticleListInfoleft!=null&&mListArticleListInforight!=null){
									if(mListArticleListInfoleft.size()>0&&mListArticleListInforight.size()>0){
										if(mListArticleListInfoleft.size()<=mListArticleListInforight.size()){
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "",
													0, true, false, mListArticleListInforight.get(mListArticleListInforight.size() - 1).id,
													mListArticleListInforight.get(mListArticleListInforight.size() - 1).sortNo,
													mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime,
													mListColumnsAllThress.get(videoMoreThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}else{
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "",
													0, true, false, mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id,
													mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).sortNo,
													mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime,
													mListColumnsAllThress.get(videoMoreThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}
									}else if(mListArticleListInfoleft.size()>0){
										getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "",
												0, true, false, mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id,
												mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).sortNo,
												mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime,
												mListColumnsAllThress.get(videoMoreThreeIndex).name, "NEWS_TWO_LINE_PLF");
									}
								}
								
							}else if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
								getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, true, false,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
										mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime,
										mListColumnsAllThress.get(videoMoreThreeIndex).name, mColumnsMoreThressType);
							}else {
								stopLoadAndRefresh();
							}
						}else if (mListColumnsAllThress != null&&mListColumnsAllThress.size() > selectorActivity  && mListArticleListInfo != null && mListArticleListInfo.size() > 0) {

							getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(selectorActivity).id, "", "", 0, true,
									false, mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
									mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
									mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnsInfo.name,
									columnsInfo.templetCode);
						}else if (mListColumnsAllThress != null&&mListColumnsAllThress.size() > selectorActivity) {
							
							getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(selectorActivity).id, "", "", 0, true,
									false, "", "", "", columnsInfo.name,
									columnsInfo.templetCode);
						} else {
							stopLoadAndRefresh();
						}
						
					}else {
						// Single-list columns page from the last article. Two-column columns page
						// from the last item of the strictly longer left column, otherwise of the
						// right one: left 4 and right 4 page from right item 3. With only left
						// items the indicators are just stopped.
						if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
							getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, true, false,
									mListArticleListInfo.get(mListArticleListInfo.size() - 1).id,
									mListArticleListInfo.get(mListArticleListInfo.size() - 1).sortNo,
									mListArticleListInfo.get(mListArticleListInfo.size() - 1).onlineTime, columnsInfo.name,
									columnsInfo.templetCode);
						}else if(mListArticleListInfoleft.size()>0&&mListArticleListInforight.size()>0){
							if(mListArticleListInfoleft.size()>mListArticleListInforight.size()){
								getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, true, false,
										mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).id,
										mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).sortNo,
										mListArticleListInfoleft.get(mListArticleListInfoleft.size() - 1).onlineTime, columnsInfo.name,
										columnsInfo.templetCode);
							}else if(mListArticleListInforight!=null&&mListArticleListInforight.size()>0){
								getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, true, false,
										mListArticleListInforight.get(mListArticleListInforight.size() - 1).id,
										mListArticleListInforight.get(mListArticleListInforight.size() - 1).sortNo,
										mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime, columnsInfo.name,
										columnsInfo.templetCode);
							}else{
								stopLoadAndRefresh();
							}
						}else if(mListArticleListInforight!=null&&mListArticleListInforight.size()>0){
							getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, true, false,
									mListArticleListInforight.get(mListArticleListInforight.size() - 1).id,
									mListArticleListInforight.get(mListArticleListInforight.size() - 1).sortNo,
									mListArticleListInforight.get(mListArticleListInforight.size() - 1).onlineTime, columnsInfo.name,
									columnsInfo.templetCode);
						}else{
							stopLoadAndRefresh();
						}
					}

				}
			});
		}
		// Runs on every call, including ones that reuse the cached view.
		xlvinformationitem.mFooterView.hide();
		// The retained view may still sit in the container of a previous creation, and a view can
		// have only one parent.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

    // Ends both pull indicators and hides the footer; exceptions are logged, so the callbacks can
    // call it without guarding.
    private void stopLoadAndRefresh() {
        try {
            xlvinformationitem.stopLoadMore();
            xlvinformationitem.stopRefresh();
            xlvinformationitem.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Reads the user row with id 1 and copies its session id and token, mapping null to an empty
    // string; with no row the previous values stay.
    private void getSessionIdAndToken() {
        try {
            UserDao tUserDao = new UserDao(context);
            user = tUserDao.queryForId(1);

            if (user == null) {
                return;
            }

            sessionId = user.getSessionId() == null ? "" : user.getSessionId();
            token = user.getToken() == null ? "" : user.getToken();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the session callback and loads the stored session the same way as
    // getSessionIdAndToken; the context parameter hides the field of the same name.
    private void initControl(Context context) {

        mInterface = new BaseTools.GetSessionRequestNetInterFace() {
            @Override
            public void doMyWork() {
                getSessionIdAndToken();//重新获取sessionId和token
                getShootInfoList(false, Configs.appId, token, "", shootType, "", columnsInfo, null);
            }
        };

        try {
            UserDao tUserDao = new UserDao(context);
            user = tUserDao.queryForId(1);
            if (user == null) {
                return;
            }
            sessionId = user.getSessionId() == null ? "" : user.getSessionId();
            token = user.getToken() == null ? "" : user.getToken();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    // Switches the forum list to a new post type: removes the empty header, empties the list at
    // once, re-reads the session and requests the first page of that type. The optional TextView
    // is disabled by the request callback until it finishes. Without a user row the
    // NullPointerException is caught and the old session values are sent.
    public void refreshShootList(String typeForumPlf, TextView rbReadilyShoot) {
        xlvinformationitem.removeHeaderView(viewNoMyShootView);


        this.typeForumPlf = typeForumPlf;
        mListReadilyShootData.clear();
        mReadilyShootAdapter.notifyDataSetChanged();//清空适配器数据
        //重新获取sessionId和token
        UserDao tUserDao = new UserDao(getActivity());
        user = tUserDao.queryForId(1);
        try {
            sessionId = user.getSessionId();
            token = user.getToken();
        } catch (Exception e) {
            e.printStackTrace();
        }

        shootType = typeForumPlf;
        getShootInfoList(false, Configs.appId, token, "", typeForumPlf, "", columnsInfo, rbReadilyShoot);//获取速拍列表（帖子）
    }

    // Called by the pager when the page becomes current or stops being current. The flag gates
    // every news and post request, so showing the page re-selects the adapter for the current
    // template or tab and loads its first page. Any visibility change on a video template also
    // stops the playing video.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A dialog from the previous state is closed before any new request can show one.
        dismissProgressDialog();
        mIsVisibleToUser = isVisibleToUser;


        if (isVisibleToUser) {
            // After the first show, onCreateView no longer sends its own first request for the
            // index templates.
            isFirstIn = false;
            if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {//多视频----------------------------------------------------------------
                if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                    if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                        if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);//获取咨询listAdapter
                            mColumnsVideoThressType = "NEWS_NOMAR";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
                            // The same adapter is stored in both fields; getAdapterVideo builds it
                            // only once.
                            mBaseAdapter = mAdapterVideo = getAdapterVideo();
                            xlvinformationitem.setAdapter(mAdapterVideo);//获取咨询VideoAdapter

                            mColumnsVideoThressType = "NEWS_VIDEO_PLF";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                            mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                            mBaseAdapter = mNewsListAdapterTwoItem;
                            xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);//获取两栏Adapter
                            mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
                        } else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode) && mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {

                            mNewsListAdapter = new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name, columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF", mRecommendDataClass);
                            mBaseAdapter = mNewsListAdapter;
                            xlvinformationitem.setAdapter(mNewsListAdapter);//获取咨询listAdapter
                            mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
                        }
                    }

                    // Loads the selected tab's first page with the tab's own stored type.
                    if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {//多视频---------------------------------------------------------------
                        getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, mColumnsVideoThressType);
                    }
                }
            } else if (getType().equals("FORUM_PLF")) {//thl_bbs------------------------------------------------------------------------------------
                getShootInfoList(false, Configs.appId, token, "", shootType, "", columnsInfo, null);//获取速拍列表（帖子）
            } else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex && !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode)) {//多栏目---------------------------------------------------------------------------

                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex && !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);//获取咨询listAdapter
                    mColumnsMoreThressType = "NEWS_NOMAR";
                } else if (mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_TWO_LINE_PLF")) {
                    mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
                    mBaseAdapter = mNewsListAdapterTwoItem;
                    xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);//获取两栏Adapter
                    mColumnsMoreThressType = "NEWS_TWO_LINE_PLF";
                } else {
                    // Any code other than the two above is treated as video, so playback is reset
                    // first.
                    pauseVideo();
                    MediaHelp.release();
                    mBaseAdapter = mAdapterVideo;
                    xlvinformationitem.setAdapter(mAdapterVideo);//获取咨询VideoAdapter
                    mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                }

                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                    // The parent's templetCode is passed here, so dealNewsListData takes the
                    // multi-column branch and picks the list or video adapter from
                    // mColumnsMoreThressType. A two-column child passes its own code, so its
                    // rows fill the two columns.
                    getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsAllThress.get(videoMoreThreeIndex).name, mColumnsMoreThressType.equals("NEWS_TWO_LINE_PLF") ? mColumnsMoreThressType : columnsInfo.templetCode);
                } else {
                    stopLoadAndRefresh();
                }
            } else {//非thl_bbs和非多栏目---------------------------------------------------------------------------------------------------------------------------
                // Every template not handled above loads the page's own column with its own code.
                getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
            }
        }

        // Runs on both show and hide.
        if (mAdapterVideo != null && mListArticleListInfo != null && columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            mAdapterVideo.setindexPostion(-1);
            mAdapterVideo.setisPlaying(false);
            mAdapterVideo.notifyDataSetChanged();
            MediaHelp.release();
        }
        // The stored flag equals the argument here.
        super.setUserVisibleHint(mIsVisibleToUser);
    }

    // Maps the column's templetCode onto the templates this page knows; a null column, an empty
    // code or any other value, such as "NEWS_NORMAL_NOTOP_PLF", gives "NEWS_NOMAR".
    private String getType() {
        if (columnsInfo == null || TextUtils.isEmpty(columnsInfo.templetCode)) {
            return "NEWS_NOMAR";
        }
        if (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF")) {
            return "NEWS_VIDEO_PLF";
        } else if (columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {
            return "NEWS_CHILD_NOTOP_PLF";
        } else if (columnsInfo.templetCode.equals("NEWS_NORMAL_TOP_PLF")) {
            return "NEWS_NORMAL_TOP_PLF";
        } else if (columnsInfo.templetCode.equals("NEWS_CHILD_PLF")) {
            return "NEWS_CHILD_PLF";
        } else if (columnsInfo.templetCode.equals("NEWS_TWO_LINE_PLF")) {
            return "NEWS_TWO_LINE_PLF";
        } else if (columnsInfo.templetCode.equals("FORUM_PLF")) {
            return "FORUM_PLF";
        } else if (columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
            return "JJ_DUOMEITI";
        } else if (columnsInfo.templetCode.equals("INDEX_PLF")) {
            return "INDEX_PLF";
        } else if (columnsInfo.templetCode.equals("WULONG_INDEX_PLF")) {
            return "WULONG_INDEX_PLF";
        } else {
            return "NEWS_NOMAR";
        }
    }

    // Posts one news request, only while the page is visible; otherwise nothing is sent and no
    // callback runs. The isRefresh parameter is the append flag, true from load-more and false for
    // a first page. lastId, lastSortNo and lastOnlineTime are the paging cursor, empty for the
    // first page. The reply is dispatched by templetCode, not by the page's own template.
    private void getNewsList(String appId, String sessionId, String token, String isCarousel, String columnId, String businessValue,
                             String unionValue, int pageSize, boolean isRefresh, boolean isCache, String lastId, String lastSortNo, String lastOnlineTime, String columnName, final String templetCode) {

        if (mIsVisibleToUser) {//是否已可见
            RequestParams params = new RequestParams(Net.URL + "info/news.html");
            params.addBodyParameter("appId", Configs.appId);
            params.addBodyParameter("sessionId", sessionId);
            params.addBodyParameter("v", "4");
            params.addBodyParameter("token", token);
            params.addBodyParameter("isCarousel", isCarousel);
            params.addBodyParameter("columnId", columnId);
            params.addBodyParameter("businessValue", businessValue);
            params.addBodyParameter("unionValue", unionValue);
            params.addBodyParameter("lastId", lastId);
            params.addBodyParameter("lastSortNo", lastSortNo);
            params.addBodyParameter("lastOnlineTime", lastOnlineTime);
            params = HttpsUtils.setXtuilsHttps(params);
            // Per-request values travel in the callback, so a reply processed later still knows
            // which template and name it was for.
            x.http().post(params, new CallBackNewsList(isRefresh, templetCode, isCarousel, columnName));
        }

    }

    // Filters the rows, clears the target template's lists when not appending, updates the banner
    // for carousel templates, appends rows to the template's lists and notifies its adapter, then
    // checks for a recommendation row. templetCode comes from the request, so a sub-tab reply
    // fills the lists of that tab's type.
    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> resultData, List<NewListItemDataClass.NewListInfo> bannerResultData, boolean isRefresh, String templetCode, String isCarousel, String columnName) {


        // The filter gets the page's own column name and code, not those of the request.
        List<NewListItemDataClass.NewListInfo> filterOnSupportNews = DataTools.filterOnSupportNews(resultData, columnsInfo.name, columnsInfo.templetCode);

        if (!isRefresh) {

            // A first page clears only the lists of its own layout: the two columns for two-column
            // requests, otherwise the article, video and cover image lists.
            if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {
                mListArticleListInfoleft.clear();
                mListArticleListInforight.clear();
            } else {
                mListVideo.clear();
                mListDefaultImg.clear();
                mListArticleListInfo.clear();
            }
        }

        // Banners change only for the carousel templates with isCarousel "true". The first of a
        // comma-separated image list is used, so "a.jpg,b.jpg" gives "a.jpg", and the advert flag
        // is recorded per row.
        if (!TextUtils.isEmpty(templetCode) && (templetCode.equals("JJ_DUOMEITI") || templetCode.equals("NEWS_NORMAL_TOP_PLF") || templetCode.equals("NEWS_CHILD_PLF") || templetCode.equals("INDEX_PLF")) && !TextUtils.isEmpty(isCarousel) && isCarousel.equals("true") && ((bannerResultData != null && bannerResultData.size() > 0))) {//幻灯
            infos.clear();
            infostitle.clear();
            infosAdver.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(bannerResultData);
            for (int i = 0; i < bannerResultData.size(); i++) {
                try {
                    if (bannerResultData.get(i).images == null) {
                        infos.add("");
                    } else if (-1 != bannerResultData.get(i).images.indexOf(",")) {
                        infos.add(bannerResultData.get(i).images.split(",")[0]);
                    } else {
                        infos.add(bannerResultData.get(i).images);
                    }
                    if (Configs.isAdver(bannerResultData.get(i))) {
                        infosAdver.add("1");
                    } else {
                        infosAdver.add("0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                infostitle.add(bannerResultData.get(i).title);
            }

            if (infos.size() == 0 || infostitle.size() == 0) {
                infostitle.add("");
                infos.add("");
            }
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            mAdView.setAdverIsShow(infosAdver);
        } else if (!TextUtils.isEmpty(templetCode) && !TextUtils.isEmpty(templetCode) && (templetCode.equals("JJ_DUOMEITI") || templetCode.equals("NEWS_NORMAL_TOP_PLF") || templetCode.equals("NEWS_CHILD_PLF") || templetCode.equals("INDEX_PLF")) && !TextUtils.isEmpty(isCarousel) && isCarousel.equals("true")) {
            infos.clear();
            infostitle.clear();
            infos.add("");
            infostitle.add("");
            mListBannerListInfo.clear();
            if (bannerResultData != null) {
                mListBannerListInfo.addAll(bannerResultData);
            }
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }
        // Video rows are added in step to three lists, article, video URL and cover image, which
        // VideoAdapter reads at the same index.
        if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_VIDEO_PLF")) {//视屏-------------------------------------------------------

            if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                mListArticleListInfo.addAll(filterOnSupportNews);

                if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                    for (int j = 0; j < filterOnSupportNews.size(); j++) {
                        mListVideo.add(new VideoBean(filterOnSupportNews.get(j).contentUrl));
                        mListDefaultImg.add(filterOnSupportNews.get(j).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();

            }
        } else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {//两栏模式
            if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {

                // Rows are dealt alternately so the columns stay balanced. With equal columns,
                // e.g. 3 and 3, shenyu is 0, so rows 0, 2 and 4 go left and rows 1 and 3 right;
                // with left 4 and right 3, row 0 goes right first.
                boolean leftIsLonger = mListArticleListInfoleft.size() > mListArticleListInforight.size();

                int shenyu = leftIsLonger ? 1 : 0;

                for (int i = 0; i < filterOnSupportNews.size(); i++) {


                    if (i % 2 == shenyu) {
                        mListArticleListInfoleft.add(filterOnSupportNews.get(i));
                    } else {
                        mListArticleListInforight.add(filterOnSupportNews.get(i));
                    }
                }

                mNewsListAdapterTwoItem.notifyDataSetChanged();
            }
        } else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF")) {//多視頻:

            // Multi-video page: the selected tab's stored type decides between the news list and
            // the video lists.
            if (!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")) {

                mListArticleListInfo.addAll(filterOnSupportNews);

                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(filterOnSupportNews);
                if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                    for (int j = 0; j < filterOnSupportNews.size(); j++) {
                        mListVideo.add(new VideoBean(filterOnSupportNews.get(j).contentUrl));
                        mListDefaultImg.add(filterOnSupportNews.get(j).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();
            }


        } else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")) {//多栏目

            // Multi-column page: the stored type of the selected child decides between the news
            // list and the video lists.
            if (!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")) {


                mListArticleListInfo.addAll(filterOnSupportNews);

                mNewsListAdapter.notifyDataSetChanged();
            } else {
                mListArticleListInfo.addAll(filterOnSupportNews);

                if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                    for (int j = 0; j < filterOnSupportNews.size(); j++) {
                        mListVideo.add(new VideoBean(filterOnSupportNews.get(j).contentUrl));
                        mListDefaultImg.add(filterOnSupportNews.get(j).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();
            }

        } else {
            // Other codes, empty ones included, append to the plain news list.
            if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                mListArticleListInfo.addAll(filterOnSupportNews);
                mNewsListAdapter.notifyDataSetChanged();
            }
        }


        //添加推荐
        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
            // Stops at the first row with listViewType "20", sets the flag and fetches
            // recommendations; if no row matches, the flag ends false. Types "1", "20", "3" fetch
            // once at the second row. An empty list leaves the flag unchanged.
            for (int i = 0; i < mListArticleListInfo.size(); i++) {
                if (!TextUtils.isEmpty(mListArticleListInfo.get(i).listViewType) && mListArticleListInfo.get(i).listViewType.equals("20")) {
                    getRecommendFromBackstage(mNewsListAdapter);
                    isHaveMingJiaItem = true;
                    return;
                }
                isHaveMingJiaItem = false;
            }
        }
    }

    // Same endpoint as getNewsList, but without the visibility check or the "v" field; the reply
    // only updates the banner and its cache.
    private void getNewsBannerList(String appId, String sessionId, String token, String isCarousel, String columnId, String businessValue,
                                   String unionValue, int pageSize, boolean isRefresh, boolean isCache, String lastId, String lastSortNo, String lastOnlineTime, GetColumnRequestDataClass.ColumnsInfo info) {

        RequestParams params = new RequestParams(Net.URL + "info/news.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", sessionId);
        params.addBodyParameter("token", token);
        params.addBodyParameter("isCarousel", isCarousel);
        params.addBodyParameter("columnId", columnId);
        params.addBodyParameter("businessValue", businessValue);
        params.addBodyParameter("unionValue", unionValue);
        params.addBodyParameter("lastId", lastId);
        params.addBodyParameter("lastSortNo", lastSortNo);
        params.addBodyParameter("lastOnlineTime", lastOnlineTime);
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new NewListFragement.CallBackNewsBannerList(isRefresh, info));

    }


    // Replaces every slide with the given banner rows, using the first image of a comma list and
    // an advert flag per row. With no rows, or a column with no templet code, the banner shows a
    // single slide whose URL and title are one space.
    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> resultData, boolean isRefresh, String columnId) {
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)) {
            if (resultData != null && resultData.size() > 0) {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                mListBannerListInfo.clear();
                mListBannerListInfo.addAll(resultData);
                for (int i = 0; i < resultData.size(); i++) {
                    if (resultData.get(i).images == null) {
                        infos.add("");
                    } else if (-1 != resultData.get(i).images.indexOf(",")) {
                        infos.add(resultData.get(i).images.split(",")[0]);
                    } else {
                        infos.add(resultData.get(i).images);
                    }

                    if (Configs.isAdver(resultData.get(i))) {
                        infosAdver.add("1");
                    } else {
                        infosAdver.add("0");
                    }
                    infostitle.add(resultData.get(i).title);
                }

                // Guarantees at least one slide.
                if (infos.size() < 1) {
                    infos.add("");
                    infostitle.add("");
                }

                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
                mAdView.setAdverIsShow(infosAdver);
            } else {
                infos.clear();
                infostitle.clear();
                mListBannerListInfo.clear();
                infos.add(" ");
                infostitle.add(" ");
                mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
            }
        } else {
            infos.clear();
            infostitle.clear();
            mListBannerListInfo.clear();
            infos.add(" ");
            infostitle.add(" ");
            mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
        }
    }

	// Posts a request for forum posts of one type, only while visible. isClickRefresh is the
	// append flag and lastId the cursor; the TextView, if given, is disabled until the callback
	// finishes.
	private void getShootInfoList(boolean isClickRefresh, String appId, String token, String shootInfoId, String type, String lastId , GetColumnRequestDataClass.ColumnsInfo columnsInfo, TextView textView) {
		if(mIsVisibleToUser){
			RequestParams xtuilsParams = new RequestParams(Net.URL+"shootInfo.html");
			xtuilsParams.addBodyParameter("v", "1");
			xtuilsParams.addBodyParameter("appId", Configs.appId);
			xtuilsParams.addBodyParameter("sessionId", sessionId);
			xtuilsParams.addBodyParameter("token", token);
			xtuilsParams.addBodyParameter("shootInfoId", shootInfoId);
			xtuilsParams.addBodyParameter("type", type);//shootType 2：我的爆料
			xtuilsParams.addBodyParameter("lastId", lastId);
			xtuilsParams=HttpsUtils.setXtuilsHttps(xtuilsParams);
			x.http().post(xtuilsParams ,new CallBackShootInfoList(isClickRefresh, columnsInfo, type , textView));
		}
	}
    // The list parameter hides the field of the same name, so these steps touch only the posts
    // passed in. A non-empty result replaces or extends the post list; an empty one clears it when
    // not appending, adds the empty header for type "2" when no posts remain and shows errorMsg.
    private void dealShootInfoData(List<NewListItemDataClass.NewListInfo> mListArticleListInfo, boolean isClickRefresh, String columnName, String type, String errorMsg) {
		if(null != mListArticleListInfo && mListArticleListInfo.size() > 0){
			if(!isClickRefresh){
				// A first page scrolls back to the top before replacing the posts.
				xlvinformationitem.setSelection(0);
				mListReadilyShootData.clear();
			}
			for (int i = 0; i < mListArticleListInfo.size(); i++) {
				// Posts carry their key in id; informationId is set to the same value before they
				// join the list.
				mListArticleListInfo.get(i).informationId = mListArticleListInfo.get(i).id;
			}
			mListReadilyShootData.addAll(mListArticleListInfo);
			mReadilyShootAdapter.notifyDataSetChanged();
		}else{
			if(!isClickRefresh){
				mListReadilyShootData.clear();
				mReadilyShootAdapter.notifyDataSetChanged();
			}
			if(!TextUtils.isEmpty(type)){
				if (type.equals("2") && mListReadilyShootData.size() == 0) {
					xlvinformationitem.addHeaderView(viewNoMyShootView);
				}
			}
			if (!TextUtils.isEmpty(errorMsg)) {
				showToast(errorMsg);
			}
		}
		
	}
	// Caches rows for a column. Column must be non-null whenever isClickRefresh is true, or when
	// templetCode is neither PLF value. Its name is read outside the SQLException catch, so a null
	// escapes as a NullPointerException.
	private void writeDatabase(final String isDataType, String containedPage ,List<NewListItemDataClass.NewListInfo> mListArticleListInfo,GetColumnRequestDataClass.ColumnsInfo column, String threeIndexName, String templetCode, String type, boolean isClickRefresh){
    	// Nothing is written for a null or empty list.
    	try {
    		if(mListArticleListInfo!=null && mListArticleListInfo.size()>0){
    			Dao<NewListItemDataClass.NewListInfo,String> dao = DatabaseHelper.getHelper(getActivity()).getDao(NewListItemDataClass.NewListInfo.class);
    			// On a first page, rows with this column name and data type are deleted before
    			// writing, so the cache holds the latest first page and whatever is appended after
    			// it.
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
    			// One entity is refilled and written per row; setDao lets its create() insert
    			// through this DAO.
    			NewListItemDataClass.NewListInfo entity =new NewListItemDataClass.NewListInfo();
    			entity.setDao(dao);
    			for (int i = 0; i < mListArticleListInfo.size(); i++) {
    				entity.setId(mListArticleListInfo.get(i).id);
    				// Both PLF child types file rows under threeIndexName instead of the column
    				// name. The branch depends only on templetCode, so it is the same for every row
    				// in one call.
    				if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF") 
    						|| !TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")){
    					entity.setThreeindexname(threeIndexName);
    				}else{
    					entity.setIndexname(column.name);
    				}
    				entity.setSortNo(mListArticleListInfo.get(i).sortNo);
    				entity.setTitlename(mListArticleListInfo.get(i).titlename);
    				entity.setListViewType(mListArticleListInfo.get(i).listViewType);
    				entity.setTitle(mListArticleListInfo.get(i).title);
    				entity.setInfoSource(mListArticleListInfo.get(i).infoSource);
    				entity.setOnlineDate(mListArticleListInfo.get(i).onlineDate);
    				entity.setOnlineTime(mListArticleListInfo.get(i).onlineTime);
    				entity.setReplyCount(mListArticleListInfo.get(i).replyCount);
    				entity.setViewCount(mListArticleListInfo.get(i).viewCount);
    				// For FORUM_PLF writes the request's post type is stored, which is the value
    				// the cache lookup on error filters by.
    				if (!TextUtils.isEmpty(containedPage) && containedPage.equals("FORUM_PLF") ) {
						entity.setType(type);
					}else{
						entity.setType(mListArticleListInfo.get(i).type);
					}
    				entity.setInfoLabel(mListArticleListInfo.get(i).infoLabel);
    				entity.setImages(mListArticleListInfo.get(i).images);
    				entity.setMultipleImgCount(mListArticleListInfo.get(i).multipleImgCount);
    				entity.setInformationId(mListArticleListInfo.get(i).informationId);
    				entity.setContentUrl(mListArticleListInfo.get(i).contentUrl);
    				// The data type tag, "banner", "newslist" or empty for posts, lets the error
    				// paths tell banners from news.
    				entity.setIsDataType(isDataType);
    				entity.setDetailViewType(mListArticleListInfo.get(i).detailViewType);
    				entity.setSourceType(mListArticleListInfo.get(i).sourceType);
    				entity.setContent(mListArticleListInfo.get(i).content);
    				entity.setUserId(mListArticleListInfo.get(i).userId);
    				entity.setPriseCount(mListArticleListInfo.get(i).priseCount);
    				entity.setShootType(mListArticleListInfo.get(i).shootType);
    				entity.setCreateTime(mListArticleListInfo.get(i).createTime);
    				entity.setPlace(mListArticleListInfo.get(i).place);
    				entity.setUserImg(mListArticleListInfo.get(i).userImg);
    				entity.setNickname(mListArticleListInfo.get(i).nickname);
    				entity.setDescs(mListArticleListInfo.get(i).descs);
    				entity.setIsPraised(mListArticleListInfo.get(i).isPraised);
    				entity.setStatus(mListArticleListInfo.get(i).status);
    				entity.create();
				}
    		}
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
    	
    }
	// Opens the given address in the in-app web view under the "qmt" extra.
	private void jumpWebview(String wapLink){
		Intent intent = new Intent(mContext, BottomLifeWebView.class);
		intent.putExtra("qmt", wapLink);
		startActivity(intent);
	}
    // Routes clicks on the compose buttons, the shortcut row and the travel section. Compose needs
    // a token: without one the login screen opens with request code 1003, which onActivityResult
    // chains to the compose screen. Cases that build mIntent start it after the switch; the others
    // act directly.
    @Override
	public void onClick(View v) {
    	Intent mIntent = null;
		switch (v.getId()) {
		case R.id.ivwrite_shoot:
		case R.id.llclick_send_my_shoot:
			if (TextUtils.isEmpty(token)) {
				startActivityForResult(new Intent(mContext, LoginActivity.class), 1003);
			}else{
				startActivityForResult(new Intent(mContext, ReleaseMessageActivity.class), RELEASECODE);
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
			// Moves the first page's static pager to page 10.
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
			// The label alternates between two texts; the leading spaces set here are trimmed
			// before comparing.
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
			// Switches the bottom menu to tab 2.
			MainActicityBottomMenu.instance.setChioceItem(2);
			break;
		case R.id.llRegister://体检预约
			jumpWebview("http://static.cityportal.example/tl/yuyue/");
			break;
		default:
			break;
		}
		if (mIntent != null) {
			startActivity(mIntent);
		}
	}
    // Acts only on RESULT_OK. A position extra seeks the shared player, 0 when absent; code 1003
    // means login finished and opens compose, and RELEASECODE reloads the session and the first
    // page of posts.
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
		if (resultCode == Activity.RESULT_OK) {
			
			if (data != null) {
				int position = data.getIntExtra("position", 0);
				MediaHelp.getInstance().seekTo(position);
			}
			switch (requestCode) {
			// Login succeeded, so the compose screen opens next under RELEASECODE.
			case 1003:
				Intent intent = new Intent(mContext, ReleaseMessageActivity.class);
				startActivityForResult(intent, RELEASECODE);
				break;
			case RELEASECODE:
				UserDao mDao = new UserDao(getActivity());
				user= mDao.queryForId(1);
				
				try {
					sessionId = user.getSessionId()  == null ? "" : user.getSessionId();
					token = user.getToken()  == null ? "" : user.getToken();
				} catch (Exception e) {
					e.printStackTrace();
				}
				getShootInfoList(false, Configs.appId, token, "", shootType, "", columnsInfo, null);
				break;
			default:
				break;
			}
		}
	}
	// Builds nomal_link_web on first use from the given header and returns the same instance
	// afterwards. Zoom, DOM storage, app cache, file access and JavaScript are turned on, and a
	// client shows a dialog while pages load.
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
			// 9 × 1024 × 1024 = 9,437,184 bytes.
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
					// Network images are blocked while a page loads and allowed again in
					// onPageFinished.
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
					settings.setBlockNetworkImage(false);
					if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
					    startActivity(intent);
					}
					
				}

				// tel: links open the dialer and report the URL as handled; any other URL is
				// loaded into this web view.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					super.shouldOverrideUrlLoading(view, url);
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
	
	// While a touch on the web view is down or moving, the list is asked not to intercept it;
	// ACTION_UP lets it intercept again. Returning false leaves the event to the web view.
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
				return false;
			}
		});

	}
	// Fetches the first page of recommendations, only while visible; the reply is stored in
	// mRecommendDataClass and the given adapter is notified.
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

	// Creates the news adapter once over the shared article list; later calls return it. If
	// creation throws, for example with no column, the field stays null and the next call tries
	// again.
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
	// Unlike the other getters, this always builds a new adapter over the same post list.
	private ReadilyShootAdapter getReadilyShootAdapter() {
		mReadilyShootAdapter= new ReadilyShootAdapter(getActivity(), mListReadilyShootData,mNewListFragement);
		return mReadilyShootAdapter;
	}
	
	// Created once; the video URL, cover image and article lists are shared by reference, so
	// dealNewsListData only needs to notify it.
	private VideoAdapter getAdapterVideo() {
		if(null == mAdapterVideo){
			mAdapterVideo = new VideoAdapter(getActivity() , mListVideo,mListDefaultImg,mListArticleListInfo,llhomeview);
		}
		return mAdapterVideo;
	}

	// Created once over the left and right lists, which dealNewsListData fills.
	private NewsListAdapterTwoItem getNewsListAdapterTwoItem() {
			if(null == mNewsListAdapterTwoItem){
				mNewsListAdapterTwoItem = new NewsListAdapterTwoItem(getActivity(), mListArticleListInfoleft, mListArticleListInforight, columnsInfo.name, columnsInfo.id);
			}
			return mNewsListAdapterTwoItem;
	}

	// Clears the playing row, redraws the list and releases the player; does nothing before a
	// video adapter exists.
	private void pauseVideo() {
		if (mAdapterVideo != null) {
			mAdapterVideo.setindexPostion(-1);
			mAdapterVideo.setisPlaying(false); 
			mAdapterVideo.notifyDataSetChanged();
			MediaHelp.release();
		}
	}
	
	// Hides the image for an empty URL instead of leaving an old one visible.
	private void getImageFromNet(ImageView imageView, String images) {
		if (!TextUtils.isEmpty(images)) {
			imageView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(images, imageView);
		}else{
			imageView.setVisibility(View.GONE);
		}
	}

	// Builds the sub-tab strip for the columns whose parentCode matches, adds it as a list header
	// and opens the first tab. An empty query result gives no tabs and
	// no initial fetch.
	private void addThreeView(String parentCode) {
		mListThreeImageView = new ArrayList<ImageView>();
		try {
			// Child columns are read by the given parentCode; an empty result leaves the strip
			// without tabs.
			mListColumnsVideoThress = DatabaseHelper.getHelper(getActivity()).getDao(GetColumnRequestDataClass.ColumnsInfo.class).queryBuilder().where().eq("parentCode", parentCode).query();
			mListViewVideoLine = new ArrayList<View>();
			viewVideoHead = LayoutInflater.from(getActivity()).inflate(R.layout.item_carouselfigure_video, null);
			viewItemVideoLayout = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_layout_video, null);
			hs_activity_itemVideo = (HorizontalScrollView) viewVideoHead.findViewById(R.id.hs_activity_item);
			viewheaddivisionVideo = viewVideoHead.findViewById(R.id.viewheaddivision);
			ll_activity_itemVideo = (LinearLayout) viewItemVideoLayout.findViewById(R.id.ll_activity_item);
			ll_item_viewVideo = (LinearLayout)viewVideoHead.findViewById(R.id.ll_item_view);
			ll_item_viewVideo.setVisibility(View.GONE);
			hs_activity_itemVideo.setVisibility(View.VISIBLE);
			viewheaddivisionVideo.setVisibility(View.VISIBLE);
			
			viewVideoHead.findViewById(R.id.trave_wind_direction).setVisibility(View.GONE);
			viewVideoHead.findViewById(R.id.trave_wind_direction_linear1).setVisibility(View.GONE);
			viewVideoHead.findViewById(R.id.trave_wind_direction_linear2).setVisibility(View.GONE);
			viewVideoHead.findViewById(R.id.trave_wind_direction_linear3).setVisibility(View.GONE);
			
			
			// Same rule as the NEWS_CHILD_PLF strip: the outer pager stops swiping while a finger
			// is on these tabs.
			hs_activity_itemVideo.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						myViewPagerScrollble.setScanScroll(false);
					}else if(MotionEvent.ACTION_MOVE == event.getAction()){
						myViewPagerScrollble.setScanScroll(false);
					}else if(MotionEvent.ACTION_UP == event.getAction() || MotionEvent.ACTION_CANCEL == event.getAction()){
						myViewPagerScrollble.setScanScroll(true);
					}
					return false;
				}
			});
			
			
			if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
				for (int i = 0; i < mListColumnsVideoThress.size(); i++) {
					View avtivity_itemVideo = LayoutInflater.from(getActivity()).inflate(R.layout.item_activity_video, null);
					TextView textView = (TextView) avtivity_itemVideo.findViewById(R.id.tvactivity);
					ImageView imageView = (ImageView) avtivity_itemVideo.findViewById(R.id.ivThreePiC);
					mListThreeImageView.add(imageView);
					View lineView = avtivity_itemVideo.findViewById(R.id.viewindexlinevideo);
					textView.setText(mListColumnsVideoThress.get(i).name);
					mListViewVideoLine.add(lineView);
					// "3.png" is the selected tab icon, "30.png" the unselected one
					if (i == 0) {
						getImageFromNet(imageView, mListColumnsVideoThress.get(i).imageUrl + 3 + ".png");
						if(avtivity_itemVideo!=null&&lineView!=null){
							avtivity_itemVideo.setSelected(true);
							lineView.setVisibility(View.VISIBLE);
						}
					} else {
						getImageFromNet(imageView, mListColumnsVideoThress.get(i).imageUrl + 30 + ".png");
					}
					// Selects the clicked tab, switches the attached adapter by its templet code,
					// clears the lists that adapter shows and loads the tab's first page; a
					// NOMAL_LINK tab shows its web page instead. videoThreeIndex is updated last,
					// so refresh and load-more follow the new tab.
					avtivity_itemVideo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String templetType = "";
							if (nomal_link_web != null && nomal_link_web.isShown()) {
								nomal_link_web.setVisibility(View.GONE);
								// Leaving a link tab turns pager swiping and pull refresh/load back on.
								F1_firstf.mViewPager.setScanScroll(true);
								xlvinformationitem.setPullLoadEnable(true);
								xlvinformationitem.setPullRefreshEnable(true);
							}
							// Any playing video stops whenever the tab changes.
							pauseVideo();
							// The size check keeps get(j) in range for every child index.
							if (ll_activity_itemVideo != null && ll_activity_itemVideo.getChildCount() > 0 && mListColumnsVideoThress != null && mListColumnsVideoThress.size() >= ll_activity_itemVideo.getChildCount()){
								for(int j=0;j<ll_activity_itemVideo.getChildCount();j++){
									if(ll_activity_itemVideo.getChildAt(j).equals(v)){
										if(mListThreeImageView != null && mListThreeImageView.size() > j){
											getImageFromNet(mListThreeImageView.get(j), mListColumnsVideoThress.get(j).imageUrl + 3 + ".png");
										}
										mListViewVideoLine.get(j).setVisibility(View.VISIBLE);
										ll_activity_itemVideo.getChildAt(j).setSelected(true);
										if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NEWS_NOMAR")){
											mBaseAdapter = getNewsListAdapter();
											xlvinformationitem.setAdapter(mNewsListAdapter);
											// The list is emptied before the request, so nothing
											// from the previous tab shows while the reply is
											// pending.
											mListArticleListInfo.clear();
											mNewsListAdapter.notifyDataSetChanged();
											mColumnsVideoThressType = "NEWS_NOMAR";
											templetType = "NEWS_NOMAR";
										}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NEWS_VIDEO_PLF")){
											if (mAdapterVideo == null) {
												mAdapterVideo =getAdapterVideo();
											}
											mBaseAdapter = mAdapterVideo;
											xlvinformationitem.setAdapter(mAdapterVideo);
											mListArticleListInfo.clear();
											mListVideo.clear();
											mListDefaultImg.clear();
											mAdapterVideo.notifyDataSetChanged();
											mColumnsVideoThressType = "NEWS_VIDEO_PLF";
											templetType = "NEWS_VIDEO_PLF";
										}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NEWS_TWO_LINE_PLF")){
											mNewsListAdapterTwoItem =getNewsListAdapterTwoItem();
											mBaseAdapter = mNewsListAdapterTwoItem;
											xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
											mListArticleListInfoleft.clear();
											mListArticleListInforight.clear();
											mNewsListAdapterTwoItem.notifyDataSetChanged();
											mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
											templetType = "NEWS_TWO_LINE_PLF";
										}else if (!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NEWS_NORMAL_NOTOP_PLF")){
											// The stored type stays NEWS_NOMAR, while the request
											// carries NEWS_NORMAL_NOTOP_PLF, which lands in the
											// default branch of dealNewsListData.
											mListArticleListInfo.clear();
											mNewsListAdapter = new NewsListAdapter(getActivity(),mListArticleListInfo,columnsInfo.name,
													columnsInfo.id,"NEWS_NORMAL_NOTOP_PLF",mRecommendDataClass);
											mBaseAdapter = mNewsListAdapter;
											xlvinformationitem.setAdapter(mNewsListAdapter);
											mColumnsVideoThressType = "NEWS_NOMAR";
											templetType = "NEWS_NORMAL_NOTOP_PLF";
										}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NOMAL_LINK")){
											F1_firstf.mViewPager.setScanScroll(false);
											nomal_link_web = getWebview(viewVideoHead,R.id.nomal_link_web);
											nomal_link_web.setVisibility(View.VISIBLE);
											xlvinformationitem.setPullLoadEnable(false);  
											xlvinformationitem.setPullRefreshEnable(false);
											noSlidingListView(xlvinformationitem,nomal_link_web);
											nomal_link_web.loadUrl(mListColumnsVideoThress.get(j).getColumnsUrl());
											xlvinformationitem.setAdapter(null);
										}else{
											mBaseAdapter = getNewsListAdapter();
											xlvinformationitem.setAdapter(mNewsListAdapter);
											mListArticleListInfo.clear();
											mNewsListAdapter.notifyDataSetChanged();
											mColumnsVideoThressType = "NEWS_NOMAR";
											templetType = "NEWS_NOMAR";
										}
										// Link tabs load their page instead of fetching a list. A
										// tab with an empty templetCode is fetched as NEWS_NOMAR.
										if(TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) || !mListColumnsVideoThress.get(j).templetCode.equals("NOMAL_LINK")){
											mListArticleListInfo.clear();
											mNewsListAdapter.notifyDataSetChanged();
											getNewsList(Configs.appId, sessionId, token,"true", mListColumnsVideoThress.get(j).id,"","",0, false,true,"","","",mListColumnsVideoThress.get(j).name,templetType);
										}
										// Refresh, load-more and visibility changes now use this
										// tab.
										videoThreeIndex = j;
									}else{
										if(mListThreeImageView != null && mListThreeImageView.size() > j){
											getImageFromNet(mListThreeImageView.get(j), mListColumnsVideoThress.get(j).imageUrl + 30 + ".png");
										}
										// INVISIBLE keeps the underline's space, so the tab width
										// does not change.
										mListViewVideoLine.get(j).setVisibility(View.INVISIBLE);
										ll_activity_itemVideo.getChildAt(j).setSelected(false);
									}
								}
							}
						}
					});
					ll_activity_itemVideo.addView(avtivity_itemVideo);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			hs_activity_itemVideo.removeAllViews();
			hs_activity_itemVideo.addView(ll_activity_itemVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		xlvinformationitem.setOnKeyListener(backlistener);
		xlvinformationitem.addHeaderView(viewVideoHead);
		// Opens the first tab the same way a click would, without clearing the lists.
		if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > 0) {
			if (nomal_link_web != null && nomal_link_web.isShown()) {
				nomal_link_web.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_NOMAR")){
				mBaseAdapter = getNewsListAdapter();
				xlvinformationitem.setAdapter(mNewsListAdapter);
				mColumnsVideoThressType = "NEWS_NOMAR";
			}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_VIDEO_PLF")){
				mAdapterVideo = getAdapterVideo();
				mBaseAdapter = mAdapterVideo;
				xlvinformationitem.setAdapter(mAdapterVideo);
				mColumnsVideoThressType = "NEWS_VIDEO_PLF";
			}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NEWS_TWO_LINE_PLF")){
				mNewsListAdapterTwoItem = getNewsListAdapterTwoItem();
				mBaseAdapter = mNewsListAdapterTwoItem;
				xlvinformationitem.setAdapter(mNewsListAdapterTwoItem);
				mColumnsVideoThressType = "NEWS_TWO_LINE_PLF";
			}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(0).templetCode) && mListColumnsVideoThress.get(0).templetCode.equals("NOMAL_LINK")){
				F1_firstf.mViewPager.setScanScroll(false);
				nomal_link_web = getWebview(viewVideoHead,R.id.nomal_link_web);
				nomal_link_web.setVisibility(View.VISIBLE);
				nomal_link_web.loadUrl(mListColumnsVideoThress.get(0).columnsUrl);
				noSlidingListView(xlvinformationitem,nomal_link_web);
				xlvinformationitem.setAdapter(null);
			}else{
				mBaseAdapter = getNewsListAdapter();
				xlvinformationitem.setAdapter(mNewsListAdapter);
				mColumnsVideoThressType = "NEWS_NOMAR";
			}
			getNewsList(Configs.appId, sessionId, token,"true", mListColumnsVideoThress.get(0).id,"","", 0,false,  true,"","","",mListColumnsVideoThress.get(0).name,mColumnsVideoThressType);
		}

		// The offset here is two: playing index 4 with first visible position 7 gives 4 < 5, so
		// playback stops.
		xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// stop the playing video once its row has scrolled out of view
				if(mAdapterVideo != null){
					if ((mAdapterVideo.getindexPostion() < (xlvinformationitem.getFirstVisiblePosition()-2) || mAdapterVideo.getindexPostion() > (xlvinformationitem.getLastVisiblePosition()-2))&&mAdapterVideo.getisPlaying()) {
						mAdapterVideo.setindexPostion(-1);
						mAdapterVideo.setisPlaying(false);
						mAdapterVideo.notifyDataSetChanged();
						MediaHelp.release();
						
					}
				}
			}
		});
	
	}
	
	
	// Requests the media entries for the app id; not gated by visibility.
	private void getAllMedia(){
		RequestParams entity = new RequestParams(Net.URL + "getAllMedia.html");
		entity.addBodyParameter("appId", Configs.appId);
		entity = HttpsUtils.setXtuilsHttps(entity);
		x.http().post(entity, new CallBackAllMedia());
	}

    // Receives one news reply. It keeps its own append flag, templet code, carousel flag and
    // column name, so each reply is handled with the values its request was sent with. Success
    // fills the lists and the cache, an error reads the cache instead, and onFinished resets the
    // pull state.
    private class CallBackNewsList implements Callback.ProgressCallback<String> {
        private boolean isAdd;
        private String templetCode;
        private String isCarousel;
        private String columnName;

        public CallBackNewsList(boolean isAdd, String templetCode, String isCarousel, String columnName){
            this.isAdd = isAdd;
            this.templetCode = templetCode;
            this.isCarousel = isCarousel;
            this.columnName = columnName;
        }

        @Override
        public void onWaiting() {
        }

        /**
         * The dialog appears only for a first load into an empty list while visible.
         */
        @Override
        public void onStarted() {
            if(mListArticleListInfo != null && mListArticleListInfo.size() == 0 && mIsVisibleToUser){
                showProgressDialog();
            }else if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF") && mListArticleListInfoleft.size() == 0 && mIsVisibleToUser){
                showProgressDialog();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        /**
         * Parses the reply. On a first page, banners replace the slides and are cached. Non-empty
         * news goes to dealNewsListData and the cache. Empty news shows a toast when appending,
         * and on a first page clears the lists of the request's template.
         */
        @Override
        public void onSuccess(String s) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(s);

            if (nlidc != null && nlidc.data != null) {
                //如果广告栏有数据
                if (nlidc.data.carousels != null) {
                    //并且为刷新
                    if(!isAdd){
                        // Banners are handled only once the carousel header exists.
                        if(mAdView != null){
                            dealNewsBanner(nlidc.data.carousels,isAdd,columnsInfo.name);
                            String isDataType = "banner";//是否为广告
                            writeDatabase(isDataType, "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode, "",!isAdd);
                        }
                    }
                }
                //处理新闻数据
                if (nlidc.data.news != null) {
                    if (nlidc.data.news.size() > 0) {
                        //处理文章列表数据
                        dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd, templetCode, isCarousel, columnName);

                        String isDataType = "newslist";
                        // Cached under the request's column name, which the error path looks up.
                        writeDatabase(isDataType, "", nlidc.data.news, columnsInfo, columnName, templetCode, "",!isAdd);
                    } else {
                        if (isAdd) {
                            showToast("没有更多数据");
                        }else if(nlidc.data.news.size() == 0){
                            if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_VIDEO_PLF")){
                                mListArticleListInfo.clear();
                                mListVideo.clear();
                                mListDefaultImg.clear();
                                mAdapterVideo.notifyDataSetChanged();
                            }else if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")){
                                mListArticleListInfoleft.clear();
                                mListArticleListInforight.clear();
                                mNewsListAdapterTwoItem.notifyDataSetChanged();
                            }else if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF")){
                                if(!TextUtils.isEmpty(mColumnsVideoThressType) && mColumnsVideoThressType.equals("NEWS_NOMAR")){
                                    mListArticleListInfo.clear();
                                    mNewsListAdapter.notifyDataSetChanged();
                                }else{
                                    mListArticleListInfo.clear();
                                    mListVideo.clear();
                                    mListDefaultImg.clear();
                                    mAdapterVideo.notifyDataSetChanged();
                                }

                            }else if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")){
                                if(!TextUtils.isEmpty(mColumnsMoreThressType) && mColumnsMoreThressType.equals("NEWS_NOMAR")){
                                    mListArticleListInfo.clear();
                                    mNewsListAdapter.notifyDataSetChanged();
                                }else{
                                    mListArticleListInfo.clear();
                                    mListVideo.clear();
                                    mListDefaultImg.clear();
                                    mAdapterVideo.notifyDataSetChanged();
                                }
                            }else if(mListColumnsVideoTemp == null || mListColumnsVideoTemp.size() <= 0){
                                mListArticleListInfo.clear();
                                mNewsListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            // An empty carousel list resets the slides to one empty placeholder; a non-empty one
            // is written to the cache under the request's column name.
            if(nlidc != null && nlidc.data != null && nlidc.data.carousels != null){
                if(nlidc.data.carousels.size() == 0 && mAdView != null){
                    infos.clear();
                    infostitle.clear();
                    infos.add("");
                    infostitle.add("");
                    mListBannerListInfo.clear();
                    mAdView
                            .setImageResources(
                                    infos,
                                    infostitle,
                                    mAdCycleViewListener);
                }else{
                    String isDataType = "banner";//是否为广告
                    writeDatabase(isDataType, "", nlidc.data.carousels, columnsInfo, columnName, templetCode, "",!isAdd);
                }
            }
        }

        /**
         * On failure, reads up to ten cached rows after queryCurrentId for the column and splits
         * banners from news before handing them to dealNewsListData as if from the network. Cursor
         * 0 with rows indexed 1 to 10 moves the cursor to 10, so the next load-more reads from 11.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {
            try {
                if (!isAdd) {
                    queryCurrentId = 0;

                }

                List<NewListItemDataClass.NewListInfo> data = null;

                // Child tab pages were cached under threeindexname and other pages under
                // indexname, so the lookup uses the same field.
                if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF") || !TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")){
                    data = DatabaseHelper
                            .getHelper(getActivity())
                            .getDao(NewListItemDataClass.NewListInfo.class)
                            .queryBuilder().limit(10).where().gt("index", queryCurrentId)
                            .and().eq("threeindexname", columnName).query();
                } else {
                    data = DatabaseHelper
                            .getHelper(getActivity())
                            .getDao(NewListItemDataClass.NewListInfo.class)
                            .queryBuilder().limit(10).where().gt("index", queryCurrentId)
                            .and().eq("indexname", columnName).query();
                }
                mNewListInfoData.clear();
                mNewListInfo.clear();
                if (data.size() > 0) {
                    for (int i = 0; i < data.size(); i++) {
                        // A row counts as a banner only with a non-empty listViewType and the
                        // "banner" data type.
                        if(!TextUtils.isEmpty(data.get(i).getListViewType()) && data.get(i).getIsDataType().equals("banner")){
                            mNewListInfo.add(data.get(i));
                        }else{
                            mNewListInfoData.add(data.get(i));
                        }
                    }
                    // The cursor advances only past news rows.
                    if (mNewListInfoData.size() > 0) {
                        queryCurrentId = mNewListInfoData.get(mNewListInfoData.size()-1).getIndex();
                    }
                }
                dealNewsListData(mNewListInfoData, mNewListInfo, isAdd, templetCode, isCarousel, columnName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        /**
         * Runs after success or error: re-enables pulls, stops the indicators, closes the dialog
         * and clears isRefresh.
         */
        @Override
        public void onFinished() {
            BaseTools.getInstance().openPullLoadAndRefresh(xlvinformationitem);
            stopLoadAndRefresh();
            dismissProgressDialog();
            isRefresh = false;
        }
    }


    //获取广告栏数据的回调
    private class CallBackNewsBannerList implements Callback.ProgressCallback<String> {
        private boolean isAdd;
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

        public CallBackNewsBannerList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo){
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
        }
        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        /**
         * Shows and caches the banners; the cache write replaces old banner rows when the request
         * was not an append.
         */
        @Override
        public void onSuccess(String s) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(s);
            if (nlidc.data != null) {
                dealNewsBanner(nlidc.data.carousels,isAdd,columnsInfo.name);
                String isDataType = "banner";//是否为广告
                writeDatabase(isDataType, "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode,"", !isAdd);
            }
        }

        /**
         * On failure, shows every cached banner row of the column, with no paging cursor.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {
            try {
                if (!isAdd) {
                    // A first-page failure drops the current banner rows before dealNewsBanner
                    // refills them from the cache.
                    mListBannerListInfo.clear();
                }
                mNewListInfo.clear();
                List<NewListItemDataClass.NewListInfo> data = null;
                data = DatabaseHelper
                        .getHelper(getActivity())
                        .getDao(NewListItemDataClass.NewListInfo.class)
                        .queryBuilder().where()
                        .eq("indexname", columnsInfo.name).query();

                if(data.size() > 0){
                    for(int i=0; i<data.size(); i++){
                        if(!TextUtils.isEmpty(data.get(i).getListViewType()) && data.get(i).getIsDataType().equals("banner")){
                            mNewListInfo.add(data.get(i));
                        }
                    }
                }
                dealNewsBanner(mNewListInfo,isAdd,columnsInfo.name);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {
            stopLoadAndRefresh();
            dismissProgressDialog();
            isRefresh = false;
        }

    }


    private class CallRecommendCallBack implements Callback.ProgressCallback<String>{

        /**
         * Adapter to notify when recommendations arrive.
         */
        private BaseAdapter mRefreshAdapter;

        public CallRecommendCallBack(BaseAdapter mRefreshAdapter){
            this.mRefreshAdapter = mRefreshAdapter;
        }
        @Override
        public void onWaiting() {}

        @Override
        public void onStarted() {}

        @Override
        public void onLoading(long l, long l1, boolean b) {}

        /**
         * The list is cleared first, so a reply with no rows leaves it empty without a redraw. New
         * rows are handed to mNewsListAdapter, whichever adapter is notified.
         */
        @Override
        public void onSuccess(String s) {
            mRecommendDataClass.clear();

            RecommendDataClass rdc = new RecommendDataClass();
            rdc.getDataClassFromStr(s);
            if(rdc != null && rdc.data != null && rdc.data.dataList != null){
                if(rdc.data.dataList.size() > 0){
                    mRecommendDataClass.addAll(rdc.data.dataList);
                    mNewsListAdapter.setRecommendDataClass(mRecommendDataClass);
                    mRefreshAdapter.notifyDataSetChanged();
                }
            }

        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    }


    /**
     *
     * 加载全民tv列表
     */
    private class CallBackAllMedia implements Callback.ProgressCallback<String>{

        @Override
        public void onWaiting() {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        /**
         * Code "0" replaces the media entries; any other reply shows its message or a generic
         * toast. The adapter is notified either way.
         */
        @Override
        public void onSuccess(String s) {
            AllMediaDataClass amdc = new AllMediaDataClass();
            amdc.getDataClassFromStr(s);
            if (amdc != null && !TextUtils.isEmpty(amdc.code) && amdc.code.equals("0")) {
                mArrayListAllMedia.clear();
                mArrayListAllMedia.addAll(amdc.data.dataList);
            } else {  //请求错误
                if (amdc != null && !TextUtils.isEmpty(amdc.msg)) {
                    showToast(amdc.msg);
                } else {
                    showToast("没有更多数据");
                }
            }
            mCommonAdapterAllMedia.notifyDataSetChanged();
        }

        @Override
        public void onError(Throwable throwable, boolean b) {

        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {

        }
    }


    // Receives one post reply; holds the append flag, column, post type and the TextView to
    // re-enable.
    private class CallBackShootInfoList implements Callback.ProgressCallback<String> {
        private boolean isAdd;//false-刷新,true-加载
        private GetColumnRequestDataClass.ColumnsInfo columnsInfo;//栏目
        private String type;
        private TextView mClickShoot;

        public CallBackShootInfoList(boolean isAdd, GetColumnRequestDataClass.ColumnsInfo columnsInfo,
                                     String type, TextView mClickShoot){
            this.isAdd = isAdd;
            this.columnsInfo = columnsInfo;
            this.type = type;
            this.mClickShoot = mClickShoot;
        }

        @Override
        public void onWaiting() {
        }

        /**
         * Disables the type button for the duration of the request and removes the empty header;
         * the dialog shows only for an empty list while visible.
         */
        @Override
        public void onStarted() {
            if (mClickShoot != null) {
                mClickShoot.setClickable(false);
            }
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if (mListReadilyShootData != null && mListReadilyShootData.size() == 0 && mIsVisibleToUser) {
                showProgressDialog();
            }
        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        /**
         * Re-enables the button and shows the empty header only for type "2" with no posts, then
         * resets the pull state.
         */
        @Override
        public void onFinished() {
            if (mClickShoot != null) {
                mClickShoot.setClickable(true);
            }

            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if(mListReadilyShootData != null && mListReadilyShootData.size() > 0){
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
            }else{
                if (!TextUtils.isEmpty(type) && type.equals("2")) {
                    xlvinformationitem.addHeaderView(viewNoMyShootView);
                }else{
                    xlvinformationitem.removeHeaderView(viewNoMyShootView);
                }
            }
            BaseTools.getInstance().openPullLoadAndRefresh(xlvinformationitem);
            stopLoadAndRefresh();
            dismissProgressDialog();
        }

        /**
         * Non-empty posts are shown and cached with the column's templet code as containedPage, so
         * FORUM_PLF rows store the request type. An empty append shows a toast; an empty first
         * page changes nothing here, and onFinished then shows the header.
         */
        @Override
        public void onSuccess(String s) {
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(s);
            if(nlidc != null && nlidc.data != null){
                if (nlidc.data.dataList != null && nlidc.data.dataList.size() > 0) {
                    //处理获取的数据
                    dealShootInfoData(nlidc.data.dataList, isAdd, columnsInfo.name, type, nlidc.msg);
                    //添加到数据库
                    writeDatabase("", columnsInfo.templetCode, nlidc.data.dataList, columnsInfo, columnsInfo.name,
                            columnsInfo.templetCode, type,!isAdd);
                }else {
                    if(isAdd){
                        showToast("没有更多数据");
                    }
                }
            }

        }

        /**
         * On failure, a first page clears the posts and the cursor; then up to ten cached posts of
         * this column and type after the cursor are shown, and the cursor moves to the last of
         * them.
         */
        @Override
        public void onError(Throwable throwable, boolean b) {
            try {
                if (!isAdd) {
                    mListReadilyShootData.clear();
                    queryCurrentId = 0;
                }
                List<NewListItemDataClass.NewListInfo> data = DatabaseHelper
                        .getHelper(mContext)
                        .getDao(NewListItemDataClass.NewListInfo.class)
                        .queryBuilder().limit(10)
                        .where().gt("index", queryCurrentId).and()
                        .eq("indexname", columnsInfo.name).and().eq("type", type)
                        .query();

                ArrayList<NewListItemDataClass.NewListInfo> dataList = new ArrayList<NewListItemDataClass.NewListInfo>();
                //如果有数据则从数据库读取的数据展示
                if (data != null && data.size() > 0) {
                    dataList.addAll(data);
                    if (dataList != null && dataList.size() > 0) {
                        queryCurrentId = dataList.get(dataList.size() - 1).getIndex();
                    }
                    dealShootInfoData(dataList, isAdd, columnsInfo.name, type, Configs.NOTE_MSG);
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }
    }
}
