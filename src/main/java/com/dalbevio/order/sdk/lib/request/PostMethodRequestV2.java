/*
 * Makes a Request send its arguments through HttpRequest's form POST instead of another transport.
 */
package com.dalbevio.order.sdk.lib.request;

import com.dalbevio.order.sdk.lib.http.HttpRequest;

import java.util.HashMap;

/**
 * Sends its arguments as a url-encoded (UTF-8) form POST.
 */
public class PostMethodRequestV2<R extends BaseResult> extends Request<R> {
    public PostMethodRequestV2(Class<R> resultClass, String url) {
        super(resultClass, url);
    }

    @Override
    protected HttpRequest.HttpRequestResult doHttpRequest(String url, HashMap<String, Object> headerParams, HashMap<String, Object> requestParams, HashMap<String, Object> extraParams) {
        // Request.execute passes null headers, and a null return here becomes
        // UNABLE_CONNECT_TO_SERVER there.
        return HttpRequest.doPostRequest(url, headerParams, requestParams);
    }
}
