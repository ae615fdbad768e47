/*
 * Gson model read only through getters. Every field comes from the key in its @SerializedName, and
 * this class never sets one afterwards.
 */
package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product row of GetICItem (the ERP's item table). AddProductDialog copies it into an
 * OrderProductItem.
 */
public class Product implements Serializable {
    @SerializedName("FItemID")
    private int id;

    @SerializedName("FNumber")
    private String no;

    @SerializedName("FName")
    private String name;

    @SerializedName("FModel")
    private String model;

    /**
     * ab holds the FHelpCode value, the same key OrderProductItem sends its helpCode under.
     */
    @SerializedName("FHelpCode")
    private String ab;

    @SerializedName("FUnitID")
    private int unitId;

    /**
     * unit is the unit's name and unitId above its number, under the same FUnitID and FUnitName
     * keys an OrderProductItem carries.
     */
    @SerializedName("FUnitName")
    private String unit;

    @SerializedName("FJiXing")
    private String jixing;

    public int getId() {
        return id;
    }

    public String getNo() {
        return no;
    }

    public String getName() {
        return name;
    }

    public String getModel() {
        return model;
    }

    public String getAb() {
        return ab;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getUnit() {
        return unit;
    }

    public String getJixing() {
        return jixing;
    }
}
