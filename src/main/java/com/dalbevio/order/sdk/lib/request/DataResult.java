/*
 * Adds a typed payload, read from the JSON key msg, to the status fields.
 */
package com.dalbevio.order.sdk.lib.request;

import com.google.gson.annotations.SerializedName;

public class DataResult<D> extends BaseResult {
    @SerializedName("msg")
    private D mData;

    public D getData() {
        return mData;
    }

    public void setData(D data) {
        this.mData = data;
    }
}
