/*
 * Robolectric tests that drive the app through a shared Host: the consent screen and later starts,
 * the main screen's settings and look downloads, catalogue caching, the update dialog, the tap
 * with its merit, sound, vibration, badges and upload, and the widget, WeChat callback and file
 * provider. Each test sets state through SystemConfig, SpTools, the greenDAO session or
 * StandInServer's static fields. It then acts by view id or text through host and asserts on
 * views, dialogs, stored rows and server replies. Tests that change static fields (server
 * versions, the WeChat login callback, the night mode) put them back before they end. The helpers
 * at the end read dialog titles, text views, today's merit row and the server's record for today.
 */
package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.activity.WebViewActivity;
import com.bririvan.wonderfish.activity.WelcomeActivity;
import com.bririvan.wonderfish.dialog.CircleProgressDialog;
import com.bririvan.wonderfish.greendao.GongdeJsonUtils;
import com.bririvan.wonderfish.greendao.NewGongdeJsonInfo;
import com.bririvan.wonderfish.greendao.bean.BgCacheInfo;
import com.bririvan.wonderfish.greendao.bean.MuyuCacheInfo;
import com.bririvan.wonderfish.greendao.bean.NewGongdeInfo;
import com.bririvan.wonderfish.greendao.gen.NewGongdeInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.manager.NewBgManager;
import com.bririvan.wonderfish.manager.NewMuyuManager;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.DeviceIdUtils;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.JsonUtil;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.Utils;
import com.bririvan.wonderfish.utils.aes.AES;
import com.bririvan.wonderfish.view.tagedit.TitleTag;
import com.bririvan.wonderfish.view.tagedit.TitleTagDrawable;
import com.bririvan.wonderfish.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import standin.server.StandInServer;

/** The start, the main screen and the tap with what hangs on it, and the system parts (widget, WeChat callback, file provider). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * A field initialiser, so JUnit's new instance per test method gives every test its own Host.
     */
    private final Host host = new Host();

    @Test
    public void consentLinksOpenPagesDisagreeClosesAndLaterStartsSkipIt() {
        host.launch();
        host.waitView("tv_agree");
        // Each link is tapped in turn, and back must return to WelcomeActivity before the next one
        // is tried.
        for (String link : new String[]{"《用户服务协议》", "《隐私政策》"}) {
            clickLink(link);
            assertTrue(host.activity() instanceof WebViewActivity);
            String url = host.activity().getIntent().getStringExtra("url");
            // The expected address is chosen by the link text: the one containing 隐私 must open
            // API.fc_yszc2, the other API.fc_yhfwxy.
            assertEquals(link.contains("隐私") ? API.fc_yszc2 : API.fc_yhfwxy, url);
            assertTrue(url.startsWith(Host.server()));
            WebView web = host.activity().findViewById(R.id.webview);
            // The WebView's last loaded URL must equal the intent extra, so the page was really
            // loaded and not only passed along.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            host.back();
            assertTrue(host.activity() instanceof WelcomeActivity);
        }
        // Disagreeing must leave no activity at all on the host's stack.
        host.click("tv_disagree");
        assertTrue(host.stack.isEmpty());

        // Not agreed: asked again; the saved theme applies before the layout.
        SystemConfig.setThemeName("暗色主题");
        host.launch();
        // The saved dark theme must already be in force as the welcome screen starts, before
        // anything is clicked.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The default night mode is process-wide static state, so it is put back here and later
        // tests do not inherit dark mode.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        host.click("tv_agree");
        assertTrue(host.activity() instanceof MainActivity);

        // Agreed once: the next start opens the main screen after 200 ms, without the dialog.
        host.top().get().finish();
        host.idle();
        host.launch();
        // No consent view is present right after the launch, because agreement was stored once.
        assertNull(host.find("tv_agree"));
        host.advance(200);
        assertTrue(host.activity() instanceof MainActivity);
        // Only one activity is left, so the welcome screen finished itself when it moved on.
        assertEquals(1, host.stack.size());
    }

    @Test
    public void mainScreenShowsSettingsAndPreDownloadsTheSelectedLook() {
        // The returned managers are not used; the wait below polls the database for up to 10 s
        // until a background of type 3 and a fish of type 2 exist.
        NewBgManager.getInstance();
        NewMuyuManager.getInstance();
        // One-element arrays, because the lambda may only capture effectively final locals but has
        // to hand back the rows it found.
        BgCacheInfo[] bgs = new BgCacheInfo[1];
        MuyuCacheInfo[] fishs = new MuyuCacheInfo[1];
        // The && short-circuits, so the fish table is only searched once a type-3 background has
        // been found.
        assertTrue(host.waitFor(() -> (bgs[0] = dao().getBgCacheInfoDao().loadAll().stream().filter(b -> b.getBg_type() == 3).findFirst().orElse(null)) != null
                && (fishs[0] = dao().getMuyuCacheInfoDao().loadAll().stream().filter(f -> f.getMuyu_type() == 2).findFirst().orElse(null)) != null, 10000));
        BgCacheInfo bg = bgs[0];
        MuyuCacheInfo fish = fishs[0];
        SystemConfig.setSaveProvince("浙江");
        SystemConfig.setFontName("字体二");
        SystemConfig.setKeepScreenON(true);
        NewBgManager.getInstance().setSelectBgId(bg.getBg_id());
        NewMuyuManager.getInstance().setSelectMuyuId(fish.getMuyu_id());
        MainActivity main = startMain();
        // A fresh subtotal reads 功德：0 even though settings were changed beforehand.
        assertEquals("功德：0", text(main, R.id.tv_count));
        assertEquals("浙江", text(main, R.id.tv_province));
        assertEquals("字体二", text(main, R.id.tv_font_name));
        // The keep-screen-on setting must show up as the FLAG_KEEP_SCREEN_ON bit in the window's
        // flags.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Background first, then the fish, each behind a progress dialog until it is cached.
        assertTrue(host.waitFor(() -> progressDialogs().size() == 2 && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(List.of("正在下载背景...", "正在下载木鱼..."), progressDialogs());
        // The cached file paths are derived from the image URLs, so their existence proves both
        // files were stored.
        assertTrue(new File(FileUtils.getCacheFilePath(bg.getBg_image_url())).isFile());
        assertTrue(new File(FileUtils.getCacheFilePath(fish.getMuyu_image_url())).isFile());
        // Cached now: the next visit shows no dialog.
        host.start(new Intent(host.app, MainActivity.class), -1);
        // The total is still 2: with both files cached, the second visit adds no dialog.
        assertEquals(2, progressDialogs().size());
        // A file the server no longer has: the dialog closes and the screen goes on.
        bg.setId(null);
        bg.setBg_id("gone");
        bg.setBg_image_url(Host.server() + "/cos/catalogue/gone.png");
        App.getDaoSession().getBgCacheInfoDao().insert(bg);
        NewBgManager.getInstance().setSelectBgId("gone");
        host.start(new Intent(host.app, MainActivity.class), -1);
        // A third dialog appears for the missing file and closes, and the activity stays on
        // MainActivity.
        assertTrue(host.waitFor(() -> progressDialogs().size() == 3 && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertTrue(host.activity() instanceof MainActivity);
    }

    /** Downloads the user closes go on unseen; when they end, the start does not go on a second time. */
    @Test
    public void closedDownloadsDoNotContinueTheStartTwice() throws Exception {
        // Port 0 binds any free port; nothing ever reads the connections, so requests to it hang
        // until the socket closes.
        try (ServerSocket silent = new ServerSocket(0)) { // takes requests and never answers
            String url = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            // A background of type 3 and a fish of type 2, the same types as the catalogue rows
            // above, both pointing at the silent socket.
            BgCacheInfo bg = new BgCacheInfo();
            bg.setBg_id("slow");
            bg.setBg_type(3);
            bg.setBg_image_url(url + "bg.png");
            MuyuCacheInfo fish = new MuyuCacheInfo();
            fish.setMuyu_id("slow");
            fish.setMuyu_type(2);
            fish.setMuyu_image_url(url + "fish.png");
            dao().getBgCacheInfoDao().insert(bg);
            dao().getMuyuCacheInfoDao().insert(fish);
            NewBgManager.getInstance().setSelectBgId("slow");
            NewMuyuManager.getInstance().setSelectMuyuId("slow");
            startMain();
            // Both titles are already recorded before the close, so the user closes while the
            // downloads are still pending.
            host.click("iv_close");
            assertEquals(List.of("正在下载背景...", "正在下载木鱼..."), progressDialogs());
        } // both downloads fail now
        // Once the socket is closed both requests fail, and the latest dialog must be gone.
        assertTrue(host.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        // The condition is never true, so this only lets 1 s pass while queued work runs; the
        // result is ignored.
        host.waitFor(() -> false, 1000);
        // Still exactly the same two titles: a failed download that ends after the close does not
        // reopen the start and its dialogs.
        assertEquals(List.of("正在下载背景...", "正在下载木鱼..."), progressDialogs());
    }

    @Test
    public void builtInAndServerCataloguesFillTheDbCaches() {
        host.launch();
        host.click("tv_agree");
        host.click("rl_root");  // the first tap brings in the hammers and sounds
        // Only rows whose URL lies under this server path count as server catalogue entries.
        String catalogue = Host.server() + "/cos/catalogue/";
        List<String> urls = new ArrayList<>();
        assertTrue(host.waitFor(() -> {
            // Cleared on each poll so that rows are not counted twice across rounds.
            urls.clear();
            dao().getMuyuCacheInfoDao().loadAll().forEach(f -> urls.add(f.getMuyu_image_url()));
            dao().getBgCacheInfoDao().loadAll().forEach(b -> urls.add(b.getBg_image_url()));
            dao().getMusicCacheInfoDao().loadAll().forEach(m -> urls.add(m.getMusic_url()));
            urls.removeIf(u -> u == null || !u.startsWith(catalogue));
            // Only the total of 7 catalogue URLs is checked, not how they split between the fish,
            // background and music tables.
            return urls.size() == 3 + 2 + 2;
        }, 10000));
        // The built-in entries are the type-1 rows: 14 fish, 8 backgrounds, 16 hammers and 16
        // sounds.
        assertEquals(14, dao().getMuyuCacheInfoDao().loadAll().stream().filter(f -> f.getMuyu_type() == 1).count());
        assertEquals(8, dao().getBgCacheInfoDao().loadAll().stream().filter(b -> b.getBg_type() == 1).count());
        assertEquals(16, dao().getHammerCacheInfoDao().loadAll().stream().filter(h -> h.getHammer_type() == 1).count());
        assertEquals(16, dao().getSoundCacheInfoDao().loadAll().stream().filter(h -> h.getSound_type() == 1).count());
        // The next start fetches every server file of the catalogues, one after the other.
        host.launch();
        host.advance(200);
        // The 20 s wait ends only when every URL collected above has a cached file.
        assertTrue(host.waitFor(() -> urls.stream().allMatch(FileUtils::isCacheFileExists), 20000));
    }

    @Test
    public void updateDialogOffersAndCanForceTheUpgrade() {
        // The server now reports a newer version code, so the check offers an upgrade; the finally
        // block restores 15 and 0 because these fields are static.
        StandInServer.latestVersionCode = 16;
        try {
            startMain();
            host.waitView("tv_upgrade_app");
            assertEquals("版本：V1.1.5", ((TextView) host.find("tv_version")).getText().toString());
            assertEquals("修复已知问题\n优化使用体验\n", ((TextView) host.find("tv_msg")).getText().toString());
            // Each button is expected to leave the app: one for the download page, one for the
            // store page.
            assertEquals(Uri.parse(Host.server() + "/yszc/wonderfish_download.html"), clickOutside("tv_upgrade_browser").getData());
            assertEquals("market://details?id=com.bririvan.wonderfish", clickOutside("tv_upgrade_app").getDataString());
            host.click("tv_cancel");
            assertNull(host.find("tv_upgrade_app"));
            // Within 10 s of the last check: no new check.
            host.start(new Intent(host.app, MainActivity.class), -1);
            // A second start within 10 s must not show the dialog during a 1.5 s wait.
            assertFalse(host.waitFor(() -> host.find("tv_upgrade_app") != null, 1500));
            // Forced: no cancel, and back does not close it.
            StandInServer.latestForceVersionCode = 16;
            // The saved check time is moved back by 10000 ms, so the next start sees the last
            // check as 10 s old and checks again.
            SpTools.setLong("auto_update_time_save", SpTools.getLong("auto_update_time_save", 0) - 10000);  // 10 s later
            host.start(new Intent(host.app, MainActivity.class), -1);
            host.waitView("tv_upgrade_app");
            // A forced upgrade has no cancel button, and back leaves the dialog open.
            assertNull(host.find("tv_cancel"));
            host.back();
            assertNotNull(host.find("tv_upgrade_app"));
        } finally {
            StandInServer.latestVersionCode = 15;
            StandInServer.latestForceVersionCode = 0;
        }
    }

    @Test
    public void tapCountsMeritWithSoundVibrationAndAnimation() {
        MainActivity main = startMain();
        SystemConfig.setVibrate(true);
        List<Object> sounds = new ArrayList<>();
        // ArrayList.add always returns true, so every data source is recorded and reported as 100
        // ms long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> sounds.add(ds) ? new ShadowMediaPlayer.MediaInfo(100, 0) : null);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The shadow of every player created is collected, so the latest one can be checked for
        // release.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The counts are read first, so that the test holds for any count already stored.
        long today = SystemConfig.getTodayGongDeCount(), total = SystemConfig.getTotalGongDeCount();
        host.click("rl_root");
        assertEquals(1, sounds.size());
        assertTrue(shadowOf((Vibrator) host.app.getSystemService(Vibrator.class)).getMilliseconds() > 0);
        assertNotNull(((ImageView) main.findViewById(R.id.iv_fish)).getDrawable());
        ViewGroup gongDe = main.findViewById(R.id.gongDeView);
        // The floating label is the first child of gongDeView while its animation runs.
        assertEquals("功德+1", ((TextView) gongDe.getChildAt(0)).getText().toString());
        assertEquals(today + 1, SystemConfig.getTodayGongDeCount());
        assertEquals(total + 1, SystemConfig.getTotalGongDeCount());
        // After 1.5 s the sound's player has reached END, the subtotal shows 1 and the label has
        // been removed.
        host.advance(1500);
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState()); // the sound's player is released
        assertEquals("功德：1", text(main, R.id.tv_count));
        assertEquals(0, gongDe.getChildCount());
        openMenu();
        assertEquals(Utils.formatNumber(today + 1), text(main, R.id.tv_menu_today));

        // The day's row is stored as AES-encrypted JSON and reads back as today's count.
        NewGongdeInfo row = todayRow();
        // The stored payload must not contain the JSON key in plain text.
        assertFalse(row.getData_json().contains("count"));
        // The payload decrypts to JSON whose day is today and whose count is the pre-tap count
        // plus one.
        NewGongdeJsonInfo json = JsonUtil.toObj(AES.decrypt(row.getData_json()), NewGongdeJsonInfo.class);
        assertEquals(DateUtil.getToday(), json.getDay());
        assertEquals(today + 1, json.getCount());
        // A payload of another day does not count for this day's row; the row restarts.
        row.setData_json(AES.encrypt(JsonUtil.toJson(new NewGongdeJsonInfo(DateUtil.getYesterday(), "", 500))));
        App.getDaoSession().getNewGongdeInfoDao().update(row);
        assertEquals(0, SystemConfig.getTodayGongDeCount());
        // Time passes before the next tap, as between the taps in the other tests.
        host.advance(1000);
        host.click("rl_root");
        // The count starts again from 0 and reaches 1, not 501.
        assertEquals(1, SystemConfig.getTodayGongDeCount());
    }

    @Test
    public void clearResetsOnlyTheHomeSubtotal() {
        MainActivity main = startMain();
        host.click("rl_root");
        host.advance(500);
        host.click("rl_root");
        host.advance(1500);
        // Today's total is kept here and compared after the clear.
        long today = SystemConfig.getTodayGongDeCount();
        assertEquals("功德：2", text(main, R.id.tv_count));
        host.click("tv_clear");
        assertEquals("清零主页显示的小计功德数量，不影响总功德数和排行榜功德数！", ((TextView) host.find("tv_msg")).getText().toString());
        // Cancel in the dialog leaves the subtotal at 2.
        host.click("取消");
        assertEquals("功德：2", text(main, R.id.tv_count));
        host.click("tv_clear");
        host.click("清零");
        assertEquals("功德：0", text(main, R.id.tv_count));
        assertEquals(0, SystemConfig.getGongDeTempCount());
        // Clearing resets only the home subtotal: the temp count is 0 while today's total is
        // unchanged.
        assertEquals(today, SystemConfig.getTodayGongDeCount());
    }

    @Test
    public void milestonesShowTheirBadgeOnceAndThenTheRatingPrompt() {
        startMain();
        // 99 plus one tap reaches 100, which must show the first badge, dengji1.
        setToday(99);
        host.click("rl_root");
        assertBadge(R.drawable.dengji1);
        host.click("iv_close");
        host.click("tv_cancel");  // the rating prompt follows; cancelled, it comes back next time
        assertNull(host.find("tv_ok"));
        host.advance(1000);
        host.click("rl_root");  // 101: nothing
        assertNull(host.find("iv_dengji"));

        // 999 plus one reaches 1000 and the second badge; this time the rating prompt stays and
        // its button opens the store.
        setToday(999);
        host.click("rl_root");
        assertBadge(R.drawable.dengji2);
        host.advance(10000);  // closes by itself
        assertNull(host.find("iv_dengji"));
        assertEquals("market://details?id=com.bririvan.wonderfish", clickOutside("tv_ok").getDataString());
        assertNull(host.find("tv_ok"));

        // 9999 plus one reaches 10000 and the third badge; after rating once, no prompt follows.
        setToday(9999);
        host.click("rl_root");
        assertBadge(R.drawable.dengji3);
        host.click("iv_close");
        assertNull(host.find("tv_ok"));  // rated already

        setToday(99);  // a badge shows once ever
        host.click("rl_root");
        assertNull(host.find("iv_dengji"));
    }

    @Test
    public void dailyMeritUploadWaitsForAProvince() throws Exception {
        MainActivity main = startMain();
        // The device id is the user name under which the server keeps today's merit.
        String user = DeviceIdUtils.getDeviceId();
        host.click("rl_root");
        // Without a province, nothing is uploaded even 11 s after a tap, so the server's data is
        // still null.
        host.advance(11000);
        host.waitFor(() -> false, 1000);
        assertTrue(serverToday(user).contains("\"data\":null"));

        openMenu();
        host.click("menu_province");
        // The province list row is matched by its full text, spaces included.
        host.click("1    北京");
        assertEquals("北京", text(main, R.id.tv_province));
        host.advance(500);
        host.click("rl_root");
        long count = SystemConfig.getTodayGongDeCount();
        host.advance(9000);
        host.waitFor(() -> false, 1000);
        // 9 s after the tap the server still has nothing.
        assertTrue(serverToday(user).contains("\"data\":null"));
        host.advance(1000);  // 10 s after the last tap
        // The trailing comma pins the whole number, so a count of 1 does not match a stored 10.
        assertTrue(host.waitFor(() -> serverToday(user).contains("\"data\":" + count + ","), 5000));
        assertTrue(serverToday(user).contains("\"province\":\"北京\""));
        // Leaving the screen sends at once.
        host.advance(500);
        host.click("rl_root");
        // Pausing the screen sends at once, without the 10 s wait, and the new count is count + 1.
        host.top().pause();
        assertTrue(host.waitFor(() -> serverToday(user).contains("\"data\":" + (count + 1) + ","), 5000));
    }

    @Test
    public void widgetShowsItsInitialLayout() throws Exception {
        // Limiting the broadcast to the app's package means only its own widget receivers are
        // found.
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(host.app.getPackageName());
        List<ResolveInfo> receivers = host.app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA);
        assertEquals(1, receivers.size());
        assertEquals("com.bririvan.wonderfish.widget.MyAppWidgetProvider", receivers.get(0).activityInfo.name);
        // The meta-data holds the resource id of the provider XML.
        int info = receivers.get(0).activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        XmlResourceParser xml = host.app.getResources().getXml(info);
        while (xml.getName() == null || !xml.getName().equals("appwidget-provider")) xml.next();
        // initialLayout is read in the android namespace; 0 is the fallback if the attribute is
        // absent.
        int layout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
        View widget = LayoutInflater.from(host.app).inflate(layout, null);
        // The inflated layout's second child shows the app name.
        assertEquals(host.app.getString(R.string.app_name), ((TextView) ((ViewGroup) widget).getChildAt(1)).getText().toString());
    }

    @Test
    public void aTitleTagWithNoTextDrawsNothing() {
        // A tag with empty text, given an alpha and bounds, must draw onto a real bitmap without
        // error and report a width of 0.
        TitleTagDrawable tag = new TitleTagDrawable(new TitleTag.Builder().text("").build());
        tag.setAlpha(128);
        tag.setBounds(0, 0, 100, 100);
        tag.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(0, tag.getIntrinsicWidth());
    }

    @Test
    public void wechatCallbackReportsShareAndDropsFailedSignIn() {
        List<String> codes = new ArrayList<>();
        // The login callback is static, so it is cleared in finally; codes records any sign-in
        // code passed on.
        WXEntryActivity.wXLoginCallBack = codes::add;
        try {
            SendMessageToWX.Resp share = new SendMessageToWX.Resp();
            share.errCode = 0;
            // A successful share shows the toast, and the callback activity leaves no activity on
            // the stack.
            host.wechatSends(share);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            assertTrue(host.stack.isEmpty());
            SendAuth.Resp auth = new SendAuth.Resp();
            // A cancelled sign-in shows the failure toast and does not pass its code to the
            // callback.
            auth.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            auth.code = "wx-code-cancelled";
            host.wechatSends(auth);
            assertEquals("失败！", ShadowToast.getTextOfLatestToast());
            assertTrue(codes.isEmpty());
            assertTrue(host.stack.isEmpty());
        } finally {
            WXEntryActivity.wXLoginCallBack = null;
        }
    }

    @Test
    public void fileProviderServesTheAppFiles() throws Exception {
        // The file sits under the app's external files dir inside a hidden folder, which the
        // provider is expected to serve.
        File file = new File(host.app.getExternalFilesDir("files"), "ws/file/.hide/provider-test.txt");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 木鱼 is two characters of three UTF-8 bytes each, hence the size of 6 checked below.
            out.write("木鱼".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileUtils.getUriFromFile(file);
        assertEquals("com.bririvan.wonderfish.fileprovider", uri.getAuthority());
        try (android.database.Cursor c = host.app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The provider reports the file's own name and its byte length.
            assertEquals("provider-test.txt", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(6, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
        // The MIME type follows from the .txt extension.
        assertEquals("text/plain", host.app.getContentResolver().getType(uri));
        File shot = new File(FileUtils.getImageCachePath(), "rank.png");
        // Utils.getUriForFile must give the same authority for the image cache path; the file
        // itself is never written.
        assertEquals("com.bririvan.wonderfish.fileprovider", Utils.getUriForFile(host.app, shot).getAuthority());
    }

    // ---- helpers

    private MainActivity startMain() {
        return (MainActivity) host.start(new Intent(host.app, MainActivity.class), -1);
    }

    /** The drawer slides open as frames are drawn. */
    private void openMenu() {
        // The drawer only opens fully once frames are drawn, which openDrawer on the host
        // provides.
        host.openDrawer();
    }

    private static List<String> progressDialogs() {
        List<String> titles = new ArrayList<>();
        // getShownDialogs covers every dialog shown in the test, in order, so the list of titles
        // only grows and callers compare totals.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof CircleProgressDialog) titles.add(((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void clickLink(String link) {
        // Waits for the consent text and takes its spans, since the links are ClickableSpans
        // within it.
        TextView tv = (TextView) host.waitView("autolinktextview");
        Spanned s = (Spanned) tv.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            // A span is clicked only when the text it covers equals the link exactly.
            if (link.contentEquals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) span.onClick(tv);
        }
        host.idle();
    }

    /** Clicks a view that opens something outside the app and returns that intent. */
    private Intent clickOutside(String id) {
        host.waitView(id).performClick();
        // peek reads the next started intent without taking it off the queue; it is asserted
        // non-null after the queue runs.
        Intent intent = shadowOf(host.app).peekNextStartedActivity();
        host.idle();
        assertNotNull(intent);
        return intent;
    }

    private void assertBadge(int drawable) {
        ImageView badge = (ImageView) host.waitView("iv_dengji");
        // The badge's drawable is matched by the resource id it was created from.
        assertEquals(drawable, shadowOf(badge.getDrawable()).getCreatedFromResId());
    }

    private static NewGongdeInfo todayRow() {
        // unique() yields null if no row exists for today, which setToday handles.
        return App.getDaoSession().getNewGongdeInfoDao().queryBuilder()
                .where(NewGongdeInfoDao.Properties.Day.eq(DateUtil.getToday())).unique();
    }

    /** Sets today's stored count, as earlier taps would have left it. */
    private static void setToday(long count) {
        NewGongdeInfo row = todayRow();
        // Inserted when absent, so that the update below always has a row.
        if (row == null) {
            row = GongdeJsonUtils.createNewGongdeInfo(DateUtil.getToday(), "");
            App.getDaoSession().getNewGongdeInfoDao().insert(row);
        }
        // The count is written the way the app stores it: JSON of today's day and count,
        // AES-encrypted.
        row.setData_json(AES.encrypt(JsonUtil.toJson(new NewGongdeJsonInfo(DateUtil.getToday(), "", count))));
        App.getDaoSession().getNewGongdeInfoDao().update(row);
    }

    private static String serverToday(String user) {
        try (Scanner s = new Scanner(new URL(API.get_my_today_data + "?user_name=" + user).openStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token.
            return s.useDelimiter("\\A").next();
        } catch (Exception e) {
            // Any failure to reach the server fails the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    private static com.bririvan.wonderfish.greendao.gen.DaoSession dao() {
        return App.getDaoSession();
    }
}
