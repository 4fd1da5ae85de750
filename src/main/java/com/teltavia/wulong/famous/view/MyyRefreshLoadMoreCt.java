/*
 * A drop-down filter bar. It has a row of column headers, and under it a frame that stacks the
 * caller's content view, a tap-to-close mask and a ViewPager with one list page per column.
 * addDropDownView builds everything from the column names and a name-to-items map. Clicking a
 * header opens the pager on that column's page, and clicking the same open header closes it.
 * Swiping pages updates the highlighted header, the shared selectorIndex and the clickStrType tag.
 * Picking an item reports clickStrType and the item key to OnMenuOnClickListener, renames the
 * header, stores the chosen index and closes the pager.
 */
package com.teltavia.wulong.famous.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltavia.wulong.R;
import com.teltavia.wulong.adapter.MyPagerAdapter;
import com.teltavia.wulong.famous.dataclass.DropDownDataClass;
import com.teltavia.wulong.util.ScreenUtils;
import com.teltavia.wulong.view.MyListView;

import java.util.ArrayList;
import java.util.Map;

public class MyyRefreshLoadMoreCt extends LinearLayout implements View.OnClickListener {

	private Context mContext;

	private String tabName1;
	private String tabName2;

	/**
	 * Set in addDropDownView: columnWidth = screentWidth / columnCount in integer division, so
	 * 1080 px across 2 columns gives 540, and 1080 across 7 gives 154 with the remainder lost.
	 */
	private int columnCount = 0;// 筛选栏的列数
	private int columnWidth = 0;// 列宽
	private int screentWidth = 0;// 屏幕宽

	private View mContentView;// 下拉的层

	private ArrayList<RelativeLayout> mArrayColumnRelativeLayout;// 筛选栏的集合
	private ArrayList<ArrayList<DropDownDataClass>> mArrayColumnContentList = new ArrayList<ArrayList<DropDownDataClass>>();// 筛选栏的内容集合
	private ArrayList<View> mArrayColumnView = new ArrayList<View>();// 每一列的view（也就是筛选栏）

	private int textSelectedColor = 0xff222222;// 标题被选中时颜色
	private int noTextSelectedColor = 0xff222222;// 标题没被选中时颜色
	private int tabColumnBg = 0xfff5f5f5;// 筛选栏背景颜色

	/**
	 * Passed straight to the header LayoutParams, so this is a pixel height with no density
	 * conversion.
	 */
	private int dpTopTabHeight = 135;// 筛选栏最上层区域高度

	/**
	 * The column whose page the pager is on; only onPageSelected changes it, and item clicks and
	 * header toggling read it.
	 */
	private int selectorIndex = 0;// 选择第0项

	private int maskColor = 0x00000000;// 蒙板的颜色,默认透明

	/**
	 * True only while the user is dragging the pager; settling and idle clear it. Touch handlers
	 * skip dismiss() while it is true.
	 */
	private boolean isViewPagerSlide = false;// ViewPager 是否正在被拖动

	private LinearLayout mLinearLayoutTab;// 筛选栏

	private RelativeLayout.LayoutParams mLayoutParamsListView;// ListView的布局
	private RelativeLayout.LayoutParams mLayoutParamsTab;// tab文字布局
	private RelativeLayout.LayoutParams mLayoutParamsTabIv;// 箭头
	private RelativeLayout.LayoutParams mLayoutParamsTabLine;// 分隔线
	private FrameLayout dropDownContentView;
	private Map<String, ArrayList<DropDownDataClass>> mMapTabNameMenuContent;
	private View maskView;

	private ArrayList<DropDownAdapter> mArrayCommonAdapter;// 装ListView的所有adapter

	private ArrayList<View> mArrayListContentView;// 装ListView的所有contentView

	private OnMenuOnClickListener mOnMenuOnClickListener;// ListView点击回掉

	private ViewPagerWrapContentHeight mViewPager;// viewpager(ListView的容器)

	private ArrayList<String> mArrayColumnName = new ArrayList<String>();// 每一个列都有一个name(分类、排序)

	/**
	 * One entry per map entry, each starting at 0; getView highlights the row whose position
	 * equals its column's entry.
	 */
	private ArrayList<Integer> mArrayListSelectorIndex;// 每一个列的下标值 (当前选择的那一个，会用颜色高亮该那一项)

	/**
	 * onPageSelected sets "category" for page 0 and "order" for page 1; other pages keep the
	 * previous value. It is the first argument passed to OnMenuOnClickListener.
	 */
	private String clickStrType = "";// 点击后的标识（category 或 order）

	public MyyRefreshLoadMoreCt(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Creates the collections and child views that addDropDownView fills; the screen width is read
	 * once here and drives every column and list width.
	 */
	public MyyRefreshLoadMoreCt(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		mArrayColumnRelativeLayout = new ArrayList<RelativeLayout>();
		mMapTabNameMenuContent = new ArrayMap<String, ArrayList<DropDownDataClass>>();
		mArrayListContentView = new ArrayList<View>();
		mArrayColumnContentList = new ArrayList<ArrayList<DropDownDataClass>>();
		mArrayCommonAdapter = new ArrayList<DropDownAdapter>();
		mArrayListSelectorIndex = new ArrayList<Integer>();
		screentWidth = ScreenUtils.getScreenWidth(mContext);
		mLinearLayoutTab = new LinearLayout(mContext);
		dropDownContentView = new FrameLayout(mContext);
		mViewPager = new ViewPagerWrapContentHeight(mContext);
		clickStrType = "category";
		setOrientation(LinearLayout.VERTICAL);

	}

	/**
	 * 填充下拉框的内容
	 */
	public void addDropDownView(ArrayList<View> arrayColumnView, ArrayList<String> arrayColumnName,
			Map<String, ArrayList<DropDownDataClass>> mapTabNameMenuContent, View contentView) {
		// These are references to the caller's objects, so later changes the caller makes to the
		// map are seen through mMapTabNameMenuContent.
		mArrayColumnView = arrayColumnView;
		mMapTabNameMenuContent = mapTabNameMenuContent;
		mContentView = contentView;

		mLinearLayoutTab.setBackgroundColor(tabColumnBg);
		mLinearLayoutTab.setOrientation(LinearLayout.HORIZONTAL);

		for (String key : mapTabNameMenuContent.keySet()) {
			mArrayColumnName.add(key);
		}
		// After this clear, the column names are exactly arrayColumnName in its order; map keys
		// are only looked up through these names.
		mArrayColumnName.clear();
		mArrayColumnName.addAll(arrayColumnName);

		// 上层Tab的每个textView
		if (mArrayColumnName != null && mArrayColumnName.size() > 0) {

			columnCount = mArrayColumnName.size();// 计算一行几列

			columnWidth = screentWidth / columnCount;// 计算列宽

			for (int i = 0; i < mArrayColumnName.size(); i++) {
				mLinearLayoutTab.addView(generateLinearLayoutView(mArrayColumnName.get(i), i));
			}
		}

		// onClick finds the clicked header by comparing its tag with ==; this matches because the
		// clicked view is the same header, which returns the same tag object.
		if (mArrayColumnRelativeLayout != null && mArrayColumnRelativeLayout.size() > 0) {
			for (int i = 0; i < mArrayColumnRelativeLayout.size(); i++) {
				mArrayColumnRelativeLayout.get(i).setTag(i);
			}
		}

		// The header row must be child 0 of this layout, because resetTextViewColor and
		// highLightTextView reach it through getChildAt(0).
		addView(mLinearLayoutTab);

		// 筛选栏下面的下划线
		View linearLayoutUnderLine = new View(mContext);
		linearLayoutUnderLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
		linearLayoutUnderLine.setBackgroundColor(Color.parseColor("#dddddd"));
		addView(linearLayoutUnderLine);

		/** contentView的父容器 */
		dropDownContentView.setLayoutParams(
				// 1.1 content父容器的布局参数（match_parent, match_parent）
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		/** 添加content view 到父容器*/
		dropDownContentView.addView(contentView, 0);

		/** maskView 将覆盖到 content父View上*/
		maskView = new View(getContext());
		//2.1 maskView的布局参数（match_parent, match_parent）
		maskView.setLayoutParams(
				// 2.2 定义父容器布局参数（充满父容器）
				new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		
		//3.1 设置maskView 的背景颜色
		maskView.setBackgroundColor(maskColor);
		//3.2 设置maskView Gone
		maskView.setVisibility(View.GONE);
		//3.3 为maskView 设置OnTouchListener 点击事件
		maskView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed after closing the drop-down.
				dismiss();
				return false;
			}
		});
		// Stacking order is content at 0, mask at 1 and pager at 2, so the pager draws above the
		// mask and the mask covers the content.
		dropDownContentView.addView(maskView, 1);

		//4.1 为ViewPager 创建OnTouchListener
		OnTouchListener listenerViewPagerTouch = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				// 非滑动状态下按下
				if(action ==  MotionEvent.ACTION_DOWN ) {
					 if(!isViewPagerSlide) {
		                    dismiss();
		                }
				}
				return false;
			}
		};
		//4.2 为ViewPager 设置OnTouchListener
		mViewPager.setOnTouchListener(listenerViewPagerTouch);
		dropDownContentView.addView(mViewPager, 2);
		
		addView(dropDownContentView);

		// 填充每个独立的contentView
		for (int i = 0; i < mapTabNameMenuContent.size(); i++) {

			mArrayListSelectorIndex.add(0);// 默认第0个

			ArrayList<DropDownDataClass> arrayViews = new ArrayList<DropDownDataClass>();
			View viewContent = LayoutInflater.from(mContext).inflate(R.layout.famous_item_contentcontainer, null);
			viewContent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 if(!isViewPagerSlide) {
		                    dismiss();
		                }
				}
			});
			MyListView listView = (MyListView) viewContent.findViewById(R.id.lvDropDown);

			// 宽度为屏幕的1/2
			mLayoutParamsListView = new RelativeLayout.LayoutParams(screentWidth / 2, RelativeLayout.LayoutParams.MATCH_PARENT);
			if (i % 2 == 0) {
				// 左1/2显示
				mLayoutParamsListView.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			} else {
				// 右1/2显示
				mLayoutParamsListView.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			}

			listView.setLayoutParams(mLayoutParamsListView);
			// 每一个下拉栏的adapter
			mArrayColumnContentList.add(arrayViews);
			// The adapter holds the same list object stored in mArrayColumnContentList, so a later
			// clear/addAll on that list followed by notifyDataSetChanged refreshes this page.
			DropDownAdapter commonDropDownAdapter = new DropDownAdapter(mArrayColumnContentList.get(i), i);
			listView.setAdapter(commonDropDownAdapter);
			mArrayListContentView.add(viewContent);

			// 默认加载第一个
			if (i == 0) {
				mArrayColumnContentList.get(0).addAll(mapTabNameMenuContent.get(mArrayColumnName.get(0)));
				commonDropDownAdapter.notifyDataSetChanged();
			}

			mArrayCommonAdapter.add(commonDropDownAdapter);
		}

		mViewPager.setAdapter(new MyPagerAdapter(mArrayListContentView));
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener());
		mViewPager.setCurrentItem(0, false);
		// The pager starts hidden on page 0; showView makes it visible.
		mViewPager.setVisibility(View.GONE);
	}

	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// Settling and idle both count as not sliding.
			if(state == ViewPager.SCROLL_STATE_DRAGGING) {
				isViewPagerSlide = true;
			} else {
				isViewPagerSlide = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			
			// Pages 0 and 1 map to "category" and "order"; any later page keeps whatever tag was
			// set last.
			if(position == 0) {
				clickStrType = "category";
			} else if(position == 1) {
				clickStrType = "order";
			}
			
			resetTextViewColor();
			highLightTextView(position);
			// 记录下来，便于Click点击，选择哪一个
			selectorIndex = position;
			// Fills a column lazily. For example, the first swipe to page 1 copies the map's list
			// for column name 1 into that page's list and refreshes its adapter.
			if (mArrayColumnContentList.get(position) != null && mArrayColumnContentList.get(position).size() == 0) {
				mArrayColumnContentList.get(position).addAll(mMapTabNameMenuContent.get(mArrayColumnName.get(position)));// 动态填满
				mArrayCommonAdapter.get(position).notifyDataSetChanged();
			}
		}
	}


	/**
	 * 修改每一个下拉栏的名字 Custom set of dropdown column title
	 */
	public void setShowDropDownName(String text, int index) {

		// index must be an existing header; child 0 of a header is its title TextView.
		RelativeLayout relativeLayout = (RelativeLayout) mLinearLayoutTab.getChildAt(index);
		TextView textView = (TextView) relativeLayout.getChildAt(0);
		textView.setText(text);

		// 记录被选中的那一项
		if (index == 0) {
			if (!TextUtils.isEmpty(text)) {
				if (mArrayColumnName != null && mArrayColumnName.size() > 0) {
					if (mMapTabNameMenuContent.get(mArrayColumnName.get(0)) != null && mMapTabNameMenuContent.get(mArrayColumnName.get(0)).size() > 0) {
						for (int i = 0; i < mMapTabNameMenuContent.get(mArrayColumnName.get(0)).size(); i++) {
							if (text.equals(mMapTabNameMenuContent.get(mArrayColumnName.get(0)).get(i).value)) {
								mArrayListSelectorIndex.set(index, i);
							}
						}
					}
				}
			}

		} else if (index == 1) {
			if (!TextUtils.isEmpty(text)) {
				if (mArrayColumnName != null && mArrayColumnName.size() > 0) {
					if (mMapTabNameMenuContent.get(mArrayColumnName.get(1)) != null && mMapTabNameMenuContent.get(mArrayColumnName.get(1)).size() > 0) {
						for (int i = 0; i < mMapTabNameMenuContent.get(mArrayColumnName.get(1)).size(); i++) {
							if (text.equals(mMapTabNameMenuContent.get(mArrayColumnName.get(1)).get(i).value)) {
								mArrayListSelectorIndex.set(index, i);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * 生成分类右侧的分隔线
	 */
	private ImageView generateLine() {
		ImageView imageBackLine = new ImageView(mContext);
		imageBackLine.setBackgroundColor(Color.parseColor("#999999"));
		return imageBackLine;
	}

	/**
	 * 生成分类菜单
	 */
	private RelativeLayout generateLinearLayoutView(String title, int pos) {

		mLayoutParamsTab = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mLayoutParamsTabIv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		RelativeLayout relativeLayoutBackground = new RelativeLayout(mContext);
		// All headers share these ids; RIGHT_OF is resolved inside each header's own
		// RelativeLayout, so the duplicates do not mix headers up.
		relativeLayoutBackground.setId(R.id.mydropdownmentTop);
		relativeLayoutBackground.setLayoutParams(
				// 1.1 定义父容器布局参数(列宽 x 筛选栏高度)
				new ViewGroup.LayoutParams(columnWidth, dpTopTabHeight));

		TextView textView = new TextView(mContext);
		textView.setText(title);
		textView.setId(R.id.mydropdownment);

		// 先添加文本居中，然后添加一个箭头
		mLayoutParamsTab.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		textView.setLayoutParams(mLayoutParamsTab);

		// 声明一个箭头，令其紧跟着文本后面
		ImageView imageView = new ImageView(mContext);
		imageView.setBackgroundResource(R.drawable.arrow_down_hight);

		mLayoutParamsTabIv.addRule(RelativeLayout.RIGHT_OF, textView.getId());
		mLayoutParamsTabIv.setMargins(10, 0, 0, 0);
		mLayoutParamsTabIv.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		// Adding order fixes the title at child 0 and the arrow at child 1, which
		// resetTextViewColor and highLightTextView depend on.
		relativeLayoutBackground.addView(textView);

		relativeLayoutBackground.addView(imageView, mLayoutParamsTabIv);
		// Only the first header gets a separator: a 2x80 px line on its right edge.
		if (pos == 0) {
			mLayoutParamsTabLine = new RelativeLayout.LayoutParams(2, 80);
			mLayoutParamsTabLine.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			mLayoutParamsTabLine.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			relativeLayoutBackground.addView(generateLine(), mLayoutParamsTabLine);
		}
		relativeLayoutBackground.setOnClickListener(this);
		mArrayColumnRelativeLayout.add(relativeLayoutBackground);
		return relativeLayoutBackground;
	}

	/**
	 * 将标题栏高度设为0
	 */
	public void setTabHeightZ() {
		// Zero size hides the header row while it stays child 0 of this layout.
		if (mLinearLayoutTab != null)
			mLinearLayoutTab.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
	}

	/**
	 * 更新下拉数据
	 * 
	 * @param mapTabNameMenuContent
	 */
	public void upDateDropDownMenu(Map<String, ArrayList<DropDownDataClass>> mapTabNameMenuContent) {
		// Each column name needs a non-null list in the new map, because ArrayList.addAll(null)
		// throws NullPointerException. The column lists and adapters must already exist from
		// addDropDownView.
		mMapTabNameMenuContent = mapTabNameMenuContent;
		for (int i = 0; i < mArrayColumnName.size(); i++) {
			mArrayColumnContentList.get(i).clear();
			mArrayColumnContentList.get(i).addAll(mapTabNameMenuContent.get(mArrayColumnName.get(i)));
			mArrayCommonAdapter.get(i).notifyDataSetChanged();
		}

	}

	/**
	 * 重置颜色
	 */
	@SuppressWarnings("deprecation")
	private void resetTextViewColor() {

		// Cast failures are caught per header and printed, so one bad header does not stop the
		// rest being reset.
		if (getChildCount() > 0) {
			for (int i = 0; i < ((LinearLayout) getChildAt(0)).getChildCount(); i++) {
				TextView textView;
				try {
					textView = (TextView) ((RelativeLayout) ((LinearLayout) getChildAt(0)).getChildAt(i)).getChildAt(0);
					textView.setTextColor(noTextSelectedColor);

					ImageView imageView = (ImageView) ((RelativeLayout) ((LinearLayout) getChildAt(0)).getChildAt(i)).getChildAt(1);
					imageView.setBackgroundResource(R.drawable.arrow_down_hight);// 箭头

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 高亮
	 */
	@SuppressWarnings("deprecation")
	private void highLightTextView(int position) {

		if (getChildCount() > 0) {
			TextView textView;
			try {
				// position must index an existing header; an out-of-range index returns null, and
				// the resulting exception is caught and printed.
				textView = (TextView) ((RelativeLayout) ((LinearLayout) getChildAt(0)).getChildAt(position)).getChildAt(0);
				textView.setTextColor(textSelectedColor);

				ImageView imageView = (ImageView) ((RelativeLayout) ((LinearLayout) getChildAt(0)).getChildAt(position)).getChildAt(1);
				imageView.setBackgroundResource(R.drawable.arrow_up_hight);// 箭头

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 先显示  显示contentView 同时改变maskiew 然后再显示ListView
	 */
	@Override
	public void onClick(View v) {

		if (mArrayColumnRelativeLayout != null && mArrayColumnRelativeLayout.size() > 0) {
			resetTextViewColor();

			for (int i = 0; i < mArrayColumnRelativeLayout.size(); i++) {
				// Finds the clicked header's column i. For example, with page 1 open, clicking
				// header 1 closes the drop-down, while clicking header 0 highlights header 0 and
				// switches to page 0.
				if (mArrayColumnRelativeLayout.get(i).getTag() == v.getTag()) {

					if (i == selectorIndex && mViewPager.isShown()) {

						resetTextViewColor();
						dismiss();
						return;
					}

					// 显示 显示contentView 同时改变maskiew 然后再显示ListView
					if (mViewPager != null) {
						// 还没有被显示的时侯
						if (!mViewPager.isShown()) {
							if (mArrayCommonAdapter != null && mArrayCommonAdapter.size() > i)
								mArrayCommonAdapter.get(i).notifyDataSetChanged();
							showView();
						}

						highLightTextView(i);
						// When the page changes, onPageSelected updates selectorIndex and
						// clickStrType. When it does not change, selectorIndex already equals i
						// because it always tracks the current page.
						mViewPager.setCurrentItem(i, false);
					}

					return;
				}
			}

		}
	}

	/**
	 * 关闭ViewPager 再关闭MaskView
	 */
	public void dismiss() {
		// Hides the pager and mask and restores every header to the unselected colour and down
		// arrow.
		if (mViewPager != null) {
			resetTextViewColor();

			mViewPager.setVisibility(View.GONE);
			mViewPager.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dropdown_contentmentclose_out));// 消失效果

			maskView.setVisibility(View.GONE);
			maskView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dropdown_shadeclose_out));// 消失效果
		}
	}

	/**
	 * 先显示  显示contentView 同时改变maskiew 然后再显示ListView 
	 */
	private void showView() {
		// Visibility changes together with the entry animations. The mask then catches taps
		// outside the pager.
		if (mViewPager != null) {
			mViewPager.setVisibility(View.VISIBLE);
			mViewPager.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dropdown_contentmentclose_in));// 出现效果

			maskView.setVisibility(View.VISIBLE);
			maskView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dropdown_shadeclose_in));// 出现效果
		}

	}

	public void setOnMenuOnClickListener(OnMenuOnClickListener onMenuOnClickListener) {
		mOnMenuOnClickListener = onMenuOnClickListener;
	}

	/**
	 * Receives the clickStrType tag and the key of the chosen item.
	 */
	public interface OnMenuOnClickListener {
		void onClick(String gearStrKey, String gearStrValue);
	}

	/**
	 * ListView的每一项
	 */
	class DropDownAdapter extends BaseAdapter {

		private ArrayList<DropDownDataClass> mArrayListContent;
		private int indexPosition;

		public DropDownAdapter(ArrayList<DropDownDataClass> arrayListContent, int indexPosition) {
			mArrayListContent = arrayListContent;
			this.indexPosition = indexPosition;
		}

		@Override
		public int getCount() {
			return mArrayListContent.size();
		}

		@Override
		public Object getItem(int position) {
			return mArrayListContent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			// Rows are reused through a ViewHolder stored as the row's tag, so colour and text are
			// set on every call, not only when a row is inflated.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.famous_item_dropdownmenu, null);
				viewHolder.tvDropDownItemView = (TextView) convertView.findViewById(R.id.tvDropDownItemView);
				viewHolder.ivDropDownSelector = (ImageView) convertView.findViewById(R.id.ivDropDownSelector);
				viewHolder.rlSelectorContentView = (RelativeLayout) convertView.findViewById(R.id.rlSelectorContentView);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}

			try {

				// Compares against the selection of this
				// adapter's own column. Any failure falls back to no highlight being applied.
				if (mArrayListSelectorIndex != null && mArrayListSelectorIndex.size() > indexPosition && mArrayListSelectorIndex.get(indexPosition) == position) {
					viewHolder.tvDropDownItemView.setTextColor(getResources().getColor(R.color.app_theme_color));// 已经被选择 设置颜色
				} else {
					viewHolder.tvDropDownItemView.setTextColor(Color.parseColor("#666666"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			viewHolder.tvDropDownItemView.setText(mArrayListContent.get(position).value);

			// A tap on the row outside rlSelectorContentView closes the drop-down without changing
			// the selection.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});

			viewHolder.rlSelectorContentView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnMenuOnClickListener != null) {
						// The item is read from the map through selectorIndex, the column of the
						// current page, not from this adapter's own list. The header is renamed
						// only when a listener is set.
						mOnMenuOnClickListener.onClick(clickStrType, mMapTabNameMenuContent.get(mArrayColumnName.get(selectorIndex)).get(position).key);
						TextView textView = (TextView) ((RelativeLayout) mLinearLayoutTab.getChildAt(selectorIndex)).getChildAt(0);
						textView.setText(mMapTabNameMenuContent.get(mArrayColumnName.get(selectorIndex)).get(position).value);
					}
					// The next time this column's rows are bound, getView highlights this
					// position.
					mArrayListSelectorIndex.set(selectorIndex, position);
					dismiss();
				}
			});

			return convertView;

		}

		private class ViewHolder {
			TextView tvDropDownItemView;
			ImageView ivDropDownSelector;
			RelativeLayout rlSelectorContentView;
		}

	}

	/**
	 * 清空这一项的下标值
	 */
	private void clearSelectorIndex(int index) {
		// An index outside the list is ignored; a valid one puts the column's selection back on
		// row 0.
		if (mArrayListSelectorIndex != null && mArrayListSelectorIndex.size() > index) {
			mArrayListSelectorIndex.set(index, 0);// 回到0项很关键
		}
	}
}
