package com.mygeneral.utils;

import com.loopj.android.http.AsyncHttpClient;

/** The one loopj client that every request of the app goes through. */
public class AsyncHttpClientUtil {
    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstance() {
        if (client == null) {
            client = new AsyncHttpClient();
            client.setTimeout(15000);
        }
        return client;
    }
}
