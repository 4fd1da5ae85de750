package com.teltavia.wulong.util;

import android.text.TextUtils;

import com.teltavia.wulong.dataclass.NewListItemDataClass;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 列表数据处理
 */
public class DataTools {

    /** 本版本列表能显示的样式（listViewType） */
    private static final List<String> SUPPORT_LIST_VIEW_TYPES = Arrays.asList("0", "1", "2", "3", "4", "5", "20");

    /**
     * 去掉本版本不能显示的新闻：样式（listViewType）不认识的
     *
     * @param data         服务器返回的新闻
     * @param columnName   栏目名称
     * @param templetCode  栏目模板
     */
    public static List<NewListItemDataClass.NewListInfo> filterOnSupportNews(List<NewListItemDataClass.NewListInfo> data, String columnName, String templetCode) {
        if (data == null) {
            return null;
        }
        List<NewListItemDataClass.NewListInfo> result = new ArrayList<>();
        for (NewListItemDataClass.NewListInfo info : data) {
            if (info == null) {
                continue;
            }
            String type = info.listViewType == null ? "" : info.listViewType.trim();
            if (!TextUtils.isEmpty(type) && !SUPPORT_LIST_VIEW_TYPES.contains(type)) {
                continue;
            }
            result.add(info);
        }
        return result;
    }
}
