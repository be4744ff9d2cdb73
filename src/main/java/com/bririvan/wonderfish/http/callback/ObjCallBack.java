/*
 * Decodes the data part of a successful BaseCallBack reply into one T. The target class is taken
 * by reflection from the subclass's declared type argument, and the decoded object goes to the
 * subclass's typed onResponse.
 */
package com.bririvan.wonderfish.http.callback;

import android.content.Context;

import com.bririvan.wonderfish.utils.JsonUtil;

import java.lang.reflect.ParameterizedType;

public abstract class ObjCallBack<T> extends BaseCallBack {


    public ObjCallBack(Context context) {
        super(context);
    }

    public ObjCallBack(Context context, boolean showErrorMsg, boolean showWaitingDialog) {
        super(context, showErrorMsg, showWaitingDialog);
    }


    public abstract void onResponse(T response, int status, String msg);


    /**
     * The type argument is read from this class's direct generic superclass; a non-parameterized
     * superclass or a non-class argument falls back to Object.class.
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
        // Only status 0 arrives here, because BaseCallBack handles every other status before
        // calling this.
        onResponse(JsonUtil.toObj(data, getTClass()), status, msg);
    }
}
