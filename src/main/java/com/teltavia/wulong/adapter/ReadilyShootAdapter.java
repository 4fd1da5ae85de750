/*
 * Binds one post per row and wires two clicks. Tapping the row opens the post in the X5 web view.
 * Tapping "more" opens the share dialog in the fragment's list whose shootType is "2", and shows
 * the report popup otherwise. The popup is built once and reused, and each opening stores the
 * tapped post in mReportItem. Picking a reason calls report, which posts the post id, its
 * sourceType and the reason code, together with the stored user's session and token, to
 * commentReport.html and toasts the result.
 */
package com.teltavia.wulong.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.CollectedDataClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.ShareDialogBean;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.fragement.NewListFragement;
import com.teltavia.wulong.http.HttpsUtils;
import com.teltavia.wulong.net.Net;
import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.view.CircleImageView;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.ArrayList;

/**
 * 随手拍列表：每行一条帖子（头像、昵称、时间、内容、第一张图、地点、赞数）。点一行打开帖子详情；
 * 点"举报"弹出举报原因，选一个即提交；我的帖子列表里"更多"打开分享框（删除、举报）。
 */
public class ReadilyShootAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<NewListItemDataClass.NewListInfo> mListShoot;
    /** 举报原因弹窗，打开时由列表的按键监听关闭 */
    public PopupWindow mPopuwindowReport;
    /**
     * This is the post the shared popup reports. Every showReportPopWin overwrites it, because one
     * popup and one item listener serve all rows.
     */
    private NewListItemDataClass.NewListInfo mReportItem;
    /** 帖子所在的列表：删除成功后由分享框刷新 */
    private NewListFragement mNewListFragement;

    public ReadilyShootAdapter(Activity context, ArrayList<NewListItemDataClass.NewListInfo> listShoot,
                               NewListFragement newListFragement) {
        this.mContext = context;
        this.mListShoot = listShoot;
        this.mNewListFragement = newListFragement;
    }

    @Override
    public int getCount() {
        return mListShoot.size();
    }

    @Override
    public Object getItem(int position) {
        return mListShoot.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.readilyshootadapter_item, parent, false);
            holder = new ViewHolder();
            holder.userImg = (CircleImageView) convertView.findViewById(R.id.readilyshootadapter_userimg);
            holder.nickname = (TextView) convertView.findViewById(R.id.readilyshootadapter_nickname);
            holder.time = (TextView) convertView.findViewById(R.id.readilyshootadapter_time);
            holder.more = (TextView) convertView.findViewById(R.id.readilyshootadapter_more);
            holder.descs = (TextView) convertView.findViewById(R.id.readilyshootadapter_descs);
            holder.image = (ImageView) convertView.findViewById(R.id.readilyshootadapter_image);
            holder.place = (TextView) convertView.findViewById(R.id.readilyshootadapter_place);
            holder.praise = (TextView) convertView.findViewById(R.id.readilyshootadapter_praise);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view is set again on each call, so a reused row keeps nothing from the post it
        // showed before.
        final NewListItemDataClass.NewListInfo info = mListShoot.get(position);
        holder.nickname.setText(info.nickname);
        holder.time.setText(info.createTime);
        holder.descs.setText(info.descs);
        holder.place.setText(info.place);
        // A missing or empty praise count shows as 0, formatted by the string resource.
        holder.praise.setText(mContext.getString(R.string.readilyshootadapter_praise,
                TextUtils.isEmpty(info.priseCount) ? "0" : info.priseCount));

        // The avatar is cleared before loading, so a reused row never shows another user's picture
        // while the new one loads or when this post has none.
        holder.userImg.setImageDrawable(null);
        if (!TextUtils.isEmpty(info.userImg)) {
            ImageLoader.getInstance().displayImage(info.userImg, holder.userImg);
        }
        holder.image.setImageDrawable(null);
        if (!TextUtils.isEmpty(info.images)) {
            holder.image.setVisibility(View.VISIBLE);
            // Only the first of a comma-separated image list is shown.
            ImageLoader.getInstance().displayImage(info.images.split(",")[0], holder.image);
        } else {
            // GONE, not INVISIBLE, so a post without pictures takes up no image space.
            holder.image.setVisibility(View.GONE);
        }

        // Listeners are set again on each bind and capture this row's post, so a reused row never
        // acts on an older post.
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null fragment or any other shootType falls through to the report popup.
                if (mNewListFragement != null && "2".equals(mNewListFragement.shootType)) {
                    // 我的 list: the share dialog offers 删除 and 举报; a delete reloads this list.
                    String[] shareItem = new String[]{"删除", "举报"};
                    ShareDialogBean bean = new ShareDialogBean();
                    BaseTools.getInstance().getShareValue(shareItem, null, info, bean);
                    BaseTools.getInstance().openShareDialog(mContext, null, shareItem, bean, null, 0, mNewListFragement, null, null);
                } else {
                    showReportPopWin(v, info);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail page's top "more" offers praise and report for the post.
                WebViewIntentParam param = new WebViewIntentParam();
                param.setHideTop(false);
                param.setHideBottom(false);
                param.setHideTopMore(false);
                param.setTitleTop(info.getTitle());
                IntentManager.intentToX5WebView(mContext, param, info);
            }
        });
        return convertView;
    }

    /**
     * The popup is built only on the first call. Later calls reuse it with its list and listener,
     * so the chosen reason reports whatever mReportItem holds at that moment.
     */
    private void showReportPopWin(View anchor, NewListItemDataClass.NewListInfo info) {
        mReportItem = info;
        if (mPopuwindowReport == null) {
            View content = LayoutInflater.from(mContext).inflate(R.layout.readilyshootadapter_report, null);
            ListView listView = (ListView) content.findViewById(R.id.readilyshootadapter_report_list);
            listView.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1,
                    mContext.getResources().getStringArray(R.array.readilyshootadapter_report_reasons)));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reasons are numbered from 1 in list order; the server takes "n," lists.
                    report(mReportItem, (position + 1) + ",");
                    // The popup closes right after the request is sent, without waiting for the
                    // server's reply.
                    clostPopWin();
                }
            });
            // Not focusable: the back key stays with the list, whose key listener closes the popup.
            mPopuwindowReport = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            // On older Android versions a popup closes on an outside touch only when it has a
            // background, and a transparent one adds nothing visible.
            mPopuwindowReport.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A touch outside the popup dismisses it even though the popup is not focusable.
            mPopuwindowReport.setOutsideTouchable(true);
        }
        // It drops down below the tapped button. If the popup is already showing, this call leaves
        // it where it is, while mReportItem already names the newly tapped post.
        mPopuwindowReport.showAsDropDown(anchor);
    }

    /** 关闭举报弹窗 */
    public void clostPopWin() {
        // This does nothing before the first popup is built or when the popup is already closed.
        if (mPopuwindowReport != null && mPopuwindowReport.isShowing()) {
            mPopuwindowReport.dismiss();
        }
    }

    private void report(NewListItemDataClass.NewListInfo info, String reportCodes) {
        // With no stored user, sessionId and token go out as empty strings and the request is
        // still sent.
        UserClass uc = new UserDao(mContext).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + "/commentReport.html");
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", uc == null || uc.getSessionId() == null ? "" : uc.getSessionId());
        params.addBodyParameter("token", uc == null || uc.getToken() == null ? "" : uc.getToken());
        // A report carries only the chosen codes, and the free-text content is always empty.
        params.addBodyParameter("content", "");
        params.addBodyParameter("sourceId", info.id);
        params.addBodyParameter("type", "0");
        params.addBodyParameter("sourceType", info.sourceType);
        params.addBodyParameter("reportCodes", reportCodes);
        // The params returned here are the ones that get posted.
        params = HttpsUtils.setXtuilsHttps(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CollectedDataClass cdc = new CollectedDataClass();
                cdc.getDataClassFromStr(result);
                // Only code "0" counts as success. Any other code shows the server's msg, or the
                // generic failure text when msg is empty.
                if ("0".equals(cdc.code)) {
                    Toast.makeText(mContext, "举报成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, TextUtils.isEmpty(cdc.msg) ? "举报失败" : cdc.msg,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request shows the same generic failure text.
                Toast.makeText(mContext, "举报失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * It is filled once per inflated row and kept as the row's tag.
     */
    static class ViewHolder {
        CircleImageView userImg;
        TextView nickname;
        TextView time;
        TextView more;
        TextView descs;
        ImageView image;
        TextView place;
        TextView praise;
    }
}
