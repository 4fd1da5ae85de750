/*
 * Binds a list of news entries to list view rows in seven layouts: plain text, one small picture,
 * one big picture, three pictures, big-picture list mode, short joke text and a recommendation
 * strip. getItemViewType picks the layout from the column source, the template code and each
 * entry's listViewType and sourceType. getView then inflates a new row or reuses a recycled one,
 * and fills its text, live badge, images, label and delete checkbox. Checkbox clicks record
 * favorite ids and positions in two adapter lists, which getIdsList exposes and setIdsList resets.
 * Row clicks go through JumpEvent, which bumps the local view count, writes preferences, publishes
 * the list through a static field of NewListFragement and opens a detail screen.
 */
package com.teltavia.wulong.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.activity.SatinDetailActivity;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SatinDataClass;
import com.teltavia.wulong.famous.dataclass.RecommendDataClass;
import com.teltavia.wulong.famous.view.RecommendHomeView;
import com.teltavia.wulong.fragement.NewListFragement;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.util.ArrayList;

/**
 * Holds the list the caller passed in, not a copy. The adapter writes view counts and check marks
 * back into those entries, so the caller's list reflects every click.
 */
public class NewsListAdapter extends BaseAdapter {
    /**
     * These ids are what getItemViewType returns. Each one must stay below getViewTypeCount, and
     * that is why the count is 21 while the highest id here is 20.
     */
    private final int TYPE_ITEM0 = 0;//无图
    private final int TYPE_ITEM1 = 1;//有图
    private final int TYPE_ITEM2 = 2;//大图
    private final int TYPE_ITEM3 = 3;//三图
    private final int TYPE_ITEM4 = 4;//大图List模式
    private final int TYPE_ITEM5 = 5;//段子模式
    private final int TYPE_ITEM20 = 20;//推荐

    private boolean onePicFlag = true;
    private Context mContext;
    /**
     * Data for the recommendation row. Only the first constructor and setRecommendDataClass assign
     * it, so an adapter built with the second constructor keeps it null until a set call.
     */
    private ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass;
    private ArrayList<NewListItemDataClass.NewListInfo> mListArticleListInfo;
    /**
     * Favorite ids of rows checked in collection edit mode, in click order. getIdsList hands out
     * this same list object rather than a copy.
     */
    private ArrayList<String> mFavoriteIdList;
    /**
     * Every check appends the row position here, and an uncheck does not remove it, so one
     * position can appear several times. setIdsList walks these positions to clear isCheckState.
     */
    private ArrayList<Integer> mFavoriteIdRecordList;
    /**
     * Measured once in the constructor. Every row width and image size in getView derives from
     * this cached value, so a later change in screen width is not picked up.
     */
    private int screenWidth;
    /**
     * The template code "NEWS_NORMAL_NOTOP_PLF" forces every typed entry into the big-picture list
     * mode. It also turns on the picture-count badge rule for the single big-picture layout.
     */
    private String templetCode;
    /**
     * getItemViewType and the big-picture label code compare this against "MyCollection",
     * "NewsSearchActivity" and the suffix "源生专题".
     */
    private String columnitem;//列表来源标志
    /**
     * Passed unchanged into every detail screen that JumpEvent opens.
     */
    private String columnsId;//栏目id

    /**
     * Takes an Activity, which JumpEvent later casts mContext to. It also takes the recommendation
     * data that TYPE_ITEM20 rows hand to their view; no other constructor sets that data.
     */
    public NewsListAdapter(Activity mContext, ArrayList<NewListItemDataClass.NewListInfo> list, String columnitem, String columnsId, String templetCode, ArrayList<RecommendDataClass.RecommendDataListInfo> recommendDataClass) {
        this.mContext = mContext;
        this.mListArticleListInfo = list;
        this.columnitem = columnitem;
        this.columnsId = columnsId;
        // Computed once here, before any row is bound, because getView reads it for every layout.
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        this.templetCode = templetCode;
        mRecommendDataClass=recommendDataClass;
        mFavoriteIdList = new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();
    }

    /**
     * Same as the other constructor but without recommendation data. It accepts any Context, yet
     * JumpEvent casts mContext to Activity for the transition and for startActivityForResult, so
     * those click paths need an Activity here.
     */
    public NewsListAdapter(Context mContext, ArrayList<NewListItemDataClass.NewListInfo> list, String columnitem, String columnsId, String templetCodes) {
        this.mContext = mContext;
        this.mListArticleListInfo = list;
        this.columnitem = columnitem;
        this.columnsId = columnsId;
        screenWidth = ScreenUtils.getScreenWidth(mContext);
        this.templetCode = templetCodes;
        mFavoriteIdList = new ArrayList<>();
        mFavoriteIdRecordList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null. An empty list simply produces no
        // rows.
        return mListArticleListInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entry object itself, the same one the checkbox listeners and JumpEvent
        // modify.
        return mListArticleListInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and this count minus
        // 1. The largest id is TYPE_ITEM20 = 20, so 21 slots are reserved although only seven
        // values are ever returned.
        return 21;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 unless a rule below sets it. An entry with an empty listViewType, or one whose
        // value fails to parse, therefore falls back to the plain text layout.
        int productType = 0;
        // In the collection, rows whose sourceType is set and is not "1" skip listViewType
        // entirely. sourceType "5" selects the joke layout and any other such value selects the
        // three-picture layout.
        if (!TextUtils.isEmpty(columnitem) && columnitem.equals("MyCollection") &&
                !TextUtils.isEmpty(mListArticleListInfo.get(position).sourceType) && !mListArticleListInfo.get(position).sourceType.equals("1")) {
            if (mListArticleListInfo.get(position).sourceType.equals("5")) {//段子
                return TYPE_ITEM5;
            } else {
                return TYPE_ITEM3;//只有我的收藏才会调用,
            }
        } else if (mListArticleListInfo.get(position) != null && !TextUtils.isEmpty(mListArticleListInfo.get(position).listViewType)) {
            try {
                if (!TextUtils.isEmpty(templetCode) && templetCode.equals("NEWS_NORMAL_NOTOP_PLF")) {
                    productType = 4;//大图列表样式

                } else if (!TextUtils.isEmpty(columnitem) &&
                        (columnitem.equals("MyCollection") || columnitem.equals("NewsSearchActivity") || columnitem.endsWith("源生专题")) && "4".equals(mListArticleListInfo.get(position).listViewType)) {
                    productType = 2;

                } else {
                    // The server value is parsed directly, so "3" gives 3. A non-number such as
                    // "x" throws NumberFormatException; the catch swallows it and productType
                    // keeps 0.
                    productType = Integer.parseInt(mListArticleListInfo.get(position).listViewType);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
        // Maps the numeric code to a type constant. Any other code, such as 7 or -1, falls through
        // to the final TYPE_ITEM0 return.
        switch (productType) {
            case 0:
                return TYPE_ITEM0;
            case 1:
                return TYPE_ITEM1;
            case 2:
                return TYPE_ITEM2;
            case 3:
                return TYPE_ITEM3;
            case 4:
                return TYPE_ITEM4;
            case 5:
                return TYPE_ITEM5;
            case 20:
                return TYPE_ITEM20;
        }
        return TYPE_ITEM0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the holder that matches this row's type gets assigned below. The others stay null,
        // so each case of the final switch must touch only its own holder.
        ViewHolderthree holderthree = null;
        ViewHolderNo listHolderNo = null;
        ViewHolderOne listHolder = null;
        ViewHolderBig listHolderBig = null;
        ViewHolderBigList listHolderBigList = null;
        ViewHolderSatin listHolderSatin = null;
        FamousIndexShow listHolderIndexShow =null;

        // 锁定ViewHolder
        int type = getItemViewType(position);
        View view;
        // A new row inflates the layout for its type and stores the holder as the view tag. This
        // class never assigns the holder's view fields, so they rely on
        // BaseActivity.initComponents, which receives the same view and holder.
        if (convertView == null) {
            switch (type) {
                case TYPE_ITEM0:
                    listHolderNo = new ViewHolderNo();
                    // Inflated without a parent. The only layout params getView reads later are
                    // those of child views inside the inflated layout.
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_nopicture, null);
                    view.setTag(listHolderNo);
                    BaseActivity.initComponents(mContext, view, listHolderNo);
                    break;
                case TYPE_ITEM1:
                    listHolder = new ViewHolderOne();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_onepicture, null);
                    view.setTag(listHolder);
                    BaseActivity.initComponents(mContext, view, listHolder);
                    break;
                case TYPE_ITEM2:
                    listHolderBig = new ViewHolderBig();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicture, null);
                    view.setTag(listHolderBig);
                    BaseActivity.initComponents(mContext, view, listHolderBig);
                    break;
                case TYPE_ITEM3:
                    holderthree = new ViewHolderthree();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_threepicture, null);
                    view.setTag(holderthree);
                    BaseActivity.initComponents(mContext, view, holderthree);
                    break;
                case TYPE_ITEM4:
                    listHolderBigList = new ViewHolderBigList();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_bigpicturelist, null);
                    view.setTag(listHolderBigList);
                    BaseActivity.initComponents(mContext, view, listHolderBigList);
                    break;
                case TYPE_ITEM5:
                    listHolderSatin = new ViewHolderSatin();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_satin, null);
                    view.setTag(listHolderSatin);
                    BaseActivity.initComponents(mContext, view, listHolderSatin);
                    break;
                case TYPE_ITEM20: {
                    listHolderIndexShow = new FamousIndexShow();
                    view = LayoutInflater.from(mContext).inflate(R.layout.famous_item_indexshow, null);
                    view.setTag(listHolderIndexShow);
                    BaseActivity.initComponents(mContext, view, listHolderIndexShow);
                }
                break;
                default:
                    listHolderNo = new ViewHolderNo();
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_nopicture, null);
                    view.setTag(listHolderNo);
                    BaseActivity.initComponents(mContext, view, listHolderNo);
                    break;
            }
        } else {
            // A recycled view is reused as it is, and its tag is cast to the holder for this type.
            // ListView only hands back views created for the same view type, so the cast matches
            // the layout inflated earlier.
            view = convertView;
            switch (type) {
                case TYPE_ITEM0:
                    listHolderNo = (ViewHolderNo) view.getTag();
                    break;
                case TYPE_ITEM1:
                    listHolder = (ViewHolderOne) view.getTag();
                    break;
                case TYPE_ITEM2:
                    listHolderBig = (ViewHolderBig) view.getTag();
                    break;
                case TYPE_ITEM3:
                    holderthree = (ViewHolderthree) view.getTag();
                    break;
                case TYPE_ITEM4:
                    listHolderBigList = (ViewHolderBigList) view.getTag();
                    break;
                case TYPE_ITEM5:
                    listHolderSatin = (ViewHolderSatin) view.getTag();
                    break;
                case TYPE_ITEM20: {
                    listHolderIndexShow = (FamousIndexShow) view.getTag();
                }
                break;
                default:
                    listHolderNo = (ViewHolderNo) view.getTag();
                    break;
            }
        }
        // Fills the holder from the entry at position. Views are recycled, so every property that
        // varies must be set on each path. For example, an empty source or label is hidden
        // explicitly rather than left showing the previous row's value.
        switch (type) {
            case TYPE_ITEM0:
                // An empty or null viewCount shows "0" instead of a blank field.
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    listHolderNo.tvnoviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    listHolderNo.tvnoviewCount.setText("0");
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    listHolderNo.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    listHolderNo.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    listHolderNo.tvinfosource.setVisibility(View.GONE);
                }
                listHolderNo.tvnopicturetitle.setText(mListArticleListInfo.get(position).title);
                listHolderNo.tvnopicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                listHolderNo.tvnopictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                // Stretches the row content to the full cached screen width. The cast requires
                // llonepictureview to sit directly inside a RelativeLayout in this layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listHolderNo.llonepictureview.getLayoutParams();
                params.width = screenWidth;
                listHolderNo.llonepictureview.setLayoutParams(params);
                // The preference "isdeleteitem" equal to "1" means edit mode and shows the delete
                // checkbox. Any other value, or no value, unchecks and hides the box. The checked
                // state is set again from the entry's isCheckState further down, so that later
                // step decides the final check mark.
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    listHolderNo.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    listHolderNo.cbisdelete.setChecked(false);
                    listHolderNo.cbisdelete.setVisibility(View.GONE);
                }
                //标签
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    // Only the first non-empty comma-separated part becomes the label. Example:
                    // ",热点,本地" splits into "", "热点", "本地" and shows "热点". A value made only of
                    // commas splits into an empty array, so infoLabelstr stays null and
                    // setText(null) leaves an empty label that is still visible.
                    String[] infolabel = mListArticleListInfo.get(position).infoLabel.split(",");
                    String infoLabelstr = null;
                    for (int i = 0; i < infolabel.length; i++) {
                        if (!"".equals(infolabel[i])) {
                            infoLabelstr = infolabel[i];
                            break;
                        }
                    }
                    listHolderNo.tvinfoLabel.setText(infoLabelstr);
                    listHolderNo.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    listHolderNo.tvinfoLabel.setVisibility(View.GONE);
                }

                // Each bind installs a fresh listener capturing the final position. A recycled
                // view therefore opens the entry it currently shows, not the one it was created
                // for.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JumpEvent(position);
                    }
                });
                //直播
                if (mListArticleListInfo == null || mListArticleListInfo.size() <= position || TextUtils.isEmpty(mListArticleListInfo.get(position).type) || !mListArticleListInfo.get(position).type.equals("4")) {
                    // An entry whose type is not "4" shows the reply count and date and hides the
                    // live badge. A type "4" entry swaps them for the live badge row, which is
                    // filled below.
                    listHolderNo.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                    listHolderNo.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                    listHolderNo.llDirectSeedingView.setVisibility(View.GONE);
                    listHolderNo.tvdirectSeedingMsg.setVisibility(View.GONE);
                } else {
                    listHolderNo.llCommentViews.setVisibility(View.GONE);//直播
                    listHolderNo.tvnopictureonlineDate.setVisibility(View.GONE);
                    listHolderNo.llDirectSeedingView.setVisibility(View.VISIBLE);
                    listHolderNo.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                    // Restores the grey default look before any status is applied, so the badge
                    // does not keep the colors and icons of another row's status. If liveStatus is
                    // empty, or liveType is neither "1" nor "2", this default look is the only
                    // styling applied.
                    resetdirectSeedingStatus(listHolderNo.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        // liveType "1" uses the live icons and the not-started, live and ended
                        // wording. liveType "2" uses the video icons with the preview, live and
                        // replay wording.
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolderNo.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                setdirectSeedingStatus(listHolderNo.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderNo.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolderNo.tvDirectSeedingStatus.setText("正在直播" + "  ");

                                setdirectSeedingStatus(listHolderNo.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderNo.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolderNo.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                setdirectSeedingStatus(listHolderNo.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderNo.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolderNo.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolderNo.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                                listHolderNo.llDirectSeedingView.setVisibility(View.GONE);
                                listHolderNo.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolderNo.tvDirectSeedingStatus.setText("预告中" + "  ");
                                setdirectSeedingStatusVideo(listHolderNo.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderNo.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolderNo.tvDirectSeedingStatus.setText("正在直播" + "  ");

                                setdirectSeedingStatusVideo(listHolderNo.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderNo.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolderNo.tvDirectSeedingStatus.setText("回看" + "  ");
                                setdirectSeedingStatusVideo(listHolderNo.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderNo.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolderNo.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolderNo.tvnopictureonlineDate.setVisibility(View.VISIBLE);
                                listHolderNo.llDirectSeedingView.setVisibility(View.GONE);
                                listHolderNo.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }

//我的收藏中编辑得状态下默认全选
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    // The check mark comes from isCheckState on the entry, not from the view.
                    // Selections therefore survive scrolling and view reuse, and setIdsList can
                    // clear them by editing the entries.
                    listHolderNo.cbisdelete.setChecked(true);
                } else {
                    listHolderNo.cbisdelete.setChecked(false);
                }
                // Captured for the listener below. By the time onClick runs the box has already
                // toggled, so isChecked reports the new state.
                final CheckBox mBoxno = listHolderNo.cbisdelete;
                listHolderNo.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Checking appends the favorite id and the position and marks the entry.
                        // Unchecking removes the first equal id from mFavoriteIdList and clears
                        // the mark, but leaves the position recorded. Example: check, uncheck and
                        // check again on position 2 ends with one id in the list and position 2
                        // recorded twice.
                        if (mBoxno.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });

                break;
            case TYPE_ITEM1:
                // The thumbnail is one third of the screen wide with a 14:9 shape, computed left
                // to right with integer division. Example: screenWidth 1080 gives width 360 and
                // height 360 * 9 / 14 = 231.
                LinearLayout.LayoutParams oneparams = (LinearLayout.LayoutParams) listHolder.ivonpictureimages.getLayoutParams();
                oneparams.width = screenWidth / 3;
                oneparams.height = screenWidth / 3 * 9 / 14;

                listHolder.ivonpictureimages.setLayoutParams(oneparams);

                RelativeLayout.LayoutParams oneparamsRel = (RelativeLayout.LayoutParams) listHolder.llonepictureview.getLayoutParams();
                oneparamsRel.width = screenWidth;
                listHolder.llonepictureview.setLayoutParams(oneparamsRel);

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    listHolder.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    listHolder.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    listHolder.tvinfosource.setVisibility(View.GONE);
                }
                //直播
                if (mListArticleListInfo == null || mListArticleListInfo.size() <= position || TextUtils.isEmpty(mListArticleListInfo.get(position).type) || !mListArticleListInfo.get(position).type.equals("4")) {
                    // Same live badge rules as the plain text layout, applied to this holder's
                    // date and comment views.
                    listHolder.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                    listHolder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                    listHolder.llDirectSeedingView.setVisibility(View.GONE);
                    listHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                } else {
                    listHolder.llCommentViews.setVisibility(View.GONE);//直播
                    listHolder.tvonpictureonlineDate.setVisibility(View.GONE);
                    listHolder.llDirectSeedingView.setVisibility(View.VISIBLE);
                    listHolder.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                    resetdirectSeedingStatus(listHolder.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolder.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                setdirectSeedingStatus(listHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                // Replaces the text color that setdirectSeedingStatus has just set
                                // for status "0", so this line must stay after that call. Only
                                // this layout applies the extra color.
                                listHolder.tvDirectSeedingStatus.setTextColor(Color.parseColor("#32cdf4"));
                                listHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatus(listHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolder.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                setdirectSeedingStatus(listHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolder.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                                listHolder.llDirectSeedingView.setVisibility(View.GONE);
                                listHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolder.tvDirectSeedingStatus.setText("预告中" + "  ");
                                setdirectSeedingStatusVideo(listHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolder.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatusVideo(listHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolder.tvDirectSeedingStatus.setText("回看" + "  ");
                                setdirectSeedingStatusVideo(listHolder.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolder.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolder.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolder.tvonpictureonlineDate.setVisibility(View.VISIBLE);
                                listHolder.llDirectSeedingView.setVisibility(View.GONE);
                                listHolder.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }


                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, listHolder.ivonpictureimages);
                } else {
                    try {
                        // Reads the settings row with id 1 on every bind. getIsNoPic() equal to 0
                        // loads the network image; any other value shows the placeholder. Any
                        // exception is printed, and the image view is then left unchanged.
                        SettingDao dao = null;
                        dao = new SettingDao(mContext);
                        if (dao.queryForId(1).getIsNoPic() == 0) {
                            ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, listHolder.ivonpictureimages);
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, listHolder.ivonpictureimages);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //标签
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] infolabel = mListArticleListInfo.get(position).infoLabel.split(",");
                    String infoLabelstr = null;
                    for (int i = 0; i < infolabel.length; i++) {
                        if (!"".equals(infolabel[i])) {
                            infoLabelstr = infolabel[i];
                            break;
                        }
                    }
                    listHolder.tvinfoLabel.setText(infoLabelstr);
                    listHolder.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    listHolder.tvinfoLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    listHolder.tvoneviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    listHolder.tvoneviewCount.setText("0");
                }
                listHolder.tvonpicturetitle.setText(mListArticleListInfo.get(position).title);
                listHolder.tvonpicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                listHolder.tvonpictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                // Same edit-mode switch on the "isdeleteitem" preference as the plain text layout.
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    listHolder.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    listHolder.cbisdelete.setChecked(false);
                    listHolder.cbisdelete.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
//我的收藏中编辑得状态下默认全选
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    listHolder.cbisdelete.setChecked(true);
                } else {
                    listHolder.cbisdelete.setChecked(false);
                }
                final CheckBox mBox = listHolder.cbisdelete;
                // Same selection bookkeeping as the plain text row: id and position recorded on
                // check, id removed and mark cleared on uncheck.
                listHolder.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBox.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            case TYPE_ITEM2:
                // The big picture spans the full width with a 23:13 shape: height = 13 *
                // screenWidth / 23. Example: 1080 gives 14040 / 23 = 610.
                FrameLayout.LayoutParams mparams = (FrameLayout.LayoutParams) listHolderBig.ivbigpicture.getLayoutParams();
                mparams.height = 13 * screenWidth / 23;
                listHolderBig.ivbigpicture.setLayoutParams(mparams);

                RelativeLayout.LayoutParams bigparamsRel = (RelativeLayout.LayoutParams) listHolderBig.llonepictureview.getLayoutParams();
                bigparamsRel.width = screenWidth;
                listHolderBig.llonepictureview.setLayoutParams(bigparamsRel);

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    listHolderBig.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    listHolderBig.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    listHolderBig.tvinfosource.setVisibility(View.GONE);
                }
                // Shows the picture-count badge for gallery entries (contextType "1"), or for any
                // entry under the "NEWS_NORMAL_NOTOP_PLF" template, unless the count is exactly
                // "0". Example: multipleImgCount "6" shows "6图".
                if (("1".equals(mListArticleListInfo.get(position).contextType) || "NEWS_NORMAL_NOTOP_PLF".equals(templetCode)) && !"0".equals(mListArticleListInfo.get(position).multipleImgCount)) {
                    listHolderBig.multpicture.setVisibility(View.VISIBLE);
                    listHolderBig.img_num.setVisibility(View.VISIBLE);
                    listHolderBig.img_num.setText(mListArticleListInfo.get(position).multipleImgCount + "图");

                } else {
                    listHolderBig.multpicture.setVisibility(View.GONE);
                    listHolderBig.img_num.setVisibility(View.GONE);
                }
                //视频图标
                if ("5".equals(mListArticleListInfo.get(position).contextType)) {
                    listHolderBig.news_more_play.setVisibility(View.VISIBLE);
                } else if ("2".equals(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).title.contains("视频")) {
                    listHolderBig.news_more_play.setVisibility(View.VISIBLE);
                } else {
                    listHolderBig.news_more_play.setVisibility(View.INVISIBLE);
                }
                //直播
                if (mListArticleListInfo == null || mListArticleListInfo.size() <= position || TextUtils.isEmpty(mListArticleListInfo.get(position).type) || !mListArticleListInfo.get(position).type.equals("4")) {
                    listHolderBig.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                    listHolderBig.tvbigtime.setVisibility(View.VISIBLE);
                    listHolderBig.llDirectSeedingView.setVisibility(View.GONE);
                    listHolderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
                } else {
                    listHolderBig.llCommentViews.setVisibility(View.GONE);//直播
                    listHolderBig.tvbigtime.setVisibility(View.GONE);
                    listHolderBig.llDirectSeedingView.setVisibility(View.VISIBLE);
                    listHolderBig.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                    resetdirectSeedingStatus(listHolderBig.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolderBig.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                setdirectSeedingStatus(listHolderBig.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBig.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolderBig.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatus(listHolderBig.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBig.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolderBig.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                setdirectSeedingStatus(listHolderBig.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBig.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolderBig.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolderBig.tvbigtime.setVisibility(View.VISIBLE);
                                listHolderBig.llDirectSeedingView.setVisibility(View.GONE);
                                listHolderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolderBig.tvDirectSeedingStatus.setText("预告中" + "  ");
                                setdirectSeedingStatusVideo(listHolderBig.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBig.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolderBig.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatusVideo(listHolderBig.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBig.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolderBig.tvDirectSeedingStatus.setText("回看" + "  ");
                                setdirectSeedingStatusVideo(listHolderBig.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBig.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolderBig.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolderBig.tvbigtime.setVisibility(View.VISIBLE);
                                listHolderBig.llDirectSeedingView.setVisibility(View.GONE);
                                listHolderBig.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                if (("NEWS_NORMAL_NOTOP_PLF").equals(templetCode)) {
                    listHolderBig.tvinfoLabel.setVisibility(View.INVISIBLE);
                }
                // An empty images value shows the big placeholder instead of the small one used by
                // the thumbnail layouts.
                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_big, listHolderBig.ivbigpicture);
                } else {
                    try {
                        SettingDao dao = null;
                        dao = new SettingDao(mContext);
                        if (dao.queryForId(1).getIsNoPic() == 0) {
                            // images may hold several comma-separated URLs, and only the first is
                            // shown. Example: "a.jpg,b.jpg" loads "a.jpg", while a single URL with
                            // no comma is loaded whole.
                            if (mListArticleListInfo.get(position).images.indexOf(",") != -1) {
                                String[] imagesrc = mListArticleListInfo.get(position).images.split(",");
                                if (imagesrc.length > 0) {
                                    ImageLoader.getInstance().displayImage(imagesrc[0], listHolderBig.ivbigpicture);
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, listHolderBig.ivbigpicture);
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_big, listHolderBig.ivbigpicture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //标签
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] infolabel = mListArticleListInfo.get(position).infoLabel.split(",");
                    String infoLabelstr = null;
                    for (int i = 0; i < infolabel.length; i++) {
                        if (!"".equals(infolabel[i])) {
                            infoLabelstr = infolabel[i];
                            break;
                        }
                    }
                    // Inside the collection this layout hides the label even when infoLabel has
                    // text. Elsewhere the first non-empty part is shown, as in the other layouts.
                    if (!TextUtils.isEmpty(columnitem) && columnitem.equals("MyCollection")) {//我的收藏不显示标签
                        listHolderBig.tvinfoLabel.setVisibility(View.GONE);
                    } else {
                        listHolderBig.tvinfoLabel.setText(infoLabelstr);
                        listHolderBig.tvinfoLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    listHolderBig.tvinfoLabel.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    listHolderBig.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    listHolderBig.tvbigviewCount.setText("0");
                }
                listHolderBig.tvbigtitle.setText(mListArticleListInfo.get(position).title);
                listHolderBig.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                listHolderBig.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    listHolderBig.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    listHolderBig.cbisdelete.setChecked(false);
                    listHolderBig.cbisdelete.setVisibility(View.GONE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });

//我的收藏中编辑得状态下默认全选
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    listHolderBig.cbisdelete.setChecked(true);
                } else {
                    listHolderBig.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxbig = listHolderBig.cbisdelete;
                listHolderBig.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxbig.isChecked()) {

                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            case TYPE_ITEM3:
                // The first thumbnail is screenWidth / 3 wide and the other two are (screenWidth -
                // 20) / 3, each with height width * 9 / 14 in integer steps. Example: 1080 gives
                // 360 x 231 for the first, and 353 x 226 for the others, since 1060 / 3 = 353 and
                // 353 * 9 / 14 = 226.
                LinearLayout.LayoutParams tparams = (LinearLayout.LayoutParams) holderthree.tvthreepictureone.getLayoutParams();
                tparams.height = screenWidth / 3 * 9 / 14;
                tparams.width = screenWidth / 3;
                holderthree.tvthreepictureone.setLayoutParams(tparams);

                // tparams is reassigned to each image's own params object. Setting it back on that
                // same view applies the new size.
                tparams = (LinearLayout.LayoutParams) holderthree.tvthreepicturetwo.getLayoutParams();
                tparams.height = (screenWidth - 20) / 3 * 9 / 14;
                tparams.width = (screenWidth - 20) / 3;
                holderthree.tvthreepicturetwo.setLayoutParams(tparams);

                tparams = (LinearLayout.LayoutParams) holderthree.tvthreepicturethree.getLayoutParams();
                tparams.height = (screenWidth - 20) / 3 * 9 / 14;
                tparams.width = (screenWidth - 20) / 3;
                holderthree.tvthreepicturethree.setLayoutParams(tparams);

                RelativeLayout.LayoutParams threeparamsRel = (RelativeLayout.LayoutParams) holderthree.llonepictureview.getLayoutParams();
                threeparamsRel.width = screenWidth;
                holderthree.llonepictureview.setLayoutParams(threeparamsRel);
                //直播
                if (mListArticleListInfo == null || mListArticleListInfo.size() <= position || TextUtils.isEmpty(mListArticleListInfo.get(position).type) || !mListArticleListInfo.get(position).type.equals("4")) {
                    holderthree.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                    holderthree.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                    holderthree.llDirectSeedingView.setVisibility(View.GONE);
                    holderthree.tvdirectSeedingMsg.setVisibility(View.GONE);
                } else {
                    holderthree.llCommentViews.setVisibility(View.GONE);//直播
                    holderthree.tvthreepictureonlineDate.setVisibility(View.GONE);
                    holderthree.llDirectSeedingView.setVisibility(View.VISIBLE);
                    holderthree.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                    resetdirectSeedingStatus(holderthree.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                holderthree.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                setdirectSeedingStatus(holderthree.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                holderthree.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                holderthree.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatus(holderthree.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                holderthree.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                holderthree.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                setdirectSeedingStatus(holderthree.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                holderthree.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                holderthree.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                holderthree.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                                holderthree.llDirectSeedingView.setVisibility(View.GONE);
                                holderthree.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                holderthree.tvDirectSeedingStatus.setText("预告中" + "  ");
                                setdirectSeedingStatusVideo(holderthree.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                holderthree.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                holderthree.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatusVideo(holderthree.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                holderthree.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                holderthree.tvDirectSeedingStatus.setText("回看" + "  ");
                                setdirectSeedingStatusVideo(holderthree.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                holderthree.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                holderthree.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                holderthree.tvthreepictureonlineDate.setVisibility(View.VISIBLE);
                                holderthree.llDirectSeedingView.setVisibility(View.GONE);
                                holderthree.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                holderthree.tvthreepicturetitle.setText(mListArticleListInfo.get(position).title);
                holderthree.tvthreepicturereplyCount.setText(mListArticleListInfo.get(position).replyCount);
                holderthree.tvthreepictureonlineDate.setText(mListArticleListInfo.get(position).onlineDate);
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoSource)) {
                    holderthree.tvinfosource.setText(mListArticleListInfo.get(position).infoSource);
                    holderthree.tvinfosource.setVisibility(View.VISIBLE);
                } else {
                    holderthree.tvinfosource.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    holderthree.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    holderthree.cbisdelete.setChecked(false);
                    holderthree.cbisdelete.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    holderthree.tvthreeviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    holderthree.tvthreeviewCount.setText("0");
                }
                //标签
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    String[] infolabel = mListArticleListInfo.get(position).infoLabel.split(",");
                    String infoLabelstr = null;
                    for (int i = 0; i < infolabel.length; i++) {
                        if (!"".equals(infolabel[i])) {
                            infoLabelstr = infolabel[i];
                            break;
                        }
                    }
                    holderthree.tvinfoLabel.setText(infoLabelstr);
                    holderthree.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    holderthree.tvinfoLabel.setVisibility(View.GONE);
                }

                // threeimages stays null when images is empty, which sends the loader to the
                // all-placeholder branch below.
                String[] threeimages = null;
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    threeimages = mListArticleListInfo.get(position).images.split(",");
                }
                try {
                    SettingDao dao = null;
                    dao = new SettingDao(mContext);
                    if (dao.queryForId(1).getIsNoPic() == 0) {
                        // Fills as many of the three slots as there are URLs and puts the small
                        // placeholder in the rest. Example: "a,b" shows a, b and one placeholder;
                        // with more than three URLs only the first three appear.
                        if (threeimages != null && threeimages.length > 2) {
                            ImageLoader.getInstance().displayImage(threeimages[0], holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage(threeimages[1], holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage(threeimages[2], holderthree.tvthreepicturethree);
                        } else if (threeimages != null && threeimages.length > 1) {
                            ImageLoader.getInstance().displayImage(threeimages[0], holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage(threeimages[1], holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepicturethree);
                        } else if (threeimages != null && threeimages.length > 0) {
                            ImageLoader.getInstance().displayImage(threeimages[0], holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepicturethree);
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepictureone);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepicturetwo);
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepicturethree);
                        }
                    } else {
                        // With the no-picture setting on, all three slots show placeholders
                        // whatever URLs the entry holds.
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepictureone);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepicturetwo);
                        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_small, holderthree.tvthreepicturethree);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
//我的收藏中编辑得状态下默认全选
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    holderthree.cbisdelete.setChecked(true);
                } else {
                    holderthree.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxthree = holderthree.cbisdelete;
                holderthree.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxthree.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            // Here the mark is cleared before the id is removed, the opposite
                            // order to the other layouts. Both steps run either way, so the result
                            // is the same.
                            mListArticleListInfo.get(position).setIsCheckState("");
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                        }
                    }
                });
                break;
            case TYPE_ITEM4:
                // Same 23:13 big-picture size as TYPE_ITEM2, based on the cached screen width.
                FrameLayout.LayoutParams parmsbiglist = (FrameLayout.LayoutParams) listHolderBigList.ivbigpicture.getLayoutParams();
                parmsbiglist.height = 13 * screenWidth / 23;
                listHolderBigList.ivbigpicture.setLayoutParams(parmsbiglist);

                RelativeLayout.LayoutParams bigparamsRellist = (RelativeLayout.LayoutParams) listHolderBigList.llonepictureview.getLayoutParams();
                bigparamsRellist.width = screenWidth;
                listHolderBigList.llonepictureview.setLayoutParams(bigparamsRellist);

                // Same edit-mode switch on the "isdeleteitem" preference, applied to the list mode
                // checkbox.
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    listHolderBigList.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    listHolderBigList.cbisdelete.setChecked(false);
                    listHolderBigList.cbisdelete.setVisibility(View.GONE);
                }

                // Unlike TYPE_ITEM2, the picture-count badge here depends only on contextType "1"
                // and a count other than "0"; the template code plays no part.
                if ("1".equals(mListArticleListInfo.get(position).contextType) && !"0".equals(mListArticleListInfo.get(position).multipleImgCount)) {
                    listHolderBigList.multpicture.setVisibility(View.VISIBLE);
                    listHolderBigList.img_num.setVisibility(View.VISIBLE);
                    listHolderBigList.img_num.setText(mListArticleListInfo.get(position).multipleImgCount + "图");
                } else {
                    listHolderBigList.multpicture.setVisibility(View.GONE);
                    listHolderBigList.img_num.setVisibility(View.GONE);
                }
                //视频图标
                if ("5".equals(mListArticleListInfo.get(position).contextType)) {
                    // Only contextType "5" shows the play icon in this layout; every other value
                    // removes it with GONE.
                    listHolderBigList.news_more_play.setVisibility(View.VISIBLE);
                } else {
                    listHolderBigList.news_more_play.setVisibility(View.GONE);
                }
                //直播
                if (mListArticleListInfo == null || mListArticleListInfo.size() <= position || TextUtils.isEmpty(mListArticleListInfo.get(position).type) || !mListArticleListInfo.get(position).type.equals("4")) {
                    // This layout has two comment and time rows, one on the left and one on the
                    // right. Both are shown or hidden together, opposite to the live badge.
                    listHolderBigList.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                    listHolderBigList.llCommentViewsRight.setVisibility(View.VISIBLE);//评论和时间
                    listHolderBigList.llDirectSeedingView.setVisibility(View.GONE);
                    listHolderBigList.tvdirectSeedingMsg.setVisibility(View.GONE);
                } else {
                    listHolderBigList.llCommentViews.setVisibility(View.GONE);//直播
                    listHolderBigList.llCommentViewsRight.setVisibility(View.GONE);//直播
                    listHolderBigList.llDirectSeedingView.setVisibility(View.VISIBLE);
                    listHolderBigList.tvdirectSeedingMsg.setVisibility(View.VISIBLE);
                    resetdirectSeedingStatus(listHolderBigList.tvDirectSeedingStatus);
                    if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveStatus)) {
                        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "1".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolderBigList.tvDirectSeedingStatus.setText("直播未开始" + "  ");
                                setdirectSeedingStatus(listHolderBigList.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBigList.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolderBigList.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatus(listHolderBigList.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBigList.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolderBigList.tvDirectSeedingStatus.setText("直播结束" + "  ");
                                setdirectSeedingStatus(listHolderBigList.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBigList.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolderBigList.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolderBigList.llCommentViewsRight.setVisibility(View.VISIBLE);//评论和时间
                                listHolderBigList.llDirectSeedingView.setVisibility(View.GONE);
                                listHolderBigList.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        } else if (!TextUtils.isEmpty(mListArticleListInfo.get(position).liveType) && "2".equals(mListArticleListInfo.get(position).liveType)) {
                            if (mListArticleListInfo.get(position).liveStatus.equals("0")) {//0：未开始
                                listHolderBigList.tvDirectSeedingStatus.setText("预告中" + "  ");
                                setdirectSeedingStatusVideo(listHolderBigList.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBigList.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("1")) {//1：正在直播
                                listHolderBigList.tvDirectSeedingStatus.setText("正在直播" + "  ");
                                setdirectSeedingStatusVideo(listHolderBigList.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBigList.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("2")) {//2：直播结束
                                listHolderBigList.tvDirectSeedingStatus.setText("回看" + "  ");
                                setdirectSeedingStatusVideo(listHolderBigList.tvDirectSeedingStatus, mListArticleListInfo.get(position).liveStatus);
                                listHolderBigList.tvdirectSeedingMsg.setText("");
                            } else if (mListArticleListInfo.get(position).liveStatus.equals("-1")) {
                                listHolderBigList.llCommentViews.setVisibility(View.VISIBLE);//评论和时间
                                listHolderBigList.llCommentViewsRight.setVisibility(View.VISIBLE);//评论和时间
                                listHolderBigList.llDirectSeedingView.setVisibility(View.GONE);
                                listHolderBigList.tvdirectSeedingMsg.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                if (("NEWS_NORMAL_NOTOP_PLF").equals(templetCode)) {
                    listHolderBigList.tvinfoLabel.setVisibility(View.INVISIBLE);
                }
                if (TextUtils.isEmpty(mListArticleListInfo.get(position).images)) {
                    ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_big, listHolderBigList.ivbigpicture);
                } else {
                    try {
                        SettingDao dao = null;
                        dao = new SettingDao(mContext);
                        if (dao.queryForId(1).getIsNoPic() == 0) {
                            if (mListArticleListInfo.get(position).images.indexOf(",") != -1) {
                                String[] imagesrc = mListArticleListInfo.get(position).images.split(",");
                                if (imagesrc.length > 0) {
                                    ImageLoader.getInstance().displayImage(imagesrc[0], listHolderBigList.ivbigpicture);
                                }
                            } else {
                                ImageLoader.getInstance().displayImage(mListArticleListInfo.get(position).images, listHolderBigList.ivbigpicture);
                            }
                        } else {
                            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.icon_default_list_big, listHolderBigList.ivbigpicture);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //标签
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).infoLabel)) {
                    // Unlike the other layouts, this one drops every comma and joins all parts.
                    // Example: "热点,本地" shows "热点本地".
                    listHolderBigList.tvinfoLabel.setText(mListArticleListInfo.get(position).infoLabel.replace(",", ""));
                    listHolderBigList.tvinfoLabel.setVisibility(View.VISIBLE);
                } else {
                    listHolderBigList.tvinfoLabel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
                    listHolderBigList.tvbigviewCount.setText(mListArticleListInfo.get(position).viewCount);
                } else {
                    listHolderBigList.tvbigviewCount.setText("0");
                }
                listHolderBigList.tvbigtitle.setText(mListArticleListInfo.get(position).title);
                listHolderBigList.tvbigcomment.setText(mListArticleListInfo.get(position).replyCount);
                listHolderBigList.tvbigtime.setText(mListArticleListInfo.get(position).onlineDate);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        JumpEvent(position);
                    }
                });
//我的收藏中编辑得状态下默认全选
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    listHolderBigList.cbisdelete.setChecked(true);
                } else {
                    listHolderBigList.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxbiglist = listHolderBigList.cbisdelete;
                listHolderBigList.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxbiglist.isChecked()) {
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });
                break;
            case TYPE_ITEM5:
                //我的收藏
                listHolderSatin.item_satin_content.setText(mListArticleListInfo.get(position).synopsis);
                // The joke row in the collection shows only the text from synopsis. It hides the
                // like and dislike row and the thick divider and shows the thin one, overriding
                // whatever a recycled view showed.
                listHolderSatin.llZanAndCaiView.setVisibility(View.GONE);
                listHolderSatin.tvDivLineCrude.setVisibility(View.GONE);
                listHolderSatin.tvDivLineThin.setVisibility(View.VISIBLE);

                // Same edit-mode switch on the "isdeleteitem" preference as the news layouts.
                if (!TextUtils.isEmpty(SPreferencesmyy.getData(mContext, "isdeleteitem", "").toString()) && SPreferencesmyy.getData(mContext, "isdeleteitem", "").equals("1")) {
                    listHolderSatin.cbisdelete.setVisibility(View.VISIBLE);
                } else {
                    listHolderSatin.cbisdelete.setChecked(false);
                    listHolderSatin.cbisdelete.setVisibility(View.GONE);
                }

                //我的收藏中编辑得状态下默认全选
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).isCheckState) && mListArticleListInfo.get(position).isCheckState.equals("1")) {
                    // The check mark comes from the entry's isCheckState, as in the news layouts.
                    listHolderSatin.cbisdelete.setChecked(true);
                } else {
                    listHolderSatin.cbisdelete.setChecked(false);
                }
                final CheckBox mBoxSatin = listHolderSatin.cbisdelete;
                listHolderSatin.cbisdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mBoxSatin.isChecked()) {
                            // Same id and position bookkeeping as the news rows, so getIdsList
                            // returns joke and news favorites together.
                            mFavoriteIdList.add(mListArticleListInfo.get(position).favoriteId);
                            mFavoriteIdRecordList.add(position);
                            mListArticleListInfo.get(position).setIsCheckState("1");
                        } else {
                            mFavoriteIdList.remove(mListArticleListInfo.get(position).favoriteId);
                            mListArticleListInfo.get(position).setIsCheckState("");
                        }
                    }
                });

                // Row clicks here bypass JumpEvent: the view count is not changed and no
                // preferences are written. The listener copies the entry into a new SatinInfo,
                // with priseCount mapped to praiseCount and synopsis copied to both content and
                // synopsis. It then opens SatinDetailActivity with that object serialized under
                // "SatinInfo".
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        SatinDataClass.SatinInfo mSatinInfo = new SatinDataClass.SatinInfo();
                        mSatinInfo.id=mListArticleListInfo.get(position).id;
                        mSatinInfo.content = mListArticleListInfo.get(position).synopsis;
                        mSatinInfo.replyCount = mListArticleListInfo.get(position).replyCount;
                        mSatinInfo.praiseCount = mListArticleListInfo.get(position).priseCount;
                        mSatinInfo.onlineTime = mListArticleListInfo.get(position).onlineTime;
                        mSatinInfo.isPraised = mListArticleListInfo.get(position).isPraised;
                        mSatinInfo.url = mListArticleListInfo.get(position).url;
                        mSatinInfo.shareUrl = mListArticleListInfo.get(position).shareUrl;
                        mSatinInfo.detailViewType = mListArticleListInfo.get(position).detailViewType;
                        mSatinInfo.sourceType=mListArticleListInfo.get(position).sourceType;
                        mSatinInfo.title =mListArticleListInfo.get(position).title;
                        mSatinInfo.synopsis =mListArticleListInfo.get(position).synopsis;
                        mSatinInfo.commentType =mListArticleListInfo.get(position).commentType;
                        Intent intent = new Intent(mContext, SatinDetailActivity.class);
                        intent.putExtra("MyCollectionActivity", "MyCollectionActivity");
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SatinInfo", mSatinInfo);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                break;
            case TYPE_ITEM20:
                // Passes the whole recommendation list, the cached width and this adapter to
                // RecommendHomeView. mRecommendDataClass is null here unless the first constructor
                // or setRecommendDataClass supplied it.
                listHolderIndexShow.rhvRecommendHome.setRecommendHomeData(mContext,screenWidth,mRecommendDataClass,NewsListAdapter.this,false,false,false);
                break;
        }
        return view;
    }

    /**
     * @param mRecommendDataClass 推荐数据
     */
    public void setRecommendDataClass(ArrayList<RecommendDataClass.RecommendDataListInfo> mRecommendDataClass) {
        // Only replaces the reference. Rows already on screen show the new data only once getView
        // runs again for them.
        this.mRecommendDataClass=mRecommendDataClass;
    }

    /**
     * 我的收藏删除 获取checkbox状态
     */
    public ArrayList<String> getIdsList() {
        // Returns the live list, not a copy. A caller therefore sees later checks, and a later
        // setIdsList empties the list the caller holds.
        return mFavoriteIdList;
    }

    /**
     * 重置isCheckState和mFavoriteIdList
     */
    public void setIdsList() {
        // Empties the id list in place, which also empties any reference a caller got from
        // getIdsList.
        mFavoriteIdList.clear();
        if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > 0) {
            // Clears isCheckState at each recorded position that still lies inside the data list,
            // skipping positions beyond it after the list shrinks. The recorded positions
            // themselves are kept. Example: records [0, 5] with 3 entries clear only entry 0.
            for (int i = 0; i < mFavoriteIdRecordList.size(); i++) {
                if (mFavoriteIdRecordList != null && mFavoriteIdRecordList.size() > i && mFavoriteIdRecordList.get(i) != null && mListArticleListInfo != null && mListArticleListInfo.size() > mFavoriteIdRecordList.get(i)) {
                    mListArticleListInfo.get(mFavoriteIdRecordList.get(i)).setIsCheckState("");
                }
            }
        }
    }

    /**
     * 列表项点击跳转详情
     */
    private void JumpEvent(final int position) {
        // Adds one to the view count on the entry itself, so the row shows the new number at its
        // next bind. Example: "12" becomes "13". A value that is not a plain integer, such as
        // "1.2万", throws, and the empty catch leaves it unchanged.
        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).viewCount)) {
            try {
                mListArticleListInfo.get(position).setViewCount((Integer.parseInt(mListArticleListInfo.get(position).viewCount) + 1) + "");
            } catch (Exception e) {
            }
        }
        // Gallery entries (contextType "1") open BigPicActivity. Every other entry goes to the
        // special-topic screen or to the web view.
        if (!TextUtils.isEmpty(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).contextType.equals("1")) {
            // Both branches record two preferences, that reply counts may change and which
            // position was opened. They also publish this adapter's list through the static
            // NewListFragement.mListArticleListInfoTemp, so code reading that field gets this same
            // list object.
            SPreferencesmyy.setData(mContext, "ischangereplycount", true);
            SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
            NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
            Intent intent = new Intent(mContext, BigPicActivity.class);
            intent.putExtra("informationId", mListArticleListInfo.get(position).informationId);
            intent.putExtra("columnsId", columnsId);
            Bundle bundle = new Bundle();
            bundle.putSerializable("newscontent", mListArticleListInfo.get(position));
            intent.putExtras(bundle);
            // The transition call that follows must come right after startActivity to affect this
            // launch. It casts mContext to Activity, so this path needs an Activity context.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.my_scale_action,R.anim.my_alpha_action);
        } else {
            SPreferencesmyy.setData(mContext, "ischangereplycount", true);
            SPreferencesmyy.setData(mContext, "listdatatypeindex", position);
            NewListFragement.mListArticleListInfoTemp = mListArticleListInfo;
            // detailViewType "3" opens NewDetailZhuanTiActivity_AndroidCreate for a result with
            // request code 291. Entries whose type is "2" also carry isHideComment set to true.
            if (mListArticleListInfo != null && mListArticleListInfo.size() > position && mListArticleListInfo.get(position) != null && !TextUtils.isEmpty(mListArticleListInfo.get(position).detailViewType) && mListArticleListInfo.get(position).detailViewType.equals("3")) {
                Intent intent = new Intent(mContext, NewDetailZhuanTiActivity_AndroidCreate.class);
                intent.putExtra("columnsId", columnsId);
                Bundle bundle = new Bundle();
                bundle.putSerializable("newscontent", mListArticleListInfo.get(position));
                if ("2".equals(mListArticleListInfo.get(position).type)) {
                    bundle.putBoolean("isHideComment", true);
                }
                intent.putExtras(bundle);
                ((Activity) mContext).startActivityForResult(intent, 291);
            } else {
                // Every other entry opens the web view with the top and bottom bars shown. Types
                // "4" and "2" also show the top "more" control, and contextType "7" shows the
                // bottom comment bar.
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                param.setHideBottom(false);
                param.setColumnsId(columnsId);
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).type) && (mListArticleListInfo.get(position).type.equals("4") || mListArticleListInfo.get(position).type.equals("2"))) {
                    param.setHideTopMore(false);
                }
                if (!TextUtils.isEmpty(mListArticleListInfo.get(position).contextType) && mListArticleListInfo.get(position).contextType.equals("7")) {
                    param.setHideBottomComment(false);
                }
                IntentManager.intentToX5WebView(mContext, param, mListArticleListInfo.get(position));
            }
        }
    }

    //#b3b3b3
    private void resetdirectSeedingStatus(TextView view) {
        // Returns a live badge to its neutral look: default background, grey text and no icons.
        // Every live branch calls this first, so styling from a recycled row never carries over.
        view.setBackgroundResource(R.drawable.shape_direct_seeding_bg);
        view.setTextColor(Color.parseColor("#b3b3b3"));
        view.setCompoundDrawables(null, null, null, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setdirectSeedingStatus(TextView view) {

        // Styles the badge with a single live icon on the right, the pressed background, 5 pixels
        // of icon padding and white text.
        Drawable drawable;
        // From Lollipop on, getDrawable takes a theme, passed as null here; older systems use the
        // one-argument form. @TargetApi lets the newer call build without a lint error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding,null);
        } else {
            drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding);
        }

        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws each drawable with the bounds already set on it, which is why
        // setBounds to the minimum size must come first.
        view.setCompoundDrawables(null, null, drawable, null);
        view.setBackgroundResource(R.drawable.shape_direct_seeding_press);
        view.setCompoundDrawablePadding(5);
        view.setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     *
     * @param view
     * @param status 0：未开始  1：正在播放  2：播放结束
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setdirectSeedingStatus(TextView view, String status) {
        // Each known status puts a play icon on the left and a state icon on the right, with the
        // video background and 12 pixels of padding. "0" uses trailer icons and blue text, "1"
        // uses the now icons and red text, and "2" uses the lookback icons and grey text. A null
        // or any other status changes nothing and leaves the reset look.
        if (status != null) {
            if ("0".equals(status)) {
                Drawable drawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer, null);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_trailer);
                }
                Drawable playDrawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer, null);
                } else {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_trailer);
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                playDrawable.setBounds(0, 0, playDrawable.getMinimumWidth(), playDrawable.getMinimumHeight());
                // The four arguments are left, top, right and bottom, so the play icon precedes
                // the text and the state icon follows it.
                view.setCompoundDrawables(playDrawable, null, drawable, null);
                view.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                view.setCompoundDrawablePadding(12);
                view.setTextColor(Color.parseColor("#01c1f1"));//预告中文字蓝色
            } else if ("1".equals(status)) {
                Drawable drawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now, null);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_now);
                }

                Drawable playDrawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now, null);
                } else {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_now);
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                playDrawable.setBounds(0, 0, playDrawable.getMinimumWidth(), playDrawable.getMinimumHeight());
                view.setCompoundDrawables(playDrawable, null, drawable, null);
                view.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                view.setCompoundDrawablePadding(12);
                view.setTextColor(Color.parseColor("#d70908"));
            } else if ("2".equals(status)) {
                Drawable drawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback, null);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_lookback);
                }

                Drawable playDrawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback, null);
                } else {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_play_lookback);
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                playDrawable.setBounds(0, 0, playDrawable.getMinimumWidth(), playDrawable.getMinimumHeight());
                view.setCompoundDrawables(playDrawable, null, drawable, null);
                view.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                view.setCompoundDrawablePadding(12);
                view.setTextColor(Color.parseColor("#999999"));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setdirectSeedingStatusVideo(TextView view, String status) {
        // Same structure as setdirectSeedingStatus, but with the video variants of the icons. The
        // colors, background and padding for "0", "1" and "2" match it, and any other value leaves
        // the badge as it was.
        if (status != null) {
            if ("0".equals(status)) {
                Drawable drawable;
                //预告中
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer, null);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_trailer);
                }
                Drawable playDrawable;
                //预告中
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer, null);
                } else {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_trailer);
                }
                /// 这一步必须要做,否则不会显示
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                playDrawable.setBounds(0, 0, playDrawable.getMinimumWidth(), playDrawable.getMinimumHeight());
                view.setCompoundDrawables(playDrawable, null, drawable, null);
                view.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                view.setCompoundDrawablePadding(12);
                view.setTextColor(Color.parseColor("#01c1f1"));//预告中文字蓝色
            } else if ("1".equals(status)) {
                Drawable drawable;

                //播放中
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now, null);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_now);
                }

                Drawable playDrawable;
                //播放中
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now, null);
                } else {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_now);
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                playDrawable.setBounds(0, 0, playDrawable.getMinimumWidth(), playDrawable.getMinimumHeight());
                view.setCompoundDrawables(playDrawable, null, drawable, null);
                view.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                view.setCompoundDrawablePadding(12);
                view.setTextColor(Color.parseColor("#d70908"));
            } else if ("2".equals(status)) {
                Drawable drawable;
                //播放结束
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback, null);
                } else {
                    drawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_lookback);
                }

                Drawable playDrawable;
                //播放结束
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback, null);
                } else {
                    playDrawable = mContext.getResources().getDrawable(R.drawable.icon_direct_seeding_video_play_lookback);
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                playDrawable.setBounds(0, 0, playDrawable.getMinimumWidth(), playDrawable.getMinimumHeight());
                view.setCompoundDrawables(playDrawable, null, drawable, null);
                view.setBackgroundResource(R.drawable.shape_direct_seeding_press_video);
                view.setCompoundDrawablePadding(12);
                view.setTextColor(Color.parseColor("#999999"));
            }
        }
    }


    public void intentToSpecialNewsAct() {
    }

    /**
     * Views of the plain text row. getView never assigns these fields, so they must be filled by
     * BaseActivity.initComponents from the inflated layout.
     */
    public static class ViewHolderNo {
        LinearLayout nopicture;
        TextView tvnoviewCount;

        TextView tvnopicturereplyCount;
        TextView tvnopictureonlineDate;
        TextView tvnopicturetitle;
        LinearLayout llonepictureview;
        LinearLayout llDirectSeedingView;
        TextView tvDirectSeedingStatus;
        LinearLayout llCommentViews;
        TextView tvdirectSeedingMsg;

        TextView tvinfoLabel;
        TextView tvinfosource;
        public CheckBox cbisdelete;
    }

    /**
     * Views of the one-picture row. ivonpictureimages must sit in a LinearLayout, because getView
     * casts its params to LinearLayout.LayoutParams.
     */
    public static class ViewHolderOne {
        LinearLayout onepicture;
        TextView tvoneviewCount;
        ImageView ivonpictureimages;
        TextView tvonpicturetitle;
        TextView tvonpicturereplyCount;
        TextView tvonpictureonlineDate;
        LinearLayout llonepictureview;
        LinearLayout llDirectSeedingView;
        TextView tvDirectSeedingStatus;
        LinearLayout llCommentViews;
        TextView tvdirectSeedingMsg;

        TextView tvinfoLabel;
        TextView tvinfosource;
        public CheckBox cbisdelete;
    }

    /**
     * Views of the three-picture row. All three image fields must sit in a LinearLayout, because
     * getView casts their params to LinearLayout.LayoutParams.
     */
    public static class ViewHolderthree {
        LinearLayout threepicture;
        TextView tvthreeviewCount;
        ImageView tvthreepictureone;

        ImageView tvthreepicturetwo;
        ImageView tvthreepicturethree;
        TextView tvthreepicturetitle;
        TextView tvthreepicturereplyCount;
        TextView tvthreepictureonlineDate;
        LinearLayout llonepictureview;
        LinearLayout llDirectSeedingView;
        TextView tvDirectSeedingStatus;
        LinearLayout llCommentViews;
        TextView tvdirectSeedingMsg;
        TextView tvinfosource;
        TextView tvinfoLabel;
        public CheckBox cbisdelete;
    }

    /**
     * Views of the big-picture list mode row. ivbigpicture must sit in a FrameLayout, and the row
     * has a second comment row, llCommentViewsRight, that is toggled with the first.
     */
    public static class ViewHolderBigList {
        LinearLayout bigpicture;
        ImageView ivbigpicture;
        TextView tvbigviewCount;
        TextView tvbigcomment;


        TextView tvbigtitle;
        TextView tvbigtime;
        LinearLayout llonepictureview;
        LinearLayout llDirectSeedingView;
        TextView tvDirectSeedingStatus;
        LinearLayout llCommentViews;
        LinearLayout llCommentViewsRight;
        TextView tvdirectSeedingMsg;
        ImageView multpicture;
        TextView img_num;
        ImageView news_more_play;
        TextView tvinfosource;
        TextView tvinfoLabel;
        public CheckBox cbisdelete;
    }

    /**
     * Views of the single big-picture row. They match the list mode holder except that there is no
     * right-hand comment row.
     */
    public static class ViewHolderBig {
        LinearLayout bigpicture;
        ImageView ivbigpicture;
        TextView tvbigviewCount;
        TextView tvbigcomment;


        TextView tvbigtitle;
        TextView tvbigtime;
        LinearLayout llonepictureview;
        LinearLayout llDirectSeedingView;
        TextView tvDirectSeedingStatus;
        LinearLayout llCommentViews;
        TextView tvdirectSeedingMsg;
        ImageView multpicture;
        TextView img_num;
        ImageView news_more_play;
        TextView tvinfosource;
        TextView tvinfoLabel;
        public CheckBox cbisdelete;
    }

    /**
     * 段子
     */
    public static class ViewHolderSatin {
        /**
         * getView reads only the content text, the like and dislike row, the two dividers and the
         * checkbox from this holder.
         */
        TextView item_satin_content;
        ImageView item_satin_zan;
        TextView item_satin_zan_count;
        ImageView item_satin_cai;
        TextView item_satin_cai_count;
        ImageView item_satin_comment;
        TextView item_satin_comment_count;
        LinearLayout llZanAndCaiView;
        TextView tvDivLineCrude;
        TextView tvDivLineThin;
        public CheckBox cbisdelete;
    }

    /**
     * Holder for the recommendation row. Its only field is private, but getView can still read it
     * because the class is nested in this adapter.
     */
    class FamousIndexShow{
        private RecommendHomeView rhvRecommendHome;
    }
}
