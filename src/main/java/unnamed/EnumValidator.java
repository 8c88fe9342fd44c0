/*
 * A shared validator that accepts an int only when the nested zza lookup returns a non-null value
 * for it.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzcd;
import com.google.android.gms.internal.measurement.zzif;

public final class EnumValidator implements zzif {
    public static final zzif INSTANCE = new EnumValidator();

    @Override
    public final boolean zza(int i) {
        return zzcd.zzh.zzb.zza(i) != null;
    }
}
