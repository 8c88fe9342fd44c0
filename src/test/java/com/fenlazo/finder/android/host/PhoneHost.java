package com.fenlazo.finder.android.host;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import com.cydalix.finder.server.FinderServer;
import com.cydalix.finder.server.Places;
import com.cydalix.finder.server.Store;
import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.api.BaseFinderApiUtil;
import com.fenlazo.finder.android.core.api.FinderApiV1HessianImpl;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.task.FinderApiFactory;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.api.ApiTaskLimiter;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.java.Conf;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import retrofit2.Retrofit;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.Reference;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run of the app under Robolectric, and no more: the stand-in server with its
 * seed, the app's settings pointed at it, what a phone gives every app (Play services, the
 * manifest's start-up providers) and a user's answer to the system's permission prompt.
 */
public class PhoneHost {

    public static Store store;
    public static FinderServer server;

    /** Play services are installed and current on the phone. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }

        @Implementation
        protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * The phone has no geocoding service behind the Android Geocoder: Robolectric has none, and
     * without this a lookup waits out its timeout.
     */
    @Implements(Geocoder.class)
    public static class NoGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return false;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
            throw new IOException("Service not Available");
        }
    }

    /**
     * Android makes an activity's managed dialog (onCreateDialog, then the dialog's own onCreate)
     * before onPrepareDialog and show; Robolectric's shadow leaves the dialog's onCreate out, so
     * the views of an AlertDialog's setView are not in it yet when onPrepareDialog looks for them.
     */
    @Implements(Activity.class)
    public static class ManagedDialogs extends ShadowActivity {
        @RealObject
        Activity activity;

        @Implementation
        @Override
        protected boolean showDialog(int id, Bundle args) {
            Map<Integer, Dialog> dialogs = ReflectionHelpers.getField(this, "dialogForId");
            Dialog dialog = dialogs.get(id);
            if (dialog == null) {
                dialog = ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onCreateDialog",
                        ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, args));
                if (dialog == null) {
                    return false;
                }
                dialog.create();
                dialogs.put(id, dialog);
            }
            ReflectionHelpers.setField(this, "lastShownDialogId", id);
            ReflectionHelpers.callInstanceMethod(Activity.class, activity, "onPrepareDialog", ClassParameter.from(int.class, id),
                    ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, args));
            dialog.show();
            return true;
        }
    }

    /** The address of the server that the app's settings name. */
    static final String SETTINGS_ADDRESS = "http://127.0.0.1:8085";

    /**
     * Starts the server on the port (0: any free one) with its bundled seed, and points the app's
     * settings that name the settings' address at it.
     */
    public static void startServer(int port) throws IOException {
        // Retrofit hands its replies to the main thread when it finds Android, which it tells by
        // the VM's name; under Robolectric that is the JVM's, so it reads Android's while Retrofit
        // looks (once for the sandbox).
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            new Retrofit.Builder();
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        store = new Store(Places.load());
        try (Reader seed = new InputStreamReader(FinderServer.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            store.seed(seed);
        }
        server = new FinderServer(port, store).start();
        pointSettingsAtServer();
        // The app keeps its store's memory, its API objects and the service address for the
        // process's life, which here spans tests that each start a new server.
        DataStore.clear();
        forgetProcess();
    }

    /**
     * Points the app's settings that name the settings' address at the server. They stand where
     * settings from a server would (Conf's remote properties), which outrank the settings file
     * when a new start of the process loads it again.
     */
    static void pointSettingsAtServer() {
        Properties pointed = new Properties();
        for (Map.Entry<Object, Object> setting : Conf.localProperties.entrySet()) {
            String value = (String) setting.getValue();
            if (value.startsWith(SETTINGS_ADDRESS)) {
                pointed.put(setting.getKey(), server.base + value.substring(SETTINGS_ADDRESS.length()));
            }
        }
        Conf.setRemoteProperties(pointed);
    }

    /** The app's statics, which a new process starts without. */
    static void forgetProcess() {
        BaseFinderApiUtil.serviceUrl = null;
        FinderApiV1HessianImpl.coreService = null;
        FinderApiFactory.api = null;
        FinderCommonApiModule.instance = null;
        // So do its list of members, the calls a test left running (a new caller would wait on
        // them for ever), and the click gate that a test's last click left shut (the main looper
        // that opens it again is new each test).
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        AssetController.assetMap.clear();
        AssetManager.taskLimiter = new ApiTaskLimiter();
        LandmarkManager.taskLimiter = new ApiTaskLimiter();
        ScheduleCheckManager.taskLimiter = new ApiTaskLimiter();
        AccountDataManager.taskLimiter = new ApiTaskLimiter();
    }

    /**
     * A new start of the app's process, as ProcessPhoenix asks for: the statics begin anew and the
     * application is created again, reading its settings.
     */
    public static void restartProcess() {
        forgetProcess();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** What Android does when the app's process starts: it creates the manifest's providers. */
    public static void startProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.cydalix.finder.mobile.firebaseinitprovider");
    }

    /**
     * Signs in as the line, as the map leaves the app for the side menu's screens: the account's
     * data and its family are loaded.
     */
    public static void signIn(String phone, String password) throws Exception {
        FinderApiFactory.getApi().auth(phone, password);
        AtomicBoolean loaded = new AtomicBoolean();
        // The task holds its callback weakly, so the caller keeps it until the answer.
        Callback<AccountData> callback = new Callback<AccountData>() {
            @Override
            public void success(AccountData accountData) {
                loaded.set(true);
            }

            @Override
            public void failure(Exception e) {
                throw new AssertionError(e);
            }
        };
        AccountDataManager.getAccountData(callback);
        waitFor(loaded::get, 20000);
        Reference.reachabilityFence(callback);
        AssetController.fetchAssets(true);
        waitFor(() -> !AssetController.getAssets().isEmpty(), 20000);
    }

    /** The user allows what the app asked for last. */
    public static void allowRequestedPermissions(Activity activity) {
        // A dialog button's listener runs from the main looper, after the tap.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadowActivity = Shadows.shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadowActivity.getLastRequestedPermission();
        // The system's permission screen, which the user answers here.
        Intent prompt = shadowActivity.peekNextStartedActivity();
        if (prompt != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(prompt.getAction())) {
            shadowActivity.getNextStartedActivity();
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
    }

    /** Lets the app's main thread and its calls to the server run until the condition holds. */
    public static void waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
