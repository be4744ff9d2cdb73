package com.bririvan.wonderfish.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.R;
import com.bririvan.wonderfish.base.BaseTitleActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.UserInfo;
import com.bririvan.wonderfish.manager.ResourceManager;
import com.bririvan.wonderfish.utils.APIVerificationUtils;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * The login and profile screen that every "please log in" path opens. Logged out: log in with
 * WeChat or QQ. Logged in: the user's nickname, description and head, which of WeChat/QQ are
 * bound (the other one can be bound here), the nickname and description editor, and logout.
 */
public class EditUserInfoActivity extends BaseTitleActivity {
    private View ll_user;
    private ImageView iv_user_head;
    private TextView tv_user_name;
    private TextView tv_user_desc;
    private EditText et_nickname;
    private EditText et_desc;
    private Button btn_wx;
    private Button btn_qq;
    private Button btn_logout;
    /**
     * Returned by goQQLogin/goQQBind; QQ's activity result is handed to it in onActivityResult.
     */
    private IUiListener qqListener;

    /**
     * The login request has stored the tokens and the user by the time onSuccess runs. onError
     * only comes when WeChat gives no code.
     */
    private final NewLoginUtils.LoginCallBack loginCallBack = new NewLoginUtils.LoginCallBack() {
        @Override
        public void onSuccess() {
            toastShort("登录成功");
            showUser();
        }

        @Override
        public void onError(int errorNo, String errorStr) {
            toastShort(errorStr);
        }
    };

    /**
     * A bind changes the stored user, so it is reloaded. Server errors were already shown by the
     * request's callback; -1 is WeChat giving no code.
     */
    private final NewLoginUtils.BindCallBack bindCallBack = new NewLoginUtils.BindCallBack() {
        @Override
        public void onSuccess() {
            toastShort("绑定成功");
            loadUserInfo();
        }

        @Override
        public void onError(int errorNo, String errorStr) {
            if (errorNo == -1) {
                toastShort(errorStr);
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void initView() {
        super.initView();
        ll_user = findViewById(R.id.ll_user);
        iv_user_head = findViewById(R.id.iv_user_head);
        tv_user_name = findViewById(R.id.tv_user_name);
        tv_user_desc = findViewById(R.id.tv_user_desc);
        et_nickname = findViewById(R.id.et_nickname);
        et_desc = findViewById(R.id.et_desc);
        btn_wx = findViewById(R.id.btn_wx);
        btn_qq = findViewById(R.id.btn_qq);
        btn_logout = findViewById(R.id.btn_logout);

        // Logged out the two buttons log in; logged in they bind the account that is not bound yet
        // (a bound one is disabled).
        btn_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewLoginUtils.isLogin()) {
                    NewLoginUtils.goWxBind(EditUserInfoActivity.this, bindCallBack);
                } else {
                    NewLoginUtils.goWxLogin(EditUserInfoActivity.this, loginCallBack);
                }
            }
        });
        btn_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NewLoginUtils.isLogin()) {
                    qqListener = NewLoginUtils.goQQBind(EditUserInfoActivity.this, bindCallBack);
                } else {
                    qqListener = NewLoginUtils.goQQLogin(EditUserInfoActivity.this, loginCallBack);
                }
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUserInfo();
            }
        });
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewLoginUtils.logout();
                toastShort("已退出登录");
                showUser();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        showUser();
        loadUserInfo();
    }

    private void showUser() {
        boolean login = NewLoginUtils.isLogin();
        setTitle(login ? "个人信息" : "登录");
        ll_user.setVisibility(login ? View.VISIBLE : View.GONE);
        btn_logout.setVisibility(login ? View.VISIBLE : View.GONE);
        if (!login) {
            btn_wx.setText("微信登录");
            btn_qq.setText("QQ登录");
            btn_wx.setEnabled(true);
            btn_qq.setEnabled(true);
            return;
        }
        String user_desc = NewLoginUtils.getLoginUserDesc();
        tv_user_name.setText(Utils.showUserName(NewLoginUtils.getLoginUserNickName(), NewLoginUtils.getLoginUserName()));
        tv_user_desc.setText(TextUtils.isEmpty(user_desc) ? "没有介绍" : user_desc);
        et_nickname.setText(NewLoginUtils.getLoginUserNickName());
        et_desc.setText(user_desc);
        ResourceManager.getInstance().showHeadImage(this, iv_user_head, NewLoginUtils.getLoginUserHead());
        boolean wxBound = !TextUtils.isEmpty(NewLoginUtils.getWx_openid());
        boolean qqBound = !TextUtils.isEmpty(NewLoginUtils.getQq_openid());
        btn_wx.setText(wxBound ? "微信已绑定" : "绑定微信");
        btn_qq.setText(qqBound ? "QQ已绑定" : "绑定QQ");
        btn_wx.setEnabled(!wxBound);
        btn_qq.setEnabled(!qqBound);
    }

    /**
     * Reloads the stored user from the server, then shows it.
     */
    private void loadUserInfo() {
        if (!NewLoginUtils.isLogin()) {
            return;
        }
        OkHttpUtils.get().url(API.get_my_user_info)
                .build()
                .execute(new ObjCallBack<UserInfo>(this, false, false) {
                    @Override
                    public void onResponse(UserInfo response, int status, String msg) {
                        if (response != null) {
                            NewLoginUtils.setLoginUserInfo(response);
                            showUser();
                        }
                    }

                    // A forced logout (10005) has signed the user out by now; other errors
                    // leave the screen as it is.
                    @Override
                    public void onError(HttpError error) {
                        if (!NewLoginUtils.isLogin()) {
                            showUser();
                        }
                    }
                });
    }

    /**
     * Signed like the login calls. The server checks the nickname; the callback toasts its
     * refusal, and the typed values stay for another try.
     */
    private void saveUserInfo() {
        String user_nickname = et_nickname.getText().toString().trim();
        String user_desc = et_desc.getText().toString().trim();
        String random = APIVerificationUtils.getRandom();
        long time = APIVerificationUtils.getTimestamp();
        String vc_code = APIVerificationUtils.getVerificationCode(random, time, user_nickname, user_desc);
        OkHttpUtils.post()
                .addParams("user_nickname", user_nickname)
                .addParams("user_desc", user_desc)
                .addParams("random", random)
                .addParams("time", String.valueOf(time))
                .addParams("vc_code", vc_code)
                .url(API.edit_user_info_check)
                .build()
                .execute(new ObjCallBack<UserInfo>(this, true, true) {
                    @Override
                    public void onResponse(UserInfo response, int status, String msg) {
                        if (response != null) {
                            NewLoginUtils.setLoginUserInfo(response);
                            toastShort("保存成功");
                            showUser();
                        }
                    }

                    @Override
                    public void onError(HttpError error) {
                        if (!NewLoginUtils.isLogin()) {
                            showUser();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
    }
}
