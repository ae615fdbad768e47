package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The logged-in customer, as Login returns it. Cached under ObjectCacheID.USER_INFO; OrderInfo
 * copies its customer fields under the same keys.
 */
public class UserInfo implements Serializable {
    /**
     * The account id ChangePwd sends as Id; custId identifies the customer everywhere else.
     */
    @SerializedName("FUserID")
    private int userId;

    @SerializedName("FCustID")
    private int custId;

    @SerializedName("FCustName")
    private String custName;

    @SerializedName("FDeptID")
    private int deptId;

    @SerializedName("Address")
    private String address;

    @SerializedName("FPhone")
    private String phone;

    @SerializedName("FReciver")
    private String receiver;

    public int getUserId() {
        return userId;
    }

    public int getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getAddress() {
        return address;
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
}
