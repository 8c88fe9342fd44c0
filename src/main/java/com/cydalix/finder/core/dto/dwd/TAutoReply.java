/*
 * Keeps an on/off flag for automatic replies together with the reply text.
 */
package com.cydalix.finder.core.dto.dwd;

import java.io.Serializable;

public class TAutoReply implements Serializable {
    public boolean autoReplyOn;
    public String autoResponse;

    public TAutoReply() {
    }

    /**
     * The text is stored even when the flag is false, and nothing checks that an enabled reply has
     * text.
     */
    public TAutoReply(boolean autoReplyOn, String autoResponse) {
        this.autoReplyOn = autoReplyOn;
        this.autoResponse = autoResponse;
    }

    public String getAutoResponse() {
        return this.autoResponse;
    }

    public boolean isAutoReplyOn() {
        return this.autoReplyOn;
    }

    public void setAutoReplyOn(boolean autoReplyOn) {
        this.autoReplyOn = autoReplyOn;
    }

    public void setAutoResponse(String autoResponse) {
        this.autoResponse = autoResponse;
    }

    public String toString() {
        // Wraps the response in single quotes, so a null response prints as 'null'.
        return "TAutoReply{" +
                "autoReplyOn=" + this.autoReplyOn +
                ", autoResponse='" + this.autoResponse + "'" +
                '}';
    }
}
