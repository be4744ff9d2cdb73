// Stand-in for the Zhihu Matisse picker library (com.zhihu.matisse), written from this app's callers:
// where camera captures would be stored. Capture is off in every caller, so it is only kept.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
