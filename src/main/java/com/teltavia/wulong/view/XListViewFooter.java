/*
 * Footer view for XListView; its content block grows by its bottom margin while pulled and can be
 * collapsed to zero height. XListView drives it through setBottomMargin, setState, show and hide,
 * and the state only picks the hint text and whether the spinner shows.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavia.wulong.R;

/**
 * 上拉加载更多底部：XListView 的 footer。拉动时底边距变大，hide() 把它收成 0 高。
 */
public class XListViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_LOADING = 2;

    private View mContent;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private int mContentHeight;

    public XListViewFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this, true);
        mContent = findViewById(R.id.xlistview_footer_content);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
        mHintTextView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
        // The content height that the layout gives, which show() restores after hide() has set it
        // to 0.
        mContentHeight = mContent.getLayoutParams().height;
    }

    public void setState(int state) {
        // The spinner shows only while loading, and takes no space in any other state.
        mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_READY:
                mHintTextView.setText(R.string.xlistview_footer_hint_ready);
                break;
            case STATE_LOADING:
                mHintTextView.setText(R.string.xlistview_footer_hint_loading);
                break;
            // Any value other than READY or LOADING shows the normal hint.
            default:
                mHintTextView.setText(R.string.xlistview_footer_hint_normal);
                break;
        }
    }

    public void setBottomMargin(int margin) {
        // Clamping at 0 makes a downward finger move, or the end of a spring-back, stop at the
        // resting footer.
        if (margin < 0) {
            margin = 0;
        }
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.bottomMargin = margin;
        mContent.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        // The content's layout params must be LinearLayout ones for this cast, and the casts
        // above, to succeed.
        return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
    }

    public boolean isShowing() {
        // hide() and show() set this visibility, so it reports which of the two ran last.
        return mContent.getVisibility() == View.VISIBLE;
    }

    /** 收起底部（0 高，不占位）。 */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = 0;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.GONE);
    }

    /** 恢复底部的高度。 */
    public void show() {
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = mContentHeight;
        mContent.setLayoutParams(lp);
        mContent.setVisibility(View.VISIBLE);
    }
}
