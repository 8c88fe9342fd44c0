/*
 * Static helpers that turn arrays and collections into sets or sorted lists, and compute hash
 * codes for lists and maps that do not depend on iteration order. The hashes combine per-element
 * or per-entry values with XOR, which is commutative, so visiting items in any order gives the
 * same result.
 */
package com.fenlazo.util.java;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtil 
{
    
    /**
     * Build a {@link Set} from an array of elements.
     */
    public static <T> Set<T> asSet(T[] elements) 
    {
        // A null array throws NullPointerException, and repeated elements collapse into one set
        // entry.
        Set<T> set = new HashSet<T>();
        for (int i = 0; i < elements.length; i++) 
        {
            set.add(elements[i]);
        }
        return set;
        
    }

    /**
     * Convert a collection to a sorted list.
     */
    public static <T extends Comparable<? super T>> List<T> asSortedList(Collection<T> c) 
    {
        // Sorting a copy leaves the caller's collection unchanged; a null element makes the
        // natural-order sort throw NullPointerException.
        List<T> list = new ArrayList<T>(c);
        Collections.sort(list);
        return list;
    }
    
    /**
     * Create a Hash for the specified collection without regard to order.
     */
    public static int orderFreeHash(List theList)
    {
        int ret = 0;
        
        if(theList != null){
            Iterator it = theList.iterator();
            while(it.hasNext()){
                Object o = it.next();
                // XOR ignores order but lets equal elements cancel, so [a, a] hashes to 0, the
                // same as an empty or null list; null elements are skipped.
                if(o != null)ret = ret ^ o.hashCode();
            }
        }
        
        return ret;
    }
    
    static public int orderFreeHashMapOfLists(Map<?,List> map)
    {
        int hash = 0;
        if(map != null){
            for(Map.Entry<?, List> entry : map.entrySet()){
                // Each entry starts at 17 and mixes in 31 times the key hash and 59 times the
                // order-free hash of its list, so a null key or list just leaves out that part.
                int entryHash = 17;
                Object key = entry.getKey();
                List list = entry.getValue();
                if(key != null)entryHash ^= 31 * key.hashCode();
                if(list != null)entryHash ^= 59 * orderFreeHash(list);
                hash ^= entryHash;
            }
        }
        return hash;
    }
    
    public static int orderFreeHash(Map<?,?> theMap)
    {
        int ret = 0;
        
        if(theMap != null){
            //
            // Iterate though the map entries.
            //
            Iterator it = theMap.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry me = (Map.Entry)it.next();
                Object key = me.getKey();
                Object value = me.getValue();
                // Each entry starts from the same fixed seed, so an entry whose key and value are
                // both null still changes the result.
                int hash = 0x845fed;
                if(key != null)hash = hash ^ (31 * key.hashCode());    
                if(value != null)hash = hash ^ (11 * value.hashCode());
                ret = ret ^ hash;
            }
        }
        
        return ret;
    }
    
}
