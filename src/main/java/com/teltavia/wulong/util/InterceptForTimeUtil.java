package com.teltavia.wulong.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 按时间拦截重复请求：同一个 key 在间隔时间内再次请求时拦截
 */
public class InterceptForTimeUtil {

    /** 间隔时间（毫秒） */
    private static final long INTERVAL = 500;

    private static InterceptForTimeUtil instance;

    private final Map<String, Long> lastTimes = new HashMap<>();

    private InterceptForTimeUtil() {
    }

    public static synchronized InterceptForTimeUtil getInstance() {
        if (instance == null) {
            instance = new InterceptForTimeUtil();
        }
        return instance;
    }

    /**
     * @return true 表示距上次请求不到间隔时间，本次拦截；false 表示放行并记下本次时间
     */
    public synchronized boolean isInterceptTime(String key) {
        long now = System.currentTimeMillis();
        Long last = lastTimes.get(key);
        if (last != null && now - last < INTERVAL) {
            return true;
        }
        lastTimes.put(key, now);
        return false;
    }
}
