/*
 * Stand-in replacement for the maker's okhttputils library (com.bririvan.chen.okhttputils), which is
 * not available. Written from the callers in this project: only the members they use.
 */
package com.bririvan.chen.okhttputils.builder;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * POST request with an application/x-www-form-urlencoded body. A null value is left out.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        return new Request.Builder().url(url).post(form.build()).build();
    }
}
