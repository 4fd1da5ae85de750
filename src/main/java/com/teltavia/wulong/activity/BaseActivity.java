package com.teltavia.wulong.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.net.Net;

import org.xutils.http.RequestParams;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Base of all activities: the activity context, a request-parameter map, toast and progress
 * helpers, a network check, fling hooks and view binding by id name (@ID on activity fields,
 * initComponents for adapter view holders).
 */
public abstract class BaseActivity extends FragmentActivity implements GestureDetector.OnGestureListener {

    /**
     * Marks an activity field to be filled after setContentView with the view whose R.id name is
     * the value.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface ID {
        String value();
    }

    /**
     * Set when the object is built, so subclass field initializers can already use it.
     */
    protected Activity mContext = this;
    protected HashMap<String, String> mParams;
    private ProgressDialog progressDialog;
    private GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gestureDetector = new GestureDetector(this, this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectViews();
    }

    /**
     * Fills every @ID field of this activity's class and its superclasses.
     */
    private void injectViews() {
        for (Class<?> c = getClass(); c != null && c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ID id = field.getAnnotation(ID.class);
                if (id == null) {
                    continue;
                }
                int resId = getResources().getIdentifier(id.value(), "id", getPackageName());
                try {
                    field.setAccessible(true);
                    field.set(this, findViewById(resId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Binds each field of the holder to the view under root whose R.id name is the field name.
     */
    public static void initComponents(Context context, View root, Object holder) {
        for (Field field : holder.getClass().getDeclaredFields()) {
            if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            int resId = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
            if (resId == 0) {
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(holder, root.findViewById(resId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /** A request to the server with appId and user row 1's sessionId and token. */
    protected RequestParams userParams(String path) {
        UserClass user = new UserDao(this).queryForId(1);
        RequestParams params = new RequestParams(Net.URL + path);
        params.addBodyParameter("appId", Configs.appId);
        params.addBodyParameter("sessionId", user == null ? "" : user.getSessionId());
        params.addBodyParameter("token", user == null ? "" : user.getToken());
        return params;
    }

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Closes the dialog that showProgressDialog opened.
     */
    public void dismissProgressDialogMyy() {
        dismissProgressDialog();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
