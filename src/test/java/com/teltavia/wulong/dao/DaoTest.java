/*
 * Checks that DBInitDatas seeds a fresh database once without overwriting rows that already exist,
 * and that MenuDao returns menus in insertion order. names joins menu names so the order can be
 * compared as one string.
 */
package com.teltavia.wulong.dao;

import android.content.Context;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.db.DBInitDatas;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DaoTest extends AppCase {

    private static String names(List<MenuClass> menus) {
        StringBuilder sb = new StringBuilder();
        for (MenuClass m : menus) {
            // Each name is followed by a comma, e.g. "a" and "b" give "a,b,".
            sb.append(m.name).append(',');
        }
        return sb.toString();
    }

    /** Rule: seeding again keeps setting row 1 and the five menus as they are; menus come back in stored order, as an ArrayList. */
    @Test
    public void seedRunsOnceAndMenusKeepTheirOrder() {
        Context c = RuntimeEnvironment.getApplication();
        // A fresh database holds no user or setting row before seeding.
        assertNull(new UserDao(c).queryForId(1));
        assertNull(new SettingDao(c).queryForId(1));
        new DBInitDatas(c).initDB();
        SettingDao settings = new SettingDao(c);
        SettingClass s = settings.queryForId(1);
        assertEquals(1, s.isPush);
        // Night style is changed between the two seeds; reading 1 after the second initDB shows an
        // existing row 1 is left as it is.
        s.setIsNightStyle(1);
        settings.update(s);
        new DBInitDatas(c).initDB();
        assertEquals(1, settings.queryForId(1).isNightStyle);
        List<MenuClass> menus = new MenuDao(c).queryForAll();
        assertTrue(menus instanceof ArrayList);
        assertEquals("新闻,政务,便民,活动,随手拍,", names(menus));

        MenuDao dao = new MenuDao(c);
        // After clearing, the menus are inserted in an order unlike the seeded one; queryForAll
        // returns them in that insertion order, not sorted by name.
        dao.clearTable(c);
        for (String name : new String[]{"随手拍", "新闻", "活动"}) {
            MenuClass m = new MenuClass();
            m.name = name;
            dao.create(m);
        }
        assertEquals("随手拍,新闻,活动,", names(dao.queryForAll()));
    }
}
