/*
 * Fetches temporary COS session credentials from the app's server each time the lifecycle provider
 * base class needs new ones. fetchNewCredentials makes a blocking GET to API.get_qcloud_config and
 * checks the HTTP code and the JSON status field. It passes the three secret strings through
 * AES.decrypt and wraps them, with the start and expiry times, in a SessionQCloudCredentials. A
 * failed check or an IOException ends in a null return.
 */
package com.bririvan.wonderfish.utils.cos;

import android.util.Log;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.utils.aes.AES;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.IOException;

import okhttp3.Response;

/**
 *  Session鉴权相关     向服务器端请求cos的临时密钥信息
 */
public class CustomQCloudCredentialProvider extends BasicLifecycleCredentialProvider {

    public static final String TAG = "SessionProvider";

    @Override
    protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

        try {
            // 向业务服务器请求Session token, tmpSecretId, tmpSecretKey等信息
            Response response = OkHttpUtils
                    .get()
                    .url(API.get_qcloud_config)
                    .build()
                    .execute();

            if (response != null) {
                if (response.code() == 200 && response.body() != null) {
                    // An OkHttp body can be read only once, so its text is kept in json and parsed
                    // from there.
                    String json = response.body().string();

                    JsonObject obj = new JsonParser().parse(json).getAsJsonObject();

                    if (obj != null) {
                        JsonObject data = obj.getAsJsonObject("data");
                        int status = obj.get("status").getAsInt();

                        if (data != null && status==0) {
                            String tmpSecretId  = AES.decrypt(data.get("tmpSecretId").getAsString());

                            String tmpSecretKey = AES.decrypt(data.get("tmpSecretKey").getAsString());

                            String sessionToken = AES.decrypt(data.get("sessionToken").getAsString());

                            long expiredTime = data.get("expiredTime").getAsLong();

                            long startTime   = data.get("startTime").getAsLong();

                            // 密钥本身不写入日志
                            Log.d(TAG, "获取临时密钥信息 expiredTime   == "+expiredTime);
                            Log.d(TAG, "获取临时密钥信息 startTime     == "+startTime);

                            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                                    sessionToken, startTime, expiredTime);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;


    }
}
