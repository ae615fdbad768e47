package com.dalbevio.order.utils;

import com.dalbevio.order.cloudapi.result.DataListResult;

public class ResultUtils {
    /**
     * Appends the new page's items to the result so far and takes over the new page's error
     * field, which holds the total page count. With no result so far the new one is returned.
     */
    public static <D> DataListResult<D> combineResult(DataListResult<D> result, DataListResult<D> newResult) {
        if (result == null) {
            return newResult;
        }
        result.getDataList().addAll(newResult.getDataList());
        result.setError(newResult.getError());
        return result;
    }
}
