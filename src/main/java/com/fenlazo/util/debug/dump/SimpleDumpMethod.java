package com.fenlazo.util.debug.dump;

/**
 * A dump method that needs only the object.
 */
public interface SimpleDumpMethod extends DumpMethod {

    String dump(Object obj);
}
