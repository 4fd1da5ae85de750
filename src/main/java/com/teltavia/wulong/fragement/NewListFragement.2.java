package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.adapter.CommonAdapter;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.adapter.NewsListAdapterTwoItem;
import com.teltavia.wulong.adapter.ReadilyShootAdapter;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.bean.response.VideoBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dataclass.AllMediaDataClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.MediaHelp;
import com.teltavia.wulong.view.ImageCycleView;
import com.teltavia.wulong.view.MyViewPagerScrollble;
import com.teltavia.wulong.view.XListView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment", "WrongViewCast" })
public class NewListFragement extends BaseFragement implements View.OnClickListener,Serializable  {

	private HorizontalScrollView hs_activity_item;
	private ImageView ivwrite_shoot;
	private LinearLayout llIndexPlx;
	private LinearLayout ll_activity_item;
	private LinearLayout ll_item_view;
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
	private ArrayList<VideoBean> mListVideo;
	private List<View> mListViewLine;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	private ReadilyShootAdapter mReadilyShootAdapter;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
	private ImageView mTraveWindDirectionImageView;
	private LinearLayout mTraveWindDirectionLinear;
	private LinearLayout mTraveWindDirectionLinear1;
	private LinearLayout mTraveWindDirectionLinear2;
	private LinearLayout mTraveWindDirectionLinear3;
	private TextView mTraveWindDirectionYincang;
	private View view;
	private View viewNoMyShootView;
	private View viewheaddivision;
	private XListView xlvinformationitem;
	private String sessionId = "";
	private String token = "";
	private boolean isFirstIn = true;
	private ArrayList<String> infos = new ArrayList<>();
	private ArrayList<String> infostitle = new ArrayList<>();
	private View viewHead = null;
	private View viewItemLayout = null;
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();
	// These indexes select the current sub-column for the refresh and load-more handlers, and must
	// stay within their column lists.
	private int videoThreeIndex = 0;
	private int videoMoreThreeIndex = 0;
	private int selectorActivity = 0;
	// This value is sent as the type argument of every shoot list request.
	private String shootType = "1";
	private boolean isRefresh = false;
	List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;
	private Context context;
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	private MyViewPagerScrollble myViewPagerScrollble;
	// The banner height is derived from this value. At 0 the banner has zero height.
	private int screenWidth;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The whole layout, adapters and listeners are built only once, while view is null. Later
		// calls skip everything down to the footer hide and the detach below, so list state
		// survives recreation of the fragment's view.
		if (view == null) {
			try {
				view = LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			xlvinformationitem = (XListView) view.findViewById(R.id.xlvinformationitem);
			xlvinformationitem.setPullRefreshEnable(true);
			xlvinformationitem.setPullLoadEnable(true);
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
			initControl(context);
			try {
				mNewsListAdapter = getNewsListAdapter();
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The empty-state view for the forum list is inflated once, and its send button routes
			// clicks to this fragment.
			if(viewNoMyShootView == null){
				viewNoMyShootView = LayoutInflater.from(getActivity()).inflate(R.layout.item_no_my_readily_shoot, null);
				llclick_send_my_shoot = (LinearLayout) viewNoMyShootView.findViewById(R.id.llclick_send_my_shoot);
				llclick_send_my_shoot.setOnClickListener(this);
			}
			
			// The write button appears only when the column's templet code is FORUM_PLF.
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

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

						if (mAdapterVideo != null) {
							// The playing row is compared against the visible range shifted back
							// by one. For example, if first visible is 5 and last visible is 9,
							// playback is kept only for indexes 4 through 8. Anything outside that
							// range stops the video.
							if (mAdapterVideo.getindexPostion() < xlvinformationitem.getFirstVisiblePosition() - 1
									|| mAdapterVideo.getindexPostion() > xlvinformationitem.getLastVisiblePosition() - 1) {
								// 如果状态为正在播放
								if (mAdapterVideo.getisPlaying()) {
									// Clearing the index to -1 and redrawing removes the player
									// from the row that scrolled away. The player itself is then
									// released through MediaHelp.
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

					// The cycle view is given one empty image URL and title before any banner data
					// exists, so it starts with exactly one entry.
					infos.add("");
					infostitle.add("");
					mAdView = (ImageCycleView) viewHead.findViewById(R.id.ad_view);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mAdView.getLayoutParams();
					// The banner is half the screen width, for example 1080 gives 540. Integer
					// division drops odd remainders, so 1081 also gives 540, and the * 1 changes
					// nothing.
					lp.height = screenWidth / 2 * 1;
					mAdView.setLayoutParams(lp);
					mAdView.setImageResources(infos, infostitle, mAdCycleViewListener);
					// The header is added before setAdapter. Older ListView versions throw when
					// addHeaderView is called after an adapter is set, so this order must be kept
					// in every branch.
					xlvinformationitem.addHeaderView(viewHead);
					mBaseAdapter = getNewsListAdapter();
					xlvinformationitem.setAdapter(mNewsListAdapter);
					
					// isFirstIn starts true and is not changed here, so the first page is always
					// requested when this layout is built.
					if (isFirstIn) {
						// Refresh-style requests pass 0, false and empty strings where load-more
						// passes true and the last item's id, sortNo and onlineTime. This is how a
						// first page is told apart from a following page.
						getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "",
								"", "", columnsInfo.name, columnsInfo.templetCode);
					}
				
				
				
			} else if(getType().equals("NEWS_CHILD_PLF")){
				//视频新闻两套模板
				
				String sqlstring = columnsInfo.parentCode + "." + columnsInfo.id;
               
				
				mAdapterVideo=getAdapterVideo();
				try {
					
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
					// scrolling is turned off, and it is turned back on at ACTION_UP. Returning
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
							}else if (MotionEvent.ACTION_UP==event.getAction()) {
								myViewPagerScrollble.setScanScroll(true);
							}
							
							return false;
						}
					});
					if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0) {
						for (int i = 0; i < mListColumnsAllThress.size(); i++) {
							final View avtivity_item = LayoutInflater.from(getActivity())
									.inflate(R.layout.item_activity, null);
							// This local view shadows the fragment's root view field. It is the
							// underline of a single tab.
							final View view= avtivity_item.findViewById(R.id.viewindexline);
							// mListViewLine and ll_activity_item are filled in the same loop, so
							// underline i always belongs to tab child i. The click handler relies
							// on that shared index.
							mListViewLine.add(view);
							ImageView ivactivity = (ImageView) avtivity_item.findViewById(R.id.ivactivity);
							TextView tvactivity = (TextView) avtivity_item.findViewById(R.id.tvactivity);
							tvactivity.setText(mListColumnsAllThress.get(i).name);

							// The suffix "2.png" is appended to the stored imageUrl to form the
							// tab icon address.
							ImageLoader.getInstance().displayImage(mListColumnsAllThress.get(i).imageUrl + "2.png", ivactivity);

							// Only the first tab starts selected with its underline shown. This
							// matches the initial load below, which uses element 0.
							if(i==0){
								avtivity_item.setSelected(true);
								view.setVisibility(View.VISIBLE);
							}
							avtivity_item.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {

									// The handler runs only when the strip has children and the
									// column list is at least as long. This keeps
									// mListColumnsAllThress.get(i) and mListViewLine.get(i) within
									// range for every child index.
									if (ll_activity_item != null && ll_activity_item.getChildCount() > 0 && mListColumnsAllThress != null
											&& mListColumnsAllThress.size() >= ll_activity_item.getChildCount()) {

										String templetCode="";
										for (int i = 0; i < ll_activity_item.getChildCount(); i++) {
											// The tapped tab is found by comparing each child with
											// the captured item view. View.equals is identity, so
											// exactly one child matches.
											if(ll_activity_item.getChildAt(i).equals(avtivity_item)){
												mListViewLine.get(i).setVisibility(View.VISIBLE);
												ll_activity_item.getChildAt(i).setSelected(true);
												// selectorActivity and videoMoreThreeIndex both
												// record the tapped tab. The refresh and load-more
												// handlers read them to decide which sub-column to
												// request.
												selectorActivity = i;
												// A templet code that matches none of the three
												// cases leaves the current adapter in place and
												// sends an empty templet code with the request.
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
					// HorizontalScrollView accepts only one direct child and throws if a second is
					// added. Clearing it first lets the single tab strip be attached.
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
			
				
				// With no sub-columns in the database, no adapter is set on the list and no
				// request is made.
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
					// The list is already known to be non-empty at this point.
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
				// Both pull gestures are turned off here, but the check after the branches
				// re-enables refresh for JJ_DUOMEITI.
				xlvinformationitem.setPullLoadEnable(false);
				xlvinformationitem.setPullRefreshEnable(false);
				
				// The media list and the banner are requested together on creation. Refresh
				// repeats both calls.
				getAllMedia();
				getNewsBannerList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, true, "", "", "",
						columnsInfo);

			} else if(getType().equals("WULONG_INDEX_PLF")){
				//首页模板
				
					try {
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
				// Without a column, the query looks for an empty parentCode. Any matching
				// sub-columns switch the fragment to the tabbed layout. Otherwise it falls back to
				// the plain news adapter.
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

			
			// This runs after every branch, so it decides the final pull settings. For
			// JJ_DUOMEITI, refresh is turned back on although that branch disabled it; load-more
			// stays off.
			if (columnsInfo != null && columnsInfo.templetCode.equals("JJ_DUOMEITI")) {
				xlvinformationitem.setPullLoadEnable(false);
				xlvinformationitem.setPullRefreshEnable(true);
			}else {
				xlvinformationitem.setPullLoadEnable(true);
				xlvinformationitem.setPullRefreshEnable(true);
			}
			xlvinformationitem.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {

					// With no network, a toast is shown, the pull indicators are stopped, and no
					// request is sent. onLoadMore below does the same.
					if (!BaseActivity.isNetworkAvailable(mContext)) {
						Toast.makeText(mContext, "当前网络不佳", Toast.LENGTH_LONG).show();
						stopLoadAndRefresh();
						return;
					}
					BaseTools.getInstance().stopPullLoadAndRefresh(xlvinformationitem);
					// isRefresh is true for pull-to-refresh and false for load-more. It is set
					// before the request is issued.
					isRefresh = true;
					
					// Refresh takes this branch for NEWS_CHILD_NOTOP_PLF when videoThreeIndex is
					// inside mListColumnsVideoThress, or whenever the fallback sub-column list is
					// non-empty. The adapter is chosen again from the current sub-column's templet
					// code.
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
							// Playback is paused and the media player released before the video
							// list is reloaded, so no player stays tied to rows that are being
							// replaced.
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

							// A new adapter is built over the same mListArticleListInfo list,
							// labelled with the parent column's name and id.
							mNewsListAdapter=new NewsListAdapter(getActivity(), mListArticleListInfo, columnsInfo.name,
									columnsInfo.id, "NEWS_NORMAL_NOTOP_PLF", mRecommendDataClass);
							mBaseAdapter = mNewsListAdapter;
							xlvinformationitem.setAdapter(mNewsListAdapter);
							
							mColumnsVideoThressType = "NEWS_NORMAL_NOTOP_PLF";
						}else{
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
							&&mListColumnsAllThress.size()>videoMoreThreeIndex&&!TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode)){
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
						
						 // Refresh for NEWS_CHILD_PLF without a usable templet code reloads the
						 // tab recorded in selectorActivity.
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
					if(getType().equals("NEWS_CHILD_NOTOP_PLF")||(mListColumnsVideoTemp != null && mListColumnsVideoTemp.size() > 0)){
						// Load-more needs at least one loaded article, because the paging fields
						// come from the last item. With none, only the indicators are stopped.
						if((mListColumnsVideoThress != null && mListColumnsVideoThress.size()>videoThreeIndex) && (mListArticleListInfo != null&&mListArticleListInfo.size()>0)){
						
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
								// In two-line mode, the paging item is read from
								// mListArticleListInfo at the right column's last index. For
								// example, with left 6 and right 5 this is item 4. Both size
								// branches issue the same request.
								if(mListArticleListInfoleft!=null&&mListArticleListInforight!=null){
									if(mListArticleListInfoleft.size()>0&&mListArticleListInforight.size()>0){
										if(mListArticleListInfoleft.size()<=mListArticleListInforight.size()){
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
													0, true, false, mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
													mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}else{
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
													0, true, false, mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
													mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}
									}else if(mListArticleListInfoleft.size()>0){
										getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
												0, true, false, mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
												mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
												mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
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
						// For NEWS_CHILD_PLF, this branch is taken only when the column at
						// videoThreeIndex is NEWS_NOMAR. The type sent is then NEWS_NOMAR or
						// NEWS_VIDEO_PLF, depending on the column at videoMoreThreeIndex.
						if (mListColumnsAllThress != null && mListColumnsAllThress.size() > 0
								&& !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode)
								&& mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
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
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
													0, true, false, mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
													mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}else{
											getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
													0, true, false, mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
													mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
													mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
										}
									}else if(mListArticleListInfoleft.size()>0){
										getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "",
												0, true, false, mListArticleListInfo.get(mListArticleListInforight.size() - 1).id,
												mListArticleListInfo.get(mListArticleListInforight.size() - 1).sortNo,
												mListArticleListInfo.get(mListArticleListInforight.size() - 1).onlineTime,
												mListColumnsVideoThress.get(videoThreeIndex).name, "NEWS_TWO_LINE_PLF");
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
						// The single list is preferred. With two columns, the longer left column
						// supplies the paging item, otherwise the right one does. For example,
						// left 6 and right 5 uses left item 5, while left 5 and right 5 uses right
						// item 4.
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
		// The footer is hidden on every call, including calls that reuse the cached view.
		xlvinformationitem.mFooterView.hide();
		// The root view is cached across onCreateView calls and may still be attached to the
		// container from an earlier call. Android throws IllegalStateException when a view that
		// already has a parent is returned and added again, so it is detached first.
		ViewGroup p = (ViewGroup) view.getParent();
		if (p != null) {
			p.removeView(view);
		}
		return view;
	}

	// This class is handed to CommonAdapter as a class, not an instance. Being static, it can be
	// created without a fragment instance.
	public static class ViewHolderAllMedia {
		TextView tvAllMedioText;
		ImageView ivAllMedioIcon;
	}

}
