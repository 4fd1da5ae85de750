/*
 * Stand-in replacement of the app's own server (which can't be had here): its data store.
 * Seeded from seed.json beside this file; sessions, praises, favourites, follows, posts, uploads
 * and the rest change as the calls come in. Kept in memory for the life of the server.
 */
package com.teltavia.wulong.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {

    /** One visit of the app: what userVisit opened, with the user login bound to it. */
    static final class Session {
        String id;
        String phoneCode = "";
        int userId;         // 0: nobody logged in
        String token = "";
        String place = "";
        String lng = "";
        String lat = "";
        int visits;
    }

    final String base;
    final JSONObject seed;
    final List<JSONObject> columns;
    final List<JSONObject> items;
    final Map<String, JSONObject> topics = new HashMap<String, JSONObject>();
    final List<JSONObject> media;
    final List<JSONObject> posts;
    final List<JSONObject> politics;
    final List<JSONObject> authors;
    final List<JSONObject> mjArticles;
    final List<JSONObject> users;
    final List<JSONObject> hlwAccounts;
    final List<JSONObject> weather;
    final List<JSONObject> adverts;
    final List<JSONObject> comments;

    final Map<String, JSONObject> devices = new HashMap<String, JSONObject>();
    final Map<String, Session> sessions = new HashMap<String, Session>();
    /** item key ("sourceType:id") -> who praised it ("u<userId>" or "s<sessionId>") */
    final Map<String, Set<String>> praises = new HashMap<String, Set<String>>();
    final Map<Integer, List<JSONObject>> favourites = new HashMap<Integer, List<JSONObject>>();
    final Map<Integer, Set<String>> follows = new HashMap<Integer, Set<String>>();
    final List<JSONObject> reports = new ArrayList<JSONObject>();
    final List<JSONObject> shareLogs = new ArrayList<JSONObject>();
    final List<JSONObject> visitLogs = new ArrayList<JSONObject>();
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    final Random random = new Random();
    private int serial = 1000;

    Store(String base) {
        this.base = base;
        byte[] data = readData("seed.json");
        if (data == null) {
            throw new IllegalStateException("seed.json not found: start the server in the project dir (user.dir)");
        }
        String text = new String(data, StandardCharsets.UTF_8).replace("{base}", base);
        seed = JSON.parseObject(text, Feature.OrderedField);
        columns = list("columns");
        items = list("items");
        media = list("media");
        posts = list("shootPosts");
        politics = list("politics");
        authors = list("authors");
        mjArticles = list("mjArticles");
        users = list("users");
        hlwAccounts = list("hlwAccounts");
        weather = list("weather");
        adverts = list("adverts");
        comments = list("comments");
        for (JSONObject t : list("topics")) {
            topics.put(t.getString("id"), t);
        }
        for (JSONObject it : items) {
            fillItem(it);
        }
        for (JSONObject p : posts) {
            fillPost(p);
        }
        for (JSONObject a : mjArticles) {
            fillItem(a);
        }
    }

    private List<JSONObject> list(String key) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray arr = seed.getJSONArray(key);
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                out.add(arr.getJSONObject(i));
            }
        }
        return out;
    }

    // ------------------------------------------------------------------ files beside this class

    /** A data file beside this class: from the class path when copied there, else from stubs/ in the project dir. */
    static byte[] readData(String name) {
        InputStream in = Store.class.getResourceAsStream(name);
        try {
            if (in == null) {
                File f = new File(System.getProperty("user.dir"), "stubs/com/teltavia/wulong/stubserver/" + name);
                if (!f.isFile()) {
                    return null;
                }
                in = new FileInputStream(f);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ defaults of seeded rows

    private static void def(JSONObject o, String key, Object value) {
        if (!o.containsKey(key) || o.get(key) == null) {
            o.put(key, value);
        }
    }

    private void fillItem(JSONObject it) {
        String id = it.getString("id");
        String images = it.getString("images") == null ? "" : it.getString("images");
        def(it, "informationId", id);
        def(it, "sourceType", "1");
        def(it, "type", "1");
        def(it, "contextType", "5".equals(it.getString("sourceType")) ? "5" : (it.containsKey("contentUrl") ? "2" : "7"));
        def(it, "detailViewType", "2");
        def(it, "listViewType", "1");
        def(it, "url", base + "h5/article.html?id=" + id);
        def(it, "shareUrl", it.getString("url"));
        def(it, "shareTitle", it.getString("title"));
        def(it, "shareImgUrl", images.split(",")[0]);
        def(it, "images", images);
        def(it, "multipleImgCount", "0");
        def(it, "viewCount", "0");
        def(it, "replyCount", "0");
        def(it, "priseCount", "0");
        def(it, "isPraised", "0");
        def(it, "infoSource", "武隆网");
        String time = it.getString("onlineTime") == null ? now() : it.getString("onlineTime");
        def(it, "onlineTime", time);
        def(it, "onlineDate", time.length() >= 10 ? time.substring(0, 10) : time);
        def(it, "infoLabel", "");
        def(it, "commentType", "1");
        def(it, "contentUrl", "");
        def(it, "synopsis", "");
        def(it, "content", it.getString("synopsis"));
        def(it, "liveStatus", "");
        def(it, "liveType", "");
        def(it, "sortNo", "0");
    }

    /** A 随手拍 post: the author's name and picture come from the user row. */
    void fillPost(JSONObject p) {
        JSONObject u = user(p.getIntValue("userId"));
        def(p, "nickname", u == null ? "" : u.getString("nickName"));
        def(p, "userImg", u == null ? "" : u.getString("imgUrl"));
        def(p, "sourceType", "4");
        def(p, "informationId", p.getString("id"));
        def(p, "descs", p.getString("content") == null ? "" : p.getString("content"));
        def(p, "status", "1");
        def(p, "shootType", "1");
        def(p, "priseCount", "0");
        def(p, "replyCount", "0");
        def(p, "viewCount", "0");
        def(p, "isPraised", "0");
        def(p, "type", "1");
        def(p, "contextType", "5");
        def(p, "detailViewType", "2");
        def(p, "listViewType", p.getString("images") == null || p.getString("images").isEmpty() ? "0" : "1");
        def(p, "url", base + "h5/article.html?id=" + p.getString("id"));
        def(p, "shareUrl", p.getString("url"));
        def(p, "shareTitle", p.getString("title"));
        def(p, "synopsis", p.getString("content"));
        def(p, "onlineTime", p.getString("createTime"));
        def(p, "sortNo", "0");
    }

    // ------------------------------------------------------------------ helpers

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    synchronized String newId(String prefix) {
        serial++;
        return prefix + Long.toString(System.currentTimeMillis(), 36).toUpperCase() + serial + random.nextInt(1000);
    }

    static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    int maxId(List<JSONObject> rows) {
        int max = 0;
        for (JSONObject r : rows) {
            max = Math.max(max, (int) num(r.getString("id")));
        }
        return max;
    }

    /** Newest first: sortNo, then onlineTime, then id, all descending. */
    static final Comparator<JSONObject> NEWS_ORDER = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            int c = Long.compare(num(b.getString("sortNo")), num(a.getString("sortNo")));
            if (c == 0) {
                c = String.valueOf(b.getString("onlineTime")).compareTo(String.valueOf(a.getString("onlineTime")));
            }
            if (c == 0) {
                c = Long.compare(num(b.getString("id")), num(a.getString("id")));
            }
            return c;
        }
    };

    /** Highest id first. */
    static final Comparator<JSONObject> ID_DESC = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return Long.compare(num(b.getString("id")), num(a.getString("id")));
        }
    };

    /**
     * The page after the row whose id is lastId ("" = first page). When that row is gone, the page
     * starts after where the cursor would sort.
     */
    static List<JSONObject> page(List<JSONObject> rows, Comparator<JSONObject> order, JSONObject cursor, int size) {
        List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
        Collections.sort(sorted, order);
        String lastId = cursor.getString("id");
        int start = 0;
        if (lastId != null && !lastId.isEmpty()) {
            start = -1;
            for (int i = 0; i < sorted.size(); i++) {
                if (lastId.equals(sorted.get(i).getString("id"))) {
                    start = i + 1;
                    break;
                }
            }
            if (start < 0) {
                start = sorted.size();
                for (int i = 0; i < sorted.size(); i++) {
                    if (order.compare(sorted.get(i), cursor) > 0) {
                        start = i;
                        break;
                    }
                }
            }
        }
        return new ArrayList<JSONObject>(sorted.subList(Math.min(start, sorted.size()), Math.min(start + size, sorted.size())));
    }

    // ------------------------------------------------------------------ sessions and users

    Session session(String id) {
        return id == null || id.isEmpty() ? null : sessions.get(id);
    }

    Session openSession() {
        Session s = new Session();
        s.id = newId("S");
        sessions.put(s.id, s);
        return s;
    }

    /** The user logged in on that session with that token, or null. */
    JSONObject loggedIn(String sessionId, String token) {
        Session s = session(sessionId);
        if (s == null || s.userId == 0 || token == null || token.isEmpty() || !token.equals(s.token)) {
            return null;
        }
        return user(s.userId);
    }

    JSONObject user(int id) {
        for (JSONObject u : users) {
            if (u.getIntValue("id") == id) {
                return u;
            }
        }
        return null;
    }

    /** The user whose phone or login name is the given one; an empty name (a third-party account's) matches none. */
    JSONObject userByLogin(String name) {
        if (name.isEmpty()) {
            return null;
        }
        for (JSONObject u : users) {
            if (name.equals(u.getString("phone")) || name.equals(u.getString("loginName"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject userByInviteCode(String code) {
        for (JSONObject u : users) {
            if (code.equalsIgnoreCase(u.getString("inviteCode"))) {
                return u;
            }
        }
        return null;
    }

    JSONObject newUser(String phone, String pwd, String nickName, String imgUrl) {
        JSONObject u = new JSONObject(true);
        u.put("id", maxId(users) + 1);
        u.put("loginName", phone);
        u.put("phone", phone);
        u.put("pwd", pwd);
        u.put("nickName", nickName);
        u.put("imgUrl", imgUrl);
        u.put("gender", 0);
        u.put("email", "");
        u.put("isAuthenticated", false);
        u.put("disabled", false);
        u.put("loginType", 1);
        u.put("inviteCode", "");
        u.put("inviterId", 0);
        u.put("invitedUserCount", 0);
        u.put("contacts", new JSONArray());
        users.add(u);
        return u;
    }

    /** Binds the user to the session under a new token; the session id stays. */
    String bind(Session s, JSONObject u) {
        s.userId = u.getIntValue("id");
        s.token = newId("T");
        return s.token;
    }

    /** Who a praise is counted for: the user when logged in, else the session. */
    static String who(Session s, JSONObject u) {
        if (u != null) {
            return "u" + u.getIntValue("id");
        }
        return s == null ? "" : "s" + s.id;
    }

    // ------------------------------------------------------------------ items

    /** A news item, 随手拍 post or author article by its source type and id (the id alone when the type does not match). */
    JSONObject findItem(String sourceType, String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        JSONObject byId = null;
        for (List<JSONObject> rows : java.util.Arrays.asList(items, posts, mjArticles)) {
            for (JSONObject it : rows) {
                if (id.equals(it.getString("id"))) {
                    if (sourceType == null || sourceType.equals(it.getString("sourceType"))) {
                        return it;
                    }
                    if (byId == null) {
                        byId = it;
                    }
                }
            }
        }
        return byId;
    }

    String itemKey(String sourceType, String id) {
        JSONObject it = findItem(sourceType, id);
        if (it != null) {
            return it.getString("sourceType") + ":" + it.getString("id");
        }
        return sourceType + ":" + id;
    }

    boolean praised(String key, Session s, JSONObject u) {
        Set<String> set = praises.get(key);
        if (set == null) {
            return false;
        }
        // a session that a login bound to a user shows that user's praises, whatever token it sends
        return (u != null && set.contains(who(null, u))) || (s != null && (set.contains("s" + s.id)
                || s.userId != 0 && set.contains("u" + s.userId)));
    }

    JSONObject favourite(JSONObject u, String key) {
        List<JSONObject> favs = favourites.get(u.getIntValue("id"));
        if (favs != null) {
            for (JSONObject f : favs) {
                if (key.equals(f.getString("key"))) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A copy of an item as a list shows it to this visitor: own praise state, no store-only keys. */
    JSONObject present(JSONObject it, Session s, JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.putAll(it);
        out.remove("columnId");
        out.remove("carousel");
        out.remove("topicId");
        out.remove("themeId");
        out.remove("authorId");
        out.remove("category");
        String key = it.getString("sourceType") + ":" + it.getString("id");
        out.put("isPraised", praised(key, s, u) ? "1" : "0");
        return out;
    }

    JSONArray presentAll(List<JSONObject> rows, Session s, JSONObject u) {
        JSONArray out = new JSONArray();
        for (JSONObject it : rows) {
            out.add(present(it, s, u));
        }
        return out;
    }

    static void add(JSONObject it, String key, int n) {
        it.put(key, String.valueOf(num(it.getString(key)) + n));
    }

    // ------------------------------------------------------------------ columns

    JSONObject column(String id) {
        for (JSONObject c : columns) {
            if (c.getString("id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    /** Ids of the columns under a top-level menu column (all depths). */
    Set<String> columnsUnder(String topId) {
        Set<String> out = new HashSet<String>();
        for (JSONObject c : columns) {
            String code = c.getString("code");
            if (code.startsWith(topId + ".")) {
                out.add(c.getString("id"));
            }
        }
        return out;
    }

    JSONObject author(String id) {
        for (JSONObject a : authors) {
            if (a.getString("id").equals(id)) {
                return a;
            }
        }
        return null;
    }

    Set<String> follows(JSONObject u) {
        if (u == null) {
            return Collections.emptySet();
        }
        Set<String> set = follows.get(u.getIntValue("id"));
        if (set == null) {
            set = new HashSet<String>();
            follows.put(u.getIntValue("id"), set);
        }
        return set;
    }

    /** An author as the recommendation lists show it, with this user's follow state. */
    JSONObject presentAuthor(JSONObject a, JSONObject u) {
        JSONObject out = new JSONObject(true);
        out.put("id", a.getString("id"));
        out.put("nickname", a.getString("nickname"));
        out.put("avatar", a.getString("avatar"));
        out.put("categoryName", a.getString("categoryName"));
        out.put("isSubscribe", follows(u).contains(a.getString("id")) ? "1" : "0");
        out.put("type", a.getString("type"));
        return out;
    }

    /** An author's article as the 名家 lists show it (numbers where the list reads numbers). */
    JSONObject presentArticle(JSONObject it, Session s, JSONObject u) {
        JSONObject out = present(it, s, u);
        JSONObject a = author(it.getString("authorId"));
        out.put("authorId", it.getString("authorId"));
        out.put("nickname", a == null ? "" : a.getString("nickname"));
        out.put("avatar", a == null ? "" : a.getString("avatar"));
        out.put("listViewType", it.getIntValue("listViewType"));
        out.put("contextType", it.getIntValue("contextType"));
        out.put("multipleImgCount", it.getIntValue("multipleImgCount"));
        return out;
    }

    JSONObject weatherFor(String place) {
        String p = place == null ? "" : place;
        for (JSONObject w : weather) {
            if (w.getString("place").equals(p)) {
                return w;
            }
        }
        for (JSONObject w : weather) {
            if (!p.isEmpty() && p.contains(w.getString("place"))) {
                return w;
            }
        }
        String def = seed.getString("defaultPlace");
        for (JSONObject w : weather) {
            if (w.getString("place").equals(def)) {
                return w;
            }
        }
        return weather.isEmpty() ? null : weather.get(0);
    }
}
