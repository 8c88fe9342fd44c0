/*
 * Builds, once at class load, a table from each zzlg constant's ordinal to a case number from 1 to
 * 17 that a switch can use. The table has one slot per constant; any slot not assigned below keeps
 * the default 0.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzlg;

/**
 * Maps each field type constant to its switch case number.
 */
public final class FieldTypeSwitchMap {
    /**
     * Sized from values().length at load time, so it has a slot for every constant present then,
     * including any not listed below.
     */
    public static final int[] $SwitchMap$com$google$android$gms$internal$measurement$zzlg = new int[zzlg.values().length];

    static {
        // Each assignment sits in its own try block: if a constant is absent at run time, the
        // NoSuchFieldError is swallowed, that slot stays 0 and the rest of the table still fills
        // in.
        try {
            // Example: BOOL maps to case 1 whatever its ordinal is; if BOOL's ordinal were 0, slot
            // 0 would hold 1.
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.BOOL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.BYTES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.DOUBLE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.ENUM.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.FIXED32.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.FIXED64.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.FLOAT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.INT32.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.INT64.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.MESSAGE.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.SFIXED32.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.SFIXED64.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.SINT32.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.SINT64.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.STRING.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.UINT32.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // UINT64 gets 17, the highest case number; the case numbers follow the constant names
            // in alphabetical order.
            $SwitchMap$com$google$android$gms$internal$measurement$zzlg[zzlg.UINT64.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
    }
}
