package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A hospital of the customer, chosen per product line for the order types OrderInfo.showHospital
 * names. The cached list is kept under ObjectCacheID.HOSPITAL_LIST.
 */
public class Hospital implements Serializable {
    @SerializedName("FItemID")
    private int id;

    @SerializedName("FName")
    private String name;

    @SerializedName("FNumber")
    private String number;

    public Hospital(int id, String name, String number) {
        this.id = id;
        this.name = name;
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
