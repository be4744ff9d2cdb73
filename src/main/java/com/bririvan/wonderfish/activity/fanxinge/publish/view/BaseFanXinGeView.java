/*
 * Abstract base for panels that are filled from a JSON string and later asked to upload their
 * resources, with the result passed back as JSON through UploadResourceCallBack. Subclasses
 * implement initData and uploadResource. The host can forward activity results and destruction
 * through empty hooks. Permission prompts and the Activity lookup go through the hosting
 * BaseActivity.
 */
package com.bririvan.wonderfish.activity.fanxinge.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.base.BaseActivity;

public abstract class BaseFanXinGeView extends LinearLayout {
    private final Context mContext;


    public BaseFanXinGeView(Context context) {
        super(context);

        mContext = context;

    }


    public BaseFanXinGeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public BaseFanXinGeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
    }

    public abstract void initData(String json);


    public abstract void uploadResource(UploadResourceCallBack callBack);


    /**
     * Empty by default, so subclasses override only the hooks they need.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onDestroy() {

    }


    /**
     * Assumes the view's context is a BaseActivity; any other context makes this cast throw
     * ClassCastException.
     */
    protected Activity getActivity() {
        return (BaseActivity) mContext;
    }

    /**
     * Uses the application context, so the toast does not depend on this view's context.
     */
    public void toastShort(String msg) {
        Toast.makeText(App.app, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Does nothing when the context is not a BaseActivity, and in that case the callback is never
     * invoked.
     */
    protected void requestImageWithMsgDialog(String msg, BaseActivity.PermissionCallBack callBack) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).requestImageWithMsgDialog(msg,callBack);
        }
    }
    protected void requestMp3Permission(String msg, BaseActivity.PermissionCallBack callBack) {
        if (mContext != null && mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).requestImageWithMsgDialog(msg,callBack);
        }
    }

    public interface UploadResourceCallBack {

        void done(String json);

    }

}
