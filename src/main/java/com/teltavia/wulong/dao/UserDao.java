/*
 * Wraps the ORMLite DAO for the user table. Configs and AddViewCount read row 1 for its session
 * and token, and Configs.gotoLogin clears the token through update.
 */
package com.teltavia.wulong.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.wulong.dataclass.UserClass;
import com.teltavia.wulong.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * The user table (row 1 is the one local user). Database errors are logged; a query then returns null.
 */
public class UserDao {

    private Dao<UserClass, Integer> dao;

    public UserDao(Context context) {
        try {
            // A failed getDao leaves dao null. The other methods then hit a NullPointerException
            // inside their try blocks, and it is only logged.
            dao = DatabaseHelper.getHelper(context).getDao(UserClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserClass queryForId(int id) {
        try {
            // null means either no such row or a failed query, and callers cannot tell which.
            return dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void create(UserClass user) {
        try {
            // A rejected insert, such as one with an id already in use, is only logged, and the
            // caller gets no signal.
            dao.create(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(UserClass user) {
        try {
            dao.update(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
