package com.teltavia.wulong;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.teltavia.wulong.activity.firstpage.LoginActivity;
import com.teltavia.wulong.activity.firstpage.RegisterActivity;
import com.teltavia.wulong.activity.main.MainActicityBottomMenu;
import com.teltavia.wulong.activity.welcome.WelcomeActivity;
import com.teltavia.wulong.dao.UserDao;
import com.teltavia.wulong.dataclass.NewListItemDataClass.NewListInfo;

import com.teltavia.wulong.stubserver.StubServer;
import com.teltavia.wulong.util.BaseTools;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the server replacement on a loopback port, and running the app's screens in Robolectric. */
public final class AppRun {

    private static StubServer server;

    private AppRun() {
    }

    /** Starts the server replacement once and points Net at it; call before any app class touches Net. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("wulong.server", server.url());
        }
        return server;
    }

    /** Runs the main looper until the condition holds (network callbacks arrive on other threads). */
    public static void until(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not reached in " + millis + " ms");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets pending network replies and posted work run for a while. */
    public static void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        }, millis + 1000);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(type, intent);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The start of a first run, every consent allowed, through the countdown to the main screen. */
    public static MainActicityBottomMenu home() {
        final WelcomeActivity welcome = launch(WelcomeActivity.class, null);
        clickInDialog(R.id.bt_confirm);
        for (int i = 0; i < 3; i++) {
            clickInDialogFragment(welcome, R.id.tvNewsNoteOk);
        }
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        }, 30000);
        return (MainActicityBottomMenu) next(welcome);
    }

    /** A session in user row 1, fetched as the app's start-up does. */
    public static void session() {
        BaseTools.getInstance().getSessionRequestNet(RuntimeEnvironment.getApplication(), null);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new UserDao(RuntimeEnvironment.getApplication()).queryForId(1) != null;
            }
        }, 30000);
    }

    /** Logs the seed user in on the login screen started with the given intent. */
    public static LoginActivity login(Intent intent) {
        return login(intent, "13800000000", "123456");
    }

    /** Logs a user in on the login screen started with the given intent. */
    public static LoginActivity login(Intent intent, String phone, String pwd) {
        final LoginActivity login = launch(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.et_name)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.ctv_isagree).performClick();
        login.findViewById(R.id.tv_login).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }, 30000);
        return login;
    }

    /** A phone number that no user has yet. */
    public static String newPhone() {
        return "15" + String.format("%09d", (System.nanoTime() / 1000) % 1000000000L);
    }

    /** Registers a new user on the register screen (registration logs in). */
    public static void register(String phone, String pwd) {
        final RegisterActivity reg = launch(RegisterActivity.class, null);
        ((EditText) reg.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) reg.findViewById(R.id.et_pwd)).setText(pwd);
        reg.findViewById(R.id.tv_register).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reg.isFinishing();
            }
        }, 30000);
    }

    /** An article item as the server lists it. */
    public static NewListInfo item(String id, String sourceType, String contextType) {
        NewListInfo info = new NewListInfo();
        info.id = id;
        info.informationId = id;
        info.sourceType = sourceType;
        info.contextType = contextType;
        info.type = "1";
        info.title = "文章" + id;
        info.url = server().url() + "h5/article.html?id=" + id;
        return info;
    }

    /** The texts a person sees under a view, each in brackets. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" [").append(((TextView) v).getText()).append(']');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps a view of the latest plain dialog. */
    public static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the dialog fragment on top of the activity (TDialog). */
    public static void clickInDialogFragment(FragmentActivity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment top = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded()) {
                top = (DialogFragment) f;
            }
        }
        if (top == null) {
            throw new AssertionError("no dialog shown");
        }
        View v = top.getDialog().findViewById(id);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
