/*
 * Adapts Dumper.dumpAs(Object, String) to SimpleDumpMethod, so a registered class dumps only the
 * members of the stored class and its superclasses.
 */
package com.fenlazo.util.debug.dump;

/**
 * Helper for Dumper.dumpAs().
 *
 */
public class DumpAsDumper implements SimpleDumpMethod
{
    public Dumper dumper;
    public String dumpAs;
    
    /** Constructor */
    public DumpAsDumper(Dumper dumper, String dumpAs) 
    {
        this.dumper = dumper;
        this.dumpAs = dumpAs;
    }
    
    @Override
    public String dump(Object obj) 
    {
        // Starts with a new visited map and the default indentation, not the caller's.
        return this.dumper.dumpAs(obj, this.dumpAs);
    }
}
