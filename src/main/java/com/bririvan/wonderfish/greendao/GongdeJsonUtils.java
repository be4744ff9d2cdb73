/*
 * Keeps a per-day counter inside a NewGongdeInfo row, whose data_json holds the day, a description
 * and the count as JSON encrypted with AES. createNewGongdeInfo starts a record at count 1,
 * parsJsonToData decrypts and checks it, and addOne reads, increments and writes it back into the
 * same object. A payload is accepted only when its embedded day equals the row's plain day.
 */
package com.bririvan.wonderfish.greendao;

import android.text.TextUtils;
import android.util.Log;

import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.aes.AES;

public class GongdeJsonUtils {

    /**
     * The day is stored both plainly and inside the encrypted payload, and the two must match for
     * parsJsonToData to accept the record.
     */
    public static NewGongdeInfo createNewGongdeInfo(String day, String desc) {
        NewGongdeInfo newGongdeInfo = new NewGongdeInfo();
        newGongdeInfo.setDay(day);
        newGongdeInfo.setData_json(getGondeDataJson(day, desc, 1));
        return newGongdeInfo;
    }

    private static NewGongdeJsonInfo createNewGongdeInfoData(String day, String desc, int count) {
        return new NewGongdeJsonInfo(day, desc, count);
    }

    private static String getGondeDataJson(String day, String desc, int count) {
        return parsToJson(createNewGongdeInfoData(day, desc, count));
    }

    private static String parsToJson(NewGongdeJsonInfo info) {
        if (info == null) {
            return "";
        }
        String json = JsonUtil.toJson(info);
        return AES.encrypt(json);
    }

    /**
     * Never returns null: any failure, including a decrypt or parse exception, yields a record
     * with day "", desc "" and count 0.
     */
    public static NewGongdeJsonInfo parsJsonToData(NewGongdeInfo info) {
        if (info == null) {
            return new NewGongdeJsonInfo("", "", 0L);
        }
        if (TextUtils.isEmpty(info.getData_json())) {
            return new NewGongdeJsonInfo("", "", 0L);
        }
        try {
            String json = AES.decrypt(info.getData_json());
            NewGongdeJsonInfo jsonInfo = JsonUtil.toObj(json,NewGongdeJsonInfo.class);
            if (jsonInfo == null || !jsonInfo.getDay().equals(info.getDay())) {
                return new NewGongdeJsonInfo("", "", 0L);
            }
            return jsonInfo;
        } catch (Exception e) {
            return new NewGongdeJsonInfo("", "", 0L);
        }
    }

    public static NewGongdeInfo addOne(NewGongdeInfo info) {
        if (info != null) {
            NewGongdeJsonInfo jsonInfo = parsJsonToData(info);
            if (jsonInfo == null) {
                jsonInfo = createNewGongdeInfoData(info.getDay(), "", 0);
            } else {
                // A fallback record has day "", so any other day restarts here at 0 and is saved
                // as 1.
                if (!info.getDay().equals(jsonInfo.getDay())) {
                    jsonInfo = createNewGongdeInfoData(info.getDay(), "", 0);
                }
            }
            Log.d("addOne", "addOne jsonInfo.getCount() = "+jsonInfo.getCount());
            // Example: a stored count of 4 for the same day becomes 5 and is re-encrypted into
            // info in place.
            jsonInfo.setCount(jsonInfo.getCount()+1L);
            info.setData_json(parsToJson(jsonInfo));
        }
        return info;
    }

}
