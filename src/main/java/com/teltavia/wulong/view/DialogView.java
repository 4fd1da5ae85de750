package com.teltavia.wulong.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.teltavia.wulong.R;

/**
 * 包住一个给定 View 的对话框。The content view is set once, so the dialog can be shown again and
 * keeps what the view shows.
 */
public class DialogView extends Dialog {

    public DialogView(Activity context, View contentView) {
        super(context, R.style.views_center_dialog);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }
}
