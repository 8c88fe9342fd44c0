/*
 * An abstract account-settings screen that subclasses finish through initCarrierSpecificView.
 * onCreate inflates the layout, binds the views and calls init, which wires a click handler to
 * each settings row that is present. Data moves in a chain. onResume asks AssetManager for the
 * assets, and a success renders the member names and then asks AccountDataManager for the account
 * data, which fills the name, email, time zone and consent rows. Each asset success also queues
 * REQUEST_UI_REFRESH on the inherited handler one minute later, which fetches the assets again and
 * keeps the loop going until onPause drops the pending message. The cancel-account row can first
 * check whether the account is a trial before it shows its info dialog.
 */
package com.fenlazo.finder.android.core;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.fragment.EmailInputFragment;
import com.fenlazo.finder.android.core.fragment.TimeZoneSelectFragment;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.routing.routers.SettingsScreenRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.CustomLinkMovementMethod;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.TimeZoneUtil;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.List;

public abstract class BaseSettingsActivity extends BaseActivity
        implements CustomLinkMovementMethod.LinkMovementMethodListener,
        TimeZoneSelectFragment.TimeZoneChangedListener {
    /**
     * Loading overlay shown while cancelServiceDialog waits for the trial lookup; both outcomes of
     * isTrialAccountCallback hide it again.
     */
    @BindView(R.id.setting_loading)
    public View mLoadingProgressBarLayout;
    /**
     * Three states: null until AccountManager.isTrialAccount answers, then the answer.
     * showCancelServiceDialog treats null like false and shows the regular cancel text. A later
     * call reuses the stored value.
     */
    public Boolean isTrial = null;
    /**
     * Static, so the last failure message is shared by every instance of this class rather than
     * held per screen.
     */
    public static String dialogMessage;
    /**
     * Result of the trial lookup started by cancelServiceDialog. Success stores the answer and
     * opens the cancel dialog; failure only reports an error and opens no dialog.
     */
    public LocatorCallback<Boolean> isTrialAccountCallback =
            new LocatorCallback<Boolean>(this) {

                @Override
                public void handleOnSuccess(Boolean isTrialAccount) {
                    isTrial = isTrialAccount;
                    if (null != mLoadingProgressBarLayout) {
                        mLoadingProgressBarLayout.setVisibility(View.GONE);
                    }
                    showCancelServiceDialog();
                }

                @Override
                public void handleOnFailure(Exception exception) {
                    if (null != mLoadingProgressBarLayout) {
                        mLoadingProgressBarLayout.setVisibility(View.GONE);
                    }
                    Log.e(exception, "exception while fetching Trial info details.");
                    dialogMessage = exception.getMessage();
                    // A missing or empty message, e.g. null or "", is replaced by the generic
                    // processing error text.
                    if (dialogMessage == null || dialogMessage.isEmpty()) {
                        dialogMessage = getString(R.string.error_processing_request);
                    }
                    // No-network failures get no dialog here, and a dialog is only built while the
                    // callback's activity reference still resolves.
                    if (!(exception instanceof NoNetworkConnection) && activity.get() != null) {
                        CustomDialogs.showGenericErrorDialog(activity.get(), dialogMessage);
                    }
                }
            };
    @BindView(R.id.members_text_view)
    public TrackedTextView mFamilyMembersTextView;
    @BindView(R.id.name_text_view)
    public TrackedTextView mNameTextView;
    @BindView(R.id.time_zone_text_view)
    public TrackedTextView timeZoneTextView;
    @BindView(R.id.email_text_view)
    public TrackedTextView mEmailTextView;
    @BindView(R.id.about_setting_item)
    public View aboutItem;
    @BindView(R.id.my_family_item)
    public View mMyFamilyItem;
    @BindView(R.id.locate_all_settings_item)
    public View autoLocateAllParentView;
    @BindView(R.id.checkbox_locate_all)
    public CheckBox autoLocateAllCheckBox;
    @BindView(R.id.email_settings_item)
    public View mEmailSettingsItem;
    @BindView(R.id.map_mode_item)
    public View mapModeItem;
    @BindView(R.id.cancel_account_item)
    public View mCancelAccountItem;
    @BindView(R.id.notification_settings_item)
    public View notification_settings_item;
    @BindView(R.id.location_consent_settings_item)
    public View location_consent_settings_item;
    @BindView(R.id.password_settings_item)
    public View passwordSettingsItem;
    @BindView(R.id.parent_name_settings_item)
    public View parent_name_settings_item;
    @BindView(R.id.parent_name_divider)
    public View parent_name_divider;
    @BindView(R.id.checkbox_notification_settings)
    public CheckBox notificationSettingsCheckBox;
    @BindView(R.id.checkbox_location_consent_settings)
    public CheckBox locationConsentSettingsCheckBox;
    /**
     * Used for every consent toggle in init. On failure the toast uses the application context, so
     * it can show without relying on this screen.
     */
    public LocatorCallback<Void> changeLocationConsentCallback =
            new LocatorCallback<Void>(this) {

                @Override
                public void success(Void aVoid) {
                    super.success(aVoid);
                    Log.d("setLocationConsent Succeeded");
                }

                @Override
                public void failure(Exception exception) {
                    super.failure(exception);
                    Log.d("setLocationConsent Failed");
                    Toast.makeText(
                            FenlaZoApplication.getAppContext(),
                            exception.getMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            };
    /**
     * Drives the refresh loop. Each success renders the members and re-arms REQUEST_UI_REFRESH. An
     * authorization failure closes the screen. Any other failure re-arms nothing, so polling waits
     * for the next onResume.
     */
    public LocatorCallback<List<Asset>> getAssetsCallback = new LocatorCallback<List<Asset>>(this) {

        @Override
        public void handleOnFailure(Exception exception) {
            if (exception instanceof FinderAuthorizationException) {
                finish();
            }
        }

        @Override
        public void handleOnSuccess(List<Asset> assetList) {
            onAssetsUpdated(assetList);
            // Schedule the next asset refresh in one minute
            if (handler.hasMessages(REQUEST_UI_REFRESH)) {
                handler.removeMessages(REQUEST_UI_REFRESH);
            }
            handler.sendEmptyMessageDelayed(REQUEST_UI_REFRESH, DateUtils.MINUTE_IN_MILLIS);
        }

    };
    /**
     * Requested after every asset update and every time zone change. Only authorization failures
     * are acted on, by finishing the screen.
     */
    public LocatorCallback<AccountData> getAccountDataCallback =
            new LocatorCallback<AccountData>(this) {

                @Override
                public void handleOnSuccess(AccountData data) {
                    onAccountDataUpdated(data);
                }

                @Override
                public void handleOnFailure(Exception exception) {
                    if (exception instanceof FinderAuthorizationException) {
                        finish();
                    }
                }
            };
    /**
     * Latest account data. It stays null until the first onAccountDataUpdated, and until then the
     * email and time zone rows ignore taps.
     */
    public AccountData mSettings;

    /**
     * The dialog text is HTML with links, and the movement method sends link taps back to this
     * activity's onLinkMovementMethodClicked. The trial or regular title and text depend on
     * isTrial.
     */
    public void showCancelServiceDialog() {
        View subView = getLayoutInflater().inflate(R.layout.cancel_account_info_view, null);
        subView.setScrollbarFadingEnabled(false);
        // Assigned exactly once in each branch below, which is why it can be final.
        final String DIALOG_TITLE;
        TrackedTextView cancelAccountText = (TrackedTextView) subView.findViewById(R.id.cancel_account_text);
        cancelAccountText.setMovementMethod(CustomLinkMovementMethod.getInstance(this));
        cancelAccountText.setTextColor(ContextCompat.getColor(this, R.color.dialog_text_color));
        cancelAccountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_cancel_dialog));
        // isTrial is a boxed Boolean, so the null check must come before unboxing; otherwise a
        // null value would throw.
        if (null != isTrial && isTrial) {
            // Html.fromHtml(String, int) only exists from API 24. FROM_HTML_MODE_LEGACY matches the
            // older one-argument call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cancelAccountText.setText(Html.fromHtml(getString(R.string.cancel_account_text_trial), Html.FROM_HTML_MODE_LEGACY));
            } else {
                cancelAccountText.setText(Html.fromHtml(getString(R.string.cancel_account_text_trial)));
            }
            DIALOG_TITLE = getString(R.string.cancel_account_title_trial);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cancelAccountText.setText(Html.fromHtml(getString(R.string.cancel_account_text), Html.FROM_HTML_MODE_LEGACY));
            } else {
                cancelAccountText.setText(Html.fromHtml(getString(R.string.cancel_account_text)));
            }
            DIALOG_TITLE = getString(R.string.cancel_account_title);
        }

        // The dialog has only the neutral OK button, so a tap on it sends the unsubscribe event
        // with action "exit".
        DialogInterface.OnClickListener onClickListener = (dialog, which) -> {
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder().action("exit").send();
            }
        };

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(DIALOG_TITLE);
        builder.setView(subView);
        builder.setNeutralButton(R.string.ok, onClickListener);
        FinderUtils.getDialog(builder).show();
    }

    public void cancelServiceDialog() {
        // With this config flag on, the dialog waits for a fresh trial lookup whose callback opens
        // it. With the flag off, it opens at once, and isTrial keeps whatever an earlier lookup
        // left, usually null.
        if (Conf.getBool("CANCEL_ACCOUNT_CARE_ABOUT_TRIAL")) {
            if (null != mLoadingProgressBarLayout) {
                mLoadingProgressBarLayout.setVisibility(View.VISIBLE);
            }
            AccountManager.isTrialAccount(isTrialAccountCallback);
        } else {
            showCancelServiceDialog();
        }

    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.setting_screen);
        ButterKnife.bind(this);
        getFamilyBar().setScreenTitle(getString(R.string.menu_my_account));
        init();
    }

    /**
     * Each row is null-checked and skipped if absent. After the rows, the parent-name rows, the
     * subclass's carrier-specific views and the about item are set up in that order.
     */
    public void init() {
        if (autoLocateAllParentView != null) {
            if (!Conf.getBool("INCLUDE_AUTO_LOCATE_IN_SETTINGS")) {
                autoLocateAllParentView.setVisibility(View.GONE);
            } else {
                // A tap on the row itself flips the checkbox by hand and then saves. A direct tap
                // on the checkbox goes to its own listener below, where Android has already
                // toggled it, so that listener only tracks and saves. Both paths write the same
                // value to two DataStore flags.
                autoLocateAllParentView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        autoLocateAllCheckBox.setChecked(!autoLocateAllCheckBox.isChecked());
                        AmplitudeTrackerFactory.getInstance().getAutoLocateEditTrackerBuilder()
                                .toggle(autoLocateAllCheckBox.isChecked())
                                .send();
                        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                                Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                                Conf.needStr("GA_LABEL_SETTINGS_AUTO_LOCATE_BUTTON"),
                                autoLocateAllCheckBox.isChecked() ? 1L : 0L);
                        DataStore.setAutoLocateAll(autoLocateAllCheckBox.isChecked());
                        DataStore.setShouldAutoLocate(autoLocateAllCheckBox.isChecked());
                    }
                });

                // setChecked does not fire the OnClickListener, so restoring the stored value
                // sends no analytics event and rewrites nothing.
                autoLocateAllCheckBox.setChecked(DataStore.getAutoLocateAll());

                autoLocateAllCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AmplitudeTrackerFactory.getInstance().getAutoLocateEditTrackerBuilder()
                                .toggle(autoLocateAllCheckBox.isChecked())
                                .send();
                        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                                Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                                Conf.needStr("GA_LABEL_SETTINGS_AUTO_LOCATE_BUTTON"),
                                autoLocateAllCheckBox.isChecked() ? 1L : 0L);
                        DataStore.setAutoLocateAll(autoLocateAllCheckBox.isChecked());
                        DataStore.setShouldAutoLocate(autoLocateAllCheckBox.isChecked());
                    }
                });
            }
        }
        if (notification_settings_item != null) {
            notification_settings_item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // Same split as auto-locate: the row flips the box by hand, and the checkbox
                    // listener trusts the state Android already toggled.
                    notificationSettingsCheckBox.setChecked(!notificationSettingsCheckBox.isChecked());
                    AmplitudeTrackerFactory.getInstance().getNotificationsEditTrackerBuilder()
                            .toggle(notificationSettingsCheckBox.isChecked())
                            .send();
                    DataStore.setStatusBarNotification(notificationSettingsCheckBox.isChecked());
                }
            });

            // Restored from DataStore; like auto-locate, this records no event because setChecked
            // fires no click listener.
            notificationSettingsCheckBox.setChecked(DataStore.isStatusBarNotification());

            notificationSettingsCheckBox.setOnClickListener(view -> {
                AmplitudeTrackerFactory.getInstance().getNotificationsEditTrackerBuilder()
                        .toggle(notificationSettingsCheckBox.isChecked())
                        .send();
                DataStore.setStatusBarNotification(notificationSettingsCheckBox.isChecked());
            });
        }
        // Consent is not kept in DataStore. Each toggle sends "consentValid" or "consentInvalid"
        // to the server, and the box is later set again from the account data in
        // onAccountDataUpdated.
        if (location_consent_settings_item != null) {
            location_consent_settings_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationConsentSettingsCheckBox.setChecked(!locationConsentSettingsCheckBox.isChecked());
                    AccountManager.changeLocationConsent(locationConsentSettingsCheckBox.isChecked() ?
                            "consentValid" : "consentInvalid", changeLocationConsentCallback);
                }
            });
            locationConsentSettingsCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountManager.changeLocationConsent(locationConsentSettingsCheckBox.isChecked() ?
                            "consentValid" : "consentInvalid", changeLocationConsentCallback);
                }
            });
        }
        if (null != mMyFamilyItem) {
            mMyFamilyItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    myFamilyItemClickListener();
                }
            });
        }
        if (null != mEmailSettingsItem) {
            mEmailSettingsItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                            Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_SETTINGS_MY_EMAIL_BUTTON"), 0L);
                    // The analytics event above is sent even when the tap is ignored because
                    // account data has not loaded yet or showDialogForNoNetwork returns false.
                    if (null == mSettings || !showDialogForNoNetwork()) {
                        return;
                    }
                    DialogFragment newFragment = EmailInputFragment.newInstance();
                    Bundle bundle = new Bundle();
                    // Passes the current email under the key "email"; being non-cancelable, the
                    // dialog can't be closed by back or an outside tap.
                    bundle.putString("email", mSettings.getEmail());
                    newFragment.setArguments(bundle);
                    newFragment.setCancelable(false);
                    newFragment.show(getSupportFragmentManager(), "emailDialog");
                }
            });
        }
        if (null != mapModeItem) {
            // Each screen gets one listener instance, which holds the dialog it created last.
            mapModeItem.setOnClickListener(new MapModeClickListener(this));
        }
        if (null != mCancelAccountItem) {
            mCancelAccountItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                            Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                            Conf.needStr("GA_LABEL_SETTINGS_CANCEL_ACCOUNT_BUTTON"), 0L);
                    AmplitudeTrackerFactory.getInstance().getUnsubscribeAttemptTrackerBuilder().send();
                    // The attempt is tracked before the trial lookup, so it counts even when that
                    // lookup fails.
                    cancelServiceDialog();
                }
            });
        }

        if (null != aboutItem) {
            aboutItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SettingsScreenRouter.getInstance().navigateToAboutScreen(BaseSettingsActivity.this);
                }
            });

        }
        // initCarrierSpecificView runs after the base rows are wired, so a subclass can replace
        // their listeners or visibility.
        showParentNameViews();
        initCarrierSpecificView();
        initAboutItem();
    }

    public void initAboutItem() {
        if (null != aboutItem) {
            aboutItem.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SettingsScreenRouter.getInstance().navigateToAboutScreen(BaseSettingsActivity.this);
                }
            });
        }
    }

    /**
     * Tracks the tap before the network check, so a blocked tap is still counted.
     */
    public void myFamilyItemClickListener() {
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                Conf.needStr("GA_LABEL_SETTINGS_MY_FAMILY_BUTTON"), 0L);
        if (!showDialogForNoNetwork()) {
            return;
        }
        SettingsScreenRouter.getInstance().navigateToMyFamilyScreen(BaseSettingsActivity.this);
    }

    /**
     * The refresh message calls AssetManager.touchDirty and then getAssets with the same
     * getAssetsCallback, whose success queues the next message, making a one-minute loop. The
     * no-argument Handler binds to the looper of the thread that calls this method.
     */
    @Override
    @NonNull
    public Handler getHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == REQUEST_UI_REFRESH) {
                    AssetManager.touchDirty();
                    AssetManager.getAssets(BaseSettingsActivity.this.getAssetsCallback);
                }
            }
        };
    }


    @Override
    public void onResume() {
        super.onResume();
        // Starts the refresh loop on each resume, using the two-argument overload with -1, unlike
        // the timer's one-argument call.
        AssetManager.getAssets(getAssetsCallback, -1);
    }

    @OnClick(R.id.timezone_settings_item)
    public void onTimeZoneItemClicked() {
        // Needs loaded account data for the current zone ID. This activity implements
        // TimeZoneChangedListener, whose onTimeZoneChanged reloads the account data.
        if (null == mSettings || !showDialogForNoNetwork()) {
            return;
        }
        DialogFragment newFragment =
                TimeZoneSelectFragment.newInstance(mSettings.getTimeZone().getID());
        newFragment.setCancelable(false);
        newFragment.show(getSupportFragmentManager(), "timeZoneDialog");
    }

    @Override
    public void onAccountDataUpdated(AccountData account) {
        // Updates that arrive after finish, or that carry null, are dropped, so the previous
        // mSettings and text stay as they were.
        if (isFinishing()) return;
        if (null == account) return;
        mSettings = account;
        if (null != mSettings) {
            if (null != mNameTextView) {
                mNameTextView.setText(mSettings.getAccountName());
            }
            if (null != mEmailTextView) {
                mEmailTextView.setText(mSettings.getEmail());
            }
            if (null != timeZoneTextView) {
                timeZoneTextView.setText(TimeZoneUtil.displayNameForTimeZone(mSettings.getTimeZone()));
            }
            if (null != locationConsentSettingsCheckBox) {
                if (!TextUtils.isEmpty(mSettings.getLocationConsentStatus())) {
                    // Uses contains, not equals. "consentInvalid" does not contain "consentValid"
                    // because the letters differ after "consent", so it unchecks the box. A null
                    // or empty status leaves the box as it is.
                    locationConsentSettingsCheckBox.setChecked(mSettings.getLocationConsentStatus().contains("consentValid"));
                } else {
                    Log.w("getLocationConsentStatus() returned null");
                }
            }
        }
    }

    /**
     * Joins the names with ", " after every item but the last, e.g. names A, B, C give "A, B, C".
     * A null or empty list shows the no-member text. It then requests the account data, so the
     * account rows refresh whenever the assets do.
     */
    @Override
    public void onAssetsUpdated(List<Asset> assetList) {
        if (isFinishing()) return;
        StringBuffer familyMembers = new StringBuffer();
        if (null != assetList && !assetList.isEmpty()) {
            // The lock only keeps out other code that also synchronizes on this same list while
            // the loop reads it.
            synchronized (assetList) {
                for (int i = 0; i < assetList.size(); i++) {
                    if (i != (assetList.size() - 1)) {
                        familyMembers.append(assetList.get(i).getConsistentName()).append(", ");
                    } else
                        familyMembers.append(assetList.get(i).getConsistentName());
                }

            }
        } else
            familyMembers.append(getString(R.string.no_member_added));
        if (null != mFamilyMembersTextView) {
            mFamilyMembersTextView.setText(familyMembers);
        }
        AccountDataManager.getAccountData(getAccountDataCallback);
    }

    @Override
    public void onLinkMovementMethodClicked(String url) {
        // Opens a link tapped in the cancel dialog text. A launch failure, such as no app to
        // handle the URL, is only logged, and both analytics events are sent either way.
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(launchBrowser);
        } catch (Exception ex) {
            Log.e(ex, "Error while launching browser intent");
        }
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_CLICKED"),
                Conf.needStr("GA_ACTION_URL_CLICKED"),
                Conf.needStr("GA_LABEL_SETTINGS_DIRECT_BILL"), 0L);
        AmplitudeTrackerFactory.getInstance().getAccountUnsubscribeTrackerBuilder()
                .action("carrier_link")
                .send();
    }

    @Override
    public void onTimeZoneChanged() {
        // The loading text stays until the refetched account data reaches onAccountDataUpdated; if
        // that fetch fails, the text stays as it is.
        timeZoneTextView.setText(R.string.loading_data);
        AccountDataManager.getAccountData(getAccountDataCallback);
    }

    public void requestCancelServiceView() {
        SettingsScreenRouter.getInstance().navigateToCancelServiceScreen(BaseSettingsActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a queued refresh so the timer does not fire while the screen is paused; onResume
        // starts the loop again.
        handler.removeMessages(REQUEST_UI_REFRESH);
    }

    /**
     * Hook for subclass-specific rows, called last in init once the base rows are wired.
     */
    public abstract void initCarrierSpecificView();

    /**
     * Final, and it can only make the rows visible: with SHOW_PARENT_NAME off, they keep the
     * visibility set in the layout.
     */
    public final void showParentNameViews() {
        if (Conf.getBool("SHOW_PARENT_NAME")) {
            if (null != parent_name_settings_item) {
                parent_name_settings_item.setVisibility(View.VISIBLE);
            }
            if (null != parent_name_divider) {
                parent_name_divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
