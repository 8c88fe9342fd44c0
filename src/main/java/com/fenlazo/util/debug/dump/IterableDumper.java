/*
 * Dumps an Iterable as its class name and open paren, then each item recursed through the Dumper
 * one indent step deeper, joined by the separator, then the close paren.
 */
package com.fenlazo.util.debug.dump;

import java.util.IdentityHashMap;

/**
 * AdjustableDumpMethod for dumping Iterables.
 *
 */
public class IterableDumper implements AdjustableDumpMethod 
{
    public String dump(Dumper dumper, Object obj, DumpFormat f, String nDentation, IdentityHashMap visited) 
    {
        StringBuilder sb = new StringBuilder();

        sb.append(dumper.dumpClassName(obj.getClass())).append(f.openParen);
        boolean aLeastOne = false;
        for (Object item : ((Iterable) obj))
        {
            if (aLeastOne)
            {
                sb.append(f.separator);
            }
            sb.append(nDentation);
            // The shared visited map makes an item already dumped print as "<dupe>", which stops
            // cycles.
            sb.append(dumper.dumpAs(item, nDentation + f.nDentAmt, null, visited));
            aLeastOne = true;
        }
        sb.append(f.closeParen);
        return sb.toString();
    }
}
