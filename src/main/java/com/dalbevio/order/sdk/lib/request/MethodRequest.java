/*
 * Adds a method name, fixed at construction, to a Request for subclasses to read through
 * getMethod.
 */
package com.dalbevio.order.sdk.lib.request;

public abstract class MethodRequest<R extends BaseResult> extends Request<R> {
    private String mMethod;

    public MethodRequest(Class<R> resultClass, String url, String method) {
        super(resultClass,url);
        this.mMethod = method;
    }

    public String getMethod() {
        return mMethod;
    }
}
