/*
 * Shows a set of pictures in a swipeable pager, with a title, and under each picture a caption and
 * a position counter. onCreate calls the overridable readPictures before it builds the pager, so a
 * subclass can fill mImages, mDescs, mTitle, mSynopsis and mStartIndex from other extras. The
 * adapter then makes one ImageView per address, and each page change calls showCaption. Images
 * load asynchronously through the shared ImageLoader with the list options.
 */
package com.teltavia.wulong.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.teltavia.wulong.R;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.util.Options;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集: the pictures of the handed "newscontent" (its comma-separated images) in a pager, with
 * the article's title and synopsis.
 */
public class BigPicActivity extends BaseActivity {

    /**
     * The fields start as empty values, so a missing extra gives an empty pager and blank texts
     * rather than null.
     */
    protected List<String> mImages = new ArrayList<String>();
    /** One caption per picture; pictures without one show mSynopsis. */
    protected List<String> mDescs = new ArrayList<String>();
    protected String mTitle = "";
    protected String mSynopsis = "";
    protected int mStartIndex = 0;

    private TextView tvIndex;
    private TextView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_pic);
        // readPictures must run before the adapter is made, because the adapter keeps the exact
        // mImages list it is handed.
        readPictures();

        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.big_pic_title)).setText(mTitle);
        tvIndex = (TextView) findViewById(R.id.big_pic_index);
        tvDesc = (TextView) findViewById(R.id.big_pic_desc);

        ViewPager viewPager = (ViewPager) findViewById(R.id.big_pic_pager);
        viewPager.setAdapter(new PicPagerAdapter(mImages));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
        // A start index outside the list falls back to the first picture; for example indexStart 5
        // with 3 pictures opens picture 1. showCaption is called directly so the first caption and
        // counter appear even when the current item does not change, as with start 0.
        int start = mStartIndex >= 0 && mStartIndex < mImages.size() ? mStartIndex : 0;
        viewPager.setCurrentItem(start);
        showCaption(start);
    }

    /** Fills mImages, mTitle and mSynopsis from the handed article. */
    protected void readPictures() {
        NewListItemDataClass.NewListInfo info = (NewListItemDataClass.NewListInfo) getIntent().getSerializableExtra("newscontent");
        if (info == null) {
            return;
        }
        mImages = splitImages(info.images);
        mTitle = info.title == null ? "" : info.title;
        mSynopsis = info.synopsis == null ? "" : info.synopsis;
    }

    /** The non-empty parts of a comma-separated list of picture addresses. */
    protected static List<String> splitImages(String images) {
        List<String> list = new ArrayList<String>();
        if (!TextUtils.isEmpty(images)) {
            for (String image : images.split(",")) {
                if (!TextUtils.isEmpty(image.trim())) {
                    list.add(image.trim());
                }
            }
        }
        return list;
    }

    private void showCaption(int position) {
        // With no pictures the counter is left as it is. position + 1 makes the count one-based,
        // so page 0 of 4 passes 1 and 4 to pic_index.
        if (mImages.size() > 0) {
            tvIndex.setText(getString(R.string.pic_index, position + 1, mImages.size()));
        }
        // Captions are matched by position; with 3 captions and 5 pictures, pictures 4 and 5 show
        // mSynopsis.
        tvDesc.setText(position < mDescs.size() ? mDescs.get(position) : mSynopsis);
    }

    static class PicPagerAdapter extends PagerAdapter {
        private final List<String> images;

        PicPagerAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, so this is an identity check and destroyItem
            // removes that same view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The load runs in the background, so the page is returned at once and filled in when
            // the image arrives.
            ImageLoader.getInstance().displayImage(images.get(position), imageView, Options.getListOptions());
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
