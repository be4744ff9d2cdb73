/*
 * Collects a feedback message and optional contact text, posts them to the feedback endpoint with
 * a user name and a feedback UUID, and on success opens the feedback history screen and closes
 * itself. The user name is the logged-in name when logged in, otherwise the device id. The history
 * button opens the same history screen without sending anything.
 */
package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.utils.DeviceIdUtils;
import com.bririvan.wonderfish.utils.FeedbackUtils;
import com.bririvan.wonderfish.utils.NewLoginUtils;

public class FeedbackActivity extends BaseTitleActivity {
    @BindView(R.id.et_feedback)
    EditText et_feedback;
    @BindView(R.id.et_contact)
    EditText et_contact;

    @Override
    protected void initView() {
        super.initView();
        setTitle("意见反馈");
        // The result is discarded here. The same call supplies the feedback_uuid parameter when
        // tv_done builds the request.
        FeedbackUtils.getFeedbackUUID();
    }

    @OnClick(R.id.tv_history)
    void tv_history(){
        Intent intent =new Intent(this,FeedbackHistoryActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.tv_done)
    void tv_done(){
        String feedbackMsg=et_feedback.getText().toString().trim();
        // Only the trimmed message is checked, so whitespace-only input counts as empty and
        // nothing is sent. The contact field may be left empty.
        if(TextUtils.isEmpty(feedbackMsg)){
            toastShort("请输入反馈内容");
            return;
        }
        String keyDeviceId= DeviceIdUtils.getDeviceId();
        // Falls back to the device id, so a user_name is sent even when no one is logged in.
        String userName=NewLoginUtils.isLogin()?NewLoginUtils.getLoginUserName():keyDeviceId;

        OkHttpUtils
                .post()
                .addParams("content", feedbackMsg)
                .addParams("contact", et_contact.getText().toString().trim())
                .addParams("user_name", userName)
                .addParams("from_app", getString(R.string.app_name))
                .addParams("feedback_uuid", FeedbackUtils.getFeedbackUUID())
                .url(API.feedback)
                .build()
                .execute(new ObjCallBack(this){

                    @Override
                    public void onResponse(Object response, int status, String msg) {
                        toastShort("感谢您的反馈");
                        Intent intent =new Intent(FeedbackActivity.this,FeedbackHistoryActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(HttpError error) {

                    }
                });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }
}
