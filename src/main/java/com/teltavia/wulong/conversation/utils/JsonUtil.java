/*
 * Maps a JSON array stored under one key to a list of typed objects using Gson.
 */
package com.teltavia.wulong.conversation.utils;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 转对象
 */
public class JsonUtil {

    /**
     * 把 jsonObject 中 key 对应的数组转为 clazz 的列表；没有该 key 时返回空列表
     */
    public static <T> List<T> getListObject(Class<T> clazz, JSONObject jsonObject, String key) throws JSONException {
        List<T> list = new ArrayList<>();
        // optJSONArray returns null both when the key is missing and when its value is not an
        // array, and both cases give an empty list.
        JSONArray array = jsonObject.optJSONArray(key);
        if (array == null) {
            return list;
        }
        Gson gson = new Gson();
        for (int i = 0; i < array.length(); i++) {
            // Each element is turned back into text and parsed by Gson. An element that is not an
            // object makes getJSONObject throw JSONException to the caller.
            list.add(gson.fromJson(array.getJSONObject(i).toString(), clazz));
        }
        return list;
    }
}
