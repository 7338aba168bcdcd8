package com.obvetor.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obvetor.server.StandInServer.Handler;
import com.obvetor.server.StandInServer.Request;
import com.obvetor.server.StandInServer.Response;

/**
 * Part of the stand-in backend: answers the app's line-up and guide services.
 * Strongest line-ups and heroes, team line-up upload, dream raid,
 * schools and the school test, the Q&A question post, hero ranking and hero trial. Content is the
 * "guides" section of data.json; posted line-ups and questions are stored there.
 */
final class GuideRoutes {

    private GuideRoutes() {
    }

    static void install(final StandInServer server) {
        server.route("api.example/api/strongest_group", byModule(server, "strongest_group"));
        server.route("api.example/api/strongest_card", byModule(server, "strongest_card"));

        // dungeons with the highest damage so far: the data's own or a higher submitted one
        server.route("service.example/home/guild_group_data", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonArray out = new JsonArray();
                for (JsonElement e : guides(server).getAsJsonArray("dungeons")) {
                    String title = e.getAsJsonObject().get("title").getAsString();
                    long max = e.getAsJsonObject().get("maxdps").getAsLong();
                    for (JsonElement l : guides(server).getAsJsonArray("lineups")) {
                        if (title.equals(l.getAsJsonObject().get("huben").getAsString())) {
                            max = Math.max(max, l.getAsJsonObject().get("hunt_num").getAsLong());
                        }
                    }
                    JsonObject o = new JsonObject();
                    o.addProperty("title", title);
                    o.addProperty("maxdps_str", "当前最高伤害：" + max + "万");
                    out.add(o);
                }
                return Response.json(out);
            }
        });
        server.route("service.example/home/guild_group_submit", new Handler() {
            @Override
            public Response handle(Request r) {
                String huben = r.param("huben", "");
                String hunt = r.param("hunt_num", "").trim();
                String zhenrong = r.param("zhenrong", "").trim();
                if (StandInServer.find(guides(server).getAsJsonArray("dungeons"), "title", huben) == null) {
                    return result(false, "没有这个副本");
                }
                if (!hunt.matches("\\d{1,12}") || Long.parseLong(hunt) == 0) {
                    return result(false, "伤害必须是正整数");
                }
                if (zhenrong.length() == 0) {
                    return result(false, "请填写阵容");
                }
                JsonObject l = new JsonObject();
                l.addProperty("huben", huben);
                l.addProperty("hunt_num", Long.parseLong(hunt));
                l.addProperty("zhenrong", zhenrong);
                guides(server).getAsJsonArray("lineups").add(l);
                return result(true, "提交成功");
            }
        });

        server.route("api.game.example/api/yhmj_recommend_init", new Handler() {
            @Override
            public Response handle(Request r) {
                return Response.json(guides(server).getAsJsonObject("dream_raid").get("tabs"));
            }
        });
        server.route("api.game.example/api/yhmj_recommend", page(server, "dream_raid"));
        server.route("game-guide.example/api/yxsl_recommend_init", new Handler() {
            @Override
            public Response handle(Request r) {
                return Response.json(guides(server).getAsJsonObject("trial").get("raids"));
            }
        });
        server.route("game-guide.example/api/yxsl_recommend", page(server, "trial"));

        server.route("api.host.example/api/get_schools", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject o = code(0, "");
                o.add("result", guides(server).get("schools"));
                return Response.json(o);
            }
        });
        // the school test: no answer_id gives question 1; an answer leads to its next question
        // or, at the end of the chain, to the recommended school
        server.route("api.host.example/api/get_school_recommend", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject test = guides(server).getAsJsonObject("school_test");
                String answerId = r.param("answer_id");
                JsonObject node = answerId == null ? null : findAnswer(test, answerId);
                if (answerId == null || (node != null && node.has("next"))) {
                    JsonObject q = answerId == null ? test : node.getAsJsonObject("next");
                    JsonObject o = code(0, "");
                    o.add("question", q.get("question"));
                    JsonArray answers = new JsonArray();
                    for (JsonElement a : q.getAsJsonArray("answers")) {
                        JsonObject one = new JsonObject();
                        one.add("answer_id", a.getAsJsonObject().get("answer_id"));
                        one.add("answer", a.getAsJsonObject().get("answer"));
                        answers.add(one);
                    }
                    o.add("answer", answers);
                    return Response.json(o);
                }
                if (node == null) {
                    return Response.json(code(1, "没有这个选项"));
                }
                JsonArray result = new JsonArray();
                result.add(StandInServer.find(guides(server).getAsJsonArray("schools"), "school_name",
                        node.get("school").getAsString()));
                JsonObject o = code(0, "");
                o.add("result", result);
                return Response.json(o);
            }
        });
        server.route("api.host.example/api/add_question", new Handler() {
            @Override
            public Response handle(Request r) {
                String question = r.param("question", "").trim();
                if (question.length() == 0) {
                    return result(false, "请输入您的问题");
                }
                JsonObject q = new JsonObject();
                q.addProperty("question", question);
                q.addProperty("user_id", r.param("user_id", ""));
                guides(server).getAsJsonArray("questions").add(q);
                return result(true, "提问成功，我们会尽快回复");
            }
        });

        server.route("vg.obvetor.com/api/herotopall", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonObject bang = guides(server).getAsJsonObject("hero_bang");
                JsonObject o = new JsonObject();
                for (String key : new String[] { "guo", "tai", "isshow", "myid" }) {
                    o.add(key, bang.get(key));
                }
                return Response.json(o);
            }
        });
        // the detail behind a link of the ranking pages
        server.route("vg.obvetor.com/api/herotopinfo", new Handler() {
            @Override
            public Response handle(Request r) {
                JsonElement html = guides(server).getAsJsonObject("hero_bang").getAsJsonObject("info")
                        .get(r.param("id", ""));
                if (html == null) {
                    return Response.notFound("hero ranking " + r.param("id"));
                }
                JsonObject o = new JsonObject();
                o.add("html", html);
                return Response.json(o);
            }
        });
    }

    private static JsonObject guides(StandInServer server) {
        return server.section("guides");
    }

    /** The list under key; with a moduleid other than -1, only the entries of that module; no list, an empty body. */
    private static Handler byModule(final StandInServer server, final String key) {
        return new Handler() {
            @Override
            public Response handle(Request r) {
                if (!guides(server).has(key)) {
                    return new Response(200, "application/json; charset=utf-8", new byte[0]);
                }
                String module = r.param("moduleid", "-1");
                JsonArray out = new JsonArray();
                for (JsonElement e : guides(server).getAsJsonArray(key)) {
                    if (module.equals("-1") || module.equals(e.getAsJsonObject().get("moduleid").getAsString())) {
                        out.add(e);
                    }
                }
                return Response.json(out);
            }
        };
    }

    /** The HTML page of the given id in section key (raw HTML, as the app loads it). */
    private static Handler page(final StandInServer server, final String key) {
        return new Handler() {
            @Override
            public Response handle(Request r) {
                JsonElement html = guides(server).getAsJsonObject(key).getAsJsonObject("pages").get(r.param("id", ""));
                if (html == null) {
                    return Response.notFound(key + " page " + r.param("id"));
                }
                return new Response(200, "text/html; charset=utf-8", html.getAsString().getBytes(StandInServer.UTF8));
            }
        };
    }

    private static JsonObject findAnswer(JsonObject question, String answerId) {
        for (JsonElement e : question.getAsJsonArray("answers")) {
            JsonObject a = e.getAsJsonObject();
            if (answerId.equals(a.get("answer_id").getAsString())) {
                return a;
            }
            if (a.has("next")) {
                JsonObject found = findAnswer(a.getAsJsonObject("next"), answerId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject code(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static Response result(boolean ok, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        o.addProperty("code", ok ? "0" : "1");
        o.addProperty("msg", msg);
        return Response.json(o);
    }
}
