package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.bririvan.wonderfish.activity.EditUserInfoActivity;
import com.bririvan.wonderfish.utils.NewLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wechatLoginShowsTheUser() {
        Host host = new Host();
        host.start(new Intent(host.app, EditUserInfoActivity.class), -1);
        host.click("btn_wx");
        host.wechatAnswers("wx-code-login-test");
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        assertEquals(NewLoginUtils.getLoginUserNickName(),
                ((TextView) host.waitView("tv_user_name")).getText().toString());
        assertEquals("微信已绑定", ((TextView) host.find("btn_wx")).getText().toString());
    }
}
