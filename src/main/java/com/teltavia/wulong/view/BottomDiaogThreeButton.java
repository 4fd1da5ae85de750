/*
 * Bottom sheet dialog from the bottomdiaogthreebutton layout, with three action buttons plus
 * cancel. The constructor finds the four views and anchors the window full-width at the screen
 * bottom with content height. A touch outside cancels it. All window setup is done before the
 * final show(), so the dialog appears already positioned.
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
 * 底部弹出的三个按钮加"取消"的选择框。Like ShareDialog and PrivacyPloicyDialog it shows itself when
 * built; the caller then sets the button texts and listeners.
 */
public class BottomDiaogThreeButton extends Dialog {

    private View button1;
    private View button2;
    private View button3;
    private View buttonCancel;

    public BottomDiaogThreeButton(Activity context) {
        super(context, R.style.views_bottom_dialog);
        setContentView(R.layout.bottomdiaogthreebutton);
        button1 = findViewById(R.id.bottomdiaogthreebutton_btn1);
        button2 = findViewById(R.id.bottomdiaogthreebutton_btn2);
        button3 = findViewById(R.id.bottomdiaogthreebutton_btn3);
        buttonCancel = findViewById(R.id.bottomdiaogthreebutton_cancel);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // No listener is attached when show() runs, so until the caller sets them, the buttons do
        // nothing; only a touch outside or back cancels.
        show();
    }

    public View getButton1() {
        return button1;
    }

    public View getButton2() {
        return button2;
    }

    public View getButton3() {
        return button3;
    }

    /**
     * None of the listeners close the dialog on their own; each must call dismiss() if the sheet
     * should go away after the tap.
     */
    public void btn_1_Listener(View.OnClickListener listener) {
        button1.setOnClickListener(listener);
    }

    public void btn_2_Listener(View.OnClickListener listener) {
        button2.setOnClickListener(listener);
    }

    public void btn_3_Listener(View.OnClickListener listener) {
        button3.setOnClickListener(listener);
    }

    public void btn_cancel_Listener(View.OnClickListener listener) {
        buttonCancel.setOnClickListener(listener);
    }
}
