package com.dalbevio.order.sdk.lib.request;

import com.dalbevio.order.sdk.lib.http.HttpRequest;
import com.dalbevio.order.sdk.lib.util.JSONUtils;
import com.dalbevio.order.sdk.lib.util.StringUtils;
import com.google.gson.JsonParseException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.HashMap;

/**
 * A request to url whose JSON answer is parsed into R. Subclasses choose how the HTTP request is
 * sent (doHttpRequest). A successful result is kept until reset(), so executing again returns it.
 */
public abstract class Request<R extends BaseResult> {
    private static final AsyncRequestTask sAsyncRequestTask = new AsyncRequestTask();

    private Class<R> mResultClass;
    private String mUrl;
    private HashMap<String, Object> mRequestParams = new HashMap<>();
    private R mResult;

    /**
     * The result class is taken from the type argument the subclass gives Request, e.g.
     * BaseResult for PostInputStreamRequest.
     */
    @SuppressWarnings("unchecked")
    public Request() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                mResultClass = (Class<R>) arg;
            }
        }
    }

    public Request(Class<R> resultClass, String url) {
        mResultClass = resultClass;
        mUrl = url;
    }

    /**
     * Adds (or replaces) a request argument; the kept result no longer applies.
     */
    public Request<R> addArgument(String key, Object value) {
        mRequestParams.put(key, value);
        reset();
        return this;
    }

    /**
     * Drops the kept result, so the next execute sends the request again.
     */
    public void reset() {
        mResult = null;
    }

    /**
     * Runs the request on the calling thread. Never returns null when the result class can be
     * instantiated: an unreachable server or an answer other than 200 gives
     * UNABLE_CONNECT_TO_SERVER, a body that is not the expected JSON gives UNABLE_PARSE_DATA,
     * otherwise the code is the server's State.
     */
    public R execute() {
        if (mResult != null) {
            return mResult;
        }
        R result;
        HttpRequest.HttpRequestResult httpResult = doHttpRequest(mUrl, null, mRequestParams, null);
        if (httpResult == null || httpResult.getResultCode() != HttpURLConnection.HTTP_OK) {
            if (httpResult != null) {
                httpResult.close();
            }
            result = newResultInstance();
            if (result != null) {
                result.setCode(BaseResult.UNABLE_CONNECT_TO_SERVER);
                result.setError("无法连接服务器");
            }
            return result;
        }
        String text = StringUtils.stringFromInputStream(httpResult.getContentInputStream());
        httpResult.close();
        try {
            result = JSONUtils.fromJsonString(text, mResultClass);
        } catch (JsonParseException e) {
            e.printStackTrace();
            result = null;
        }
        if (result == null) {
            result = newResultInstance();
            if (result != null) {
                result.setCode(BaseResult.UNABLE_PARSE_DATA);
                result.setError("数据解析失败");
            }
            return result;
        }
        if (result.isSuccess()) {
            mResult = result;
        }
        return result;
    }

    /**
     * Runs the request in the background; the callback is called on the main thread. Executing
     * the same request again before it ends cancels the earlier run.
     */
    public void execute(RequestCallback<R> callback) {
        sAsyncRequestTask.request(this, callback);
    }

    /**
     * A new, empty result of the result class, or null if it cannot be instantiated.
     */
    public R newResultInstance() {
        try {
            return mResultClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A class whose static method taking a BaseResult sees each successful result before the
     * callback; none by default.
     */
    protected Class<?> getCheckClass() {
        return null;
    }

    protected abstract HttpRequest.HttpRequestResult doHttpRequest(String url, HashMap<String, Object> headerParams,
                                                                   HashMap<String, Object> requestParams,
                                                                   HashMap<String, Object> extraParams);
}
