package com.teltavia.wulong.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.teltavia.wulong.R;

/**
 * Universal-Image-Loader 的显示配置：加载中、地址为空、加载失败时显示对应的默认图
 */
public class Options {

    /**
     * 列表图片
     */
    public static DisplayImageOptions getListOptions() {
        return build(R.drawable.options_default_img);
    }

    /**
     * 头像
     */
    public static DisplayImageOptions getListOptionsHeadPic() {
        return build(R.drawable.options_default_head);
    }

    /**
     * 4:3 图片
     */
    public static DisplayImageOptions getListOptions4X3() {
        return build(R.drawable.options_default_4x3);
    }

    /**
     * 7:3 大图
     */
    public static DisplayImageOptions getListOptions7X3() {
        return build(R.drawable.options_default_7x3);
    }

    private static DisplayImageOptions build(int defaultImg) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImg)
                .showImageForEmptyUri(defaultImg)
                .showImageOnFail(defaultImg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
