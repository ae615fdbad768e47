package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Result whose payload is a list of D, read from the JSON key "msg".
 */
public class DataListResult<D> extends BaseResult {
    @SerializedName("msg")
    private List<D> mDataList;

    /**
     * Never returns null. If "msg" was absent, an empty list is created and kept, so later
     * additions persist.
     */
    public List<D> getDataList() {
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        return mDataList;
    }

    public void setDataList(List<D> dataList) {
        mDataList = dataList;
    }
}
