package com.bririvan.wonderfish;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;

/**
 * Not a test: starts the app for a person, with Robolectric as the device and the stand-in server
 * in this JVM. Commands, one a line, from standard input or the file named by -Dapp.commands:
 * views | click ID-OR-TEXT | type ID-OR-TEXT TEXT | back | wait MILLIS | shot [FILE.png] | quit
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppRunner.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        System.out.println("stand-in server at " + Host.server());
        host.launch();
        frames(host);
        System.out.print(host.dump());
        String file = System.getProperty("app.commands");
        BufferedReader in = new BufferedReader(file == null
                ? new InputStreamReader(System.in) : new FileReader(file));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            String[] p = line.trim().split("\\s+", 2);
            String arg = p.length > 1 ? p[1] : "";
            try {
                switch (p[0]) {
                    case "views": break;
                    case "click": host.click(arg); break;
                    case "type": {
                        String[] q = arg.split("\\s+", 2);
                        host.type(q[0], q.length > 1 ? q[1] : "");
                        break;
                    }
                    case "back": host.back(); break;
                    case "wait": host.advance(arg.isEmpty() ? 1000 : Long.parseLong(arg)); break;
                    case "shot": shot(host.front(), arg.isEmpty() ? "target/app.png" : arg); continue;
                    case "": continue;
                    default: System.out.println("commands: views | click ID-OR-TEXT | type ID TEXT | back | wait MS | shot [FILE] | quit"); continue;
                }
                frames(host);
            } catch (RuntimeException | AssertionError e) {
                System.out.println("! " + e);
            }
            System.out.print(host.dump());
        }
    }

    /** Draws frames as a screen would, so animations (the drawer sliding in) run their course. */
    private static void frames(Host host) {
        host.waitFor(() -> false, 300);
        int[] frame = {0};
        host.frames(() -> ++frame[0] > 30);
    }

    private static void shot(View root, String file) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot written to " + file);
    }
}
