/*
 * Converts lists item by item with a wrapped single-item converter, holding each source list's
 * lock while it iterates. Lists read back are wrapped with Collections.synchronizedList, whose
 * lock is the wrapper itself, so a later convertForPersistence on such a list holds off other
 * operations on it during the copy.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.util.debug.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListConverterImpl<E, F extends Serializable> implements ListConverter<E, F> {

    public Converter<E, F> converter;
    
    public ListConverterImpl (Converter<E,F> converter) {
        this.converter = converter;
    }
    
    @Override
    public ArrayList<F> convertForPersistence(List<E> data) 
    {
        // A null list gives null rather than an empty list, so a missing list stays missing
        // through a save and load.
        if (data == null) {
            Log.dw("null data");
            return null;
        }
        
        ArrayList<F> cache = new ArrayList<F>();
        synchronized(data) 
        {
            
            for (E item : data) {
                cache.add(converter.convertForPersistence(item));
            }
            
            return cache;
        }
    }

    @Override
    public List<E> convertForUse(ArrayList<F> cache) 
    {
        if (cache == null) {
            Log.dw("null data");
            return null;
        }
        ArrayList<E> newList = new ArrayList<E>();
        synchronized(cache) 
        {
            for (F item : cache) {
                newList.add(converter.convertForUse(item));
            }
        }
        return Collections.synchronizedList(newList);
    }
}
