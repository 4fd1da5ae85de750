/*
 * Bottom sheet dialog built from the bottomdialog layout, with two action buttons and a cancel
 * button. The constructor looks up the three views once, anchors the window to the screen bottom
 * at full width and content height, and lets a touch outside cancel it. It does not show itself.
 */
package com.teltavia.wulong.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.teltavia.wulong.R;

/**
 * 底部弹出的两个按钮加"取消"的选择框。The caller sets the button texts and listeners, then show().
 */
public class BottomDialog extends Dialog {

    private View button1;
    private View button2;
    private View buttonCancel;

    public BottomDialog(Activity context) {
        super(context, R.style.views_bottom_dialog);
        setContentView(R.layout.bottomdialog);
        button1 = findViewById(R.id.bottomdialog_btn1);
        button2 = findViewById(R.id.bottomdialog_btn2);
        buttonCancel = findViewById(R.id.bottomdialog_cancel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public View getButton1() {
        return button1;
    }

    public View getButton2() {
        return button2;
    }

    /**
     * Nothing in this class dismisses the dialog on a tap, so each listener must call dismiss()
     * itself if the dialog should close.
     */
    public void btn_1_Listener(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
    }

    public void btn_2_Listener(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
    }

    public void btn_cancel_Listener(View.OnClickListener listener) {
        buttonCancel.setOnClickListener(listener);
    }
}
