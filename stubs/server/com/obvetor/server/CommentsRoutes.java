package com.obvetor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend: answers the app's comment services.
 * The debate (辩论会) on comments.example and vg.cardsite.example (one store for both hosts) and
 * the article comments with photos on ucenter.site.example. Everything
 * lives under the "comments" key of the data: users' nicknames, debates, debate comments and
 * their replies, article comments and uploaded pictures. What the app posts is added there, so
 * the next list shows it.
 */
final class CommentsRoutes {

    private static final String[] DEBATE_HOSTS = { "comments.example", "vg.cardsite.example" };
    static final String PICTURE_URL = "http://ucenter.site.example/client/comment/picture";
    private static final int MAX_PICTURES = 3;

    private CommentsRoutes() {
    }

    static void install(final StandInServer server) {
        for (String host : DEBATE_HOSTS) {
            server.route(host + "/comment/latest", new StandInServer.Handler() {
                @Override
                public StandInServer.Response handle(StandInServer.Request r) {
                    return latest(server, r);
                }
            });
            server.route(host + "/comment/add", new StandInServer.Handler() {
                @Override
                public StandInServer.Response handle(StandInServer.Request r) {
                    return debateAdd(server, r);
                }
            });
            server.route(host + "/comment/reply", new StandInServer.Handler() {
                @Override
                public StandInServer.Response handle(StandInServer.Request r) {
                    return debateReply(server, r);
                }
            });
            server.route(host + "/comment/replylist", new StandInServer.Handler() {
                @Override
                public StandInServer.Response handle(StandInServer.Request r) {
                    return replylist(server, r);
                }
            });
            server.route(host + "/comment/vote", new StandInServer.Handler() {
                @Override
                public StandInServer.Response handle(StandInServer.Request r) {
                    return vote(server, r, "good");
                }
            });
            server.route(host + "/comment/vote2", new StandInServer.Handler() {
                @Override
                public StandInServer.Response handle(StandInServer.Request r) {
                    return vote(server, r, "bad");
                }
            });
        }
        server.route("ucenter.site.example/client/comment", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return articleList(server, r);
            }
        });
        server.route("ucenter.site.example/client/comment/add", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return articleAdd(server, r);
            }
        });
        server.route("ucenter.site.example/client/comment/reply", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return articleReply(server, r);
            }
        });
        server.route("ucenter.site.example/client/comment/picture", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonElement stored = store(server).getAsJsonObject("pictures").get(r.param("id", ""));
                if (stored == null) {
                    return StandInServer.Response.notFound("picture " + r.param("id"));
                }
                byte[] bytes = Base64.getDecoder().decode(stored.getAsString());
                boolean png = bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
                return StandInServer.Response.file(bytes, png ? "image/png" : "image/jpeg");
            }
        });
    }

    // ---------------------------------------------------------------- debate

    /** The debate asked for (referrer_id; 0 or none: the newest) with a page of its comments, newest first. */
    private static StandInServer.Response latest(StandInServer server, StandInServer.Request r) {
        synchronized (server) {
            JsonObject store = store(server);
            JsonObject debate = debate(store, r.param("referrer_id", "0"));
            if (debate == null) {
                return StandInServer.Response.json(result(false, "没有这个辩题"));
            }
            String id = debate.get("id").getAsString();
            List<JsonObject> comments = new ArrayList<JsonObject>();
            int support = 0;
            int against = 0;
            for (JsonElement e : store.getAsJsonArray("debate_comments")) {
                JsonObject c = e.getAsJsonObject();
                if (id.equals(c.get("referrer_id").getAsString())) {
                    comments.add(c);
                    if ("1".equals(c.get("type").getAsString())) {
                        support++;
                    } else {
                        against++;
                    }
                }
            }
            Collections.sort(comments, NEWEST_FIRST);
            JsonObject source = new JsonObject();
            source.addProperty("id", id);
            source.addProperty("title", debate.get("title").getAsString());
            source.addProperty("support", String.valueOf(support));
            source.addProperty("against", String.valueOf(against));
            JsonArray list = new JsonArray();
            for (JsonObject c : page(comments, r)) {
                JsonObject o = debateItem(store, c);
                o.addProperty("type", c.get("type").getAsString());
                o.addProperty("good", String.valueOf(c.get("good").getAsInt()));
                o.addProperty("bad", String.valueOf(c.get("bad").getAsInt()));
                List<JsonObject> replies = replies(store, c.get("reply_id").getAsString());
                o.addProperty("replies", String.valueOf(replies.size()));
                if (replies.isEmpty()) {
                    o.add("reply", emptyReply());
                } else {
                    JsonObject last = replies.get(replies.size() - 1);
                    JsonObject reply = new JsonObject();
                    reply.addProperty("reply_id", last.get("reply_id").getAsString());
                    reply.addProperty("content", last.get("content").getAsString());
                    reply.addProperty("create_time", last.get("create_time").getAsString());
                    reply.addProperty("nickname", nickname(store, last.get("user_id").getAsString()));
                    o.add("reply", reply);
                }
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("source", source);
            data.add("list", list);
            JsonObject answer = result(true, "");
            answer.add("data", data);
            return StandInServer.Response.json(answer);
        }
    }

    /** A new comment on a debate, on the side given by type (1 support, 2 against). */
    private static StandInServer.Response debateAdd(StandInServer server, StandInServer.Request r) {
        synchronized (server) {
            JsonObject store = store(server);
            String user = r.param("user_id", "");
            String content = r.param("content", "").trim();
            String type = r.param("type", "");
            JsonObject debate = debate(store, r.param("referrer_id", "0"));
            if (user.length() == 0) {
                return StandInServer.Response.json(result(false, "请先登录"));
            }
            if (content.length() == 0) {
                return StandInServer.Response.json(result(false, "评论内容不能为空"));
            }
            if (!"1".equals(type) && !"2".equals(type)) {
                return StandInServer.Response.json(result(false, "请选择支持或反对"));
            }
            if (debate == null) {
                return StandInServer.Response.json(result(false, "没有这个辩题"));
            }
            String id = nextId(store);
            JsonObject c = new JsonObject();
            c.addProperty("reply_id", id);
            c.addProperty("referrer_id", debate.get("id").getAsString());
            c.addProperty("user_id", user);
            c.addProperty("type", type);
            c.addProperty("content", content);
            c.addProperty("create_time", now());
            c.addProperty("good", 0);
            c.addProperty("bad", 0);
            c.add("voted", new JsonArray());
            store.getAsJsonArray("debate_comments").add(c);
            JsonObject answer = result(true, "评论成功");
            answer.add("reply", emptyReply());
            return StandInServer.Response.json(answer);
        }
    }

    /** A reply in the thread of comment tweet_id. */
    private static StandInServer.Response debateReply(StandInServer server, StandInServer.Request r) {
        synchronized (server) {
            JsonObject store = store(server);
            String user = r.param("user_id", "");
            String content = r.param("content", "").trim();
            JsonObject comment = find(store.getAsJsonArray("debate_comments"), r.param("tweet_id", ""));
            JsonObject answer;
            if (user.length() == 0) {
                answer = result(false, "请先登录");
            } else if (content.length() == 0) {
                answer = result(false, "回复内容不能为空");
            } else if (comment == null) {
                answer = result(false, "评论不存在");
            } else {
                JsonObject reply = new JsonObject();
                reply.addProperty("reply_id", nextId(store));
                reply.addProperty("tweet_id", comment.get("reply_id").getAsString());
                reply.addProperty("user_id", user);
                reply.addProperty("content", content);
                reply.addProperty("create_time", now());
                store.getAsJsonArray("debate_replies").add(reply);
                answer = result(true, "回复成功");
            }
            answer.add("reply", emptyReply());
            return StandInServer.Response.json(answer);
        }
    }

    /** A page of the replies to comment tweet_id, oldest first. */
    private static StandInServer.Response replylist(StandInServer server, StandInServer.Request r) {
        synchronized (server) {
            JsonObject store = store(server);
            JsonArray list = new JsonArray();
            for (JsonObject reply : page(replies(store, r.param("tweet_id", "")), r)) {
                JsonObject o = debateItem(store, reply);
                o.add("reply", emptyReply());
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            JsonObject answer = result(true, "");
            answer.addProperty("reason", "");
            answer.add("data", data);
            return StandInServer.Response.json(answer);
        }
    }

    /** A vote on comment id: counter "good" (赞) or "bad" (反对); one vote per user and comment. */
    private static StandInServer.Response vote(StandInServer server, StandInServer.Request r, String counter) {
        synchronized (server) {
            JsonObject store = store(server);
            String user = r.param("user_id", "");
            JsonObject comment = find(store.getAsJsonArray("debate_comments"), r.param("id", ""));
            if (user.length() == 0) {
                return StandInServer.Response.json(result(false, "请先登录"));
            }
            if (comment == null) {
                return StandInServer.Response.json(result(false, "评论不存在"));
            }
            JsonArray voted = comment.getAsJsonArray("voted");
            if (voted.contains(new JsonPrimitive(user))) {
                return StandInServer.Response.json(result(false, "您已经投过票了"));
            }
            voted.add(user);
            comment.addProperty(counter, comment.get(counter).getAsInt() + 1);
            return StandInServer.Response.json(result(true, "投票成功"));
        }
    }

    // ---------------------------------------------------------------- article comments

    /** A page of the comments on article referrer_id, newest first, with floors counted from the oldest. */
    private static StandInServer.Response articleList(StandInServer server, StandInServer.Request r) {
        synchronized (server) {
            JsonObject store = store(server);
            List<JsonObject> comments = articleComments(store, r.param("referrer_id", ""));
            List<JsonObject> newest = new ArrayList<JsonObject>(comments);
            Collections.reverse(newest);
            JsonArray list = new JsonArray();
            for (JsonObject c : page(newest, r)) {
                list.add(articleItem(store, comments, c));
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("result", "true");
            answer.add("data", StandInServer.paged(list, StandInServer.number(r.param("page"), 1),
                    StandInServer.number(r.param("number"), 15), comments.size()));
            return StandInServer.Response.json(answer);
        }
    }

    /**
     * A new comment on an article, with up to three pictures (Filedata1..3). Code 207: the same
     * user commented less than interval_seconds ago; 206: the same user already wrote the same
     * text on this article (a comment with pictures is never the same).
     */
    private static StandInServer.Response articleAdd(StandInServer server, StandInServer.Request r) {
        synchronized (server) {
            JsonObject store = store(server);
            String user = r.param("user_id", "");
            String content = r.param("content", "").trim();
            String referrer = r.param("referrer_id", "");
            if (user.length() == 0 || content.length() == 0 || referrer.length() == 0) {
                return status("false", "400", "评论失败");
            }
            long last = 0;
            for (JsonObject c : articleComments(store, null)) {
                if (user.equals(c.get("user_id").getAsString())) {
                    last = Math.max(last, c.get("create_time").getAsLong());
                    if (r.files.isEmpty() && referrer.equals(c.get("referrer_id").getAsString())
                            && content.equals(c.get("content").getAsString())) {
                        return status("false", "206", "请勿相同评论");
                    }
                }
            }
            if (now() - last < store.get("interval_seconds").getAsLong()) {
                return status("false", "207", "请勿频繁评论");
            }
            JsonArray pictures = new JsonArray();
            for (Map.Entry<String, byte[]> file : r.files.entrySet()) {
                if (file.getKey().startsWith("Filedata") && file.getValue().length > 0
                        && pictures.size() < MAX_PICTURES) {
                    String id = "p" + nextId(store);
                    store.getAsJsonObject("pictures").addProperty(id,
                            Base64.getEncoder().encodeToString(file.getValue()));
                    pictures.add(id);
                }
            }
            String id = nextId(store);
            JsonObject c = new JsonObject();
            c.addProperty("reply_id", id);
            c.addProperty("tweet_id", id);
            c.addProperty("referrer_id", referrer);
            c.addProperty("user_id", user);
            c.addProperty("content", content);
            c.addProperty("create_time", now());
            c.addProperty("recommend", "0");
            c.add("pictures", pictures);
            store.getAsJsonArray("article_comments").add(c);
            return status("true", "200", "评论成功");
        }
    }

    /** A reply to article comment reply_id: a new comment on the same article that quotes it. */
    private static StandInServer.Response articleReply(StandInServer server, StandInServer.Request r) {
        synchronized (server) {
            JsonObject store = store(server);
            String user = r.param("user_id", "");
            String content = r.param("content", "").trim();
            JsonObject target = find(store.getAsJsonArray("article_comments"), r.param("reply_id", ""));
            JsonObject answer = new JsonObject();
            if (user.length() == 0 || content.length() == 0 || target == null) {
                answer.addProperty("result", "false");
                answer.add("data", null);
                return StandInServer.Response.json(answer);
            }
            String id = nextId(store);
            JsonObject c = new JsonObject();
            c.addProperty("reply_id", id);
            c.addProperty("tweet_id", target.get("tweet_id").getAsString());
            c.addProperty("referrer_id", target.get("referrer_id").getAsString());
            c.addProperty("user_id", user);
            c.addProperty("content", content);
            c.addProperty("create_time", now());
            c.addProperty("recommend", "0");
            c.addProperty("reply_to", target.get("reply_id").getAsString());
            c.add("pictures", new JsonArray());
            store.getAsJsonArray("article_comments").add(c);
            List<JsonObject> comments = articleComments(store, c.get("referrer_id").getAsString());
            JsonArray list = new JsonArray();
            list.add(articleItem(store, comments, c));
            JsonObject data = new JsonObject();
            data.add("list", list);
            answer.addProperty("result", "true");
            answer.add("data", data);
            return StandInServer.Response.json(answer);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static final Comparator<JsonObject> NEWEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return -OLDEST_FIRST.compare(a, b);
        }
    };

    private static final Comparator<JsonObject> OLDEST_FIRST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            int byTime = Long.compare(a.get("create_time").getAsLong(), b.get("create_time").getAsLong());
            return byTime != 0 ? byTime
                    : Long.compare(a.get("reply_id").getAsLong(), b.get("reply_id").getAsLong());
        }
    };

    private static JsonObject store(StandInServer server) {
        return server.section("comments");
    }

    /** The debate with this id; for "0" or "", the newest one. */
    private static JsonObject debate(JsonObject store, String id) {
        JsonArray debates = store.getAsJsonArray("debates");
        if (id.length() == 0 || "0".equals(id)) {
            return debates.size() == 0 ? null : debates.get(debates.size() - 1).getAsJsonObject();
        }
        return StandInServer.find(debates, "id", id);
    }

    private static JsonObject find(JsonArray items, String replyId) {
        return StandInServer.find(items, "reply_id", replyId);
    }

    private static List<JsonObject> replies(JsonObject store, String tweetId) {
        List<JsonObject> replies = new ArrayList<JsonObject>();
        for (JsonElement e : store.getAsJsonArray("debate_replies")) {
            if (tweetId.equals(e.getAsJsonObject().get("tweet_id").getAsString())) {
                replies.add(e.getAsJsonObject());
            }
        }
        Collections.sort(replies, OLDEST_FIRST);
        return replies;
    }

    /** The comments on one article (all articles for null), oldest first. */
    private static List<JsonObject> articleComments(JsonObject store, String referrer) {
        List<JsonObject> comments = new ArrayList<JsonObject>();
        for (JsonElement e : store.getAsJsonArray("article_comments")) {
            if (referrer == null || referrer.equals(e.getAsJsonObject().get("referrer_id").getAsString())) {
                comments.add(e.getAsJsonObject());
            }
        }
        Collections.sort(comments, OLDEST_FIRST);
        return comments;
    }

    /** Fields a debate comment and a reply share: ids, content, time in seconds, user. */
    private static JsonObject debateItem(JsonObject store, JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("reply_id", c.get("reply_id").getAsString());
        o.addProperty("tweet_id", c.has("tweet_id") ? c.get("tweet_id").getAsString() : c.get("reply_id").getAsString());
        o.addProperty("content", c.get("content").getAsString());
        o.addProperty("create_time", c.get("create_time").getAsString());
        o.add("user", user(store, c.get("user_id").getAsString()));
        return o;
    }

    /** An article comment as the app lists it; floor is its place among comments (oldest is 1). */
    private static JsonObject articleItem(JsonObject store, List<JsonObject> comments, JsonObject c) {
        String id = c.get("reply_id").getAsString();
        int replies = 0;
        for (JsonObject other : comments) {
            if (other.has("reply_to") && id.equals(other.get("reply_to").getAsString())) {
                replies++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("reply_id", id);
        o.addProperty("tweet_id", c.get("tweet_id").getAsString());
        o.addProperty("referrer_id", c.get("referrer_id").getAsString());
        o.addProperty("content", c.get("content").getAsString());
        o.addProperty("replies", String.valueOf(replies));
        o.addProperty("create_time",
                new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(c.get("create_time").getAsLong() * 1000)));
        o.addProperty("floor", String.valueOf(comments.indexOf(c) + 1));
        o.addProperty("recommend", c.get("recommend").getAsString());
        o.add("user", user(store, c.get("user_id").getAsString()));
        if (c.has("reply_to")) {
            JsonObject target = find(store.getAsJsonArray("article_comments"), c.get("reply_to").getAsString());
            if (target != null) {
                JsonObject reply = new JsonObject();
                reply.addProperty("nickname", nickname(store, target.get("user_id").getAsString()));
                reply.addProperty("content", target.get("content").getAsString());
                o.add("reply", reply);
            }
        }
        JsonArray pictures = new JsonArray();
        for (JsonElement p : c.getAsJsonArray("pictures")) {
            String url = PICTURE_URL + "?id=" + p.getAsString();
            JsonObject picture = new JsonObject();
            picture.addProperty("small", url);
            picture.addProperty("normal", url);
            pictures.add(picture);
        }
        o.add("picture", pictures);
        return o;
    }

    private static JsonObject user(JsonObject store, String userId) {
        JsonObject u = new JsonObject();
        JsonObject known = store.getAsJsonObject("users").getAsJsonObject(userId);
        u.addProperty("icon", known != null ? known.get("icon").getAsString() : "");
        u.addProperty("nickname", nickname(store, userId));
        return u;
    }

    /** The user's nickname; a user the data does not know is called 玩家 and the end of the id. */
    private static String nickname(JsonObject store, String userId) {
        JsonObject known = store.getAsJsonObject("users").getAsJsonObject(userId);
        if (known != null) {
            return known.get("nickname").getAsString();
        }
        return "玩家" + (userId.length() > 4 ? userId.substring(userId.length() - 4) : userId);
    }

    /** The page asked for by number and page (page 1 first); pages past the end are empty. */
    private static List<JsonObject> page(List<JsonObject> items, StandInServer.Request r) {
        return StandInServer.slice(items, StandInServer.number(r.param("page"), 1),
                StandInServer.number(r.param("number"), 15));
    }

    private static String nextId(JsonObject store) {
        int id = store.get("next_id").getAsInt();
        store.addProperty("next_id", id + 1);
        return String.valueOf(id);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The empty reply the way this backend writes it: an array with one empty string. */
    private static JsonArray emptyReply() {
        JsonArray empty = new JsonArray();
        empty.add("");
        return empty;
    }

    private static JsonObject result(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        o.addProperty("code", ok ? 200 : 400);
        o.addProperty("message", message);
        return o;
    }

    private static StandInServer.Response status(String result, String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return StandInServer.Response.json(o);
    }
}
