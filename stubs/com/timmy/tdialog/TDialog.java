// Stand-in for the TDialog library (com.timmy.tdialog.TDialog): a small working replacement. A
// support DialogFragment, built by TDialog.Builder, that inflates the given layout, lets
// OnBindViewListener fill it through BindViewHolder and routes the clicks of the views listed
// with addOnClickListener to OnViewClickListener.
package com.timmy.tdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.timmy.tdialog.base.BindViewHolder;
import com.timmy.tdialog.listener.OnBindViewListener;
import com.timmy.tdialog.listener.OnViewClickListener;

public class TDialog extends DialogFragment {
    private FragmentManager fragmentManager;
    private int layoutRes;
    private int width = WindowManager.LayoutParams.WRAP_CONTENT;
    private int gravity = Gravity.CENTER;
    private boolean cancelableOutside = true;
    private DialogInterface.OnKeyListener onKeyListener;
    private int dialogAnimationRes;
    private int[] ids;
    private OnBindViewListener onBindViewListener;
    private OnViewClickListener onViewClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutRes, container, false);
        BindViewHolder viewHolder = new BindViewHolder(view, this);
        if (ids != null) {
            for (int id : ids) {
                viewHolder.addOnClickListener(id);
            }
        }
        if (onBindViewListener != null) {
            onBindViewListener.bindView(viewHolder);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(cancelableOutside);
        dialog.setOnKeyListener(onKeyListener);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
            if (dialogAnimationRes != 0) {
                window.setWindowAnimations(dialogAnimationRes);
            }
        }
    }

    public OnViewClickListener getOnViewClickListener() {
        return onViewClickListener;
    }

    public TDialog show() {
        show(fragmentManager, "TDialog");
        return this;
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setScreenWidthAspect(Context context, float widthAspect) {
            // The width is a fraction of the screen's pixel width, cut down to a whole number:
            // 1080 px at 0.8 gives 864. The height always stays WRAP_CONTENT in onStart.
            dialog.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthAspect);
            return this;
        }

        public Builder setGravity(int gravity) {
            dialog.gravity = gravity;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelableOutside) {
            dialog.cancelableOutside = cancelableOutside;
            return this;
        }

        public Builder setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
            dialog.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setDialogAnimationRes(int dialogAnimationRes) {
            dialog.dialogAnimationRes = dialogAnimationRes;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            dialog.ids = ids;
            return this;
        }

        public Builder setOnBindViewListener(OnBindViewListener listener) {
            dialog.onBindViewListener = listener;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.onViewClickListener = listener;
            return this;
        }

        /**
         * create hands back the one TDialog this Builder has filled since it was made. Setters
         * called after create still change that dialog, and a second create returns the same
         * fragment.
         */
        public TDialog create() {
            return dialog;
        }
    }
}
