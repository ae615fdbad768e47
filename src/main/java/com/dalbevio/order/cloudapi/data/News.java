package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One notice line shown above the order type grid. The list is cached under ObjectCacheID.NEWS.
 */
public class News implements Serializable {
    @SerializedName("FContent")
    private String content;

    @SerializedName("FDate")
    private String date;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
