/*
 * Wraps a HashMap so that it can be sent in a Parcel. writeToParcel writes the whole map with
 * Parcel.writeMap. CREATOR builds a new instance through the Parcel constructor, which reads the
 * entries back. The map-style methods all forward to getMap, which returns the public map field.
 */
package com.fenlazo.util.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParcelableMap<K, V> implements Parcelable {
	public Map<K, V> map = new HashMap<K, V>();
	
	public static final Parcelable.Creator<ParcelableMap> CREATOR = new Parcelable.Creator<ParcelableMap>() {
		public ParcelableMap createFromParcel(Parcel in) {
			return new ParcelableMap(in);
		}

		public ParcelableMap[] newArray(int size) {
			return new ParcelableMap[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeMap(map);
	}
	
	public ParcelableMap(Parcel parcel) {
		readFromParcel(parcel);
	}

	/**
	 * readMap adds the parceled entries to the existing map and resolves their classes with this
	 * class's loader. Calling it on a non-empty instance therefore merges entries rather than
	 * replacing them.
	 */
	public final void readFromParcel(Parcel in) {		
		in.readMap(map, ParcelableMap.class.getClassLoader());          
	}
	
	public ParcelableMap() {
	}

	public void clear() {
		getMap().clear();
	}

	public boolean containsKey(Object key) {
		return getMap().containsKey(key);
	}

	public boolean containsValue(Object value) {
		return getMap().containsValue(value);
	}

	public Set<java.util.Map.Entry<K, V>> entrySet() {
		return getMap().entrySet();
	}

	public V get(Object key) {
		return getMap().get(key);
	}

	public Map<K, V> getMap() {
		return map;
	}

	public boolean isEmpty() {
		return getMap().isEmpty();
	}

	public Set<K> keySet() {
		return getMap().keySet();
	}

	public V put(K key, V value) {
		return getMap().put(key, value);
	}

	public void putAll(Map<? extends K, ? extends V> map) {
		getMap().putAll(map);		
	}

	public V remove(Object key) {
		return getMap().remove(key);
	}

	public int size() {
		return getMap().size();
	}

	public Collection<V> values() {
		return getMap().values();
	}
}
