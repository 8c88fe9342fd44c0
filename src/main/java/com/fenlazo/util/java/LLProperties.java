package com.fenlazo.util.java;

import java.util.Properties;

/**
 * Properties with a boolean getter that reads values the way Conf does.
 */
public class LLProperties extends Properties {

    /**
     * "true"/"t" and "false"/"f", in any case; a missing or unreadable value gives def.
     */
    public boolean getBool(String key, boolean def) {
        String value = getProperty(key);
        return Conf.parseBoolean(value == null ? null : value.trim(), def);
    }
}
