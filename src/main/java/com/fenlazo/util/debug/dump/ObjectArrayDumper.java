/*
 * Dumps an object array as its class name and open paren, then each element recursed through the
 * Dumper one indent step deeper, joined by the separator and closed by the close paren; Dumper
 * also uses it for any Object[] subtype without its own dumper.
 */
package com.fenlazo.util.debug.dump;

import java.util.IdentityHashMap;

/**
 * Dumper for arrays of objects (i.e. all "[Ljava.lang.Object;" classes).
 *
 */
public class ObjectArrayDumper implements AdjustableDumpMethod 
{
    public String dump(Dumper dumper, Object obj, DumpFormat f, String nDentation, IdentityHashMap visited) 
    {
        Object[] objArray = (Object[]) obj;
        if (obj == null) 
        {
            return "null";    
        }

        StringBuilder sb = new StringBuilder();
        // Uses the runtime array class, so a compact String[] dump is headed "[String;]".
        sb.append(dumper.dumpClassName(objArray.getClass())).append(f.openParen);
        boolean aLeastOne = false;
        for (Object item : objArray) 
        {
            if (aLeastOne) 
            {
                sb.append(f.separator);
            }
            sb.append(nDentation);
            sb.append(dumper.dumpAs(item, nDentation + f.nDentAmt, null, visited));
            aLeastOne = true;
        }
        sb.append(f.closeParen);
        return sb.toString();
    }
}
