/*
 * Lets the user view and edit one family member, found by the ASSET_ID intent extra: rename it,
 * replace its photo, remove it, or resend a location-consent request. onCreate shows the
 * mUpdatingScreen overlay and starts a family bar refresh, and onAssetsUpdated later fills mAsset
 * and the views. Each server call shows the overlay again, and its LocatorCallback hides it on
 * failure and on most success paths. A photo change runs as a chain: permission check, source
 * dialog, gallery copy or camera capture into tempPhotoFile, crop screen, then decode, scale and
 * upload. Dialogs use the legacy showDialog ids 1, 3, 4 and 5, and the static dialogMessage field
 * carries the text for some of them.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AlignmentSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.AccountManager;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.routing.routers.ManageFamilyMemberScreenRouter;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMEditTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Screen for managing a single family member.
 */
public class ManageFamilyMemberActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Static, so every instance of this activity shares it. removeChild writes it before showing
     * dialog 1, and the failure callbacks write it before showInfoDialog.
     */
    public static String dialogMessage;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Holds the picked or captured image until the crop screen reads it. onCreate puts it in the
     * external files dir when media is mounted, or else in the internal files dir, and openCamera
     * may move it to the internal dir.
     */
    public File tempPhotoFile;

    /**
     * Stays null until onAssetsUpdated finds the asset for the intent id, which is why the click
     * handlers and dialogs check it first.
     */
    public Asset mAsset;
    /**
     * Overlay shown while a refresh or a server call is pending, and hidden again by
     * onAssetsUpdated or by a callback.
     */
    @BindView(R.id.updating_screen)
    public View mUpdatingScreen;
    @BindView(R.id.photo_image_view)
    public TrackedImageView mPhotoImageView;
    @BindView(R.id.child_name)
    public WMEditTextView childNameTextView;
    @BindView(R.id.phone_number)
    public WMTextView phoneNumberTextView;
    @BindView(R.id.remove_child)
    public TrackedTextView removeChildTextView;
    @BindView(R.id.resend_consent_request)
    public RelativeLayout mResentConsentRequestLayout;
    @BindView(R.id.location_consent_status_text)
    public WMTextView mLocationConsentStatusTextView;
    @BindView(R.id.consent_pending_or_denied_view2)
    public ImageView mConsentPendingOfDeniedView;
    /**
     * Permissions checked before the photo source dialog opens. onCreate replaces this with
     * READ_MEDIA_IMAGES on API 33 and up, and only index 0 is used for the rationale check.
     */
    public String[] requiredPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};


    /**
     * Receives the result of AssetManager.changeAssetName. On success it copies the server's
     * returned name into mAsset, then refreshes the name field, the screen title and the remove
     * label.
     */
    public LocatorCallback<Asset> changeNameCallback = new LocatorCallback<Asset>(this) {
        @Override
        public void handleOnSuccess(Asset result) {
            Log.d("change name success");
            // The activity may finish while the request runs, so it returns early and leaves the
            // views alone.
            if (isFinishing()) {
                return;
            }
            // Set on a successful rename and on a successful photo change, but not on a removal.
            DataStore.setEditFamilyScreenVisited(true);
            String newName = result.getName();
            mUpdatingScreen.setVisibility(View.GONE);
            if (mAsset != null) {
                mAsset.setName(newName);
                if (childNameTextView != null) {
                    childNameTextView.setText(mAsset.getName());
                }
                // The title and the remove label use getConsistentName, not the raw name written
                // into the edit field.
                fetchFamilyBar(ManageFamilyMemberActivity.this).setScreenTitle(getString(R.string.manage_family_member_title, mAsset.getConsistentName()));
                removeChildTextView.setText(getString(R.string.remove_child_edit_family, mAsset.getConsistentName()));
                AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder().action("name").source("settings").linesNamed(1).send();
                //Send google analytics data for renaming an asset from the settings screen.
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SETTINGS"), Conf.needStr("GA_ACTION_FAMILY_LIST"), Conf.needStr("GA_LABEL_RENAME"), 0L);
            }
        }

        @Override
        public void handleOnFailure(Exception ex) {
            Log.d("change name failure");

            // The server reports a deleted asset through an exception whose message equals
            // M.asset_not_found. That case shows dialog 4 instead of the raw error text.
            if (ex instanceof FinderApiException && ex.getMessage() != null &&
                    ex.getMessage().equals(M.asset_not_found.toString())) {
                // Both the dialog and the dirty mark happen only while the window has focus.
                // Without focus, only the overlay and analytics steps below run.
                if (hasWindowFocus()) {
                    // asset not found dialog
                    showDialog(4);
                    AssetManager.touchDirty();
                }
            } else {
                // An authorization failure toasts and finishes through performErrorCase. The info
                // dialog below can still appear if the window keeps focus.
                if (ex instanceof FinderAuthorizationException) {
                    performErrorCase();
                }
                if (hasWindowFocus()) {
                    // change name dialog
                    removeDialog(3);
                    setDialogMessage(ex.getMessage());
                    showInfoDialog(getDialogMessage());
                }
            }
            // Every failure path reaches this line, so the overlay never stays up after a failed
            // rename.
            mUpdatingScreen.setVisibility(View.GONE);
            AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder().action("name").source("settings").error(ex).send();
        }
    };

    /**
     * Receives the result of AssetManager.setAssetImage. On success it stores the bitmap on mAsset
     * and shows it with rounded corners.
     */
    public LocatorCallback<Bitmap> photoCallback = new LocatorCallback<Bitmap>(this) {
        @Override
        public void handleOnSuccess(final Bitmap result) {
            AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder().action("photo").source("settings").send();
            mUpdatingScreen.setVisibility(View.GONE);
            DataStore.setEditFamilyScreenVisited(true);
            // activity.get() comes from the LocatorCallback base and can return null. The photo is
            // applied only when the view, the bitmap and that activity are all present.
            if ((mPhotoImageView != null) && (result != null) && (activity.get() != null)) {
                mAsset.setPhoto(result);
                // Get rounded corner drawable
                Resources resources = activity.get().getResources();
                int smallestEdge = Math.min(result.getHeight(), result.getWidth());
                // The corner radius is a quarter of the shorter edge. For example, a 300x300
                // upload from setAssetPhotoFromPath gets a radius of 75.
                float radius = 0.25f * smallestEdge;

                RoundedBitmapDrawable drawable = FinderUtils.getRoundedCornerDrawable(resources, result, radius);
                mPhotoImageView.setImageDrawable(drawable);
                //Send google analytics data for Editing a photo from the edit family list.
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SETTINGS"), Conf.needStr("GA_ACTION_FAMILY_LIST"), Conf.needStr("GA_LABEL_EDIT_PHOTO"), 0L);
            }
        }

        @Override
        public void handleOnFailure(Exception ex) {
            AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder().action("photo").source("settings").error(ex).send();
            if (ex instanceof FinderAuthorizationException) {
                performErrorCase();
            }
            mUpdatingScreen.setVisibility(View.GONE);
            if (hasWindowFocus()) {
                setDialogMessage(ex.getMessage());
                showInfoDialog(getDialogMessage());
            }
        }
    };

    /**
     * Receives the result of AssetManager.deleteAsset. Success refetches assets and closes the
     * screen, and the overlay stays up until then.
     */
    public LocatorCallback<Void> removeCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void result) {
            AmplitudeTrackerFactory.getInstance().getAccountLineRemoveTrackerBuilder().send();
            // Force a re-fetch of assets so we display the correct number
            // of remaining assets in the family bar
            AssetController.fetchAssets(true);

            //Send google analytics data for removing child from the family list.
            getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_SETTINGS"), Conf.needStr("GA_ACTION_FAMILY_LIST"), Conf.needStr("GA_LABEL_REMOVE_LINE"), 0L);

            //Close the activity
            finish();

        }

        @Override
        public void handleOnFailure(Exception ex) {
            AmplitudeTrackerFactory.getInstance().getAccountLineRemoveTrackerBuilder().error(ex).send();
            // An authorization failure here finishes directly, without the default error toast
            // that performErrorCase shows.
            if (ex instanceof FinderAuthorizationException) {
                finish();
            }
            mUpdatingScreen.setVisibility(View.GONE);
            if (hasWindowFocus()) {
                setDialogMessage(ex.getMessage());
                showInfoDialog(getDialogMessage());
            }
        }

    };

    /**
     * Callback for family bar initialization after the asset load.
     */
    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        // Nothing to update once the activity is finishing
        if (isFinishing()) {
            // Once finishing, views are no longer updated.
            return;
        }
        // A null list means assets are not loaded yet, so it asks AssetController for them and
        // leaves the overlay showing.
        if (assets == null) {
            AssetController.getAssets();
        } else {
            mUpdatingScreen.setVisibility(View.GONE);
            // Falls back to -1 when the extra is missing. If no asset matches, mAsset stays null
            // and the overlay is already hidden, so the views keep their layout defaults.
            mAsset = AssetController.getAsset(getIntent().getLongExtra("com.fenlazo.finder.android.core.ASSET_ID", -1L));
            if (mAsset == null) {
                return;
            }

            // The consent section, hidden in onCreate, appears only for assets that cannot be
            // located. A reason containing DEVICE_HOLDER_PERM_DENIED is checked before PENDING, so
            // a string holding both shows the revoked text. Any other reason shows the asset
            // status after the first line.
            if(!mAsset.isPermittedToLocate()){
                  mResentConsentRequestLayout.setVisibility(View.VISIBLE);
                  mLocationConsentStatusTextView.setVisibility(View.VISIBLE);
                  String locateUnavailableReason = mAsset.getLocateUnavailableReasons();
                  if(locateUnavailableReason.contains("DEVICE_HOLDER_PERM_DENIED")){
                      mConsentPendingOfDeniedView.setImageResource(R.drawable.declined);
                      mLocationConsentStatusTextView.setText("The phone could not be located.\nLocation consent was revoked by the user.");
                  }else
                  if(locateUnavailableReason.contains("DEVICE_HOLDER_PERM_PENDING")){
                     mConsentPendingOfDeniedView.setImageResource(R.drawable.ic_needs_action);
                     mLocationConsentStatusTextView.setText("The phone could not be located.\nLocation consent has not yet been granted.");
                  }else{
                      String locationConsentStatus = "The phone could not be located.\n" + mAsset.getStatus().toString();
                      mLocationConsentStatusTextView.setText(locationConsentStatus);
                  }
            }

            Log.d("mAsset is %s", mAsset);

            getFamilyBar().setScreenTitle(getString(R.string.manage_family_member_title, mAsset.getConsistentName()));
            removeChildTextView.setText(getString(R.string.remove_child_edit_family, mAsset.getConsistentName()));

            // CENTER_CROP fills the square view even when the stored photo is not square.
            mPhotoImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mPhotoImageView.setEnabled(true);

            // Uses the same quarter-of-shorter-edge radius as photoCallback, so a cached photo and
            // a fresh upload look alike.
            if (mAsset.getPhoto() != null) {
                Bitmap photo = mAsset.getPhoto();
                int smallestEdge = Math.min(photo.getHeight(), photo.getWidth());
                float radius = 0.25f * smallestEdge;
                // Create rounded mask for photo image
                RoundedBitmapDrawable drawable = FinderUtils.getRoundedCornerDrawable(getResources(), photo, radius);
                mPhotoImageView.setImageDrawable(drawable);
            }

            // The field is filled only when FinderUtils reports a real name, so a nameless asset
            // keeps its layout default.
            if (childNameTextView != null && FinderUtils.isAssetNamePresent(mAsset)) {
                childNameTextView.setText(mAsset.getName());
            }

            phoneNumberTextView.setText(mAsset.getPhoneNumber());
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must be added and bound before refreshFamilyBarData, because that method
        // touches mUpdatingScreen.
        addChildView(R.layout.manage_member_screen);
        ButterKnife.bind(this);
        refreshFamilyBarData();
        // Prefers app-specific external storage when it is mounted, so the crop and camera screens
        // can reach the file through a path or a FileProvider uri.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(getExternalFilesDir(null), TEMP_PHOTO_FILE_NAME);
        } else {
            tempPhotoFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // The consent views stay hidden unless onAssetsUpdated finds an asset that cannot be
        // located.
        mResentConsentRequestLayout.setVisibility(View.GONE);
        mLocationConsentStatusTextView.setVisibility(View.GONE);
        // API 33 split storage access into media permissions, so image reading is requested
        // instead of external-storage writing.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requiredPermissions = new String[] {Manifest.permission.READ_MEDIA_IMAGES};
        }
    }

    /**
     * Shows the overlay and asks the delegate to reload the family bar data. The asset list then
     * arrives through onAssetsUpdated, which hides the overlay.
     */
    public final void refreshFamilyBarData() {
        // show updating screen
        mUpdatingScreen.setVisibility(View.VISIBLE);
        delegate.forceUpdateFamilyBarSpinnerData();
    }

    /**
     * Static helper that lets the anonymous callbacks reach this activity's family bar.
     */
    public static FamilyBar fetchFamilyBar(ManageFamilyMemberActivity activity) {
        return activity.getFamilyBar();
    }

    /**
     * Writes the shared static and returns the same value.
     */
    public static String setDialogMessage(String message) {
        return dialogMessage = message;
    }

    public static String getDialogMessage() {
        return dialogMessage;
    }

    /**
     * Runs before each showing of a cached dialog. For id 1 it reapplies the title and message,
     * because onCreateDialog builds that dialog only once.
     */
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {

        switch (id) {
            // remove child dialog
            case 1:

                if (mAsset != null) {
                    dialog.setTitle(getResources().getString(R.string.remove) + " "
                            + mAsset.getName());
                }
                ((AlertDialog) dialog).setMessage(dialogMessage);

                break;
        }

        super.onPrepareDialog(id, dialog);
    }

    @Override
    public AppCompatDialog onCreateDialog(int id) {
        // Legacy dialog ids used here are 1 (remove), 3 (rename), 4 (asset not found) and 5 (USB
        // storage mode). Others go to the superclass.
        switch (id) {
            // asset not found dialog
            case 4:
                CustomPopupBuilder customPopBuilder = FinderUtils.getCustomPopupBuilder(this);
                customPopBuilder.setMessage(M.asset_not_found.toString());
                // Cannot be cancelled, so OK is the only way out. OK closes the screen and deletes
                // the asset that the server no longer knows.
                customPopBuilder.setCancelable(false);
                customPopBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Close this activity
                        finish();

                        // Show the loading screen without the dialog
                        mUpdatingScreen.setVisibility(View.VISIBLE);

                        // Issue the delete asset call
                        deleteAsset(mAsset);
                    }
                });
                return customPopBuilder.create();

            // remove child dialog
            case 1:
                // The message set here is the one present at first build. Later changes to
                // dialogMessage reach the dialog through onPrepareDialog.
                CustomPopupBuilder dialogBuilder = FinderUtils.getCustomPopupBuilder(this);
                dialogBuilder.setMessage(dialogMessage);
                dialogBuilder.setCancelable(true);
                dialogBuilder.setPositiveButton(R.string.remove,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The delete is sent only when showDialogForNoNetwork returns
                                // true. Otherwise nothing happens and the overlay stays hidden.
                                if (showDialogForNoNetwork()) {
                                    mUpdatingScreen.setVisibility(View.VISIBLE);
                                    deleteAsset(mAsset);
                                }
                            }
                        }
                );

                dialogBuilder.setNegativeButton(R.string.cancel, null);
                dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

                return dialogBuilder.create();
            // change name dialog
            case 3:
                // Built fresh each time, because dismissing it calls removeDialog(3).
                return showChangeNameDialog();
            // USB storage mode dialog
            case 5:
                // Shown when external storage is shared over USB, so the camera cannot write the
                // temp file. OK closes the screen.
                CustomPopupBuilder dialogCustomPopupBuilder = FinderUtils.getCustomPopupBuilder(this);
                dialogCustomPopupBuilder.setMessage(R.string.turn_off_usb_mode);
                dialogCustomPopupBuilder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ManageFamilyMemberActivity.this.finish();
                    }
                });

                return FinderUtils.getDialog(dialogCustomPopupBuilder);

            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Every deletion goes through removeCallback, so success always refetches assets and finishes.
     */
    public void deleteAsset(Asset asset) {
        AssetManager.deleteAsset(asset, removeCallback);
    }

    /**
     * Sends a rename only when the network check passes and the name is non-empty and differs from
     * the current one. For example, current "Sam" and input "Sam" send nothing and show no
     * overlay.
     */
    public final void renameAsset(String newName) {
        // commit the edits!
        if (showDialogForNoNetwork()) {
            if (!TextUtils.isEmpty(newName) && !newName.equals(mAsset.getName())) {
                mUpdatingScreen.setVisibility(View.VISIBLE);
                // set new name
                Log.d("AssetManager.changeAssetName %s",mAsset);

                AssetManager.changeAssetName(newName, mAsset, changeNameCallback);
            }
        }
    }

    /**
     * Builds the rename dialog around a single text field and shows it before returning it to
     * onCreateDialog. OK passes the trimmed text to renameAsset.
     */
    public final AppCompatDialog showChangeNameDialog() {

        final LayoutInflater inflater = this.getLayoutInflater();
        final TrackedEditText nameInput = (TrackedEditText) inflater.inflate(R.layout.change_name_dialog_layout, new LinearLayout(this), false);
        // The maximum length comes from the CHILD_NAME_MAX_LENGTH config entry, so longer typed or
        // pasted text is cut at that limit.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Conf.getInt("CHILD_NAME_MAX_LENGTH"))});

        if (mAsset != null) {
            if (FinderUtils.isAssetNamePresent(mAsset)) {
                nameInput.setText(mAsset.getName());
            } else {
                nameInput.setText("");
            }
            // Puts the cursor after the prefilled name.
            nameInput.setSelection(nameInput.getText().length());
        }

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(R.string.label_name);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Trimmed, so "  Ann  " is sent as "Ann".
                String newName = nameInput.getText().toString().trim();
                renameAsset(newName);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                removeDialog(3);
            }
        });
        builder.setView(nameInput);

        final AlertDialog dialog = builder.create();
        // Removing id 3 on every dismiss keeps showDialog(3) from reusing a stale field.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeDialog(3);
            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Asks for the soft keyboard whenever the field gains focus.
                if (hasFocus) dialog.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                );
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK stays enabled only while the trimmed text is non-empty. For example, "   "
                // disables it.
                String inputStr = nameInput.getText().toString().trim();

                boolean enable = inputStr.length() != 0;
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
        });


        // The dialog is shown before getButton is used, since AlertDialog creates its buttons when
        // it is shown.
        dialog.show();
        if (mAsset != null) {
            // When the stored name equals the phone number, OK starts disabled. The text watcher
            // enables it again on the next edit that leaves non-blank text.
            if (mAsset.getName().equals(mAsset.getPhoneNumber())) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
            }

        }
        return dialog;
    }

    @OnClick(R.id.remove_child)
    public void removeChild() {
        if (mAsset != null) {
            // Builds the confirmation text from the current name. onPrepareDialog applies it even
            // when dialog 1 was built earlier.
            dialogMessage = getString(R.string.family_member_remove_message, mAsset.getName());

            // remove child dialog
            showDialog(1);
        }
    }

    @OnClick(R.id.change_name_button)
    public void onChangeNameButtonClick() {
        // Opens the rename dialog only when the network check passes and the asset has loaded.
        if (showDialogForNoNetwork() && mAsset != null) {
            // change name dialog
            showDialog(3);
        }
    }

    @OnClick(R.id.resend_consent_request)
    public void resendConsentRequest(){
        if(mAsset != null){
            // On success it marks assets dirty, runs the base success handling, then shows a
            // toast. On failure it shows the exception message as a toast.
            AccountManager.resendLocationConsentRequest(mAsset.getId(), new LocatorCallback<Void>(this){
                @Override
                public void handleOnSuccess(Void result) {
                    AssetManager.touchDirty();
                    super.handleOnSuccess(result);
                    Toast.makeText(FenlaZoApplication.getAppContext(), "Request sent", Toast.LENGTH_LONG).show();
                }

                @Override
                public void handleOnFailure(Exception ex) {
                    Toast.makeText(FenlaZoApplication.getAppContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 4954 is the request code used by onChangePhotoButtonClick. Any other code is ignored
        // here.
        if (requestCode == 4954) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-running the click handler now passes the permission check and opens the photo
                // source dialog.
                onChangePhotoButtonClick();
            } else if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Reaching a denial with no rationale to show is how a permanent denial is
                // detected. In that case only a centered toast explains it, and no new request is
                // made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !shouldShowRequestPermissionRationale(requiredPermissions[0])){
                    String msgDoNotAskMessage = getString(R.string.storage_permission_dont_ask_again);
                    SpannableString ss = new SpannableString(msgDoNotAskMessage);
                    ss.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, msgDoNotAskMessage.length() - 1,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    Toast.makeText(ManageFamilyMemberActivity.this, ss, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @OnClick(R.id.change_photo_button)
    public void onChangePhotoButtonClick() {
        // Asks for the permission if it is missing. The answer comes back to
        // onRequestPermissionsResult, which retries this method on a grant.
        if(DeviceUtils.hasPermissions(this, requiredPermissions)){
            showPhotoSourceDialog().show();
        }else{
            ActivityCompat.requestPermissions(
                    this, requiredPermissions,
                    4954);
        }
    }

    /**
     * Shows the default error toast through the application context, then closes the screen.
     */
    public void performErrorCase() {
        Toast.makeText(getApplicationContext(),
                getString(R.string.exception_default), Toast.LENGTH_LONG)
                .show();
        finish();
    }
    /**
     * Copies in 1024-byte chunks until read returns -1. For example, 2500 bytes are written as
     * 1024, 1024 and 452. Neither stream is closed here, so the caller must close them.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public final AppCompatDialog showPhotoSourceDialog() {

        // The item order sets the click index: 0 opens the gallery and 1 opens the camera.
        final CharSequence[] items = {
                getResources().getString(R.string.button_albums),
                getResources().getString(R.string.button_camera),
        };

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(R.string.select_new_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        launchPhotoGallery(ManageFamilyMemberActivity.this);
                        break;
                    case 1:
                        openCameraFrom(ManageFamilyMemberActivity.this);
                        break;
                }
            }
        });

        return FinderUtils.getDialog(builder);
    }

    /**
     * Static wrapper so the dialog listener can reach the gallery launcher of a given activity.
     */
    public static void launchPhotoGallery(ManageFamilyMemberActivity activity) {
        activity.openPhotoGallery();
    }

    public static void openCameraFrom(ManageFamilyMemberActivity activity) {
        activity.openCamera();
    }

    /**
     * The router starts the gallery screen. Its result comes back to onActivityResult under
     * PHOTO_GALLARY_REQUEST_CODE.
     */
    public final void openPhotoGallery() {
        ManageFamilyMemberScreenRouter.getInstance().navigateToPhotoGalleryScreen(this);
    }

    /**
     * The camera writes straight into tempPhotoFile through a FileProvider uri, and
     * onActivityResult then sends that file to the crop screen.
     */
    public final void openCamera() {
        try {
            String externalStorageState = Environment.getExternalStorageState();

            // Without mounted external storage, the file is moved to the internal files dir before
            // the uri is built.
            if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
                tempPhotoFile = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            }

            // A shared state is not mounted, so the path above has already changed, but dialog 5
            // stops the capture anyway.
            if (Environment.MEDIA_SHARED.equals(externalStorageState)) {
                // USB storage mode dialog
                showDialog(5);
                return;
            }

            // The authority is the package name plus ".provider", so it must match a FileProvider
            // declared under that authority, or getUriForFile throws.
            Uri uri = FileProvider.getUriForFile(this,
                    getApplicationContext().getPackageName() + ".provider", tempPhotoFile);
            ManageFamilyMemberScreenRouter.getInstance().navigateToCameraScreen(this, uri);
        } catch (ActivityNotFoundException e) {
            // Both caught failures give the same default error toast and a log entry, and the
            // screen stays open.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.exception_default),
                    Toast.LENGTH_LONG).show();
            Log.e(e, "cannot take picture ActivityNotFoundException");
        }catch (NullPointerException exception){
            exception.printStackTrace();
            Toast.makeText(getApplicationContext(),
                    getResources().getString(R.string.exception_default),
                    Toast.LENGTH_LONG).show();
            Log.e(exception, "cannot take picture NullPointerException");
        }
    }

    /**
     * Creates a uniquely named file in the external files dir, with the given name as prefix and
     * "jpg" as suffix. It returns null if creation throws IOException.
     */
    public final File createTempPhotoFile() {
        File file = null;

        try {
            // Create a temp file in the app's external files directory
            file = File.createTempFile(TEMP_PHOTO_FILE_NAME, "jpg", this.getExternalFilesDir(null));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored at every stage of the photo chain.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                // picture picked from the gallery
                case Constants.PHOTO_GALLARY_REQUEST_CODE:
                    FileOutputStream fos = null;
                    InputStream is = null;
                    // Copies the picked content into tempPhotoFile, overwriting it, then opens the
                    // crop screen. Any exception is only logged, so the crop screen is not opened.
                    try {
                        is = getContentResolver().openInputStream(data.getData());
                        fos = new FileOutputStream(tempPhotoFile);
                        copyStream(is, fos);
                        openPhotoCrop();
                    } catch (Exception exception) {
                        Log.e(exception,"Error while creating temp file");
                    } finally {
                        // Each stream is closed on its own, so a failure closing one still lets
                        // the other close.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                Log.de(e);
                            }
                        }
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                Log.de(e);
                            }
                        }
                    }
                    break;
                // picture taken with the camera
                case Constants.CAMERA_REQUEST_CODE:
                    // The camera has already written into tempPhotoFile through the uri given in
                    // openCamera.
                    openPhotoCrop();
                    break;
                // cropped picture
                case Constants.PHOTO_CROP_REQUEST_CODE:
                    // The crop screen returns the cropped file path in "image-path". A missing
                    // path ends the flow before the overlay is shown.
                    String path = data.getStringExtra("image-path");
                    if (path == null) return;
                    mUpdatingScreen.setVisibility(View.VISIBLE);
                    setAssetPhotoFromPath(path);
                    break;
            }
        }
    }

    /**
     * Decodes the cropped file and scales it to a fixed 300x300 without keeping the aspect ratio,
     * so a 600x400 crop is stretched to a square. It uploads only when mAsset is loaded. A failed
     * decode hides the overlay.
     */
    public final void setAssetPhotoFromPath(String path) {
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) {
            mUpdatingScreen.setVisibility(View.GONE);
            return;
        }
        Bitmap photo =
                Bitmap.createScaledBitmap(bmp, 300,
                        300, true);
        if (mAsset == null) {
            // With no asset loaded yet, it reloads the family bar data and does not upload, so
            // this photo is not sent.
            this.refreshFamilyBarData();
        }
        if (photo != null && mAsset != null) {
            AssetManager.setAssetImage(mAsset, photo, photoCallback);
        }
    }

    public final void openPhotoCrop() {
        Log.d("mfilrTemp Path: %s",tempPhotoFile.getPath());
        // Hands the crop screen the temp file path. Its result comes back under
        // PHOTO_CROP_REQUEST_CODE.
        ManageFamilyMemberScreenRouter.getInstance().navigateToPhotoCropScreen(this, tempPhotoFile.getPath());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is passed to the superclass and always reported as handled. Every other key returns
        // false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                super.onKeyDown(keyCode, event);
                return true;
        }
        return false;
    }


}
