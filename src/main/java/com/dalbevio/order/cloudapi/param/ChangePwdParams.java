/*
 * Payload for a password change, holding the user ID, old password and new password.
 */
package com.dalbevio.order.cloudapi.param;

import com.google.gson.annotations.SerializedName;

public class ChangePwdParams {
    @SerializedName("Id")
    private int id;
    @SerializedName("PassWord")
    private String oldPassword;
    @SerializedName("PassWord_New")
    private String newPassword;
    @SerializedName("PassWord_New_C")
    private String newPasswordC;

    /**
     * newPassword is written to both PassWord_New and PassWord_New_C, so the confirmation always
     * equals the new password.
     */
    public ChangePwdParams(int id, String oldPassword, String newPassword) {
        this.id = id;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.newPasswordC = newPassword;
    }
}
