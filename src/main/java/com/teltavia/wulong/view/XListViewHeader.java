/*
 * Refresh header for XListView; its content height is the pulled distance, and it starts at 0.
 * XListView sets that height with setVisibleHeight and reads it back to decide when the header is
 * ready, while setState switches the hint text and the spinner.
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
 * 下拉刷新头部：XListView 的第一个 header。它的可见高度随手指拉动而变化，内容贴着底边。
 */
public class XListViewHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_REFRESHING = 2;

    private View mContent;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    /**
     * Remembered so that setting the same state again does nothing.
     */
    private int mState = STATE_NORMAL;

    public XListViewHeader(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.xlistview_header, this, true);
        mContent = findViewById(R.id.xlistview_header_content);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        // Closed until the user pulls.
        setVisibleHeight(0);
    }

    public void setState(int state) {
        // XListView calls setState on every move, so an unchanged state is skipped instead of
        // setting the text again each time.
        if (state == mState) {
            return;
        }
        // INVISIBLE rather than GONE keeps the spinner's space in the layout whether it shows or
        // not.
        mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
        switch (state) {
            case STATE_READY:
                mHintTextView.setText(R.string.xlistview_header_hint_ready);
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.xlistview_header_hint_loading);
                break;
            default:
                mHintTextView.setText(R.string.xlistview_header_hint_normal);
                break;
        }
        mState = state;
    }

    public void setVisibleHeight(int height) {
        // Negative heights, such as those from an upward move, are clamped to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
        lp.height = height;
        mContent.setLayoutParams(lp);
    }

    public int getVisibleHeight() {
        // Always an explicit pixel height after the constructor's setVisibleHeight(0), so
        // XListView can compare it with its threshold.
        return mContent.getLayoutParams().height;
    }
}
