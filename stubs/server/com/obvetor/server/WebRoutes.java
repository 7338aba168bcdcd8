package com.obvetor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvetor.server.StandInServer.Handler;
import com.obvetor.server.StandInServer.Request;
import com.obvetor.server.StandInServer.Response;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in backend: answers the app's news and web-page services.
 * The news tabs' article lists, article search and its hot words,
 * the news ad, the team dungeon tabs, and the image hosts' pictures. Content is the "web" section
 * of data.json. The article comments (count and add) are CommentsRoutes', the favourites list
 * is UserRoutes'.
 */
final class WebRoutes {

    /** Results per page of the article search. */
    static final int SEARCH_PAGE = 10;
    /** The hosts whose pictures are answered with a placeholder. */
    private static final String[] IMAGE_HOSTS = { "images.example" };

    private WebRoutes() {
    }

    static void install(final StandInServer server) {
        // one news tab (nav Articles url): the articles of its type, newest first
        server.route("vg.example/api/articles", new Handler() {
            @Override
            public Response handle(Request r) {
                String type = r.param("type", "");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject a : articles(server)) {
                    if (type.equals(a.get("type").getAsString())) {
                        found.add(a);
                    }
                }
                return Response.json(page(found, 1, Math.max(1, found.size())));
            }
        });
        server.route("api.example/api/articleHotwords", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject o = new JsonObject();
                o.add("words", web(server).getAsJsonArray("hotwords"));
                return Response.json(o);
            }
        });
        // articles whose title holds the keywords, newest first, SEARCH_PAGE a page
        server.route("api.example/api/articleSearch", new Handler() {
            @Override
            public Response handle(Request r) {
                String keywords = r.param("keywords", "").trim();
                // a test may hold back the answer to a keyword: "search_delay": {keyword: ms}; the
                // wait lets the server answer other requests meanwhile
                JsonObject delay = web(server).getAsJsonObject("search_delay");
                if (delay != null && delay.has(keywords)) {
                    long end = System.currentTimeMillis() + delay.get(keywords).getAsLong();
                    try {
                        for (long left = end - System.currentTimeMillis(); left > 0; left = end - System.currentTimeMillis()) {
                            server.wait(left);
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject a : articles(server)) {
                    if (keywords.length() > 0 && a.get("title").getAsString().contains(keywords)) {
                        found.add(a);
                    }
                }
                return Response.json(page(found, StandInServer.number(r.param("page"), 1), SEARCH_PAGE));
            }
        });
        server.route("vg.cardsite.example/api/article_adv", new Handler() {
            @Override
            public Response handle(Request r) {
                String device = r.param("device", "android");
                JsonArray out = new JsonArray();
                for (JsonElement e : web(server).getAsJsonArray("ads")) {
                    JsonObject ad = e.getAsJsonObject();
                    if (device.equals(ad.get("device").getAsString())) {
                        JsonObject o = new JsonObject();
                        for (String key : new String[] { "title", "url", "imgurl" }) {
                            o.add(key, ad.get(key));
                        }
                        out.add(o);
                    }
                }
                return Response.json(out);
            }
        });
        // team dungeon tabs; with a moduleid other than -1, only that module's
        server.route("site.example/api/guild_group_new", new Handler() {
            @Override
            public Response handle(Request r) {
                String module = r.param("moduleid", "-1");
                JsonArray out = new JsonArray();
                for (JsonElement e : web(server).getAsJsonArray("guild_groups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (module.equals("-1") || module.equals(g.get("moduleid").getAsString())) {
                        JsonObject o = new JsonObject();
                        for (String key : new String[] { "name", "updatetime", "url" }) {
                            o.add(key, g.get(key));
                        }
                        out.add(o);
                    }
                }
                return Response.json(out);
            }
        });
        Handler picture = new Handler() {
            @Override
            public Response handle(Request r) throws IOException {
                return Response.file(placeholderPng(r.host + r.path), "image/png");
            }
        };
        for (String host : IMAGE_HOSTS) {
            server.routePrefix(host + "/", picture);
        }
    }

    private static JsonObject web(StandInServer server) {
        return server.section("web");
    }

    /** All articles, newest first. */
    private static List<JsonObject> articles(StandInServer server) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : web(server).getAsJsonArray("articles")) {
            all.add(e.getAsJsonObject());
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("date").getAsString().compareTo(a.get("date").getAsString());
            }
        });
        return all;
    }

    /** The list shape the app reads (Search_World): one page of articles, the total, and end "1" on the last page. */
    private static JsonObject page(List<JsonObject> found, int page, int size) {
        JsonArray result = new JsonArray();
        for (JsonObject a : StandInServer.slice(found, page, size)) {
            JsonObject o = new JsonObject();
            for (String key : new String[] { "title", "url", "date", "tag" }) {
                o.add(key, a.get(key));
            }
            result.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("result", result);
        o.addProperty("total", String.valueOf(found.size()));
        o.addProperty("end", page * size >= found.size() ? "1" : "0");
        return o;
    }

    /** A 160 x 90 PNG of one solid colour, the colour taken from the picture's address so that pictures differ. */
    static byte[] placeholderPng(String address) throws IOException {
        int hash = address.hashCode();
        Color colour = new Color(0x40 + ((hash >> 16) & 0x7f), 0x40 + ((hash >> 8) & 0x7f), 0x40 + (hash & 0x7f));
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
