package com.bririvan.wonderfish.manager;

import android.text.TextUtils;

public class BaseManager {
    public static final String TAG = "BaseManager";

    /**
     * Only onSuccess is handled. An empty or null path becomes onError("失败") and anything else
     * becomes onResult. A null callBack drops the result.
     */
    public void downloadFile(String keyUrl, final FileCallBack callBack) {
        ResourceManager.getInstance().downloadFile(keyUrl, new ResourceManager.CallBack() {
            @Override
            public void onSuccess(String filePath) {
                if (callBack != null) {
                    if (TextUtils.isEmpty(filePath)) {
                        callBack.onError("失败");
                    } else {
                        callBack.onResult(filePath);
                    }
                }
            }
        });
    }

    public interface FileCallBack {
        void onResult(String path);

        void onError(String errorMsg);
    }
}
