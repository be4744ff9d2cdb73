package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.activity.EditUserInfoActivity;
import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.activity.MuyuSettingActivity;
import com.bririvan.wonderfish.activity.PaiHangBangActivity;
import com.bririvan.wonderfish.activity.ReportActivity;
import com.bririvan.wonderfish.activity.fanxinge.FanXinGeActivity;
import com.bririvan.wonderfish.activity.wishing.PublishWishingActivity;
import com.bririvan.wonderfish.activity.wishing.WishingListActivity;
import com.bririvan.wonderfish.fragment.ProvincePaiHangFragment;
import com.bririvan.wonderfish.fragment.UserDayPaiHangFragment;
import com.bririvan.wonderfish.fragment.UserYearPaiHangFragment;
import com.bririvan.wonderfish.utils.APIVerificationUtils;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Rankings and sharing them, the wishing wall, publishing, deleting and reporting wishes. */
@RunWith(RobolectricTestRunner.class)
public class RankingWishTest {
    private Host host;

    /** the day, year and province tabs, with the signed-in user's own row at the bottom. */
    @Test
    public void rankingsShowTheOwnRow() {
        start();
        String me = login();
        tapAndOpenRankings(0); // no merit today yet: the own row shows no rank
        for (View tab : new View[]{tab(UserDayPaiHangFragment.class), tab(UserYearPaiHangFragment.class)}) {
            assertEquals("-", text(tab, R.id.tv_pos));
            assertEquals("-", text(tab, R.id.tv_gd_data));
        }
        host.back();
        long count = tapAndOpenRankings(4);
        View day = tab(UserDayPaiHangFragment.class), year = tab(UserYearPaiHangFragment.class);
        for (View tab : new View[]{day, year}) {
            assertEquals(me, text(tab, R.id.tv_name));
            assertEquals(String.valueOf(count), text(tab, R.id.tv_gd_data));
            assertEquals(View.GONE, tab.findViewById(R.id.fl_bottom).findViewById(R.id.iv_has_wish).getVisibility());
            int rank = Integer.parseInt(text(tab, R.id.tv_pos));
            View at = rank <= 3 ? tab : entry(tab, rank); // the podium, or the list row that shows the same rank
            assertEquals(me, text(at, rank <= 3 ? NAMES[rank - 1] : R.id.tv_name));
            if (rank > 3) assertEquals(String.valueOf(rank), text(at, R.id.tv_pos));
        }
        host.click("tv_province");
        assertTrue(texts(tab(ProvincePaiHangFragment.class)).contains("河北"));
        assertTrue(text(tab(ProvincePaiHangFragment.class), R.id.tv_refresh_info).endsWith("刷新"));
    }

    /** a page that failed to load comes on the next load-more; a province's trend is its rise or fall since last week. */
    @Test
    public void rankingsPageOnAfterAFailureAndShowProvinceTrends() {
        start();
        boolean[] offline = {false};
        OkHttpClient online = answer((path, page) -> {
            if (offline[0]) throw new IOException("offline");
            List<Map<String, Object>> rows = new ArrayList<>();
            if (path.endsWith("get_this_year_datas")) { // 53 users: a full first page of 50 and a second of 3
                for (int i = 0; i < (page == 1 ? 50 : page == 2 ? 3 : 0); i++) rows.add(Map.of("user_name", "年" + page + "-" + i, "data", 1000 - i));
            } else if (path.endsWith("get_province_datas")) { // ranks 1-5 now, after 1, 2, 3, 7 and 1 last week
                int[] last = {1, 2, 3, 7, 1};
                for (int i = 0; i < 5; i++) rows.add(Map.of("province", "省" + i, "data", 500 - i, "last_pos", last[i]));
            } else {
                return null;
            }
            return rows;
        });
        try {
            tapAndOpenRankings(0);
            host.click("tv_year");
            RecyclerView list = tab(UserYearPaiHangFragment.class).findViewById(R.id.rv_list);
            host.frames(() -> list.getGlobalVisibleRect(new Rect())); // the page slides in
            assertEquals(47, list.getAdapter().getItemCount());
            offline[0] = true; // the phone goes offline
            list.scrollToPosition(46); // flung to the end of the list and dragged on, which asks for the next page
            host.scroll("rv_list", 0);
            settle();
            host.advance(1500);
            offline[0] = false;
            host.scroll("rv_list", 0); // and again, online
            host.advance(1000);
            settle();
            assertEquals(50, list.getAdapter().getItemCount());

            host.click("tv_province");
            assertEquals("+3", text(row("省3"), R.id.tv_grow));
            assertEquals("-4", text(row("省4"), R.id.tv_grow));
        } finally {
            OkHttpUtils.initClient(online);
        }
    }

    /** a podium place's wish badge follows the user who holds it after a pull to refresh. */
    @Test
    public void podiumWishBadgeFollowsItsUserOnRefresh() {
        start();
        boolean[] passed = {false};
        OkHttpClient online = answer((path, page) -> path.endsWith("get_today_datas")
                ? List.of(Map.of("user_name", passed[0] ? "后来者" : "许愿者", "data", 100, "has_wish", !passed[0])) : null);
        try {
            tapAndOpenRankings(0);
            View day = tab(UserDayPaiHangFragment.class);
            assertEquals("许愿者", text(day, R.id.tv_name1));
            assertEquals(View.VISIBLE, day.findViewById(R.id.iv_has_wish1).getVisibility());
            passed[0] = true; // a user with no wish passes
            ((RefreshLayout) day.findViewById(R.id.refreshLayout)).autoRefresh(); // pulled down
            host.advance(1000);
            settle();
            host.advance(1500);
            assertEquals("后来者", text(day, R.id.tv_name1));
            assertEquals(View.GONE, day.findViewById(R.id.iv_has_wish1).getVisibility());
        } finally {
            OkHttpUtils.initClient(online);
        }
    }

    /** the screenshot of the current tab goes to WeChat's or QQ's share screen. */
    @Test
    public void shareRankingToWechatOrQQ() throws Exception {
        start();
        tapAndOpenRankings(1);
        host.click("iv_share");
        Intent wx = clickOutside("iv_share_wechat").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm.ui.tools.ShareImgUI", wx.getComponent().getClassName());
        assertShared(wx.getParcelableExtra(Intent.EXTRA_STREAM));
        host.idle();
        assertEquals(View.VISIBLE, host.find("ll_title_content").getVisibility());
        host.click("iv_share");
        Intent qq = clickOutside("iv_share_qq").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mobileqq.activity.JumpActivity", qq.getComponent().getClassName());
        ArrayList<Uri> uris = qq.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertShared(uris.get(0));
    }

    /** the own bar and the user's ranking entry open that user's wishes only. */
    @Test
    public void rankedUserOpensTheirWishes() {
        start();
        String me = login();
        publish("愿家人安康");
        host.click("取消");
        tapAndOpenRankings(2);
        View bar = ((ViewGroup) tab(UserDayPaiHangFragment.class).findViewById(R.id.fl_bottom)).getChildAt(0);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.iv_has_wish).getVisibility());
        bar.performClick();
        host.idle();
        assertMyWishesOnly(me);
        host.back();
        View day = tab(UserDayPaiHangFragment.class);
        entry(day, Integer.parseInt(text(day, R.id.tv_pos))).performClick(); // the user's podium place or list row
        host.idle();
        assertMyWishesOnly(me);
    }

    /** the wall pages through wishes, replays the current one and lets the user support it. */
    @Test
    public void wishingWallLikes() {
        start();
        String me = login();
        publish("愿风调雨顺");
        host.click("取消");
        publish("愿国泰民安");
        host.click("取消");
        menu("menu_wishing_list");
        host.click("ll_close"); // the one-time swipe hint
        assertEquals(me, text(host.activity().getWindow().getDecorView(), R.id.tv_name));
        assertEquals("当前:0人支持", text("tv_like2"));
        assertTrue(replays("愿国泰民安"));
        host.click("ll_like");
        assertTrue(host.waitFor(() -> "当前:1人支持".equals(text("tv_like2")), 5000));
        assertEquals("已支持TA的心愿", text("tv_like1"));
        host.back();
        menu("menu_wishing_list");
        assertTrue(host.waitFor(() -> "当前:1人支持".equals(text("tv_like2")), 5000));
        assertEquals("已支持TA的心愿", text("tv_like1"));
        assertNull(host.find("ll_close"));
    }

    /** the author deletes their wish, and it is gone from the wall. */
    @Test
    public void deleteOwnWish() {
        start();
        String me = login();
        publish("愿此心愿可删");
        host.click("确定");
        wall();
        host.click("iv_delete");
        host.click("删除");
        assertTrue(host.waitFor(() -> host.find("iv_delete") == null, 5000));
        host.back();
        menu("menu_wishing_list");
        settle();
        wall();
        assertNull(host.find("iv_delete"));
        assertTrue(host.find("empty_view") != null || !me.equals(text("tv_name")));
    }

    /** a report on a wish with a picked image, uploaded to the file store, then thanked. */
    @Test
    public void reportWishWithImage() throws Exception {
        start();
        login();
        publish("愿被举报也无妨");
        host.click("确定");
        wall();
        host.click("ll_report");
        assertTrue(host.activity() instanceof ReportActivity);
        host.click("tv_done");
        assertEquals("请输入举报内容", ShadowToast.getTextOfLatestToast());
        host.type("et_report", "内容不当");
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        ((View) host.waitView("iv_fish").getParent()).performClick(); // the add cell opens the picker
        Activity report = host.activity();
        ShadowActivity.IntentForResult pick = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(report).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image()));
        host.idle();
        assertEquals(View.VISIBLE, host.find("iv_delete").getVisibility());
        host.click("tv_done");
        host.waitView("确定");
        host.click("确定");
        assertTrue(host.activity() instanceof WishingListActivity);
    }

    /** a report on a market material, from its details sheet. */
    @Test
    public void reportMaterial() {
        String fish = "举报鱼" + System.nanoTime();
        start();
        publishMaterial(fish);
        login();
        host.click("iv_cang");
        View row = host.waitView(fish);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        host.click("ll_report");
        assertTrue(host.activity() instanceof ReportActivity);
        host.type("et_report", "盗用素材");
        host.click("tv_done");
        host.click("确定");
        assertTrue(host.activity() instanceof FanXinGeActivity);
    }

    /** the wish is published with the user's look, shows at once on the wall and becomes the merit text. */
    @Test
    public void publishWish() {
        start();
        String me = login();
        menu("menu_publish_wishing");
        assertTrue(host.activity() instanceof PublishWishingActivity);
        host.click("确定"); // the first-time hint
        List<MediaPlayer> sounds = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(player));
        host.advance(2000);
        assertFalse(sounds.isEmpty()); // the preview taps with its sound
        host.click("change_look");
        assertTrue(host.activity() instanceof MuyuSettingActivity);
        int before = sounds.size();
        host.advance(5000);
        assertEquals(before, sounds.size()); // and rests while out of view
        host.back();
        host.click("tv_commit");
        assertEquals("请输入心愿！", ShadowToast.getTextOfLatestToast());
        host.type("et_gonde", "愿天下无病");
        host.click("tv_commit");
        host.waitView("发布成功，是否前往许愿池查看？");
        assertEquals("愿天下无病", SystemConfig.getGongDeText());
        host.click("确定");
        wall();
        host.waitView("iv_delete");
        assertEquals(me, text("tv_name"));
        sounds.clear();
        assertTrue(replays("愿天下无病"));
        host.advance(5000);
        assertTrue(sounds.size() > 1); // each replayed tap's player is let go once it has played
        assertTrue(sounds.stream().filter(p -> shadowOf(p).getState() != ShadowMediaPlayer.State.END).count() <= 1);
    }

    /** Logged out: like, report, publish and the rankings' bind prompt open the login screen; no delete, no own bar. */
    @Test
    public void loggedOutActionsOpenTheLoginScreen() {
        start();
        login();
        publish("愿登录可见");
        host.click("取消");
        menu("ll_menu_head");
        host.click("btn_logout");
        assertFalse(NewLoginUtils.isLogin());
        host.back();
        menu("menu_wishing_list");
        wall();
        assertNull(host.find("iv_delete"));
        for (String gated : new String[]{"ll_like", "ll_report"}) {
            host.click(gated);
            assertTrue(gated, host.activity() instanceof EditUserInfoActivity);
            host.back();
        }
        host.back();
        menu("menu_publish_wishing");
        host.type("et_gonde", "愿未登录");
        host.click("tv_commit");
        host.click("确定");
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        host.back();
        host.back();
        host.click("iv_phb");
        host.click("去绑定");
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        host.back();
        tapAndOpenRankings(0);
        assertNull(host.find("tv_pos"));
    }

    // ---- helpers

    private void start() {
        host = new Host();
        host.launch();
        host.click("tv_agree");
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
    }

    /** Signs in with WeChat on the profile screen and comes back to the main screen; returns the shown name. */
    private String login() {
        host.start(new Intent(host.app, EditUserInfoActivity.class), -1);
        host.click("btn_wx");
        host.wechatAnswers("wx-rank-wish-" + System.nanoTime());
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
        return Utils.showUserName(NewLoginUtils.getLoginUserNickName(), NewLoginUtils.getLoginUserName());
    }

    /** Taps the fish, lets the upload 10 s after the last tap go out, then opens the rankings; returns today's count. */
    private long tapAndOpenRankings(int taps) {
        for (int i = 0; i < taps; i++) host.click("rl_root");
        long count = SystemConfig.getTodayGongDeCount();
        host.advance(11000);
        settle();
        host.click("iv_phb");
        if (host.find("稍后绑定") != null) host.click("稍后绑定");
        if (host.find("请先设置省份，否则数据无法上传到排行榜！") != null) {
            host.click("确定");
            host.click("3    河北");
        }
        assertTrue(host.waitFor(() -> host.activity() instanceof PaiHangBangActivity, 5000));
        settle();
        return count;
    }

    /** Rows the server answers a list request (path, page) with; null: the real server answers. */
    private interface Rows {
        List<Map<String, Object>> of(String path, int page) throws IOException;
    }

    /** Until the returned client is put back, list requests are answered with these rows. */
    private static OkHttpClient answer(Rows rows) {
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
            String page = chain.request().url().queryParameter("page");
            List<Map<String, Object>> answer = page == null ? null : rows.of(chain.request().url().encodedPath(), Integer.parseInt(page));
            if (answer == null) return chain.proceed(chain.request());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK").body(ResponseBody.create(
                    MediaType.get("application/json"), new Gson().toJson(Map.of("status", 0, "msg", "ok", "data", answer)))).build();
        }).build());
        return online;
    }

    /** The list row that shows this text. */
    private View row(String text) {
        View v = host.waitView(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Lets the app's requests in flight finish and their answers arrive. */
    private void settle() {
        Dispatcher http = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        do {
            assertTrue(host.waitFor(() -> http.runningCallsCount() == 0, 10000));
            host.idle();
        } while (http.runningCallsCount() > 0);
    }

    /** Opens the drawer (letting its slide run, as frames would) and clicks an entry. */
    private void menu(String id) {
        host.openDrawer();
        host.click(id);
    }

    private void publish(String wish) {
        menu("menu_publish_wishing");
        assertTrue(host.activity() instanceof PublishWishingActivity);
        if (host.front() != host.activity().getWindow().getDecorView()) host.click("确定"); // the first-time hint
        host.type("et_gonde", wish);
        host.click("tv_commit");
        host.waitView("发布成功，是否前往许愿池查看？");
    }

    /** The wall has loaded; closes the one-time swipe hint if it shows. */
    private void wall() {
        assertTrue(host.activity() instanceof WishingListActivity);
        assertTrue(host.waitFor(() -> host.find("ll_like") != null || host.find("ll_close") != null, 5000));
        if (host.find("ll_close") != null) host.click("ll_close");
    }

    private void assertMyWishesOnly(String me) {
        wall();
        host.waitView("iv_delete");
        assertEquals(me, text("tv_name"));
        assertEquals(1, ((RecyclerView) host.find("rv_list")).getAdapter().getItemCount());
    }

    private static final int[] NAMES = {R.id.tv_name1, R.id.tv_name2, R.id.tv_name3};

    /** The podium head or the list row at this rank of a ranking tab. */
    private View entry(View tab, int rank) {
        if (rank <= 3) return tab.findViewById(new int[]{R.id.iv_head1, R.id.iv_head2, R.id.iv_head3}[rank - 1]);
        RecyclerView list = tab.findViewById(R.id.rv_list);
        list.scrollToPosition(rank - 4);
        host.advance(50);
        return list.getLayoutManager().findViewByPosition(rank - 4);
    }

    private View tab(Class<? extends Fragment> cls) {
        for (Fragment f : ((PaiHangBangActivity) host.activity()).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f.getView();
        }
        throw new AssertionError(cls);
    }

    private Intent clickOutside(String id) {
        host.waitView(id).performClick(); // the outside app's screen is caught before the host drops it
        Intent chooser = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser;
    }

    private void assertShared(Uri uri) throws Exception {
        assertEquals("com.bririvan.wonderfish.fileprovider", uri.getAuthority());
        assertTrue(uri.getLastPathSegment().startsWith("cd_"));
        assertTrue(new File(FileUtils.getImageCachePath(), uri.getLastPathSegment()).length() > 0);
    }

    private Uri image() throws Exception {
        File file = new File(host.app.getCacheDir(), "report.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return FileProvider.getUriForFile(host.app, "com.bririvan.wonderfish.fileprovider", file);
    }

    /** The current wish's text rises over the fish on the replay timer (at least every 1.6 s). */
    private boolean replays(String wish) {
        for (int i = 0; i < 40; i++, host.advance(50)) {
            if (texts(host.find("gongDePreView")).contains(wish)) return true;
        }
        return false;
    }

    /** The admin publishes a free fish on the server and approves it, as the admin's screens would. */
    @SuppressWarnings("unchecked")
    private static void publishMaterial(String name) {
        String random = APIVerificationUtils.getRandom(), code = "admin_example", device = "t5-device";
        long time = APIVerificationUtils.getTimestamp();
        String admin = (String) ((Map<String, Object>) call("/login/login_by_wx", null, "wx_code", code, "device_uuid", device,
                "random", random, "time", "" + time, "vc_code", APIVerificationUtils.getVerificationCode(random, time, code, device))).get("access_token");
        call("/auth/publish_material", admin, "materials_id", "-1", "materials_type", "muyu", "materials_name", name, "materials_desc", name,
                "materials_json", "{\"type\":1,\"url\":\"" + Host.server() + "/cos/catalogue/fish_1.png\"}", "price", "0");
        for (Map<String, Object> m : (List<Map<String, Object>>) call("/auth/get_my_materials", admin, "page", "1", "count", "20")) {
            if (!name.equals(m.get("materials_name"))) continue;
            String id = String.valueOf(((Double) m.get("materials_id")).intValue()), msg = "ok";
            call("/auth/admin_auth_materials_status", admin, "materials_id", id, "status", "1", "msg", msg, "random", random,
                    "time", "" + time, "vc_code", APIVerificationUtils.getVerificationCode(random, time, id, "1", msg));
        }
    }

    /** A form request to the stand-in server, as the app sends it; returns the reply's data. */
    @SuppressWarnings("unchecked")
    private static Object call(String path, String token, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server() + path).openConnection();
            c.setDoOutput(true);
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            c.getOutputStream().write(body.substring(1).getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                Map<String, Object> r = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
                assertEquals(String.valueOf(r.get("msg")), 0.0, r.get("status"));
                return r.get("data");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private String text(String id) {
        return ((TextView) host.waitView(id)).getText().toString();
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }
}
