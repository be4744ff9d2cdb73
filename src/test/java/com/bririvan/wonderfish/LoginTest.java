/*
 * UI tests of the account flows under Robolectric: WeChat and QQ login, binding WeChat to a QQ
 * account, logout, the drawer's user header, and profile edits. Most tests reach the login screen
 * through the static helpers mainScreen and loginScreen, which HttpTest also calls. They act
 * through Host clicks and typing and feed WeChat codes with wechatAnswers, then check
 * NewLoginUtils state and TextView text. Server replies arrive asynchronously, so state after a
 * request is polled with waitFor for up to 5000 ms rather than read at once.
 */
package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bririvan.wonderfish.activity.EditUserInfoActivity;
import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.utils.DeviceIdUtils;
import com.bririvan.wonderfish.utils.NewLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void wechatLoginShowsTheUser() {
        Host host = new Host();
        // Opens the login screen directly, without going through the main screen and drawer.
        host.start(new Intent(host.app, EditUserInfoActivity.class), -1);
        host.click("btn_wx");
        host.wechatAnswers("wx-code-login-test");
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        assertEquals(NewLoginUtils.getLoginUserNickName(),
                ((TextView) host.waitView("tv_user_name")).getText().toString());
        assertEquals("微信已绑定", ((TextView) host.find("btn_wx")).getText().toString());
    }

    /** QQ login, bind WeChat, log out; the bound WeChat then signs in to the same account. */
    @Test
    public void qqLoginBindWechatLogout() {
        Host host = loginScreen();
        host.click("QQ登录");
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        String user = NewLoginUtils.getLoginUserName();
        assertEquals("QQ已绑定", text(host, "btn_qq"));
        host.click("绑定微信");
        host.wechatAnswers("wx-bind-" + user);
        assertTrue(host.waitFor(() -> "微信已绑定".equals(text(host, "btn_wx")), 5000));

        host.click("btn_logout");
        assertFalse(NewLoginUtils.isLogin());
        // Logout clears the access token to the empty string.
        assertEquals("", NewLoginUtils.getAccessToken());
        assertEquals("微信登录", text(host, "btn_wx"));
        assertNull(host.find("btn_logout"));

        host.click("微信登录");
        host.wechatAnswers("wx-bind-" + user);
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        assertEquals(user, NewLoginUtils.getLoginUserName());
        // The QQ binding still shows, so the WeChat login reached the QQ account.
        assertEquals("QQ已绑定", text(host, "btn_qq"));
    }

    /** Binding a WeChat that another account holds, or WeChat giving no code, binds nothing and says why. */
    @Test
    public void bindFailuresShowTheReason() {
        Host host = loginScreen();
        host.click("QQ登录");
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        String user = NewLoginUtils.getLoginUserName();

        host.click("绑定微信");
        // The same code that signs in the admin in drawerHeaderShowsGuestThenUser, so it is
        // already bound to another account.
        host.wechatAnswers("admin_example");
        assertTrue(host.waitFor(() -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()), 5000));
        host.click("绑定微信");
        host.wechatAnswers("");
        // Read without waiting: with an empty code the failure toast is already showing when
        // wechatAnswers returns.
        assertEquals("微信授权失败！", ShadowToast.getTextOfLatestToast());
        assertEquals("绑定微信", text(host, "btn_wx"));
        assertTrue(NewLoginUtils.isLogin());
        assertEquals(user, NewLoginUtils.getLoginUserName());
    }

    /** the drawer header shows the guest, opens the login screen, then shows the signed-in admin. */
    @Test
    public void drawerHeaderShowsGuestThenUser() {
        Host host = mainScreen();
        host.openDrawer();
        // As a guest the header shows the device id as the name.
        assertEquals(DeviceIdUtils.getDeviceId(), text(host, "tv_user_name"));
        assertEquals("临时账户登录", text(host, "tv_user_desc"));
        // The upload and admin menu entries aren't found for a guest.
        assertNull(host.find("menu_my_upload"));
        assertNull(host.find("menu_admin_auth"));

        host.click("ll_menu_head");
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        host.click("btn_wx");
        host.wechatAnswers("admin_example");
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
        host.openDrawer();
        // Waited for because the drawer's user data comes from an asynchronous request.
        assertTrue(host.waitFor(() -> "管理员".equals(text(host, "tv_user_name")), 5000));
        assertEquals("没有介绍", text(host, "tv_user_desc"));
        assertEquals(View.VISIBLE, host.find("menu_my_upload").getVisibility());
        assertEquals(View.VISIBLE, host.find("menu_admin_auth").getVisibility());
    }

    /** the drawer header's screen saves a new nickname and description; the drawer shows them. */
    @Test
    public void editedNicknameShowsInDrawer() {
        Host host = loginScreen();
        host.click("微信登录");
        host.wechatAnswers("wx-edit-nickname");
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        host.type("et_nickname", "木鱼居士");
        host.type("et_desc", "日行一善");
        host.click("tv_save");
        // Saving goes to the server, so the new nickname appears only after the reply.
        assertTrue(host.waitFor(() -> "木鱼居士".equals(text(host, "tv_user_name")), 5000));
        assertEquals("日行一善", text(host, "tv_user_desc"));
        host.back();
        host.openDrawer();
        assertTrue(host.waitFor(() -> "木鱼居士".equals(text(host, "tv_user_name")), 5000));
        assertEquals("日行一善", text(host, "tv_user_desc"));
    }

    /** An empty nickname is refused by the server, whose message shows; the nickname stays. */
    @Test
    public void emptyNicknameIsRefused() {
        Host host = loginScreen();
        host.click("QQ登录");
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        String nickname = text(host, "tv_user_name");
        // A single space, which the server treats as an empty nickname.
        host.type("et_nickname", " ");
        host.click("tv_save");
        assertTrue(host.waitFor(() -> "昵称不能为空".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(nickname, text(host, "tv_user_name"));
        // The locally stored nickname stays unchanged as well.
        assertEquals(nickname, NewLoginUtils.getLoginUserNickName());
    }

    /**
     * Launches the app, accepts the agreement via tv_agree, and waits up to 5000 ms for
     * MainActivity.
     */
    static Host mainScreen() {
        Host host = new Host();
        host.launch();
        host.click("tv_agree");
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        return host;
    }

    /** The main screen, then the drawer's user header, which opens the login screen. */
    static Host loginScreen() {
        Host host = mainScreen();
        host.openDrawer();
        host.click("ll_menu_head");
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        return host;
    }

    /**
     * Returns null when the view is missing or is not a TextView, so callers compare with the
     * literal first to avoid a NullPointerException inside waitFor.
     */
    static String text(Host host, String id) {
        View v = host.find(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }
}
