/*
 * Lists phone lines that can still be added as family members, lets the user name one, and submits
 * it. On resume, with contact permission granted, it schedules a delayed refresh message and
 * starts a load. nonAddedAssetsCallback drops already tracked and duplicate numbers, fills names
 * and photos from contacts, sorts, and requests stock images. getStockImageCallback then fills the
 * remaining photos and hands the list to the adapter. Tapping a row copies the asset into
 * selectedAsset and opens the name dialog, and confirming goes through changeName and addAsset.
 * The loading view's visibility doubles as a busy flag for back presses and repeated adds.
 */
package com.fenlazo.finder.android.core;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.AddFamilyMemberListAdapter;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.manager.AssetManager;
import com.fenlazo.finder.android.core.manager.SignupManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.util.android.ContactsUtil;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class AddFamilyMemberActivity extends BaseActivity implements TextView.OnEditorActionListener,
    ActivityCompat.OnRequestPermissionsResultCallback {
  /** Id of dialog to change name */
  public final int CHANGE_NAME = 2;

  /** Id of dialog when there is no more new member */
  public final int NO_MORE_MEMBER = 3;

  /**
   * Static, so the last error text is shared by every instance of this screen and outlives any one
   * of them.
   */
  public static String m_cInfoMessage;
  public InputMethodManager inputMethodManager;

  @BindView(R.id.loading)
  public View loadingScreen;

  @BindView(R.id.tv_header)
  public TrackedTextView headerView;

  @BindView(R.id.member_list_view)
  public ListView listView;

  /**
   * Null until the first successful load; after that the same list object is cleared and refilled,
   * and the click listener reads from it by position.
   */
  public List<Asset> mNonAddedAssetList;
  public AddFamilyMemberListAdapter listAdapter;
  /**
   * Set from copy() of the tapped row and read by both name dialog builders to prefill the text
   * and tag the field.
   */
  public Asset selectedAsset = null;
  public final String[] requiredPermissions = new String[] { Manifest.permission.READ_CONTACTS };
  /**
   * Kept so that a later non-empty load can cancel the "no phones" dialog that an earlier empty
   * load opened.
   */
  public AlertDialog noMemberDialog = null;

    /**
     * First stage of a load; the isFinishing checks keep it from touching views once the activity
     * is closing.
     */
    public LocatorCallback<List<Asset>> nonAddedAssetsCallback = new LocatorCallback<List<Asset>>(this) {
        @Override
        public void handleOnFailure(Exception exception) {
            showLoadError(exception);
        }

        @Override
        public void handleOnSuccess(List<Asset> result) {
            if (isFinishing()) {
                return;
            }

            // A pending refresh message will start another load through getHandler's handler, so
            // this result is discarded rather than shown and then replaced.
            if (handler.hasMessages(REQUEST_UI_REFRESH)) {
                Log.d("Wait for pending refresh");
                return;
            }

            if (mNonAddedAssetList == null) {
                mNonAddedAssetList = new ArrayList<>();
            } else {
                mNonAddedAssetList.clear();
            }

            if (result != null) {
                // filterAddedAssets edits result in place, so the items added next already exclude
                // tracked and duplicate numbers.
                filterAddedAssets(result);
                mNonAddedAssetList.addAll(result);
            }

            if (mNonAddedAssetList != null && mNonAddedAssetList.size() > 0) {
                // Contact names and photos replace the server values only when READ_CONTACTS is
                // granted; a null lookup keeps the asset's own value.
                if (DeviceUtils.hasPermission(AddFamilyMemberActivity.this, Manifest.permission.READ_CONTACTS)) {
                    synchronized (mNonAddedAssetList) {
                        for (Asset asset : mNonAddedAssetList) {
                            String name = ContactsUtil.loadContactNameFromPhoneNumber(getContentResolver(), asset.getPhoneNumber());
                            if (name != null) {
                                asset.setName(name);
                            }

                            Bitmap b = ContactsUtil.loadContactPhoto(getContentResolver(), asset.getPhoneNumber());
                            if (b != null) {
                                asset.setPhoto(b);
                            }
                        }
                    }
                }

                if (null != noMemberDialog && noMemberDialog.isShowing()) {
                    Log.d("CancellingNoPhonesDialog");
                    noMemberDialog.cancel();
                    noMemberDialog = null;
                }

                // Sorting uses Asset's natural order, after contact names are applied and before
                // stock photos are assigned by index.
                Collections.sort(mNonAddedAssetList);
                // The list reaches the adapter only through the stock image callback, so if
                // showDialogForNoNetwork returns false the loading screen stays up and no rows
                // appear.
                if (showDialogForNoNetwork()) {
                    SignupManager.GetSignupStockImage(getStockImageCallback);
                }

            } else {
                // Null or empty result: the spinner is hidden and the non-cancelable dialog opens,
                // whose OK button finishes the activity.
                if (null != loadingScreen) {
                    loadingScreen.setVisibility(View.GONE);
                }
                showDialog(NO_MORE_MEMBER);

            }
        }
    };

    /**
     * Second stage of a load: supplies fallback photos and publishes the list to the adapter.
     */
    public LocatorCallback<List<Bitmap>> getStockImageCallback = new LocatorCallback<List<Bitmap>>(this) {
        @Override
        public void handleOnFailure(Exception exception) {
            showLoadError(exception);
        }

        @Override
        public void handleOnSuccess(List<Bitmap> result) {
            if (isFinishing()) {
                return;
            }

            // A null image list leaves the loading screen visible and the adapter unchanged.
            if (result != null) {
                for (Asset phone : mNonAddedAssetList) {
                    if (phone.getPhoto() == null) {
                        // Rows without a photo cycle through the stock images by list position;
                        // with 5 rows and 2 images, positions 0, 1, 2, 3, 4 get images 0, 1, 0, 1,
                        // 0.
                        phone.setPhoto(result.get(mNonAddedAssetList.indexOf(phone) % result.size()));
                    }
                }

                if (null != loadingScreen) {
                    loadingScreen.setVisibility(View.GONE);
                }
                if (null != listAdapter) {
                    listAdapter.setList(mNonAddedAssetList);
                }
                if (null != listView) {
                    listView.requestFocus();
                }

            }
        }
    };

    /**
     * Handles the result of adding the selected phone number as a family member
     */
    public LocatorCallback<Asset> addAssetCallback = new LocatorCallback<Asset>(this) {
        @Override
        public void handleOnSuccess(final Asset asset) {
            if (null == asset)
                return;

            // Every success is tracked as a selection change; a second event is sent only when the
            // asset carries a non-empty name.
            AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder().action("selectedLinesChanged").
                    source("settings").send();

            if (!StrUtil.isEmpty(asset.getName())) {
                AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder().action("name").
                        source("settings").linesNamed(1).send();
            }

            // Closing the screen is the only feedback on success.
            finish();
        }

        @Override
        public void handleOnFailure(final Exception exception) {
            // The error event is sent before the finishing check, so it is recorded even when the
            // screen is already closing.
            AmplitudeTrackerFactory.getInstance().getAccountLinesEditTrackerBuilder().source("settings").error(exception).send();
            if (isFinishing()) {
                return;
            }

            Log.e(exception, "got exception ");
            // Authorization failures close the screen without a message; other failures hide the
            // spinner and show the exception text if there is one.
            if (exception instanceof FinderAuthorizationException) {
                Log.d("authorization exception");
                finish();
            } else {

                if (null != loadingScreen) {
                    loadingScreen.setVisibility(View.GONE);
                }

                if (null != exception.getMessage()) {
                    Log.d("showing dialog");
                    m_cInfoMessage = exception.getMessage();

                    if (!isFinishing()) {
                        showInfoDialog(m_cInfoMessage);
                    }
                }
            }
        }
    };

    /**
     * Add selected non-tracked phone number to added family members list
     */
    public void addAsset(final Asset asset) {
        // The add starts only when showDialogForNoNetwork passes and the loading screen is hidden,
        // so taps while a load or add is running are ignored; otherwise the list is re-enabled.
        if (showDialogForNoNetwork()) {
            if ((null != asset) && (View.GONE == loadingScreen.getVisibility())) {
                loadingScreen.setVisibility(View.VISIBLE);
                AssetManager.addAsset(asset, addAssetCallback);
            }
        } else {
            setViewEnable(true);
        }
    }

    /**
     * Called from the OK button and the keyboard action. A blank or whitespace-only name clears
     * the field and leaves the dialog open; otherwise the trimmed name is set on the tagged asset
     * and submitted.
     */
    public void changeName(TextView view) {
        String name = view.getText().toString().trim();

        if (!TextUtils.isEmpty(name)) {
            dismissDialog(CHANGE_NAME);
            // The tag exists only if selectedAsset was non-null when the dialog was built or
            // prepared.
            Asset asset = (Asset)view.getTag();
            asset.setName(view.getText().toString().trim());
            addAsset(asset);
        } else {
            view.setText("");
        }
    }

    /**
     * Built once per dialog id through onCreateDialog, while onPrepareDialog refreshes the text on
     * each showing. The inflated layout root is itself the edit field, capped at
     * CHILD_NAME_MAX_LENGTH characters.
     */
    public AppCompatDialog changeNameDialog() {

        final TrackedEditText editText = (TrackedEditText)getLayoutInflater().inflate(R.layout.change_name_dialog_layout, null);
        if (null != selectedAsset) {
            editText.setText(selectedAsset.getName());
            editText.setSelection(editText.getText().length());
            editText.requestFocus();
            editText.setTag(selectedAsset);
        }

        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(this);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Conf.getInt("CHILD_NAME_MAX_LENGTH")) });

        CustomPopupBuilder customPopupBuilder = FinderUtils.getCustomPopupBuilder(AddFamilyMemberActivity.this);
        customPopupBuilder.setTitle(R.string.label_name);
        customPopupBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                hideKeyBoard(editText);
                changeName(editText);
            }
        });

        customPopupBuilder.setNegativeButton(R.string.cancel, null);

        customPopupBuilder.setView(editText);

        final AlertDialog dialog = customPopupBuilder.create();

        // enabling and disabling OK button
        editText.addTextChangedListener(new TextWatcher() {
            // Keeps OK disabled while the trimmed text is empty, the same test changeName applies.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean isEnabled = editText.getText().toString().trim().length() != 0;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isEnabled);

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        return dialog;
    }

    @NonNull
    @Override
    public Handler getHandler() {
        // A new Handler is built on each call; it acts only on REQUEST_UI_REFRESH, which reruns
        // loadNonAddedPhones.
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == REQUEST_UI_REFRESH) {
                    loadNonAddedPhones();
                }
            }
        };
    }

    public void hideKeyBoard(TextView editText) {
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The adapter starts with no data; rows appear only once getStockImageCallback calls setList.
     */
    public void init() {
        // set the header
        headerView.setText(getString(R.string.header_text).toUpperCase()); // member list

        // create custom adapter(without data)
        listAdapter = new AddFamilyMemberListAdapter(null);
        listView.setAdapter(listAdapter);

    listView.setOnItemClickListener(mAddListClickListener);
    }

    /**
     * Non-cancelable, so the user must press OK, which finishes the activity; the stored reference
     * lets a later non-empty load cancel it.
     */
    public AppCompatDialog noMoreMemberDialog() {
        // de get dialogbox maakt een custom dialog aan
        CustomPopupBuilder customPopupBuilder = FinderUtils.getCustomPopupBuilder(AddFamilyMemberActivity.this);
        customPopupBuilder.setMessage(getResources().getString(R.string.no_phones_message));
        customPopupBuilder.setTitle(R.string.no_phones_title);
        customPopupBuilder.setCancelable(false);
        customPopupBuilder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        customPopupBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            /**
             * {@inheritDoc}
             */
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        noMemberDialog = customPopupBuilder.create();
        return noMemberDialog;
    }

    /**
     * Order matters: the child layout is added before ButterKnife.bind, and init needs the bound
     * views.
     */
    @Override
    public void onCreate(Bundle bundle) {
        Log.d("Inside");
        super.onCreate(bundle);
        // Get Input Method Manager
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        addChildView(R.layout.add_family_member);
        ButterKnife.bind(this);
        // set the screen title
        getFamilyBar().setScreenTitle(getString(R.string.add_member_title));
        init();
    }

    @Override
    public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
        // IME_NULL covers the Enter key, so both it and Done submit the name; returning false
        // leaves default handling in place.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
            hideKeyBoard(exampleView);
            changeName(exampleView);
        }

        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed while the loading screen is visible, so a running load or add can't be
        // left; otherwise default back handling runs. Other keys return false without reaching
        // super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (View.VISIBLE == loadingScreen.getVisibility()) {
                return true;
            }
            super.onKeyDown(keyCode, event);
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Managed dialogs are reused across showings, so the current selection is written into the
        // name field each time it opens.
        if (CHANGE_NAME == id) {
            // set current name from asset in dialog
            TrackedEditText editText = (TrackedEditText)dialog.findViewById(R.id.name_view);
            if (null != selectedAsset) {
                editText.setText(selectedAsset.getName());
                editText.setSelection(editText.getText().length());
                editText.requestFocus();
                editText.setTag(selectedAsset);
            }
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 4835 is handled: results go to analytics and a load is attempted
        // whatever was granted, since loadNonAddedPhones does not check the permission itself.
        if (requestCode == 4835) {
            PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
            loadNonAddedPhones();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume with permission restarts a 3000 ms refresh timer, marks signup data dirty
        // and loads at once; results arriving while the timer is pending are dropped, so the
        // delayed load is the one shown. Without permission a non-cancelable request dialog may
        // open and no load starts.
        if (DeviceUtils.hasPermissions(this, requiredPermissions)) {
            if (handler.hasMessages(REQUEST_UI_REFRESH)) {
                handler.removeMessages(REQUEST_UI_REFRESH);
            }
            handler.sendEmptyMessageDelayed(REQUEST_UI_REFRESH, 3000);
            AssetManager.touchSignupDirty();
            loadNonAddedPhones();
        } else {
            if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
                DialogFragment permissionsDialog = PermissionsRequestFragment.newInstance();
                permissionsDialog.setCancelable(false);
                permissionsDialog.show(getSupportFragmentManager(), "permissionsDialog");
            }
        }
    }

    /**
     * This class only ever calls it with true, to restore the list after a failed network check or
     * load error.
     */
    public void setViewEnable(boolean enable) {
        listView.setEnabled(enable);
        listView.setFocusable(enable);
        listView.setClickable(enable);
    }

    public final void loadNonAddedPhones() {
        // The loading screen is hidden again by the callbacks on error, on an empty result, or
        // once stock images arrive.
        if (showDialogForNoNetwork()) {
            loadingScreen.setVisibility(View.VISIBLE);
            AssetManager.getNonAddedPhones(nonAddedAssetsCallback);
        }
    }

    @Override
    public AppCompatDialog onCreateDialog(int id) {
        AppCompatDialog dialog;
        Log.d("onCreateDialog ");
        switch (id) {
        case CHANGE_NAME:
            dialog = changeNameDialog();
            break;
        case NO_MORE_MEMBER:
            dialog = noMoreMemberDialog();
            break;


        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    /**
     * The spinner is always hidden; when showDialogForNoNetwork fails no error text is shown. An
     * empty exception message falls back to the generic operation error.
     */
    public final void showLoadError(final Exception exception) {

        if (null != loadingScreen) {
            loadingScreen.setVisibility(View.GONE);
        }

        if (!showDialogForNoNetwork()) {
            return;
        }
        m_cInfoMessage = exception.getMessage();
        if (true == TextUtils.isEmpty(m_cInfoMessage)) {
            m_cInfoMessage = getString(R.string.exception_operation);
        }
        showInfoDialog(m_cInfoMessage);
        setViewEnable(true);
    }

    /**
     * Removes from signupAssets, in place, any number already tracked by AssetController and any
     * repeat within the list, keeping the first; tracked [A] with input [A, B, B, C] leaves [B,
     * C]. The same list is returned.
     */
    public final List<Asset> filterAddedAssets(List<Asset> signupAssets) {
        List<Asset> assetList = AssetController.getAssets();
        List<String> phonelist= new ArrayList<>();
        for(Asset asset : assetList) {
            phonelist.add(asset.getPhoneNumber());
        }
        Iterator<Asset> iterator = signupAssets.iterator();
        while (iterator.hasNext()) {
            Asset asset = iterator.next();
            //Do not show duplicates
            if (phonelist.contains(asset.getPhoneNumber())) {
                iterator.remove();
            } else {
                phonelist.add(asset.getPhoneNumber());
            }
        }
        return signupAssets;

    }

    /**
     * Show the change name dialog when user selects item from non tracking list view
     */
    public AdapterView.OnItemClickListener mAddListClickListener = new AdapterView.OnItemClickListener() {
        /**
         * {@inheritDoc}
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position is looked up in mNonAddedAssetList, the list last passed to the adapter.
            Asset asset = mNonAddedAssetList.get(position);
            if (showDialogForNoNetwork()) {
                if (asset != null) {
                    selectedAsset = asset.copy();
                    showDialog(CHANGE_NAME);
                }

            } else {
                setViewEnable(true);
            }
        }

    };
}
