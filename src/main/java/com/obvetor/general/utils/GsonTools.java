package com.obvetor.general.utils;

import com.google.gson.Gson;

public class GsonTools {
	public static <T> T changeGsonToBean(String gsonString, Class<T> cls) {
		Gson gson = new Gson();
		return gson.fromJson(gsonString, cls);
	}
}
