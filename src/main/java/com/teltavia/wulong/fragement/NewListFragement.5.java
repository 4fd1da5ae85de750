package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.smtt.sdk.WebView;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.activity.firstpage.F1_firstf;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.adapter.NewsListAdapterTwoItem;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.bean.response.VideoBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.MediaHelp;
import com.teltavia.wulong.view.MyViewPagerScrollble;
import com.teltavia.wulong.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.xutils.http.RequestParams;
import org.xutils.x;

@SuppressLint({"ValidFragment", "WrongViewCast"})
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable{

	private BaseAdapter mBaseAdapter;
	private XListView xlvinformationitem;
	private NewsListAdapter mNewsListAdapter;
	private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
	public VideoAdapter mAdapterVideo;

	private String mColumnsVideoThressType;
	private List<String> mListDefaultImg;
	private ArrayList<ImageView> mListThreeImageView;
	private ArrayList<VideoBean> mListVideo;

	private LinearLayout ll_item_view;
	private LinearLayout ll_activity_item;
	private HorizontalScrollView hs_activity_item;

	private View viewheaddivision;
	private String sessionId = "";
	private String token = "";
	private View viewHead = null;

	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
	private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
	private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;

	private WebView nomal_link_web;
	private GetColumnRequestDataClass.ColumnsInfo columnsInfo;
	private MyViewPagerScrollble myViewPagerScrollble;

	private View viewVideoHead = null;

	private View viewItemVideoLayout = null;
	private LinearLayout ll_item_viewVideo;
	private LinearLayout ll_activity_itemVideo;
	private View viewheaddivisionVideo;
	private HorizontalScrollView hs_activity_itemVideo;
	private List<View> mListViewVideoLine;
	private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<GetColumnRequestDataClass.ColumnsInfo>();

	private int videoThreeIndex = 0;

	
	// Builds the sub-tab strip for the columns whose parentCode matches, adds it as a list header
	// and opens the first tab. viewHead must already be inflated. Otherwise the lookups below
	// throw, the catch swallows it and no tabs are built. An empty query result gives no tabs and
	// no initial fetch.
	private void addThreeView(String parentCode) {
		mListThreeImageView = new ArrayList<ImageView>();
		try {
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
			
			viewHead.findViewById(R.id.trave_wind_direction).setVisibility(View.GONE);
			viewHead.findViewById(R.id.trave_wind_direction_linear1).setVisibility(View.GONE);
			viewHead.findViewById(R.id.trave_wind_direction_linear2).setVisibility(View.GONE);
			viewHead.findViewById(R.id.trave_wind_direction_linear3).setVisibility(View.GONE);
			
			
			// Stops the outer pager from paging while a finger drags the tab strip, so horizontal
			// swipes scroll the tabs instead of switching pages. Returning false lets the scroll
			// view still handle the event.
			hs_activity_itemVideo.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						myViewPagerScrollble.setScanScroll(false);
					}else if(MotionEvent.ACTION_MOVE == event.getAction()){
						myViewPagerScrollble.setScanScroll(false);
					}else if(MotionEvent.ACTION_UP == event.getAction()){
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
						// The int is appended as text because the left operand is a String. An
						// imageUrl of "tab" gives "tab3.png" here and "tab30.png" below.
						getImageFromNet(imageView, mListColumnsVideoThress.get(i).imageUrl + 3 + ".png");
						if(avtivity_itemVideo!=null&&lineView!=null){
							avtivity_itemVideo.setSelected(true);
							lineView.setVisibility(View.VISIBLE);
						}
					} else {
						getImageFromNet(imageView, mListColumnsVideoThress.get(i).imageUrl + 30 + ".png");
					}
					avtivity_itemVideo.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String templetType = "";
							if (nomal_link_web != null && nomal_link_web.isShown()) {
								nomal_link_web.setVisibility(View.GONE);
							}
							pauseVideo();
							// Children were added in the same order as mListColumnsVideoThress.
							// This size check keeps get(j) in range for every child index.
							if (ll_activity_itemVideo != null && ll_activity_itemVideo.getChildCount() > 0 && mListColumnsVideoThress != null && mListColumnsVideoThress.size() >= ll_activity_itemVideo.getChildCount()){
								for(int j=0;j<ll_activity_itemVideo.getChildCount();j++){
									// The tapped tab is found by matching its view among the
									// children. Its index j selects the column.
									if(ll_activity_itemVideo.getChildAt(j).equals(v)){
										if(mListThreeImageView != null && mListThreeImageView.size() > j){
											getImageFromNet(mListThreeImageView.get(j), mListColumnsVideoThress.get(j).imageUrl + 3 + ".png");
										}
										mListViewVideoLine.get(j).setVisibility(View.VISIBLE);
										ll_activity_itemVideo.getChildAt(j).setSelected(true);
										if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NEWS_NOMAR")){
											mBaseAdapter = getNewsListAdapter();
											xlvinformationitem.setAdapter(mNewsListAdapter);
											mListArticleListInfo.clear();
											mNewsListAdapter.notifyDataSetChanged();
											mColumnsVideoThressType = "NEWS_NOMAR";
											templetType = "NEWS_NOMAR";
										}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NEWS_VIDEO_PLF")){
											// The video adapter is created once and reused on
											// later taps. The other adapters are fetched again on
											// each tap.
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
											mListArticleListInfo.clear();
											mNewsListAdapter = new NewsListAdapter(getActivity(),mListArticleListInfo,columnsInfo.name,
													columnsInfo.id,"NEWS_NORMAL_NOTOP_PLF",mRecommendDataClass);
											mBaseAdapter = mNewsListAdapter;
											xlvinformationitem.setAdapter(mNewsListAdapter);
											// The list type is recorded as "NEWS_NOMAR", but
											// templetType keeps "NEWS_NORMAL_NOTOP_PLF" for the
											// request below.
											mColumnsVideoThressType = "NEWS_NOMAR";
											templetType = "NEWS_NORMAL_NOTOP_PLF";
										}else if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && mListColumnsVideoThress.get(j).templetCode.equals("NOMAL_LINK")){
											// A link tab shows a web view instead of a list. Pager
											// swiping and pull refresh/load are turned off so the
											// page receives the gestures.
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
										// tab with an empty templetCode is not fetched here.
										if(!TextUtils.isEmpty(mListColumnsVideoThress.get(j).templetCode) && !mListColumnsVideoThress.get(j).templetCode.equals("NOMAL_LINK")){
											mListArticleListInfo.clear();
											mNewsListAdapter.notifyDataSetChanged();
											getNewsList(Configs.appId, sessionId, token,"true", mListColumnsVideoThress.get(j).id,"","",0, false,true,"","","",mListColumnsVideoThress.get(j).name,templetType);
										}
										// Remembers which sub-tab is selected.
										videoThreeIndex = j;
									}else{
										if(mListThreeImageView != null && mListThreeImageView.size() > j){
											getImageFromNet(mListThreeImageView.get(j), mListColumnsVideoThress.get(j).imageUrl + 30 + ".png");
										}
										// INVISIBLE rather than GONE keeps each tab's height the
										// same whether or not its underline shows.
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
			// HorizontalScrollView accepts only one direct child, so old content is removed before
			// the row is added.
			hs_activity_itemVideo.removeAllViews();
			hs_activity_itemVideo.addView(ll_activity_itemVideo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		xlvinformationitem.setOnKeyListener(backlistener);
		// The header is added before any adapter is set below.
		xlvinformationitem.addHeaderView(viewVideoHead);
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
			// Unlike a tap, opening the first tab always fetches its list, whatever its
			// templetCode.
			getNewsList(Configs.appId, sessionId, token,"true", mListColumnsVideoThress.get(0).id,"","", 0,false,  true,"","","",mListColumnsVideoThress.get(0).name,mColumnsVideoThressType);
		}

		xlvinformationitem.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
				// stop the playing video once its row has scrolled out of view
				if(mAdapterVideo != null){
					// The adapter index is compared with the visible range shifted by two rows.
					// With first visible position 5, an index below 3 counts as scrolled away.
					if ((mAdapterVideo.getindexPostion() < (xlvinformationitem.getFirstVisiblePosition()-2) || mAdapterVideo.getindexPostion() > (xlvinformationitem.getLastVisiblePosition()-2))&&mAdapterVideo.getisPlaying()) {
						// -1 marks that no row is playing. The player is released once the row is
						// off screen.
						mAdapterVideo.setindexPostion(-1);
						mAdapterVideo.setisPlaying(false);
						mAdapterVideo.notifyDataSetChanged();
						MediaHelp.release();
						
					}
				}
			}
		});
	
	}
	
	
	// Holds the views of one media row so they are looked up only once.
	public static class ViewHolderAllMedia {
		TextView tvAllMedioText;
		ImageView ivAllMedioIcon;
	}
	

	
	// Posts appId to getAllMedia.html. The response goes to CallBackAllMedia.
	private void getAllMedia(){
		RequestParams entity = new RequestParams(Net.URL + "getAllMedia.html");
		entity.addBodyParameter("appId", Configs.appId);
		entity = HttpsUtils.setXtuilsHttps(entity);
		x.http().post(entity, new CallBackAllMedia());
	}
}
