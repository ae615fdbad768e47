/*
 * Payload for a phone change. The customer ID goes under FCustID, while several other payloads use
 * CustID, so key spelling differs per endpoint.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class ChangeMobileParams {
    @SerializedName("FCustID")
    private int custId;
    @SerializedName("Phone")
    private String mobile;
    public ChangeMobileParams(int custId, String mobile){
        this.custId = custId;
        this.mobile = mobile;
    }
}
