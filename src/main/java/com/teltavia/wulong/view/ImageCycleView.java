/*
 * Shows a list of picture URLs as swipeable pages with a title line, an ad label and one dot per
 * page, and turns the page on its own every CYCLE_DELAY ms. setImageResources fills the lists,
 * rebuilds the dots and sets a fresh adapter. The adapter builds one ImageView per page and hands
 * it to the listener, which loads the picture and receives taps. A posted runnable moves the pager
 * forward and reposts itself; attaching, settling and new data restart it, while dragging and
 * detaching cancel it. showPageInfo keeps the title, label and dots in step with the page shown.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltavia.wulong.R;

import java.util.ArrayList;

/**
 * 广告轮播图：一页一张图，底部显示标题、"广告"标签和圆点，每隔几秒自动翻到下一页。
 * The pictures are loaded by the listener's displayImage, and taps go to its onImageClick.
 */
public class ImageCycleView extends LinearLayout {

    /**
     * Milliseconds between automatic page turns, and before the first turn after each restart.
     */
    private static final long CYCLE_DELAY = 3000;

    private ViewPager mViewPager;
    private TextView mTitleView;
    private TextView mAdverView;
    private LinearLayout mDotsLayout;

    /**
     * The setters replace these lists rather than change them, and the adapter and the runnable
     * read the fields live.
     */
    private ArrayList<String> mImageUrls = new ArrayList<String>();
    private ArrayList<String> mImageTitles = new ArrayList<String>();
    private ArrayList<String> mAdverFlags = new ArrayList<String>();
    private ImageCycleViewListener mImageCycleViewListener;

    /**
     * The modulo wraps from the last page back to the first: with 4 pictures, page 3 goes to (3 +
     * 1) % 4 = 0. It reposts itself only while more than one picture exists, so a list cut to one
     * picture ends the cycle.
     */
    private final Runnable mCycleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mImageUrls.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mImageUrls.size(), true);
                postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        super(context);
        init(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // Inflating with this view as parent and attaching puts the layout's views inside this
        // LinearLayout, which is why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.imagecycleview, this, true);
        mViewPager = (ViewPager) findViewById(R.id.imagecycleview_pager);
        mTitleView = (TextView) findViewById(R.id.imagecycleview_title);
        mAdverView = (TextView) findViewById(R.id.imagecycleview_adver);
        mDotsLayout = (LinearLayout) findViewById(R.id.imagecycleview_dots);
        // Page selection updates the title, label and dots, whether the turn came from a swipe or
        // from the automatic cycle.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPageInfo(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // A finger on the pager holds the cycle; it starts again once the pager settles.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    stopImageCycle();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    startImageCycle();
                }
            }
        });
    }

    /**
     * 设置轮播的图片和标题。The lists are copied, so the caller may reuse its own lists.
     */
    public void setImageResources(ArrayList<String> imageUrls, ArrayList<String> imageTitles,
                                  ImageCycleViewListener imageCycleViewListener) {
        mImageUrls = new ArrayList<String>(imageUrls);
        mImageTitles = new ArrayList<String>(imageTitles);
        // Clears the ad flags from any earlier data, so setAdverIsShow must be called after this
        // method for the new pictures.
        mAdverFlags = new ArrayList<String>();
        mImageCycleViewListener = imageCycleViewListener;

        mDotsLayout.removeAllViews();
        // Dots are sized from 4 dp: at density 2 the margin is 8 px, each dot is 8 + 4 = 12 px
        // square, and it sits 8 px from the one before.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < mImageUrls.size(); i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(margin + margin / 2, margin + margin / 2);
            lp.leftMargin = margin;
            dot.setLayoutParams(lp);
            dot.setBackgroundResource(R.drawable.imagecycleview_dot_normal);
            mDotsLayout.addView(dot);
        }
        // A single picture needs no dots.
        mDotsLayout.setVisibility(mImageUrls.size() > 1 ? View.VISIBLE : View.GONE);

        // A new adapter makes the pager rebuild every page from the new lists, and the info for
        // page 0 is set directly here.
        mViewPager.setAdapter(new ImageCycleAdapter());
        showPageInfo(0);
        startImageCycle();
    }

    /**
     * 设置每页是否显示"广告"标签，"1" 为广告，顺序与图片相同。
     */
    public void setAdverIsShow(ArrayList<String> adverFlags) {
        mAdverFlags = new ArrayList<String>(adverFlags);
        showPageInfo(mViewPager.getCurrentItem());
    }

    /** 开始自动轮播 */
    public void startImageCycle() {
        // Removing first leaves at most one pending run, however often this is called on attach,
        // when the pager settles and on new data.
        removeCallbacks(mCycleRunnable);
        if (mImageUrls.size() > 1) {
            postDelayed(mCycleRunnable, CYCLE_DELAY);
        }
    }

    private void stopImageCycle() {
        removeCallbacks(mCycleRunnable);
    }

    private void showPageInfo(int position) {
        // A title list shorter than the URL list leaves the extra pages with an empty title.
        if (position < mImageTitles.size()) {
            mTitleView.setText(mImageTitles.get(position));
        } else {
            mTitleView.setText("");
        }
        // Only the exact string "1" shows the label, and a page with no flag entry counts as not
        // an ad.
        boolean isAdver = position < mAdverFlags.size() && "1".equals(mAdverFlags.get(position));
        mAdverView.setVisibility(isAdver ? View.VISIBLE : View.GONE);
        // Every dot is repainted each time: the one at position gets the selected drawable and the
        // rest the normal one.
        for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
            mDotsLayout.getChildAt(i).setBackgroundResource(i == position
                    ? R.drawable.imagecycleview_dot_selected : R.drawable.imagecycleview_dot_normal);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the cycle when the view comes back on screen, since detaching cancels it.
        startImageCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending run so it does not keep reposting while the view is off screen.
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private class ImageCycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live from the current list; setImageResources sets a new adapter whenever this
            // list is replaced.
            return mImageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Captured as finals so the click listener reports this page's URL and position even
            // after the lists are replaced.
            final String imageUrl = mImageUrls.get(position);
            // A new ImageView is built and loaded each time the pager instantiates a page,
            // including pages it destroyed earlier and now brings back.
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(getResources().getColor(R.color.imagecycleview_image_bg));
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        mImageCycleViewListener.onImageClick(imageUrl, position, v);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Without a listener the page stays empty and shows only its background colour.
            if (mImageCycleViewListener != null) {
                mImageCycleViewListener.displayImage(imageUrl, imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }

    /** 轮播图的加载和点击回调 */
    public interface ImageCycleViewListener {
        /** 把 imageURL 的图片显示到 imageView */
        void displayImage(String imageURL, ImageView imageView);

        /** 点击第 position 张图 */
        void onImageClick(String imageURL, int position, View imageView);
    }
}
