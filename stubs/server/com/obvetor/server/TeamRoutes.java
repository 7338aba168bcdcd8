package com.obvetor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Part of the stand-in backend: answers the app's smart-team services.
 * The owned heroes of a signed-in user (mycards, mycardsupdate), the card
 * comments (CommentCards), the arena line-up page built from the heroes the app sends
 * (jjc_recommend) and the note cards (notecards, notelist, notedone). Data under "team".
 */
final class TeamRoutes {

    private TeamRoutes() {
    }

    static void install(final StandInServer server) {
        // CommentCards: ids is a JSON array of {id, star, level}; answers the held comments of those heroes, in the order posted
        server.route("vg.cardsite.example/api/CommentCards", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonArray out = new JsonArray();
                JsonArray posted = parseArray(r.param("ids"));
                Set<Integer> ids = new LinkedHashSet<Integer>();
                for (JsonElement e : posted) {
                    if (e.isJsonObject() && e.getAsJsonObject().has("id")) {
                        ids.add(e.getAsJsonObject().get("id").getAsInt());
                    }
                }
                for (int id : ids) {
                    JsonObject c = byId(team(server).getAsJsonArray("comment_cards"), id);
                    if (c != null) {
                        out.add(c);
                    }
                }
                return StandInServer.Response.json(out);
            }
        });
        // mycardsupdate: stores the user's hero ids ("1,2,3")
        server.route("vg.cardsite.example/api/mycardsupdate", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String user = r.param("user_id", "");
                if (user.length() == 0) {
                    return answer(1, "请先登录");
                }
                JsonArray ids = new JsonArray();
                for (String s : r.param("ids", "").split(",")) {
                    s = s.trim();
                    if (s.length() == 0) {
                        continue;
                    }
                    try {
                        ids.add(Integer.parseInt(s));
                    } catch (NumberFormatException e) {
                        return answer(1, "ids格式错误：" + s);
                    }
                }
                team(server).getAsJsonObject("mycards").add(user, ids);
                return answer(0, "保存成功");
            }
        });
        // mycards: the user's stored ids as {id} objects; ret is sent as JSON text in a string, as the app expects
        server.route("vg.cardsite.example/api/mycards", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String user = r.param("user_id", "");
                if (user.length() == 0) {
                    return answer(1, "请先登录");
                }
                JsonArray ret = new JsonArray();
                JsonElement stored = team(server).getAsJsonObject("mycards").get(user);
                if (stored != null) {
                    for (JsonElement id : stored.getAsJsonArray()) {
                        JsonObject card = new JsonObject();
                        card.addProperty("id", id.getAsInt());
                        ret.add(card);
                    }
                }
                JsonObject o = new JsonObject();
                o.addProperty("code", 0);
                o.addProperty("message", "");
                o.addProperty("ret", ret.toString());
                return StandInServer.Response.json(o);
            }
        });
        // the page JJWebview opens first; the line-up replaces it
        server.route("vg.obvetor.com/jjc/index.html", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return html(jjc(server).get("loading").getAsString());
            }
        });
        server.route("vg.obvetor.com/api/jjc_recommend", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return html(lineUp(jjc(server), parseArray(r.param("json"))));
            }
        });
        server.route("api.example/api/notecards", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonArray ids = new JsonArray();
                for (String s : r.param("ids", "").split(",")) {
                    if (s.trim().matches("\\d+")) {
                        ids.add(Integer.parseInt(s.trim()));
                    }
                }
                return notes(server, ids);
            }
        });
        server.route("api.example/api/notelist", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return notes(server, userNotes(server, r.param("user_id", ""), "list"));
            }
        });
        server.route("api.example/api/notedone", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return notes(server, userNotes(server, r.param("user_id", ""), "done"));
            }
        });
    }

    /**
     * The arena line-up: the heroes by recommended stars (highest first), one of each role in the
     * data's order while places are left, then the best of the rest; the others are the bench.
     */
    static String lineUp(JsonObject jjc, JsonArray heroes) {
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonElement e : heroes) {
            if (e.isJsonObject()) {
                sorted.add(e.getAsJsonObject());
            }
        }
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Double.compare(number(b, "recStar"), number(a, "recStar"));
                return c != 0 ? c : Double.compare(number(a, "id"), number(b, "id"));
            }
        });
        int size = jjc.get("size").getAsInt();
        JsonArray roles = jjc.getAsJsonArray("roles");
        List<JsonObject> team = new ArrayList<JsonObject>();
        for (JsonElement role : roles) {
            int cls = role.getAsJsonObject().get("class").getAsInt();
            for (JsonObject h : sorted) {
                if (team.size() < size && !team.contains(h) && (int) number(h, "myClass") == cls) {
                    team.add(h);
                    break;
                }
            }
        }
        for (JsonObject h : sorted) {
            if (team.size() < size && !team.contains(h)) {
                team.add(h);
            }
        }
        StringBuilder sb = new StringBuilder();
        String title = jjc.get("title").getAsString();
        sb.append("<html><head><meta charset=\"utf-8\"><title>").append(escape(title)).append("</title></head><body>");
        sb.append("<h3>").append(escape(title)).append("</h3>");
        if (team.isEmpty()) {
            sb.append("<p>").append(escape(jjc.get("empty").getAsString())).append("</p>");
        } else {
            sb.append("<p>根据您拥有的 ").append(sorted.size()).append(" 个英雄推荐的出战阵容：</p><ol>");
            for (JsonObject h : team) {
                sb.append("<li>").append(heroLink(jjc, h)).append("</li>");
            }
            sb.append("</ol>");
            if (sorted.size() > team.size()) {
                sb.append("<p>替补：</p><ul>");
                for (JsonObject h : sorted) {
                    if (!team.contains(h)) {
                        sb.append("<li>").append(heroLink(jjc, h)).append("</li>");
                    }
                }
                sb.append("</ul>");
            }
        }
        sb.append("</body></html>");
        return sb.toString();
    }

    private static String heroLink(JsonObject jjc, JsonObject h) {
        String role = "英雄";
        for (JsonElement r : jjc.getAsJsonArray("roles")) {
            if (r.getAsJsonObject().get("class").getAsInt() == (int) number(h, "myClass")) {
                role = r.getAsJsonObject().get("name").getAsString();
            }
        }
        String name = h.has("title") && !h.get("title").isJsonNull() ? h.get("title").getAsString() : "";
        return "<a href=\"" + String.format(jjc.get("card_url").getAsString(), (int) number(h, "id")) + "\">"
                + escape(name) + "</a>（" + escape(role) + "，推荐" + number(h, "recStar") + "星）";
    }

    private static StandInServer.Response notes(StandInServer server, JsonArray ids) {
        JsonArray ret = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject c = byId(team(server).getAsJsonObject("notes").getAsJsonArray("cards"), id.getAsInt());
            if (c != null) {
                ret.add(c);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("message", "");
        o.add("ret", ret);
        return StandInServer.Response.json(o);
    }

    private static JsonArray userNotes(StandInServer server, String user, String which) {
        JsonObject u = team(server).getAsJsonObject("notes").getAsJsonObject("users").getAsJsonObject(user);
        return u == null || !u.has(which) ? new JsonArray() : u.getAsJsonArray(which);
    }

    private static JsonObject team(StandInServer server) {
        return server.section("team");
    }

    private static JsonObject jjc(StandInServer server) {
        return team(server).getAsJsonObject("jjc");
    }

    private static JsonObject byId(JsonArray list, int id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double number(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static JsonArray parseArray(String json) {
        try {
            JsonElement e = JsonParser.parseString(json == null ? "" : json);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    private static StandInServer.Response answer(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return StandInServer.Response.json(o);
    }

    private static StandInServer.Response html(String page) {
        return new StandInServer.Response(200, "text/html; charset=utf-8", page.getBytes(StandInServer.UTF8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
