package com.bririvan.wonderfish;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * The host's part that Android would do on a device: starts the stand-in server, launches the
 * launcher activity from the manifest, starts and finishes the activities and services the app asks
 * for, and finds, clicks and types into the views of the front window. Used by the tests and by
 * {@link AppRunner}.
 */
public class Host {
    public final Application app = RuntimeEnvironment.getApplication();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    public final List<Service> services = new ArrayList<>();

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
                    System.out.println("(outside the app) " + next);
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

    /** WeChat answers a sign-in request with this code, the way the WeChat app does. */
    public void wechatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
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
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        for (int i = 0, settle = 20; i < 125 && settle > 0; i++) {
            if (until.getAsBoolean()) settle--; // then a few frames more, for the animation to end
            if (activity() != null) activity().getWindow().getDecorView().draw(canvas);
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

    public View find(String idOrText) {
        View root = front();
        if (root == null) return null;
        int id = app.getResources().getIdentifier(idOrText, "id", app.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        return v != null && v.isShown() ? v : findText(root, idOrText);
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (text.contentEquals(String.valueOf(v.getContentDescription()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    public View click(String idOrText) {
        View v = waitView(idOrText);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        (target.isClickable() ? target : v).performClick();
        idle();
        return v;
    }

    public void type(String idOrText, String text) {
        ((EditText) waitView(idOrText)).setText(text);
        idle();
    }

    public void back() {
        View front = front();
        if (activity() != null && front == activity().getWindow().getDecorView()) {
            activity().onBackPressed();
        } else if (front != null) {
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
        if (front != null) dump(front, "", sb);
        return sb.toString();
    }

    private static void dump(View v, String indent, StringBuilder sb) {
        if (v.getVisibility() == View.GONE) return;
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f
                ? "#" + v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView && ((TextView) v).getText().length() > 0
                ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty() || v instanceof ViewGroup) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(id).append(text)
                    .append(v.getVisibility() == View.VISIBLE ? "" : " (hidden)").append('\n');
        }
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", sb);
        }
    }
}
