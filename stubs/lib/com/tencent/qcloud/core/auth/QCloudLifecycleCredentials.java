// Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core), written from this app's callers:
// credentials that hold only for a while.
package com.tencent.qcloud.core.auth;

public interface QCloudLifecycleCredentials {
    /** The token sent with each request made under these credentials. */
    String getToken();

    /** False once the credentials have expired. */
    boolean isValid();
}
