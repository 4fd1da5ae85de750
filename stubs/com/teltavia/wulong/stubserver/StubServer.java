/*
 * Stand-in replacement of the app's own server (which can't be had here): a small HTTP server on
 * the JDK's com.sun.net.httpserver, bound to 127.0.0.1. It answers the app's calls (Api) from a
 * store seeded from seed.json beside this file (Store), serves the test web pages under web/,
 * the uploaded pictures, and a plain generated picture for every image address under img/ and
 * images/.
 * The app finds it through the system property wulong.server (= url()).
 */
package com.teltavia.wulong.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class StubServer {

    /**
     * The calls and pages live under this folder. The app joins four paths with a leading slash
     * ("…/" + "/doPraise.html"); right after the host, "//doPraise.html" reads as a host name and
     * the JDK server finds no path at all, while "/app//doPraise.html" reaches it and is collapsed.
     * Requests without the folder are answered too.
     */
    private static final String PREFIX = "app/";

    private final HttpServer server;
    private final String url;
    private final Store store;
    private final Api api;
    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

    private StubServer(HttpServer server) {
        this.server = server;
        this.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + PREFIX;
        this.store = new Store(url);
        this.api = new Api(store);
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/app/", the value for wulong.server (Net.URL). */
    public String url() {
        return url;
    }

    // ------------------------------------------------------------------ requests

    private void serve(HttpExchange ex) throws IOException {
        try {
            // Runs of slashes are collapsed before anything else, so "/app//doPraise.html" becomes
            // "/app/doPraise.html". The leading slash and the app/ folder are then cut, leaving
            // "doPraise.html". A bare "/app" leaves the empty path, and a path without the folder
            // is kept as it is.
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            String rel = path.startsWith("/") ? path.substring(1) : path;
            if (rel.startsWith(PREFIX) || rel.equals(PREFIX.substring(0, PREFIX.length() - 1))) {
                rel = rel.length() > PREFIX.length() ? rel.substring(PREFIX.length()) : "";
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseBody(ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()), params, files);

            JSONObject reply;
            // Every Api call runs under the store's lock, as do the upload and article reads. The
            // cached pool runs requests on several threads, so this lets only one request at a
            // time touch the store.
            synchronized (store) {
                reply = api.call(rel, params, files);
            }
            if (reply != null) {
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (rel.startsWith("img/") || rel.startsWith("images/")) {
                send(ex, 200, "image/png", picture(rel));
                return;
            }
            if (rel.startsWith("upload/")) {
                byte[] b;
                synchronized (store) {
                    b = store.uploads.get(rel.substring("upload/".length()));
                }
                if (b != null) {
                    send(ex, 200, "image/jpeg", b);
                    return;
                }
            }
            // A path containing ".." never gets a page and ends in the 404. The empty path serves
            // web/index.html.
            byte[] page = rel.contains("..") ? null : Store.readData("web/" + (rel.isEmpty() ? "index.html" : rel));
            if (page != null) {
                if (rel.equals("h5/article.html")) {
                    page = article(page, params.get("id"));
                }
                send(ex, 200, type(rel), page);
                return;
            }
            send(ex, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // the client went away
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // The JDK server reads -1 as "no body" and 0 as "chunked", so an empty body must be sent
        // as -1.
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String type(String rel) {
        if (rel.endsWith(".html") || rel.isEmpty()) {
            return "text/html;charset=UTF-8";
        }
        if (rel.endsWith(".js")) {
            return "application/javascript;charset=UTF-8";
        }
        if (rel.endsWith(".css")) {
            return "text/css;charset=UTF-8";
        }
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Form posts (url-encoded or multipart) and JSON objects; body values win over the query. */
    private static void parseBody(String contentType, byte[] body, Map<String, String> params, Map<String, byte[]> files)
            throws IOException {
        if (body.length == 0) {
            return;
        }
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            // The boundary is the text after "boundary=", with quotes dropped and anything from a
            // following ';' cut off. The body is read as ISO-8859-1 so that each byte maps to one
            // char, and file parts turn back into exactly the same bytes.
            String boundary = contentType.substring(contentType.toLowerCase().indexOf("boundary=") + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) {
                    continue;
                }
                String headers = part.substring(0, head);
                String content = part.substring(head + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                String name = attribute(headers, "name");
                if (name == null) {
                    continue;
                }
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (attribute(headers, "filename") != null) {
                    files.put(name, bytes);
                } else {
                    params.put(name, new String(bytes, StandardCharsets.UTF_8));
                }
            }
        } else if (ct.startsWith("application/json")) {
            JSONObject o = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            for (Map.Entry<String, Object> e : o.entrySet()) {
                params.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static String attribute(String headers, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    // ------------------------------------------------------------------ pages and pictures

    /** The article page with the item's title and text filled in. */
    private byte[] article(byte[] page, String id) {
        JSONObject it;
        synchronized (store) {
            it = store.findItem(null, id);
        }
        String html = new String(page, StandardCharsets.UTF_8)
                .replace("{{id}}", escape(id))
                .replace("{{title}}", escape(it == null ? "" : it.getString("title")))
                .replace("{{synopsis}}", escape(it == null ? "" : it.getString("synopsis")))
                .replace("{{content}}", escape(it == null ? "" : it.getString("content")))
                .replace("{{sourceType}}", escape(it == null ? "" : it.getString("sourceType")));
        return html.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** A plain picture for any address under img/: its colour follows the address, icons come square. */
    private byte[] picture(String rel) throws IOException {
        synchronized (pictures) {
            byte[] b = pictures.get(rel);
            if (b == null) {
                boolean icon = rel.startsWith("img/icon/") || rel.startsWith("img/weather/") || rel.contains("avatar")
                        || rel.startsWith("img/mj") && !rel.contains("_") || rel.startsWith("img/media");
                int w = icon ? 96 : 320;
                int h = icon ? 96 : 180;
                BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = img.createGraphics();
                int hash = rel.hashCode();
                // Each channel is 80 plus seven bits of the path's hash, so it lies between 80 and
                // 207 and the picture is never near black. The same path always gives the same
                // colour, and its PNG is built once and then kept in pictures.
                g.setColor(new Color(80 + (hash & 0x7f), 80 + ((hash >> 8) & 0x7f), 80 + ((hash >> 16) & 0x7f)));
                g.fillRect(0, 0, w, h);
                g.setColor(Color.WHITE);
                g.drawRect(4, 4, w - 9, h - 9);
                g.dispose();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                b = out.toByteArray();
                pictures.put(rel, b);
            }
            return b;
        }
    }
}
