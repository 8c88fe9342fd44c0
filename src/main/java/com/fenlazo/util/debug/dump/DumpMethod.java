package com.fenlazo.util.debug.dump;

/**
 * A way of dumping objects of one class, registered with Dumper.setDumper. Dumper calls it
 * through one of its two forms, SimpleDumpMethod or AdjustableDumpMethod.
 */
public interface DumpMethod {
}
