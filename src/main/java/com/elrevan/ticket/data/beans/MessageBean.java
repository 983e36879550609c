package com.elrevan.ticket.data.beans;

import com.pribero.sdk.build.UnProguardable;

import java.io.Serializable;

/**
 * A received push message, kept as a row of the local message list.
 */
public class MessageBean implements UnProguardable, Serializable {
    /**
     * The push msgId as text.
     */
    public String id;
    public String title;
    public String content;
    /**
     * 0 unread, 1 read.
     */
    public int status;
    /**
     * When it was shown, as display text ("yyyy年MM月dd日  HH:mm").
     */
    public String time;
    /**
     * The jump_schema of the push's custom content, opened from the message.
     */
    public String remarks;
    /**
     * Owner of the message; "" when no user was logged in.
     */
    public String userId;

    /**
     * The setters only assign. Nothing is checked, so a status other than 0 or 1 is stored as
     * given.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
