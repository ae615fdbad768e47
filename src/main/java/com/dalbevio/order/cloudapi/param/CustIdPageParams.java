/*
 * Pairs a customer ID with a page number as CustID and Page. It is shared by the bill-list and
 * logistics-list requests.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class CustIdPageParams {
    @SerializedName("CustID")
    private int custId;
    @SerializedName("Page")
    private int page;

    public CustIdPageParams(int custId, int page) {
        this.custId = custId;
        this.page = page;
    }
}
