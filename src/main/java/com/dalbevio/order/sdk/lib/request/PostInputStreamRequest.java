/*
 * Posts an InputStream body, and its result carries only the BaseResult status fields.
 */
package com.dalbevio.order.sdk.lib.request;

import com.dalbevio.order.sdk.lib.http.HttpRequest;

import java.io.InputStream;
import java.util.HashMap;

public class PostInputStreamRequest extends Request<BaseResult> {
    private InputStream mInputStreamToPost;
    public PostInputStreamRequest setInputStream(InputStream is) {
        // Compares by identity, so a different stream object triggers reset even if its content
        // matches.
        if(mInputStreamToPost != is){
            mInputStreamToPost = is;
            reset();
        }
        return this;
    }
    @Override
    protected HttpRequest.HttpRequestResult doHttpRequest(String url, HashMap<String, Object> headerParams, HashMap<String, Object> requestParams,HashMap<String, Object> extraParams) {
        HttpRequest.HttpRequestResult result = HttpRequest.doPostStreamRequest(url,mInputStreamToPost);
        // Cleared after one post because reading consumes the stream; call setInputStream again
        // before running the request again.
        mInputStreamToPost = null;
        return result;
    }
}
