/*
 * Represents one product line of an order. Its identity and spec strings are set in the
 * constructor, while its quantities live in a map whose values are summed into a total. It is
 * Serializable and uses short JSON keys.
 */
package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

public class OrderItem implements Serializable {
    @SerializedName("id")
    private int productId;
    @SerializedName("name")
    private String name;
    @SerializedName("ab")
    private String ab;
    /**
     * Stays null until setCountMap is called, because the constructor never sets it.
     */
    @SerializedName("map")
    private Map<Integer, Integer> mCountMap;

    @SerializedName("code")
    private String code;  //成品规格代码
    @SerializedName("wrapper")
    private String wrapper;   //成品包装规格
    @SerializedName("format")
    private String format;   //成品板式

    public OrderItem(int productId, String name, String ab, String code, String wrapper, String format) {
        this.productId = productId;
        this.name = name;
        this.ab = ab;
        this.code = code;
        this.wrapper = wrapper;
        this.format = format;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int id) {
        this.productId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAb() {
        return ab;
    }

    public void setAb(String value) {
        ab = value;
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect getTotalCount.
     */
    public Map<Integer, Integer> getCountMap() {
        return mCountMap;
    }

    public void setCountMap(Map<Integer, Integer> countMap) {
        mCountMap = countMap;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getWrapper() {
        return wrapper;
    }

    public void setWrapper(String wrapper) {
        this.wrapper = wrapper;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Adds up every value in the map, and a null map gives 0. For example, {1:3, 2:5} gives 8. A
     * null value in the map throws NullPointerException on unboxing, and an int overflow wraps
     * silently.
     */
    public int getTotalCount() {
        int totalCount = 0;
        if (mCountMap != null) {
            for (Integer count : mCountMap.values()) {
                totalCount += count;
            }
        }
        return totalCount;
    }
}
