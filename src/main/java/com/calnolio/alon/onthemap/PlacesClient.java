package com.calnolio.alon.onthemap;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends the app's requests to the places server. Callers give addresses relative to BASE_URL.
 */
public class PlacesClient {
    /**
     * The places server. Here it is the stand-in in stubs/places-server, on this machine.
     */
    static final String BASE_URL = "http://127.0.0.1:8088/";

    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String relativeUrl, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(BASE_URL + relativeUrl, params, responseHandler);
    }
}
