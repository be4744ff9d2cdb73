/*
 * Sends per-day tap counts from the NewGongdeInfo table to a server. autoUploadClickData sends
 * today's count on every call and sends yesterday's only while a per-day flag in SpTools is unset;
 * it then sets that flag and removes the one from two days back. Each request is signed through
 * APIVerificationUtils and carries the login user name when logged in, otherwise the device id.
 * Nothing is sent while no province is saved.
 */
package com.bririvan.wonderfish.utils;

import android.text.TextUtils;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.greendao.GongdeJsonUtils;
import com.bririvan.wonderfish.greendao.NewGongdeJsonInfo;
import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;
import com.bririvan.wonderfish.greendao.gen.NewGongdeInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;

public class UploadClickDataManager {

    /**
     * Prefix of the per-day flag keys; the DateUtil day string is appended to form each key.
     */
    private final static String KEY_P = "upload_day_data_";

    public static void autoUploadClickData(){

        String today = DateUtil.getToday();

        String yesterday = DateUtil.getYesterday();

        String beforeYesterday = DateUtil.getBeforeYesterday();

        uploadDayData(today);

        boolean isYesterdayUpdateSuccess = SpTools.getBoolean(KEY_P + yesterday,false);

        // The flag is set as soon as the request is issued rather than in a callback, because
        // uploadDayData reports no result. Removing the key from two days back keeps only recent
        // flags in preferences.
        if (!isYesterdayUpdateSuccess){

            uploadDayData(yesterday);

            SpTools.setBoolean(KEY_P + yesterday,true);

            SpTools.removeValue(KEY_P + beforeYesterday);
        }
    }

    private static void uploadDayData(String day){

        NewGongdeInfo info = App.getDaoSession().getNewGongdeInfoDao().queryBuilder()
                .where(NewGongdeInfoDao.Properties.Day.eq(day)).unique();

        if (info == null){
            return;
        }
        NewGongdeJsonInfo newGongdeJsonInfo = GongdeJsonUtils.parsJsonToData(info);

        // Skips a row whose JSON does not parse, whose parsed day differs from the row's day
        // column, or whose count is zero or less, so only consistent positive counts are sent.
        if (newGongdeJsonInfo == null || !info.getDay().equals(newGongdeJsonInfo.getDay())
                || newGongdeJsonInfo.getCount() <= 0 ){
            return;
        }

        // Passes no callback, so the outcome of this upload is not observed.
        uploadClickDataNew(newGongdeJsonInfo,null);

    }




    private interface  UploadCallBack{
        void success();
        void error();
    }

    private static void uploadClickDataNew(NewGongdeJsonInfo newGongdeJsonInfo, final UploadCallBack uploadCallBack){
        String province = SystemConfig.getSaveProvince();

        // Without a saved province the callback gets error() and no request is made.
        if (TextUtils.isEmpty(province)){
            if (uploadCallBack != null){
                uploadCallBack.error();
            }
            return;
        }

        String random = APIVerificationUtils.getRandom();
        long time = APIVerificationUtils.getTimestamp();
        String deviceId = DeviceIdUtils.getDeviceId();

        // A logged-in user is identified by user name; the device id is used only otherwise.
        if (NewLoginUtils.isLogin()){
            deviceId = NewLoginUtils.getLoginUserName();
        }

        String day = newGongdeJsonInfo.getDay();
        String data = String.valueOf(newGongdeJsonInfo.getCount());

        // The code is computed from the same random, time, identity, day, count and province that
        // are sent as parameters below, so those values must stay in step.
        String code = APIVerificationUtils.getVerificationCode(random,time,deviceId,day,data,province);

        OkHttpUtils
                .post()
                .url(API.upload_click_data_check_new2)
                .addParams("user_name",deviceId)
                .addParams("day_str",day)
                .addParams("data",data)
                .addParams("province",province)
                .addParams("random",random)
                .addParams("time",String.valueOf(time))
                .addParams("vc_code",code)
                .build()
                .execute(new ObjCallBack(App.app,false,false) {
                    @Override
                    public void onResponse(Object data, int status, String msg) {
                        if (uploadCallBack != null){
                            uploadCallBack.success();
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (uploadCallBack != null){
                            uploadCallBack.error();
                        }
                    }
                });
    }
}
