/*
 * Stand-in replacement for the maker's okhttputils library (com.bririvan.chen.okhttputils), which is
 * not available. Written from the callers in this project: only the members they use.
 */
package com.bririvan.chen.okhttputils.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * GET request; the parameters are appended to the query string, percent-encoded.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    @Override
    protected Request buildRequest() {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        return new Request.Builder().url(urlBuilder.build()).get().build();
    }
}
