/*
 * A TextView that applies the typeface held in XinhualongApplication.TypeFaceFounder from each of
 * its three constructors, instead of loading the font file for each view.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.teltavia.wulong.application.XinhualongApplication;

//订制字体TextView
public class CustomFontTextView extends TextView {
    /**
     * When a constructor body runs these fields are still null, so the checks always pass and each
     * view takes the application's current typeface; if that static field is null, null is passed
     * on to setTypeface.
     */
    private Typeface typeface;
    // 成员变量 ,context
    private Context mContext;

    public CustomFontTextView(Context context) {
        super(context);
        if (mContext == null) {
            mContext = context;
        }
        if (typeface == null) {
            typeface = XinhualongApplication.TypeFaceFounder;
        }
        this.setTypeface(typeface);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (mContext == null) {
            mContext = context;
        }
        if (typeface == null) {
            typeface = XinhualongApplication.TypeFaceFounder;
        }
        this.setTypeface(typeface);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (mContext == null) {
            mContext = context;
        }
        if (typeface == null) {
            typeface = XinhualongApplication.TypeFaceFounder;
        }
        this.setTypeface(typeface);
    }

}
