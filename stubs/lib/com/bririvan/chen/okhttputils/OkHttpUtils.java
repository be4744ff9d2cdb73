/*
 * Stand-in replacement for the maker's okhttputils library (com.bririvan.chen.okhttputils), which is
 * not available. Written from the callers in this project: only the members they use.
 */
package com.bririvan.chen.okhttputils;

import com.bririvan.chen.okhttputils.builder.GetBuilder;
import com.bririvan.chen.okhttputils.builder.PostFormBuilder;

import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Entry point: get()/post() start a request chain, and every request goes through one shared
 * OkHttpClient.
 */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private static CommParmCallBack commParmCallBack;
    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Sets the client that every request goes through, e.g. one with an interceptor that adds the
     * Authorization header.
     */
    public static synchronized OkHttpUtils initClient(OkHttpClient okHttpClient) {
        instance = new OkHttpUtils(okHttpClient);
        return instance;
    }

    /**
     * A plain client is used when initClient was never called.
     */
    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            initClient(new OkHttpClient());
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * The common parameters are added to every request built after this is set.
     */
    public static void setCommParmCallBack(CommParmCallBack callBack) {
        commParmCallBack = callBack;
    }

    public static CommParmCallBack getCommParmCallBack() {
        return commParmCallBack;
    }

    public interface CommParmCallBack {
        Map<String, String> commParms();
    }
}
