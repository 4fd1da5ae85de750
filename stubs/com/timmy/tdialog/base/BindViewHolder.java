// Stand-in for the TDialog library (com.timmy.tdialog): gives access to the views of a dialog's
// inflated layout and routes the clicks of the listed views to the dialog's OnViewClickListener.
package com.timmy.tdialog.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.timmy.tdialog.TDialog;
import com.timmy.tdialog.listener.OnViewClickListener;

public class BindViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View bindView;
    private final TDialog dialog;

    public BindViewHolder(View bindView, TDialog dialog) {
        this.bindView = bindView;
        this.dialog = dialog;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // Views are looked up once and cached by id. An id that is not in the layout caches null,
        // and setText, setTextColor or addOnClickListener on that id then throws
        // NullPointerException.
        View view = views.get(viewId);
        if (view == null) {
            view = bindView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BindViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BindViewHolder setText(int viewId, int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    public BindViewHolder setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public BindViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnViewClickListener listener = dialog.getOnViewClickListener();
                if (listener != null) {
                    listener.onViewClick(BindViewHolder.this, v, dialog);
                }
            }
        });
        return this;
    }
}
