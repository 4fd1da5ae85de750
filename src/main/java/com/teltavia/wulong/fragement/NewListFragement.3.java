package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.teltavia.wulong.activity.BaseFragement;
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
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.DataTools;
import com.teltavia.wulong.util.MediaHelp;
import com.teltavia.wulong.view.ImageCycleView;
import com.teltavia.wulong.view.XListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 咨询列表
 */
@SuppressLint({"ValidFragment", "WrongViewCast"})
public class NewListFragement extends BaseFragement implements View.OnClickListener, Serializable {
    private ImageCycleView mAdView;
    private UserClass user;

    private XListView xlvinformationitem;//新闻列表

    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;

    private NewsListAdapter mNewsListAdapter;//咨询列表Adapter


    private String sessionId = "";
    private String token = "";

    // Set to false the first time the page becomes visible.
    private boolean isFirstIn = true;//是否第一次进入




    private ReadilyShootAdapter mReadilyShootAdapter;

    // Shared article list. The news adapters and the video adapter all read from it, depending on
    // the templet code.
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;//新闻列表集合

    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;//新闻列表集合(左边)
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;//新闻列表集合（右边）

    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;//banner集合

    private ArrayList<String> infos = new ArrayList<>();
    private ArrayList<String> infostitle = new ArrayList<>();
    private ArrayList<String> infosAdver = new ArrayList<>();




    private Context context;

    private String mColumnsMoreThressType;//保存多栏目中当前子栏目的templetCode
    private String mColumnsVideoThressType;//保存多视频中当前子栏目的templetCode


    public VideoAdapter mAdapterVideo;//视频适配器

    // Kept in step with mListVideo, one image per video.
    private List<String> mListDefaultImg;//默认图片

    private ArrayList<VideoBean> mListVideo;//视频集合

    // Sub-columns of a multi-column parent. videoMoreThreeIndex selects the current one.
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsAllThress = new ArrayList<>();
    // Sub-columns of a multi-video parent. videoThreeIndex selects the current one.
    private List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoThress = new ArrayList<>();


    private int videoThreeIndex = 0;
    private int videoMoreThreeIndex = 0;

    private String typeForumPlf;




    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;


    private BaseTools.GetSessionRequestNetInterFace mInterface;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;

    private View viewNoMyShootView;

    // The adapter currently attached to xlvinformationitem.
    private BaseAdapter mBaseAdapter;

    private String shootType = "1";//帖子列表更新需要
    // Gates getNewsList: requests are only sent while this is true.
    private boolean mIsVisibleToUser = false;//是否已可见

    private boolean isHaveMingJiaItem = false;

    // Exceptions from the list view are printed instead of thrown, so callers can always call this
    // to end the loading state.
    private void stopLoadAndRefresh() {
        try {
            xlvinformationitem.stopLoadMore();
            xlvinformationitem.stopRefresh();
            xlvinformationitem.mFooterView.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void getSessionIdAndToken() {
        try {
            UserDao tUserDao = new UserDao(context);
            // Credentials are always read from the user record with id 1. When it is absent, the
            // previous sessionId and token are kept.
            user = tUserDao.queryForId(1);

            if (user == null) {
                return;
            }

            // A null session or token becomes "", so request parameters are never null.
            sessionId = user.getSessionId() == null ? "" : user.getSessionId();
            token = user.getToken() == null ? "" : user.getToken();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initControl(Context context) {

        // Callback that re-reads the stored credentials and repeats the shoot-list request with
        // the current shootType.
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




    // Clears the current posts and reloads them for the given type. Storing shootType makes later
    // reloads, including visibility changes and the session callback, use the same type.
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Any pending progress dialog is closed whenever visibility changes.
        dismissProgressDialog();
        mIsVisibleToUser = isVisibleToUser;


        if (isVisibleToUser) {
            isFirstIn = false;
            if (getType().equals("NEWS_CHILD_NOTOP_PLF")) {//多视频----------------------------------------------------------------
                if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {
                    if (!TextUtils.isEmpty(mListColumnsVideoThress.get(videoThreeIndex).templetCode)) {
                        if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                            mBaseAdapter = getNewsListAdapter();
                            xlvinformationitem.setAdapter(mNewsListAdapter);//获取咨询listAdapter
                            mColumnsVideoThressType = "NEWS_NOMAR";
                        } else if (mListColumnsVideoThress.get(videoThreeIndex).templetCode.equals("NEWS_VIDEO_PLF")) {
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

                    if (mListColumnsVideoThress != null && mListColumnsVideoThress.size() > videoThreeIndex) {//多视频---------------------------------------------------------------
                        // The sub-column's own templet code is passed, so dealNewsListData
                        // branches on the sub-column type rather than on NEWS_CHILD_NOTOP_PLF. If
                        // no case above matched, the type from the previous selection is reused.
                        getNewsList(Configs.appId, sessionId, token, "true", mListColumnsVideoThress.get(videoThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsVideoThress.get(videoThreeIndex).name, mColumnsVideoThressType);
                    }
                }
            } else if (getType().equals("FORUM_PLF")) {//thl_bbs------------------------------------------------------------------------------------
                // Forum columns reuse the last shootType, which defaults to "1" and is updated by
                // refreshShootList.
                getShootInfoList(false, Configs.appId, token, "", shootType, "", columnsInfo, null);//获取速拍列表（帖子）
            } else if (getType().equals("NEWS_CHILD_PLF") && mListColumnsAllThress != null && mListColumnsAllThress.size() > 0 && !TextUtils.isEmpty(mListColumnsAllThress.get(videoThreeIndex).templetCode) && mListColumnsAllThress.get(videoThreeIndex).templetCode.equals("NEWS_NOMAR")) {//多栏目---------------------------------------------------------------------------

                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex && !TextUtils.isEmpty(mListColumnsAllThress.get(videoMoreThreeIndex).templetCode) && mListColumnsAllThress.get(videoMoreThreeIndex).templetCode.equals("NEWS_NOMAR")) {
                    mBaseAdapter = getNewsListAdapter();
                    xlvinformationitem.setAdapter(mNewsListAdapter);//获取咨询listAdapter
                    mColumnsMoreThressType = "NEWS_NOMAR";
                } else {
                    // Playback is stopped and released before the video adapter is attached, so a
                    // running video does not continue behind the new list.
                    pauseVideo();
                    MediaHelp.release();
                    mBaseAdapter = mAdapterVideo;
                    xlvinformationitem.setAdapter(mAdapterVideo);//获取咨询VideoAdapter
                    mColumnsMoreThressType = "NEWS_VIDEO_PLF";
                }

                if (mListColumnsAllThress != null && mListColumnsAllThress.size() > videoMoreThreeIndex) {
                    // The parent's templetCode is passed here, so dealNewsListData takes the
                    // multi-column branch and picks the list or video adapter from
                    // mColumnsMoreThressType.
                    getNewsList(Configs.appId, sessionId, token, "true", mListColumnsAllThress.get(videoMoreThreeIndex).id, "", "", 0, false, false, "", "", "", mListColumnsAllThress.get(videoMoreThreeIndex).name, columnsInfo.templetCode);
                } else {
                    stopLoadAndRefresh();
                }
            } else {//非thl_bbs和非多栏目---------------------------------------------------------------------------------------------------------------------------
                // All remaining types load the column itself. This requires columnsInfo to be set.
                getNewsList(Configs.appId, sessionId, token, "true", columnsInfo.id, "", "", 0, false, false, "", "", "", columnsInfo.name, columnsInfo.templetCode);
            }
        }

        // For video and multi-video columns, playback state is reset on every visibility change,
        // whether shown or hidden: no playing index, not playing, media released.
        if (mAdapterVideo != null && mListArticleListInfo != null && columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode) && (columnsInfo.templetCode.equals("NEWS_VIDEO_PLF") || columnsInfo.templetCode.equals("NEWS_CHILD_NOTOP_PLF"))) {
            mAdapterVideo.setindexPostion(-1);
            mAdapterVideo.setisPlaying(false);
            mAdapterVideo.notifyDataSetChanged();
            MediaHelp.release();
        }
        // super receives the stored flag only after loading and playback reset are done.
        super.setUserVisibleHint(mIsVisibleToUser);
    }

    // Maps the column's templetCode to a known type. A null column, an empty code or an unknown
    // code all become "NEWS_NOMAR".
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

    private void getNewsList(String appId, String sessionId, String token, String isCarousel, String columnId, String businessValue,
                             String unionValue, int pageSize, boolean isRefresh, boolean isCache, String lastId, String lastSortNo, String lastOnlineTime, String columnName, final String templetCode) {

        // Hidden fragments send no request. Callers rely on setUserVisibleHint to load the list
        // once the page is shown.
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
            x.http().post(params, new CallBackNewsList(isRefresh, templetCode, isCarousel, columnName));
        }

    }

    private void dealNewsListData(List<NewListItemDataClass.NewListInfo> resultData, List<NewListItemDataClass.NewListInfo> bannerResultData, boolean isRefresh, String templetCode, String isCarousel, String columnName) {


        // The filter uses the fragment's own column, not the templetCode argument, which may be a
        // sub-column's code.
        List<NewListItemDataClass.NewListInfo> filterOnSupportNews = DataTools.filterOnSupportNews(resultData, columnsInfo.name, columnsInfo.templetCode);

        // When isRefresh is false the response replaces the lists, otherwise it is appended.
        // Two-column mode clears only its own two lists. The other modes clear the video,
        // default-image and article lists together.
        if (!isRefresh) {

            if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {
                mListArticleListInfoleft.clear();
                mListArticleListInforight.clear();
            } else {
                mListVideo.clear();
                mListDefaultImg.clear();
                mListArticleListInfo.clear();
            }
        }

        // Banners are rebuilt only for these four templet codes and only when isCarousel is
        // "true". The next branch shows a single blank slide when such a request returns no
        // banners. Other codes leave the banner untouched.
        if (!TextUtils.isEmpty(templetCode) && (templetCode.equals("JJ_DUOMEITI") || templetCode.equals("NEWS_NORMAL_TOP_PLF") || templetCode.equals("NEWS_CHILD_PLF") || templetCode.equals("INDEX_PLF")) && !TextUtils.isEmpty(isCarousel) && isCarousel.equals("true") && ((bannerResultData != null && bannerResultData.size() > 0))) {//幻灯
            infos.clear();
            infostitle.clear();
            infosAdver.clear();
            mListBannerListInfo.clear();
            mListBannerListInfo.addAll(bannerResultData);
            for (int i = 0; i < bannerResultData.size(); i++) {
                try {
                    // Only the first of a comma-separated image list is shown, for example
                    // "a.jpg,b.jpg" gives "a.jpg".
                    if (-1 != bannerResultData.get(i).images.indexOf(",")) {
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

                // The title is added outside the try, so each banner contributes a title even when
                // reading its image fails.
                infostitle.add(bannerResultData.get(i).title);
            }

            // The cycle view always receives at least one entry. A blank one is used when nothing
            // was collected.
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
        if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_VIDEO_PLF")) {//视屏-------------------------------------------------------

            if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                mListArticleListInfo.addAll(filterOnSupportNews);

                if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                    for (int j = 0; j < filterOnSupportNews.size(); j++) {
                        // mListVideo and mListDefaultImg gain one entry per appended article, in
                        // the same order, so index j of both refers to the same item.
                        mListVideo.add(new VideoBean(filterOnSupportNews.get(j).contentUrl));
                        mListDefaultImg.add(filterOnSupportNews.get(j).images);
                    }
                }
                mAdapterVideo.notifyDataSetChanged();

            }
        } else if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF")) {//两栏模式
            if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {

                // Two-column mode: alternate the new items between the left and right lists,
                // starting on the shorter side so the columns stay balanced across pages. With
                // left 3 and right 2, shenyu is 1, so item 0 goes right and item 1 goes left,
                // giving 4 and 4.
                boolean b = mListArticleListInfoleft.size() > mListArticleListInforight.size();

                // With equal sizes shenyu is 0, so the first new item goes to the left list.
                int shenyu = b ? 1 : 0;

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
            if (filterOnSupportNews != null && filterOnSupportNews.size() > 0) {
                mListArticleListInfo.addAll(filterOnSupportNews);
                mNewsListAdapter.notifyDataSetChanged();
            }
        }


        //添加推荐
        if (mListArticleListInfo != null && mListArticleListInfo.size() > 0) {
            for (int i = 0; i < mListArticleListInfo.size(); i++) {
                if (!TextUtils.isEmpty(mListArticleListInfo.get(i).listViewType) && mListArticleListInfo.get(i).listViewType.equals("20")) {
                    getRecommendFromBackstage(mNewsListAdapter);
                    isHaveMingJiaItem = true;
                    // Returning here skips the reset in later iterations, so the flag stays true.
                    return;
                }
                // Reset on every item that does not match. The loop returns at the first
                // listViewType "20" item, so recommendations are fetched at most once per
                // response. On an empty list the flag keeps its previous value.
                isHaveMingJiaItem = false;
            }
        }
    }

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


    // Banner-only response. It fills the slide images, titles and ad flags the same way as
    // dealNewsListData. A single " " slide is shown when there are no banners or the column has no
    // templet code.
    private void dealNewsBanner(List<NewListItemDataClass.NewListInfo> resultData, boolean isRefresh, String columnId) {
        if (columnsInfo != null && !TextUtils.isEmpty(columnsInfo.templetCode)) {
            if (resultData != null && resultData.size() > 0) {
                infos.clear();
                infostitle.clear();
                infosAdver.clear();
                mListBannerListInfo.clear();
                mListBannerListInfo.addAll(resultData);
                for (int i = 0; i < resultData.size(); i++) {
                    if (-1 != resultData.get(i).images.indexOf(",")) {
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

                // The cycle view always receives at least one entry.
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



    private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;


}
