package com.bririvan.wonderfish.http.entry;

/**
 * One feedback entry with the admin's reply, which stays empty until answered.
 */
public class FeedbackInfo {
    private String feedback_content;
    private String create_time;
    private String admin_reply;
    private String reply_time;

    public String getFeedback_content() {
        return feedback_content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getAdmin_reply() {
        return admin_reply;
    }

    public String getReply_time() {
        return reply_time;
    }
}
