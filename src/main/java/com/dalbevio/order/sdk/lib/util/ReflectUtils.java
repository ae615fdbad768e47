package com.dalbevio.order.sdk.lib.util;

public class ReflectUtils {
    /**
     * The object itself, or a new instance of clazz (e.g. "" for String) when it is null.
     */
    public static <T> T notNullInstance(T object, Class<T> clazz) {
        if (object != null) {
            return object;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot instantiate " + clazz, e);
        }
    }
}
