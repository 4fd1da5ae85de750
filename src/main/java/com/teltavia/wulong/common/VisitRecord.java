/*
 * Turns a detail-page visit into a column-visit log entry. It picks the item's id, formats both
 * times as text and passes them to BaseTools.userVisitColumnLog.
 */
package com.teltavia.wulong.common;

import android.content.Context;
import android.text.TextUtils;

import com.teltavia.wulong.dataclass.NewListItemDataClass;
import com.teltavia.wulong.util.BaseTools;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 详情页的浏览记录：进入时记一次（离开时间为空），离开时再记一次（进入、离开时间都有）
 */
public class VisitRecord {

    public static void visitIntoDetailRecord(Context context, NewListItemDataClass.NewListInfo info, Date enterDate, Date leaveDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // informationId wins when it is non-empty; otherwise the item's plain id is logged.
        String id = !TextUtils.isEmpty(info.getInformationId()) ? info.getInformationId() : info.getId();
        BaseTools.getInstance().userVisitColumnLog(context, id, info.getSourceType(),
                enterDate == null ? "" : format.format(enterDate),
                leaveDate == null ? "" : format.format(leaveDate));
    }
}
