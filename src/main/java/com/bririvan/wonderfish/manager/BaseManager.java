package com.bririvan.wonderfish.manager;

import android.text.TextUtils;

public class BaseManager {
    public static final String TAG = "BaseManager";

    /**
     * An empty or null path becomes onError("失败"), a failed download onError with its message,
     * and anything else onResult. A null callBack drops the result.
     */
    public void downloadFile(String url, final FileCallBack callBack) {
        ResourceManager.getInstance().downloadFileWithError(url, new ResourceManager.DownloadCallBack() {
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

            @Override
            public void onError(String errorMsg) {
                if (callBack != null) {
                    callBack.onError(errorMsg);
                }
            }
        });
    }

    public interface FileCallBack {
        void onResult(String path);

        void onError(String errorMsg);
    }
}
