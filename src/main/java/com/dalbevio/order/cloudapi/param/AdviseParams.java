/*
 * JSON payload for a suggestion, holding the customer ID, name and text under CustID, CustName and
 * Suggestions. Only the constructor writes the fields.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class AdviseParams {
    @SerializedName("CustID")
    private int custId;
    @SerializedName("CustName")
    private String custName;
    @SerializedName("Suggestions")
    private String advise;

    public AdviseParams(int custId, String custName, String advise) {
        this.custId = custId;
        this.custName = custName;
        this.advise = advise;
    }
}
