/*
 * Sends a fixed string as the POST body; doHttpRequest ignores the request and extra parameter
 * maps and passes only the URL and headers.
 */
package com.dalbevio.order.sdk.lib.request;

import com.dalbevio.order.sdk.lib.http.HttpRequest;
import com.dalbevio.order.sdk.lib.util.StringUtils;

import java.util.HashMap;

public class PostContentRequest<R extends BaseResult> extends Request<R>{
    private String mContentToPost;
    public PostContentRequest(Class<R> resultClass, String url, String contentToPost) {
        super(resultClass, url);
        mContentToPost = contentToPost;
    }
    
    public PostContentRequest setPostContent(String contentToPost) {
        // reset runs only when the content actually changes according to StringUtils.equal, so
        // setting the same text keeps earlier state.
        if(!StringUtils.equal(mContentToPost,contentToPost)){
            mContentToPost = contentToPost;
            reset();
        }
        return this;
    }

    @Override
    protected HttpRequest.HttpRequestResult doHttpRequest(String url, HashMap<String, Object> headerParams, HashMap<String, Object> requestParams,HashMap<String, Object> extraParams) {
        return HttpRequest.doPostRequest(url,headerParams,mContentToPost);
    }
}
