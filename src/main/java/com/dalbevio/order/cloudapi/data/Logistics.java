package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A shipment row of GetLogisticsList. orderNo holds the comma-separated tracking numbers and
 * wlType the carrier code the tracking page takes. Passed to LogisticsDetailsActivity as an extra.
 */
public class Logistics implements Serializable {
    @SerializedName("FDate")
    private String date;

    @SerializedName("FWLType")
    private String wlType;

    @SerializedName("FWLNo")
    private String orderNo;

    public String getDate() {
        return date;
    }

    public String getWlType() {
        return wlType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public String toString() {
        return "Logistics{date=" + date + ", wlType=" + wlType + ", orderNo=" + orderNo + '}';
    }
}
