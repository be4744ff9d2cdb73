/*
 * Shows the result of a WeChat payment and checks it with the server. The intent goes to the SDK,
 * and onResp then either reports failure through WeChatPayUtils.sCallBack or starts
 * requestOrderStatus. That query reads the order id stored under wx_pay_order_id and, after a
 * one-second delay, asks the server for the pay result. pay_status records a confirmed success so
 * the done button can report success or failure to the same callback. onDestroy clears the stored
 * order id, so a later query with no new id sends an empty one.
 */
package com.bririvan.wonderfish.wxapi;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.App;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.OrderPayStatusInfo;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.WeChatPayUtils;
import com.bririvan.wonderfish.view.loadingview.CustomStatusView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseTitleActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    @BindView(R.id.tv_desc)
    TextView tv_desc;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_done)
    TextView tv_done;
    @BindView(R.id.loading_view)
    CustomStatusView loading_view;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_wx_pay_result;
    }

    @Override
    protected void initView() {
        super.initView();
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);

        setTitle("支付结果");

        tv_desc.setText("正在查询支付结果...");
        loading_view.loadLoading();

        tv_refresh.setText("重试");
        tv_refresh.setVisibility(View.GONE);

        tv_done.setText("取消");

    }

    @OnClick(R.id.tv_refresh)
    void tv_refresh() {

        // A retry reruns the whole delayed query, which first resets pay_status and the views.
        requestOrderStatus();
    }

    //重启 app
    private void restartApp() {
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launchIntent);
        finish();
    }

    /**
     * This stays 0 until the server returns pay_result 1, and done uses it to choose between
     * onPaySuccess and onError.
     */
    int pay_status = 0;

    @OnClick(R.id.tv_done)
    void done() {
        // Cancelling or closing before confirmation reports failure, even while a query is still
        // pending or has only answered "not yet known".
        if (pay_status == 1) {
            if (WeChatPayUtils.sCallBack != null) {
                WeChatPayUtils.sCallBack.onPaySuccess();
            }
            finish();
        } else {
            if (WeChatPayUtils.sCallBack != null) {
                WeChatPayUtils.sCallBack.onError("支付失败！");
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type are ignored and leave the screen as it is.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            // ERR_OK starts a server query instead of reporting success directly; any other code
            // reports failure and closes at once.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                //支付成功；发起查询
                requestOrderStatus();
            } else {
                //表示支付失败
                if (WeChatPayUtils.sCallBack != null) {
                    WeChatPayUtils.sCallBack.onError("支付失败！");
                }
                finish();
            }
        }
    }

    private void requestOrderStatus() {

        // Reset so that each query starts out unconfirmed, for example after an earlier success
        // followed by a retry.
        pay_status = 0;

        tv_desc.setText("正在查询支付结果，请勿退出此页面");
        loading_view.loadLoading();

        tv_refresh.setVisibility(View.GONE);

        // The request is sent 1000 ms after this call, not at once.
        App.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The id is read when the runnable runs, so it is whatever order id was stored by
                // then, or empty if none was stored.
                String pay_order_id = SpTools.getString("wx_pay_order_id", "");

                OkHttpUtils.get().url(API.query_order_pay_status)
                        .addParams("pay_order_uuid", pay_order_id)
                        .build().execute(new ObjCallBack<OrderPayStatusInfo>(WXPayEntryActivity.this, false, false) {

                    @Override
                    public void onResponse(OrderPayStatusInfo orderPayStatusInfo, int status, String msg) {
                        // A pay_result of 0 means the outcome is not known yet and offers a retry.
                        // A result of -1, or any value other than 0 or 1, shows the server's desc
                        // and allows only closing. A result of 1 confirms success.
                        if (orderPayStatusInfo.getPay_result() == 0) {
                            tv_desc.setText("暂时查询不到结果，请稍后点击重试");
                            loading_view.loadFailure();
                            tv_refresh.setText("重试");
                            tv_refresh.setVisibility(View.VISIBLE);
                        } else if (orderPayStatusInfo.getPay_result() == -1) {
                            tv_desc.setText("支付失败：" + orderPayStatusInfo.getDesc());
                            loading_view.loadFailure();
                            tv_done.setText("关闭");
                            tv_refresh.setVisibility(View.GONE);
                        } else if (orderPayStatusInfo.getPay_result() == 1) {
                            tv_desc.setText("支付成功");
                            pay_status = 1;

                            loading_view.loadSuccess();
                            tv_done.setText("关闭");
                            tv_refresh.setVisibility(View.GONE);

                            // Success is reported at once and the activity then finishes, so the
                            // close label set above matters only until the finish takes effect.
                            if (WeChatPayUtils.sCallBack != null) {
                                WeChatPayUtils.sCallBack.onPaySuccess();
                            }

                            finish();
                        } else {
                            tv_desc.setText("支付失败：" + orderPayStatusInfo.getDesc());
                            loading_view.loadFailure();
                            tv_done.setText("关闭");
                            tv_refresh.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(HttpError httpError) {
                        // A failed request keeps the retry button, unlike a definite -1 result,
                        // which allows only closing.
                        tv_desc.setText("查询失败：" + httpError.getMsg());
                        loading_view.loadFailure();
                        tv_refresh.setText("重试");
                        tv_refresh.setVisibility(View.VISIBLE);
                    }
                });
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the stored id here keeps a later payment query from reusing this order's id.
        SpTools.setString("wx_pay_order_id", "");
    }
}
