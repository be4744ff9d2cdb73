// Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core), written from this app's callers:
// temporary session keys as the app's server hands them out; times in epoch seconds. The file store
// takes the session token alone, so the key pair is not kept.
package com.tencent.qcloud.core.auth;

public class SessionQCloudCredentials implements QCloudLifecycleCredentials {
    private final String sessionToken;
    private final long expiredTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String sessionToken, long startTime, long expiredTime) {
        this.sessionToken = sessionToken;
        this.expiredTime = expiredTime;
    }

    @Override
    public String getToken() {
        return sessionToken;
    }

    @Override
    public boolean isValid() {
        return System.currentTimeMillis() / 1000 < expiredTime;
    }
}
