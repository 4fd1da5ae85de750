/*
 * Adds pull-to-refresh and pull-up-to-load to a ListView by turning finger movement into a header
 * height and a footer bottom margin. onTouchEvent grows them while the finger moves. On release it
 * may start a refresh or a load, then springs them back with a Scroller that computeScroll applies
 * frame by frame, with mScrollBack saying which one. mPullRefreshing and mPullLoading stay set
 * until stopRefresh or stopLoadMore, and keep a second request from starting while one runs. The
 * list listens to its own scrolls to learn the item count and forwards each callback to the
 * listener given to setOnScrollListener.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.teltavia.wulong.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * The first header is the refresh header and the last footer is mFooterView. Pull down at the top
 * past the header height and release to refresh; pull up at the bottom (or tap the footer) to load
 * more. The listener's requests end with stopRefresh() / stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Values of mScrollBack that say which view the running Scroller animation resizes.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Length in milliseconds of each spring-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    // Finger movement is divided by this, so the pull feels heavier than a plain scroll.
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Raw screen Y of the last touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    /**
     * A header pulled taller than this is ready to refresh, and while refreshing it rests at this
     * height.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    public XListViewFooter mFooterView;
    private boolean mEnablePullLoad = false;
    private boolean mPullLoading = false;
    /**
     * A release with the footer's bottom margin past this, the footer height dimension, loads
     * more.
     */
    private int mPullLoadDelta;

    /**
     * The total reported by onScroll counts the header and the footer, so position mTotalItemCount
     * - 1 is the footer itself.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Registers on super directly, because this class's setOnScrollListener only stores the
        // outer listener.
        super.setOnScrollListener(this);

        mHeaderView = new XListViewHeader(context);
        mHeaderViewHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        // Not selectable, so item clicks never report the header or the footer.
        addHeaderView(mHeaderView, null, false);

        mFooterView = new XListViewFooter(context);
        mPullLoadDelta = getResources().getDimensionPixelSize(R.dimen.xlistview_footer_height);
        addFooterView(mFooterView, null, false);
        // The footer takes no space until setPullLoadEnable(true) shows it.
        mFooterView.hide();
    }

    /** 是否允许下拉刷新 */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses the header at once, with no animation.
            mHeaderView.setVisibleHeight(0);
        }
    }

    /** 是否允许上拉加载更多 */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any earlier loading state so a fresh pull or tap can start a load.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // The whole footer is also a tap target for loading more.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /** 停止刷新，收起头部 */
    public void stopRefresh() {
        // Does nothing unless a refresh is running; because the flag is cleared first,
        // resetHeaderHeight then animates the header down to 0.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    /** 停止加载更多 */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // The footer stays shown; only its state goes back to normal.
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // The list keeps itself as the real scroll listener and forwards every call to l.
        mScrollListener = l;
    }

    private void invokeOnScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    private void updateHeaderHeight(float delta) {
        // Grows the header by the scaled finger movement, or shrinks it when the delta is
        // negative; setVisibleHeight clamps the result at 0.
        mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
        // While a refresh runs, the header keeps its refreshing state however far it is pulled.
        if (!mPullRefreshing) {
            if (mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // Keeps the list at its top, so the growing header pushes the rows down instead of
        // scrolling out of view.
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = mHeaderView.getVisibleHeight();
        if (height == 0) {
            return;
        }
        // While refreshing, a header pulled no further than its own height stays where it is.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        // In other cases the header springs to its rest height while refreshing and closes
        // otherwise; for example, when refreshing with a 200 px header and a 120 px rest height it
        // scrolls from 200 by -80 over 400 ms.
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // The Scroller only computes values; computeScroll applies them to the header on each
        // frame that invalidate starts.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        if (!mFooterView.isShowing()) {
            mFooterView.show();
        }
        // The delta is positive when the finger moves up, so an upward pull adds margin under the
        // footer content.
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (!mPullLoading) {
            // Past one footer height the footer shows its ready state, but a load that is already
            // running keeps its loading state.
            if (height > mPullLoadDelta) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        // Springs any positive margin back to 0, and the footer itself stays shown.
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startRefresh() {
        // Set before the listener runs, so a stopRefresh called from inside onRefresh sees it and
        // closes the header.
        mPullRefreshing = true;
        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // Stops double requests, such as a tap during a pull or repeated taps.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        // Shows the footer even if it was collapsed, so the loading state can be seen.
        mFooterView.show();
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // If the first event seen is not a down, tracking starts from that event, so its delta is
        // 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down the screen.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header branch wins when both could apply: it needs the first row visible and
                // either a header already open or a downward move. For example, at the top an 18
                // px downward move opens the header by 18 / 1.8 = 10 px.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == mTotalItemCount - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // The upward move is negated so it adds margin, and no footer pull happens
                    // while a load runs.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // ACTION_UP or ACTION_CANCEL
                mLastY = -1;
                // Refresh and load are only considered when their end of the list is visible at
                // release.
                if (getFirstVisiblePosition() == 0) {
                    // The refresh starts before the reset, so the reset sees mPullRefreshing and
                    // parks the header at its rest height instead of closing it.
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mEnablePullLoad && !mPullLoading
                            && mFooterView.getBottomMargin() > mPullLoadDelta) {
                        // The load starts only when released past one footer height, and the reset
                        // that follows springs the margin back either way.
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // The list also handles every event as usual, so normal scrolling and item clicks keep
        // working during pulls.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // True while an animation runs; each frame sets the current height or margin and asks for
        // another frame.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisibleHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Keeps the latest total for the footer-visibility checks in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /** 刷新、加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** 头部或底部回弹时也会回调 onXScrolling */
    public interface OnXScrollListener extends OnScrollListener {
        /**
         * Called on each move that pulls the header and on each spring-back frame, and only when
         * the listener set with setOnScrollListener implements this interface.
         */
        void onXScrolling(View view);
    }
}
