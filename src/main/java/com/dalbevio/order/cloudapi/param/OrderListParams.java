/*
 * Payload for the order-list query, holding the customer ID, search key, status value and page.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class OrderListParams {
    @SerializedName("CustID")
    private int custId;
    @SerializedName("Key")
    private String key;
    @SerializedName("Status")
    private String Status;
    /**
     * The default of 1 is always overwritten by the constructor, so the page sent is whatever the
     * caller passes.
     */
    @SerializedName("Page")
    private int page = 1;

    public OrderListParams(int custId, String key, String value, int page) {
        this.custId = custId;
        this.key = key;
        // Receives the OrderStatus value, which is empty for ALL.
        Status = value;
        this.page = page;

    }

}
