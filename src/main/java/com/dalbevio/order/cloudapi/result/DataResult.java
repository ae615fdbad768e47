/*
 * Extends BaseResult with one payload of type D, which Gson maps to and from the JSON field named
 * "msg".
 */
package com.dalbevio.order.cloudapi.result;

import com.dalbevio.order.sdk.lib.request.BaseResult;
import com.google.gson.annotations.SerializedName;

public class DataResult<D> extends BaseResult{
	@SerializedName("msg")
	private D mData;
	
	public void setData(D data) {
        mData = data;
    }

    public D getData() {
        return mData;
    }
}
