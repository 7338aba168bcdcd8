package com.obvetor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stand-in for the app's backend. The app calls fixed hosts (api.example,
 * d.appvendor.example, ...) that cannot be had; this small HTTP server on 127.0.0.1 answers
 * them instead. {@link #start()} binds a free port and sets the JVM's standard proxy setting
 * ({@code http.proxyHost}/{@code http.proxyPort}) to it, so every request the app makes arrives
 * here as a proxy request (absolute URI in the request line; https URLs arrive as plain http)
 * and is routed by host and path. The content comes from one plain data file beside this class
 * ({@code data.json}); answers are computed from it and from the request. Tests change answers by
 * changing {@link #data()}; {@link #reset()} reloads the file.
 * Uses only the JDK's com.sun.net.httpserver and Gson.
 */
public final class StandInServer {

    /** Where the data file sits in the source tree (Maven runs tests with the project root as cwd). */
    static final String DATA_FILE = "stubs/server/com/obvetor/server/data.json";
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    /** Download URLs this server hands out in its answers (each has a route below). */
    public static final String APK_URL = "http://d.appvendor.example/download/app.apk";
    public static final String APK_VALUE_URL = "http://api.example/download/general.apk";
    public static final String NAV_JSON_URL = "http://api.example/download/nav.json";
    public static final String DB_SQL_URL = "http://api.example/download/cards.sql";
    public static final String DB_SQLITE_URL = "http://api.example/download/cards.sqlite";

    /** One endpoint. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    /** A received request: host, path and the merged query and form fields (the last value of a field counts). */
    public static final class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        /** Files of a multipart body, by field name (the file name is in params). */
        public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        Request(String method, String host, String path) {
            this.method = method;
            this.host = host;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String otherwise) {
            String v = params.get(name);
            return v == null ? otherwise : v;
        }

        @Override
        public String toString() {
            return method + " " + host + path + " " + params + (files.isEmpty() ? "" : " files=" + files.keySet());
        }
    }

    /** An answer; the body is always sent with its Content-Length. */
    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(JsonElement json) {
            return new Response(200, "application/json; charset=utf-8", json.toString().getBytes(UTF8));
        }

        public static Response file(byte[] bytes, String contentType) {
            return new Response(200, contentType, bytes);
        }

        public static Response notFound(String what) {
            return new Response(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(UTF8));
        }
    }

    private static StandInServer running;

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    /** Routes for every path under a prefix (host + path prefix), tried when no exact route matches. */
    private final Map<String, Handler> prefixRoutes = new LinkedHashMap<String, Handler>();
    private volatile JsonObject data;
    /** Answers given once in place of a route's (see answerOnce). */
    private final Map<String, Response> once = new HashMap<String, Response>();

    /** Starts the server on a free port of 127.0.0.1 and points the JVM's proxy setting at it; returns the running one if any. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(running.port()));
        return running;
    }

    private StandInServer() throws IOException {
        data = loadData();
        addUpdateRoutes();
        UserRoutes.install(this);
        TeamRoutes.install(this);
        PlayerRoutes.install(this);
        GuideRoutes.install(this);
        CommentsRoutes.install(this);
        HeroRoutes.install(this);
        WebRoutes.install(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                dispatch(exchange);
            }
        });
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The live data the answers are computed from; change it to change the answers. */
    public JsonObject data() {
        return data;
    }

    /** Reloads the data file, which forgets what the app posted (routes store it in data()). */
    public synchronized void reset() {
        data = loadData();
        once.clear();
    }

    /** Answers the next request to host + path with this response instead of its route's, e.g. a failure. */
    public synchronized void answerOnce(String hostAndPath, Response response) {
        once.put(hostAndPath, response);
    }

    /** Adds or replaces a route; the key is host + path, e.g. "api.example/api/version". */
    public synchronized void route(String hostAndPath, Handler handler) {
        routes.put(hostAndPath, handler);
    }

    /** Adds or replaces a route for every path that starts with hostAndPathPrefix (e.g. "vg.example//news/"). */
    public synchronized void routePrefix(String hostAndPathPrefix, Handler handler) {
        prefixRoutes.put(hostAndPathPrefix, handler);
    }

    // ---------------------------------------------------------------- routes

    /**
     * Part of the stand-in backend: answers the app's update services.
     * App version, nav update, DB update and their downloads.
     */
    private void addUpdateRoutes() {
        route("api.example/api/version", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject app = section("app");
                String latest = app.get("version").getAsString();
                JsonObject o = new JsonObject();
                o.addProperty("force", app.get("force").getAsInt());
                o.addProperty("needupdate", newer(latest, r.param("version", "0")) ? 1 : 0);
                o.addProperty("version", latest);
                o.addProperty("value", APK_VALUE_URL);
                o.addProperty("changelog", app.get("changelog").getAsString());
                o.addProperty("qq", app.get("qq").getAsString());
                o.addProperty("libao", app.get("libao").getAsInt());
                o.addProperty("qqlink", app.get("qqlink").getAsString());
                return Response.json(o);
            }
        });
        route("api.example/api/navUpdate", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject nav = section("nav");
                JsonObject o = new JsonObject();
                o.addProperty("tab_needupdate", 0);
                o.addProperty("tab_version", nav.get("tab_version").getAsInt());
                o.addProperty("tab_jsonurl", "");
                o.addProperty("nav_needupdate",
                        newer(nav.get("version").getAsString(), r.param("nav_version", "0")) ? 1 : 0);
                o.addProperty("nav_version", nav.get("version").getAsInt());
                o.addProperty("nav_jsonurl", NAV_JSON_URL);
                return Response.json(o);
            }
        });
        route("api.example/api/update", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject db = section("db");
                int type = db.get("type").getAsInt();
                JsonObject o = new JsonObject();
                o.addProperty("needupdate", newer(db.get("version").getAsString(), r.param("version", "0")) ? 1 : 0);
                o.addProperty("version", db.get("version").getAsNumber());
                o.addProperty("type", type);
                o.addProperty("file", type == 2 ? DB_SQLITE_URL : DB_SQL_URL);
                return Response.json(o);
            }
        });
        Handler apk = new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject app = section("app");
                String line = "Placeholder for the app package, version " + app.get("version").getAsString()
                        + ": " + app.get("changelog").getAsString() + "\n";
                byte[] unit = line.getBytes(UTF8);
                byte[] bytes = new byte[app.get("apk_size").getAsInt()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = unit[i % unit.length];
                }
                return Response.file(bytes, "application/vnd.android.package-archive");
            }
        };
        route(hostPath(APK_URL), apk);
        route(hostPath(APK_VALUE_URL), apk);
        route(hostPath(NAV_JSON_URL), new Handler() {
            @Override
            public Response handle(Request r) {
                return Response.file(section("nav").get("json").toString().getBytes(UTF8), "application/json");
            }
        });
        route(hostPath(DB_SQL_URL), new Handler() {
            @Override
            public Response handle(Request r) {
                StringBuilder sb = new StringBuilder();
                for (JsonElement statement : section("db").getAsJsonArray("sql")) {
                    sb.append(statement.getAsString()).append(";\n");
                }
                return Response.file(sb.toString().getBytes(UTF8), "text/plain; charset=utf-8");
            }
        });
        route(hostPath(DB_SQLITE_URL), new Handler() {
            @Override
            public Response handle(Request r) throws IOException {
                File f = new File(section("db").get("sqlite_file").getAsString());
                if (!f.isFile()) {
                    return Response.notFound(f.getPath());
                }
                return Response.file(readAll(new FileInputStream(f)), "application/x-sqlite3");
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    JsonObject section(String key) {
        return data.getAsJsonObject(key);
    }

    /** The first object of items whose key is value, else null. */
    static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The field as a string, "" when it is missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A positive number from the field, else otherwise (the field may be missing, empty or 0). */
    static int number(String value, int otherwise) {
        try {
            int n = Integer.parseInt(value.trim());
            return n > 0 ? n : otherwise;
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The rows of page (from 1) when each page holds size rows; pages past the end are empty. */
    static <T> List<T> slice(List<T> rows, int page, int size) {
        int from = Math.min(rows.size(), (page - 1) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The data of a paged answer: the page's list and a pager (page count 1 at least), all as strings. */
    static JsonObject paged(JsonArray list, int page, int size, int count) {
        JsonObject pager = new JsonObject();
        pager.addProperty("page", String.valueOf(page));
        pager.addProperty("page_size", String.valueOf(size));
        pager.addProperty("page_count", String.valueOf(Math.max(1, (count + size - 1) / size)));
        pager.addProperty("record_count", String.valueOf(count));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("pager", pager);
        return data;
    }

    /** True when version a is greater than version b: as numbers (the app reads them with Float.valueOf), else dotted part by part. */
    static boolean newer(String a, String b) {
        try {
            return Double.parseDouble(a.trim()) > Double.parseDouble(b.trim());
        } catch (NumberFormatException e) {
            String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
            for (int i = 0; i < Math.max(x.length, y.length); i++) {
                long p = i < x.length ? leadingNumber(x[i]) : 0, q = i < y.length ? leadingNumber(y[i]) : 0;
                if (p != q) {
                    return p > q;
                }
            }
            return false;
        }
    }

    private static long leadingNumber(String s) {
        Matcher m = Pattern.compile("^\\d+").matcher(s);
        return m.find() ? Long.parseLong(m.group()) : 0;
    }

    private static String hostPath(String url) {
        URI u = URI.create(url);
        return u.getHost() + u.getPath();
    }

    private JsonObject loadData() {
        try {
            InputStream in = StandInServer.class.getResourceAsStream("data.json");
            if (in == null) {
                in = new FileInputStream(DATA_FILE);
            }
            return JsonParser.parseString(new String(readAll(in), UTF8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("stand-in data file not found: " + DATA_FILE, e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = exchange.getRequestHeaders().getFirst("Host");
            }
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            Request request = new Request(exchange.getRequestMethod(), host, uri.getPath() == null ? "" : uri.getPath());
            parseForm(uri.getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type, request);
            } else if (body.length > 0) {
                parseForm(new String(body, UTF8), request.params);
            }
            Handler handler;
            synchronized (this) {
                handler = routes.get(host + request.path);
                for (Map.Entry<String, Handler> prefix : prefixRoutes.entrySet()) {
                    if (handler == null && (host + request.path).startsWith(prefix.getKey())) {
                        handler = prefix.getValue();
                    }
                }
                response = once.containsKey(host + request.path) ? once.remove(host + request.path)
                        : handler == null ? Response.notFound(host + request.path) : handler.handle(request);
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = new Response(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF8));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(response.body);
        out.close();
    }

    /** application/x-www-form-urlencoded (UTF-8) or a query string; a later value replaces an earlier one. */
    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.length() == 0) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

    /** multipart/form-data: text fields go to params, files to files (their file name to params). */
    static void parseMultipart(byte[] body, String contentType, Request into) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) {
            return;
        }
        String s = new String(body, LATIN1);
        String delimiter = "--" + b.group(1);
        int pos = s.indexOf(delimiter);
        while (pos >= 0 && !s.startsWith("--", pos + delimiter.length())) {
            int start = s.indexOf("\r\n", pos) + 2;
            int end = s.indexOf("\r\n" + delimiter, start);
            int split = s.indexOf("\r\n\r\n", start);
            if (start < 2 || end < 0 || split < 0 || split > end) {
                return;
            }
            String head = new String(s.substring(start, split).getBytes(LATIN1), UTF8);
            byte[] content = s.substring(split + 4, end).getBytes(LATIN1);
            Matcher n = NAME.matcher(head);
            Matcher f = FILENAME.matcher(head);
            if (n.find()) {
                if (f.find()) {
                    into.files.put(n.group(1), content);
                    into.params.put(n.group(1), f.group(1));
                } else {
                    into.params.put(n.group(1), new String(content, UTF8));
                }
            }
            pos = end + 2;
        }
    }
}
