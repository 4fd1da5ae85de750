/*
 * Thin wrapper over the ORMLite DAO for the settings table. Failures are logged and swallowed.
 */
package com.teltavia.wulong.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * The settings table (row 1). Database errors are logged; a query then returns null.
 */
public class SettingDao {

    private Dao<SettingClass, Integer> dao;

    public SettingDao(Context context) {
        try {
            // If getDao fails, dao stays null. Every later call then throws NullPointerException
            // inside its try, so queryForId returns null and update does nothing.
            dao = DatabaseHelper.getHelper(context).getDao(SettingClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public SettingClass queryForId(int id) {
        try {
            // Also null when no row has this id.
            return dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void update(SettingClass setting) {
        try {
            // Changes only an existing row; a missing row is not created.
            dao.update(setting);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
