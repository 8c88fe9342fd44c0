package com.fenlazo.util.debug.dump;

/**
 * Dumps an object as its toString().
 */
public class ToStringDumper implements SimpleDumpMethod {

    @Override
    public String dump(Object obj) {
        return String.valueOf(obj);
    }
}
