/*
 * Stand-in replacement of the app's own server (which can't be had here): the calls.
 * Every reply is {code, msg, message, data}: code 0 (a number) is success, the text goes under
 * both msg and message. Calls that need a user answer Configs.WANT_LOGIN_CODE without one.
 */
package com.teltavia.wulong.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teltavia.wulong.config.Configs;
import com.teltavia.wulong.util.EncryptUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class Api {

    private static final int PAGE = 10;

    private final Store st;

    Api(Store st) {
        this.st = st;
    }

    // ------------------------------------------------------------------ envelope

    static JSONObject reply(int code, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("message", msg);
        return o;
    }

    static JSONObject ok(Object data) {
        JSONObject o = reply(0, "");
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    static JSONObject ok(Object data, String msg) {
        JSONObject o = ok(data);
        o.put("msg", msg);
        o.put("message", msg);
        return o;
    }

    static JSONObject needLogin() {
        return reply(Configs.WANT_LOGIN_CODE, "请先登录");
    }

    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null ? "" : s;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    // ------------------------------------------------------------------ signing

    /**
     * md5 hex (lower case, of the UTF-8 bytes) of "k1=v1&k2=v2&...&key=" + EncryptUtils.SIGN_KEY over every
     * parameter received but sign, keys in sorted order: what EncryptUtils.getMD5 sends.
     */
    static String sign(Map<String, String> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        sorted.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue()).append('&');
        }
        sb.append("key=").append(EncryptUtils.SIGN_KEY);
        return md5(sb.toString());
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean signed(Map<String, String> p) {
        return sign(p).equalsIgnoreCase(v(p, "sign"));
    }

    // ------------------------------------------------------------------ routing

    /** The reply to an API path (no leading slash), or null when the path is not a call. */
    JSONObject call(String path, Map<String, String> p, Map<String, byte[]> files) {
        Store.Session s = st.session(v(p, "sessionId"));
        JSONObject u = st.loggedIn(v(p, "sessionId"), v(p, "token"));
        switch (path) {
            // start-up
            case "registerDevice.html": return registerDevice(p);
            case "userVisit.html": return userVisit(p);
            case "initStart.html": return initStart(p);
            case "getNewActCount.html": return newActCount(p);
            case "getAdver.html": return adver(p);
            case "weather.html": return weather(p, s);
            // lists and details
            case "info/news.html": return news(p, s, u);
            case "shootInfo.html": return shootInfo(p, s, u);
            case "mj/recommend.html": return recommend(p, u);
            case "mj/random.html": return randomAuthors(u);
            case "getAllMedia.html": return ok(obj("dataList", new JSONArray(new ArrayList<Object>(st.media))));
            case "info/getSpecialDetail.html": return specialDetail(p, s, u);
            case "info/getSpecialSubList.html": return specialSubList(p, s, u);
            case "getBusinessDetail.html": return businessDetail(p, s, u);
            case "search.html": return search(p, s, u);
            // user
            case "login.html": return login(p, s);
            case "logout.html": return logout(s, u);
            case "register.html": return register(p, s);
            case "resetPwd.html": return resetPwd(p);
            case "hlwLogin.html": return hlwLogin(p, s);
            case "my/changePwd.html": return changePwd(p, u);
            case "my/changePhone.html": return changePhone(p, u);
            case "my/realName.html": return realName(p, u);
            case "my/ic.html": return inviteCode(u);
            case "my/sic.html": return saveInviteCode(p, u);
            case "my/favorites.html": return favourites(p, s, u);
            case "my/favoritesRemove.html": return favouritesRemove(p, u);
            case "my/uploadImg.html": return uploadImg(p, files);
            // share menu
            case "doPraise.html": return praise(p, s, u);
            case "collect.html": return collect(p, u);
            case "commentReport.html": return report(p, s, u);
            case "shareLog.html": return shareLog(p, s, u);
            case "shootInfoRemove.html": return shootRemove(p, u);
            case "shootInfoSave.html": return shootSave(p, s, u);
            // comments and visits
            case "comment/list.html": return comments(p);
            case "comment/add.html": return commentAdd(p, u);
            case "visitLog.html": return visitLog(p, s, u);
            case "addViewCount.html": return addViewCount(p);
            // famous authors
            case "mj/subscribe.html": return subscribe(p, u, true);
            case "mj/unsubscribe.html": return subscribe(p, u, false);
            case "mj/myList.html": return myAuthors(p, u);
            case "mj/articles.html": return authorArticles(p, s, u);
            case "mj/list.html": return famousList(p, s, u);
            // politics
            case "wz/myList.html": return politicsList(p, u);
            case "wz/add.html": return u == null ? needLogin() : ok(u.getJSONArray("contacts"));
            case "wz/save.html": return politicsSave(p, s, u);
            default: return null;
        }
    }

    // ------------------------------------------------------------------ start-up

    private JSONObject registerDevice(Map<String, String> p) {
        String code = v(p, "phoneCode");
        if (code.isEmpty()) {
            return reply(1, "缺少设备码");
        }
        JSONObject d = st.devices.get(code);
        if (d == null) {
            d = obj("phoneCode", code, "firstSeen", Store.now());
            st.devices.put(code, d);
        }
        d.put("manufacturer", v(p, "manufacturer"));
        d.put("os", v(p, "os"));
        d.put("osVersion", v(p, "osVersion"));
        d.put("deviceInfo", v(p, "deviceInfo"));
        d.put("lastSeen", Store.now());
        return ok(null);
    }

    private JSONObject userVisit(Map<String, String> p) {
        if (!signed(p)) {
            return reply(1, "签名错误");
        }
        Store.Session s = st.session(v(p, "sessionId"));
        if (s == null) {
            s = st.openSession();
        }
        s.phoneCode = v(p, "phoneCode");
        s.place = v(p, "place");
        s.lng = v(p, "lng");
        s.lat = v(p, "lat");
        s.visits++;
        JSONObject d = st.devices.get(s.phoneCode);
        if (d != null) {
            d.put("sessionId", s.id);
            d.put("lastSeen", Store.now());
        }
        st.visitLogs.add(obj("kind", "visit", "sessionId", s.id, "time", Store.now(), "place", s.place, "lng", s.lng, "lat", s.lat));
        JSONObject u = s.userId == 0 ? null : st.user(s.userId);
        int status = u != null && u.getBooleanValue("disabled") ? 1 : 0;
        return ok(obj("status", status, "sessionId", s.id, "phoneCode", s.phoneCode));
    }

    private JSONObject initStart(Map<String, String> p) {
        JSONObject seed = st.seed;
        JSONObject data = new JSONObject(true);
        data.put("isShowAdver", seed.getIntValue("isShowAdver"));
        data.put("colVersionNo", seed.getIntValue("colVersionNo"));
        data.put("imgVersion", seed.getIntValue("imgVersion"));
        JSONObject img = seed.getJSONObject("loadingImg");
        boolean expired = false;
        if (img != null) {
            JSONObject copy = new JSONObject(true);
            copy.putAll(img);
            String expire = copy.getString("expireTime");
            copy.remove("expireTime");
            expired = expire != null && Store.now().compareTo(expire) > 0;
            data.put("loadingImg", copy);
        }
        data.put("isExpired", expired);
        data.put("app", seed.getJSONObject("app"));
        // The column table is rewritten on the phone whenever columns come, so they come only
        // when its version is behind.
        if (!String.valueOf(seed.getIntValue("colVersionNo")).equals(v(p, "columnsVersion"))) {
            data.put("columns", new JSONArray(new ArrayList<Object>(st.columns)));
        }
        return ok(data);
    }

    /** Items of the activities menu (the fourth top-level column) put online after lastReadTime. */
    private JSONObject newActCount(Map<String, String> p) {
        List<JSONObject> tops = new ArrayList<JSONObject>();
        for (JSONObject c : st.columns) {
            if ("0".equals(c.getString("parentCode"))) {
                tops.add(c);
            }
        }
        int count = 0;
        if (tops.size() > 3) {
            Set<String> cols = st.columnsUnder(tops.get(3).getString("id"));
            String last = v(p, "lastReadTime");
            for (JSONObject it : st.items) {
                if (cols.contains(it.getString("columnId")) && it.getString("onlineTime").compareTo(last) > 0) {
                    count++;
                }
            }
        }
        return ok(count);
    }

    private JSONObject adver(Map<String, String> p) {
        for (JSONObject a : st.adverts) {
            if (a.getString("positionId").equals(v(p, "position"))) {
                return ok(a);
            }
        }
        return ok(null);
    }

    /** The weather of the place sent, else of the place the session last reported. */
    private JSONObject weather(Map<String, String> p, Store.Session s) {
        String place = v(p, "place");
        if (place.isEmpty() && s != null) {
            place = s.place;
        }
        JSONObject w = st.weatherFor(place);
        JSONObject o = ok(w == null ? null : obj("conditionIconUrl", w.getString("conditionIconUrl"),
                "tmpMin", w.getString("tmpMin"), "tmpMax", w.getString("tmpMax"),
                "tmpNow", w.getString("tmpNow"), "cityName", w.getString("cityName")));
        o.put("sessionId", s == null ? "" : s.id);
        return o;
    }

    // ------------------------------------------------------------------ lists and details

    private static JSONObject cursor(Map<String, String> p) {
        return obj("id", v(p, "lastId"), "sortNo", v(p, "lastSortNo"), "onlineTime", v(p, "lastOnlineTime"));
    }

    private static boolean firstPage(Map<String, String> p) {
        return v(p, "lastId").isEmpty() && v(p, "lastSortNo").isEmpty() && v(p, "lastOnlineTime").isEmpty();
    }

    private JSONObject news(Map<String, String> p, Store.Session s, JSONObject u) {
        String column = v(p, "columnId");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        List<JSONObject> banners = new ArrayList<JSONObject>();
        for (JSONObject it : st.items) {
            if (column.equals(it.getString("columnId"))) {
                (it.getBooleanValue("carousel") ? banners : rows).add(it);
            }
        }
        // A column with sub-columns and no articles of its own lists its first sub-column's.
        String first = firstChild(column);
        if (rows.isEmpty() && first != null) {
            for (JSONObject it : st.items) {
                if (first.equals(it.getString("columnId")) && !it.getBooleanValue("carousel")) {
                    rows.add(it);
                }
            }
        }
        JSONObject data = new JSONObject(true);
        // Banners only on first pages: the app redraws and re-caches them whenever they come.
        if (firstPage(p)) {
            Collections.sort(banners, Store.NEWS_ORDER);
            data.put("carousels", st.presentAll(banners, s, u));
        }
        data.put("news", st.presentAll(Store.page(rows, Store.NEWS_ORDER, cursor(p), PAGE), s, u));
        return ok(data);
    }

    private String firstChild(String column) {
        JSONObject first = null;
        for (JSONObject c : st.columns) {
            if (c.getString("parentCode").endsWith("." + column)
                    && (first == null || c.getIntValue("sortNo") < first.getIntValue("sortNo"))) {
                first = c;
            }
        }
        return first == null ? null : first.getString("id");
    }

    private JSONObject shootInfo(Map<String, String> p, Store.Session s, JSONObject u) {
        boolean mine = "2".equals(v(p, "type"));
        if (mine && u == null) {
            return needLogin();
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject post : st.posts) {
            if (mine && post.getIntValue("userId") != u.getIntValue("id")) {
                continue;
            }
            if (!v(p, "shootInfoId").isEmpty() && !v(p, "shootInfoId").equals(post.getString("id"))) {
                continue;
            }
            rows.add(post);
        }
        List<JSONObject> page = Store.page(rows, Store.ID_DESC, obj("id", v(p, "lastId")), PAGE);
        return ok(obj("dataList", st.presentAll(page, s, u)));
    }

    private static final Comparator<JSONObject> AS_STORED = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return 0;
        }
    };

    private JSONObject recommend(Map<String, String> p, JSONObject u) {
        JSONArray list = new JSONArray();
        for (JSONObject a : Store.page(st.authors, AS_STORED, obj("id", v(p, "lastId")), PAGE)) {
            list.add(st.presentAuthor(a, u));
        }
        return ok(obj("dataList", list));
    }

    private JSONObject randomAuthors(JSONObject u) {
        List<JSONObject> all = new ArrayList<JSONObject>(st.authors);
        Collections.shuffle(all, st.random);
        JSONArray list = new JSONArray();
        for (JSONObject a : all.subList(0, Math.min(4, all.size()))) {
            list.add(st.presentAuthor(a, u));
        }
        return ok(obj("dataList", list));
    }

    private JSONObject specialDetail(Map<String, String> p, Store.Session s, JSONObject u) {
        JSONObject t = st.topics.get(v(p, "infoClassifyId"));
        if (t == null) {
            return reply(1, "专题不存在");
        }
        JSONArray themes = t.getJSONArray("themes");
        List<JSONObject> first = new ArrayList<JSONObject>();
        if (themes != null && !themes.isEmpty()) {
            first = Store.page(topicRows(t.getString("id"), themes.getJSONObject(0).getString("id")),
                    Store.NEWS_ORDER, obj("id", ""), PAGE);
        }
        return ok(obj("contentUrl", t.getString("contentUrl"), "synopsis", t.getString("synopsis"),
                "themes", themes == null ? new JSONArray() : themes,
                "firstPageData", obj("dataList", st.presentAll(first, s, u))));
    }

    private List<JSONObject> topicRows(String topicId, String themeId) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject it : st.items) {
            if (topicId.equals(it.getString("topicId")) && themeId.equals(it.getString("themeId"))) {
                rows.add(it);
            }
        }
        return rows;
    }

    private JSONObject specialSubList(Map<String, String> p, Store.Session s, JSONObject u) {
        List<JSONObject> rows = topicRows(v(p, "infoClassifyId"), v(p, "themeId"));
        return ok(obj("dataList", st.presentAll(Store.page(rows, Store.NEWS_ORDER, cursor(p), PAGE), s, u)));
    }

    private JSONObject businessDetail(Map<String, String> p, Store.Session s, JSONObject u) {
        String type = v(p, "sourceType");
        String id = v(p, "sourceId");
        JSONObject it = st.findItem(type, id);
        String key = st.itemKey(type, id);
        String shareUrl = it == null ? "" : it.getString("shareUrl");
        Set<String> praisers = st.praises.get(key);
        JSONObject data = new JSONObject(true);
        data.put("shareImgUrl", it == null ? "" : it.getString("shareImgUrl"));
        data.put("shareUrlQQ", shareUrl);
        data.put("shareUrlQzone", shareUrl);
        data.put("shareUrlWx", shareUrl);
        data.put("shareUrlWxMoments", shareUrl);
        data.put("shareUrlWeibo", shareUrl);
        data.put("shareTitle", it == null ? "" : it.getString("shareTitle"));
        data.put("shareDescription", it == null ? "" : it.getString("synopsis"));
        data.put("praiseCount", it == null ? String.valueOf(praisers == null ? 0 : praisers.size()) : it.getString("priseCount"));
        data.put("replyCount", it == null ? String.valueOf(commentRows(key).size()) : it.getString("replyCount"));
        data.put("viewCount", it == null ? "0" : it.getString("viewCount"));
        data.put("isCollected", u != null && st.favourite(u, key) != null);
        data.put("isPraised", st.praised(key, s, u));
        return ok(data);
    }

    private JSONObject search(Map<String, String> p, Store.Session s, JSONObject u) {
        String word = v(p, "keyword").trim();
        if (word.isEmpty()) {
            return reply(1, "请输入关键词");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject it : st.items) {
            if ((it.containsKey("columnId") || it.containsKey("topicId")) && !"20".equals(it.getString("listViewType"))
                    && (it.getString("title").contains(word) || it.getString("synopsis").contains(word))) {
                rows.add(it);
            }
        }
        return ok(obj("dataList", st.presentAll(Store.page(rows, Store.NEWS_ORDER, cursor(p), PAGE), s, u)));
    }

    // ------------------------------------------------------------------ user

    private static JSONObject loginData(JSONObject u, String token) {
        return obj("token", token, "nickName", u.getString("nickName"), "imgUrl", u.getString("imgUrl"),
                "phone", u.getString("phone"), "gender", u.getIntValue("gender"),
                "isAuthenticated", u.getBooleanValue("isAuthenticated"), "loginType", u.getIntValue("loginType"),
                "email", u.getString("email"));
    }

    private JSONObject login(Map<String, String> p, Store.Session s) {
        if (!signed(p)) {
            return reply(1, "签名错误");
        }
        if (s == null) {
            return needLogin();
        }
        JSONObject u;
        String pwd = v(p, "pwd");
        if (!pwd.isEmpty()) {
            // A password wins over third-party fields left over from an earlier attempt.
            u = st.userByLogin(v(p, "loginName"));
            if (u == null || !pwd.equalsIgnoreCase(u.getString("pwd"))) {
                return reply(1, "用户名或密码错误");
            }
        } else if (!v(p, "openId").isEmpty()) {
            u = null;
            for (JSONObject x : st.users) {
                if (v(p, "openId").equals(x.getString("openId")) && v(p, "type").equals(x.getString("thirdType"))) {
                    u = x;
                }
            }
            if (u == null) {
                u = st.newUser("", "", v(p, "nickName"), v(p, "imgUrl"));
                u.put("loginName", "");
                u.put("openId", v(p, "openId"));
                u.put("thirdType", v(p, "type"));
                u.put("loginType", 2);
            }
        } else {
            return reply(1, "请输入密码");
        }
        if (u.getBooleanValue("disabled")) {
            return reply(1, "您的账户已被禁用");
        }
        String token = st.bind(s, u);
        s.place = v(p, "place");
        s.lng = v(p, "lng");
        s.lat = v(p, "lat");
        return ok(loginData(u, token));
    }

    private JSONObject logout(Store.Session s, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        s.userId = 0;
        s.token = "";
        return reply(0, "已注销");
    }

    private JSONObject register(Map<String, String> p, Store.Session s) {
        String phone = v(p, "phone").trim();
        if (s == null) {
            return needLogin();
        }
        if (phone.isEmpty()) {
            return reply(1, "请输入手机号");
        }
        if (st.userByLogin(phone) != null) {
            return reply(1, "该手机号已注册");
        }
        if (v(p, "pwd").isEmpty()) {
            return reply(1, "请输入密码");
        }
        String nick = v(p, "nickName").isEmpty() ? "网友" + phone.substring(Math.max(0, phone.length() - 4)) : v(p, "nickName");
        JSONObject u = st.newUser(phone, v(p, "pwd"), nick, "");
        return ok(loginData(u, st.bind(s, u)), "注册成功");
    }

    private JSONObject resetPwd(Map<String, String> p) {
        String phone = v(p, "phone").trim();
        if (phone.isEmpty()) {
            return reply(1, "请输入手机号");
        }
        JSONObject u = st.userByLogin(phone);
        if (u == null) {
            return reply(1, "该手机号未注册");
        }
        if (v(p, "pwd").isEmpty()) {
            return reply(1, "请输入新密码");
        }
        u.put("pwd", v(p, "pwd"));
        return reply(0, "密码已重置");
    }

    private JSONObject hlwLogin(Map<String, String> p, Store.Session s) {
        if (s == null) {
            return needLogin();
        }
        JSONObject acct = null;
        for (JSONObject a : st.hlwAccounts) {
            if (a.getString("loginName").equals(v(p, "loginName")) && a.getString("pwd").equalsIgnoreCase(v(p, "pwd"))) {
                acct = a;
            }
        }
        if (acct == null || v(p, "pwd").isEmpty()) {
            return reply(1, "账号或密码错误");
        }
        JSONObject u = st.user(acct.getIntValue("userId"));
        if (u == null) {
            u = st.newUser("", "", acct.getString("nickName"), "");
            u.put("loginName", "");
            u.put("loginType", 3);
            acct.put("userId", u.getIntValue("id"));
        }
        if (u.getBooleanValue("disabled")) {
            return reply(1, "您的账户已被禁用");
        }
        return ok(loginData(u, st.bind(s, u)));
    }

    private JSONObject changePwd(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        if (!v(p, "oldPwd").equalsIgnoreCase(u.getString("pwd"))) {
            return reply(1, "原密码错误");
        }
        if (v(p, "pwd").isEmpty()) {
            return reply(1, "请输入新密码");
        }
        u.put("pwd", v(p, "pwd"));
        return reply(0, "密码修改成功");
    }

    private JSONObject changePhone(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        String phone = v(p, "phone").trim();
        if (phone.isEmpty()) {
            return reply(1, "请输入手机号");
        }
        JSONObject other = st.userByLogin(phone);
        if (other != null && other != u) {
            return reply(1, "该手机号已被使用");
        }
        if (u.getString("phone").equals(u.getString("loginName")) || u.getString("loginName").isEmpty()) {
            u.put("loginName", phone);
        }
        u.put("phone", phone);
        return ok(obj("phone", phone), "手机号修改成功");
    }

    /** Mainland resident ID: 17 digits and the check character of GB 11643. */
    static boolean idCardOk(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    private JSONObject realName(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        if (v(p, "realName").trim().isEmpty()) {
            return reply(1, "请输入真实姓名");
        }
        if (!idCardOk(v(p, "idCard").trim())) {
            return reply(1, "身份证号码不正确");
        }
        u.put("realName", v(p, "realName").trim());
        u.put("idCard", v(p, "idCard").trim().toUpperCase());
        u.put("isAuthenticated", true);
        return ok(obj("isAuthenticated", true), "认证成功");
    }

    private JSONObject inviteCode(JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        String code = u.getString("inviteCode");
        if (code == null || code.isEmpty()) {
            String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            do {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < 6; i++) {
                    sb.append(chars.charAt(st.random.nextInt(chars.length())));
                }
                code = sb.toString();
            } while (st.userByInviteCode(code) != null);
            u.put("inviteCode", code);
        }
        return ok(obj("canSaveCode", u.getIntValue("inviterId") == 0, "myCode", code,
                "invitedUserCount", u.getIntValue("invitedUserCount"),
                "shareUrl", st.base + "h5/invite.html?code=" + code,
                "shareTitle", "邀请你一起看武隆新闻",
                "shareDescription", "下载武隆新闻，填写我的邀请码 " + code,
                "inviteFlowUrl", st.base + "h5/invite.html?flow=1"));
    }

    private JSONObject saveInviteCode(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        String ic = v(p, "ic").trim();
        if (ic.isEmpty()) {
            return reply(1, "请输入邀请码");
        }
        if (u.getIntValue("inviterId") != 0) {
            return reply(1, "您已填写过邀请码");
        }
        JSONObject inviter = st.userByInviteCode(ic);
        if (inviter == null) {
            return reply(1, "邀请码不存在");
        }
        if (inviter == u) {
            return reply(1, "不能填写自己的邀请码");
        }
        u.put("inviterId", inviter.getIntValue("id"));
        inviter.put("invitedUserCount", inviter.getIntValue("invitedUserCount") + 1);
        return ok(true);
    }

    private JSONObject favourites(Map<String, String> p, Store.Session s, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        List<JSONObject> favs = st.favourites.get(u.getIntValue("id"));
        List<JSONObject> rows = new ArrayList<JSONObject>();
        if (favs != null) {
            for (JSONObject f : favs) {
                rows.add(obj("id", f.getString("favoriteId"), "fav", f));
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject r : Store.page(rows, Store.ID_DESC, obj("id", v(p, "lastId")), PAGE)) {
            JSONObject f = r.getJSONObject("fav");
            JSONObject it = st.findItem(f.getString("sourceType"), f.getString("sourceId"));
            JSONObject row = it != null ? st.present(it, s, u)
                    : obj("id", f.getString("sourceId"), "informationId", f.getString("sourceId"),
                    "sourceType", f.getString("sourceType"), "title", f.getString("title"), "listViewType", "0",
                    "images", "", "url", "", "multipleImgCount", "0", "viewCount", "0", "replyCount", "0");
            row.put("favoriteId", f.getString("favoriteId"));
            row.put("isCheckState", "0");
            list.add(row);
        }
        return ok(obj("dataList", list));
    }

    private JSONObject favouritesRemove(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        Set<String> ids = new HashSet<String>();
        for (String id : v(p, "ids").split(",")) {
            ids.add(id.trim());
        }
        List<JSONObject> favs = st.favourites.get(u.getIntValue("id"));
        if (favs != null) {
            for (Iterator<JSONObject> i = favs.iterator(); i.hasNext(); ) {
                if (ids.contains(i.next().getString("favoriteId"))) {
                    i.remove();
                }
            }
        }
        return ok(true);
    }

    private byte[] picture(String base64) {
        try {
            return Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private String keep(byte[] bytes) {
        String name = st.newId("U").toLowerCase() + ".jpg";
        st.uploads.put(name, bytes);
        return st.base + "upload/" + name;
    }

    private JSONObject uploadImg(Map<String, String> p, Map<String, byte[]> files) {
        byte[] bytes = v(p, "pic").isEmpty() ? files.get("pic") : picture(v(p, "pic"));
        if (bytes == null || bytes.length == 0) {
            return reply(1, "图片上传失败");
        }
        return ok(obj("url", keep(bytes)));
    }

    // ------------------------------------------------------------------ share menu

    private JSONObject praise(Map<String, String> p, Store.Session s, JSONObject u) {
        if (s == null) {
            return needLogin();
        }
        String key = st.itemKey(v(p, "sourceType"), v(p, "sourceId"));
        if (st.praised(key, s, u)) {
            return reply(1, "您已经赞过了");
        }
        Set<String> set = st.praises.get(key);
        if (set == null) {
            set = new HashSet<String>();
            st.praises.put(key, set);
        }
        set.add(Store.who(s, u));
        JSONObject it = st.findItem(v(p, "sourceType"), v(p, "sourceId"));
        if (it != null) {
            Store.add(it, "priseCount", 1);
        }
        return ok(null, "点赞成功");
    }

    private JSONObject collect(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        String key = st.itemKey(v(p, "sourceType"), v(p, "sourceId"));
        List<JSONObject> favs = st.favourites.get(u.getIntValue("id"));
        if (favs == null) {
            favs = new ArrayList<JSONObject>();
            st.favourites.put(u.getIntValue("id"), favs);
        }
        JSONObject f = st.favourite(u, key);
        if ("1".equals(v(p, "type"))) {
            if (f != null) {
                return ok(false, "已收藏");
            }
            JSONObject it = st.findItem(v(p, "sourceType"), v(p, "sourceId"));
            favs.add(obj("favoriteId", String.valueOf(st.maxId(favIds()) + 1), "key", key,
                    "sourceType", it == null ? v(p, "sourceType") : it.getString("sourceType"),
                    "sourceId", v(p, "sourceId"), "title", v(p, "title"), "time", Store.now()));
            return ok(true, "收藏成功");
        }
        if (f != null) {
            favs.remove(f);
        }
        return ok(true, "取消收藏");
    }

    private List<JSONObject> favIds() {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (List<JSONObject> favs : st.favourites.values()) {
            for (JSONObject f : favs) {
                rows.add(obj("id", f.getString("favoriteId")));
            }
        }
        return rows;
    }

    private JSONObject report(Map<String, String> p, Store.Session s, JSONObject u) {
        st.reports.add(obj("sessionId", s == null ? "" : s.id, "userId", u == null ? 0 : u.getIntValue("id"),
                "sourceId", v(p, "sourceId"), "sourceType", v(p, "sourceType"), "type", v(p, "type"),
                "reportCodes", v(p, "reportCodes"), "content", v(p, "content"), "time", Store.now()));
        return ok(true, "举报成功");
    }

    private JSONObject shareLog(Map<String, String> p, Store.Session s, JSONObject u) {
        st.shareLogs.add(obj("sessionId", s == null ? "" : s.id, "userId", u == null ? 0 : u.getIntValue("id"),
                "platform", v(p, "platform"), "sourceId", v(p, "sourceId"), "sourceType", v(p, "sourceType"),
                "place", v(p, "place"), "lat", v(p, "lat"), "lng", v(p, "lng"), "time", Store.now()));
        return ok(null);
    }

    private JSONObject shootRemove(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        for (JSONObject post : st.posts) {
            if (post.getString("id").equals(v(p, "id"))) {
                if (post.getIntValue("userId") != u.getIntValue("id")) {
                    return reply(1, "只能删除自己的随手拍");
                }
                st.posts.remove(post);
                return ok(true, "删除成功");
            }
        }
        return reply(1, "内容不存在");
    }

    private JSONObject shootSave(Map<String, String> p, Store.Session s, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        if (v(p, "content").trim().isEmpty() && v(p, "title").trim().isEmpty()) {
            return reply(1, "请输入内容");
        }
        JSONObject post = obj("id", String.valueOf(st.maxId(st.posts) + 1), "title", v(p, "title").trim(),
                "content", v(p, "content").trim(), "images", v(p, "images"), "userId", String.valueOf(u.getIntValue("id")),
                "createTime", Store.now(), "place", v(p, "place"));
        st.fillPost(post);
        st.posts.add(post);
        return ok(st.present(post, s, u), "发布成功");
    }

    // ------------------------------------------------------------------ comments and visits

    private List<JSONObject> commentRows(String key) {
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject c : st.comments) {
            if (key.equals(st.itemKey(c.getString("sourceType"), c.getString("sourceId")))) {
                rows.add(c);
            }
        }
        return rows;
    }

    private JSONObject presentComment(JSONObject c) {
        JSONObject author = st.user(c.getIntValue("userId"));
        return obj("id", c.getString("id"), "content", c.getString("content"), "userId", c.getString("userId"),
                "nickname", author == null ? "" : author.getString("nickName"),
                "userImg", author == null ? "" : author.getString("imgUrl"), "createTime", c.getString("createTime"));
    }

    private JSONObject comments(Map<String, String> p) {
        List<JSONObject> rows = commentRows(st.itemKey(v(p, "sourceType"), v(p, "sourceId")));
        JSONArray list = new JSONArray();
        for (JSONObject c : Store.page(rows, Store.ID_DESC, obj("id", v(p, "lastId")), PAGE)) {
            list.add(presentComment(c));
        }
        return ok(obj("dataList", list, "total", rows.size()));
    }

    private JSONObject commentAdd(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        String content = v(p, "content").trim();
        if (content.isEmpty()) {
            return reply(1, "评论内容不能为空");
        }
        JSONObject c = obj("id", st.maxId(st.comments) + 1, "sourceType", v(p, "sourceType"), "sourceId", v(p, "sourceId"),
                "userId", u.getIntValue("id"), "content", content, "createTime", Store.now());
        st.comments.add(c);
        JSONObject it = st.findItem(v(p, "sourceType"), v(p, "sourceId"));
        if (it != null) {
            Store.add(it, "replyCount", 1);
        }
        return ok(presentComment(c), "评论成功");
    }

    private JSONObject visitLog(Map<String, String> p, Store.Session s, JSONObject u) {
        st.visitLogs.add(obj("kind", "page", "sessionId", s == null ? "" : s.id, "userId", u == null ? 0 : u.getIntValue("id"),
                "sourceId", v(p, "sourceId"), "sourceType", v(p, "sourceType"),
                "enterTime", v(p, "enterTime"), "leaveTime", v(p, "leaveTime")));
        return ok(null);
    }

    private JSONObject addViewCount(Map<String, String> p) {
        JSONObject it = st.findItem(v(p, "sourceType"), v(p, "sourceId"));
        if (it == null) {
            return reply(1, "内容不存在");
        }
        Store.add(it, "viewCount", 1);
        return ok(it.getString("viewCount"));
    }

    // ------------------------------------------------------------------ famous authors

    private JSONObject subscribe(Map<String, String> p, JSONObject u, boolean on) {
        if (u == null) {
            return needLogin();
        }
        String id = v(p, "mjid");
        if (on) {
            if (st.author(id) == null) {
                return reply(1, "作者不存在");
            }
            st.follows(u).add(id);
            return ok(true, "关注成功");
        }
        st.follows(u).remove(id);
        return ok(true, "已取消关注");
    }

    private JSONObject myAuthors(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject a : st.authors) {
            if (st.follows(u).contains(a.getString("id"))) {
                rows.add(a);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject a : Store.page(rows, AS_STORED, obj("id", v(p, "lastId")), PAGE)) {
            list.add(st.presentAuthor(a, u));
        }
        return ok(obj("dataList", list));
    }

    private static final Comparator<JSONObject> NEWEST = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            int c = String.valueOf(b.getString("onlineTime")).compareTo(String.valueOf(a.getString("onlineTime")));
            return c != 0 ? c : Store.ID_DESC.compare(a, b);
        }
    };

    private static final Comparator<JSONObject> MOST_VIEWED = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            int c = Long.compare(Store.num(b.getString("viewCount")), Store.num(a.getString("viewCount")));
            return c != 0 ? c : Store.ID_DESC.compare(a, b);
        }
    };

    private JSONArray articles(List<JSONObject> rows, Comparator<JSONObject> order, Map<String, String> p, Store.Session s, JSONObject u) {
        JSONObject cur = obj("id", v(p, "lastId"));
        JSONArray list = new JSONArray();
        for (JSONObject it : Store.page(rows, order, cur, PAGE)) {
            list.add(st.presentArticle(it, s, u));
        }
        return list;
    }

    private JSONObject authorArticles(Map<String, String> p, Store.Session s, JSONObject u) {
        JSONObject a = st.author(v(p, "mjid"));
        if (a == null) {
            return reply(1, "作者不存在");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject it : st.mjArticles) {
            if (a.getString("id").equals(it.getString("authorId"))) {
                rows.add(it);
            }
        }
        return ok(obj("author", st.presentAuthor(a, u), "dataList", articles(rows, NEWEST, p, s, u)));
    }

    /**
     * The 名家 list: filtered by the author's category key, ordered by the order key ("new" or "hot"),
     * with the options of both drop-downs.
     */
    private JSONObject famousList(Map<String, String> p, Store.Session s, JSONObject u) {
        String category = v(p, "category");
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject it : st.mjArticles) {
            JSONObject a = st.author(it.getString("authorId"));
            if (category.isEmpty() || (a != null && category.equals(a.getString("category")))) {
                rows.add(it);
            }
        }
        JSONObject options = st.seed.getJSONObject("famousOptions");
        return ok(obj("dataList", articles(rows, "hot".equals(v(p, "order")) ? MOST_VIEWED : NEWEST, p, s, u),
                "categories", options.getJSONArray("category"), "orders", options.getJSONArray("order")));
    }

    // ------------------------------------------------------------------ politics

    private JSONObject politicsList(Map<String, String> p, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        String query = v(p, "query").trim();
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (JSONObject e : st.politics) {
            if (e.getIntValue("userId") == u.getIntValue("id")
                    && (query.isEmpty() || e.getString("title").contains(query) || e.getString("content").contains(query))) {
                rows.add(e);
            }
        }
        JSONArray list = new JSONArray();
        for (JSONObject e : Store.page(rows, Store.ID_DESC, obj("id", v(p, "lastId")), PAGE)) {
            JSONObject row = new JSONObject(true);
            row.putAll(e);
            row.remove("userId");
            list.add(row);
        }
        return ok(obj("dataList", list));
    }

    private JSONObject politicsEntry(String id, JSONObject u) {
        for (JSONObject e : st.politics) {
            if (e.getString("id").equals(id) && e.getIntValue("userId") == u.getIntValue("id")) {
                return e;
            }
        }
        return null;
    }

    /** Saves a complaint: new, or the re-submission of a refused one (id). Keeps the contact for the next form. */
    private JSONObject politicsSave(Map<String, String> p, Store.Session s, JSONObject u) {
        if (u == null) {
            return needLogin();
        }
        String title = v(p, "title").trim();
        String content = v(p, "content").trim();
        if (title.isEmpty() || content.isEmpty()) {
            return reply(1, "请填写标题和内容");
        }
        JSONObject e;
        if (!v(p, "id").isEmpty()) {
            e = politicsEntry(v(p, "id"), u);
            if (e == null) {
                return reply(1, "问政不存在");
            }
            if (!"已拒绝".equals(e.getString("status"))) {
                return reply(1, "该问政不能修改");
            }
        } else {
            e = obj("id", st.maxId(st.politics) + 1, "userId", u.getIntValue("id"), "createTime", Store.now(), "reply", "");
            st.politics.add(e);
        }
        e.put("title", title);
        e.put("content", content);
        e.put("images", v(p, "images"));
        e.put("name", v(p, "name"));
        e.put("phone", v(p, "phone"));
        e.put("status", "待受理");
        if (!v(p, "name").isEmpty() && !v(p, "phone").isEmpty()) {
            JSONObject contact = obj("name", v(p, "name"), "phone", v(p, "phone"));
            JSONArray contacts = u.getJSONArray("contacts");
            if (!contacts.contains(contact)) {
                contacts.add(contact);
            }
        }
        JSONObject o = ok("保存投诉成功", "保存投诉成功");
        o.put("sessionId", s == null ? "" : s.id);
        return o;
    }
}
