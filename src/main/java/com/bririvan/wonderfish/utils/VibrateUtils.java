/*
 * Plays one of sixteen fixed vibration effects, chosen by an index that is saved through SpTools
 * so the user's choice lasts across launches. vibrator() reads the saved index and dispatches to
 * the matching private method. Each of those methods fetches the system Vibrator from App.app,
 * skips silently when none is available, and plays either one timed pulse or a pattern played
 * once.
 */
package com.bririvan.wonderfish.utils;

import android.content.Context;
import android.os.Vibrator;

import com.bririvan.wonderfish.App;

public class VibrateUtils {
    /**
     * This must equal the number of branches in vibrator(); adding an effect means raising it and
     * adding a branch.
     */
    public static final int VIBRATE_TYPE_COUNT = 16;
    private static final String VIBRATE_TYPE_INDEX_KEY = "VIBRATE_TYPE_INDEX_KEY";

    public static void setVibrateTypeIndex(int vibrateTypeIndex) {
        SpTools.setInt(VIBRATE_TYPE_INDEX_KEY, vibrateTypeIndex);
    }

    public static int getVibrateTypeIndex() {
        // With nothing saved, the first effect is used.
        int index = SpTools.getInt(VIBRATE_TYPE_INDEX_KEY, 0);
        // A saved index past the last effect falls back to 0; a negative index is not corrected
        // and makes vibrator() play nothing.
        if(index >= VIBRATE_TYPE_COUNT) {
            index = 0;
        }
        return index;
    }

    private static Vibrator getVibrator() {
        // getSystemService can return null, which is why every effect checks before vibrating.
        return  (Vibrator) App.app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static void vibrator() {
        // Indexes outside 0 to 15 match no branch, so nothing plays.
        int index = getVibrateTypeIndex();

        if (index == 0) {
            vibrator0();
        } else if (index == 1) {
            vibrator1();
        } else if (index == 2) {
            vibrator2();
        } else if (index == 3) {
            vibrator3();
        } else if (index == 4) {
            vibrator4();
        } else if (index == 5) {
            vibrator5();
        } else if (index == 6) {
            vibrator6();
        } else if (index == 7) {
            vibrator7();
        } else if (index == 8) {
            vibrator8();
        } else if (index == 9) {
            vibrator9();
        } else if (index == 10) {
            vibrator10();
        } else if (index == 11) {
            vibrator11();
        } else if (index == 12) {
            vibrator12();
        } else if (index == 13) {
            vibrator13();
        } else if (index == 14) {
            vibrator14();
        } else if (index == 15) {
            vibrator15();
        }
    }

    private static void vibrator0() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            //轻微震动
            vibe.vibrate(80);
        }
    }

    private static void  vibrator1() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 三段震动（长短混合）
            long[] pattern = {0, 100, 50, 50, 30, 30};
            // Patterns alternate off and on times starting with an off delay, and -1 plays them
            // once; here the buzzes are 100, 50 and 30 ms separated by 50 and 30 ms pauses.
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator2() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 双击震动（短促且频繁）
            long[] pattern = {0, 40, 20, 40};
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator3() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 两段快速震动
            long[] pattern = {0, 20, 30, 40, 50};
            // An odd-length pattern ends on a pause, so the trailing 50 only adds silence after
            // the 40 ms buzz.
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator4() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 双击震动（较长停顿）
            long[] pattern = {0, 80, 100, 80};
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator5() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 两段递减震动
            long[] pattern = {0, 50, 40, 30, 20};
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator6() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 双击震动（中等长度）
            long[] pattern = {0, 60, 80, 60};
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator7() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 双击震动（较长且有节奏）
            long[] pattern = {0, 70, 30, 50};
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator8() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            //单次长震动
            vibe.vibrate(150);
        }
    }

    private static void vibrator9() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 均匀节奏的振动
            long[] pattern = {0, 30, 30, 30, 30, 30};
            // Three 30 ms buzzes with 30 ms gaps, 150 ms in total.
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator10() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 标准嗡嗡震动
            long[] pattern = {0, 40};
            // A zero delay and one 40 ms entry make this a single pulse expressed as a pattern.
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator11() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 双重提示振动
            long[] pattern = {0, 10, 5, 10};
            // The 5 ms gap is so short the two buzzes may feel like one.
            vibe.vibrate(pattern, -1);
        }

    }

    private static void vibrator12() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 双段震动（长停顿）
            long[] pattern = {0, 80, 150, 80};
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator13() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 双脉冲
            long[] pattern = {0, 25, 5, 25};
            vibe.vibrate(pattern, -1);
        }
    }

    private static void vibrator14() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 标准震动
            vibe.vibrate(30);
        }
    }

    private static void vibrator15() {
        Vibrator vibe = getVibrator();
        if (vibe != null) {
            // 单次震动
            vibe.vibrate(50);
        }
    }
}
