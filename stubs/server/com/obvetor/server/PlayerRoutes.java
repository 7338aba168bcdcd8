package com.obvetor.server;

import static com.obvetor.server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the stand-in backend: answers the app's player services.
 * Player search (filtered by area and level, paged), the search
 * options, the signed-in player's own profile and saving it. Data: the "players" key of
 * data.json (options, page size, the players newest first). A player is owned by the request's
 * user_id, or by its uuid when no one is signed in; a saved profile goes to the front of the list.
 */
final class PlayerRoutes {

	private PlayerRoutes() {
	}

	static void install(final StandInServer server) {
		server.route("api.example/gameinfo/search", new StandInServer.Handler() {
			@Override
			public StandInServer.Response handle(StandInServer.Request r) {
				JsonObject players = server.section("players");
				String grade = r.param("grade", "");
				String level = r.param("level", "");
				List<JsonObject> found = new ArrayList<JsonObject>();
				for (JsonElement e : players.getAsJsonArray("list")) {
					JsonObject p = e.getAsJsonObject();
					if ((grade.length() == 0 || grade.equals(str(p, "grade")))
							&& (level.length() == 0 || level.equals(str(p, "level")))) {
						found.add(p);
					}
				}
				int size = players.get("page_size").getAsInt();
				int page = StandInServer.number(r.param("page"), 1);
				JsonArray list = new JsonArray();
				for (JsonObject f : StandInServer.slice(found, page, size)) {
					JsonObject p = f.deepCopy();
					p.remove("user_id");
					list.add(p);
				}
				JsonObject o = ok();
				o.add("data", StandInServer.paged(list, page, size, found.size()));
				return StandInServer.Response.json(o);
			}
		});
		server.route("api.example/gameinfo/s_init", new StandInServer.Handler() {
			@Override
			public StandInServer.Response handle(StandInServer.Request r) {
				JsonObject players = server.section("players");
				JsonObject data = new JsonObject();
				data.add("grades", withAll(players.getAsJsonArray("grades")));
				data.add("levels", withAll(players.getAsJsonArray("levels")));
				JsonObject o = ok();
				o.add("data", data);
				return StandInServer.Response.json(o);
			}
		});
		server.route("api.example/gameinfo/a_init", new StandInServer.Handler() {
			@Override
			public StandInServer.Response handle(StandInServer.Request r) {
				JsonObject players = server.section("players");
				JsonObject init = new JsonObject();
				init.add("grades", players.getAsJsonArray("grades").deepCopy());
				init.add("levels", players.getAsJsonArray("levels").deepCopy());
				JsonObject o = ok();
				o.add("init", init);
				JsonObject mine = find(players, owner(r));
				if (mine == null) {
					o.add("my", new JsonArray());
				} else {
					JsonObject my = mine.deepCopy();
					my.remove("user_id");
					o.add("my", my);
				}
				return StandInServer.Response.json(o);
			}
		});
		server.route("api.example/gameinfo/add", new StandInServer.Handler() {
			@Override
			public StandInServer.Response handle(StandInServer.Request r) {
				String nickname = r.param("nickname", "").trim();
				if (nickname.length() == 0) {
					JsonObject o = new JsonObject();
					o.addProperty("result", false);
					o.addProperty("reason", "昵称不能为空");
					return StandInServer.Response.json(o);
				}
				JsonObject players = server.section("players");
				JsonArray list = players.getAsJsonArray("list");
				String owner = owner(r);
				JsonObject p = find(players, owner);
				if (p == null) {
					p = new JsonObject();
					p.addProperty("user_id", owner);
				} else {
					list.remove(p);
				}
				p.addProperty("nickname", nickname);
				p.addProperty("grade", r.param("grade", ""));
				p.addProperty("level", r.param("level", ""));
				p.addProperty("digest", r.param("digest", ""));
				p.addProperty("cards_ids", r.param("cards_ids", ""));
				String gameid = r.param("gameid", "");
				if (gameid.length() > 0) {
					p.addProperty("gameid", gameid);
				} else if (str(p, "gameid").length() == 0) {
					p.addProperty("gameid", nextGameid(list));
				}
				if (str(p, "icon").length() == 0) {
					p.addProperty("icon", firstCard(str(p, "cards_ids")));
				}
				JsonArray reordered = new JsonArray();
				reordered.add(p);
				reordered.addAll(list);
				players.add("list", reordered);
				JsonObject o = ok();
				o.addProperty("message", "保存成功");
				return StandInServer.Response.json(o);
			}
		});
	}

	private static JsonObject ok() {
		JsonObject o = new JsonObject();
		o.addProperty("result", true);
		o.addProperty("code", "200");
		return o;
	}

	/** The options with "全部" (any) first, as the search popup offers them. */
	private static JsonArray withAll(JsonArray options) {
		JsonArray a = new JsonArray();
		a.add("全部");
		a.addAll(options);
		return a;
	}

	private static String owner(StandInServer.Request r) {
		String userId = r.param("user_id", "");
		return userId.length() > 0 ? userId : "uuid:" + r.param("uuid", "");
	}

	private static JsonObject find(JsonObject players, String owner) {
		for (JsonElement e : players.getAsJsonArray("list")) {
			if (owner.equals(str(e.getAsJsonObject(), "user_id"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** One more than the highest game id in use. */
	private static String nextGameid(JsonArray list) {
		long max = 0;
		for (JsonElement e : list) {
			max = Math.max(max, StandInServer.number(str(e.getAsJsonObject(), "gameid"), 0));
		}
		return String.valueOf(max + 1);
	}

	/** The first hero of "7,12,0" (0 ends the list, it is no hero), as the avatar of a new profile. */
	private static String firstCard(String cardsIds) {
		for (String id : cardsIds.split(",")) {
			if (id.trim().length() > 0 && !id.trim().equals("0")) {
				return id.trim();
			}
		}
		return "";
	}
}
