/*
 * Opens or closes the soft keyboard for one EditText; any action other than "open", null included,
 * closes it.
 */
package com.teltavia.wulong.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 软键盘开关
 */
public class AppUtil {

    /**
     * @param action "open" 打开软键盘，其他值关闭
     */
    public static void KeyBoard(EditText editText, String action) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if ("open".equals(action)) {
            // The keyboard is shown for the focused view, so focus is taken first.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
