/*
 * Decodes the data part of a successful BaseCallBack reply into a list of T. The element class is
 * read by reflection from the subclass's declared type argument, and JsonUtil.toList builds the
 * list for the subclass's typed onResponse.
 */
package com.bririvan.wonderfish.http.callback;

import android.content.Context;

import com.bririvan.wonderfish.utils.JsonUtil;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class ListCallBack<T> extends BaseCallBack {

    public ListCallBack(Context context) {
        super(context);
    }

    public ListCallBack(Context context, boolean showErrorMsg, boolean showWaitingDialog) {
        super(context, showErrorMsg, showWaitingDialog);
    }


    public abstract void onResponse(List<T> response, int status, String msg);

    /**
     * Works when this class is the direct generic superclass with a concrete class argument, as in
     * new ListCallBack<Foo>(ctx) {...}; any failure falls back to Object.class.
     */
    private Class<T> getTClass() {
        try {
            ParameterizedType pt = (ParameterizedType) getClass().getGenericSuperclass();
            return (Class<T>) pt.getActualTypeArguments()[0];
        } catch (Exception e) {
            return (Class<T>) Object.class;
        }
    }

    @Override
    public void onResponse(String data, int status, String msg) {
        // Reached only for status 0, since BaseCallBack routes other statuses to onError.
        onResponse(JsonUtil.toList(data, getTClass()), status, msg);
    }
}
