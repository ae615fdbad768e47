/*
 * Holds the order being built and submitted. It is a lazily created shared instance, prefilled
 * from the current user's info, edited through setters and serialized by Gson for submission.
 * clear() drops the instance, so the next getInstance rebuilds it from the user info current at
 * that moment. The product list getter and setter never leave the list null.
 */
package com.dalbevio.order.cloudapi.param;

import com.dalbevio.order.cloudapi.data.OrderProductItem;
import com.dalbevio.order.cloudapi.data.UserInfo;
import com.dalbevio.order.framework.utils.UserUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Serializable {
    @SerializedName("FCustID")
    private int custId;

    @SerializedName("FCustName")
    private String custName;

    @SerializedName("FDeptID")
    private int deptId;

    @SerializedName("FSpecialRequest")
    private String specialRequest;

    @SerializedName("FNote")
    private String note;

    @SerializedName("FPhone")
    private String phone;

    @SerializedName("Address")
    private String address;

    @SerializedName("FReciver")
    private String receiver;

    @SerializedName("OrderTypeName")
    private String orderType;

    @SerializedName("Status")
    private String status;

    @SerializedName("ItemList")
    private List<OrderProductItem> mProductItemList;
    private static OrderInfo sInstance;

    /**
     * The first call takes a snapshot of UserUtils.getUserInfo(), and later changes to the user
     * are not seen until clear(). If the user info is null at that moment, the cached instance
     * keeps zero and null fields.
     */
    public static OrderInfo getInstance() {
        if (sInstance == null) {
            sInstance = new OrderInfo(UserUtils.getUserInfo());
        }
        return sInstance;
    }

    /**
     * After this, getInstance builds a fresh instance and discards any draft fields and items.
     */
    public static void clear() {
        sInstance = null;
    }

    public OrderInfo(UserInfo userInfo) {
        // With a null user, the ints stay 0 and the strings stay null, including status, because
        // the empty-string assignment below is skipped.
        if (userInfo == null) return;
        custId = userInfo.getCustId();
        custName = userInfo.getCustName();
        deptId = userInfo.getDeptId();
        address = userInfo.getAddress();
        phone = userInfo.getPhone();
        receiver = userInfo.getReceiver();
        // Starting with an empty string instead of null makes Gson write "Status":"", since it
        // omits null fields by default.
        status = "";
    }

    public int getCustId() {
        return custId;
    }

    public void setCustId(int FCustId) {
        this.custId = FCustId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public String getSpecialRequest() {
        return specialRequest;
    }

    public void setSpecialRequest(String specialRequest) {
        this.specialRequest = specialRequest;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * Returns true only for an exact, case-sensitive match against one of three fixed strings,
     * with no trimming. A null order type gives false.
     */
    public static boolean showHospital(String orderType) {
        return orderType != null
                && (orderType.equals("进口仪器试剂")
                || orderType.equals("条码试剂")
                || orderType.equals("其他"));
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Lazily creates an empty ArrayList, so callers can add items without a null check. The
     * returned list is the live field.
     */
    public List<OrderProductItem> getProductItemList() {
        if (mProductItemList == null) {
            mProductItemList = new ArrayList<>();
        }
        return mProductItemList;
    }

    /**
     * A null argument is replaced by a new empty list, and a non-null list is kept by reference
     * without copying.
     */
    public void setProductItemList(List<OrderProductItem> productItemList) {
        if (productItemList == null) {
            mProductItemList = new ArrayList<>();
        } else {
            mProductItemList = productItemList;
        }
    }
}
