/*
 * Fills a politics list by giving CommonAdapter a fixed holder class and callback. CommonAdapter
 * binds the four TextView fields by id name, and the callback copies the title, content, status
 * and creation time of the row's PoliticsHomeVo into them.
 */
package com.teltavia.wulong.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teltavia.wulong.dataclass.PoliticsHomeVo;

import java.util.List;

/**
 * 我的问政列表：每行显示标题、内容、状态和提交时间。
 * The row layout is the caller's; its TextViews carry the ids named by ViewHolder's fields.
 */
public class MyPoliticsAdapter extends CommonAdapter {

    public MyPoliticsAdapter(Context context, List<PoliticsHomeVo> data, int layoutResId) {
        super(context, data, layoutResId, ViewHolder.class, new PoliticsHandleCallBack());
    }

    /**
     * It is static, so it needs no adapter instance and can be created inside the super() call,
     * before the adapter itself exists.
     */
    private static class PoliticsHandleCallBack implements HandleCallBack {
        @Override
        public void handle(int position, View view, ViewGroup parent, Object holder, Object item) {
            ViewHolder mHolder = (ViewHolder) holder;
            PoliticsHomeVo vo = (PoliticsHomeVo) item;
            mHolder.tv_politics_title.setText(vo.getTitle());
            mHolder.tv_politics_content.setText(vo.getContent());
            mHolder.tv_politics_status.setText(vo.getStatus());
            mHolder.tv_politics_time.setText(vo.getCreateTime());
        }
    }

    /**
     * It must stay static with a no-argument constructor, because CommonAdapter creates it by
     * reflection.
     */
    static class ViewHolder {
        TextView tv_politics_title;
        TextView tv_politics_content;
        TextView tv_politics_status;
        TextView tv_politics_time;
    }
}
