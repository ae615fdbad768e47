package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product category; its id is what GetICItem filters by as ItemType (0 = all).
 */
public class ProductType implements Serializable {
    @SerializedName("FID")
    private int id;

    @SerializedName("FName")
    private String name;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
