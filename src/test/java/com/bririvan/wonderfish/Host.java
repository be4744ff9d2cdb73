package com.bririvan.wonderfish;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bririvan.chen.okhttputils.OkHttpUtils;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import standin.server.StandInServer;

/**
 * The host's part that Android would do on a device: starts the stand-in server, launches the
 * launcher activity from the manifest, starts and finishes the activities and services the app asks
 * for, and finds, clicks and types into the views of the front window. It also plays the outside
 * apps: WeChat's answers, Android's permission dialog and settings screen, the system picker.
 * Used by the tests and by {@link AppRunner}.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    public final List<Service> services = new ArrayList<>();
    /** Android's permission dialog is an app outside this one, asked for these permissions. */
    private static final String PERMISSIONS = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /** The request that went to an app outside this one (picker, settings) and the activity waiting for its result. */
    private Intent outside;
    private Activity outsideFor;
    /** The views of the last dump, by their number (@N). */
    private final List<View> listed = new ArrayList<>();
    /** The activities that asked Android for a relaunch (Activity.recreate, as AppCompat does for a new night mode). */
    private static final List<Activity> recreating = new ArrayList<>();

    /** Activity.recreate asks Android for a relaunch, which {@link #idle()} does (robolectric.properties names this shadow). */
    @Implements(Activity.class)
    public static class Relaunch extends ShadowActivity {
        @Implementation
        protected void recreate() {
            recreating.add(realActivity);
        }
    }

    /** The phone goes offline: every request of the app fails until the returned client is put back with OkHttpUtils.initClient. */
    public static OkHttpClient offline() {
        OkHttpClient online = OkHttpUtils.getInstance().getOkHttpClient();
        OkHttpUtils.initClient(online.newBuilder().addInterceptor(chain -> {
            throw new IOException("offline");
        }).build());
        return online;
    }

    /** Starts the stand-in server once per JVM and points the app at it. */
    public static String server() {
        if (System.getProperty("wonderfish.host") == null) {
            System.setProperty("wonderfish.host", "http://127.0.0.1:" + StandInServer.start(0));
        }
        return System.getProperty("wonderfish.host");
    }

    public Host() {
        server();
        try { // each test is a new app process: its database is opened anew
            Field session = App.class.getDeclaredField("daoSession");
            session.setAccessible(true);
            session.set(null, null);
            for (String m : new String[]{"NewMuyuManager", "NewBgManager", "NewHammerManager", "NewSoundManager", "NewMusicManager"}) {
                Field instance = Class.forName("com.bririvan.wonderfish.manager." + m).getDeclaredField("sInstance");
                instance.setAccessible(true); // and its managers are made anew (they fill the new database)
                instance.set(null, null);
            }
            Field night = AppCompatDelegate.class.getDeclaredField("sDefaultNightMode"); // and no night mode is set yet
            night.setAccessible(true);
            night.set(null, AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
            Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates"); // nor activities of an earlier one
            delegates.setAccessible(true);
            ((Collection<?>) delegates.get(null)).clear();
            Field roots = FileProvider.class.getDeclaredField("sCache"); // and its directories are new
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Launches the manifest's launcher activity, as the home screen would. */
    public Activity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent, -1);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent, int requestCode) {
        try {
            ComponentName c = intent.getComponent();
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(c.getClassName());
            if (!stack.isEmpty()) top().pause();
            ActivityController<? extends Activity> ctl = Robolectric.buildActivity(cls, intent).setup();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
            stack.add(ctl);
            requestCodes.put(ctl.get(), requestCode);
            return ctl.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Android's relaunch: the activity is saved and destroyed, and a new one of its intent takes its place, as far on as it was. */
    private void relaunch(int i) {
        ActivityController<? extends Activity> old = stack.get(i);
        boolean top = i == stack.size() - 1;
        Bundle state = new Bundle();
        if (top) old.pause().stop();
        old.saveInstanceState(state).destroy();
        ActivityController<? extends Activity> fresh = Robolectric.buildActivity(old.get().getClass(), old.getIntent()).setup(state);
        if (!top) fresh.pause().stop();
        stack.set(i, fresh);
        requestCodes.put(fresh.get(), requestCodes.remove(old.get()));
    }

    public ActivityController<? extends Activity> top() {
        return stack.get(stack.size() - 1);
    }

    public Activity activity() {
        return stack.isEmpty() ? null : top().get();
    }

    /** Runs the main looper and does what Android does with started and finished components. */
    public void idle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult forResult = stack.isEmpty() ? null
                        : shadowOf(activity()).peekNextStartedActivityForResult();
                int code = -1;
                if (forResult != null && forResult.intent.filterEquals(next)) {
                    shadowOf(activity()).getNextStartedActivityForResult();
                    code = forResult.requestCode;
                }
                changed = true;
                if (next.getComponent() == null
                        || !next.getComponent().getPackageName().equals(app.getPackageName())) {
                    System.out.println("(outside the app) " + describe(next));
                    if (code >= 0 || Intent.ACTION_CHOOSER.equals(next.getAction())) { // a chooser stays on top until it is answered
                        outside = next;
                        outsideFor = code >= 0 ? activity() : null;
                    }
                    continue;
                }
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : stack) c.get().finish();
                }
                start(next, code);
            }
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                changed = true;
                startService(next);
            }
            while ((next = shadowOf(app).getNextStoppedService()) != null) {
                changed = true;
                for (Service s : new ArrayList<>(services)) {
                    if (!s.getClass().getName().equals(next.getComponent().getClassName())) continue;
                    services.remove(s);
                    s.onDestroy();
                }
            }
            while (!recreating.isEmpty()) { // a relaunch that reaches an activity that has finished, or was relaunched already, is dropped
                Activity asked = recreating.remove(0);
                for (int i = 0; i < stack.size(); i++) {
                    if (stack.get(i).get() != asked || asked.isFinishing()) continue;
                    changed = true;
                    relaunch(i);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> c = stack.get(i);
                if (!c.get().isFinishing()) continue;
                changed = true;
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                c.pause().stop().destroy();
                Integer code = requestCodes.remove(c.get());
                if (wasTop && !stack.isEmpty()) {
                    if (code != null && code >= 0) {
                        ShadowActivity done = shadowOf(c.get());
                        shadowOf(top().get()).receiveResult(
                                c.getIntent(), done.getResultCode(), done.getResultIntent());
                    }
                    top().start().resume();
                }
            }
            if (!changed) break;
        }
    }

    private void startService(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            for (Service s : services) if (s.getClass() == cls) { s.onStartCommand(intent, 0, 1); return; }
            services.add(Robolectric.buildService(cls, intent).create().startCommand(0, 1).get());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WeChat answers a sign-in or bind request with this code ("": it gives none), the way the WeChat app does. */
    public void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        wechatSends(resp);
    }

    /** WeChat hands this answer to the app's callback activity (a payment's to WXPayEntryActivity), the way the WeChat app does. */
    public void wechatSends(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        if (resp instanceof PayResp) args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        idle();
    }

    /**
     * The user answers Android's pending permission dialog, or the all-files-access or battery-optimisation
     * settings screen: grants or denies all that is asked.
     */
    public void permit(boolean grant) {
        if (outside == null) throw new IllegalStateException("no permission request is waiting");
        boolean battery = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS.equals(outside.getAction());
        if (battery || Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION.equals(outside.getAction())) {
            if (battery) shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), grant);
            else allFilesAccess(grant);
            answer(grant ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
            return;
        }
        ShadowActivity.PermissionsRequest req = shadowOf(outsideFor).getLastRequestedPermission();
        outside = null;
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(app).grantPermissions(req.requestedPermissions);
        outsideFor.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        idle();
    }

    /** The setting the all-files-access screen changes (Environment.isExternalStorageManager). */
    public void allFilesAccess(boolean granted) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(92 /* OP_MANAGE_EXTERNAL_STORAGE */,
                app.getApplicationInfo().uid, app.getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** The notification service answers as a phone's does: notifications are on once the app may post them. */
    public void notificationService() throws ReflectiveOperationException {
        Class<?> type = Class.forName("android.app.INotificationManager");
        Object robolectric = NotificationManager.class.getMethod("getService").invoke(null);
        Field service = NotificationManager.class.getDeclaredField("sService");
        service.setAccessible(true);
        service.set(null, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) ->
                m.getName().equals("areNotificationsEnabledForPackage") ? notificationsAllowed() : m.invoke(robolectric, args)));
    }

    private boolean notificationsAllowed() {
        return app.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /** The system picker answers the waiting request with these files of this machine, as content Uris. */
    public void pick(File... files) throws IOException {
        Intent result = new Intent();
        for (File file : files) {
            File copy = new File(app.getCacheDir(), "picked-" + System.nanoTime() + "-" + file.getName());
            Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", copy);
            if (files.length == 1) result.setData(uri);
            else if (result.getClipData() == null) result.setClipData(ClipData.newRawUri("", uri));
            else result.getClipData().addItem(new ClipData.Item(uri));
        }
        answer(Activity.RESULT_OK, result);
    }

    /** The outside app returns to the activity that waits for it, with this result. */
    private void answer(int resultCode, Intent data) {
        if (outside == null) throw new IllegalStateException("no request is waiting outside the app");
        Intent request = outside;
        outside = null;
        shadowOf(outsideFor).receiveResult(request, resultCode, data);
        idle();
    }

    /** Lets real time pass for background work (network, threads) while the main looper runs. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    /** Waits until a view with this id or text shows in the front window. */
    public View waitView(String idOrText) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = find(idOrText)) != null, 10000);
        if (found[0] == null) throw new AssertionError("no view " + idOrText + "\n" + dump());
        return found[0];
    }

    /** Draws frames as a screen does, 16 ms apart, until the condition holds and a little after (2 s at most), so animations such as the drawer's slide run. */
    public void frames(BooleanSupplier until) {
        Map<View, Canvas> screens = new HashMap<>(); // each window draws on a canvas of its size, so no view of it is clipped away
        for (int i = 0, settle = 20; i < 125 && settle > 0; i++) {
            if (until.getAsBoolean()) settle--; // then a few frames more, for the animation to end
            View top = front(), decor = activity() == null ? null : activity().getWindow().getDecorView();
            for (View window : top == decor ? new View[]{top} : new View[]{decor, top}) {
                if (window != null) window.draw(screens.computeIfAbsent(window, w -> new Canvas(Bitmap.createBitmap(
                        Math.max(1, w.getWidth()), Math.max(1, w.getHeight()), Bitmap.Config.ARGB_8888))));
            }
            advance(16);
        }
    }

    /** Opens the main screen's drawer with its menu button, once a close still under way has ended. */
    public void openDrawer() {
        DrawerLayout drawer = (DrawerLayout) waitView("drawer_layout");
        frames(() -> !drawer.isDrawerVisible(GravityCompat.START));
        click("iv_menu");
        frames(() -> drawer.isDrawerOpen(GravityCompat.START));
    }

    public void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /** The window on top: the front activity, or a dialog or popup shown over it. */
    public View front() {
        View decor = activity() == null ? null : activity().getWindow().getDecorView();
        WindowManagerGlobal wmg = WindowManagerGlobal.getInstance();
        View front = decor;
        for (String name : wmg.getViewRootNames()) {
            View root = wmg.getRootView(name);
            if (root == null || root == decor || !root.isAttachedToWindow() || root.getVisibility() != View.VISIBLE) continue;
            Context c = root.getContext();
            try { // a window's decor knows the context (activity, dialog) that owns the window
                Field f = root.getClass().getDeclaredField("mWindow");
                f.setAccessible(true);
                c = ((Window) f.get(root)).getContext();
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
            while (!(c instanceof Activity) && c instanceof ContextWrapper && ((ContextWrapper) c).getBaseContext() != c) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (c == activity() || !(c instanceof Activity)) front = root;
        }
        return front;
    }

    /** The view with this id or text in the front window, or the view numbered @N in the last dump. */
    public View find(String idOrText) {
        View root = front();
        if (root == null) return null;
        if (idOrText.matches("@\\d+")) {
            int n = Integer.parseInt(idOrText.substring(1));
            return n < listed.size() && listed.get(n).isShown() ? listed.get(n) : null;
        }
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        List<View> found = new ArrayList<>(); // by id, then by text; one in view before one paged or scrolled away
        if (id != 0) collect(root, v -> v.getId() == id, found);
        collect(root, v -> v instanceof TextView && idOrText.contentEquals(((TextView) v).getText())
                || idOrText.contentEquals(String.valueOf(v.getContentDescription())), found);
        for (View v : found) if (inView(v)) return v;
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, Predicate<View> match, List<View> found) {
        if (!v.isShown()) return;
        if (match.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), match, found);
        }
    }

    private static boolean inView(View v) {
        return v.getWidth() * v.getHeight() == 0 || v.getGlobalVisibleRect(new Rect());
    }

    public View click(String idOrText) {
        return press(idOrText, false);
    }

    public View longClick(String idOrText) {
        return press(idOrText, true);
    }

    /** Taps or long-presses a view as a finger does: the nearest view that takes it, or the list row that holds it. */
    private View press(String idOrText, boolean longPress) {
        View v = waitView(idOrText);
        View target = v;
        while (!(longPress ? target.isLongClickable() : target.isClickable())
                && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
            target = (View) target.getParent();
        }
        boolean takes = longPress ? target.isLongClickable() : target.isClickable();
        if (!takes && target.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) target.getParent();
            int position = list.getPositionForView(target);
            long id = list.getItemIdAtPosition(position);
            if (!longPress) list.performItemClick(target, position, id);
            else if (list.getOnItemLongClickListener() != null) list.getOnItemLongClickListener().onItemLongClick(list, target, position, id);
        } else if (longPress) {
            (takes ? target : v).performLongClick();
        } else {
            (takes ? target : v).performClick();
        }
        idle();
        return v;
    }

    /** Drags a seek bar's thumb to this percent of its track, as a finger does. */
    public void seek(String idOrText, int percent) {
        SeekBar bar = (SeekBar) waitView(idOrText);
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + track * percent / 100f;
        float from = bar.getPaddingLeft() + track * (bar.getProgress() - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        long t = SystemClock.uptimeMillis(); // down on the thumb (a touch there does not move it), then to x
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        idle();
    }

    /**
     * Scrolls the list or scroll view that holds this view down by dy pixels (up when negative; 0: its height) as a
     * finger does, in strokes that stay inside it: each drags, holds still and lifts, so the list comes to rest
     * and its scroll listeners hear it.
     */
    public void scroll(String idOrText, int dy) {
        View v = waitView(idOrText);
        while (!v.canScrollVertically(1) && !v.canScrollVertically(-1) && v.getParent() instanceof View) v = (View) v.getParent();
        int by = dy != 0 ? dy : v.getHeight(), strokes = (int) Math.ceil(Math.abs(by) / (v.getHeight() * 0.8));
        float drag = (float) by / strokes + Math.signum(by) * ViewConfiguration.get(v.getContext()).getScaledTouchSlop(); // the slop does not scroll
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f + drag / 2;
        for (int stroke = 0; stroke < strokes; stroke++) {
            long t = SystemClock.uptimeMillis();
            touch(v.getRootView(), t, t, MotionEvent.ACTION_DOWN, x, y);
            for (int i = 1; i <= 10; i++) touch(v.getRootView(), t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - drag * i / 10);
            touch(v.getRootView(), t, t + 400, MotionEvent.ACTION_MOVE, x, y - drag); // held still: no fling
            touch(v.getRootView(), t, t + 400, MotionEvent.ACTION_UP, x, y - drag);
            idle();
        }
    }

    private static void touch(View window, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(e);
        e.recycle();
    }

    public void type(String idOrText, String text) {
        ((EditText) waitView(idOrText)).setText(text);
        idle();
    }

    /** The back key, to the outside app that is waiting (it returns cancelled) or to the front window. */
    public void back() {
        View front = front();
        if (outside != null && outside.hasExtra(PERMISSIONS)) {
            permit(false);
        } else if (outside != null && outsideFor == null) {
            outside = null; // a chooser that wants no answer is dismissed
        } else if (outside != null) {
            answer(Activity.RESULT_CANCELED, null);
        } else if (front != null) {
            if (front.findFocus() == null) front.restoreDefaultFocus(); // as the window does for a key
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            front.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        idle();
    }

    public String dump() {
        StringBuilder sb = new StringBuilder("---- " + (activity() == null ? "(no activity)" : activity().getClass().getSimpleName()));
        View front = front();
        if (activity() != null && front != activity().getWindow().getDecorView()) sb.append(" + window on top");
        sb.append(" ----\n");
        listed.clear();
        if (front != null) dump(front, "", sb);
        if (outside != null) sb.append("(waiting for an app outside: ").append(outside.hasExtra(PERMISSIONS)
                ? "permissions " + Arrays.toString(outside.getStringArrayExtra(PERMISSIONS)) : describe(outside)).append(")\n");
        for (Notification n : notificationsAllowed() // the status bar, which shows the app's notifications once they are allowed
                ? shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications() : new ArrayList<Notification>()) {
            sb.append("(notification) ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" | ")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        }
        return sb.toString();
    }

    /** An intent for an app outside this one; a chooser's with the intent it offers and the content it shares. */
    private static String describe(Intent intent) {
        Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        if (!Intent.ACTION_CHOOSER.equals(intent.getAction()) || offered == null) return intent.toString();
        Object stream = offered.getExtras() == null ? null : offered.getExtras().get(Intent.EXTRA_STREAM);
        return "chooser of " + offered + (stream == null ? "" : " sharing " + stream);
    }

    private void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f
                ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup || v instanceof ImageView || v.isClickable() || v.isLongClickable()) {
            sb.append(indent).append('@').append(listed.size()).append(' ').append(v.getClass().getSimpleName()).append(id).append(text)
                    .append(v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? " [x]" : " [ ]") : "")
                    .append(v instanceof SeekBar ? " " + ((SeekBar) v).getProgress() + "/" + ((SeekBar) v).getMax() : "")
                    .append(v instanceof WebView ? " loaded " + ((WebView) v).getUrl() : "")
                    .append(v.getAnimation() != null && !v.getAnimation().hasEnded()
                            || v instanceof ImageView && ((ImageView) v).getDrawable() instanceof Animatable
                            && ((Animatable) ((ImageView) v).getDrawable()).isRunning() ? " (animating)" : "")
                    .append(v.getVisibility() != View.VISIBLE ? " (hidden)"
                            : inView(v) ? "" : " (off screen)").append('\n');
            listed.add(v);
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
