/*
 * Draws an on/off switch as a rounded track and a round knob, and flips it on each tap. The state
 * lives in isOpen; setState and performClick both change it and repaint, and only performClick
 * calls the listener.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.teltavia.wulong.R;

/**
 * 滑动开关：一条圆角轨道和一个圆钮，开时钮在右、轨道为主题色。A tap flips it and tells the listener;
 * setState only shows a state and tells nobody.
 */
public class SlideSwitch extends View {

    private static final int DEFAULT_WIDTH_DP = 50;
    private static final int DEFAULT_HEIGHT_DP = 28;

    private boolean isOpen = false;
    private SlideListener listener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mTrackRect = new RectF();

    public SlideSwitch(Context context) {
        super(context);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 设置开关状态（不回调监听） */
    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps the 50 x 28 dp default unless the parent fixes or caps the size; at
        // density 2 that is 100 x 56 px.
        int width = resolveSize((int) (DEFAULT_WIDTH_DP * density), widthMeasureSpec);
        int height = resolveSize((int) (DEFAULT_HEIGHT_DP * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the inner height makes both ends of the track full semicircles.
        float radius = height / 2f;
        mTrackRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        mPaint.setColor(getResources().getColor(isOpen ? R.color.slideswitch_open : R.color.slideswitch_close));
        canvas.drawRoundRect(mTrackRect, radius, radius, mPaint);

        // The knob sits 2 dp inside the track: a 56 px high track at density 2 has radius 28 and
        // knob radius 24.
        float knobRadius = radius - 2 * getResources().getDisplayMetrics().density;
        // The knob centre is one track radius from the left end when off, or from the right end
        // when on.
        float cx = isOpen ? mTrackRect.right - radius : mTrackRect.left + radius;
        mPaint.setColor(getResources().getColor(R.color.slideswitch_knob));
        canvas.drawCircle(cx, mTrackRect.centerY(), knobRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event is what makes the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // Any up after a down counts as a tap, even if the finger moved off the view.
                performClick();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // A tap (or a click from accessibility) flips the switch and tells the listener.
        isOpen = !isOpen;
        invalidate();
        // The state is flipped before the listener runs, so open() and close() see the new value.
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
        // super.performClick still runs any OnClickListener and sends the click accessibility
        // event, and its result is returned.
        return super.performClick();
    }

    /** 开关被拨动的回调 */
    public interface SlideListener {
        void open();

        void close();
    }
}
