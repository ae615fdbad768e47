package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order type tile. Only its name goes into OrderInfo.
 */
public class OrderType implements Serializable {
    @SerializedName("FID")
    private int id;

    @SerializedName("FName")
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
