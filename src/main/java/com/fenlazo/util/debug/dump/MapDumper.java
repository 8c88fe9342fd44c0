/*
 * Dumps a Map as its class name and open paren, then each entry as key, map symbol and value,
 * joined by the separator and ended by the close paren; keys and values both recurse through the
 * Dumper one indent step deeper.
 */
package com.fenlazo.util.debug.dump;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Dumper of instances of java.util.Map.
 *
 */
public class MapDumper implements AdjustableDumpMethod 
{
    @Override
    public String dump(Dumper dumper, Object obj, DumpFormat f, String nDentation, IdentityHashMap visited) 
    {
        StringBuilder sb = new StringBuilder();
        sb.append(dumper.dumpClassName(obj.getClass())).append(f.openParen);
        boolean aLeastOne = false;
        Map map = (Map) obj;
        for (Map.Entry e : ((Set<Map.Entry>) map.entrySet())) 
        {
            Object key = e.getKey();
            Object value = e.getValue();
            if (aLeastOne) 
            {
                sb.append(f.separator);
            }
            sb.append(nDentation);
            sb.append(dumper.dumpAs(key, nDentation + f.nDentAmt, null, visited));
            // Key and value share one visited map, so a value identical to an earlier key or value
            // prints "<dupe>"; an entry shows as "k=v" compact or "k => v" spacious.
            sb.append(f.mapSymbol).append(dumper.dumpAs(value, nDentation + f.nDentAmt, null, visited));
            aLeastOne = true;
        }
        sb.append(f.closeParen);
        return sb.toString();
    }
}
