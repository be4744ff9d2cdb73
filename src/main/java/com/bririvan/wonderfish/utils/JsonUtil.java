/*
 * Thin Gson helpers that convert objects to JSON text and back, building a fresh default Gson for
 * each call.
 */
package com.bririvan.wonderfish.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {

    /**
     * A null object gives an empty string rather than the JSON literal null. Passing the runtime
     * class serializes subclass fields too.
     */
    public static String toJson(Object data) {
        if (data == null) {
            return "";
        } else {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.create();
            return gson.toJson(data, data.getClass());
        }
    }

    /**
     * Gson returns null for an empty input string; text that does not parse gives null too.
     */
    public static <T> T toObj(String obj, Class<T> c) {
        Gson gson = new Gson();
        try {
            return gson.fromJson(obj, c);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Parses a JSON array and converts each element to c. On any failure, including text that is
     * not an array, it returns the elements converted so far, often an empty list, and never null.
     */
    public static <T> List<T> toList(String obj, Class<T> c) {
        List<T> list = new ArrayList<T>();
        try {
            Gson gson = new Gson();
            JsonArray array = new JsonParser().parse(obj).getAsJsonArray();
            for (final JsonElement elem : array) {
                list.add(gson.fromJson(elem, c));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

}
