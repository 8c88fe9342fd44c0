/*
 * An immutable set that keeps a dense element array for copying and a separate open-addressed hash
 * table, probed linearly, for contains. Size and hash code are fixed at construction, so size and
 * hashCode return stored values without rescanning.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzfb;
import com.google.android.gms.internal.measurement.zzfg;
import com.google.android.gms.internal.measurement.zzfx;

import java.util.Iterator;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class ImmutableHashSet<E> extends zzfg<E> {
    /**
     * With a null table, this shared empty set returns false from contains for any argument
     * without hashing.
     */
    public static final ImmutableHashSet<Object> EMPTY = new ImmutableHashSet(new Object[0], 0, null, 0, 0);
    public final transient Object[] hashTable;
    public final transient Object[] elements;
    public final transient int hashCode;
    /**
     * Must be below the table length so every masked index is in bounds; with a power-of-two
     * length it is length minus one.
     */
    public final transient int hashMask;
    public final transient int size;

    public ImmutableHashSet(Object[] elements, int hashCode, Object[] hashTable, int hashMask, int size) {
        this.elements = elements;
        this.hashTable = hashTable;
        this.hashMask = hashMask;
        this.hashCode = hashCode;
        this.size = size;
    }

    @Override
    public final int a() {
        return this.size;
    }

    public final int hashCode() {
        return this.hashCode;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final int a(Object[] dest, int offset) {
        // Copies exactly size elements into dest from offset and returns the next free index; for
        // example, size 3 at offset 2 returns 5.
        System.arraycopy(this.elements, 0, dest, offset, this.size);
        return offset + this.size;
    }

    public final boolean contains(@NullableDecl Object obj) {
        Object[] table = this.hashTable;
        // Null never matches, and a null table means there is nothing to probe.
        if (obj == null || table == null) {
            return false;
        }
        int i = HashUtil.hash(obj);
        while (true) {
            // Wrap the probe index into the table
            i &= this.hashMask;
            Object candidate = table[i];
            // An empty slot ends the probe run, so the table must keep at least one null slot or a
            // search for a missing element would not stop.
            if (candidate == null) {
                return false;
            }
            if (candidate.equals(obj)) {
                return true;
            }
            i++;
        }
    }

    @Override
    public final boolean b() {
        return false;
    }

    @Override
    public final zzfx<E> zza() {
        return (zzfx) zze().iterator();
    }

    @Override
    public final Object[] zzb() {
        return this.elements;
    }

    @Override
    public final int zzc() {
        return 0;
    }

    @Override
    public final zzfb<E> zzh() {
        return zzfb.b(this.elements, this.size);
    }

    @Override
    public final boolean zzg() {
        return true;
    }

    public final Iterator iterator() {
        return zza();
    }
}
