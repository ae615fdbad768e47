/*
 * Search payload for the product list. It holds the keyword as Word, the customer ID as a string
 * under FCustID, the item type, a history flag, the order type and the page.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class IcItemParams {
    @SerializedName("Word")
    private String key;
    @SerializedName("FCustID")
    private String custId;
    @SerializedName("ItemType")
    private int productType;
    /**
     * Serialized as a JSON boolean under IsHistory.
     */
    @SerializedName("IsHistory")
    private boolean isHistory;
    @SerializedName("OrderType")
    private String orderTypeName;
    @SerializedName("Page")
    private int page;

    public IcItemParams(String key, String custId, int productType, boolean isHistory, String orderTypeName, int page) {
        this.key = key;
        this.custId = custId;
        this.productType = productType;
        this.isHistory = isHistory;
        this.orderTypeName = orderTypeName;
        this.page = page;
    }
}
