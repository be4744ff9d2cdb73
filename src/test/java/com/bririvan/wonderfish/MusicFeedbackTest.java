/*
 * Robolectric tests that drive the app through a Host helper, from the consent screen to the media
 * player, the feedback screens and the about screen. Most tests start from open(), which player()
 * and feedback() build on. They talk to a local test server through Host.server() for track lists,
 * uploads and feedback. State that outlives a single screen is read straight from the
 * MediaPlayerManager singleton, the app's DAO session and the OkHttpUtils client. Names, upload
 * paths and feedback texts carry random UUIDs, so each test's rows are distinct from those of any
 * other test.
 */
package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.bririvan.wonderfish.activity.AboutActivity;
import com.bririvan.wonderfish.activity.ChooseMp3Activity;
import com.bririvan.wonderfish.activity.FeedbackActivity;
import com.bririvan.wonderfish.activity.FeedbackHistoryActivity;
import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.activity.MediaPlayerActivity;
import com.bririvan.wonderfish.activity.WebViewActivity;
import com.bririvan.wonderfish.base.menu.TitleMenu;
import com.bririvan.wonderfish.greendao.bean.MusicCacheInfo;
import com.bririvan.wonderfish.greendao.gen.MusicCacheInfoDao;
import com.bririvan.wonderfish.http.API;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.utils.FeedbackUtils;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.MD5Utils;
import com.bririvan.wonderfish.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MusicFeedbackTest {

    /** Starts the app, accepts the consent and returns on the main screen; tracks last 200 s. */
    private static Host open() {
        Host host = new Host();
        // Every data source now reports a duration of 200000 ms with no preparation delay. It is
        // set before launch so that players created at start-up see it too.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200000, 0));
        host.launch();
        // Taps consent, then polls up to 5000 ms for the main screen to appear.
        host.click("tv_agree");
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        return host;
    }

    /** Opens the drawer and picks an entry (the drawer slides only when drawn, which the host skips). */
    private static void drawer(Host host, int id) {
        host.openDrawer();
        // The entry is clicked by its resource entry name, the same string form of id that
        // host.click takes everywhere else here.
        host.click(host.app.getResources().getResourceEntryName(id));
    }

    /** The player screen, once the server's tracks are listed and downloaded. */
    private static Host player() {
        Host host = open();
        drawer(host, R.id.menu_player);
        assertTrue(host.activity() instanceof MediaPlayerActivity);
        // Polls up to 10 s until both named tracks are listed and the second one's file is cached.
        // pos is re-evaluated on each poll, so the condition holds only once the menu list has
        // filled in.
        assertTrue(host.waitFor(() -> pos("静心") >= 0 && pos("禅音") >= 0
                && FileUtils.isCacheFileExists(MediaPlayerManager.getInstance().getMenus().get(pos("禅音")).getMusic_url()), 10000));
        // If the screen began playing on its own, one tap pauses it, so each test starts from a
        // player that is not playing.
        if (MediaPlayerManager.getInstance().getPlayStatus() == MediaPlayerManager.STATUS_PLAYING) host.click("iv_play");
        return host;
    }

    /**
     * Linear scan that returns the first index whose name matches, or -1. The tests use it both to
     * locate a track and to prove that one was removed.
     */
    private static int pos(String name) {
        List<MusicCacheInfo> menus = MediaPlayerManager.getInstance().getMenus();
        for (int i = 0; i < menus.size(); i++) if (name.equals(menus.get(i).getMusic_name())) return i;
        return -1;
    }

    private static String text(Host host, String id) {
        return ((TextView) host.waitView(id)).getText().toString();
    }

    /** Clicks a row of a list (popup menus) by its text. */
    private static void clickItem(Host host, String text) {
        // Climbs from the view holding the text to the list's direct child. That row view and its
        // position are what performItemClick needs to fire the item listener as a real tap would.
        View v = host.waitView(text);
        while (!(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int p = list.getPositionForView(v);
        list.performItemClick(v, p, list.getItemIdAtPosition(p));
        host.idle();
    }

    private static void titleMenu(Host host, String item) {
        // ll_right holds the title bar's right-side views; every TitleMenu among them is clicked
        // to open its popup, and the item is then chosen by its text.
        ViewGroup right = host.activity().findViewById(R.id.ll_right);
        for (int i = 0; i < right.getChildCount(); i++) if (right.getChildAt(i) instanceof TitleMenu) right.getChildAt(i).performClick();
        host.idle();
        clickItem(host, item);
    }

    /** The playlist dialog's row for this track (rows read "N.name"). */
    private static View playlistRow(Host host, String name) {
        // Rows are recycled, so the list is scrolled to the track first so that its row is bound.
        // Row labels are 1-based: a track at index 2 named X reads "3.X". The climb stops at the
        // first long-clickable ancestor, which is the view that takes both tap and long press.
        host.click("iv_playlist");
        ((RecyclerView) host.waitView("rv_list")).scrollToPosition(pos(name));
        host.idle();
        View row = host.waitView((pos(name) + 1) + "." + name);
        while (!row.isLongClickable()) row = (View) row.getParent();
        return row;
    }

    private static String upload(String body) throws Exception {
        // Each call PUTs the body to a fresh UUID path under /cos/t4/ on the test server and
        // returns that URL for adding as a link; a response other than 200 fails the test.
        String url = Host.server() + "/cos/t4/" + UUID.randomUUID() + ".wav";
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes());
        }
        assertEquals(200, c.getResponseCode());
        return url;
    }

    private static void addLink(Host host, String name, String url) {
        titleMenu(host, "添加音乐链接");
        host.type("et_name", name);
        host.type("et_url", url);
        host.click("tv_done");
    }

    /**
     * unique() yields null when no row has this id, which the deletion and bad-link tests rely on.
     * Link rows are keyed "local_music_url_" plus the MD5 of the URL, and phone files
     * "local_music_" plus the MD5 of the path.
     */
    private static MusicCacheInfo row(String musicId) {
        return App.getDaoSession().getMusicCacheInfoDao().queryBuilder()
                .where(MusicCacheInfoDao.Properties.Music_id.eq(musicId)).unique();
    }

    /** Waits for the message dialog, checks its text and closes it with its second button. */
    private static void message(Host host, String msg) {
        // Polls up to 10 s for the text. tv_button2 is also the confirm button of the delete
        // dialog.
        assertTrue(host.waitFor(() -> host.find(msg) != null, 10000));
        host.click("tv_button2");
    }

    /** Plays a track by tapping its playlist row, then closes the playlist. */
    private static void choose(Host host, String name) {
        // Tapping the row plays that track. The playlist is then closed by the button labelled 关闭.
        playlistRow(host, name).performClick();
        host.idle();
        host.click("关闭");
    }

    /**
     * Picks the loop mode by its menu text, then advances 200000 ms, the full length every track
     * gets from the media info provider, so the current track reaches its end under that mode.
     */
    private static void endOfTrack(Host host, String mode) {
        host.click("iv_loop");
        clickItem(host, mode);
        host.advance(200000);
    }

    private static int status() {
        return MediaPlayerManager.getInstance().getPlayStatus();
    }

    private static int current() {
        return MediaPlayerManager.getInstance().getCurrentMusicPos();
    }

    @Test
    public void playerPlaysPausesSkipsSeeksAndSetsTheLoopMode() {
        Host host = player();
        int a = pos("静心"), b = pos("禅音");
        // The two tracks are adjacent, so next and previous move between them.
        assertEquals(a + 1, b);
        host.click("iv_play");
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());
        assertEquals(MediaPlayerManager.getInstance().getCurrentMusic().getMusic_name(), text(host, "tv_music_name"));
        // The cover carries an animation only while playing; the pause below clears it.
        assertNotNull(host.find("iv_pic").getAnimation());

        SeekBar bar = (SeekBar) host.find("sb_play_press");
        // setProgress alone does not seek, so the listener's stop-tracking callback is called
        // directly. The test expects 50 to land on half of the 200 s track, which is 100 s and
        // shows as 01:40.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Advancing 100 ms lets the progress text refresh.
        host.advance(100);
        assertEquals("01:40", text(host, "tv_progress"));
        assertEquals("03:20", text(host, "tv_duration"));

        host.click("iv_play");
        assertEquals(MediaPlayerManager.STATUS_PAUSE, status());
        assertNull(host.find("iv_pic").getAnimation());

        // Starting from 静心 makes next land on 禅音 and previous come back.
        choose(host, "静心");
        host.click("iv_next_song");
        assertEquals("禅音", text(host, "tv_music_name"));
        host.click("iv_previous_song");
        assertEquals("静心", text(host, "tv_music_name"));
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());

        host.click("iv_loop");
        clickItem(host, "单曲循环");
        assertEquals(MediaPlayerManager.LOOP_MOD_SINGLE, MediaPlayerManager.getInstance().getLoopMod());

        // The main screen's own play button drives the same singleton player: pause, play, and a
        // last tap that leaves it paused for later tests.
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
        host.click("iv_play");
        assertEquals(MediaPlayerManager.STATUS_PAUSE, status());
        host.click("iv_play");
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());
        host.click("iv_play");
    }

    /** A track that cannot be loaded stops the player, and play starts the track before it again. */
    @Test
    public void aTrackThatFailsToLoadStopsAndPlayGoesOn() {
        Host host = player();
        choose(host, "静心");
        String next = MediaPlayerManager.getInstance().getMenus().get(pos("禅音")).getMusic_url();
        // Setting the next track's cached file as the source now throws, so skipping to it ends in
        // STOP.
        ShadowMediaPlayer.addException(DataSource.toDataSource(FileUtils.getCacheFilePath(next)), new IOException("unreadable"));
        host.click("iv_next_song");
        assertEquals(MediaPlayerManager.STATUS_STOP, status());
        host.click("iv_play");
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());
        // The current position stayed on the track that played before the failed one.
        assertEquals(pos("静心"), current());
        host.click("iv_play");
    }

    /** A file with no suffix, in a folder with a dot in its name, is copied into the app. */
    @Test
    public void aFileWithNoSuffixIsCopied() throws Exception {
        Host host = new Host();
        // The parent folder has a dot in its name and the file has none. copyFile reports the
        // destination path through a callback, so the path is captured in a one-slot array and
        // polled.
        File song = new File(host.app.getCacheDir(), "my.music/song");
        song.getParentFile().mkdirs();
        Files.write(song.toPath(), "mp3".getBytes());
        String[] copy = {null};
        FileUtils.copyFile(song.getPath(), path -> copy[0] = path);
        assertTrue(host.waitFor(() -> copy[0] != null, 5000));
        assertEquals("mp3", new String(Files.readAllBytes(new File(copy[0]).toPath())));
    }

    @Test
    public void trackEndFollowsTheLoopModeAndSkippingWraps() throws Exception {
        Host host = player();
        String name = "尾曲" + UUID.randomUUID();
        addLink(host, name, upload("last"));
        message(host, "添加成功，请点击播放列表查看");
        // A newly added link is appended, so it sits at the last index.
        int last = MediaPlayerManager.getInstance().getMenus().size() - 1;
        assertEquals(last, pos(name));

        choose(host, "静心");
        // Previous from index 0 wraps to the last track, and next from the last wraps to 0; this
        // also shows that 静心 is first.
        host.click("iv_previous_song");
        assertEquals(last, current());
        host.click("iv_next_song");
        assertEquals(0, current());

        // Single-track loop replays index 0 and keeps playing, while single-track play stops at
        // the end.
        endOfTrack(host, "单曲循环");
        assertEquals(0, current());
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());
        endOfTrack(host, "单曲播放");
        assertEquals(MediaPlayerManager.STATUS_STOP, status());

        choose(host, name);
        // From the last track, list loop wraps to 0 and keeps playing, while list play stops and
        // stays on the last.
        endOfTrack(host, "列表循环");
        assertEquals(0, current());
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());
        choose(host, name);
        endOfTrack(host, "列表播放");
        assertEquals(last, current());
        assertEquals(MediaPlayerManager.STATUS_STOP, status());
    }

    @Test
    public void playlistPlaysTheChosenTrackAndDeletesAnAddedOne() throws Exception {
        Host host = player();
        String name = "删曲" + UUID.randomUUID(), url = upload("delete me");
        addLink(host, name, url);
        message(host, "添加成功，请点击播放列表查看");
        // The link's download is cached at this path by the time the success message shows.
        File file = new File(FileUtils.getCacheFilePath(url));
        assertTrue(file.exists());

        choose(host, "禅音");
        assertEquals("禅音", text(host, "tv_music_name"));
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());

        // A long press opens the delete confirmation, which message() accepts with its second
        // button.
        playlistRow(host, name).performLongClick();
        host.idle();
        message(host, "是否要删除此音乐?");
        // The database row, the cached file and the menu entry are all gone. The open playlist's
        // item count matches the menu, so its adapter was refreshed.
        assertNull(row("local_music_url_" + MD5Utils.md5(url)));
        assertFalse(file.exists());
        assertEquals(-1, pos(name));
        assertEquals(MediaPlayerManager.getInstance().getMenus().size(),
                ((RecyclerView) host.waitView("rv_list")).getAdapter().getItemCount());
    }

    @Test
    public void addMusicFromALink() throws Exception {
        Host host = player();
        String name = "链接曲" + UUID.randomUUID(), url = upload("a track");
        addLink(host, name, url);
        message(host, "添加成功，请点击播放列表查看");
        MusicCacheInfo added = row("local_music_url_" + MD5Utils.md5(url));
        // Link tracks are stored as type 4; phone files, tested below, are type 3.
        assertEquals(4, added.getMusic_type());
        assertEquals(name, added.getMusic_name());
        assertEquals(url, added.getMusic_url());

        choose(host, name);
        assertEquals(name, text(host, "tv_music_name"));
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());
        host.click("iv_play");
    }

    @Test
    public void linkInputIsCheckedAndABadLinkIsReported() throws Exception {
        Host host = player();
        String url = upload("twice");
        titleMenu(host, "添加音乐链接");
        // The name is checked before the URL, so an empty form reports the name first.
        host.click("tv_done");
        assertEquals("名称不能为空！", ShadowToast.getTextOfLatestToast());
        host.type("et_name", "无链接");
        host.click("tv_done");
        assertEquals("下载链接不能为空！", ShadowToast.getTextOfLatestToast());
        // After both refusals the input dialog is still open; back closes it.
        assertNotNull(host.find("et_url"));
        host.back();

        addLink(host, "一次" + UUID.randomUUID(), url);
        message(host, "添加成功，请点击播放列表查看");
        int size = MediaPlayerManager.getInstance().getMenus().size();
        // The same URL under another name is refused, since the row key comes from the URL alone,
        // and the list size is unchanged.
        addLink(host, "两次", url);
        message(host, "该文件链接已添加，请勿重复添加");

        // A path the server does not have makes the download fail. Afterwards no downloading
        // dialog remains, no row is written and the list keeps its size.
        String bad = Host.server() + "/cos/t4/missing-" + UUID.randomUUID() + ".mp3";
        addLink(host, "坏链接", bad);
        message(host, "文件下载失败，请检查链接是否有效！");
        assertNull(host.find("正在下载"));
        assertNull(row("local_music_url_" + MD5Utils.md5(bad)));
        assertEquals(size, MediaPlayerManager.getInstance().getMenus().size());

        // A link that fails only after the user has closed the dialog and left the player: nothing is shown.
        ServerSocket slow = new ServerSocket(0);
        slow.setSoTimeout(10000);
        addLink(host, "慢链接", "http://127.0.0.1:" + slow.getLocalPort() + "/slow.mp3");
        Socket request = slow.accept();
        host.click("iv_close");
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
        Dialog last = ShadowDialog.getLatestDialog();
        request.close();
        slow.close();
        assertTrue(host.waitFor(() -> OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0, 10000));
        host.waitFor(() -> false, 300);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    /** A small audio file where the picker scans: the phone's shared storage. */
    private static File songOnThePhone() throws Exception {
        // Registers shared storage with the shadow environment so the picker's scan can reach it.
        // Each call writes a distinct three-byte file that the media info provider treats like any
        // other source.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        File dir = new File(Environment.getExternalStorageDirectory(), "Music");
        dir.mkdirs();
        File song = new File(dir, "t4-" + UUID.randomUUID() + ".mp3");
        Files.write(song.toPath(), "mp3".getBytes());
        return song;
    }

    private static void pick(Host host, File song) {
        titleMenu(host, "添加手机文件");
        // Waits until the chooser lists the file; tapping it adds the file and returns to the
        // player.
        assertTrue(host.waitFor(() -> host.activity() instanceof ChooseMp3Activity && host.find(song.getName()) != null, 10000));
        host.click(song.getName());
        assertTrue(host.activity() instanceof MediaPlayerActivity);
    }

    @Test
    public void addMusicFromAFileOnThePhone() throws Exception {
        Host host = player();
        File song = songOnThePhone();
        titleMenu(host, "添加手机文件");
        assertTrue(host.waitFor(() -> host.activity() instanceof ChooseMp3Activity && host.find(song.getName()) != null, 10000));
        // Tapping the row icon previews a file, and the icon animates while that preview plays.
        host.click("iv_playing");
        assertNotNull(host.find("iv_playing").getAnimation());
        host.click(song.getName());
        assertTrue(host.activity() instanceof MediaPlayerActivity);
        message(host, "添加成功，请点击播放列表查看");
        MusicCacheInfo added = row("local_music_" + MD5Utils.md5(song.getAbsolutePath()));
        assertEquals(3, added.getMusic_type());
        assertEquals(song.getName(), added.getMusic_name());
        assertTrue(new File(added.getMusic_url()).exists());
        // The stored URL points to a copy made by the app, not to the original file.
        assertFalse(song.getAbsolutePath().equals(added.getMusic_url()));
        choose(host, song.getName());
        assertEquals(MediaPlayerManager.STATUS_PLAYING, status());
        host.click("iv_play");
    }

    @Test
    public void aPhoneFileThatCannotPlayIsNotShownPlaying() throws Exception {
        Host host = player();
        File song = songOnThePhone(), broken = songOnThePhone();
        // Setting the broken file's path as a source now throws, so its preview must show no
        // animation while the good file's does.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getAbsolutePath()), new IOException("not audio"));
        titleMenu(host, "添加手机文件");
        assertTrue(host.waitFor(() -> host.activity() instanceof ChooseMp3Activity && host.find(broken.getName()) != null, 10000));
        playIcon(host, song).performClick();
        host.idle();
        assertNotNull(playIcon(host, song).getAnimation());
        playIcon(host, broken).performClick();
        host.idle();
        assertNull(playIcon(host, broken).getAnimation());
    }

    private static View playIcon(Host host, File file) {
        // The icon is looked up within the row that holds the file name. It is re-found after each
        // click so the current binding is used.
        return ((View) host.waitView(file.getName()).getParent()).findViewById(R.id.iv_playing);
    }

    @Test
    public void phoneFilesNeedAllFilesAccessAndAFileIsAddedOnce() throws Exception {
        Host host = player();
        File song = songOnThePhone();
        // With all-files access denied, the chooser is not entered; a dialog asking for the
        // permission appears instead.
        host.allFilesAccess(false);
        titleMenu(host, "添加手机文件");
        assertTrue(host.find("tv_msg") != null && ((TextView) host.find("tv_msg")).getText().toString().startsWith("请授权完全管理手机存储权限"));
        host.find("tv_button2").performClick();
        // The dialog's second button starts the system settings screen for all-files access.
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, shadowOf(host.app).peekNextStartedActivity().getAction());
        host.idle();
        assertTrue(host.activity() instanceof MediaPlayerActivity);
        host.allFilesAccess(true); // allowed there, and back: the settings screen answers cancelled
        host.back();
        // Returning from settings opens the chooser; back leaves it for the player.
        assertTrue(host.waitFor(() -> host.activity() instanceof ChooseMp3Activity, 5000));
        host.back();

        pick(host, song);
        message(host, "添加成功，请点击播放列表查看");
        int size = MediaPlayerManager.getInstance().getMenus().size();
        // Picking the same path again yields the same key, so it is refused and the list keeps its
        // size.
        pick(host, song);
        message(host, "该文件已添加，请勿重复添加");
        assertEquals(size, MediaPlayerManager.getInstance().getMenus().size());
    }

    private static Host feedback() {
        Host host = open();
        drawer(host, R.id.menu_feedback);
        assertTrue(host.activity() instanceof FeedbackActivity);
        return host;
    }

    private static void send(Host host, String content) {
        host.type("et_feedback", content);
        host.type("et_contact", "QQ 10001");
        host.click("tv_done");
        // A successful send leads to the history screen within 5000 ms.
        assertTrue(host.waitFor(() -> host.activity() instanceof FeedbackHistoryActivity, 5000));
    }

    /** A view of the history row that shows this feedback. */
    private static View inRow(Host host, String content, int id) {
        // Climbs to the list's direct child, the history row, so that the id is looked up inside
        // that row only.
        View v = host.waitView(content);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v.findViewById(id);
    }

    @Test
    public void sendFeedback() {
        Host host = feedback();
        String content = "木鱼声音能再大一点吗 " + UUID.randomUUID();
        send(host, content);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.waitView(content));
        host.back();
        assertTrue(host.activity() instanceof MainActivity);
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Host host = feedback();
        host.click("tv_done");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Whitespace-only text is refused like empty text. The toast reset ensures the second
        // assertion sees a new toast rather than the first.
        host.type("et_feedback", "  \n ");
        host.click("tv_done");
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        // The 300 ms wait gives any late navigation a chance to happen before the screen is
        // checked.
        host.waitFor(() -> false, 300);
        assertTrue(host.activity() instanceof FeedbackActivity);
        host.click("tv_history");
        assertTrue(host.activity() instanceof FeedbackHistoryActivity);
        host.waitFor(() -> false, 500);
        // This test sent nothing, so the history for this feedback id is empty.
        assertEquals(0, ((RecyclerView) host.find("rv_list")).getAdapter().getItemCount());
    }

    @Test
    public void feedbackHistoryShowsAdminReplies() {
        Host host = feedback();
        String answered = "排行榜不刷新 " + UUID.randomUUID(), open = "想要更多木鱼 " + UUID.randomUUID();
        send(host, answered);
        // The test server attaches the reply to the row with this content and returns true when it
        // finds one. The second send then reloads the history with the reply in place.
        assertTrue(StandInServer.replyFeedback(answered, "已修复，请更新"));
        host.back();
        drawer(host, R.id.menu_feedback);
        send(host, open);
        TextView reply = (TextView) inRow(host, answered, R.id.tv_admin_reply);
        assertTrue(reply.isShown());
        assertEquals("已修复，请更新", reply.getText().toString());
        assertFalse(((TextView) inRow(host, answered, R.id.tv_admin_reply_time)).getText().toString().isEmpty());
        // A row without a reply hides its whole reply block.
        assertFalse(inRow(host, open, R.id.ll_admin_reply).isShown());
    }

    @Test
    public void feedbackHistoryAsksForAFailedPageAgain() throws Exception {
        Host host = feedback();
        for (int i = 0; i <= 20; i++) { // 21 rows: a full first page of 20, and the oldest on the second
            // Posts the rows straight to the server under this install's feedback id, oldest
            // first, so they appear in the history.
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server() + "/common/feedback").openConnection();
            c.setDoOutput(true);
            c.getOutputStream().write(("feedback_uuid=" + FeedbackUtils.getFeedbackUUID() + "&content=page-" + i).getBytes());
            assertEquals(200, c.getResponseCode());
        }
        host.click("tv_history");
        host.waitView("page-20");
        // Host.offline swaps in a client whose calls fail and returns the client in use. It is
        // restored in finally so later steps and tests keep their network.
        OkHttpClient online = Host.offline();
        try { // to the end of the list, which asks for the next page
            RecyclerView list = (RecyclerView) host.find("rv_list");
            // Scrolls until the list cannot move further down, which requests the next page. The
            // wait lets that request end and the advance lets the failure settle.
            do host.scroll("rv_list", 0); while (list.canScrollVertically(1));
            assertTrue(host.waitFor(() -> online.dispatcher().runningCallsCount() == 0, 5000));
            host.advance(1500);
        } finally {
            OkHttpUtils.initClient(online);
        }
        // One more scroll after restoring the client asks for the failed page again, and the
        // oldest row then shows up.
        host.scroll("rv_list", 0); // and again, online
        host.advance(1000);
        assertTrue(host.waitFor(() -> host.find("page-0") != null, 5000));
    }

    @Test
    public void aboutShowsTheVersionAndOpensLinksMailAndStore() {
        Host host = open();
        drawer(host, R.id.menu_aboutus);
        // The version label is the version string followed by the channel from Utils.
        assertEquals("Version 1.1.4 " + Utils.getUmengChannel(), text(host, "tv_version"));
        String[][] links = {{"ll_web", "https://www.studio.example/"}, {"ll_icp", "https://beian.miit.gov.cn/#/home"},
                {"tv_fwxy", API.fc_yhfwxy}, {"tv_yszc", API.fc_yszc2}};
        // Each link opens the web view with its URL, and back returns to the about screen.
        for (String[] link : links) {
            host.click(link[0]);
            assertTrue(host.activity() instanceof WebViewActivity);
            assertEquals(link[1], shadowOf((WebView) host.find("webview")).getLastLoadedUrl());
            host.back();
            assertTrue(host.activity() instanceof AboutActivity);
        }

        // The email row copies the address to the clipboard and starts a chooser that wraps a
        // SENDTO intent addressed to it.
        host.find("ll_email").performClick();
        String email = host.app.getString(R.string.email);
        assertEquals(email, host.app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(host.app).peekNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(email, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        host.idle();

        host.find("ll_haoping").performClick();
        // The good-review row opens the store page for this package, while the bad-review row
        // opens the feedback screen.
        assertEquals("market://details?id=" + host.app.getPackageName(), shadowOf(host.app).peekNextStartedActivity().getDataString());
        host.idle();
        host.click("ll_chaping");
        assertTrue(host.activity() instanceof FeedbackActivity);
    }
}
