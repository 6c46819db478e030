/*
 * Wraps one shared AsyncHttpClient. get and post prefix the endpoint name with Constants.BASE_URL
 * and pass the parameters and handler through unchanged, and results arrive later through the
 * handler's callbacks.
 */
package com.priritra.appcb23728eff07e9d371428dde20143863.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 网络异步请求类
 */
public class HttpClient {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String urlString, RequestParams params,
                           AsyncHttpResponseHandler res) {
        client.get(getAbsoluteUrl(urlString), params, res);
    }

    public static void post(String urlString, RequestParams params,
                            AsyncHttpResponseHandler res) {
        client.post(getAbsoluteUrl(urlString), params, res);
    }

    /**
     * This is plain concatenation with no slash added, so the base must end with one.
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return Constants.BASE_URL + relativeUrl;
    }
}
