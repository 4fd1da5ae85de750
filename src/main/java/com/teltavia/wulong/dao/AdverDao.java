package com.teltavia.wulong.dao;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.teltavia.wulong.dataclass.AdverDataClass;
import com.teltavia.wulong.db.DatabaseHelper;

import java.sql.SQLException;

/**
 * The floating advert of the home screen and the time it was closed (row 1). Database errors are logged; a query then returns null.
 */
public class AdverDao {

    private Dao<AdverDataClass, Integer> dao;

    public AdverDao(Context context) {
        try {
            dao = DatabaseHelper.getHelper(context).getDao(AdverDataClass.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public AdverDataClass queryForId(int id) {
        try {
            return dao.queryForId(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void create(AdverDataClass adver) {
        try {
            dao.create(adver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void update(AdverDataClass adver) {
        try {
            dao.update(adver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
