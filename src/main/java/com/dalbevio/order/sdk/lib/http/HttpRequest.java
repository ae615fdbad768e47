/*
 * Every public method builds its connection through openConnection and sends any body through
 * post. Each wraps the connection in HttpRequestResult, whose constructor blocks until the status
 * line arrives. Any IOException along the way is printed and becomes a null return. Once a result
 * exists, it owns the connection until its close().
 */
package com.dalbevio.order.sdk.lib.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Blocking HTTP requests on HttpURLConnection (default JVM proxy selection). Each method returns
 * null when the connection fails, otherwise the answer, which the caller must close.
 */
public class HttpRequest {
    /**
     * Used both for URL-encoding the params and for turning bodies into bytes.
     */
    private static final String CHARSET = "UTF-8";
    /**
     * Timeouts in ms: 15 s to connect, 30 s for each read.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;
    private static final int BUFFER_SIZE = 8 * 1024;

    public enum RequestMode {
        REQUEST_MODE_GET, REQUEST_MODE_POST
    }

    /**
     * The params are appended to the url as a url-encoded query.
     */
    public static HttpRequestResult doGetRequest(String url, HashMap<String, Object> header,
                                                 HashMap<String, Object> params) {
        try {
            // Null or empty params give "", so the url is left without a trailing "?".
            String query = encodeParams(params);
            if (query.length() > 0) {
                url += (url.contains("?") ? "&" : "?") + query;
            }
            HttpURLConnection conn = openConnection(url, header);
            // The method must be set before the result's constructor calls getResponseCode, which
            // starts the request.
            conn.setRequestMethod("GET");
            return new HttpRequestResult(conn);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the params as a url-encoded form.
     */
    public static HttpRequestResult doPostRequest(String url, HashMap<String, Object> header,
                                                  HashMap<String, Object> params) {
        try {
            HttpURLConnection conn = openConnection(url, header);
            // setRequestProperty replaces any Content-Type the caller passed in header.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
            return post(conn, encodeParams(params).getBytes(CHARSET));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the content as the body, UTF-8 encoded.
     */
    public static HttpRequestResult doPostRequest(String url, HashMap<String, Object> header, String content) {
        try {
            HttpURLConnection conn = openConnection(url, header);
            // A null content sends an empty body with Content-Length 0.
            return post(conn, content == null ? new byte[0] : content.getBytes(CHARSET));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the bytes of the stream as the body and closes the stream.
     */
    public static HttpRequestResult doPostStreamRequest(String url, InputStream is) {
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // A null stream posts an empty body.
            if (is != null) {
                try {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count;
                    while ((count = is.read(buffer)) > 0) {
                        body.write(buffer, 0, count);
                    }
                } finally {
                    is.close();
                }
            }
            // The whole body is read into memory first, so its length is known for fixed-length
            // streaming. No caller headers are sent here.
            HttpURLConnection conn = openConnection(url, null);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            return post(conn, body.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static HttpURLConnection openConnection(String url, HashMap<String, Object> header) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        if (header != null) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return conn;
    }

    private static HttpRequestResult post(HttpURLConnection conn, byte[] body) throws IOException {
        // Method, doOutput and fixed length must all be set before getOutputStream(), which
        // connects.
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        // The connection sends Content-Length instead of buffering the body again or using chunked
        // transfer.
        conn.setFixedLengthStreamingMode(body.length);
        OutputStream out = conn.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        // The response is read only after the body stream is closed.
        return new HttpRequestResult(conn);
    }

    private static String encodeParams(HashMap<String, Object> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            // HashMap order is unspecified, so the order of the pairs may differ from the order
            // they were put.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Values pass through String.valueOf, so a null value is sent as "null". Key "a b"
                // with value "x&y" gives "a+b=x%26y".
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
            }
        }
        return sb.toString();
    }

    /**
     * The status code and body of an answer. On 200 the body is the response, otherwise the
     * error body (may be null).
     */
    public static class HttpRequestResult {
        private final HttpURLConnection mConnection;
        private final int mResultCode;
        private final InputStream mContentInputStream;

        HttpRequestResult(HttpURLConnection connection) throws IOException {
            mConnection = connection;
            // getResponseCode() blocks until the headers arrive. Its IOException propagates to the
            // public method, which returns null.
            mResultCode = connection.getResponseCode();
            // getErrorStream() may return null when the server sent no error body.
            mContentInputStream = mResultCode == HttpURLConnection.HTTP_OK
                    ? connection.getInputStream() : connection.getErrorStream();
        }

        public int getResultCode() {
            return mResultCode;
        }

        public InputStream getContentInputStream() {
            return mContentInputStream;
        }

        /**
         * Closes the body and releases the connection.
         */
        public void close() {
            // A failed close is only printed; disconnect() still runs.
            try {
                if (mContentInputStream != null) {
                    mContentInputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            mConnection.disconnect();
        }
    }
}
