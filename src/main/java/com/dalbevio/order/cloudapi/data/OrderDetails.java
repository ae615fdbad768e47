/*
 * Plain Gson model: each field is filled from the JSON key in its @SerializedName and only read
 * back through the getters, as no setter exists. Being Serializable, whole lists of it can go
 * through Java serialization.
 */
package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product line of a sent order, as GetOrderDetail returns it. The keys are those
 * OrderProductItem is sent under.
 */
public class OrderDetails implements Serializable {
    @SerializedName("FItemNo")
    private String itemNo;

    @SerializedName("FItemName")
    private String itemName;

    @SerializedName("FUnitName")
    private String unitName;

    @SerializedName("FModel")
    private String model;

    @SerializedName("FHelpCode")
    private String helpCode;

    /**
     * An int field, so when FQty is absent Gson leaves 0, just as an absent string key leaves
     * null.
     */
    @SerializedName("FQty")
    private int qty;

    @SerializedName("FHospitalName")
    private String hospitalName;

    public String getItemNo() {
        return itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getModel() {
        return model;
    }

    public String getHelpCode() {
        return helpCode;
    }

    public int getQty() {
        return qty;
    }

    public String getHospitalName() {
        return hospitalName;
    }
}
