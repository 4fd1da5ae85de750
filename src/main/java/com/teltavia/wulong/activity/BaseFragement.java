package com.teltavia.wulong.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.teltavia.wulong.util.BaseTools;
import com.teltavia.wulong.util.UpdataAPP;

/**
 * Base of all fragments: the host activity as context, progress and toast helpers, and the
 * app-update hook of the home tab.
 */
public class BaseFragement extends Fragment {

    protected Context mContext;
    protected UpdataAPP updataAPP;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public void showProgressDialog() {
        if (mContext == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Closes this fragment's dialog and also one opened through BaseTools.openProgressDialog.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        BaseTools.getInstance().closeProgressDialog();
    }

    public void showToast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks for a newer app version; the install continues in onActivityResult through
     * updataAPP.update().
     */
    public void UpDataAppMethod() {
        updataAPP = new UpdataAPP(getActivity());
        updataAPP.updateAPP();
    }

    /**
     * Removes the child fragments that the child fragment manager restored after a rotation. A
     * fragment that makes its child pages anew calls it first, so only those pages are shown.
     */
    protected void removeRestoredChildFragments() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment f : manager.getFragments()) {
            transaction.remove(f);
        }
        transaction.commitNow();
    }

    @Override
    public void onDestroyView() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
