/*
 * Holds one bill row as Gson maps it from F-prefixed JSON fields, with amounts stored as float.
 */
package com.dalbevio.order.cloudapi.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bill implements Serializable {
    @SerializedName("FBillNo")
    private String no;

    @SerializedName("FAmount")
    private float money;

    @SerializedName("FDate")
    private String mDate;

    @SerializedName("FClassName")
    private String billType;

    /**
     * The remaining amount is kept apart from the full amount read from FAmount.
     */
    @SerializedName("FRemainAmount")
    private float remainAmount;

    /**
     * Pages is filled by deserialization but has no accessor in this class.
     */
    @SerializedName("Pages")
    private int pages;

    public String getNo() {
        return no;
    }

    public float getMoney() {
        return money;
    }

    /**
     * getTime and setTime read and write mDate, which comes from the FDate field.
     */
    public String getTime() {
        return mDate;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public void setTime(String time) {
        mDate = time;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public float getRemainAmount() {
        return remainAmount;
    }

    public void setRemainAmount(float remainAmount) {
        this.remainAmount = remainAmount;
    }

}
