/*
 * Provides a developer screen for overriding API endpoints and a token, flipping configuration
 * flags, forcing test crashes and viewing build, device and permission details. onCreate binds the
 * views, fills the override fields from LocatorSharedPreferences and records their starting
 * values. onPause compares the current values with that snapshot, and on any change calls
 * clearCacheAndExit. That method wipes DataStore and the cached preferences, writes the field
 * values back, persists them and restarts the process through ProcessPhoenix. The flag buttons
 * invert a boolean in Conf and relabel themselves, while the two detail dialogs assemble text into
 * a CustomPopupBuilder whose OK button just dismisses.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.Conf;

import java.lang.reflect.Method;

public class DebugActivity extends BaseLocatorActivity {

    @BindView(R.id.editFinderApiUrlOverride)
    public
    EditText finderApiUrlOverride;

    @BindView(R.id.editFinderApiLoginUrlOverride)
    public
    EditText finderApiLoginUrlOverride;

    @BindView(R.id.editFinderApiTokenOverride)
    public
    EditText finderApiTokenOverride;

    @BindView(R.id.editCommonApiUrlOverride)
    public
    EditText commonApiUrlOverride;

    @BindView(R.id.useApiUrlOverrides)
    public
    CheckBox enableApiUrlOverrides;

    @BindView(R.id.environments)
    public
    Spinner environmentsSpinner;

    @BindView(R.id.permissions)
    public TrackedButton permissionsBtn;

    @BindView(R.id.permission_text)
    public TrackedTextView permissionsText;

    @BindView(R.id.rate_my_app)
    public TrackedButton rateMyAppBtn;

    @BindView(R.id.crash_now_button)
    public TrackedButton crashBtn;

    @BindView(R.id.clear_cache_button)
    public TrackedButton clearCacheBtn;

    @BindView(R.id.clear_mock_authtoken)
    public TrackedButton clearMockAuthBtn;

    @BindView(R.id.clear_tos_consent)
    public TrackedButton clearTosConsentBtn;

    @BindView(R.id.trapped_exception_button)
    public TrackedButton crashAndCatchBtn;

    @BindView(R.id.enable_carousel_image_set_a)
    public TrackedButton enableCarouselImageSetA;

    @BindView(R.id.enable_carousel_image_set_b)
    public TrackedButton enableCarouselImageSetB;

    @BindView(R.id.enable_carousel_image_set_c)
    public TrackedButton enableCarouselImageSetC;

    @BindView(R.id.enable_single_icon_view)
    public TrackedButton enableSingleIconView;

    @BindView(R.id.enable_step_header)
    public TrackedButton enableStepHeader;

    @BindView(R.id.enable_ccpa_item)
    public TrackedButton enableCCPA;

    /**
     * These defaults are placeholders; onCreate overwrites all of them with the values actually
     * shown, and onPause compares against that snapshot.
     */
    public Boolean initialUseApiUrlOverrides = false;
    public String initialFinderApiUrl = "";
    public String initialFinderApiLoginUrl = "";
    public String initialCommonApiUrl = "";
    public String initialFinderApiToken = "";

    /**
     * Nothing in this class sets it back to false, so once an edit is detected every later onPause
     * of this instance clears the cache and restarts.
     */
    public Boolean overridesChanged = false;

    public static void startInstance(Context context) {
        Intent intent = FinderUtils.mappedIntent(context, DebugActivity.class);
        // With CLEAR_TOP, if a DebugActivity already sits in the task, the activities above it are
        // finished and that instance is brought forward instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @OnClick(R.id.clear_cache_button)
    public void clearCacheAndExit() {
        // Clearing comes first and the overrides are written afterward, so the clear cannot wipe
        // the values being saved; the field text is stored as is, including empty strings.
        DataStore.clear();
        LocatorSharedPreferences.clearCache(this);
        Toast.makeText(getApplicationContext(), "Cache Cleared", Toast.LENGTH_LONG).show();

        LocatorSharedPreferences.putBoolean(this, "key_use_api_url_overrides", enableApiUrlOverrides.isChecked());
        LocatorSharedPreferences.putString(this, "key_common_api_url_override", commonApiUrlOverride.getText().toString());
        LocatorSharedPreferences.putString(this, "key_finder_api_url_override", finderApiUrlOverride.getText().toString());
        LocatorSharedPreferences.putString(this, "key_finder_api_login_url_override", finderApiLoginUrlOverride.getText().toString());
        LocatorSharedPreferences.putString(this, "key_finder_api_token_override", finderApiTokenOverride.getText().toString());
        // Persisting must happen before the restart because triggerRebirth kills the current
        // process, and anything still only in memory would be lost.
        LocatorSharedPreferences.persist(this);

        // Runs both from the button and from onPause, so leaving the screen after editing an
        // override also restarts the app.
        ProcessPhoenix.triggerRebirth(this);
    }

    @OnClick(R.id.clear_mock_authtoken)
    public void clearMockAuthToken() {
        try {
            // The class is looked up by name at runtime, so this compiles without it. Any failure,
            // such as a missing class, no such method, or an exception from the call, falls into
            // the catch and shows the failure toast.
            final Class<?> clearAuthTokenClazz = Class.forName("com.fenlazo.finder.android.core.api.MockFinder");
            final Method clearAuthTokenMethod = clearAuthTokenClazz.getDeclaredMethod("clearAccount");
            // Invoking with a null receiver only works because clearAccount is expected to be a
            // static method taking no arguments.
            clearAuthTokenMethod.invoke(null);

            Toast.makeText(getApplicationContext(), "auth token reset", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "auth token WAS NOT rest", Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.clear_tos_consent)
    public void clearTosConsentStatus() {
        String tosConsentStatus = "consentInvalid";
        // The result arrives through the callback, so the toast reports the server outcome: the
        // success text, or the exception's message on failure.
        AccountManager.changeTosConsent(tosConsentStatus, new LocatorCallback<Void> (this) {

            @Override
            public void handleOnSuccess(Void result) {
                Toast.makeText(FenlaZoApplication.getAppContext(), "Tos Consent Cleared", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void handleOnFailure(Exception e) {
                Toast.makeText(FenlaZoApplication.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.crash_now_button)
    public void forceCrash() {
        // Nothing catches this, so the click crashes the app; the wrapped cause gives the report a
        // two-level exception chain.
        throw new RuntimeException("TEST CRASH", new Exception("Cause"));
    }

    @OnClick(R.id.trapped_exception_button)
    public void forceCrashAndCatch() {

        try {
            // Caught on the next line; only a toast appears, and the exception is neither logged
            // nor rethrown.
            throw new Exception("CAUGHT EXCEPTION TEST", new Exception("Cause"));
        }
        catch ( Exception ignored )
        {
            Toast.makeText(getApplicationContext(),"Exception Caught",Toast.LENGTH_LONG).show();
        }
    }

    public AppCompatDialog getDebugDialog() {
        final CustomPopupBuilder popupBuilder = FinderUtils.getCustomPopupBuilder(this);
        final StringBuilder message = new StringBuilder();

        message.append("[version] ").append(FenlaZoApplication.getVersion()).append("\n");

        // Each revision line is added only when that Conf key is set, and only its first seven
        // characters are shown.
        String revision = Conf.getStr("app_git_revision");
        if (revision != null) {
            message.append("\n").append("[agr] ").append(revision.substring(0, 7));
        }
        revision = Conf.getStr("core_git_revision");
        if (revision != null) {
            message.append("\n").append("[cgr] ").append(revision.substring(0, 7));
        }
        revision = Conf.getStr("mobilejava_git_revision");
        if (revision != null) {
            message.append("\n").append("[mgr] ").append(revision.substring(0, 7));
        }

        // TIME DIFF subtracts the current time from the stored rating date in milliseconds and
        // divides by 86,400,000 per day using integer division. For example, 129,600,000 ms ahead
        // shows "1 days", and a date already past shows a negative number.
        message.append("\n\n")
            .append("[Carrier] ").append(Conf.getStr("carrier")).append("\n\n")
            .append("[API Version] ").append(Conf.getStr("api_version")).append("\n\n")
            .append("[TMOFW Login URL] ").append(Conf.getStr("LOGIN_URL")).append("\n\n")
            .append("[Server URL] ").append(Conf.getStr("server_url")).append("\n\n")
            .append("[Service URL] ").append(DataStore.getServiceUrl()).append("\n\n")
            .append("[IPhone Provisioning URL] ").append(Conf.getStr("IPHONE_PROVISIONING_URL")).append("\n\n")
            .append("[UTM_SOURCE] ").append(Conf.getStr("UTM_SOURCE")).append("\n")
            .append("[TIME TO SHOW APP RATING] ").append(DataStore.getShowRatedMyAppDate()).append("\n")
            .append("[TIME IS] ").append(System.currentTimeMillis()).append("\n")
            .append("[TIME DIFF] ").append((DataStore.getShowRatedMyAppDate() - System.currentTimeMillis()) / (1000 * 60 * 60 * 24)).append(" days").append("\n");

        popupBuilder.setMessage(message.toString());
        popupBuilder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        return popupBuilder.create();
    }

    public AppCompatDialog getPhoneDetailsDialog() {
        final CustomPopupBuilder popupBuilder = FinderUtils.getCustomPopupBuilder(this);

        // Gathers all values before building the text. getMemoryClass is the normal per-app heap
        // limit in megabytes, and getLargeMemoryClass is the limit when a large heap is requested;
        // they are labelled Min and Max.
        String devicePhone = Utils.getNativePhoneNumber();
        float density = FinderUtils.getDeviceDensity(this);
        String osVersion = Build.VERSION.RELEASE;
        String modelVersion = Build.MODEL;
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        int minMemory = activityManager.getMemoryClass();
        int maxMemory = activityManager.getLargeMemoryClass();

        StringBuilder messageBuilder = new StringBuilder();
        messageBuilder.append("[Phone] ")
            .append(devicePhone).append("\n")
            .append("[Device Density] ")
            .append(density).append("\n")
            .append("[OS] ")
            .append(osVersion)
            .append("\n")
            .append("[Model] ")
            .append(modelVersion)
            .append("\n")
            .append("[Min Memory]")
            .append(minMemory)
            .append("\n")
            .append("[Max Memory]")
            .append(maxMemory)
            .append("\n");
        popupBuilder.setMessage(messageBuilder.toString());
        popupBuilder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        return popupBuilder.create();
    }

    @OnClick(R.id.rate_my_app)
    public void showRateMyAppDialog() {
        Ratings.showDialog(this);
    }

    @OnClick(R.id.permissions)
    @TargetApi(Build.VERSION_CODES.M)
    public void testPermissions() {
        // Each line reports DeviceUtils.hasPermission for either a permission group or a single
        // permission, and the finished text replaces whatever permissionsText showed before.
        StringBuilder content = new StringBuilder();
        // Phone Tab
        content.append("CALL_GRP: ").append(DeviceUtils.hasPermission(this, Manifest.permission_group.PHONE)).append("\n");

        // READ_PHONE_STATE permission
        content.append("READ_PHONE_STATE: ").append(DeviceUtils.hasPermission(this, Manifest.permission.READ_PHONE_STATE)).append("\n");

        // CALL_PHONE permission
        content.append("CALL_PHONE: ").append(DeviceUtils.hasPermission(this, Manifest.permission.CALL_PHONE)).append("\n");

        // Camera Tab
        content.append("**************\n");
        content.append("CAMERA_GRP: ").append(DeviceUtils.hasPermission(this, Manifest.permission_group.CAMERA)).append("\n");

        // Contacts Tab
        content.append("**************\n");
        content.append("CONTACTS_GRP: ").append(DeviceUtils.hasPermission(this, Manifest.permission_group.CONTACTS)).append("\n");

        // Location Tab
        content.append("**************\n");
        content.append("LOCATION_GRP: ").append(DeviceUtils.hasPermission(this, Manifest.permission_group.LOCATION)).append("\n");

        // SMS Tab
        content.append("**************\n");
        content.append("SMS_GRP: ").append(DeviceUtils.hasPermission(this, Manifest.permission_group.SMS)).append("\n");

        // Storage Tab
        content.append("**************\n");
        content.append("STORAGE_GRP:  ").append(DeviceUtils.hasPermission(this, Manifest.permission_group.STORAGE)).append("\n");

        permissionsText.setText(content.toString());
    }

    @OnClick(R.id.enable_ccpa_item)
    public void onClickCCPAItem() {
        // The new label reads the value back from Conf after writing it, so it shows what Conf now
        // holds; the change only applies after the app is reopened.
        boolean orig = Conf.getBool("ENABLE_CCPA_MENU");
        Conf.putProperty("ENABLE_CCPA_MENU", Boolean.toString(!orig));
        enableCCPA.setText(String.format("Enable CCPA Menu items: %s", Conf.getBool("ENABLE_CCPA_MENU")));
        Toast.makeText(this, "Close the app and re-open to take effect", Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_carousel_image_set_a)
    public void onClickCarouselImageSetA() {
        // Flips the stored flag and labels the button with the locally computed inverse, not a
        // fresh read from Conf. For example, if the flag was false, it writes "true" and the label
        // ends in true.
        boolean orig = Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A");
        Conf.putProperty("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_A", Boolean.toString(!orig));
        enableCarouselImageSetA.setText(String.format("Enable Carousel Image Set A: %s",
            !orig));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_carousel_image_set_b)
    public void onClickCarouselImageSetB() {
        // Same flip-and-relabel pattern as set A, for set B's flag.
        boolean orig = Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B");
        Conf.putProperty("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_B", Boolean.toString(!orig));
        enableCarouselImageSetB.setText(String.format("Enable Carousel Image Set B: %s",
            !orig));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_carousel_image_set_c)
    public void onClickCarouselImageSetC() {
        // Same flip-and-relabel pattern, for set C's flag.
        boolean orig = Conf.getBool("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C");
        Conf.putProperty("OPTIMIZELY_ENABLE_CAROUSEL_IMAGE_SET_C", Boolean.toString(!orig));
        enableCarouselImageSetC.setText(String.format("Enable Carousel Image Set C: %s",
            !orig));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_single_icon_view)
    public void onClickSingleIconView() {
        // Same pattern, toggling the single icon view flag.
        boolean orig = Conf.getBool("OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW");
        Conf.putProperty("OPTIMIZELY_ENABLE_SINGLE_ICON_VIEW", Boolean.toString(!orig));
        enableSingleIconView.setText(String.format("Enable Single Icon View: %s",
            !orig));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.enable_step_header)
    public void onClickStepHeader() {
        // Same pattern, toggling the step header flag.
        boolean orig = Conf.getBool("OPTIMIZELY_ENABLE_STEP_HEADER");
        Conf.putProperty("OPTIMIZELY_ENABLE_STEP_HEADER", Boolean.toString(!orig));
        enableStepHeader.setText(String.format("Enable Step Header: %s",
            !orig));
        Toast.makeText(this, R.string.debug_optimizely_toast, Toast.LENGTH_LONG).show();
    }

    @OnClick(R.id.build_details)
    public void showDebugDialog() {
        // A new dialog is built on every click, so the times and Conf values shown are current as
        // of that click.
        getDebugDialog().show();
    }

    @OnClick(R.id.phone_details)
    public void showPhoneDetailsDialog() {
        getPhoneDetailsDialog().show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, otherwise the @BindView ids cannot be
        // found.
        setContentView(R.layout.debug);
        ButterKnife.bind(this);

        // The token is skipped when null or empty, while the three URL fields below are skipped
        // only when null; an empty stored URL just sets empty text.
        String token = LocatorSharedPreferences.getString(this, "key_finder_api_token_override");
        if (! TextUtils.isEmpty(token)) {
            finderApiTokenOverride.setText(token);
        }
        if (LocatorSharedPreferences.getString(this, "key_finder_api_url_override") != null) {
            finderApiUrlOverride.setText(LocatorSharedPreferences.getString(this, "key_finder_api_url_override"));
        }
        if (LocatorSharedPreferences.getString(this, "key_finder_api_login_url_override") != null) {
            finderApiLoginUrlOverride.setText(LocatorSharedPreferences.getString(this, "key_finder_api_login_url_override"));
        }
        if (LocatorSharedPreferences.getString(this, "key_common_api_url_override") != null) {
            commonApiUrlOverride.setText(LocatorSharedPreferences.getString(this, "key_common_api_url_override"));
        }
        if (LocatorSharedPreferences.getBoolean(this, "key_use_api_url_overrides")) {
            enableApiUrlOverrides.setChecked(true);
        }

        // Remember the starting values so onPause can tell whether anything was edited
        initialUseApiUrlOverrides = enableApiUrlOverrides.isChecked();
        // The snapshot is taken after the fields are filled from preferences, so a screen left
        // untouched compares equal in onPause.
        initialFinderApiUrl = finderApiUrlOverride.getText().toString();
        initialCommonApiUrl = commonApiUrlOverride.getText().toString();
        initialFinderApiToken = finderApiTokenOverride.getText().toString();
        initialFinderApiLoginUrl = finderApiLoginUrlOverride.getText().toString();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Any difference in the checkbox or in any of the four fields sets the flag. If nothing
        // was edited, the app keeps running; changing only the token makes the next pause clear
        // the cache and restart.
        if (enableApiUrlOverrides.isChecked() != initialUseApiUrlOverrides ||
            !commonApiUrlOverride.getText().toString().contentEquals(initialCommonApiUrl) ||
            !finderApiUrlOverride.getText().toString().contentEquals(initialFinderApiUrl) ||
            !finderApiLoginUrlOverride.getText().toString().contentEquals(initialFinderApiLoginUrl) ||
            !finderApiTokenOverride.getText().toString().contentEquals(initialFinderApiToken)) {
            overridesChanged = true;
        }

        if (overridesChanged) {
            clearCacheAndExit();
        }
    }

}
