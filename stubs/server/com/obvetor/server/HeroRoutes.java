package com.obvetor.server;

import static com.obvetor.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Part of the stand-in backend: answers the app's hero services.
 * The strategy articles of a hero (vg.example//news/NAME_OFFSET.json, a page
 * of them from that offset with the total) and the hero comments of ucenter.cardsite.example,
 * keyed by the card's referrer URL (http://vg.cardsite.example/cards/ID.html): the list (newest
 * first, paged by page and number), add, reply (a new row that quotes the replied one), good (a
 * praise counts once per user) and count. Data under "heroes": strategy (articles by hero name),
 * comment_nicknames (user id to nickname) and comments (posted rows are appended there).
 */
final class HeroRoutes {

    private static final String UCENTER = "ucenter.cardsite.example/client/comment";
    private static final String NEWS = "vg.example//news/";

    private HeroRoutes() {
    }

    static void install(final StandInServer server) {
        // NAME_OFFSET.json: the articles of that hero from the offset on, one page, and their total
        server.routePrefix(NEWS, new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String file = (r.host + r.path).substring(NEWS.length());
                int sep = file.lastIndexOf('_');
                if (!file.endsWith(".json") || sep < 0) {
                    return StandInServer.Response.notFound(r.host + r.path);
                }
                int offset;
                try {
                    offset = Integer.parseInt(file.substring(sep + 1, file.length() - ".json".length()));
                } catch (NumberFormatException e) {
                    return StandInServer.Response.notFound(r.host + r.path);
                }
                JsonElement list = heroes(server).getAsJsonObject("strategy").get(file.substring(0, sep));
                JsonArray all = list == null ? new JsonArray() : list.getAsJsonArray();
                int size = heroes(server).get("strategy_page_size").getAsInt();
                JsonArray page = new JsonArray();
                for (int i = Math.max(offset, 0); i < all.size() && i < offset + size; i++) {
                    page.add(all.get(i));
                }
                JsonObject o = new JsonObject();
                o.addProperty("total", String.valueOf(all.size()));
                o.add("result", page);
                return StandInServer.Response.json(o);
            }
        });
        // the comments of a card, newest first: page (from 1) of number rows
        server.route(UCENTER, new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                List<JsonObject> rows = rows(server, r.param("referrer_id", ""));
                int size = StandInServer.number(r.param("number"), 10);
                int page = StandInServer.number(r.param("page"), 1);
                JsonArray list = new JsonArray();
                for (JsonObject row : StandInServer.slice(rows, page, size)) {
                    list.add(info(server, row));
                }
                JsonObject o = result(true, "0", "");
                o.add("data", StandInServer.paged(list, page, size, rows.size()));
                return StandInServer.Response.json(o);
            }
        });
        // a new comment of the signed-in user
        server.route(UCENTER + "/add", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String refused = refuse(r);
                if (refused != null) {
                    return StandInServer.Response.json(result(false, "10000", refused));
                }
                JsonObject row = newRow(server, r);
                row.addProperty("tweet_id", row.get("reply_id").getAsString());
                row.addProperty("reply_to", "");
                comments(server).add(row);
                JsonObject o = result(true, "0", "评论成功");
                o.add("data", info(server, row));
                return StandInServer.Response.json(o);
            }
        });
        // a reply to the row reply_id (of the thread tweet_id): a new row quoting that one
        server.route(UCENTER + "/reply", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String refused = refuse(r);
                if (refused != null) {
                    return StandInServer.Response.json(result(false, "10000", refused));
                }
                JsonObject replied = byReplyId(server, r.param("reply_id", ""));
                if (replied == null || !str(replied, "referrer_id").equals(r.param("referrer_id"))) {
                    return StandInServer.Response.json(result(false, "10000", "回复的评论不存在"));
                }
                JsonObject row = newRow(server, r);
                row.addProperty("tweet_id", r.param("tweet_id", str(replied, "tweet_id")));
                row.addProperty("reply_to", str(replied, "reply_id"));
                comments(server).add(row);
                JsonObject o = result(true, "0", "回复成功");
                o.add("data", info(server, row));
                return StandInServer.Response.json(o);
            }
        });
        // a praise of the row reply_id; each user counts once
        server.route(UCENTER + "/good", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String user = r.param("user_id", "");
                JsonObject row = byReplyId(server, r.param("reply_id", ""));
                if (user.length() == 0 || row == null) {
                    JsonObject o = result(false, "10001", user.length() == 0 ? "请先登录" : "评论不存在");
                    o.add("data", good("", row == null ? 0 : row.getAsJsonArray("good_users").size()));
                    return StandInServer.Response.json(o);
                }
                JsonArray users = row.getAsJsonArray("good_users");
                boolean already = false;
                for (JsonElement e : users) {
                    already |= e.getAsString().equals(user);
                }
                if (!already) {
                    users.add(user);
                }
                JsonObject o = result(true, "0", "");
                o.add("data", good(already ? "您已经赞过了!" : "点赞成功!", users.size()));
                return StandInServer.Response.json(o);
            }
        });
        // how many rows (comments and replies) the card has
        server.route(UCENTER + "/count", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject data = new JsonObject();
                data.addProperty("count", rows(server, r.param("referrer_id", "")).size());
                JsonObject o = result(true, "0", "");
                o.add("data", data);
                return StandInServer.Response.json(o);
            }
        });
    }

    /** Why a post is refused (no user, no text, no card), or null. */
    private static String refuse(StandInServer.Request r) {
        if (r.param("user_id", "").length() == 0) {
            return "请先登录";
        }
        if (r.param("content", "").trim().length() == 0) {
            return "评论内容不能为空";
        }
        if (r.param("referrer_id", "").length() == 0) {
            return "缺少referrer_id";
        }
        return null;
    }

    /** A new row of the posting user, with the next reply_id and the time now. */
    private static JsonObject newRow(StandInServer server, StandInServer.Request r) {
        int max = 0;
        for (JsonElement e : comments(server)) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "reply_id")));
        }
        String user = r.param("user_id");
        JsonElement nickname = heroes(server).getAsJsonObject("comment_nicknames").get(user);
        JsonObject row = new JsonObject();
        row.addProperty("reply_id", String.valueOf(max + 1));
        row.addProperty("referrer_id", r.param("referrer_id"));
        row.addProperty("content", r.param("content"));
        row.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.addProperty("user_id", user);
        row.addProperty("nickname", nickname != null ? nickname.getAsString() : "玩家" + user);
        row.addProperty("icon", "");
        row.add("good_users", new JsonArray());
        return row;
    }

    /** The rows of a card, newest (highest reply_id) first. */
    private static List<JsonObject> rows(StandInServer server, String referrer) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement e : comments(server)) {
            if (str(e.getAsJsonObject(), "referrer_id").equals(referrer)) {
                rows.add(e.getAsJsonObject());
            }
        }
        Collections.sort(rows, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.parseInt(str(b, "reply_id")) - Integer.parseInt(str(a, "reply_id"));
            }
        });
        return rows;
    }

    /** A stored row as the app's CommentInfo: its replies and praises counted, the replied row quoted. */
    private static JsonObject info(StandInServer server, JsonObject row) {
        int replies = 0;
        for (JsonElement e : comments(server)) {
            if (str(e.getAsJsonObject(), "reply_to").equals(str(row, "reply_id"))) {
                replies++;
            }
        }
        JsonObject o = new JsonObject();
        for (String key : new String[] {"reply_id", "tweet_id", "referrer_id", "content", "create_time"}) {
            o.addProperty(key, str(row, key));
        }
        o.addProperty("replies", String.valueOf(replies));
        o.addProperty("goods", String.valueOf(row.getAsJsonArray("good_users").size()));
        JsonObject user = new JsonObject();
        user.addProperty("user_id", str(row, "user_id"));
        user.addProperty("nickname", str(row, "nickname"));
        user.addProperty("icon", str(row, "icon"));
        o.add("user", user);
        JsonObject replied = byReplyId(server, str(row, "reply_to"));
        if (replied != null) {
            JsonObject reply = new JsonObject();
            reply.addProperty("nickname", str(replied, "nickname"));
            reply.addProperty("content", str(replied, "content"));
            o.add("reply", reply);
        }
        return o;
    }

    private static JsonObject byReplyId(StandInServer server, String replyId) {
        for (JsonElement e : comments(server)) {
            if (replyId.length() > 0 && str(e.getAsJsonObject(), "reply_id").equals(replyId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject result(boolean ok, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("reason", ok ? "" : message);
        return o;
    }

    private static JsonObject good(String message, int count) {
        JsonObject data = new JsonObject();
        data.addProperty("message", message);
        data.addProperty("count", String.valueOf(count));
        return data;
    }

    private static JsonArray comments(StandInServer server) {
        return heroes(server).getAsJsonArray("comments");
    }

    private static JsonObject heroes(StandInServer server) {
        return server.section("heroes");
    }
}
