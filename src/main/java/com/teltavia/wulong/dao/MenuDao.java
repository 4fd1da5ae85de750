package com.teltavia.wulong.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The bottom-menu tabs, in the order they were stored. Database errors are logged; a query then returns null.
 */
public class MenuDao {

    private Dao<MenuClass, Integer> dao;

    public MenuDao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).getDao(MenuClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every tab.
     */
    public void clearTable(Context context) {
        try {
            dao.deleteBuilder().delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void create(MenuClass menu) {
        try {
            dao.create(menu);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All tabs in insertion order (an ArrayList).
     */
    public List<MenuClass> queryForAll() {
        try {
            return dao.queryBuilder().orderBy("id", true).query();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
