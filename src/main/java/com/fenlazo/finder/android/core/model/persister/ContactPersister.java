/*
 * Caches the contact list under "contacts" in the memory region, converting each Contact to a
 * HashMap with ContactConverter through ListConverterImpl.
 */
package com.fenlazo.finder.android.core.model.persister;

import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.util.WMCache;
import com.fenlazo.util.android.api.Cached;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactPersister extends AbstractListPersister<Contact, HashMap> {

    /**
     * Static, so every ContactPersister shares one converter chain.
     */
    public static CachedConverter<List<Contact>, ArrayList<HashMap>> contactConverter = 
        new CachedConverter<List<Contact>, ArrayList<HashMap>>(new ListConverterImpl<Contact, HashMap>(new ContactConverter()));  

    /**
     * MEMORY region, unlike the disk keys the asset and account persisters use.
     */
    public static final WMCache.Key<Cached<List<Contact>>, Cached<ArrayList<HashMap>>> 
        DEFAULT_CACHE_KEY = new WMCache.Key<Cached<List<Contact>>, Cached<ArrayList<HashMap>>>("contacts", WMCache.Region.MEMORY);

    public ContactPersister() {
        super(DEFAULT_CACHE_KEY, contactConverter);
    }
    
}
