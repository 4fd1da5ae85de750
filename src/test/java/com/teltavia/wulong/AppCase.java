package com.teltavia.wulong;

import android.support.v4.content.FileProvider;

import com.teltavia.wulong.db.DatabaseHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Base of the app's tests: the server replacement runs on a loopback port for the whole run, and
 * each test starts on a fresh install (Robolectric gives it a new Application and data folder;
 * the database helper, a static singleton, is dropped so that it opens the new database, and
 * FileProvider's static cache of roots is emptied so that its roots lie in the new folders).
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
}
