/*
 * Login payload holding phone, password and SMS code under Phone, PassWord and Code. Gson omits
 * null fields by default, so an absent code leaves Code out of the JSON.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class LoginParams {
    @SerializedName("Phone")
    private String phone;
    @SerializedName("PassWord")
    private String password;
    @SerializedName("Code")
    private String smsCode;

    public LoginParams(String phone, String password, String smsCode) {
        this.phone = phone;
        this.password = password;
        this.smsCode = smsCode;
    }
}
