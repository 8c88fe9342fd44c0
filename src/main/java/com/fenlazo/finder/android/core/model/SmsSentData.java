/*
 * Bundles a url, an emotion and a message text as a serializable value. equals and hashCode both
 * use all three strings, each treated null-safely, so instances with the same three values, nulls
 * included, compare equal and hash alike.
 */
package com.fenlazo.finder.android.core.model;

import java.io.Serializable;

public class SmsSentData implements Serializable {

    /**
     * Java serialization checks this value against the class when reading a stream, so keeping it
     * fixed keeps the serialized form accepted while the class changes compatibly.
     */
    public static final long serialVersionUID = -7798014556420886795L;

    public String url;
    public String emotion;
    public String msg;

    /**
     * Delegates with all three fields null.
     */
    public SmsSentData() {
        this(null, null, null);
    }

    public SmsSentData(final String url, final String emotion, final String msg) {
        super();
        this.url = url;
        this.emotion = emotion;
        this.msg = msg;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SmsSentData)) {
            return false;
        }

        final SmsSentData that = (SmsSentData) o;

        // url is read as a field and the others through getters; both give the same values here.
        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        if (getEmotion() != null ? !getEmotion().equals(that.getEmotion()) : that.getEmotion()
                != null) {
            return false;
        }
        if (getMsg() != null ? !getMsg().equals(that.getMsg()) : that.getMsg() != null) {
            return false;
        }

        return true;
    }

    public String getEmotion() {
        return emotion;
    }

    public String getMsg() {
        return msg;
    }

    public String geturl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Combines url, emotion and msg in that order with multiplier 31, nulls as 0; with url "a"
        // and the others null the steps give 97, 3007, 93217.
        int result = (url != null ? url.hashCode() : 0);
        result = 31 * result + (getEmotion() != null ? getEmotion().hashCode() : 0);
        result = 31 * result + (getMsg() != null ? getMsg().hashCode() : 0);
        return result;
    }

    public void setEmotion(final String emotion) {
        this.emotion = emotion;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void seturl(final String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("SmsSentData");
        builder.append("{url='").append(url).append('\'');
        builder.append(", emotion='").append(emotion).append('\'');
        builder.append(", msg='").append(msg).append('\'');
        builder.append('}');

        return builder.toString();
    }
}
