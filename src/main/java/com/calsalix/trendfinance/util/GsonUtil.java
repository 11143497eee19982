/*
 * Wraps one shared Gson instance to turn JSON into objects or lists and back.
 */
package com.calsalix.trendfinance.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 转换（字段名与 JSON 键完全一致）；格式不对时抛 JsonSyntaxException
 */
public class GsonUtil {

	private static final Gson gson = new Gson();

	public static <T> List<T> stringToList(String json, Class<T> cls) {
		// Builds List<cls> at runtime because erasure would otherwise leave the elements as
		// generic maps.
		return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
	}

	public static <T> T stringToObject(String json, Class<T> cls) {
		return gson.fromJson(json, cls);
	}

	public static String objectToString(Object object) {
		return gson.toJson(object);
	}
}
