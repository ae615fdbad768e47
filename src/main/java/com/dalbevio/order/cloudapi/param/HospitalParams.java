/*
 * Pairs a customer ID with an order-type string as CustID and OrderType for the hospital-list
 * query.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class HospitalParams {
    @SerializedName("CustID")
    private int custId;
    @SerializedName("OrderType")
    private String orderType;

    public HospitalParams(int custId, String orderType) {
        this.custId = custId;
        this.orderType = orderType;
    }
}
