package com.obvetor.server;

import static com.obvetor.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in backend: answers the app's user services.
 * The sign-in service (login, email code, password reset and change),
 * the mailbox (list, count, read, delete, detail), the more-apps list, the favourites list
 * (20 a page) and the feedback form. Everything lives under the data file's "user" key:
 * accounts, messages, apps, favourites, and feedback (what the form posts is appended there).
 */
final class UserRoutes {

    private static final String UCENTER = "ucenter.site.example/client/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final int FAVOURITES_PAGE = 20;

    private UserRoutes() {
    }

    static void install(final StandInServer server) {
        server.route(UCENTER + "login", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String name = r.param("name", "");
                for (JsonObject a : objects(server, "accounts")) {
                    if ((name.equals(str(a, "name")) || name.equalsIgnoreCase(str(a, "email")))
                            && str(a, "password").equals(r.param("password"))) {
                        JsonObject o = code(0);
                        for (String key : new String[] {"user_id", "name", "email", "avatar"}) {
                            o.addProperty(key, str(a, key));
                        }
                        return StandInServer.Response.json(o);
                    }
                }
                return error(1001, "用户名或密码错误");
            }
        });
        server.route(UCENTER + "check_email", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject a = byEmail(server, r.param("email"));
                if (a == null) {
                    JsonObject o = code(1002);
                    o.addProperty("message", "该邮箱没有绑定帐号");
                    return StandInServer.Response.json(o);
                }
                // the code that the mail would carry; kept on the account until the reset uses it
                a.addProperty("vcode", String.valueOf(100000 + RANDOM.nextInt(900000)));
                JsonObject o = code(0);
                o.addProperty("message", "验证码已发送");
                return StandInServer.Response.json(o);
            }
        });
        server.route(UCENTER + "check_vcode", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                return withCode(server, r) != null ? StandInServer.Response.json(code(0))
                        : error(1003, "验证码错误");
            }
        });
        server.route(UCENTER + "resetpsw", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject a = withCode(server, r);
                if (a == null) {
                    return error(1003, "验证码错误");
                }
                return setPassword(a, r.param("password", ""));
            }
        });
        server.route(UCENTER + "updatepsw", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject a = byId(server, r.param("user_id"));
                if (a == null || !str(a, "password").equals(r.param("oldpassword"))) {
                    return error(1004, "原密码错误");
                }
                return setPassword(a, r.param("password", ""));
            }
        });

        server.route(UCENTER + "message", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                if (byId(server, r.param("user_id")) == null) {
                    return notSignedIn();
                }
                List<JsonObject> mine = messages(server, r.param("user_id"));
                int number = StandInServer.number(r.param("number"), 15);
                int page = StandInServer.number(r.param("page"), 1);
                JsonArray list = new JsonArray();
                for (JsonObject m : StandInServer.slice(mine, page, number)) {
                    list.add(m.deepCopy());
                }
                JsonObject o = result(true, "");
                o.add("data", StandInServer.paged(list, page, number, mine.size()));
                return StandInServer.Response.json(o);
            }
        });
        server.route(UCENTER + "message/count", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                if (byId(server, r.param("user_id")) == null) {
                    return notSignedIn();
                }
                int unread = 0;
                for (JsonObject m : messages(server, r.param("user_id"))) {
                    if ("0".equals(str(m, "is_read"))) {
                        unread++;
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", String.valueOf(unread));
                JsonObject o = result(true, "");
                o.add("data", data);
                return StandInServer.Response.json(o);
            }
        });
        server.route(UCENTER + "message/read", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject m = message(server, r);
                if (m == null) {
                    return StandInServer.Response.json(result(false, "消息不存在"));
                }
                m.addProperty("is_read", "1");
                return StandInServer.Response.json(result(true, ""));
            }
        });
        server.route(UCENTER + "message/delete", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject m = message(server, r);
                if (m == null) {
                    return StandInServer.Response.json(result(false, "消息不存在"));
                }
                server.section("user").getAsJsonArray("messages").remove(m);
                return StandInServer.Response.json(result(true, ""));
            }
        });
        server.route(UCENTER + "message/detail", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject m = message(server, r);
                return StandInServer.Response.json(m != null ? m : result(false, "消息不存在"));
            }
        });

        server.route("vg.example/api/getadv/1", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                String device = r.param("device");
                JsonArray list = new JsonArray();
                for (JsonObject app : objects(server, "apps")) {
                    if (device == null || device.equals(str(app, "device"))) {
                        JsonObject o = new JsonObject();
                        for (String key : new String[] {"image", "title", "url"}) {
                            o.addProperty(key, str(app, key));
                        }
                        list.add(o);
                    }
                }
                return StandInServer.Response.json(list);
            }
        });
        server.route("collect.example/api/favorite_list", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                int page = StandInServer.number(r.param("page"), 1);
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject f : objects(server, "favourites")) {
                    if (str(f, "user_id").equals(r.param("user_id"))) {
                        mine.add(f);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject f : StandInServer.slice(mine, page, FAVOURITES_PAGE)) {
                    JsonObject o = new JsonObject();
                    for (String key : new String[] {"title", "date", "url"}) {
                        o.addProperty(key, str(f, key));
                    }
                    list.add(o);
                }
                JsonObject o = new JsonObject();
                o.add("result", list);
                return StandInServer.Response.json(o);
            }
        });
        server.route("service.example/api/bug", new StandInServer.Handler() {
            @Override
            public StandInServer.Response handle(StandInServer.Request r) {
                JsonObject o = new JsonObject();
                if (r.param("content", "").trim().length() == 0 || r.param("contact", "").trim().length() == 0) {
                    o.addProperty("status", "error");
                    o.addProperty("message", "意见和联系方式不能为空");
                    return StandInServer.Response.json(o);
                }
                JsonObject item = new JsonObject();
                for (String key : new String[] {"content", "contact", "info"}) {
                    item.addProperty(key, r.param(key, ""));
                }
                server.section("user").getAsJsonArray("feedback").add(item);
                o.addProperty("status", "success");
                return StandInServer.Response.json(o);
            }
        });
    }

    // ---------------------------------------------------------------- helpers

    private static List<JsonObject> objects(StandInServer server, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonElement e : server.section("user").getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject byId(StandInServer server, String userId) {
        for (JsonObject a : objects(server, "accounts")) {
            if (str(a, "user_id").equals(userId)) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject byEmail(StandInServer server, String email) {
        for (JsonObject a : objects(server, "accounts")) {
            if (email != null && str(a, "email").equalsIgnoreCase(email.trim())) {
                return a;
            }
        }
        return null;
    }

    /** The account of the request's email whose last sent code is the request's vcode. */
    private static JsonObject withCode(StandInServer server, StandInServer.Request r) {
        JsonObject a = byEmail(server, r.param("email"));
        String vcode = r.param("vcode");
        return a != null && a.has("vcode") && vcode != null && str(a, "vcode").equals(vcode.trim()) ? a : null;
    }

    private static StandInServer.Response setPassword(JsonObject account, String password) {
        if (password.length() < 6 || password.length() > 20) {
            return error(1005, "密码长度应为6-20位");
        }
        account.addProperty("password", password);
        account.remove("vcode");
        return StandInServer.Response.json(code(0));
    }

    /** The user's messages, in the order of the data file (newest first). */
    private static List<JsonObject> messages(StandInServer server, String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject m : objects(server, "messages")) {
            if (str(m, "user_id").equals(userId)) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject message(StandInServer server, StandInServer.Request r) {
        for (JsonObject m : messages(server, r.param("user_id"))) {
            if (str(m, "id").equals(r.param("id"))) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static StandInServer.Response error(int code, String description) {
        JsonObject o = code(code);
        o.addProperty("error_description", description);
        return StandInServer.Response.json(o);
    }

    private static JsonObject result(boolean ok, String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        o.addProperty("reason", reason);
        return o;
    }

    private static StandInServer.Response notSignedIn() {
        return StandInServer.Response.json(result(false, "用户不存在"));
    }
}
