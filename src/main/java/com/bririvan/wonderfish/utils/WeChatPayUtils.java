/*
 * Starts a WeChat payment for one material. pay posts the order request to the backend and, on
 * success, hands the returned signed order to wxPay, which saves the order id, builds a PayReq and
 * sends it through the WeChat SDK. The caller hears back through CallBack, and the latest callback
 * is also stored in the static sCallBack so it stays reachable after these calls return.
 */
package com.bririvan.wonderfish.utils;

import android.content.Context;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.PayInfo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatPayUtils {

    /**
     * SpTools key under which the backend order UUID is saved for a later lookup of the payment
     * result.
     */
    public static final String WX_PAY_ORDER_ID = "wx_pay_order_id";
    /**
     * Overwritten by every wxPay call, so only the most recent payment's callback is kept.
     */
    public static CallBack sCallBack;

    public static void pay(Context context, int materialId, CallBack callBack) {
        //获取后端微信支付的订单信息
        OkHttpUtils.post()
                .url(API.create_materials_pay_order)
                .addParams("materials_id", "" + materialId)
                .addParams("pay_way", "1")
                .addParams("app_type", "Android")
                .build()
                .execute(new ObjCallBack<PayInfo>(context) {
                             @Override
                             public void onResponse(PayInfo payInfo, int code, String msg) {
                                 // The response body is passed on unchecked; wxPay handles a null
                                 // body.
                                 wxPay(context, payInfo, callBack);
                             }

                             @Override
                             public void onError(HttpError err) {
                                 if(callBack != null) {
                                     callBack.onError("获取服务端订单信息失败");
                                 }
                             }
                         }
                );
    }

    private static void wxPay(Context context, PayInfo wx_payData, CallBack callBack) {
        sCallBack = callBack;
        if (wx_payData == null) {
            // The callback is stored before this check, so a failed attempt still replaces
            // sCallBack.
            if(callBack != null) callBack.onError("wx_sign null");
            return;
        }
        // Saved before the request is sent, so the id is stored even if WeChat never returns a
        // result.
        SpTools.setString(WX_PAY_ORDER_ID, wx_payData.getPay_order_uuid());
        PayReq req = new PayReq();
        req.appId = wx_payData.getWx_app_id();
        req.nonceStr = wx_payData.getWx_nonce_str();
        req.packageValue = wx_payData.getWx_packages();
        req.partnerId = wx_payData.getWx_partner_id();
        req.prepayId = wx_payData.getWx_prepay_id();
        req.signType = wx_payData.getWx_sign_type();
        req.timeStamp = wx_payData.getWx_timestamp();
        req.sign = wx_payData.getWx_sign();
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        wxapi.registerApp("YOUR_WECHAT_APP_ID");
        wxapi.sendReq(req);
        // This fires once the request has been handed to the SDK, not once payment has succeeded.
        if(callBack != null) {
            callBack.onWXSendSuccess();
        }
    }

    /**
     * Reports the three outcomes: the request was sent to WeChat, the payment succeeded, or an
     * error occurred with a message.
     */
    public interface CallBack {
        void onWXSendSuccess();
        void onPaySuccess();
        void onError(String msg);
    }

}
