/*
 * Thin wrappers over Gson. The generic helpers turn JSON into one object or into a list of a given
 * class, or turn an object back into a string. The named methods fix the target type for each
 * screen's data. A new Gson is created per call, so no adapters or settings are shared. Malformed
 * JSON raises Gson's JsonSyntaxException from any of them.
 */
package com.obvetor.general.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvetor.general.activity.Yong;
import com.obvetor.general.getjson.HuBen;
import com.obvetor.general.getjson.Search_World;
import com.obvetor.general.getjson.words;
import com.obvetor.general.model.api.Hero_Shi_info;

import java.util.List;

public class GsonTools {
	public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
		Gson gson = new Gson();
		return gson.fromJson(gsonString, cls);
	}

	public static String createGsonString(Object object) {
		Gson gson = new Gson();
		return gson.toJson(object);
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> changeGsonToList(String gsonString, Class<T> cls) {
		Gson gson = new Gson();
		// TypeToken.getParameterized builds List of cls at run time, which erasure would lose;
		// with a plain List type Gson would give maps instead of cls objects.
		return (List<T>) gson.fromJson(gsonString, TypeToken.getParameterized(List.class, cls).getType());
	}

	/**
	 * 团队副本列表（guild_group_data）
	 */
	public static List<HuBen> getFubenList(String gsonString) {
		return changeGsonToList(gsonString, HuBen.class);
	}

	/**
	 * 永生梦境的标签（yhmj_recommend_init）
	 */
	public static List<Yong> getyoumeng_Json(String gsonString) {
		return changeGsonToList(gsonString, Yong.class);
	}

	/**
	 * 英雄试炼的副本（yxsl_recommend_init）
	 */
	public static List<Hero_Shi_info> getHero_silian_Json(String gsonString) {
		return changeGsonToList(gsonString, Hero_Shi_info.class);
	}

	/**
	 * 攻略搜索的结果（articleSearch）和资讯的文章列表
	 */
	public static Search_World getworldList(String gsonString) {
		return changeGsonToBean(gsonString, Search_World.class);
	}

	/**
	 * 攻略搜索的热门词（articleHotwords）
	 */
	public static words getWords(String gsonString) {
		return changeGsonToBean(gsonString, words.class);
	}
}
