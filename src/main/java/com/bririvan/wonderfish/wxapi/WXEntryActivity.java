/*
 * Receives results that the WeChat SDK sends back to the app. onCreate and onNewIntent pass the
 * incoming intent to IWXAPI.handleIntent, which reports results through onResp. A successful auth
 * response passes its code to the static wXLoginCallBack, which must be set elsewhere before login
 * starts. A successful share shows a toast. Every response, whether it succeeds or fails, ends by
 * finishing the activity.
 */
package com.bririvan.wonderfish.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseActivity;
import com.bririvan.wonderfish.callback.WXLoginCallBack;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_entry);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);

        try {
            api.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused
        // rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Any code other than ERR_OK, a user cancel included, shows a failure toast and closes
        // before the response type is checked.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            toastShort("失败！");
            finish();
            return;
        }
        if (resp != null) {
            if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                // Auth responses are cast to SendAuth.Resp, and their code goes to the login
                // callback.
                String wxCode = ((SendAuth.Resp) resp).code;

                if (wXLoginCallBack != null)
                    wXLoginCallBack.handleWXLoginIntent(wxCode);
            }
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                toastShort("分享成功");
            }
        }


        finish();
    }

    /**
     * This field is static, so it outlives any one activity instance; if nothing has set it, the
     * auth code is dropped.
     */
    public static WXLoginCallBack wXLoginCallBack;
}
