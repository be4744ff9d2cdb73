/*
 * Robolectric tests for the materials market: browsing tabs and likes, sound preview, the details
 * sheet, free download, WeChat Pay, applying a material and full-screen trial, and paging after a
 * network drop. Each test first sets up server data over HTTP: token signs in like the app,
 * publish creates a material as the admin and approves it, and call sends any form request and
 * asserts a status of 0. It then opens the market through the UI with openMarket and checks rows,
 * sheets, toasts, the greenDAO tables, SpTools keys and the server's answers. RUN is added to
 * every name, so rows from other runs on the same server cannot match.
 */
package com.bririvan.wonderfish;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.activity.EditUserInfoActivity;
import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.activity.MediaPlayerActivity;
import com.bririvan.wonderfish.activity.fanxinge.FanXinGeActivity;
import com.bririvan.wonderfish.activity.fanxinge.MaterialsPreViewActivity;
import com.bririvan.wonderfish.activity.fanxinge.fragment.BaseAudioMaterialsFragment;
import com.bririvan.wonderfish.activity.fanxinge.fragment.SoundMaterialsFragment;
import com.bririvan.wonderfish.greendao.gen.HammerCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.MusicCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.MuyuCacheInfoDao;
import com.bririvan.wonderfish.greendao.gen.SoundCacheInfoDao;
import com.bririvan.wonderfish.utils.APIVerificationUtils;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import standin.server.Payments;

/** The materials market (梵心阁): browse, preview, details, free download, WeChat Pay, apply, try. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
    /**
     * System.nanoTime in base 36 gives a short alphanumeric suffix, fixed once per class load.
     */
    private static final String RUN = Long.toString(System.nanoTime(), 36);
    private static final String FISH_PNG = Host.server() + "/cos/catalogue/fish_1.png";
    private static final String WAV = Host.server() + "/cos/catalogue/music_1.wav";

    @Test
    public void browseTheFiveTabsAndLike() {
        Host host = new Host();
        String fish = "鱼" + RUN, sound = "声" + RUN;
        // The price is sent as a string: "0" for the free fish, "1" for the paid sound.
        publish("muyu", fish, "{\"type\":1,\"url\":\"" + FISH_PNG + "\"}", "0");
        publish("sound", sound, "{\"url\":\"" + WAV + "\"}", "1");
        openMarket(host, null);
        for (String tab : new String[]{"禅鱼汇", "净界绘", "叩心杵", "梵音海", "莲韵台"}) assertNotNull(tab, host.find(tab));
        View row = row(host, fish);
        // A price of 0 shows as 免费, and a new material has 0 likes.
        assertEquals("免费", text(row, R.id.tv_price));
        assertEquals("desc " + fish, text(row, R.id.tv_materials_desc));
        assertEquals("0", text(row, R.id.tv_like_count));
        host.click("梵音海");
        // A price of 1 shows as ¥1 in the list row.
        assertEquals("¥1", text(row(host, sound), R.id.tv_price));
        host.click("禅鱼汇");

        // a guest's like opens the login screen; once signed in, the like counts
        row.findViewById(R.id.iv_like).performClick();
        host.idle();
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        // The WeChat code includes RUN, so each run signs in as a fresh user.
        login(host, "t7-like-" + RUN);
        host.back();
        row(host, fish).findViewById(R.id.iv_like).performClick();
        // The like is sent to the server, so the count is polled for up to 5 s.
        assertTrue(host.waitFor(() -> "1".equals(text(row(host, fish), R.id.tv_like_count)), 5000));

        // the server kept it: the market opened again shows it liked, and a second tap unlikes
        host.back();
        host.click("iv_cang");
        // Reopening the market from the main screen loads the count from the server, not from the
        // old list.
        assertEquals("1", text(row(host, fish), R.id.tv_like_count));
        row(host, fish).findViewById(R.id.iv_like).performClick();
        assertTrue(host.waitFor(() -> "0".equals(text(row(host, fish), R.id.tv_like_count)), 5000));
    }

    @Test
    public void previewASoundInTheList() throws Exception {
        Host host = new Host();
        // Long audio keeps the player in STARTED long enough to see it.
        longSounds();
        String sound = "试听" + RUN;
        publish("sound", sound, "{\"url\":\"" + WAV + "\"}", "0");
        openMarket(host, null);
        host.click("梵音海");
        row(host, sound).findViewById(R.id.iv_playing).performClick();
        // The sound list fragment's player is read by reflection from its private mediaPlayer
        // field.
        MediaPlayer player = player(host);
        assertTrue(host.waitFor(() -> state(player) == ShadowMediaPlayer.State.STARTED, 10000));
        // While playing, the play icon carries an animation.
        assertNotNull(row(host, sound).findViewById(R.id.iv_playing).getAnimation());
        row(host, sound).findViewById(R.id.iv_playing).performClick();
        // Tapping the same icon pauses, and tapping it again resumes the same player.
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(player));
        row(host, sound).findViewById(R.id.iv_playing).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, state(player));
    }

    @Test
    public void detailsSheetAndFreeDownload() {
        Host host = new Host();
        String fish = "下载" + RUN;
        // publish returns the server id, which the local row ids are built from.
        int id = publish("muyu", fish, "{\"type\":1,\"url\":\"" + FISH_PNG + "\"}", "0");
        openMarket(host, null);
        row(host, fish).performClick();
        host.idle();
        assertEquals(fish, text(host.front(), R.id.tv_title));
        assertEquals("desc " + fish, text(host.front(), R.id.tv_materials_desc));
        assertEquals("免费", text(host.front(), R.id.tv_price));
        // A free material shows no agreement row.
        assertNull(host.find("ll_xieyi"));

        // a guest is sent to sign in; back on the sheet, the download is recorded and installed
        host.click("免费下载");
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        login(host, "t7-free-" + RUN);
        host.back();
        host.click("免费下载");
        host.waitView("下载成功，是否现在装扮？");
        // The download adds one local fish row whose id is materials_muyu followed by the server
        // id.
        assertEquals(1, App.getDaoSession().getMuyuCacheInfoDao().queryBuilder()
                .where(MuyuCacheInfoDao.Properties.Muyu_id.eq("materials_muyu" + id)).count());
        host.click("取消");

        // the server now counts it as owned
        row(host, fish).performClick();
        // After the download the sheet offers 立即装扮 in place of the download button.
        assertTrue(host.waitFor(() -> host.find("立即装扮") != null, 5000));
    }

    @Test
    public void buyAPaidMaterialWithWeChatPay() {
        Host host = new Host();
        String hammer = "槌" + RUN, user = "t7-buy-" + RUN;
        int id = publish("hammer", hammer, "{\"urls\":[\"" + FISH_PNG + "\"]}", "1");
        openMarket(host, user);
        host.click("叩心杵");
        row(host, hammer).performClick();
        host.idle();
        // The sheet's large price shows the amount as ¥ 1元.
        assertEquals("¥ 1元", text(host.front(), R.id.tv_price_big));

        // the agreement must be ticked first
        host.click("¥1  立即支付");
        // Paying without ticking the box only shows the agreement reminder.
        host.waitView("请阅读同意并勾选《幽幽木鱼虚拟商品购买协议》");
        host.click("确定");
        host.click("checkbox_xieyi");

        // cancelled in WeChat: a failure, with no query
        host.click("¥1  立即支付");
        // A saved order id shows that the app created the order before handing off to WeChat.
        assertTrue(host.waitFor(() -> !SpTools.getString("wx_pay_order_id", "").isEmpty(), 5000));
        wechatPays(host, -2);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        // A cancelled payment does not open the result page.
        assertFalse(host.activity() instanceof WXPayEntryActivity);
        // The toast is reset, so the identical text checked later must come from the later step.
        ShadowToast.reset();

        host.click("¥1  立即支付");
        assertTrue(host.waitFor(() -> !SpTools.getString("wx_pay_order_id", "").isEmpty(), 5000));

        // WeChat says paid, but the server has no payment: the result page offers a retry, and the
        // material stays locked
        wechatPays(host, 0);
        assertTrue(host.activity() instanceof WXPayEntryActivity);
        host.advance(1000);
        host.waitView("暂时查询不到结果，请稍后点击重试");
        assertNotNull(host.find("重试"));
        host.click("取消");
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        assertFalse(host.activity() instanceof WXPayEntryActivity);
        assertEquals(0, App.getDaoSession().getHammerCacheInfoDao().queryBuilder()
                .where(HammerCacheInfoDao.Properties.Hammer_id.eq("materials_hammer" + id)).count());
        // The server agrees that the material is not owned, so neither side unlocked it.
        assertEquals(false, call("/auth/is_downloaded", token(user), "materials_id", "" + id).get("data"));

        // a second try (the box is still ticked) that the server settles as paid unlocks and installs it
        host.click("¥1  立即支付");
        assertTrue(host.waitFor(() -> !SpTools.getString("wx_pay_order_id", "").isEmpty(), 5000));
        // The server's order for the saved order id is marked paid before WeChat reports success.
        assertTrue(Payments.markPaid(SpTools.getString("wx_pay_order_id", "")));
        wechatPays(host, 0);
        host.advance(1000);
        host.waitView("下载成功，是否现在装扮？");
        assertFalse(host.activity() instanceof WXPayEntryActivity);
        // Once the query finds the payment, one local hammer row with id materials_hammer plus the
        // server id exists.
        assertEquals(1, App.getDaoSession().getHammerCacheInfoDao().queryBuilder()
                .where(HammerCacheInfoDao.Properties.Hammer_id.eq("materials_hammer" + id)).count());
        host.click("取消");
        row(host, hammer).performClick();
        assertTrue(host.waitFor(() -> host.find("立即装扮") != null, 5000));
    }

    @Test
    public void installAndApplyOnThisDevice() {
        Host host = new Host();
        String bg = "背景" + RUN, sound = "装扮声" + RUN, music = "乐" + RUN, broken = "坏乐" + RUN, user = "t7-apply-" + RUN;
        int bgId = publish("bg", bg, "{\"type\":1,\"url\":\"" + FISH_PNG + "\"}", "0");
        int soundId = publish("sound", sound, "{\"url\":\"" + WAV + "\"}", "0");
        publish("music", music, "{\"url\":\"" + WAV + "\"}", "0");
        // Music JSON of "{" cannot be parsed.
        int brokenId = publish("music", broken, "{", "0");
        // the sound was downloaded earlier on another device
        call("/auth/add_free_download", token(user), "materials_id", "" + soundId);
        openMarket(host, user);

        // download, then apply at once
        host.click("净界绘");
        row(host, bg).performClick();
        host.click("免费下载");
        // Applying right after the download must store materials_bg plus the id as the selected
        // background in SpTools.
        host.click("装扮");
        host.waitView("设置完成，请返回主页查看");
        assertEquals("materials_bg" + bgId, SpTools.getString("f_m_select_bg_id", ""));
        host.click("确定");

        // owned but not on this device: installed again and applied
        host.click("梵音海");
        row(host, sound).performClick();
        host.click("立即装扮");
        host.waitView("设置完成，请返回主页查看");
        assertEquals("materials_sound" + soundId, SpTools.getString("f_m_select_sound_id", ""));
        // Applying an owned but missing sound also inserts exactly one local row for it.
        assertEquals(1, App.getDaoSession().getSoundCacheInfoDao().queryBuilder()
                .where(SoundCacheInfoDao.Properties.Sound_id.eq("materials_sound" + soundId)).count());
        host.click("确定");
        host.click("关闭");

        // music whose JSON cannot be read is still recorded, with no address
        host.click("莲韵台");
        row(host, broken).performClick();
        host.click("免费下载");
        host.waitView("下载成功，是否跳转到播放页面查看？");
        // The broken music still gets a local row, with an empty URL.
        assertEquals("", App.getDaoSession().getMusicCacheInfoDao().queryBuilder()
                .where(MusicCacheInfoDao.Properties.Music_id.eq("materials_music" + brokenId)).unique().getMusic_url());
        host.click("取消");

        // music goes to the player's list and offers the player
        row(host, music).performClick();
        host.click("免费下载");
        host.waitView("下载成功，是否跳转到播放页面查看？");
        // Readable music is stored with the published WAV address, found by its name.
        assertEquals(WAV, App.getDaoSession().getMusicCacheInfoDao().queryBuilder()
                .where(MusicCacheInfoDao.Properties.Music_name.eq(music)).unique().getMusic_url());
        host.click("跳转");
        assertTrue(host.activity() instanceof MediaPlayerActivity);
    }

    @Test
    public void tryAMaterialFullScreen() throws Exception {
        Host host = new Host();
        // Minute-long audio keeps the previewed music playing while its state is checked.
        longSounds();
        String fish = "试用" + RUN, music = "试乐" + RUN;
        publish("muyu", fish, "{\"type\":1,\"url\":\"" + FISH_PNG + "\"}", "0");
        publish("music", music, "{\"url\":\"" + WAV + "\"}", "0");
        openMarket(host, null);
        row(host, fish).performClick();
        host.click("tv_preview");
        assertTrue(host.activity() instanceof MaterialsPreViewActivity);
        // Previewing a fish hides the fish switch and offers the background switch.
        assertNull(host.find("tv_change_muyu"));
        assertNotNull(host.find("tv_change_bg"));
        ViewGroup merits = (ViewGroup) host.find("gongDePreView");
        // One merit label appears at once, and after 1.6 s the latest child again reads 功德+1.
        assertEquals(1, merits.getChildCount());
        host.advance(1600);
        assertEquals("功德+1", ((TextView) merits.getChildAt(merits.getChildCount() - 1)).getText().toString());

        // manual mode: no taps until the user taps; auto mode taps again
        host.click("手动");
        host.advance(3000);
        // In manual mode 3 s pass with no labels; one tap adds exactly one.
        assertEquals(0, merits.getChildCount());
        host.click("ll_root_content");
        assertEquals(1, merits.getChildCount());
        host.advance(3000);
        host.click("自动");
        // Switching back to auto adds no label at the moment of the switch.
        assertEquals(1, merits.getChildCount());
        host.back();

        // music plays at once and the play button pauses it
        host.back();
        host.click("莲韵台");
        row(host, music).performClick();
        host.click("tv_preview");
        // The preview's player is read through reflection from its private mediaPlayer field.
        MediaPlayer player = (MediaPlayer) field(MaterialsPreViewActivity.class, "mediaPlayer").get(host.activity());
        assertTrue(host.waitFor(() -> state(player) == ShadowMediaPlayer.State.STARTED, 10000));
        host.click("iv_play");
        assertEquals(ShadowMediaPlayer.State.PAUSED, state(player));
    }

    @Test
    public void loadMoreAfterANetworkDropSkipsNoPage() {
        Host host = new Host();
        // The admin's token is used for downloads and the buyer's for purchases.
        String admin = token("admin_example"), buyer = token("t7-pages-" + RUN);
        int paid = publish("sound", "售" + RUN, "{\"url\":\"" + WAV + "\"}", "1");
        // 21 rows each, one more than the first page of 20, so each list needs at least one
        // load-more: 21 free fish downloaded by the admin, and 21 paid orders for one sound of the
        // admin's that are marked paid, giving the admin 21 sales.
        for (int i = 0; i < 21; i++) {
            call("/auth/add_free_download", admin, "materials_id", "" + publish("muyu", i + "页" + RUN, "{\"type\":1,\"url\":\"" + FISH_PNG + "\"}", "0"));
            Map<?, ?> order = (Map<?, ?>) call("/auth/create_materials_pay_order", buyer, "materials_id", "" + paid, "pay_way", "1").get("data");
            assertTrue(Payments.markPaid((String) order.get("pay_order_uuid")));
        }
        openMarket(host, "admin_example");
        // A request for up to 999 rows gives the full total to compare with.
        pagesAfterADrop(host, call("/common/get_public_materials", null, "materials_type", "muyu", "page", "1", "count", "999"));
        host.back();
        host.openDrawer();
        host.click("menu_my_download");
        pagesAfterADrop(host, call("/auth/get_my_download_materials", admin, "page", "1", "count", "999"));
        host.back();
        host.openDrawer();
        host.click("menu_my_upload");
        pagesAfterADrop(host, call("/auth/get_my_materials", admin, "page", "1", "count", "999"));
        host.click("销售记录");
        host.frames(() -> true); // the pager slides to the sales
        pagesAfterADrop(host, call("/auth/get_my_sale_materials", admin, "page", "1", "count", "999"));
    }

    // ---- helpers

    /** The list in sight is scrolled to its end while the network is down, so its load-more fails; then again with it back, until it holds all of the server's rows. */
    private static void pagesAfterADrop(Host host, Map<String, Object> all) {
        // The expected row count is the size of the server's full list.
        int total = ((List<?>) all.get("data")).size();
        RecyclerView list = (RecyclerView) host.waitView("rv_list");
        // The first page holds 20 rows.
        assertTrue(host.waitFor(() -> list.getAdapter().getItemCount() == 20, 5000));
        // The client returned here is put back with initClient once the failed load-more is over.
        OkHttpClient client = Host.offline();
        toEnd(host, list);
        OkHttpUtils.initClient(client);
        // Up to 5 more scrolls to the end with the network back, stopping once the list holds
        // every row.
        for (int i = 0; i < 5 && list.getAdapter().getItemCount() < total; i++) toEnd(host, list);
        assertEquals(total, list.getAdapter().getItemCount());
    }

    private static void toEnd(Host host, RecyclerView list) {
        host.scroll("rv_list", 0);
        // At most 30 further scrolls while the list can still move down, then one more so the end
        // is reached.
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) host.scroll("rv_list", 0);
        host.scroll("rv_list", 0);
        // The wait lasts until the client has no running calls, and then 1.5 s more.
        assertTrue(host.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0, 5000));
        host.advance(1500);
    }

    /** Starts the app, accepts the terms, signs in if a code is given, and opens the market from the main screen. */
    private static void openMarket(Host host, String wxCode) {
        host.launch();
        host.click("tv_agree");
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        if (wxCode != null) {
            host.start(new Intent(host.app, EditUserInfoActivity.class), -1);
            login(host, wxCode);
            host.back();
        }
        host.click("iv_cang");
        assertTrue(host.activity() instanceof FanXinGeActivity);
    }

    /** Signs in on the app's login screen, with WeChat answering this code. */
    private static void login(Host host, String code) {
        // On a wrong screen the host's dump is shown in the failure.
        if (!(host.activity() instanceof EditUserInfoActivity)) throw new AssertionError(host.dump());
        host.click("btn_wx");
        // WeChat answers the login with this code, which the server then takes as the user.
        host.wechatAnswers(code);
        // Signing in finishes asynchronously, so NewLoginUtils.isLogin is polled.
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
    }

    /** WeChat reports the result of a payment back to the app. */
    private static void wechatPays(Host host, int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        host.wechatSends(resp);
    }

    /** The list row that shows this text. */
    private static View row(Host host, String text) {
        View v = host.waitView(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static MediaPlayer player(Host host) throws Exception {
        for (Fragment f : ((FragmentActivity) host.activity()).getSupportFragmentManager().getFragments())
            if (f instanceof SoundMaterialsFragment) return (MediaPlayer) field(BaseAudioMaterialsFragment.class, "mediaPlayer").get(f);
        throw new AssertionError("no sound list");
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        // setAccessible lets the private field be read.
        f.setAccessible(true);
        return f;
    }

    /** Audio lasts a minute, so that playing is seen before it ends. */
    private static void longSounds() {
        // Every media source reports 60000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    private static ShadowMediaPlayer.State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    /** A request to the stand-in server as the app sends it (form body, Bearer token). */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String path, String token, String... kv) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
            StringBuilder body = new StringBuilder();
            // Pairs are joined as key=value with &, only values URL-encoded; for example
            // ("page","1","count","20") gives page=1&count=20.
            for (int i = 0; i < kv.length; i += 2)
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            c.getOutputStream().write(body.toString().getBytes(UTF_8));
            try (InputStream in = c.getInputStream()) {
                // Gson turns JSON numbers into Double, so the status is compared with 0.0, and msg
                // serves as the failure message.
                Map<String, Object> r = new Gson().fromJson(new String(in.readAllBytes(), UTF_8), Map.class);
                assertEquals(String.valueOf(r.get("msg")), 0.0, r.get("status"));
                return r;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Signs in on the server the way the app's WeChat login does, and returns the access token. */
    @SuppressWarnings("unchecked")
    private static String token(String wxCode) {
        // The request is signed like the app's: a random value and a timestamp feed the
        // verification code with the WeChat code and device id.
        String random = APIVerificationUtils.getRandom(), device = "t7-device";
        long time = APIVerificationUtils.getTimestamp();
        Map<String, Object> data = (Map<String, Object>) call("/login/login_by_wx", null, "wx_code", wxCode, "device_uuid", device,
                "random", random, "time", "" + time, "vc_code", APIVerificationUtils.getVerificationCode(random, time, wxCode, device)).get("data");
        // The token is read from data.access_token in the reply.
        return (String) data.get("access_token");
    }

    /** The admin publishes a material (only the admin may set a price) and approves it; returns its id. */
    @SuppressWarnings("unchecked")
    private static int publish(String type, String name, String json, String price) {
        String admin = token("admin_example");
        // An id of -1 creates a new material and does not edit an existing one.
        call("/auth/publish_material", admin, "materials_id", "-1", "materials_type", type, "materials_name", name,
                "materials_desc", "desc " + name, "materials_json", json, "price", price);
        // Only the first 20 of the admin's materials are searched; a material not among them ends
        // in the AssertionError below.
        for (Map<String, Object> m : (List<Map<String, Object>>) call("/auth/get_my_materials", admin, "page", "1", "count", "20").get("data")) {
            if (!name.equals(m.get("materials_name"))) continue;
            // The id arrives as a Double from Gson and is turned into an integer string for the
            // approval request.
            String id = String.valueOf(((Double) m.get("materials_id")).intValue()), msg = "审核通过！", random = APIVerificationUtils.getRandom();
            long time = APIVerificationUtils.getTimestamp();
            // Status "1" with a signed verification code over id, status and message approves the
            // material.
            call("/auth/admin_auth_materials_status", admin, "materials_id", id, "status", "1", "msg", msg, "random", random,
                    "time", "" + time, "vc_code", APIVerificationUtils.getVerificationCode(random, time, id, "1", msg));
            return Integer.parseInt(id);
        }
        throw new AssertionError("not published: " + name);
    }
}
