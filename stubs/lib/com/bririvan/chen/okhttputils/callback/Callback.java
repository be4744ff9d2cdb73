/*
 * Stand-in replacement for the maker's okhttputils library (com.bririvan.chen.okhttputils), which is
 * not available. Written from the callers in this project: only the members they use.
 */
package com.bririvan.chen.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Result of an asynchronous request. parseNetworkResponse runs on a worker thread, every other
 * method on the main thread.
 */
public abstract class Callback<T> {
    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /**
     * progress goes from 0 to 1 while a body is read; total is the body length in bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
