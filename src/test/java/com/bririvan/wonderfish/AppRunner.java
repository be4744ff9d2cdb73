/*
 * Runs the app interactively under Robolectric and asserts nothing. run prepares the device
 * through phone, launches through Host, draws frames and prints the view dump. It then reads
 * commands line by line until input ends or quit arrives. Each command goes to a Host method; most
 * then stamp given and draw frames. Any new toast text is printed and the views are dumped again.
 * An error in one command is printed and the loop goes on.
 */
package com.bririvan.wonderfish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Not a test: starts the app for a person, with Robolectric as the device and the stand-in server
 * in this JVM, on a 360x800 dp phone whose shared storage is -Dapp.storage (default target/storage).
 * Commands, one a line, from standard input or the file named by -Dapp.commands (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the app's packages that read System.currentTimeMillis() are instrumented, so it reads the device's clock
@Config(qualifiers = "w360dp-h800dp", instrumentedPackages = {"com.umeng", "com.bririvan.wonderfish.activity",
        "com.bririvan.wonderfish.service", "com.bririvan.wonderfish.utils", "com.bririvan.wonderfish.view"})
public class AppRunner {
    private static final String COMMANDS = "commands: views | click V | long V | type V TEXT | seek V PERCENT | scroll V [PX]"
            + " | back | wait MS | shot [FILE] | wx [CODE] | wxpay ERRCODE | grant | deny | pick FILE... | quit"
            + "  (V: id, text or @N of the printed views)";

    // Lets the runner start from a plain main. JUnitCore runs the single test method, and the exit
    // status is 0 only when it passed.
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRunner.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("stand-in server at " + Host.server());
        File music = phone(host);
        System.out.println("phone storage at " + music.getParentFile() + " (music: " + music + ")");
        host.launch();
        frames(host);
        System.out.print(host.dump());
        String file = System.getProperty("app.commands");
        BufferedReader in = new BufferedReader(file == null
                ? new InputStreamReader(System.in) : new FileReader(file));
        String line;
        Toast toast = ShadowToast.getLatestToast();
        long given = SystemClock.uptimeMillis(); // when the last command was given: a wait counts from there
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            // Only the command word is split off, so the rest stays whole in arg. For example,
            // "type et_name hello world" gives "type" and "et_name hello world".
            String[] p = line.trim().split("\\s+", 2);
            String arg = p.length > 1 ? p[1] : "";
            try {
                switch (p[0]) {
                    // views does nothing here; its output is the dump printed at the end of every
                    // loop.
                    case "views": break;
                    case "click": host.click(arg); break;
                    case "long": host.longClick(arg); break;
                    case "type": {
                        String[] q = arg.split("\\s+", 2);
                        host.type(q[0], q.length > 1 ? q[1] : "");
                        break;
                    }
                    case "seek": {
                        String[] q = arg.split("\\s+");
                        host.seek(q[0], Integer.parseInt(q[1]));
                        break;
                    }
                    case "scroll": {
                        String[] q = arg.split("\\s+");
                        host.scroll(q[0], q.length > 1 ? Integer.parseInt(q[1]) : 0);
                        break;
                    }
                    case "wx": host.wechatAnswers(arg); break;
                    case "wxpay": {
                        PayResp resp = new PayResp();
                        resp.errCode = Integer.parseInt(arg);
                        host.wechatSends(resp);
                        break;
                    }
                    case "grant": host.permit(true); break;
                    case "deny": host.permit(false); break;
                    case "pick": {
                        String[] q = arg.split("\\s+");
                        File[] files = new File[q.length];
                        for (int i = 0; i < q.length; i++) files[i] = new File(q[i]);
                        host.pick(files);
                        break;
                    }
                    case "back": host.back(); break;
                    case "wait": {
                        // A wait only tops up the time since the last command to the amount asked
                        // for, 1000 ms by default. Given at 10000, asked for 1500 and now at
                        // 10400, the clock advances 1100 ms. A negative remainder is clamped to 0.
                        host.advance(Math.max(0, given + (arg.isEmpty() ? 1000 : Long.parseLong(arg)) - SystemClock.uptimeMillis()));
                        given = SystemClock.uptimeMillis();
                        break;
                    }
                    // shot, blank lines and unknown words continue the loop. They skip frame
                    // drawing, the toast check and the dump, and leave given unchanged.
                    case "shot": shot(host.front(), arg.isEmpty() ? "target/app.png" : arg); continue;
                    case "": continue;
                    default: System.out.println(COMMANDS); continue;
                }
                // wait stamped given itself and moved the clock already. Every other command
                // stamps its time here and lets animations run.
                if (!p[0].equals("wait")) {
                    given = SystemClock.uptimeMillis();
                    frames(host);
                }
            } catch (RuntimeException | AssertionError | java.io.IOException e) {
                System.out.println("! " + e);
            }
            // Comparing toast objects rather than texts catches a new toast even when its text
            // repeats the previous one.
            if (ShadowToast.getLatestToast() != toast) {
                toast = ShadowToast.getLatestToast();
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
            System.out.print(host.dump());
        }
    }

    /**
     * The phone: today's clock, shared storage with a music folder, no all-files access yet, notifications
     * on once allowed, media of 30 s. Returns the music folder.
     */
    static File phone(Host host) throws ReflectiveOperationException {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ShadowChoreographer.setPaused(true); // the screen draws as the clock moves, and its frames do not move the clock
        File storage = new File(System.getProperty("app.storage", "target/storage")).getAbsoluteFile();
        File music = new File(storage, Environment.DIRECTORY_MUSIC);
        music.mkdirs();
        // Both calls make the chosen host folder the device's external storage, so the music
        // folder created above lies inside it.
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.addExternalDir(storage.getPath());
        host.allFilesAccess(false);
        host.notificationService();
        // The 0 is the preparation delay, so every source is prepared at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        return music;
    }

    /** Draws frames as a screen would, so animations (the drawer sliding in) run their course. */
    static void frames(Host host) {
        // The condition never holds, so this wait uses its whole 300 ms. The frame condition then
        // turns true on its 31st check.
        host.waitFor(() -> false, 300);
        int[] frame = {0};
        host.frames(() -> ++frame[0] > 30);
    }

    private static void shot(View root, String file) throws Exception {
        if (root == null) {
            System.out.println("nothing to shoot: no window is showing");
            return;
        }
        // createBitmap rejects a zero width or height, so a root not yet laid out still gets a 1x1
        // bitmap.
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot written to " + file);
    }
}
