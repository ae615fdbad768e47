package com.dalbevio.order.sdk.lib.request;

/**
 * Receives the outcome of an asynchronous request on the main thread: success when the result's
 * code is OK, failure otherwise (the server's reason, if any, is in getError()).
 */
public interface RequestCallback<R extends BaseResult> {
    void onRequestSuccess(R result);

    void onRequestFailure(R result);
}
