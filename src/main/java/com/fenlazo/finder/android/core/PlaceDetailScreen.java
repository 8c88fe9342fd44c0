/*
 * Shows one saved place on a map and lets the user rename or delete it. Once the map reports
 * ready, an id from the launching intent is fetched through LandmarkManager, and landmarkCallback
 * stores the result, sets the title, draws a marker and hides the progress view. Rename and delete
 * go through managed dialogs whose buttons start asynchronous manager calls, answered by
 * renameCallback and deleteCallback. Both callbacks send failures to handleError. The fields
 * landmark, placeName and previousName are shared by the dialogs and callbacks: a rename records
 * the old name before calling the manager so a failure can restore it.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseMapActivity;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.LandmarkOverlay;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

public class PlaceDetailScreen extends BaseMapActivity implements TextView.OnEditorActionListener {

    /**
     * Ids for the activity's managed dialog calls (showDialog, onCreateDialog, onPrepareDialog,
     * removeDialog). The two values must stay distinct or one dialog would be served for the
     * other.
     */
    private static final int CUSTOM_DIALOG_DELETE = 2;

    private static final int CUSTOM_DIALOG_RENAME = 2050;

    public InputMethodManager inputMethodManager;

    @BindView(R.id.btn_delete)
    public TrackedButton btnDelete;

    @BindView(R.id.btn_ok)
    public TrackedButton btnOk;

    @BindView(R.id.btn_rename)
    public TrackedButton btnRename;

    @BindView(R.id.places_container)
    public ViewGroup mPlacesContainer;

    @BindView(R.id.loading_places)
    public RelativeLayout mLoadingProgress;

    public Landmark landmark;

    /**
     * Set true only by loadLandmark and cleared only by a successful landmarkCallback. While it is
     * true, onClick ignores every button.
     */
    public boolean isLoading = false;

    public String errorMessage;

    /**
     * Name held before the latest rename attempt. renameCallback writes it back into both
     * placeName and landmark on failure.
     */
    public String previousName;

    /**
     * Current display name, used for the screen title, both dialog titles, the delete toast and
     * the prefilled rename text.
     */
    public String placeName;

    /**
     * A null result counts as a failed load: it shows a toast and closes the screen before any
     * field is touched.
     */
    public LocatorCallback<Landmark> landmarkCallback = new LocatorCallback<Landmark>(this) {
        @Override
        public void handleOnSuccess(Landmark landmark) {
            if (landmark == null) {
                Toast.makeText(getApplicationContext(), getString(R.string.exception_operation),
                        Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            PlaceDetailScreen.this.landmark = landmark;
            placeName = PlaceDetailScreen.this.landmark.getName();
            getFamilyBar().setScreenTitle(placeName);
            isLoading = false;

            // add the landmark to map
            final LandmarkOverlay landmarkOverlay = new LandmarkOverlay(landmark);
            mapView.addLandmarkOverlay(landmarkOverlay, landmark.getLocation());
            landmarkOverlay.showInfoWindow();

            // hide the loading screen
            mLoadingProgress.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * On success it broadcasts a schedule update and closes the screen. The progress view is
     * hidden only while the activity is not already finishing.
     */
    public LocatorCallback<Void> deleteCallback = new LocatorCallback<Void>(this) {

        @Override
        public void handleOnSuccess(Void obj) {

            ScheduleCheckManager.broadcastScheduleUpdate();
            if (!isFinishing()) {
                mLoadingProgress.setVisibility(View.INVISIBLE);
            }

            PlaceDetailScreen.this.finish();

            // Uses the application context because the activity has just been finished. placeName
            // still holds the deleted place's name for the message.
            Toast.makeText(getApplicationContext(),
                    getString(R.string.place_removed, placeName), Toast.LENGTH_SHORT).show();

            AmplitudeTrackerFactory.getInstance().getPlacesDeleteTrackerBuilder().send();
        }

        @Override
        public void handleOnFailure(Exception exception) {
            AmplitudeTrackerFactory.getInstance().getPlacesDeleteTrackerBuilder().error(exception).send();
            handleError(exception);
        }
    };

    /**
     * The server may return null. In that case the local landmark, which renameFromText already
     * gave the new name, is kept as the result.
     */
    public LocatorCallback<Landmark> renameCallback = new LocatorCallback<Landmark>(this) {

        @Override
        public void handleOnSuccess(Landmark landmark) {

            mLoadingProgress.setVisibility(View.INVISIBLE);

            if (landmark != null) {
                PlaceDetailScreen.this.landmark = landmark;
            }
            // A null or empty name after the update shows a "please enter a name" dialog and logs
            // an analytics error instead of changing the title and marker.
            if (PlaceDetailScreen.this.landmark.getName() != null
                    && !PlaceDetailScreen.this.landmark.getName().equals("")) {

                placeName = PlaceDetailScreen.this.landmark.getName();
                getFamilyBar().setScreenTitle(placeName);

                // Updates the existing marker's title by landmark id rather than re-adding the
                // overlay.
                mapView.updateLandmarkTitle(PlaceDetailScreen.this.landmark.getId(), PlaceDetailScreen.this.landmark.getName());
                AmplitudeTrackerFactory.getInstance().getPlacesEditTrackerBuilder().action("rename").send();
                ScheduleCheckManager.broadcastScheduleUpdate();
            } else {
                errorMessage = getString(R.string.plz_enter_name);
                AmplitudeTrackerFactory.getInstance().getPlacesEditTrackerBuilder().action("rename").error(new Exception(errorMessage)).send();
                showInfoDialog(errorMessage);
            }
        }

        @Override
        public void handleOnFailure(Exception exception) {
            AmplitudeTrackerFactory.getInstance().getPlacesEditTrackerBuilder().action("rename").error(exception).send();
            // renameFromText set the new name before the request, so both the field and the
            // landmark object are rolled back here.
            placeName = previousName;
            PlaceDetailScreen.this.landmark.setName(previousName);
            handleError(exception);
        }
    };

    /**
     * If dispatch throws, the error is logged and dispatch is tried once more. A second throw
     * propagates to the caller.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (Throwable e) {
            Log.e(e, "dispatchTouchEvent Error :: ");
            return super.dispatchTouchEvent(event);
        }
    }

    public void hideKeyBoard(TextView nameInput) {
        inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    /**
     * Runs from the map-ready callback. Without an intent, nothing is loaded.
     */
    public final void init() {
        if (getIntent() != null) {
            loadFromIntent(getIntent());
        }
    }

    @OnClick({R.id.btn_rename, R.id.btn_delete, R.id.btn_ok})
    public void onClick(View view) {

        // Blocks the rename and delete dialogs until the landmark they act on has loaded.
        if (isLoading) {
            return;
        }
        if (view == btnRename) {

            showDialog(CUSTOM_DIALOG_RENAME);

        } else if (view == btnDelete) {
            showDialog(CUSTOM_DIALOG_DELETE);
        } else if (view == btnOk) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.place_detail_layout);
        ButterKnife.bind(this);

        // The map's own onCreate receives the saved state. Loading is deferred to onMapReady so
        // the marker can be added to a ready map.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                Log.d("Got Async callback in PlaceDetailScreen.");
                init();  // Note: Initialize the data only after the MapView has loaded
            }
        });
    }

    @Override
    public void onPause() {
        // GONE rather than INVISIBLE, so the progress view takes no layout space while paused.
        mLoadingProgress.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Managed dialogs are created once and reused, so the delete title is refreshed here with
        // placeName, which a rename may have changed since creation.
        if (id == CUSTOM_DIALOG_DELETE) {
            dialog.setTitle(getString(R.string.delete_place, placeName));
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls the base class network check each time the screen resumes; its return value is
        // ignored here.
        showDialogForNoNetwork();
    }

    @Override
    public AppCompatDialog onCreateDialog(int id) {
        switch (id) {
            // The rename dialog is removed whenever it closes, so each showDialog rebuilds it with
            // the current name. The delete dialog is cached instead.
            case CUSTOM_DIALOG_RENAME:
                return createChangeNameDialog();
            case CUSTOM_DIALOG_DELETE:
                CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
                builder.setTitle(getString(R.string.delete_place, placeName));
                builder.setMessage(getString(R.string.delete_place_message));
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int whatButton) {
                        // Deletion starts only when the network check returns true. It acts on the
                        // landmark field, which may be null and is then handled by deletePlace.
                        if (showDialogForNoNetwork()) {
                            deletePlace(landmark);
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                return builder.create();
            default:
                return super.onCreateDialog(id);
        }
    }

    /**
     * Deletes the place. A null place just closes the screen.
     */
    public final void deletePlace(Landmark place) {

        if (place == null) {
            finish();
            return;
        }

        // The progress view stays visible until deleteCallback or handleError hides it.
        mLoadingProgress.setVisibility(View.VISIBLE);
        LandmarkManager.deleteLandmark(place, deleteCallback);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The Done action is not consumed, so pressing it on the keyboard does not rename. Only
        // the OK button triggers renameFromText.
        return false;
    }

    /**
     * Returns a new change-name dialog.
     */
    public final AppCompatDialog createChangeNameDialog() {
        Log.d("getChangeNameDialog ");

        // A throwaway LinearLayout is passed as parent with attachToRoot false so the layout's
        // parameters resolve without attaching the view anywhere.
        final TrackedEditText nameInput = (TrackedEditText) getLayoutInflater()
                .inflate(R.layout.change_name_dialog_layout,
                        new LinearLayout(this), false);
        nameInput.setText(placeName);
        // Places the cursor after the prefilled name.
        nameInput.setSelection(nameInput.getText().length());

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);

        nameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        nameInput.setOnEditorActionListener(this);

        builder.setTitle(R.string.name_place_msg);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whatButton) {
                hideKeyBoard(nameInput);
                // The keyboard is hidden before the rename starts, while the input still has its
                // window token.
                renameFromText(nameInput);
                removeDialog(CUSTOM_DIALOG_RENAME);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int whatButton) {
                removeDialog(CUSTOM_DIALOG_RENAME);
            }
        });
        builder.setView(nameInput);

        final AlertDialog dialog = builder.create();

        // Back presses and outside taps also dismiss the dialog. Removing it here keeps the next
        // showDialog from reusing a stale name.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                removeDialog(CUSTOM_DIALOG_RENAME);
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // OK is enabled only when the trimmed text is non-empty; for example, "   "
                // disables it. The watcher first runs on an edit, so the initial state comes from
                // the prefilled text.
                boolean enableBtnOk = nameInput.getText().toString().trim().length() != 0;
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(enableBtnOk);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return dialog;
    }

    /**
     * Performs a rename operation using the entered name.
     */
    public final void renameFromText(EditText editText) {

        if (landmark == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.exception_operation),
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Trimming happens before the comparison, so "Home " on a place named "Home" becomes
        // "Home" and sends no request.
        String newName = editText.getText().toString().trim();

        if (!landmark.getName().equals(newName)) {
            mLoadingProgress.setVisibility(View.VISIBLE);
            // The old name must be saved before setName, because renameCallback's failure path
            // restores from previousName.
            previousName = landmark.getName();
            landmark.setName(newName);
            LandmarkManager.updateLandmark(landmark, renameCallback);
        }
    }

    public final void handleError(Exception e) {
        mLoadingProgress.setVisibility(View.INVISIBLE);
        // A message equal to M.exception_persist means the place is gone on the server. The
        // schedule and landmark caches are reset and the screen closes without a dialog.
        if (e.getMessage() != null && e.getMessage().equals(M.exception_persist.toString())) {
            Log.d("Place may be Deleted from Server");
            ScheduleCheckManager.resetScheduleChecks();
            LandmarkManager.resetLandmarks();
            finish();
        } else if (!(e instanceof NoNetworkConnection)) {
            errorMessage = e.getMessage();
            showInfoDialog(errorMessage);
        }
    }

    public final void loadLandmark(long id) {
        mLoadingProgress.setVisibility(View.VISIBLE);
        isLoading = true;
        // The progress view and the isLoading flag stay set until landmarkCallback succeeds.
        LandmarkManager.getLandmark(id, landmarkCallback);
    }

    public final void loadFromIntent(Intent intent) {
        Bundle placeBundle = intent.getBundleExtra("com.fenlazo.finder.android.core.EXTRA_KEY_VIEW_PLACES_DATA");
        if (placeBundle != null) {
            // The id is read under the key returned by Conf.needStr("VIEW_PLACES"). Bundle.getLong
            // returns 0 when that key is absent.
            loadLandmark(placeBundle.getLong(Conf.needStr("VIEW_PLACES")));
        }
    }
}
