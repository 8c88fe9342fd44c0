/*
 * Supplies the shared screen frame for a hosting DialogActivity: it inflates a base layout holding
 * a slide-out side menu, a family bar, a header, a footer and a child view slot, then routes menu
 * taps to the app's screens. The host must forward its lifecycle calls, since onCreate builds the
 * views and the broadcast receivers, onStart registers the receivers with LocalBroadcastManager,
 * and onStop unregisters them. Data-update broadcasts go to the host only when it also implements
 * DataChangeListener, while session-failure broadcasts relaunch the app, show a toast or restart
 * the process. An onboarding progress bar and a "pickle" marker in the menu feed the menu button's
 * accessibility description.
 */
package com.fenlazo.finder.android.core.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.processphoenix.ProcessPhoenix;
import com.fenlazo.finder.android.core.AssetController;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.FinderMapActivity;
import com.fenlazo.finder.android.core.HistoryScreen;
import com.fenlazo.finder.android.core.ImproveLocationActivity;
import com.fenlazo.finder.android.core.MainMapActivity;
import com.fenlazo.finder.android.core.OnboardingProgressActivity;
import com.fenlazo.finder.android.core.PlaceScreen;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ScheduleScreen;
import com.fenlazo.finder.android.core.SettingsActivity;
import com.fenlazo.finder.android.core.SignInActivity;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.view.slidemenu.ContainerView;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenuItem;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.services.FcmRegistrationService;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.OnboardingProgressBar;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorSharedPreferences;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.widget.RootLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseActivityDelegate implements RootLayout.OnMenuStateChangeListener {

    /**
     * Extra key that authFailureReceiver sets to true on the relaunch intent, so the launch
     * activity can tell that the app was restarted because of an auth failure.
     */
    public static final String AUTH_TOKEN_EXPIRED = "AUTH_TOKEN_EXPIRED";

    /**
     * Set in the constructor only when the activity implements DataChangeListener; every data
     * receiver checks it for null, so a host that doesn't implement it just ignores data
     * broadcasts.
     */
    public DataChangeListener dataChangeListener;

    public FamilyBar mFamilyBar;
    public ImageView mMenuButton;

    /**
     * Bound by ButterKnife.bind in onCreate, so it stays null until then; hidePickle and
     * updateMenuButtonContentDescription depend on it.
     */
    @BindView(R.id.notification_pickle)
    public TrackedImageView pickle;

    @BindView(R.id.onboarding_progress)
    public OnboardingProgressBar progressBar;
    /**
     * Set in the constructor and attached to the progress bar in onCreate only while onboarding is
     * still running for a new user.
     */
    public View.OnClickListener progressBarClickListener;

    public class OnboardingBarClickListener implements View.OnClickListener {
        public BaseLocatorActivity locatorActivity = null;

        public OnboardingBarClickListener(BaseLocatorActivity loactorActivity) {
            locatorActivity = loactorActivity;
        }

        @Override
        public void onClick(View v) {
            // Logging and tracking happen before navigation, and the clicked flag is stored last,
            // once the onboarding screen has been started.
            progressBar.logGAOnClick(locatorActivity, Conf.needStr("GA_LABEL_SETTINGS_PROGRESS_BAR"));
            AmplitudeTrackerFactory.getInstance().getOnboardingProgressBarTapTrackerBuilder().source("sidenav").send();
            startOnboardingScreen();
            DataStore.setHasClickedOnboardingBar(true);
        }
    }

    public BroadcastReceiver landmarksReceiver;
    public BroadcastReceiver scheduleChecksReceiver;
    public BroadcastReceiver historyReceiver;
    public BroadcastReceiver accountDataReceiver;

    public BroadcastReceiver authFailureReceiver;

    public BroadcastReceiver badCredentialsReceiver;

    public BroadcastReceiver noNetworkReceiver;

    public BroadcastReceiver msisdnFailureReceiver;

    public DialogActivity activity;
    public RootLayout sideNav;
    public SlideMenu mMenu;
    public FrameLayout mChildView;
    public ContainerView mContainerLayout;
    public ViewGroup mHeader;
    public ViewGroup footer;

    /**
     * Updated by menuOpened, menuClosed and onSlideMenuVisibilityChanged;
     * updateMenuButtonContentDescription reads it to choose between the "hide" and the "show"
     * navigation text.
     */
    public boolean slideMenuOpen = false;

    public BaseActivityDelegate(DialogActivity activity) {
        this.activity = activity;
        // The cast in instanceof only succeeds when the host also implements DataChangeListener;
        // otherwise dataChangeListener stays null.
        progressBarClickListener = new OnboardingBarClickListener(this.activity);
        if (activity instanceof DataChangeListener) {
            dataChangeListener = (DataChangeListener) activity;
        }
    }

    /**
     * Order here is the order shown in the menu. MENU_TMO_ENABLED picks exactly one of the
     * check-in and logout items: with both flags true the menu has eight items (map, history,
     * safety checks, places, check-in, improve location, my account, help); with both false it has
     * seven, ending with logout. mMenu must already be found, which onCreate does first.
     */
    public final void buildSideMenuItems() {
        List<SlideMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new SlideMenuItem(Conf.getInt("MENU_MAP"), R.drawable.menu_map_icon, activity.getString(R.string.menu_map)));
        menuItems.add(new SlideMenuItem(Conf.getInt("MENU_HISTORY"), R.drawable.menu_history_icon, activity.getString(R.string.menu_history)));
        menuItems.add(new SlideMenuItem(Conf.getInt("MENU_SAFETY_CHECK"), R.drawable.menu_schedules_icon, activity.getString(R.string.menu_safety_checks)));
        menuItems.add(new SlideMenuItem(Conf.getInt("MENU_PLACES"), R.drawable.menu_places_icon, activity.getString(R.string.menu_places)));
        if (Conf.getBool("MENU_TMO_ENABLED"))
            menuItems.add(new SlideMenuItem(Conf.getInt("MENU_CHECKIN"), R.drawable.menu_checkin_icon, activity.getString(R.string.menu_check_in)));
        menuItems.add(new SlideMenuItem(Conf.getInt("MENU_IMPROVE_LOCATION"), R.drawable.menu_improvelocate_icon, activity.getString(R.string.menu_improve_location)));
        menuItems.add(new SlideMenuItem(Conf.getInt("MENU_MY_ACCOUNT"), R.drawable.menu_settings_icon, activity.getString(R.string.menu_my_account)));
        if (Conf.getBool("MENU_HELP_ENABLED"))
            menuItems.add(new SlideMenuItem(Conf.getInt("MENU_HELP"), R.drawable.menu_help, activity.getString(R.string.menu_help)));
        if (!Conf.getBool("MENU_TMO_ENABLED"))
            menuItems.add(new SlideMenuItem(Conf.getInt("MENU_LOGOUT"), R.drawable.menu_logout_icon, activity.getString(R.string.menu_exit)));

        mMenu.setMenuItems(menuItems);
    }

    /**
     * Differs from initFamilyBarSpinnerData only by calling fetchAssets(true) before getAssets,
     * which asks for a fetch instead of relying on what is already held.
     */
    public void forceUpdateFamilyBarSpinnerData() {
        Log.d("forceUpdateFamilyBarSpinnerData");
        mFamilyBar.refreshUi();
        AssetController.fetchAssets(true);
        AssetController.getAssets();
    }

    /**
     * Every call refreshes the bar's UI before handing it back, so callers always get it
     * refreshed.
     */
    public FamilyBar getFamilyBar() {
        mFamilyBar.refreshUi();
        return mFamilyBar;
    }

    public RootLayout getSideNav() {
        return sideNav;
    }

    public SlideMenu getSlideMenu() {
        return mMenu;
    }

    public boolean hasZeroAssets() {
        return AssetController.hasZeroAssets();
    }

    public void initFamilyBarSpinnerData() {
        mFamilyBar.refreshUi();
        AssetController.getAssets();
    }

    /**
     * Steps here run in a fixed order: the content view has to be set before any findViewById,
     * mMenu has to be found before buildSideMenuItems, and ButterKnife must bind before the
     * onboarding block touches pickle or progressBar.
     */
    public void onCreate(Bundle savedInstanceState) {
        // Set parent view
        activity.setContentView(R.layout.base_layout);
        // The flag is read by reflection from WindowManager.LayoutParams and applied as both value
        // and mask; any failure, such as the field being missing, is only logged. Devices whose
        // model string equals the one named here are skipped.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && !Build.MODEL.equals("HTC One X")) {
            try {
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                java.lang.reflect.Field flagHardwareAccelerated = params.getClass().getField("FLAG_HARDWARE_ACCELERATED");
                Integer value = (Integer) flagHardwareAccelerated.get(params);
                activity.getWindow().setFlags(value, value);
            } catch (Exception e) {
                Log.d("Exception with activating hardware acceleration");
            }
        }

        mContainerLayout = (ContainerView) activity.findViewById(R.id.parent_layout);
        mChildView = (FrameLayout) activity.findViewById(R.id.child_view);
        // Load menu from XML
        mMenu = (SlideMenu) activity.findViewById(R.id.sfl_menu);

        mHeader = (ViewGroup) activity.findViewById(R.id.header);
        footer = (ViewGroup) activity.findViewById(R.id.footer);

        buildSideMenuItems();

        mMenuButton = (TrackedImageView) activity.findViewById(R.id.btn_menu);
        mFamilyBar = (FamilyBar) activity.findViewById(R.id.family_bar);
        View bottomLine = activity.findViewById(R.id.bottom_line);
        mFamilyBar.setBottomLine(bottomLine);

        // The root layout gets the menu button as its toggle, a 0.5 width ratio, and this delegate
        // as its open/close listener, so menuOpened and menuClosed below are called from it.
        sideNav = (RootLayout) activity.findViewById(R.id.root_layout);
        sideNav.setMenuToggleImage(mMenuButton);
        sideNav.setMenuWidthRatios(null, 0.5);
        sideNav.setMenuStateChangeListener(this);

        // Binds the @BindView fields (pickle, progressBar) by searching the sideNav subtree rather
        // than the activity.
        ButterKnife.bind(this, sideNav);
        Boolean isNewUser = LocatorSharedPreferences.getBoolean(activity, activity.getString(R.string.onboarding_new_user_key));
        // Only for a new user with onboarding turned on: a closed bar hides the pickle, a finished
        // onboarding also shows the completed view, and otherwise the bar becomes clickable and
        // the pickle is shown.
        if (Conf.getBool("USE_ONBOARDING") && isNewUser) {
            if (DataStore.isSideMenuPogressBarClosed()) {
                hidePickle();
            } else if (DataStore.hasFinishedOnboarding()) {
                hidePickle();
                progressBar.enableOnboardingCompletedView();
            } else {
                progressBar.setOnClickListener(progressBarClickListener);
                pickle.setVisibility(View.VISIBLE);
                updateMenuButtonContentDescription();
            }
        }

        // The activity is cast to SlideMenu.SlideMenuClickListener on every callback, so a host
        // that doesn't implement it throws ClassCastException on the first menu event.
        mMenu.setOnClickListener(new SlideMenu.SlideMenuClickListener() {
            @Override
            public void onSlideMenuVisibilityChanged(boolean open) {
                ((SlideMenu.SlideMenuClickListener) activity).onSlideMenuVisibilityChanged(open);
            }

            @Override
            public void onSlideMenuClicked(int viewId) {
                ((SlideMenu.SlideMenuClickListener) activity).onSlideMenuClicked(viewId);
            }
        });

        // The four data receivers carry no payload of their own; each reads the current cached
        // data from its manager when the broadcast arrives and passes it to the listener.
        landmarksReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (dataChangeListener != null) {
                    dataChangeListener.onLandmarksUpdated(LandmarkManager.cachedLandmarks());
                }
            }
        };

        scheduleChecksReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (dataChangeListener != null) {
                    dataChangeListener.onScheduleChecksUpdated(ScheduleCheckManager.cachedScheduleChecks());
                }
            }
        };

        historyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (dataChangeListener != null) {
                    dataChangeListener.onHistoryUpdated();
                }
            }
        };

        accountDataReceiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                if (dataChangeListener != null) {
                    dataChangeListener.onAccountDataUpdated(AccountDataManager.cachedAccountData());
                }
            }
        };

        // The check compares simple class names, so on a FinderMapActivity host (or any class
        // sharing that simple name) the broadcast only logs. Other hosts relaunch the package's
        // launch activity with the task cleared and AUTH_TOKEN_EXPIRED set.
        authFailureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (activity.getClass().getSimpleName().equals(FinderMapActivity.class.getSimpleName())) {
                    Log.d("Already signed in");
                } else {
                    Intent bringToFront = activity.getPackageManager()
                            .getLaunchIntentForPackage(activity.getPackageName());
                    bringToFront.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    bringToFront.putExtra(AUTH_TOKEN_EXPIRED, true);
                    activity.startActivity(bringToFront);
                }
            }
        };

        noNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Toaster.makeText(FenlaZoApplication.getAppContext(), "Unable to extend your session. Please check your internet connection.");
            }
        };

        // Unlike the auth-failure path, this adds only CLEAR_TOP, with no CLEAR_TASK and no extra,
        // and shows the toast before starting the launch activity.
        badCredentialsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Intent bringToFront = activity.getPackageManager()
                        .getLaunchIntentForPackage(activity.getPackageName());
                bringToFront.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                Toaster.makeText(FenlaZoApplication.getAppContext(), "Your password was changed. Please login again.");
                activity.startActivity(bringToFront);
            }
        };

        // Restarts the whole app process from the application context instead of navigating inside
        // the current task.
        msisdnFailureReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                ProcessPhoenix.triggerRebirth(FenlaZoApplication.getAppContext());
            }
        };
    }

    /**
     * After this, methods that use activity without a null check would fail; only logout and
     * updateMenuButtonContentDescription guard against it.
     */
    public void onDestroy() {
        activity = null;
    }

    /**
     * The menu key always toggles the side menu, and back toggles it only while it is open; in
     * both of these cases this returns false, and it returns true for every other key, so the host
     * can use the result to decide whether to do its own handling.
     */
    public boolean onKeyUp(int key, KeyEvent e) {

        if (key == KeyEvent.KEYCODE_MENU) {
            sideNav.animateToggle();
            return false;

        } else if (key == KeyEvent.KEYCODE_BACK && sideNav.isOpen()) {
            sideNav.animateToggle();
            return false;
        }

        return true;
    }

    public void onPause() {
        mChildView.destroyDrawingCache();
    }

    @Override
    public void menuClosed() {
        Log.d("menuClosed");
        slideMenuOpen = false;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).menuClosed();
        }
        updateMenuButtonContentDescription();
        mChildView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    /**
     * The child view is hidden from accessibility, descendants included, so screen readers stay
     * inside the menu, and focus then moves to the first menu item; the progress bar is refreshed
     * each time the menu opens.
     */
    @Override
    public void menuOpened() {
        slideMenuOpen = true;
        activity.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SIDE_NAV"), Conf.needStr("GA_ACTION_TAP"), Conf.needStr("GA_LABEL_HAMBURGER"), 0L);
        progressBar.updateBar(activity);

        mChildView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        getSlideMenu().focusFirstItem();
        updateMenuButtonContentDescription();
    }

    public void onConfigurationChanged() {
        mFamilyBar.refreshUi();

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The onboarding bar and pickle are hidden if onboarding is off, the user isn't new, or the
     * bar was closed; only if none of these holds is the bar updated. For example, a new user with
     * the bar closed gets both hidden.
     */
    public void onResume() {
        sideNav.setCloseAfterNextLayout(true, 0);
        mFamilyBar.refreshUi();
        Boolean isNewUser = LocatorSharedPreferences.getBoolean(activity, activity.getString(R.string.onboarding_new_user_key));
        if (!Conf.getBool("USE_ONBOARDING") || !isNewUser || DataStore.isSideMenuPogressBarClosed()) {
            progressBar.hideBar();
            hidePickle();
        } else {
            progressBar.updateBar(activity);
        }
    }

    /**
     * Badge loading is turned off before dispatch, and only the map branch (through
     * startMapScreen) turns it back on. Ids are checked in order, so if two configured ids were
     * equal the earlier branch would win. The check-in id also needs MENU_TMO_ENABLED, and an id
     * that matches nothing does nothing beyond the badge change.
     */
    public void onSlideMenuClicked(int viewId) {

        DataStore.setBadgeLoadingEnabled(false);
        if (viewId == Conf.getInt("MENU_MAP")) {
            startMapScreen();
        } else if (viewId == Conf.getInt("MENU_HISTORY")) {
            startHistoryScreen();
        } else if (viewId == Conf.getInt("MENU_SAFETY_CHECK")) {
            startScheduleScreen();
        } else if (viewId == Conf.getInt("MENU_PLACES")) {
            startPlaceScreen();
        } else if (viewId == Conf.getInt("MENU_MY_ACCOUNT")) {
            startSettingsScreen();
        } else if (viewId == Conf.getInt("MENU_IMPROVE_LOCATION")) {
            startImproveLocationScreen();
        } else if (viewId == Conf.getInt("MENU_CHECKIN") && Conf.getBool("MENU_TMO_ENABLED")) {
            AmplitudeTrackerFactory.getInstance().getChildModeSelectTrackerBuilder().source("settings").send();
            Intent i = FinderUtils.mappedIntent(activity, MainMapActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(i);
        } else if (viewId == Conf.getInt("MENU_LOGOUT")) {
            activity.getAnalytics().trackEvent(Conf.needStr("EVENT_LOGOUT"), Conf.needStr("EVENT_LOGOUT"), null, 0L);
            AmplitudeTrackerFactory.getInstance().getLogoutTrackerBuilder().send();
            DataStore.setManualLoggedOut(true);
            logout();
        } else if (viewId == Conf.getInt("MENU_HELP")) {
            activity.getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"), Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("EVENT_HELP"), 0L);
            // The help page opens only when showDialogForNoNetwork returns true; a failure to
            // start the viewer, such as no app handling the URL, is caught and logged.
            if (activity.showDialogForNoNetwork()) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Conf.getStr("SFL_HELP_URL")));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(e, "Error while launching HELP page");
                }
            }

        } else if (viewId == Conf.getInt("MENU_FUSION")) {
            activity.getAnalytics().trackEvent(Conf.getStr("GA_CATEGORY_CLICKED"), Conf.getStr("GA_ACTION_BUTTON_CLICK"), Conf.getStr("EVENT_MENU_FUSION"), 0L);
            if (activity.showDialogForNoNetwork()) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Conf.getStr("FUSION_URL")));
                try {
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Log.e(e, "Error while launching No Network activity");
                }
            }
        }
    }

    /**
     * When activity is already null (after onDestroy) the push token, navigation and finish steps
     * are skipped, but the side nav is still closed.
     */
    public void logout() {
        if (activity != null) {
            FcmRegistrationService.startUnregisterPushTokenAction(activity.getApplicationContext());
            AmplitudeTrackerFactory.getInstance().getSignInTrackerBuilder().source("signin");
            Intent intent = FinderUtils.mappedIntent(activity, SignInActivity.class);
            // setFlags replaces any earlier flags with CLEAR_TASK, and NEW_TASK is added next
            // because Android applies CLEAR_TASK only together with NEW_TASK; the result is that
            // the sign-in screen becomes the sole activity in a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("com.fenlazo.finder.android.core.signup.FROM_LANDING_FLOW", true);
            activity.startActivity(intent);
            // The result code is set before finish so that it is delivered to whoever started this
            // activity.
            activity.setResult(Constants.RESULT_FINISH_RESULT_CODE);
            activity.finish();
        }

        getSideNav().close();
    }

    public void onSlideMenuVisibilityChanged(boolean open) {
        slideMenuOpen = open;
    }

    /**
     * Needs the receivers built in onCreate; onStop unregisters the same eight receivers.
     */
    public void onStart() {
        registerUpdateReceiver("historyData", historyReceiver);
        registerUpdateReceiver("landmarks", landmarksReceiver);
        registerUpdateReceiver("schedule_checks", scheduleChecksReceiver);
        registerUpdateReceiver("account_settings", accountDataReceiver);
        LocalBroadcastManager.getInstance(activity).registerReceiver(authFailureReceiver, new IntentFilter("com.fenlazo.finder.android.core.AuthFailure"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(noNetworkReceiver, new IntentFilter("com.fenlazo.finder.android.core.NoNetwork"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(badCredentialsReceiver, new IntentFilter("com.fenlazo.finder.android.core.BadCredentials"));
        LocalBroadcastManager.getInstance(activity).registerReceiver(msisdnFailureReceiver, new IntentFilter("com.fenlazo.finder.android.core.MsisdnInsertionWifiFailure"));
    }

    public void onStop() {
        maybeUnregister(landmarksReceiver);
        maybeUnregister(scheduleChecksReceiver);
        maybeUnregister(historyReceiver);
        maybeUnregister(accountDataReceiver);
        maybeUnregister(authFailureReceiver);
        maybeUnregister(noNetworkReceiver);
        maybeUnregister(badCredentialsReceiver);
        maybeUnregister(msisdnFailureReceiver);
    }

    /**
     * Attempts to unregister the specified broadcast receiver.
     * Does nothing if <code>receiver</code> is null or has been unregistered by
     * an earlier call to this method.
     *
     * @param receiver The receiver to maybe unregister.
     */
    public void maybeUnregister(BroadcastReceiver receiver) {
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // receiver has been unregistered
                Log.e(e.getMessage());
            }
        }
    }

    /**
     * The action name is formed by adding the given suffix to a fixed prefix, so each call
     * registers one receiver for a single action.
     */
    public void registerUpdateReceiver(String action, BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.fenlazo.finder.android.core.." + action);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    /**
     * Looks the footer up again if it is still null and does nothing if the layout has none.
     */
    public void setFooterVisibility(int visibility) {
        Log.d("setFooterVisibility ");
        if (footer == null) {
            footer = (ViewGroup) activity.findViewById(R.id.footer);
        }
        if (footer != null) {
            footer.setVisibility(visibility);
        }
    }

    public void startHistoryScreen() {
        AmplitudeTrackerFactory.getInstance().getHistoryViewedTrackerBuilder().send();
        Intent intent = FinderUtils.mappedIntent(activity, HistoryScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void startImproveLocationScreen() {
        AmplitudeTrackerFactory.getInstance().getTipViewTrackerBuilder().tip("improveLocationResults").source("sidenav").send();
        Intent intent = FinderUtils.mappedIntent(activity, ImproveLocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Re-enables badge loading, which onSlideMenuClicked turned off before dispatching.
     */
    public void startMapScreen() {
        DataStore.setBadgeLoadingEnabled(true);
        Intent intent = FinderUtils.mappedIntent(activity, FinderMapActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void startOnboardingScreen() {
        Intent intent = FinderUtils.mappedIntent(activity, OnboardingProgressActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void startPlaceScreen() {
        Intent intent = FinderUtils.mappedIntent(activity, PlaceScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void startScheduleScreen() {
        AmplitudeTrackerFactory.getInstance().getSchedulesViewedTrackerBuilder().source("sidenav").send();
        Intent intent = FinderUtils.mappedIntent(activity, ScheduleScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void startSettingsScreen() {
        Intent intent = FinderUtils.mappedIntent(activity, SettingsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void hidePickle() {
        pickle.setVisibility(View.GONE);
        updateMenuButtonContentDescription();
    }

    /**
     * Builds the button's accessibility text from the menu state and the pickle: for example, with
     * the menu closed and the pickle visible it becomes the "show navigation" text, a space and
     * the "new content" text. It does nothing when activity is null.
     */
    public void updateMenuButtonContentDescription() {
        if (activity != null) {
            String menuText;
            if (slideMenuOpen) {
                menuText = activity.getString(R.string.hide_navigation_cont_desc);
            } else {
                menuText = activity.getString(R.string.show_navigation_cont_desc);
            }
            if (pickle.getVisibility() == View.GONE) {
                mMenuButton.setContentDescription(menuText);
            } else {
                mMenuButton.setContentDescription(menuText.concat(" ").concat(activity.getString(R.string.navigation_menu_new_content_cont_desc)));
            }
        }
    }

    /**
     * Clears the slot so that it holds only one child. Inflating with mChildView as the parent but
     * attachToRoot false gives the view the frame's layout params before it is added, and the cast
     * requires the layout's root to be a ViewGroup.
     */
    public void addChildView(int layoutId) {
        mChildView.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup childLayout = (ViewGroup) inflater.inflate(layoutId, mChildView, false);
        mChildView.addView(childLayout);

    }

    /**
     * Replaces whatever the slot holds with the given view, which must not already have a parent.
     */
    public void addChildView(View child) {
        mChildView.removeAllViews();
        mChildView.addView(child);
    }


}
