/*
 * Narrows Converter to turning a list of T into an ArrayList of persisted E items and back.
 */
package com.fenlazo.finder.android.core.model.persister;

import java.util.ArrayList;
import java.util.List;

public interface ListConverter<T, E> extends Converter<List<T>, ArrayList<E>> {
    public ArrayList<E> convertForPersistence (List<T> data);
    public List<T> convertForUse (ArrayList<E> map);
}
