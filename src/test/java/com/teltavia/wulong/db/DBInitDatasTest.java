/*
 * Starts WelcomeActivity through AppRun and reads back what the first start wrote: columns through
 * DatabaseHelper's DAO for ColumnsInfo, setting row 1 through SettingDao, and menus through
 * MenuDao.
 */
package com.teltavia.wulong.db;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.AppRun;
import com.teltavia.wulong.activity.welcome.WelcomeActivity;
import com.teltavia.wulong.dao.MenuDao;
import com.teltavia.wulong.dao.SettingDao;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass.ColumnsInfo;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.SettingClass;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DBInitDatasTest extends AppCase {

    /** The first start seeds 5 top and 17 child columns, setting row 1 and the 5 menus. */
    @Test
    public void firstStartSeedsColumnsSettingAndMenus() throws Exception {
        WelcomeActivity welcome = AppRun.launch(WelcomeActivity.class, null);
        List<String> tops = new ArrayList<>();
        int children = 0;
        for (ColumnsInfo c : DatabaseHelper.getHelper(welcome).getDao(ColumnsInfo.class).queryForAll()) {
            // parentCode "0" marks a top column. Every other column's code must be parentCode, a
            // dot, then its id, e.g. parent "A" with id 5 gives "A.5".
            if ("0".equals(c.parentCode)) {
                tops.add(c.name);
            } else {
                children++;
                assertEquals(c.parentCode + "." + c.id, c.code);
            }
        }
        // Top columns must come back in this stored order.
        assertEquals(Arrays.asList("新闻", "政务", "便民", "活动", "随手拍"), tops);
        assertEquals(17, children);
        SettingClass s = new SettingDao(welcome).queryForId(1);
        // Default settings: font size 2, night style and no-picture off, push on.
        assertEquals(2, s.fontsize);
        assertEquals(0, s.isNightStyle);
        assertEquals(0, s.isNoPic);
        assertEquals(1, s.isPush);
        List<String> menus = new ArrayList<>();
        for (MenuClass m : new MenuDao(welcome).queryForAll()) {
            // Id and name are joined, e.g. 720 and 新闻 give "720新闻", so one list checks ids, names
            // and order.
            menus.add(m.id + m.name);
        }
        assertEquals(Arrays.asList("720新闻", "733政务", "738便民", "739活动", "740随手拍"), menus);
    }
}
