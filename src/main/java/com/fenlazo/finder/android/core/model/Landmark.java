/*
 * Represents a named place with an id, address and coordinate. Equality and hashing use all four
 * fields. Ordering uses the id first, then the name with case and accents ignored. copy builds a
 * new Landmark holding copies of the address and location.
 */
package com.fenlazo.finder.android.core.model;

import androidx.annotation.NonNull;

import com.fenlazo.util.java.Copyable;

import java.io.Serializable;
import java.text.Collator;
import java.util.Locale;

/** Possible landmark where the asset may be located */
public class Landmark implements Serializable, Copyable<Landmark> {

    /**
     * Delegates with id 0 and null name, address and location.
     */
    public Landmark() {
        this(0, null, null, null);
    }

    /**
     * Checked before anything else in compareTo, where equal ids rank as equal whatever the names.
     */
    public long id;

    public String name;

    public Address address;

    public LongLat location;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Landmark)) {
            return false;
        }

        Landmark landmark = (Landmark) o;

        if (this.getId() != landmark.getId()) {
            return false;
        }
        if (this.getAddress() != null
                    ? !this.getAddress().equals(landmark.getAddress())
                    : landmark.getAddress() != null) {
            return false;
        }
        if (this.getLocation() != null
                    ? !this.getLocation().equals(landmark.getLocation())
                    : landmark.getLocation() != null) {
            return false;
        }
        if (this.getName() != null
                    ? !this.getName().equals(landmark.getName())
                    : landmark.getName() != null) {
            return false;
        }

        return true;
    }

    public final Address getAddress() {
        return address;
    }

    public final long getId() {
        return id;
    }

    public final LongLat getLocation() {
        return location;
    }

    public final String getName() {
        return name;
    }

    @Override
    public int hashCode() {
        int result = (this.getAddress() != null ? this.getAddress().hashCode() : 0);
        result = 31 * result + (this.getLocation() != null ? this.getLocation().hashCode() : 0);
        // Folds the 64-bit id into 32 bits by XOR of its halves; an id of 4294967301 (high half 1,
        // low half 5) contributes 4.
        result = 31 * result + (int) (this.getId() ^ (this.getId() >>> 32));
        result = 31 * result + (this.getName() != null ? this.getName().hashCode() : 0);
        return result;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public void setLocation(LongLat location) {
        this.location = location;
    }

    public final void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "[Landmark: "
                       + "id: "
                       + id
                       + ", "
                       + "name: "
                       + name
                       + ", "
                       + "address: "
                       + address
                       + ", "
                       + "location: "
                       + location
                       + "]";
    }

    /**
     * Stores each argument as given without copying, so the landmark shares the address and
     * location objects.
     */
    public Landmark(long id_, String name_, Address address_, LongLat location_) {
        this.id = id_;
        this.name = name_;
        this.address = address_;
        this.location = location_;
    }

    @Override
    public int compareTo(@NonNull Landmark another) {
        // Same ids return 0 before names are looked at, so two landmarks named differently but
        // sharing an id tie.
        if (another.getId() == this.getId()) {
            return 0;
        }
        // With differing ids, a missing name sorts before a present one and two missing names tie.
        if (this.name == null && another.getName() == null) {
            return 0;
        }
        if (this.name == null) {
            return -1;
        }
        if (another.getName() == null) {
            return 1;
        }

        // PRIMARY strength compares base letters only, so "Café" and "cafe" return 0.
        Collator collator = Collator.getInstance(Locale.ENGLISH);
        collator.setStrength(Collator.PRIMARY);

        return collator.compare(this.name.toLowerCase(Locale.ENGLISH),
                another.getName().toLowerCase(Locale.ENGLISH));
    }

    @Override
    public Landmark copy() {
        // Needs non-null address and location, since copy() is called on both; the no-arg
        // constructor leaves them null.
        return new Landmark(id, name, address.copy(), location.copy());
    }

    /**
     * Returns this same object, not a copy.
     */
    public Serializable getSerializable() {
        return this;
    }
}
