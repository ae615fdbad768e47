/*
 * Holds version data read from JSON. The getters send version and download URL through
 * ReflectUtils.notNullInstance with String.class instead of returning the fields directly, and the
 * ID has no accessor.
 */
package com.dalbevio.order.cloudapi.data;

import com.dalbevio.order.sdk.lib.util.ReflectUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Version implements Serializable {
    @SerializedName("ID")
    private String id;
    @SerializedName("Version")
    private String version;
    @SerializedName("VersionUrl")
    private String url;

    public String getVersionName() {
        return ReflectUtils.notNullInstance(version, String.class);
    }

    public String getApkUrl() {
        return ReflectUtils.notNullInstance(url, String.class);
    }
}
