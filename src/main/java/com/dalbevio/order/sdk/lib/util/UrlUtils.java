package com.dalbevio.order.sdk.lib.util;

public class UrlUtils {
    /**
     * The part after the last '/', e.g. "app.apk" for "http://host/dir/app.apk".
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
