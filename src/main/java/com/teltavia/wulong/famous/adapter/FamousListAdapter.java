/*
 * Shows a list of MJListItem rows in four row layouts (no picture, one picture, big picture, three
 * pictures) and opens a detail screen when a row is tapped. getItemViewType maps each item's
 * listViewType to one of seven recycling types. getView inflates or reuses the matching layout,
 * keeps its views in a holder stored as the view's tag, fills in text and images through the
 * shared ImageLoader, and sets a click listener. That listener calls jumpToDetail, which adds one
 * to the row's view count in the shared list, copies the item into a NewListInfo, and chooses a
 * target screen from contextType, listViewType and detailViewType.
 */
package com.teltavia.wulong.famous.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.activity.BaseActivity;
import com.teltavia.wulong.activity.BigPicActivity;
import com.teltavia.wulong.activity.NewDetailZhuanTiActivity_AndroidCreate;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.famous.dataclass.MJListItem;
import com.teltavia.wulong.util.Options;
import com.teltavia.wulong.util.SPreferencesmyy;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.view.CircleImageView;
import com.teltavia.wulong.webview.model.IntentManager;
import com.teltavia.wulong.webview.model.WebViewIntentParam;

import java.util.ArrayList;
import java.util.Locale;

public class FamousListAdapter extends BaseAdapter{

	/**
	 * Typed as Activity rather than Context because jumpToDetail needs overridePendingTransition
	 * and startActivityForResult.
	 */
	private Activity mContext;
	/**
	 * Shared with the caller, and jumpToDetail writes view counts back into it; getCount treats
	 * null as an empty list.
	 */
	private ArrayList<MJListItem> datas;
	/**
	 * Read once in the constructor, so every size computed in getView uses the width at
	 * construction time.
	 */
	private int screenWidth;
	/**
	 * When true, each layout hides the avatar and nickname but keeps the view count.
	 */
	private boolean isHideHeader = false;
	/**
	 * Sent as the "columnsId" extra on every launch from jumpToDetail; it is null when the
	 * two-argument constructor is used.
	 */
	private String  columnsInfoId ;

	/**
	 * Leaves isHideHeader false and columnsInfoId null.
	 */
	public FamousListAdapter(Activity context, ArrayList<MJListItem> datas) {
		this.mContext = context;
		this.datas = datas;
		screenWidth = ScreenUtils.getScreenWidth(this.mContext);
	}
	public FamousListAdapter(Activity context, ArrayList<MJListItem> datas ,boolean isHideHeader ,String  columnsInfoId) {
		this.mContext = context;
		this.datas = datas;
		this.isHideHeader = isHideHeader;
		this.columnsInfoId = columnsInfoId;
		screenWidth = ScreenUtils.getScreenWidth(this.mContext);
	}

	/**
	 * ListView only passes back a convertView built for the same type, which is what makes the
	 * getTag casts in getView match their holders. Types 2, 5 and 6 share ViewHolderBigPic, and
	 * type 4 shares the no-picture holder through the default branches, so those casts also hold.
	 */
	@Override
	public int getItemViewType(int position)
	{
		// A type outside the counted range takes the no-picture layout, as the switches below do.
		int type = datas.get(position).listViewType;
		return type >= 0 && type < getViewTypeCount() ? type : 0;
	}

	@Override
	public int getViewTypeCount()
	{
		// Must be greater than every value getItemViewType can return, which ranges from 0 to 6.
		return 7;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// The type is computed once and used by all three switches, so the inflate, reuse and bind
		// steps always agree on the holder class.
		int type = getItemViewType(position);
		
		// Only the holder that matches this type gets set; the others stay null and are never read
		// in that type's bind branch.
		ViewHolderNoPic holderNoPic = null;
		ViewHolderOnePic holderOnePic = null;
		ViewHolderBigPic holderBigPic = null;
		ViewHolderThreePic holderThreePic = null;
		
		if (convertView == null) {
			switch(type)
			{
			case 0:
				holderNoPic = new ViewHolderNoPic();
				// Inflating with a null parent means the root element's layout_ attributes in the
				// row layout are not applied.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_nopic, null);
				convertView.setTag(holderNoPic);
				BaseActivity.initComponents(mContext, convertView, holderNoPic);
				break;
			case 1:
				holderOnePic = new ViewHolderOnePic();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_onepic, null);
				convertView.setTag(holderOnePic);
				BaseActivity.initComponents(mContext, convertView, holderOnePic);
				break;
			case 2:
			case 5:
			case 6:
				holderBigPic = new ViewHolderBigPic();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_bigpic, null);
				convertView.setTag(holderBigPic);
				BaseActivity.initComponents(mContext, convertView, holderBigPic);
				break;
			case 3:
				holderThreePic = new ViewHolderThreePic();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_threepic, null);
				convertView.setTag(holderThreePic);
				BaseActivity.initComponents(mContext, convertView, holderThreePic);
				break;
			default:
				holderNoPic = new ViewHolderNoPic();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.famous_listitem_nopic, null);
				convertView.setTag(holderNoPic);
				BaseActivity.initComponents(mContext, convertView, holderNoPic);
				break;
			}
		}else {
			// A recycled view already carries the holder that was stored as its tag when it was
			// inflated.
			switch(type)
			{
			case 0:
				holderNoPic = (ViewHolderNoPic)convertView.getTag();
				break;
			case 1:
				holderOnePic = (ViewHolderOnePic)convertView.getTag();
				break;
			case 2:
			case 5:
			case 6:
				holderBigPic = (ViewHolderBigPic)convertView.getTag();
				break;
			case 3:
				holderThreePic = (ViewHolderThreePic)convertView.getTag();
				break;
			default:
				holderNoPic = (ViewHolderNoPic)convertView.getTag();
				break;
			}
		}
		// The item and position are final so the click listener can capture them. A new listener
		// is set on every bind, so a recycled row opens the item it currently shows.
		final MJListItem item = datas.get(position);

		// A value such as "a.jpg,b.jpg" splits into two URLs. A null or empty value leaves images
		// null, and the image slots then fall back to the empty URI.
		String[] images = null;
		if (!TextUtils.isEmpty(item.images)) {
			images = item.images.split(",");
		}

		switch(type)
		{
		case 0:
			// Hiding the header also skips the avatar below, so header and name stay hidden.
			if(isHideHeader){
				holderNoPic.iv_header.setVisibility(View.GONE);
				holderNoPic.tv_name.setVisibility(View.GONE);
				holderNoPic.tv_viewCount.setVisibility(View.VISIBLE);
			}else{
				holderNoPic.iv_header.setVisibility(View.VISIBLE);
				holderNoPic.tv_name.setVisibility(View.VISIBLE);
				holderNoPic.tv_viewCount.setVisibility(View.VISIBLE);
			}

			holderNoPic.tv_title.setText(item.title);

			// Setting GONE here overrides the VISIBLE set above whenever the avatar is empty, even
			// if the header is not hidden.
			if(!isHideHeader && item.avatar != null &&!TextUtils.isEmpty(item.avatar)){
				holderNoPic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.avatar,holderNoPic.iv_header,Options.getListOptionsHeadPic());
			}else{
				holderNoPic.iv_header.setVisibility(View.GONE);
			}
			holderNoPic.tv_name.setText(item.nickname);
			holderNoPic.tv_time.setText(item.onlineDate);
			holderNoPic.tv_viewCount.setText("浏览量 " + item.viewCount);

			// Copied into a final local so the anonymous listener can capture it.
			final ViewHolderNoPic finalHolderNoPic = holderNoPic;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToDetail(position, item, finalHolderNoPic.tv_viewCount);
				}

			});

			break;
		case 1:

			if(isHideHeader){
				holderOnePic.iv_header.setVisibility(View.GONE);
				holderOnePic.tv_name.setVisibility(View.GONE);
				holderOnePic.tv_viewCount.setVisibility(View.VISIBLE);
			}else{
				holderOnePic.iv_header.setVisibility(View.VISIBLE);
				holderOnePic.tv_name.setVisibility(View.VISIBLE);
				holderOnePic.tv_viewCount.setVisibility(View.VISIBLE);
			}

			LinearLayout.LayoutParams onepiclp = (LinearLayout.LayoutParams) holderOnePic.iv_image.getLayoutParams();
			// Integer arithmetic on a 1080 px screen gives 270 wide and 270 * 3 / 4 = 202 high,
			// roughly 4:3.
			onepiclp.width = screenWidth / 4;
			onepiclp.height = screenWidth / 4 * 3 / 4;
			holderOnePic.iv_image.setLayoutParams(onepiclp);

			holderOnePic.tv_title.setText(item.title);

			if(images != null && images.length >= 1){
				ImageLoader.getInstance().displayImage(images[0],holderOnePic.iv_image,Options.getListOptions4X3());
			}else{
				// Loading an empty URI still replaces the image, so a recycled row does not keep
				// the previous row's picture.
				ImageLoader.getInstance().displayImage("",holderOnePic.iv_image,Options.getListOptions4X3()); 
			}

			if(!isHideHeader && item.avatar != null &&!TextUtils.isEmpty(item.avatar)){
				holderOnePic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.avatar,holderOnePic.iv_header,Options.getListOptionsHeadPic());
			}else{
				holderOnePic.iv_header.setVisibility(View.GONE);
			}
			holderOnePic.tv_name.setText(item.nickname);
			holderOnePic.tv_time.setText(item.onlineDate);
			holderOnePic.tv_viewCount.setText("浏览量 " + item.viewCount);

			final ViewHolderOnePic finalHolderOnePic = holderOnePic;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToDetail(position, item, finalHolderOnePic.tv_viewCount);
				}

			});

			break;
		case 2:
		case 5:
		case 6:
			if(isHideHeader){
				holderBigPic.iv_header.setVisibility(View.GONE);
				holderBigPic.tv_name.setVisibility(View.GONE);
				holderBigPic.tv_viewCount.setVisibility(View.VISIBLE);
			}else{
				holderBigPic.iv_header.setVisibility(View.VISIBLE);
				holderBigPic.tv_name.setVisibility(View.VISIBLE);
				holderBigPic.tv_viewCount.setVisibility(View.VISIBLE);
			}

			RelativeLayout.LayoutParams biglp = (RelativeLayout.LayoutParams) holderBigPic.iv_image.getLayoutParams();
			// On a 1080 px screen, 1080 * 3 / 7 = 462; the image and its container below get the
			// same height.
			biglp.height = screenWidth * 3 / 7;
			holderBigPic.iv_image.setLayoutParams(biglp);

			LinearLayout.LayoutParams mybiglp = (LinearLayout.LayoutParams) holderBigPic.mj_big_img_layout.getLayoutParams();
			mybiglp.height = screenWidth * 3 / 7;
			holderBigPic.mj_big_img_layout.setLayoutParams(mybiglp);
			holderBigPic.mj_big_img_icon.setVisibility(View.GONE);
			holderBigPic.mj_big_img_num.setVisibility(View.GONE);
			if(item.multipleImgCount > 0){
				holderBigPic.mj_big_img_icon.setVisibility(View.GONE);
				holderBigPic.mj_big_img_num.setVisibility(View.GONE);
				holderBigPic.mj_big_img_num.setText(item.multipleImgCount + "图");
			}else{
				holderBigPic.mj_big_img_icon.setVisibility(View.GONE);
				holderBigPic.mj_big_img_num.setVisibility(View.GONE);
			}

			holderBigPic.tv_title.setText(item.title);

			if(images != null && images.length >= 1){
				ImageLoader.getInstance().displayImage(images[0],holderBigPic.iv_image,Options.getListOptions7X3());
			}else{
				ImageLoader.getInstance().displayImage("",holderBigPic.iv_image,Options.getListOptions7X3()); 
			}

			if(!isHideHeader && item.avatar != null &&!TextUtils.isEmpty(item.avatar)){
				holderBigPic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.avatar,holderBigPic.iv_header,Options.getListOptionsHeadPic());
			}else{
				holderBigPic.iv_header.setVisibility(View.GONE);
			}
			holderBigPic.tv_name.setText(item.nickname);
			holderBigPic.tv_time.setText(item.onlineDate);
			holderBigPic.tv_viewCount.setText("浏览量 " + item.viewCount);

			final ViewHolderBigPic finalHolderBigPic = holderBigPic;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToDetail(position, item, finalHolderBigPic.tv_viewCount);
				}

			});

			break;
		case 3:

			if(isHideHeader){
				holderThreePic.iv_header.setVisibility(View.GONE);
				holderThreePic.tv_name.setVisibility(View.GONE);
				holderThreePic.tv_viewCount.setVisibility(View.VISIBLE);
			}else{
				holderThreePic.iv_header.setVisibility(View.VISIBLE);
				holderThreePic.tv_name.setVisibility(View.VISIBLE);
				holderThreePic.tv_viewCount.setVisibility(View.VISIBLE);
			}

			LinearLayout.LayoutParams threepic1lp = (LinearLayout.LayoutParams) holderThreePic.iv_image1.getLayoutParams();
			// Image 1 is a third of the screen wide at 4:3. A 1080 px screen gives 360 wide and
			// 270 high.
			threepic1lp.height = screenWidth / 3 * 3 / 4;
			threepic1lp.width = screenWidth / 3;
			holderThreePic.iv_image1.setLayoutParams(threepic1lp);

			LinearLayout.LayoutParams threepic2lp = (LinearLayout.LayoutParams) holderThreePic.iv_image2.getLayoutParams();
			// Images 2 and 3 take 20 px off the width before dividing. A 1080 px screen gives 1060
			// / 3 = 353 wide and 353 * 3 / 4 = 264 high.
			threepic2lp.height = (screenWidth - 20) / 3 * 3 / 4;
			threepic2lp.width = (screenWidth - 20) / 3;
			holderThreePic.iv_image2.setLayoutParams(threepic2lp);

			LinearLayout.LayoutParams threepic3lp = (LinearLayout.LayoutParams) holderThreePic.iv_image3.getLayoutParams();
			threepic3lp.height = (screenWidth - 20) / 3 * 3 / 4;
			threepic3lp.width = (screenWidth - 20) / 3;
			holderThreePic.iv_image3.setLayoutParams(threepic3lp);

			holderThreePic.tv_title.setText(item.title);
			// All three slots are reset first, so a recycled row whose item has fewer than three
			// URLs does not show leftover pictures in the unused slots.
			ImageLoader.getInstance().displayImage("",holderThreePic.iv_image1,Options.getListOptions4X3()); 
			ImageLoader.getInstance().displayImage("",holderThreePic.iv_image2,Options.getListOptions4X3()); 
			ImageLoader.getInstance().displayImage("",holderThreePic.iv_image3,Options.getListOptions4X3());
			if(images != null && images.length >= 1){
				ImageLoader.getInstance().displayImage(images[0],holderThreePic.iv_image1,Options.getListOptions4X3());
			} 
			if(images != null && images.length >= 2){
				ImageLoader.getInstance().displayImage(images[1],holderThreePic.iv_image2,Options.getListOptions4X3());
			} 
			if(images != null && images.length >= 3){
				ImageLoader.getInstance().displayImage(images[2],holderThreePic.iv_image3,Options.getListOptions4X3());
			}   

			if(!isHideHeader && item.avatar != null &&!TextUtils.isEmpty(item.avatar)){
				holderThreePic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.avatar,holderThreePic.iv_header,Options.getListOptionsHeadPic());
			}else{
				holderThreePic.iv_header.setVisibility(View.GONE);
			}
			holderThreePic.tv_name.setText(item.nickname);
			holderThreePic.tv_time.setText(item.onlineDate);
			holderThreePic.tv_viewCount.setText("浏览量 " + item.viewCount);
			final ViewHolderThreePic finalHolderThreePic = holderThreePic;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToDetail(position, item, finalHolderThreePic.tv_viewCount);
				}

			});

			break;
		// Reached for type 4, the only in-range type without its own case; it binds the same way
		// as case 0.
		default:
			if(isHideHeader){
				holderNoPic.iv_header.setVisibility(View.GONE);
				holderNoPic.tv_name.setVisibility(View.GONE);
				holderNoPic.tv_viewCount.setVisibility(View.VISIBLE);
			}else{
				holderNoPic.iv_header.setVisibility(View.VISIBLE);
				holderNoPic.tv_name.setVisibility(View.VISIBLE);
				holderNoPic.tv_viewCount.setVisibility(View.VISIBLE);
			}

			holderNoPic.tv_title.setText(item.title);

			if(!isHideHeader && item.avatar != null &&!TextUtils.isEmpty(item.avatar)){
				holderNoPic.iv_header.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(item.avatar,holderNoPic.iv_header,Options.getListOptionsHeadPic());
			}else{
				holderNoPic.iv_header.setVisibility(View.GONE);
			}
			holderNoPic.tv_name.setText(item.nickname);
			holderNoPic.tv_time.setText(item.onlineDate);
			holderNoPic.tv_viewCount.setText("浏览量 " + item.viewCount);

			final ViewHolderNoPic finalHolderNoPic1 = holderNoPic;
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					jumpToDetail(position, item, finalHolderNoPic1.tv_viewCount);
				}

			});

			break;
		}
		return convertView;
	}

	class ViewHolderNoPic{
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_title;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
	}

	class ViewHolderOnePic{
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_title;
		ImageView iv_image;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
	}

	/**
	 * 大图
	 */
	class ViewHolderBigPic{
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_title;
		ImageView iv_image;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
		RelativeLayout mj_big_img_layout;
		ImageView mj_big_img_icon;
		TextView mj_big_img_num;
	}

	class ViewHolderThreePic{
		ImageView iv_v;
		CircleImageView iv_header;
		TextView tv_title;
		ImageView iv_image1;
		ImageView iv_image2;
		ImageView iv_image3;
		TextView tv_name;
		TextView tv_time;
		TextView tv_viewCount;
	}

	/**
	 * Called from every row's click listener. It updates the displayed count, then launches one of
	 * three screen kinds: a big-picture activity, a web view through IntentManager, or a topic
	 * detail activity started for a result. Each launch carries the item as a NewListInfo under
	 * "newscontent".
	 */
	private   void jumpToDetail(final int position,MJListItem item,TextView tv_viewCount){
		// The count is stored as a string, so "41" becomes "42". A value that is not a number
		// throws inside the try, is only logged, and the navigation below still runs with the
		// count unchanged.
		if(!TextUtils.isEmpty(item.viewCount)){
			try {
				//列表数据本地累加计算
				datas.get(position).setViewCount(""+(Integer.parseInt(datas.get(position).viewCount) + 1));
				// The label is set directly because the list is not rebound here; the format gives
				// the same "浏览量 N" text that getView builds.
				if(tv_viewCount != null){
					tv_viewCount.setText(String.format(Locale.CHINA,
							"浏览量 %d",
							Integer.parseInt(datas.get(position).viewCount)));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// NewListInfo holds strings, so numeric item fields are turned into text with "" + value.
		NewListItemDataClass.NewListInfo newinfo = new NewListItemDataClass.NewListInfo();
		newinfo.id = "" + item.id;
		newinfo.sortNo = "" +item.sortNo;
		newinfo.listViewType = "" + item.listViewType;
		newinfo.title = item.title;
		newinfo.onlineTime = item.onlineTime;
		newinfo.onlineDate = item.onlineDate;
		newinfo.viewCount = item.viewCount;
		newinfo.contextType = "" + item.contextType;
		newinfo.infoLabel = item.infoLabel;
		newinfo.images = item.images;
		newinfo.commentType = item.commentType;
		newinfo.url = item.url;
		newinfo.shareUrl = item.shareUrl;
		newinfo.shareTitle = item.shareTitle;
		newinfo.shareImgUrl = item.shareImgUrl;
		newinfo.detailViewType = item.detailViewType;
		newinfo.sourceType = item.sourceType;
		newinfo.synopsis = item.synopsis;
		newinfo.nickname = item.nickname;

		// informationId carries the same value as id and is the one sent as the BigPicActivity
		// extra.
		newinfo.informationId =  item.id+"";


 
		// The checks run in order and each launching branch returns, so contextType 1 wins over
		// listViewType 4, contextType 3 and detailViewType.
		if (item.contextType == 1) {
			Intent intent = new Intent(mContext, BigPicActivity.class);
			intent.putExtra("informationId",   newinfo.informationId);
			intent.putExtra("columnsId", columnsInfoId);
			Bundle bundle = new Bundle();
			bundle.putSerializable("newscontent", newinfo);
			intent.putExtras(bundle);
			mContext.startActivity(intent);
			// Called right after startActivity, so the scale and alpha animations apply to the
			// transition into BigPicActivity.
			mContext.overridePendingTransition(R.anim.my_scale_action,
					R.anim.my_alpha_action);
			return;
		}
		Intent intent = null;

		// listViewType 4 and contextType 3 both open the web view with the top and bottom bars
		// shown.
		if(item.listViewType == 4){
			 
			WebViewIntentParam param =new WebViewIntentParam();
			param.setHideTop(false);
			param.setHideBottom(false);
			param.setColumnsId(columnsInfoId);
			IntentManager.intentToX5WebView(mContext,  param,  newinfo);
			return;
		}
		if(item.contextType == 3){
 
			WebViewIntentParam param =new WebViewIntentParam();
			param.setHideTop(false);
			param.setHideBottom(false);
			param.setColumnsId(columnsInfoId);
			IntentManager.intentToX5WebView(mContext,  param,  newinfo);
			return;
		}
		// Only detailViewType "3" builds an Intent for the topic activity; any other value opens
		// the web view and returns.
		if (item.detailViewType.equals("3")) {
			intent = new Intent(mContext,  NewDetailZhuanTiActivity_AndroidCreate.class);
		}
		else {
			WebViewIntentParam param =new WebViewIntentParam();
			param.setHideTop(false);
			param.setHideBottom(false);
			param.setColumnsId(columnsInfoId);
			IntentManager.intentToX5WebView(mContext,  param,  newinfo);
			return;
		}
		if(intent == null){
			return;
		}
		// The flag and the row index are written to preferences before the activity starts.
		SPreferencesmyy.setData(mContext, "ischangereplycount", true);
		SPreferencesmyy.setData(mContext, "listdatatypeindex",
				position);
		intent.putExtra("columnsId", columnsInfoId);
		intent.putExtra("newsIndex", position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("newscontent", newinfo);
		// Only big-picture rows of listViewType 2 pass isHideComment; types 5 and 6 do not.
		if(item.listViewType == 2){
			bundle.putBoolean("isHideComment",true);
		}
		intent.putExtras(bundle);
		// mContext is the Activity, so the result for request code 291 comes back to its
		// onActivityResult.
		mContext.startActivityForResult(intent, 291);

	}
}
