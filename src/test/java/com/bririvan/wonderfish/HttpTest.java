/*
 * Drives the app's HTTP layer under Robolectric: each test signs in through the login screen when
 * it needs a session, fires GET requests with OkHttpUtils, and checks what reaches the callbacks.
 * Every callback appends its single result or HttpError to the shared `got` list, and `await`
 * takes the oldest entry, so each request must be followed by exactly one `await` before the next
 * request is sent. Server-side state is steered through StandInServer's static members before a
 * request is sent. The tests then assert on status codes, messages, toast counts and NewLoginUtils
 * login state.
 */
package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.activity.EditUserInfoActivity;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.http.HttpError;
import com.bririvan.wonderfish.http.callback.BaseCallBack;
import com.bririvan.wonderfish.http.callback.BaseNotHanderCallBack;
import com.bririvan.wonderfish.http.callback.ListCallBack;
import com.bririvan.wonderfish.http.callback.ObjCallBack;
import com.bririvan.wonderfish.http.entry.AppVersionInfo;
import com.bririvan.wonderfish.http.entry.FishInfo;
import com.bririvan.wonderfish.http.entry.UserInfo;
import com.bririvan.wonderfish.utils.NewLoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import standin.server.StandInServer;

/** Refreshing an expired access token and the request callbacks (BaseCallBack and its subclasses) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
    /**
     * Filled by the callbacks from the response thread and drained by await; JUnit builds a new
     * HttpTest for each test method, so it starts empty every time.
     */
    private final List<Object> got = new ArrayList<>();
    /**
     * Random per instance so a test's WeChat logins don't collide with other tests; every
     * login(host) call in one test reuses this same code.
     */
    private final String code = "wx-http-" + UUID.randomUUID();

    /** with the access token expired, binding QQ refreshes the token, resends, and the screen shows QQ bound. */
    @Test
    public void expiredTokenIsRefreshedAndTheRequestResent() {
        Host host = LoginTest.loginScreen();
        login(host);
        String token = NewLoginUtils.getAccessToken();
        // Makes the server treat the current access token as expired, so the bind request must go
        // through the refresh path.
        StandInServer.expireAccessTokens();
        host.click("绑定QQ");
        assertTrue(host.waitFor(() -> "QQ已绑定".equals(LoginTest.text(host, "btn_qq")), 5000));
        assertTrue(NewLoginUtils.isLogin());
        assertNotEquals(token, NewLoginUtils.getAccessToken());
    }

    /** 10005 and a refused refresh log out; BaseNotHanderCallBack just hands the status over; refreshes stop after 4. */
    @Test
    public void rejectedSessionsLogOut() {
        Host host = LoginTest.loginScreen();
        login(host);
        // An access token the server has never issued, which the server answers with status 10005.
        NewLoginUtils.setAccessToken("unknown-token");
        OkHttpUtils.get().url(API.get_my_user_info).build().execute(new BaseNotHanderCallBack(host.app, true, false) {
            @Override
            public void onResponse(String data, int status, String msg) {
                got.add(status);
            }

            @Override
            public void onError(HttpError httpError) {
                got.add(httpError);
            }
        });
        assertEquals(10005, await(host));
        // This callback only hands the status over, so the user stays signed in.
        assertTrue(NewLoginUtils.isLogin());
        int toasts = ShadowToast.shownToastCount();
        assertEquals(10005, ((HttpError) await(host, userCallBack(host), API.get_my_user_info)).getStatus());
        assertFalse(NewLoginUtils.isLogin());
        assertEquals(toasts, ShadowToast.shownToastCount());
        host.back();
        host.openDrawer();
        assertEquals("临时账户登录", LoginTest.text(host, "tv_user_desc"));

        host.click("ll_menu_head");
        login(host);
        StandInServer.expireAccessTokens();
        NewLoginUtils.setRefreshToken("unknown-refresh-token");
        // The access token is expired and the refresh token is one the server doesn't know, so the
        // refresh itself is refused.
        HttpError refused = (HttpError) await(host, userCallBack(host), API.get_my_user_info);
        assertEquals(10005, refused.getStatus());
        assertEquals("登录失效,请重新登录", refused.getMsg());
        assertFalse(NewLoginUtils.isLogin());

        host.back();
        host.openDrawer();
        host.click("ll_menu_head");
        login(host);
        // accessTokenLifetimeMs is a static field other tests rely on, so it is saved here and
        // restored in the finally block.
        long lifetime = StandInServer.accessTokenLifetimeMs;
        StandInServer.accessTokenLifetimeMs = -1000; // every refreshed token is expired at once
        try {
            StandInServer.expireAccessTokens();
            // Each refresh yields an already expired token, so the retries run out and report
            // 10004, while the session is kept.
            assertEquals(10004, ((HttpError) await(host, userCallBack(host), API.get_my_user_info)).getStatus());
            assertTrue(NewLoginUtils.isLogin());
        } finally {
            StandInServer.accessTokenLifetimeMs = lifetime;
        }
    }

    /** status 0 reaches ObjCallBack/ListCallBack typed; replies that are not the JSON envelope become errors. */
    @Test
    public void repliesReachTheCallbacksTypedOrAsErrors() throws Exception {
        // No login here: both the version and the fish list are fetched without a session.
        Host host = new Host();
        AppVersionInfo version = (AppVersionInfo) await(host, new ObjCallBack<AppVersionInfo>(host.app, true, false) {
            @Override
            public void onResponse(AppVersionInfo response, int status, String msg) {
                got.add(response);
            }

            @Override
            public void onError(HttpError error) {
                got.add(error);
            }
        }, API.latest_version);
        assertEquals(StandInServer.latestVersionCode, version.getVersion_code());
        @SuppressWarnings("unchecked")
        List<FishInfo> fishs = (List<FishInfo>) await(host, new ListCallBack<FishInfo>(host.app, true, false) {
            @Override
            public void onResponse(List<FishInfo> response, int status, String msg) {
                got.add(response);
            }

            @Override
            public void onError(HttpError error) {
                got.add(error);
            }
        }, API.get_fishs);
        assertFalse(fishs.isEmpty());
        // Fish URLs come back absolute, prefixed with the same host the requests go to.
        for (FishInfo f : fishs) assertTrue(f.getFish_url().startsWith(API.HOST));

        // a page, an empty body and a bare null: -1 and no toast
        String key = "http-test-" + UUID.randomUUID();
        put(key + "-empty", "");
        put(key + "-null", "null");
        int toasts = ShadowToast.shownToastCount();
        assertEquals(-1, ((HttpError) await(host, userCallBack(host), API.fc_yszc2)).getStatus());
        // An empty body fails before any JSON parsing.
        assertEquals("response == null", ((HttpError) await(host, userCallBack(host), API.HOST + "/cos/" + key + "-empty")).getMsg());
        // The literal text null parses to a null result.
        assertEquals("result == null", ((HttpError) await(host, userCallBack(host), API.HOST + "/cos/" + key + "-null")).getMsg());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // HTTP 404 and a server status other than 0: the error, and its toast
        assertEquals(-1, ((HttpError) await(host, userCallBack(host), API.HOST + "/cos/" + key + "-none")).getStatus());
        // An unknown endpoint still answers with the JSON envelope, carrying status 1.
        HttpError other = (HttpError) await(host, userCallBack(host), API.HOST + "/common/no_such_endpoint");
        assertEquals(1, other.getStatus());
        // Unlike the cases above, this error is also shown as a toast with the server's message.
        assertEquals(other.getMsg(), ShadowToast.getTextOfLatestToast());
    }

    /** Signs in with WeChat on the login screen. */
    private void login(Host host) {
        // Precondition: the caller must already be on the login screen.
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        host.click("btn_wx");
        // Feeds this test's code back as WeChat's authorization answer.
        host.wechatAnswers(code);
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
    }

    /**
     * Builds a UserInfo callback that records either the parsed user or the error in got.
     */
    private ObjCallBack<UserInfo> userCallBack(Host host) {
        return new ObjCallBack<UserInfo>(host.app, true, false) {
            @Override
            public void onResponse(UserInfo response, int status, String msg) {
                got.add(response);
            }

            @Override
            public void onError(HttpError error) {
                got.add(error);
            }
        };
    }

    /**
     * Sends one GET to url with callBack, then blocks until that request's result lands in got.
     */
    private Object await(Host host, BaseCallBack callBack, String url) {
        OkHttpUtils.get().url(url).build().execute(callBack);
        return await(host);
    }

    private Object await(Host host) {
        // Fails the test if nothing arrives within 8000 ms; removing index 0 keeps results in
        // arrival order.
        assertTrue(host.waitFor(() -> !got.isEmpty(), 8000));
        return got.remove(0);
    }

    /**
     * Stores body under /cos/key with a synchronous PUT on the same OkHttpClient, closing the
     * response so the connection is released, and the later GETs read it back from that path.
     */
    private static void put(String key, String body) throws Exception {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(API.HOST + "/cos/" + key)
                .put(RequestBody.create(MediaType.get("text/plain"), body)).build()).execute().close();
    }
}
