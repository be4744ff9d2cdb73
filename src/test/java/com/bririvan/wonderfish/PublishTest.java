/*
 * Robolectric tests that drive the app's material publishing through its screens: the publish
 * sheet's tutorial and template, uploading fish, hammer, background and sound materials, the admin
 * review queue, editing rejected uploads, dressing up with an approved one, deleting it, and a
 * paid download. Each test builds a Host, passes the consent in main, and may sign in with a
 * WeChat code through signIn; the signed-in user persists in the app's storage until signIn
 * switches accounts, which is how one test plays both uploader and admin. Uploads go through
 * openPublish or the collection's iv_publish, then startPublish, a publishFish or publishSound
 * body, and finishPublish. Results are checked by finding list rows by their texts with row, and
 * by fetching each previewed material's URL back with get and comparing bytes.
 */
package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.activity.EditUserInfoActivity;
import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.activity.fanxinge.FanXinGeActivity;
import com.bririvan.wonderfish.activity.fanxinge.MaterialsPreViewActivity;
import com.bririvan.wonderfish.activity.fanxinge.UploadFanXinGeAvtivity;
import com.bririvan.wonderfish.utils.NewLoginUtils;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.WeChatPayUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.Payments;

@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    /**
     * WeChat code used for admin sign-ins; the review and sale tests rely on this account having
     * the drawer's "menu_admin_auth" entry and a sales record.
     */
    private static final String ADMIN = "admin_example";

    /** Starts the app past the consent; signs in with this WeChat code from the drawer's head unless null. */
    private static Host main(String code) {
        Host host = new Host();
        host.launch();
        host.click("tv_agree");
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        // A null code leaves the app signed out, which
        // deniedPermissionOpensSettingsAndPublishAsksLogin needs for its "请先登录！" redirect.
        if (code != null) signIn(host, code);
        return host;
    }

    /** From the main screen: the drawer's head, log out if signed in, sign in with this code, back. */
    private static void signIn(Host host, String code) {
        menu(host, "ll_menu_head");
        // the screens' loads of the signed-in user end first: one answered after the new sign-in would store the old user again
        assertTrue(host.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0, 5000));
        // Logging out first lets the same helper switch accounts in the middle of a test.
        if (NewLoginUtils.isLogin()) host.click("btn_logout");
        host.click("btn_wx");
        // The host delivers the code as WeChat's answer to the login request that btn_wx started.
        host.wechatAnswers(code);
        assertTrue(host.waitFor(NewLoginUtils::isLogin, 5000));
        // Back from the account screen; the wait covers the return to the main screen.
        host.back();
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
    }

    private static void menu(Host host, String entry) {
        host.openDrawer();
        host.click(entry);
    }

    private static void backTo(Host host, Class<?> screen) {
        // Stops when the wanted activity is in front and no dialog or popup window covers its
        // decor view, e.g. a dialog over MainActivity still needs one more back; after six backs
        // the assertion fails instead of looping on.
        for (int i = 0; i < 6 && (!screen.isInstance(host.activity()) || host.front() != host.activity().getWindow().getDecorView()); i++) host.back();
        assertTrue(screen.isInstance(host.activity()));
    }

    /** The publish sheet's tab, then "去发布"; closes the first-time warning. */
    private static void startPublish(Host host, String tab) {
        host.click(tab);
        host.click("tv_done");
        assertTrue(host.activity() instanceof UploadFanXinGeAvtivity);
        // The content warning shows only on some openings, so it is closed only when its text is
        // found.
        if (host.find("请勿上传低俗，血腥，暴力，反动，宗教，政治敏感，以及有版权保护的资源，谢谢！") != null) host.click("tv_button2");
    }

    /** Fills name and description, accepts the agreement, publishes, confirms the result and is back where it started. */
    private static void finishPublish(Host host, String name, String desc) {
        // A null name keeps the name already in the form, as when a rejected upload is reopened
        // for editing.
        if (name != null) input(host, "ll_name", name);
        input(host, "ll_desc", desc);
        host.click("checkbox_xieyi");
        host.click("tv_publish");
        // Waiting for the success dialog's text blocks until the upload and submission have
        // finished.
        host.waitView("资源上传成功，等待管理员审核，如有疑问，请联系管理员，Email：admin@mail.example");
        host.click("确定");
        // Confirming closes the upload screen; callers continue from whichever screen opened it.
        assertTrue(host.waitFor(() -> !(host.activity() instanceof UploadFanXinGeAvtivity), 3000));
    }

    /** A sound from the file store's URL, from an open publish sheet. */
    private static void publishSound(Host host, String name, String price) {
        startPublish(host, "梵音海");
        // The link points at a file on the test server; the sheet downloads it and only then fills
        // tv_music_url, hence the wait.
        String url = Host.server() + "/cos/catalogue/music_1.wav";
        input(host, "iv_add_music", url);
        assertTrue(host.waitFor(() -> url.equals(text(host.find("tv_music_url"))), 5000));
        // With no price the sheet must offer no price row; otherwise the price option is picked by
        // its label, e.g. "¥1".
        if (price == null) assertNull(host.find("ll_price"));
        else {
            host.click("ll_price");
            host.click(price);
        }
        finishPublish(host, name, "T8的音效");
    }

    /** A fish of one picked image, from an open publish sheet; asks for the media permission the first time. */
    private static void publishFish(Host host, String name, byte[] png) throws IOException {
        startPublish(host, "禅鱼汇");
        host.click("iv_add_static");
        // The storage prompt appears only while the permission is missing; Host.permit(true)
        // answers the system request with a grant.
        if (host.find("请授权手机存储权限，用于访问相册选取图片。") != null) {
            host.click("确定");
            host.permit(true);
            host.idle();
        }
        pick(host, png);
        finishPublish(host, name, "T8描述");
    }

    /** My uploads' title button: the publish sheet. */
    private static void openPublish(Host host) {
        ((ViewGroup) host.waitView("ll_right")).getChildAt(0).performClick();
        host.idle();
    }

    /** Admin review queue: approves (reason null) or rejects the row; it leaves the queue. */
    private static void review(Host host, String name, String reason) {
        // The row's own tv_auth opens that material's review; the screen's tv_auth below confirms
        // the decision.
        in(row(host, name), "tv_auth").performClick();
        host.idle();
        // A reason turns the review into a rejection, chosen with ll_jujue and typed into et_msg.
        if (reason != null) {
            host.click("ll_jujue");
            host.type("et_msg", reason);
        }
        host.click("tv_auth");
        // Success means the row has left the queue in the front window.
        assertTrue(host.waitFor(() -> row(host.front(), name) == null, 5000));
    }

    /**
     * Each form row opens the same one-field editor, whose et_title and tv_done are reused for
     * name, description and music link.
     */
    private static void input(Host host, String row, String text) {
        host.click(row);
        host.type("et_title", text);
        host.click("tv_done");
    }

    private static String text(View v) {
        return v == null ? null : ((TextView) v).getText().toString();
    }

    /** The list row (a child of a RecyclerView in the front window) with texts containing each part. */
    private static View row(Host host, String... parts) {
        // A one-element array lets the lambda keep the found view; waitFor's result is ignored, so
        // on a timeout this returns null and the caller fails on it.
        View[] found = new View[1];
        host.waitFor(() -> (found[0] = row(host.front(), parts)) != null, 5000);
        return found[0];
    }

    private static View row(View v, String... parts) {
        // Views not shown, such as screens behind the front one, are skipped, so a row is found
        // only where it can be seen.
        if (!(v instanceof ViewGroup) || !v.isShown()) return null;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            // Inside a RecyclerView each direct child is a candidate row; elsewhere the search
            // descends. A candidate matches only when every part occurs in it, e.g. row(host,
            // name, "分成金额") picks the sale row and not another row with just the name.
            View c = ((ViewGroup) v).getChildAt(i), f = v instanceof RecyclerView ? c : row(c, parts);
            if (f != null && Arrays.stream(parts).allMatch(p -> contains(f, p))) return f;
        }
        return null;
    }

    private static boolean contains(View v, String part) {
        // Depth-first substring search over every TextView below the view.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (contains(((ViewGroup) v).getChildAt(i), part)) return true;
        return false;
    }

    private static View in(View row, String id) {
        // Resolves the id name at run time, so tests can address views by their string ids.
        return row.findViewById(row.getResources().getIdentifier(id, "id", row.getContext().getPackageName()));
    }

    /** Android's answer to the last permission request, without the host's idle, so the next started activity can be read. */
    private static void answerPermissions(Host host, boolean grant) {
        Activity a = host.activity();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        // One result per requested permission, all granted or all denied.
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting on the shadow application as well keeps the app's later permission checks in
        // line with the answer.
        if (grant) shadowOf(host.app).grantPermissions(req.requestedPermissions);
        // Calling the callback directly, without idling, leaves the activity the app starts in
        // reply readable with getNextStartedActivity.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    /** The system picker answers the app's ACTION_GET_CONTENT with files of these contents. */
    private static void pick(Host host, byte[]... contents) throws IOException {
        File[] files = new File[contents.length];
        for (int i = 0; i < contents.length; i++) {
            // One temporary file per content, handed over in order; the frames test relies on that
            // order when it compares urls[0] and urls[1].
            files[i] = File.createTempFile("picked", ".png");
            Files.write(files[i].toPath(), contents[i]);
        }
        host.pick(files);
    }

    private static byte[] image(String tag) {
        return ("\u0089PNG\r\n T8 " + tag + System.nanoTime()).getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] get(String url) throws IOException {
        // A separate client fetches the stored file so its bytes can be compared with what was
        // picked.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().bytes();
        }
    }

    /** My uploads: the row's menu "预览" opens the preview with the material's JSON. */
    private static JsonObject previewJson(Host host, String name) {
        // Tapping the row opens its action menu, where "预览" starts the preview with the material
        // as JSON.
        row(host, name).performClick();
        host.idle();
        host.click("预览");
        assertTrue(host.activity() instanceof MaterialsPreViewActivity);
        JsonObject json = JsonParser.parseString(host.activity().getIntent().getStringExtra("materials_json")).getAsJsonObject();
        // Back returns to the uploads list so the next preview can be opened.
        host.back();
        return json;
    }

    @Test
    public void publishSheetOpensTutorialTemplateAndForm() throws IOException {
        Host host = main(null);
        host.click("iv_cang");
        assertTrue(host.activity() instanceof FanXinGeActivity);
        host.click("iv_publish");
        host.find("ll_jiaocheng").performClick();
        // The tutorial entry opens its link in an outside viewer rather than an app screen.
        Intent web = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://share.note.youdao.com/s/9PWRWau3", web.getDataString());
        host.find("tv_moban").performClick();
        // The template is shared through a chooser whose wrapped intent targets the package
        // checked below and carries a zip stream.
        Intent share = shadowOf(host.app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertEquals("application/zip", share.getType());
        try (InputStream in = host.app.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            byte[] zip = in.readAllBytes();
            // A zip file starts with the bytes 'P' 'K'.
            assertTrue(zip.length > 4 && zip[0] == 'P' && zip[1] == 'K');
        }
        // Settles the UI after the share before the sheet is reopened.
        host.idle();
        host.click("iv_publish");
        startPublish(host, "叩心杵");
        assertEquals("发布我的木鱼槌", text(host.find("tv_title")));
    }

    @Test
    public void pickedImagePublishesAndDownloadsBack() throws IOException {
        // A fresh code per run gives each test a new user with no earlier uploads.
        Host host = main("t8-fish-" + System.nanoTime());
        menu(host, "menu_my_upload");
        openPublish(host);
        byte[] png = image("fish");
        String name = "T8木鱼" + System.nanoTime() % 100000;
        publishFish(host, name, png);
        backTo(host, MainActivity.class);
        menu(host, "menu_my_upload");
        // A new upload waits for review and shows "审核中" on its row.
        assertEquals("审核中", text(in(row(host, "木鱼：" + name), "tv_auth")));
        JsonObject json = previewJson(host, name);
        String url = json.get("url").getAsString();
        assertTrue(url.startsWith(Host.server() + "/cos/"));
        // The stored file must equal the picked bytes exactly.
        assertTrue(Arrays.equals(png, get(url)));
    }

    @Test
    public void framesAndBackgroundPublishEachFile() throws IOException {
        Host host = main("t8-frames-" + System.nanoTime());
        menu(host, "menu_my_upload");
        openPublish(host);
        startPublish(host, "叩心杵");
        ((ViewGroup) host.find("gl_fishs_dynamic")).getChildAt(0).performClick();
        host.idle();
        host.click("确定");
        host.permit(true);
        host.idle();
        byte[] a = image("hammer1"), b = image("hammer2");
        pick(host, a, b);
        String hammer = "T8槌" + System.nanoTime() % 100000;
        finishPublish(host, hammer, "两帧");
        openPublish(host);
        startPublish(host, "净界绘");
        host.click("iv_add");
        byte[] bg = image("bg");
        pick(host, bg);
        String name = "T8背景" + System.nanoTime() % 100000;
        finishPublish(host, name, "一张图");
        backTo(host, MainActivity.class);
        menu(host, "menu_my_upload");
        JsonObject frames = previewJson(host, "木鱼槌：" + hammer);
        // Frame URLs keep the order the files were picked in.
        assertTrue(Arrays.equals(a, get(frames.getAsJsonArray("urls").get(0).getAsString())));
        assertTrue(Arrays.equals(b, get(frames.getAsJsonArray("urls").get(1).getAsString())));
        assertTrue(Arrays.equals(bg, get(previewJson(host, "背景：" + name).get("url").getAsString())));
    }

    @Test
    public void deniedPermissionOpensSettingsAndPublishAsksLogin() {
        Host host = main(null);
        host.click("iv_cang");
        host.click("iv_publish");
        startPublish(host, "禅鱼汇");
        host.click("iv_add_static");
        host.click("确定");
        // Denying sends the user to the app's system settings page with a toast.
        answerPermissions(host, false);
        Intent next = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        assertEquals("package:" + host.app.getPackageName(), next.getDataString());
        // Only the settings screen was started.
        assertNull(shadowOf(host.app).getNextStartedActivity());
        assertEquals("应用缺少必要的权限！请点击\"权限管理\"，打开所需要的权限。", ShadowToast.getTextOfLatestToast());
        host.idle();
        // Publishing while signed out opens the login screen instead.
        host.click("tv_publish");
        assertTrue(host.activity() instanceof EditUserInfoActivity);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badAudioLinkIsReportedAndNotPublished() {
        Host host = main("t8-badlink-" + System.nanoTime());
        host.click("iv_cang");
        host.click("iv_publish");
        startPublish(host, "莲韵台");
        assertEquals("发布我的背景音乐", text(host.find("tv_title")));
        // A path with no file on the server makes the download fail.
        input(host, "iv_add_music", Host.server() + "/cos/t8/none.mp3");
        host.waitView("文件下载失败，请检查链接是否有效！");
        host.click("tv_button2");
        // After the failure the link field stays empty, so publishing below is refused for want of
        // audio.
        assertEquals("", text(host.find("tv_music_url")));
        input(host, "ll_name", "T8坏链接");
        input(host, "ll_desc", "没有文件");
        host.click("checkbox_xieyi");
        host.click("tv_publish");
        assertEquals("请添加音频文件链接", ShadowToast.getTextOfLatestToast());
        assertTrue(host.activity() instanceof UploadFanXinGeAvtivity);
    }

    @Test
    public void adminRejectsUserEditsAdminApprovesUserDeletes() throws IOException {
        String user = "t8-review-" + System.nanoTime(), name = "T8审" + System.nanoTime() % 100000, fish = "T8鱼" + System.nanoTime() % 100000;
        Host host = main(user);
        menu(host, "menu_my_upload");
        openPublish(host);
        publishSound(host, name, null);
        openPublish(host);
        byte[] png = image("edit");
        publishFish(host, fish, png);
        backTo(host, MainActivity.class);

        signIn(host, ADMIN);
        menu(host, "menu_admin_auth");
        // Both uploads are rejected with reasons the uploader later sees.
        review(host, name, "声音太小");
        review(host, fish, "看不清");
        backTo(host, MainActivity.class);

        signIn(host, user);
        menu(host, "menu_my_upload");
        View rejected = row(host, "音效：" + name);
        assertEquals("审核失败", text(in(rejected, "tv_auth")));
        assertEquals("声音太小", text(in(rejected, "tv_auth_msg")));
        // Tapping the rejection reason reopens the upload in its form, filled in with the old name
        // and link.
        in(rejected, "ll_auth_msg").performClick();
        host.idle();
        if (host.find("请勿上传低俗，血腥，暴力，反动，宗教，政治敏感，以及有版权保护的资源，谢谢！") != null) host.click("tv_button2");
        assertEquals("发布我的音效", text(host.find("tv_title")));
        assertEquals(name, text(host.find("tv_materials_name")));
        assertEquals(Host.server() + "/cos/catalogue/music_1.wav", text(host.find("tv_music_url")));
        // Resubmits with a new description and the name kept.
        finishPublish(host, null, "改大声了");
        row(host, "木鱼：" + fish).performClick();
        host.idle();
        host.click("修改");
        assertEquals("发布我的木鱼", text(host.find("tv_title")));
        // The condition is never true, so this is a fixed three-second wait while the form
        // downloads the stored picture back.
        host.waitFor(() -> false, 3000); // the original picture downloads again
        finishPublish(host, null, "看得清了");
        backTo(host, MainActivity.class);
        menu(host, "menu_my_upload");
        // The picture after editing is still the one first uploaded.
        assertTrue(Arrays.equals(png, get(previewJson(host, "木鱼：" + fish).get("url").getAsString())));
        backTo(host, MainActivity.class);

        signIn(host, ADMIN);
        menu(host, "menu_admin_auth");
        review(host, name, null);
        backTo(host, MainActivity.class);

        signIn(host, user);
        menu(host, "menu_my_upload");
        View approved = row(host, "音效：" + name);
        // An approved material hides its status label.
        assertEquals(View.GONE, in(approved, "tv_auth").getVisibility());
        assertEquals("改大声了", text(in(approved, "tv_materials_desc")));
        approved.performClick();
        host.idle();
        host.click("装扮");
        host.waitView("下载成功，是否现在装扮？");
        host.click("tv_button2");
        host.waitView("设置完成，请返回主页查看");
        // The chosen sound id must be non-empty and not start with "raw_", which also excludes the
        // "raw_" default returned when the key is missing.
        assertTrue(SpTools.getString("f_m_select_sound_id", "raw_").matches("(?!raw_).+"));
        host.click("tv_button2");
        approved.performClick();
        host.idle();
        host.click("删除");
        host.click("确定");
        // After "删除" and its confirmation the row leaves the list.
        assertTrue(host.waitFor(() -> row(host.front(), name) == null, 5000));
    }

    @Test
    public void boughtMaterialShowsInDownloadsAndSales() {
        String name = "T8售" + System.nanoTime() % 100000;
        Host host = main(ADMIN);
        host.click("iv_cang");
        host.click("iv_publish");
        // The admin account is offered a price row, and this sound is priced at ¥1.
        publishSound(host, name, "¥1");
        backTo(host, MainActivity.class);
        menu(host, "menu_admin_auth");
        review(host, name, null);
        backTo(host, MainActivity.class);

        signIn(host, "t8-buyer-" + System.nanoTime());
        host.click("iv_cang");
        host.click("梵音海");
        row(host, name).performClick();
        host.idle();
        host.click("checkbox_xieyi");
        host.click("tv_download");
        // Starting the download creates a WeChat pay order whose id the app stores.
        assertTrue(host.waitFor(() -> !SpTools.getString(WeChatPayUtils.WX_PAY_ORDER_ID, "").isEmpty(), 5000));
        // The test server marks that order paid, as a completed payment would.
        assertTrue(Payments.markPaid(SpTools.getString(WeChatPayUtils.WX_PAY_ORDER_ID, "")));
        backTo(host, MainActivity.class);
        menu(host, "menu_my_download");
        // The bought material is listed among the buyer's downloads with its download button.
        assertNotNull(in(row(host, name), "tv_download"));
        backTo(host, MainActivity.class);

        signIn(host, ADMIN);
        menu(host, "menu_my_upload");
        host.click("销售记录");
        View sale = row(host, name, "分成金额");
        // The uploader's share of the ¥1 sale is shown as ¥0.70 and not yet withdrawn.
        assertEquals("分成金额:\n¥0.70", text(in(sale, "tv_money")));
        assertEquals("未提现", text(in(sale, "tv_tx")));
        assertEquals("总销量", text(host.find("tv_name1")));
    }
}
