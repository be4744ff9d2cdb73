package com.bririvan.wonderfish.http;

/**
 * Error passed to the callbacks: -1 for transport or unreadable replies, otherwise the server's
 * status and msg.
 */
public class HttpError {
    private int status;
    private String msg;

    public HttpError(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
