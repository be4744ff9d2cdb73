// Stand-in for the Walle channel reader (com.meituan.android.walle), written from this app's callers:
// no channel is written into this build, so there is none to read and the caller uses its default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
