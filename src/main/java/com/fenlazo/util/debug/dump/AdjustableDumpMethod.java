package com.fenlazo.util.debug.dump;

import java.util.IdentityHashMap;

/**
 * A dump method that follows the Dumper's format and indentation, and can dump nested values
 * through the Dumper.
 */
public interface AdjustableDumpMethod extends DumpMethod {

    /**
     * @param nDentation indentation of the value
     * @param visited the objects already dumped, to stop at cycles
     */
    String dump(Dumper dumper, Object obj, DumpFormat f, String nDentation, IdentityHashMap visited);
}
