/*
 * Enum of string resource keys that become localized text when converted to a string. toString
 * finds the app's R$string class by reflection from the application context's package on first use
 * and caches it in the static R field that all constants share. It then reads the static int field
 * named after the constant and loads that string. Any lookup failure is reported to CrashManager
 * and returns a fixed English error message instead of throwing.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * String resource keys; each constant name is looked up as a field of the app's R.string class.
 */
public enum M {

    already_have_account,
    corporate_liable_error,
    device_incompatible,
    email_default_error,
    exception_account_error,
    exception_finder_url_expired,
    exception_authentication_account_blocked,
    exception_authentication_account_suspended,
    exception_authentication_bad_credentials,
    exception_authentication_cannot_change_own_pwd,
    exception_authentication_no_such_account,
    exception_authentication_password_expired,
    exception_authentication_pending_account,
    exception_authorization,
    exception_authorization_account_suspended,
    exception_authorization_demo_account,
    exception_authorization_invalid_token,
    exception_authorization_not_permitted,
    exception_authorization_password_expired,
    exception_authorization_temp_password,
    exception_authorization_unprovisioned_account,
    exception_default,
    exception_default_sign_in,
    exception_duplicate_child_name,
    exception_duplicate_name,
    exception_gateway,
    exception_gateway_purchase_blocker,
    exception_geo,
    exception_geo_no_data,
    exception_geo_no_data_large_screen,
    exception_invalid_parameter,
    exception_operation_already_at_maximum,
    exception_operation_already_on_another_account,
    exception_operation_duplicate,
    exception_operation_duplicate_account,
    exception_operation_duplicate_email,
    exception_operation_duplicate_name,
    exception_operation_duplicate_phonenumber,
    exception_operation_invalid_parameter,
    exception_operation_invalid_phonenumber,
    exception_operation_no_assets_added,
    exception_operation_no_data_found,
    exception_operation_not_found,
    network_error_details,
    exception_isnt_tmobile_operator,
    exception_wifi_on_network_in_roaming,
    exception_persist,
    exception_resend_req_already_sent,
    exception_resend_req_outside_invite_period,
    exception_service_not_available,
    exception_wrong_temp_pwd_forgot_password,
    not_allowed_character,
    old_password_not_matched,
    password_invalid_error,
    password_invalid_error_large_screen,
    should_contain_one_letter,
    should_contain_one_number,
    asset_not_found,
    address_prefix,
    no_address_prefix,
    near_this_part_of,
    exception_msisdn_failed_unauthorized,
    unknown_address;

    /**
     * Shared cache of the resolved R$string class. A failed load leaves it null, so the next
     * toString tries again.
     */
    public static Class R = null;

    /**
     * Returns -1 for a null class or for any reflection failure, such as a key with no matching
     * field; toString checks for -1 to choose the fallback message.
     */
    public final int resourceIdOf(String resourceName, @Nullable Class<?> type) {
        if (type == null) {
            return -1;
        }
        try {
            Field field = type.getDeclaredField(resourceName);
            // Resource ids are static fields, so the object passed to getInt is ignored.
            return field.getInt(field);
        } catch (Exception e) {
            CrashManager.caught(e);
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    @NonNull
    public String toString() {
        Log.d(String.format(Locale.ENGLISH, "String resource name: %s", name()));
        Context applicationContext = FenlaZoApplication.getAppContext();
        if (R == null) {
            try {
                // Example: if the application class is in package com.example, the class loaded is
                // com.example.R$string.
                R = Class.forName(applicationContext.getClass().getPackage().getName() + ".R$string");
            } catch (ClassNotFoundException e) {
                CrashManager.caught(e);
                Log.e("cannot instantiate R", e);
                return "An error has occurred. Please try again.";
            }
        }
        // Example: for exception_default, the field R$string.exception_default supplies the id
        // passed to getString.
        int resId = resourceIdOf(name(), R);
        return resId == -1 ? "An error has occurred. Please try again." :
                applicationContext.getString(resId);
    }
}
