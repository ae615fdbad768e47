package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order row of GetOrderList. status holds the OrderStatus name, and imgUrl the comma-separated
 * photo names under APIConfig.getPicHost().
 */
public class Order implements Serializable {
    @SerializedName("FBillNo")
    private String orderNo;

    @SerializedName("OrderTypeName")
    private String orderTypeName;

    @SerializedName("FDate")
    private String date;

    @SerializedName("Status")
    private String status;

    @SerializedName("FNote")
    private String note;

    @SerializedName("FImgUrl")
    private String imgUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTypeName() {
        return orderTypeName;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }

    public String getNote() {
        return note;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Orders are the same when their numbers are, so a page loaded again replaces the rows it
     * already had (OrderListPage removes them before adding the page).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Order)) return false;
        Order other = (Order) o;
        return orderNo == null ? other.orderNo == null : orderNo.equals(other.orderNo);
    }

    @Override
    public int hashCode() {
        return orderNo == null ? 0 : orderNo.hashCode();
    }
}
