/*
 * Holds extra email addresses and message settings as two lists that start empty; each getter
 * replaces a null list with a new empty one, so readers get a list even after a setter stored
 * null.
 */
package com.cydalix.finder.core.dto.dwd;

import com.cydalix.finder.core.dto.TMessageSetting;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TAccountDWDSettings implements Serializable {
    public List<String> additionalEmails = new ArrayList<String>();
    public List<TMessageSetting> messageSettings = new ArrayList<TMessageSetting>();

    public TAccountDWDSettings() {

    }

    /**
     * Returns the live list, so adding to it changes these settings directly.
     */
    public List<String> getAdditionalEmails() {
        if (this.additionalEmails == null) {
            this.additionalEmails = new ArrayList<String>();
        }
        return additionalEmails;
    }

    public List<TMessageSetting> getMessageSettings() {
        if (this.messageSettings == null) {
            this.messageSettings = new ArrayList<TMessageSetting>();
        }
        return messageSettings;
    }

    public void setAdditionalEmails(List<String> additionalEmails) {
        this.additionalEmails = additionalEmails;
    }

    public void setMessageSettings(List<TMessageSetting> messageSettings) {
        this.messageSettings = messageSettings;
    }
}
