/*
 * Extends BaseResult with a list of UserInfo entries that Gson fills from the JSON key "InfoList".
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.cloudapi.data.UserInfo;
import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserInfoResult extends BaseResult {
    @SerializedName("InfoList")
    private List<UserInfo> userInfoList;

    public List<UserInfo> getUserInfoList() {
        // Never returns null. A missing list becomes an empty one, stored so that later calls get
        // the same list.
        if (userInfoList == null) {
            userInfoList = new ArrayList<>();
        }
        return userInfoList;
    }
}
