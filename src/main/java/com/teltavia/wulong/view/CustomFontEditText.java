/*
 * An EditText that applies the fonts/font_founder.ttf asset typeface from each of its
 * constructors, so instances built in code or from XML all use it.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

//订制字体EditText
public class CustomFontEditText extends EditText {


    public CustomFontEditText(Context context) {
        super(context);
        initFont(context);
    }

    public CustomFontEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);

    }

    public CustomFontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFont(context);
    }

    /**
     * Every instance loads a new Typeface from assets; a missing or unreadable asset is caught and
     * printed, and the default typeface stays.
     */
    private void initFont(Context context) {
        try {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/font_founder.ttf");
            this.setTypeface(tf);
        } catch (Exception e) {//捕捉异常
            e.printStackTrace();
        }

    }
}
