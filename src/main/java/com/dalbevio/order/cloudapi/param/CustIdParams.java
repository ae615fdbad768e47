/*
 * Wraps only a customer ID, serialized under the key CustID.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class CustIdParams {
    @SerializedName("CustID")
    private int custId;

    public CustIdParams(int custId) {
        this.custId = custId;
    }
}
