/*
 * Runs one HTTP GET or POST off the main thread and reports to a Callback on the main thread.
 * doInBackground turns a 200 response into its body text, and onPostExecute sends non-null text to
 * onSuccess and null to onFailure, each with the caller's tag so one callback can tell requests
 * apart.
 */
package com.dalbevio.order.sdk.lib.http;

import android.os.AsyncTask;

import com.dalbevio.order.sdk.lib.util.StringUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

public class HttpRequestAsyncTask extends AsyncTask<Object, Object, Object> {
    private Object mTag;
    private String mUrl;
    private HashMap<String, Object> mHeader;
    private HashMap<String, Object> mParams;
    private HttpRequest.RequestMode mRequestMode;
    private Callback mCallback;

    public HttpRequestAsyncTask(Object tag,String url, HashMap<String, Object> header,
                                HashMap<String, Object> params, Callback callback,
                                HttpRequest.RequestMode requestMode) {
        if (url == null) {
            throw new IllegalArgumentException("Url must not be null!!");
        }
        mTag = tag;
        mUrl = url;
        mHeader = header;
        mParams = params;
        mRequestMode = requestMode;
        mCallback = callback;
    }

    @Override
    protected void onPostExecute(Object o) {
        if(mCallback != null){
            if(o != null){
                mCallback.onSuccess(mTag,(String)o);
            }
            else{
                mCallback.onFailure(mTag);
            }
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        HttpRequest.HttpRequestResult result = null;
        // Any mode other than REQUEST_MODE_GET, including null, is sent as POST.
        if (mRequestMode == HttpRequest.RequestMode.REQUEST_MODE_GET) {
            result = HttpRequest.doGetRequest(mUrl,mHeader,mParams);
        } else {
            result = HttpRequest.doPostRequest(mUrl,mHeader,mParams);
        }
        // A null result and any status other than 200 both end as null, which onPostExecute
        // reports through onFailure; a non-200 result is closed here because its stream is never
        // read.
        if(result != null){
            if(result.getResultCode() == HttpURLConnection.HTTP_OK){
                return StringUtils.stringFromInputStream(result.getContentInputStream());
            }else {
                result.close();
            }
        }
        return null;
    }
    public interface Callback {
        void onSuccess(Object tag, String responseText);
        void onFailure(Object tag);
    }
}
