/*
 * Built through its constructor rather than parsed, then written by Gson under the listed keys,
 * which match those OrderDetails reads back. The product fields are fixed once built. Hospital and
 * count stay editable through setters, so a line can move to another hospital or change quantity
 * before the order is sent.
 */
package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A line of the order being entered: one product for one hospital (id -1 and an empty name when
 * the order type has no hospitals). Sent with the order in OrderInfo's ItemList.
 */
public class OrderProductItem implements Serializable {
    @SerializedName("FItemID")
    private int productId;

    @SerializedName("FHospitalID")
    private int hospitalId;

    @SerializedName("FHospitalName")
    private String hospitalName;

    /**
     * Product reads this value from FNumber; here it goes out as FItemNo, the key OrderDetails
     * reads.
     */
    @SerializedName("FItemNo")
    private String itemNo;

    @SerializedName("FItemName")
    private String productName;

    /**
     * Sent with the line, though no getter exposes it; only the constructor sets it.
     */
    @SerializedName("FUnitID")
    private int unitId;

    @SerializedName("FUnitName")
    private String unitName;

    @SerializedName("FModel")
    private String model;

    @SerializedName("FHelpCode")
    private String helpCode;

    @SerializedName("FJiXing")
    private String jixing;

    @SerializedName("FQty")
    private int count;

    /**
     * Argument order matters: several neighbouring parameters share the type String or int, so a
     * swapped pair still compiles.
     */
    public OrderProductItem(int productId, int hospitalId, String hospitalName, String itemNo,
                            String productName, int unitId, String unitName, String model,
                            String helpCode, String jixing, int count) {
        this.productId = productId;
        this.hospitalId = hospitalId;
        this.hospitalName = hospitalName;
        this.itemNo = itemNo;
        this.productName = productName;
        this.unitId = unitId;
        this.unitName = unitName;
        this.model = model;
        this.helpCode = helpCode;
        this.jixing = jixing;
        this.count = count;
    }

    public int getProductId() {
        return productId;
    }

    public int getHospitalId() {
        return hospitalId;
    }

    /**
     * Hospital id and name are separate fields; change both together, or the line goes out with a
     * mismatched pair.
     */
    public void setHospitalId(int hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getItemNo() {
        return itemNo;
    }

    public String getProductName() {
        return productName;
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

    public String getJixing() {
        return jixing;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
