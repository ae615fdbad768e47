package com.dalbevio.order.sdk.lib.util;

import com.google.gson.Gson;

/**
 * JSON through Gson; field names come from the classes' @SerializedName keys.
 */
public class JSONUtils {
    private static final Gson GSON = new Gson();

    public static String toJsonString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null for null or empty text; a JsonParseException for text that does not fit the class.
     */
    public static <T> T fromJsonString(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
