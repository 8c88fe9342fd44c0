/*
 * Lets a signed-up user pick which phone lines to add as assets. onCreate injects
 * finderCommonApis, binds the views, reads SignUpInfo from the intent and sets up the list, then
 * loads the phones not yet added if contacts permission is held, or shows a permissions dialog; a
 * permission result also triggers the load. nonAddedPhonesCallback sorts the phones, fills in
 * contact names and photos, preselects the user's own number and requests stock images for assets
 * without a photo. Taps toggle selection up to a configured limit, and the locate button sends the
 * selection through AssetController. The activity registers as the controller's listener in
 * onStart, going to the main map on success and showing timeout or error handling on failure.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.adapter.AssetListAdapter;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.attribution.AdjustEventTracker;
import com.fenlazo.finder.android.core.common.base.BaseLocatorActivity;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.injection.module.AddAssetsModule;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.SignUpInfo;
import com.fenlazo.finder.android.core.routing.routers.AddAssetsRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.android.finderapi.common.util.AssetDtoConverter;
import com.fenlazo.finder.core.lv2.dto.TAddAssetRequestList;
import com.fenlazo.finder.core.lv2.dto.TLocateNotification;
import com.fenlazo.util.android.ContactsUtil;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public abstract class BaseAddAssetsActivity extends BaseLocatorActivity implements ActivityCompat.OnRequestPermissionsResultCallback, AssetController.AssetUpdateListener {
    @BindView(R.id.list_assets)
    public ListView assetListView;

    @BindView(R.id.done_button_parent_shadow)
    public View mDoneParentShadow;

    @BindView(R.id.locate_button)
    public TrackedButton locateButton;

    @BindView(R.id.sending_request)
    public RelativeLayout mProgressView;

    @Inject
    public FinderCommonApis finderCommonApis;

    /**
     * Built in init while mAssetList is still null; the data is supplied later through setList.
     */
    public AssetListAdapter adapter;
    /**
     * Null until the first successful load, then holds the sorted phones shown in the list.
     */
    public List<Asset> mAssetList;
    public List<Asset> mListSelected;
    /**
     * Read by getDialog, so it has to be set before each getDialog call.
     */
    public String mErrorMessage;
    /**
     * Ensures the line-count analytics event is sent at most once per activity instance.
     */
    public boolean lineCountTracked = false;

    public SignUpInfo signUpInfo;

    /**
     * Checked in onCreate to decide whether the phones can be loaded immediately.
     */
    public final String[] requiredPermissions = new String[] {
            Manifest.permission.READ_CONTACTS
    };
    
    public LocatorCallback<List<Asset>> nonAddedPhonesCallback = new LocatorCallback<List<Asset>>(this) {
        @Override
        public void handleOnSuccess(List<Asset> assets) {
            // Views are re-enabled and progress hidden whatever arrives, but a null or empty list
            // leaves the current list untouched.
            setViewsEnabled(true);
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
            if (assets != null && !assets.isEmpty()) {
                // This locks the callback object itself, not the activity; the sort uses the
                // user's own phone number.
                synchronized (this) {
                    final List<Asset> sortedAssetList =
                            ResourceUtil.sortList(assets, signUpInfo.getPhoneNumber());
                    mAssetList = new ArrayList<>(sortedAssetList);
                }

                if (DeviceUtils.hasPermission(BaseAddAssetsActivity.this,
                        Manifest.permission.READ_CONTACTS)) {
                    for (Asset asset : assets) {
                        // A contact name or photo replaces the server values only when one is
                        // found, and the name only when it is not blank.
                        if (asset.getPhoneNumber() != null && !asset.getPhoneNumber().trim().isEmpty()) {
                            String contactName = ContactsUtil.loadContactNameFromPhoneNumber(getContentResolver(), asset.getPhoneNumber());
                            if (contactName != null && !contactName.trim().isEmpty()) {
                                asset.setName(contactName);
                            }
                            Bitmap contactPhotoThumbNail = ContactsUtil.loadContactPhoto(getContentResolver(), asset.getPhoneNumber());
                            if (contactPhotoThumbNail != null) {
                                asset.setPhoto(contactPhotoThumbNail);
                            }
                        }
                    }
                }

                // The selection starts fresh on each load, before the user's own number is
                // preselected and stock images are requested.
                mListSelected = new ArrayList<Asset>();
                adapter.setList(mAssetList, mListSelected);
                // Posted so the fit check runs after the list has laid out its rows.
                assetListView.post(fitsOnScreen);
                addCurrentAssetByDefault();
                SignupManager.GetSignupStockImage(getStockImageCallback);
            }
        }

        @Override
        public void handleOnFailure(Exception error) {
            setViewsEnabled(true);
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
            // The error dialog appears only while the window has focus; otherwise the failure
            // passes silently.
            if (hasWindowFocus()) {
                setViewsEnabled(true);
                mErrorMessage = error.getMessage();
                AppCompatDialog dialog = getDialog();
                dialog.show();
            }
        }
    };

    public LocatorCallback<List<Bitmap>> getStockImageCallback = new LocatorCallback<List<Bitmap>>(this) {
        @Override
        public void handleOnSuccess(List<Bitmap> stockImageList) {
            // Stock images are assigned in rotation by list index: with five assets and two
            // images, the asset at index 4 gets image 0.
            for (Asset asset : mAssetList) {
                if (asset.getPhoto() == null) {
                    asset.setPhoto(stockImageList.get(mAssetList.indexOf(asset) % stockImageList.size()));
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    /**
     * Shows the done button shadow unless the whole list fits on the screen.
     */
    public Runnable fitsOnScreen = new Runnable() {
        @Override
        public void run() {
            // The shadow is hidden only when the last row is visible and its bottom lies within
            // the list's height.
            final int lastVisiblePosition = assetListView.getLastVisiblePosition();
            if ((lastVisiblePosition == (assetListView.getCount() - 1)) &&
                    (assetListView.getChildAt(lastVisiblePosition).getBottom() <= assetListView.getHeight())) {
                mDoneParentShadow.setVisibility(View.GONE);
            } else {
                mDoneParentShadow.setVisibility(View.VISIBLE);
                mDoneParentShadow.bringToFront();
            }
        }
    };

    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // the list has a header view at position 0
            doChildSelectionRelatedOperation(position-1);
        }
    };

    @OnClick(R.id.locate_button)
    public void locateButtonOnClicked() {
        // The analytics event is sent before the add attempt, including when nothing is selected.
        getAnalytics().trackEvent(Conf.needStr("PAGEVIEW_ENTER_KIDS"), Conf.needStr("EVENT_CONTINUE_PRESSED"), null, 0L);
        addAssets();
    }

    /**
     * Adds the selected assets to the account, or shows an error
     * if nothing has been selected.
     */
    @RequiresPermission(Manifest.permission.READ_CONTACTS)
    public void addAssets() {
        // mListSelected is null until the first load completes; a null or empty selection shows an error.
        if (mListSelected != null && !mListSelected.isEmpty()) {
            // The selection is copied into signUpInfo, and views stay disabled with progress shown
            // until the controller reports back.
            signUpInfo.setAssetList(new ArrayList<>(mListSelected));
            setViewsEnabled(false);
            mProgressView.setVisibility(View.VISIBLE);

            final TAddAssetRequestList taddAssetRequestList
                    = AssetDtoConverter.assetListToTaddAssetRequestList(signUpInfo.getAssetList(),
                    TLocateNotification.PERIODICALLY, signUpInfo.getEmail());
            // The parent number is handed to the controller before the request so the response
            // handler can tag the new assets.
            final String phoneNumber = signUpInfo.getPhoneNumber();
            AssetController.setParentPhoneNumber(phoneNumber);
            AssetController.addAssets(finderCommonApis, taddAssetRequestList);
        } else {
            mErrorMessage = getString(R.string.sign_up_no_phone_selected);
            getDialog().show();
        }
    }

    /**
     * Pressing OK goes to the main map screen even though adding failed.
     */
    public AppCompatDialog getAddAssetErrorDialog(final String message) {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setMessage(message);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                AddAssetsRouter.getInstance().navigateToMainMapScreen(BaseAddAssetsActivity.this);
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    public void addCurrentAssetByDefault() {
        for (Asset asset : mAssetList) {
            // Assets without a phone number are skipped; only the first match is
            // selected.
            if (asset.getPhoneNumber() != null && asset.getPhoneNumber().equals(signUpInfo.getPhoneNumber())) {
                mListSelected.add(asset);
                break;
            }
        }
        // Redraws even when no row matched the user's number.
        adapter.notifyDataSetChanged();
    }

    /**
     * Deselection is checked first, so a selected asset can always be removed even at the limit;
     * the limit is compared by equality, so with a limit of 5 and five selected, tapping a sixth
     * shows the limit dialog.
     */
    public void doChildSelectionRelatedOperation(int position) {
        if (mListSelected.contains(mAssetList.get(position))) {
            mListSelected.remove(mAssetList.get(position));
        } else if (mListSelected.size() == Conf.getInt("MAX_ASSET_LIMIT")) {
            mErrorMessage = getString(R.string.limit_reached_message);
            getDialog().show();
        } else if (position >= 0 && position < mAssetList.size()) {
            mListSelected.add(mAssetList.get(position));
        }
        // The locate button is enabled only while at least one asset is selected.
        locateButton.setEnabled(!mListSelected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    /**
     * Views are disabled before the sign-up check and stay disabled until nonAddedPhonesCallback
     * reports back.
     */
    public void getChildren() {
        setViewsEnabled(false);
        // Without sign-up info, route back to the sign-in screen
        if (signUpInfo == null) {
            AddAssetsRouter.getInstance().navigateToSignInScreen(this);
            return;
        }

        mProgressView.setVisibility(View.VISIBLE);
        AssetManager.getNonAddedPhones(nonAddedPhonesCallback);
    }

    /**
     * Passing false to addHeaderView makes the header unselectable, and because it occupies
     * position 0 the click listener subtracts one.
     */
    public void init() {
        final View view = LayoutInflater.from(this).inflate(R.layout.activity_add_assets_header,
                new ListView(this), false); //Don't want to use the parent. Just need to use the parent's layout parameters.
        assetListView.addHeaderView(view, null, false);
        adapter = new AssetListAdapter(mAssetList);
        assetListView.setAdapter(adapter);
        assetListView.setOnItemClickListener(itemClickListener);
    }

    /**
     * Builds a new dialog on every call from the current mErrorMessage.
     */
    public AppCompatDialog getDialog() {
        final CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setMessage(mErrorMessage);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(R.string.ok_button,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.create();
    }

    /**
     * The chosen assets are cleared from signUpInfo before it is passed to the invite code screen.
     */
    public void handleTimeout() {
        String message = getString(R.string.exception_login_time_out);
        Toaster.makeText(this, message, Toast.LENGTH_LONG);

        if (signUpInfo.getAssetList() != null) {
            signUpInfo.setAssetList(null);
        }
        AddAssetsRouter.getInstance().navigateToInviteCodeScreen(this, signUpInfo);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first so finderCommonApis is set before any add request can be made.
        AndroidLocatorApplication.get()
                .getApplicationComponent()
                .plus(new AddAssetsModule(this), new FinderCommonApiModule(this))
                .inject(this);


        setContentView(R.layout.activity_add_assets);
        ButterKnife.bind(this);

        // May be null, in which case getChildren sends the user back to sign-in.
        signUpInfo = (SignUpInfo)getIntent().getSerializableExtra("com.fenlazo.finder.android.core.signup.SIGNUP_INFO");

        init();

        // If permission is missing and the fragment declines to show its dialog, nothing is loaded
        // here.
        if (DeviceUtils.hasPermissions(this, requiredPermissions)) {
            getChildren();
        } else if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
            DialogFragment permissionsFragment = PermissionsRequestFragment.newInstance();
            permissionsFragment.setCancelable(false);
            permissionsFragment.show(getSupportFragmentManager(), "permissionsDialog");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // request code of the contacts permission request
        if (requestCode == 4835) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            // Runs whether or not permission was granted; without it the phones still load, only
            // without contact names and photos.
            getChildren();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AmplitudeTrackerFactory.getInstance().getSignUpChooseLinesViewTrackerBuilder().send();
        AdjustEventTracker.trackSignupLineSelection(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on every start; the controller keeps only the most recent listener, held
        // weakly.
        AssetController.setAssetUpdateListener(this);
    }

    public void setViewsEnabled(boolean isEnabled) {
        // Null checks cover calls made before the views are bound.
        if (locateButton != null) {
            locateButton.setEnabled(isEnabled);
        }

        if (assetListView != null) {
            assetListView.setEnabled(isEnabled);
        }
    }

    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        if (!lineCountTracked) {
            AmplitudeTrackerFactory.getInstance().getSignUpChooseLinesTrackerBuilder().lineCount(assets.size()).send();
            lineCountTracked = true;
        }

        // Any successful update, even with an empty list, leads to the main map screen.
        AddAssetsRouter.getInstance().navigateToMainMapScreen(this);
    }

    @Override
    public void onAssetUpdateFailure(Exception exception) {
        setViewsEnabled(true);
        AmplitudeTrackerFactory.getInstance().getSignUpChooseLinesTrackerBuilder().error(exception).send();
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
        Log.e(exception);
        // Only the exact TIMEOUT message, from a 401, takes the timeout route; every other failure
        // shows the generic dialog.
        if (AssetController.TIMEOUT.equals(exception.getMessage())) {
            handleTimeout();
        } else {
            getAddAssetErrorDialog(getString(R.string.add_asset_failure)).show();
        }
    }
}
