// Stand-in for the Tencent Cloud COS SDK (com.tencent.qcloud.core), written from this app's callers:
// a failure on the client side, such as no credentials to be had.
package com.tencent.qcloud.core.common;

public class QCloudClientException extends Exception {
    public QCloudClientException(String message) {
        super(message);
    }
}
