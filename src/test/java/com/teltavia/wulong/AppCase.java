package com.teltavia.wulong;

import android.support.v4.content.FileProvider;

import com.teltavia.wulong.db.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Base of the app's tests: the server replacement runs on a loopback port for the whole run, and
 * each test starts on a fresh install (Robolectric gives it a new Application and data folder;
 * the database helper, a static singleton, is dropped so that it opens the new database, and
 * FileProvider's static cache of roots is emptied so that its roots lie in the new folders).
 * Requests still in flight when a test ends are let finish then, so that their replies never reach
 * the next test's install.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    @BeforeClass
    public static void startServer() {
        AppRun.server();
    }

    @Before
    public void freshInstall() throws Exception {
        Field f = DatabaseHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Waits until the request pool has been idle twice in a row; the replies are left queued on
     * the main looper, which Robolectric empties before the next test.
     */
    @After
    public void letRequestsEnd() throws Exception {
        Field f = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
        f.setAccessible(true);
        ThreadPoolExecutor pool = ((PriorityExecutor) f.get(null)).getThreadPoolExecutor();
        long end = System.currentTimeMillis() + 30000;
        int quiet = 0;
        while (quiet < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
        }
    }
}
