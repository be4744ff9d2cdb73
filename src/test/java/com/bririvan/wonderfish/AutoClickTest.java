/*
 * Drives the app through Host under Robolectric. It checks auto-click runs, the lesson list and
 * editor, the lesson picker, personalisation, the vibration choice and the tapping-interval
 * measurement. Each test begins in freshProcess, which clears two static caches by reflection and
 * makes a new Host. Each ends in closeApp, which stops a running auto-click, finishes every
 * activity from the top down and unpauses the choreographer. Helpers reach screens by view ids or
 * texts and read lessons straight from the database tables. runUntilStopped and sleepUntil let
 * real time pass between clock steps.
 */
package com.bririvan.wonderfish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bririvan.wonderfish.activity.AutoSetDurationTimeActivity;
import com.bririvan.wonderfish.activity.EditKemuActivity;
import com.bririvan.wonderfish.activity.KemuListActivity;
import com.bririvan.wonderfish.activity.MainActivity;
import com.bririvan.wonderfish.activity.MuyuSettingActivity;
import com.bririvan.wonderfish.greendao.bean.KemuDataInfo;
import com.bririvan.wonderfish.greendao.bean.KemuInfo;
import com.bririvan.wonderfish.greendao.gen.KemuDataInfoDao;
import com.bririvan.wonderfish.greendao.gen.KemuInfoDao;
import com.bririvan.wonderfish.media.MediaPlayerManager;
import com.bririvan.wonderfish.service.AutoClickService;
import com.bririvan.wonderfish.service.autoclick.AutoClickManager;
import com.bririvan.wonderfish.utils.DateUtil;
import com.bririvan.wonderfish.utils.FileUtils;
import com.bririvan.wonderfish.utils.SpTools;
import com.bririvan.wonderfish.utils.SystemConfig;
import com.bririvan.wonderfish.utils.VibrateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

/** Auto-click, the lesson picker, personalisation, lessons. */
@RunWith(RobolectricTestRunner.class)
public class AutoClickTest {
    private Host host;

    /** A new process: the singletons of an earlier test's activities are gone. */
    @Before
    public void freshProcess() throws Exception {
        // Clearing the cached instances means the next access starts from null rather than an
        // earlier test's object in the same JVM.
        setStatic(AutoClickManager.class, "sInstance", null);
        setStatic(SystemConfig.class, "sSelectKemuInfo", null);
        host = new Host();
    }

    @After
    public void closeApp() {
        if (AutoClickManager.getInstance().isRuning()) AutoClickManager.getInstance().stop();
        // Activities are finished from the top of host.stack downward, and idle lets their
        // teardown run. The choreographer is unpaused because start leaves it paused.
        for (int i = host.stack.size() - 1; i >= 0; i--) host.stack.get(i).get().finish();
        host.idle();
        ShadowChoreographer.setPaused(false);
    }

    /**
     * setAccessible allows private fields. The null target works because the field is static.
     */
    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    // ---- auto-click ----

    @Test
    public void autoClickEndlessRunsTheServiceAndCountsMerit() {
        mainScreen();
        // Merit is compared with the count at the start, so merit already booked today does not
        // affect the checks.
        long before = SystemConfig.getTodayGongDeCount();
        start();
        assertTrue(AutoClickManager.getInstance().isRuning());
        assertTrue(host.services.get(0) instanceof AutoClickService);
        // At least three clicks must land in six seconds of device time, so the check holds for
        // any interval up to two seconds.
        host.advance(6000);
        long during = SystemConfig.getTodayGongDeCount();
        assertTrue(during - before >= 3);
        assertTrue(notificationText().startsWith("自动敲击执行中  今日:"));
        assertTrue(shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().stream()
                .allMatch(n -> (n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)); // its updates do not alert again
        // a process killed under it does not bring it back with no run to serve
        assertEquals(Service.START_NOT_STICKY, host.services.get(0).onStartCommand(null, 0, 2));
        // In endless mode the run summary row stays hidden. The cycles test below expects it
        // shown, with the remaining count.
        assertEquals(View.GONE, host.activity().findViewById(R.id.ll_auto_click_msg).getVisibility());

        start();
        assertFalse(AutoClickManager.getInstance().isRuning());
        assertTrue(host.services.isEmpty()); // the stopped service is destroyed, and its notification goes
        assertTrue(shadowOf(host.app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        long after = SystemConfig.getTodayGongDeCount();
        host.advance(6000);
        // With the service gone, six more seconds add no merit. The main screen shows the merit
        // gained during the run.
        assertEquals(after, SystemConfig.getTodayGongDeCount());
        assertEquals("功德：" + (after - before), text("tv_count"));
    }

    @Test
    public void cyclesStopAtTheCountAndResetStartsOver() {
        settings();
        setProgress("sb_auto_speed", 0); // 100 ms
        host.click("tv_number_of_cycles");
        // Moving to 1 and back to 0 makes sure 0 is reported as a change, since setting a SeekBar
        // to its current progress reports nothing. Progress 0 is expected to mean 10 cycles.
        setProgress("sb_cycles_set", 1);
        setProgress("sb_cycles_set", 0);
        assertEquals("10次", text("tv_cycles_set"));
        host.back();
        start();
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.ll_auto_click_msg).getVisibility());
        assertEquals("10", text("tv_show_count"));
        // The end time depends on the current clock, so only its HH:mm shape is matched.
        assertTrue(text("tv_auto_click_desc").matches("预计\\d\\d:\\d\\d结束"));
        host.advance(300);
        assertTrue(AutoClickManager.getInstance().isRuning());

        // A reset mid-run puts the remaining count back to 10. Merit is measured from here, so
        // clicks before the reset do not count.
        host.click("ll_auto_click_reset");
        assertEquals("10", text("tv_show_count"));
        long afterReset = SystemConfig.getTodayGongDeCount();
        runUntilStopped(30000);
        assertEquals(afterReset + 10, SystemConfig.getTodayGongDeCount());
        assertEquals("1", ((TextView) host.activity().findViewById(R.id.tv_show_count)).getText().toString());
        assertEquals(View.GONE, host.activity().findViewById(R.id.ll_auto_click_msg).getVisibility());

        // a finished run starts over from the whole count
        start();
        assertEquals("10", text("tv_show_count"));
        runUntilStopped(30000);
        assertEquals(afterReset + 20, SystemConfig.getTodayGongDeCount());
    }

    @Test
    public void countdownEndsAndTheNextRunHasTheWholeTime() {
        settings();
        host.click("tv_countdown");
        assertEquals("1分钟", text("tv_countdown_set"));
        host.click("sb_auto_stop_music");
        host.back();
        MediaPlayerManager player = MediaPlayerManager.getInstance();
        assertTrue(host.waitFor(() -> player.getCurrentMusic() != null
                && FileUtils.isCacheFileExists(player.getCurrentMusic().getMusic_url()), 10000));
        // Playback may or may not have started by itself, so play is tapped only when needed.
        if (player.getPlayStatus() != MediaPlayerManager.STATUS_PLAYING) host.click("iv_play");
        assertEquals(MediaPlayerManager.STATUS_PLAYING, player.getPlayStatus());
        // a one-minute countdown stopped with 1.5 s left, resumed now
        SpTools.setLong("time_cachetype_2", 1500);
        start();
        assertEquals("00:01", text("tv_show_count"));
        runUntilStopped(20000);
        // Once the 1.5 s remainder has run out, the stored remainder is 0. With the stop-music
        // switch on, the player is paused.
        assertEquals(0, SpTools.getLong("time_cachetype_2", -1));
        assertEquals(MediaPlayerManager.STATUS_PAUSE, player.getPlayStatus());

        start();
        // With the remainder cleared, the next run shows the whole minute. The second start stops
        // that run again.
        assertEquals("01:00", text("tv_show_count"));
        start();
        assertFalse(AutoClickManager.getInstance().isRuning());
    }

    /** A countdown started while no screen listens still runs its time. */
    @Test
    public void aCountdownStartedUnheardRunsItsTime() {
        SystemConfig.setAutoPlayType(SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN);
        // No screen is launched here; the manager is started directly and must still be running
        // three seconds later.
        AutoClickManager.getInstance().start();
        host.advance(3000);
        assertTrue(AutoClickManager.getInstance().isRuning());
    }

    /** Notifications turned off on a phone that blocks the hidden notification check: the prompt to turn them on. */
    @Test
    public void notificationsOffArePromptedWhenTheHiddenCheckIsBlocked() throws Exception {
        mainScreen();
        shadowOf(host.app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        // The real service is kept so the proxy can forward every other call to it, and so the
        // finally block can restore it.
        Object service = NotificationManager.class.getMethod("getService").invoke(null);
        Class<?> type = Class.forName("android.app.INotificationManager");
        setStatic(NotificationManager.class, "sService", Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // Only the per-package check throws, as on a phone that blocks it. The app must still
            // notice that notifications are off and show its prompt.
            if (m.getName().equals("areNotificationsEnabledForPackage")) throw new SecurityException("hidden API");
            return m.invoke(service, args);
        }));
        try {
            host.click("iv_start");
            assertNotNull(host.find("检测到您没有打开通知权限，无法运行后台服务，是否现在去打开"));
        } finally {
            setStatic(NotificationManager.class, "sService", service);
        }
    }

    @Test
    public void lessonsStopAtTheirCountOrTimeAndNoLessonDoesNotStart() {
        settings();
        host.click("tv_kemu");
        host.click("tv_set_kemu");
        // nanoTime suffixes keep lesson names unique, so lookups by name find exactly one row
        // whatever else the table holds.
        String count = "count-" + System.nanoTime(), time = "time-" + System.nanoTime();
        // A count lesson of 5 clicks 100 ms apart, and a time lesson of 1500 ms, which shows as
        // 00:01.
        addLesson(count, false, "5", "100");
        addLesson(time, true, "1500", "100");
        host.back();
        host.back();
        assertTrue(host.activity() instanceof MainActivity);

        // lesson mode with no lesson chosen: it does not start, and nothing breaks
        start();
        assertFalse(AutoClickManager.getInstance().isRuning());

        KemuInfo byCount = lesson(count), byTime = lesson(time);
        pick(count);
        long before = SystemConfig.getTodayGongDeCount();
        start();
        assertEquals("5", text("tv_show_count"));
        runUntilStopped(30000);
        assertEquals(before + 5, SystemConfig.getTodayGongDeCount());
        // lessonToday reads this lesson's row for today's date, so the five clicks are booked to
        // the count lesson.
        assertEquals(5, lessonToday(byCount));

        pick(time);
        start();
        assertEquals("00:01", text("tv_show_count"));
        runUntilStopped(20000);
        assertTrue(lessonToday(byTime) > 0);
        // The time lesson's run leaves the count lesson at 5, so each lesson keeps its own daily
        // row.
        assertEquals(5, lessonToday(byCount));
    }

    // ---- the lesson picker ----

    @Test
    public void pickTheLessonFromTheMainScreen() {
        settings();
        host.click("tv_kemu");
        host.click("tv_set_kemu");
        String a = "pop-a-" + System.nanoTime(), b = "pop-b-" + System.nanoTime();
        addLesson(a, false, "100", "500");
        addLesson(b, false, "200", "500");
        host.back();
        host.back();
        assertEquals(View.VISIBLE, host.activity().findViewById(R.id.ll_kemu).getVisibility());

        host.click("ll_kemu");
        // A newly added lesson shows nothing done today in the picker.
        assertEquals("今日:0", ((TextView) row(b).findViewById(R.id.tv_desc)).getText().toString());
        row(b).performClick();
        host.idle();
        // Tapping a row closes the picker, so the name is no longer found on screen.
        assertNull(host.find(b));
        assertEquals(lesson(b).getId().longValue(), SystemConfig.getSelectKemuId());
        host.click("ll_kemu");
        assertTrue(row(b).findViewById(R.id.iv_select).isSelected());
        assertFalse(row(a).findViewById(R.id.iv_select).isSelected());
    }

    // ---- personalisation ----

    @Test
    public void personalisationSwitchesAndSlidersAreKept() {
        settings();
        boolean vibrate = SystemConfig.isVibrate(), sound = SystemConfig.isPlayMuyuSound();
        boolean anim = SystemConfig.isAnimation(), screen = SystemConfig.isKeepScreenON();
        // Each switch is toggled once and compared with its value before, so the checks hold
        // whatever the stored starting values are.
        host.click("sb_zd");
        host.click("sb_sound");
        host.click("sb_bx");
        host.click("sb_screen");
        assertEquals(!vibrate, SystemConfig.isVibrate());
        assertEquals(!sound, SystemConfig.isPlayMuyuSound());
        assertEquals(!anim, SystemConfig.isAnimation());
        assertEquals(!screen, SystemConfig.isKeepScreenON());
        setProgress("sb_text_size", 75);
        setProgress("sb_muyu_volume", 40);
        setProgress("sb_music_volume", 30);
        setProgress("sb_auto_speed", 50);
        // Progress 50 gives 5050 ms. That fits 100 ms at progress 0, as used in the cycles test,
        // plus 99 ms per step.
        assertEquals("自动敲击间隔5.05s", text("tv_auto_duration"));
        // The three level sliders are stored as fractions of 100, so progress 75 gives 0.75.
        assertEquals(0.75f, SystemConfig.getGongDeTextSizeRadio(), 1e-6);
        assertEquals(0.4f, SystemConfig.getSoundVolume(), 1e-6);
        assertEquals(0.3f, SystemConfig.getMusicVolume(), 1e-6);
        assertEquals(5050, AutoClickManager.getInstance().getAutoPlayDuration());

        host.back();
        int flags = host.activity().getWindow().getAttributes().flags;
        // Back on the main screen, the keep-screen-on choice shows in the window flags.
        assertEquals(!screen, (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // A new settings screen must read the switch and slider positions back from storage.
        openSettingsFromMenu();
        assertEquals(!vibrate, ((CompoundButton) host.find("sb_zd")).isChecked());
        assertEquals(75, ((SeekBar) host.find("sb_text_size")).getProgress());
        assertEquals("自动敲击间隔5.05s", text("tv_auto_duration"));
    }

    // ---- vibration ----

    @Test
    public void chooseAVibrationPattern() {
        settings();
        // The vibration buttons are labelled from 1, so the button with text 5 is pattern index 4.
        host.click("5");
        assertEquals(4, VibrateUtils.getVibrateTypeIndex());
        Vibrator vibrator = host.app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        ViewGroup grid = (ViewGroup) host.find("gl_vibrates");
        // getCreatedFromResId tells which drawable made each background. The chosen cell is black
        // and the first cell stays grey.
        assertEquals(R.drawable.bg_black_10, shadowOf(grid.getChildAt(4).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_grey_10, shadowOf(grid.getChildAt(0).getBackground()).getCreatedFromResId());
    }

    // ---- auto-click mode ----

    @Test
    public void chooseTheAutoClickModeAndItsParameters() {
        settings();
        host.click("tv_countdown");
        assertEquals(SystemConfig.AUTO_PLAY_TYPE_COUNTDOWN, SystemConfig.getAutoPlayType());
        assertShown("ll_countdown_set", "ll_auto_stop_music", "ll_auto_duration");
        setProgress("sb_countdown_set", 50);
        assertEquals("30分钟", text("tv_countdown_set"));
        assertEquals(30 * 60 * 1000L, SystemConfig.getAutoPlayCountdownTime());
        host.click("sb_auto_stop_music");
        assertTrue(SystemConfig.isStopMusicWhenAutoClickStop());

        host.click("tv_number_of_cycles");
        assertEquals(SystemConfig.AUTO_PLAY_TYPE_CYCLES, SystemConfig.getAutoPlayType());
        // After switching to cycles, find no longer returns the countdown row.
        assertNull(host.find("ll_countdown_set"));
        setProgress("sb_cycles_set", 1);
        assertEquals("109次", text("tv_cycles_set"));
        assertEquals(109, SystemConfig.getAutoPlayCyclesCount());

        host.click("tv_kemu");
        assertEquals(SystemConfig.AUTO_PLAY_TYPE_KEMU, SystemConfig.getAutoPlayType());
        assertShown("ll_set_kemus", "ll_auto_stop_music");
        // Lesson mode offers no interval row, because the chosen lesson supplies the interval, as
        // the 300 ms check below shows.
        assertNull(host.find("ll_auto_duration"));
        host.click("tv_countdown");
        // switching modes keeps what was chosen
        assertEquals("30分钟", text("tv_countdown_set"));
        assertEquals(30 * 60 * 1000L, SystemConfig.getAutoPlayCountdownTime());
        host.click("tv_number_of_cycles");
        assertEquals(109, SystemConfig.getAutoPlayCyclesCount());
        host.click("tv_infinite_loop");
        assertEquals(SystemConfig.AUTO_PLAY_TYPE_LOOP, SystemConfig.getAutoPlayType());
        assertNull(host.find("ll_cycles_set"));

        host.click("tv_kemu");
        host.click("tv_set_kemu");
        String name = "mode-" + System.nanoTime();
        addLesson(name, false, "50", "300");
        host.back();
        host.click(name);
        assertEquals(lesson(name).getId().longValue(), SystemConfig.getSelectKemuId());
        assertTrue(((View) host.find(name).getParent()).isSelected());
        // The picked lesson's 300 ms delay becomes the auto-click interval.
        assertEquals(300, AutoClickManager.getInstance().getAutoPlayDuration());
    }

    // ---- lessons ----

    @Test
    public void manageLessons() {
        lessonList();
        String name = "lesson-" + System.nanoTime();
        addLesson(name, false, "30", "200");
        assertEquals("敲击总数:30次  敲击间隔:200毫秒", desc(name));

        host.click(name);
        assertTrue(host.activity() instanceof EditKemuActivity);
        assertEquals("30", ((EditText) host.find("et_value")).getText().toString());
        host.click("ll_time");
        host.type("et_value", "60000");
        host.click("tv_commit");
        assertEquals("敲击时长:60000毫秒  敲击间隔:200毫秒", desc(name));
        // Switching the editor to time stores the lesson with type 2.
        assertEquals(2, lesson(name).getType());

        row(name).findViewById(R.id.ll_select).performClick();
        host.idle();
        assertEquals(lesson(name).getId().longValue(), SystemConfig.getSelectKemuId());
        assertTrue(row(name).findViewById(R.id.ll_select).isSelected());

        String other = "other-" + System.nanoTime();
        addLesson(other, false, "10", "100");
        longPress(other);
        // Deletion waits for 确定. Afterwards, neither the row nor the database entry remains.
        host.click("确定");
        assertNull(host.find(other));
        assertNull(lesson(other));
    }

    @Test
    public void lessonRules() {
        lessonList();
        assertEquals("您还未添加功课，请点击右上角添加！", text("tv_msg"));
        plus();
        host.click("tv_commit");
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        host.type("et_name", "rule");
        host.click("tv_commit");
        assertEquals("请输入总敲击次数", ShadowToast.getTextOfLatestToast());
        host.click("ll_time");
        // Even exactly Integer.MAX_VALUE is refused, with a message naming that same bound.
        host.type("et_value", "2147483647");
        host.type("et_delay", "100");
        host.click("tv_commit");
        assertEquals("总敲击时间不能超过2147483647", ShadowToast.getTextOfLatestToast());
        host.type("et_value", "1000");
        // 99 ms sits just below the 100 ms minimum interval; the next save, with 100, passes.
        host.type("et_delay", "99");
        host.click("tv_commit");
        assertEquals("敲击间隔时间最少为100毫秒", ShadowToast.getTextOfLatestToast());
        host.type("et_delay", "100");
        host.click("tv_commit");
        assertTrue(host.activity() instanceof KemuListActivity);

        // Deleting the only lesson is refused. After a second lesson is added, deleting the
        // selected one is refused too.
        longPress("rule");
        host.click("确定");
        assertEquals("至少保留一条记录", text("tv_msg"));
        host.click("确定");
        addLesson("rule2", false, "10", "100");
        row("rule").findViewById(R.id.ll_select).performClick();
        host.idle();
        longPress("rule");
        host.click("确定");
        assertEquals("选中的项目不能删除", text("tv_msg"));
        host.click("确定");
        assertNotNull(lesson("rule"));

        // editing the chosen lesson changes what auto-click uses
        host.click("rule");
        host.type("et_delay", "250");
        host.click("tv_commit");
        assertEquals(250, SystemConfig.getSelectKemuInfo().getDelay());
    }

    // ---- the tapping interval ----

    @Test
    public void measureTheTappingInterval() {
        lessonList();
        plus();
        host.click("ll_auto_set");
        assertTrue(host.activity() instanceof AutoSetDurationTimeActivity);
        host.click("确定");
        host.click("ll_root_content");
        host.advance(300);
        host.click("ll_root_content");
        // Clearing drops the two earlier taps, so only the three taps below are measured.
        host.click("tv_clear");
        assertEquals("已重置", ShadowToast.getTextOfLatestToast());
        host.advance(2000);
        // t0 is read just before the first tap and t1 just after it. The next taps land 400 ms and
        // 1000 ms after t1 in real time.
        long t0 = System.currentTimeMillis();
        host.click("ll_root_content");
        long t1 = System.currentTimeMillis();
        sleepUntil(t1 + 400);
        host.click("ll_root_content");
        sleepUntil(t1 + 1000);
        host.click("ll_root_content");
        long measured = System.currentTimeMillis() - t0;
        assertTrue(host.activity() instanceof EditKemuActivity);
        long delay = Long.parseLong(((EditText) host.find("et_delay")).getText().toString());
        // Three taps give two gaps, and the delay must lie between 500 ms and half the whole span.
        // For example, a 1003 ms span allows at most 502.
        assertTrue(delay + " of " + measured, delay >= 500 && delay <= (measured + 1) / 2);
    }

    // ---- helpers ----

    private void mainScreen() {
        host.launch();
        host.click("tv_agree");
        // Gives the main screen up to 5 s to open after agreeing.
        assertTrue(host.waitFor(() -> host.activity() instanceof MainActivity, 5000));
        // Granted up front, so the notification the auto-click service posts is allowed.
        shadowOf(host.app).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    private void settings() {
        mainScreen();
        openSettingsFromMenu();
    }

    private void openSettingsFromMenu() {
        host.frames(() -> true); // the drawer's last slide ends
        host.click("iv_menu");
        // Frames are drawn until the drawer's settings item can be found.
        host.frames(() -> host.find("menu_muyu_settings") != null);
        host.click("menu_muyu_settings");
        assertTrue(host.activity() instanceof MuyuSettingActivity);
    }

    private void lessonList() {
        settings();
        host.click("tv_kemu");
        host.click("tv_set_kemu");
        assertTrue(host.activity() instanceof KemuListActivity);
    }

    /** The "+" in the lesson list's title bar. */
    private void plus() {
        ((ViewGroup) host.find("ll_right")).getChildAt(1).performClick();
        // idle lets the click open the editor before the caller looks for its views.
        host.idle();
    }

    /** On the lesson list: "+", fill the editor, save. */
    private void addLesson(String name, boolean byTime, String value, String delay) {
        plus();
        assertEquals("添加功课", text("tv_title"));
        host.type("et_name", name);
        if (byTime) host.click("ll_time");
        host.type("et_value", value);
        host.type("et_delay", delay);
        host.click("tv_commit");
        assertTrue(host.activity() instanceof KemuListActivity);
        row(name);
    }

    private void pick(String name) {
        host.click("ll_kemu");
        // 20 ms of device time lets the picker appear before its row is looked up.
        host.advance(20);
        row(name).performClick();
        host.idle();
    }

    /** Taps start (or stop) and answers the notification prompt the host shows. */
    private void start() {
        // from here frames come only as the clock moves: idling would otherwise run the clock on
        // through the start button's 9 s spin
        ShadowChoreographer.setPaused(true);
        host.click("iv_start");
        // A short advance gives any prompt time to show. tv_button1 accepts it; without a prompt,
        // nothing more is clicked.
        host.advance(20);
        if (host.find("tv_button1") != null) host.click("tv_button1");
    }

    private void runUntilStopped(long realMillis) {
        long end = System.currentTimeMillis() + realMillis;
        // The limit is real time, not device time. Each round advances the clock 100 ms and sleeps
        // 20 ms, so 30000 ms allows at most about 1500 rounds.
        while (AutoClickManager.getInstance().isRuning() && System.currentTimeMillis() < end) {
            host.advance(100);
            sleepUntil(System.currentTimeMillis() + 20);
        }
        // Fails when the run was still going as the time ran out.
        assertFalse(AutoClickManager.getInstance().isRuning());
    }

    private static void sleepUntil(long time) {
        try {
            Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a test failure rather than a shorter wait.
            throw new AssertionError(e);
        }
    }

    private void setProgress(String id, int progress) {
        ((SeekBar) host.waitView(id)).setProgress(progress);
        host.idle();
    }

    private void assertShown(String... ids) {
        for (String id : ids) assertTrue(id, host.find(id) != null);
    }

    private String text(String id) {
        return ((TextView) host.waitView(id)).getText().toString();
    }

    private String notificationText() {
        NotificationManager nm = host.app.getSystemService(NotificationManager.class);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The most recently posted notification is the last one. String.valueOf turns missing text
        // into "null" rather than throwing.
        return String.valueOf(all.get(all.size() - 1).extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The list row of a lesson, scrolled into view. */
    private View row(String name) {
        List<KemuInfo> all = App.getDaoSession().getKemuInfoDao().loadAll();
        for (int i = 0; i < all.size(); i++) {
            // Scrolls to the lesson's position in loadAll order first, so a row off screen gets
            // bound. This relies on the list showing lessons in that order.
            if (all.get(i).getName().equals(name)) ((RecyclerView) host.waitView("rv_list")).scrollToPosition(i);
        }
        host.advance(20);
        View v = host.waitView(name);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private String desc(String name) {
        return ((TextView) row(name).findViewById(R.id.tv_desc)).getText().toString();
    }

    private void longPress(String name) {
        row(name).performLongClick();
        host.idle();
    }

    private static KemuInfo lesson(String name) {
        // unique gives null when no lesson has the name, which the deletion checks rely on. It
        // throws when more than one does, hence the unique names.
        return App.getDaoSession().getKemuInfoDao().queryBuilder().where(KemuInfoDao.Properties.Name.eq(name)).unique();
    }

    private static long lessonToday(KemuInfo lesson) {
        KemuDataInfo row = App.getDaoSession().getKemuDataInfoDao().queryBuilder()
                .where(KemuDataInfoDao.Properties.Kemu_id.eq(lesson.getId()),
                        KemuDataInfoDao.Properties.Day.eq(DateUtil.getToday())).unique();
        // No row for today means nothing has been counted yet, reported as 0.
        return row == null ? 0 : row.getCount();
    }
}
