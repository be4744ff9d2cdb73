package com.bririvan.wonderfish.http;

import com.google.gson.JsonElement;

/**
 * Envelope of every API reply: status 0 is success, msg is shown on errors. data stays a
 * JsonElement so that re-serializing it keeps numbers and strings exactly as the server sent them.
 */
public class Result {
    private int status;
    private String msg;
    private JsonElement data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
