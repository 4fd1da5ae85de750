package com.teltavia.wulong.fragement;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.teltavia.wulong.activity.BaseFragement;
import com.teltavia.wulong.adapter.CommonAdapter;
import com.teltavia.wulong.adapter.NewsListAdapter;
import com.teltavia.wulong.adapter.NewsListAdapterTwoItem;
import com.teltavia.wulong.adapter.VideoAdapter;
import com.teltavia.wulong.bean.response.VideoBean;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dataclass.AllMediaDataClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.db.DatabaseHelper;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.view.ImageCycleView;
import com.teltavia.wulong.view.XListView;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 新闻列表的fragement
 */
@SuppressLint({"ValidFragment", "WrongViewCast"})
public class NewListFragement extends BaseFragement implements View.OnClickListener,
        Serializable {

    private ImageCycleView mAdView;// 创建广告图

    // These are scratch lists for rows read back from the cache. They are cleared before every
    // read, so they hold only the latest page.
    private List<NewListItemDataClass.NewListInfo> mNewListInfoData = new ArrayList<NewListItemDataClass.NewListInfo>();
    private List<NewListItemDataClass.NewListInfo> mNewListInfo = new ArrayList<NewListItemDataClass.NewListInfo>();


    public VideoAdapter mAdapterVideo;
    private List<String> mListDefaultImg;
    List<GetColumnRequestDataClass.ColumnsInfo> mListColumnsVideoTemp = null;

    private ArrayList<AllMediaDataClass.DataListAllMediaInfo> mArrayListAllMedia;
    private String mColumnsMoreThressType;
    private String mColumnsVideoThressType;
    private CommonAdapter mCommonAdapterAllMedia;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfoleft;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInforight;
    private ArrayList<NewListItemDataClass.NewListInfo> mListBannerListInfo;
    private ArrayList<VideoBean> mListVideo;
    private NewsListAdapter mNewsListAdapter;
    private NewsListAdapterTwoItem mNewsListAdapterTwoItem;
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
    private View viewNoMyShootView;
    private XListView xlvinformationitem;
    private ArrayList<String> infos = new ArrayList<String>();
    private ArrayList<String> infostitle = new ArrayList<String>();
    // This is the paging cursor into cached rows by their index column. The news-list and shoot
    // callbacks both read and move it.
    private int queryCurrentId = 0;
    private boolean isRefresh = false;
    private GetColumnRequestDataClass.ColumnsInfo columnsInfo;


    // This callback handles a news-list request. isAdd is false for refresh and true for
    // load-more. Successful pages are written to the database, and failures fall back to reading
    // that cache.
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

        @Override
        public void onStarted() {
            // The progress dialog appears only on a first load into an empty list while the
            // fragment is visible. The two-line template checks its left column instead.
            if(mListArticleListInfo != null && mListArticleListInfo.size() == 0 && mIsVisibleToUser){
                showProgressDialog();
            }else if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_TWO_LINE_PLF") && mListArticleListInfoleft.size() == 0 && mIsVisibleToUser){
                showProgressDialog();
            }
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(String s) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(s);

            if (nlidc != null && nlidc.data != null) {
                //如果广告栏有数据
                if (nlidc.data.carousels != null) {
                    //并且为刷新
                    if(!isAdd){
                        if(mAdView != null){
                            // This reads the fragment's own columnsInfo field, not the columnName
                            // given to this callback, so the banner is drawn and stored under the
                            // fragment's current column.
                            dealNewsBanner(nlidc.data.carousels,isAdd,columnsInfo.name);
                            String isDataType = "banner";//是否为广告
                            writeDatabase(isDataType, "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode, "",!isAdd);
                        }
                    }
                }
                //处理新闻数据
                if (nlidc.data.news != null) {
                    // When the server returns an empty news list, load-more only shows a toast. A
                    // refresh clears whatever the current template displays and notifies its
                    // adapter.
                    if (nlidc.data.news.size() > 0) {
                        //处理文章列表数据
                        dealNewsListData(nlidc.data.news, nlidc.data.carousels, isAdd, templetCode, isCarousel, columnName);

                        String isDataType = "newslist";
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

            // This block runs for refresh and load-more alike, and whether or not mAdView exists.
            if(nlidc != null && nlidc.data != null && nlidc.data.carousels != null){
                if(nlidc.data.carousels.size() == 0 && mAdView != null){
                    // With no carousel items, the cycle view gets exactly one empty image and one
                    // empty title, and the cached banner list is emptied.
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
                    // Unlike the write above, this one also runs on load-more and stores the rows
                    // under this callback's columnName and templetCode.
                    String isDataType = "banner";//是否为广告
                    writeDatabase(isDataType, "", nlidc.data.carousels, columnsInfo, columnName, templetCode, "",!isAdd);
                }
            }
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            try {
                if (!isAdd) {
                    // When a refresh fails, the cursor returns to 0 so the cached read starts from
                    // the first stored row. On load-more it continues from the last page.
                    queryCurrentId = 0;

                }

                List<NewListItemDataClass.NewListInfo> data = null;

                // Child-column templates match cached rows on "threeindexname"; every other
                // template matches on "indexname".
                if(!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_NOTOP_PLF") || !TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_CHILD_PLF")){
                    // When the request fails, the list is served from cache in pages of at most 10
                    // rows whose index is greater than queryCurrentId.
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
                        if(!TextUtils.isEmpty(data.get(i).getListViewType()) && data.get(i).getIsDataType().equals("banner")){
                            mNewListInfo.add(data.get(i));
                        }else{
                            mNewListInfoData.add(data.get(i));
                        }
                    }
                    // The cursor moves to the index of the last article row read, so the next
                    // cached page starts after it. Banner rows never move it.
                    if (mNewListInfoData.size() > 0) {
                        queryCurrentId = mNewListInfoData.get(mNewListInfoData.size()-1).getIndex();
                    }
                }
                // The banner list passed on is the one already on screen; the cached banner rows
                // collected into mNewListInfo above are not used by this call.
                dealNewsListData(mNewListInfoData, mListBannerListInfo, isAdd, templetCode, isCarousel, columnName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
        }

        @Override
        public void onFinished() {
            // This runs after both success and error. It re-enables pull to refresh and load-more,
            // stops the indicators, and clears isRefresh.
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

        @Override
        public void onSuccess(String s) {
            NewListItemDataClass nlidc = new NewListItemDataClass();
            nlidc.getDataClassFromStr(s);
            dealNewsBanner(nlidc.data.carousels,isAdd,columnsInfo.name);
            String isDataType = "banner";//是否为广告
            writeDatabase(isDataType, "", nlidc.data.carousels, columnsInfo, columnsInfo.name, columnsInfo.templetCode,"", !isAdd);
        }

        @Override
        public void onError(Throwable throwable, boolean b) {
            try {
                if (!isAdd) {
                    // After a failed refresh, the shown banners are dropped before cached ones are
                    // loaded. This read has no limit and takes every row stored for the column.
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
                        // A row counts as a banner only when its list view type is non-empty and
                        // its data type is "banner".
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

        @Override
        public void onSuccess(String s) {
            // The recommendations are cleared before parsing. The adapter passed in is notified
            // only when at least one entry arrives.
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


    // This gates every progress dialog, so loads made while the fragment is hidden show no dialog.
    private boolean mIsVisibleToUser = false;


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

        @Override
        public void onSuccess(String s) {
            AllMediaDataClass amdc = new AllMediaDataClass();
            amdc.getDataClassFromStr(s);
            // A code of "0" marks success, and the whole list is then replaced. The adapter is
            // notified on both paths.
            if (amdc != null && !TextUtils.isEmpty(amdc.code) && amdc.code.equals("0")) {
                mArrayListAllMedia.clear();
                mArrayListAllMedia.addAll(amdc.data.dataList);
            } else {  //请求错误
                if (amdc != null && !TextUtils.isEmpty(amdc.msg)) {
                    showToast(amdc.msg);
                } else {
                    // If a failed response has no message, a generic "no more data" toast is
                    // shown.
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


    private ArrayList<NewListItemDataClass.NewListInfo> mListReadilyShootData;


    private class CallBackShootInfoList implements Callback.ProgressCallback<String> {
        /**
         * isAdd: false means a refresh that replaces the list, true means load-more that appends
         * to it.
         */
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

        @Override
        public void onStarted() {
            // The trigger view stays unclickable until onFinished, so a second request cannot
            // start while one is running.
            if (mClickShoot != null) {
                mClickShoot.setClickable(false);
            }
            // The empty-state header is always removed first, so the single add in onFinished
            // cannot attach it twice.
            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if (mListReadilyShootData != null && mListReadilyShootData.size() == 0 && mIsVisibleToUser) {
                showProgressDialog();
            }
        }

        @Override
        public void onLoading(long l, long l1, boolean b) {

        }

        @Override
        public void onFinished() {
            if (mClickShoot != null) {
                mClickShoot.setClickable(true);
            }

            xlvinformationitem.removeHeaderView(viewNoMyShootView);
            if(mListReadilyShootData != null && mListReadilyShootData.size() > 0){
                xlvinformationitem.removeHeaderView(viewNoMyShootView);
            }else{
                // The "nothing shot yet" header appears only for type "2" and only when the shown
                // list is empty.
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

        @Override
        public void onError(Throwable throwable, boolean b) {
            try {
                // When a refresh fails, the shown list is emptied and the cursor reset. Load-more
                // appends the next cached page.
                if (!isAdd) {
                    mListReadilyShootData.clear();
                    queryCurrentId = 0;
                }
                // Cached rows are filtered by column name and type, 10 per page, after
                // queryCurrentId.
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
                    // Cached data is shown with Configs.NOTE_MSG in place of a server message.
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
