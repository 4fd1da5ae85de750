package com.teltavia.wulong.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.teltavia.wulong.dataclass.AdverDataClass;
import com.teltavia.wulong.dataclass.AppClass;
import com.teltavia.wulong.dataclass.GetColumnRequestDataClass;
import com.teltavia.wulong.dataclass.MenuClass;
import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.dataclass.SettingClass;
import com.teltavia.wulong.dataclass.UserClass;

import java.sql.SQLException;

/**
 * The app database (one per process): creates its tables through an ORMLite open helper and hands
 * out the DAOs.
 *
 * getDao is declared as {@code <T, ID> Dao<T, ID> getDao(Class<T>)} so that both
 * {@code getDao(X.class).queryForId(1)} and {@code Dao<X, String> dao = getDao(X.class)} compile;
 * ORMLite's own signature of OrmLiteSqliteOpenHelper.getDao allows neither the first form nor an
 * override with this signature, so the ORMLite helper is held inside instead of extended.
 */
public class DatabaseHelper {

    private static final String DATABASE_NAME = "wulong.db";
    private static final int DATABASE_VERSION = 1;

    private static final Class<?>[] TABLES = {
            UserClass.class,
            SettingClass.class,
            AppClass.class,
            MenuClass.class,
            AdverDataClass.class,
            GetColumnRequestDataClass.ColumnsInfo.class,
            NewListItemDataClass.NewListInfo.class
    };

    private static DatabaseHelper instance;

    private final OpenHelper openHelper;

    private DatabaseHelper(Context context) {
        openHelper = new OpenHelper(context.getApplicationContext());
    }

    public static synchronized DatabaseHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public synchronized <T, ID> Dao<T, ID> getDao(Class<T> clazz) throws SQLException {
        return openHelper.getDao(clazz);
    }

    private static class OpenHelper extends OrmLiteSqliteOpenHelper {

        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                for (Class<?> table : TABLES) {
                    TableUtils.createTable(connectionSource, table);
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            try {
                for (Class<?> table : TABLES) {
                    TableUtils.dropTable(connectionSource, table, true);
                }
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
            onCreate(database, connectionSource);
        }
    }
}
