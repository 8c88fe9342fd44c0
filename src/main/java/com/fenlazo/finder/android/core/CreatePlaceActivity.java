/*
 * Lets the user create a place from a form dialog with an address autocomplete and a name, saves
 * it through LandmarkManager and hands the saved landmark back to the caller. onCreate shows the
 * form, and building the form also creates the two input views that the rest of the class reads.
 * OK runs validate. With no chosen landmark, validate fetches address suggestions into a picker
 * dialog; with one, it checks both fields and calls createLandmark, which first fetches
 * coordinates for search picks that lack them. Errors are put in dialogMessage and shown by
 * message dialogs whose OK reopens the form. selectedLandmark and landmarkSelected are shared
 * state, and the text watcher clears both whenever the address text changes.
 */
package com.fenlazo.finder.android.core;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.PlacesAutoCompleteAdapter;
import com.fenlazo.finder.android.core.analytics.AmplitudeTrackerFactory;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.injection.module.CreatePlaceModule;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.LongLat;
import com.fenlazo.finder.android.core.ui.CustomPopupBuilder;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.util.AddressUtils;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.Callback;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;

public class CreatePlaceActivity extends BaseActivity implements TextView.OnEditorActionListener, AdapterView.OnItemClickListener {

    /**
     * Ids passed to showDialog and matched in onCreateDialog: 1 is the create-place form and 345
     * the address suggestion picker.
     */
    public static final int PROMPT_CREATE_PLACE_DIALOG = 1;
    public static final int DIALOG_SHOW_SUGGESTION = 345;


    /**
     * Values of the INVOKING_SCREEN extra; getInvokingScreenName maps 1, 2 and 3 to the analytics
     * sources "map", "sidenav" and "schedule".
     */
    public static final Long FROM_FINDER_MAP = 1L;
    public static final Long FROM_PLACE_SCREEN = 2L;
    public static final Long FROM_CREATE_SCHEDULE_SCREEN = 3L;

    public InputMethodManager inputMethodManager;
    public TrackedEditText nameEditText;
    public AutoCompleteTextView autoCompleteView;
    @BindView(R.id.updating_screen)
    public View mUpdatingScreen;
    /**
     * True only while selectedLandmark holds a pick that matches the address text.
     */
    public boolean landmarkSelected;
    public Landmark selectedLandmark;
    /**
     * Trimmed name from the form, copied back into the name field whenever the form dialog is
     * built.
     */
    public String placeName = "";
    /**
     * Text for message dialogs 2 and 5055, set right before either is shown.
     */
    public String dialogMessage;
    /**
     * Lets only the first built form dialog open the keyboard by itself.
     */
    public Boolean softInputPending = true;
    /**
     * Null until onCreate reads the intent extra, and 0 when the extra is missing.
     */
    public Long invokingScreen;
    /**
     * Last suggestion list; getSuggestionDialog reads it when it builds the picker.
     */
    public ArrayList<GoogleLandmark> suggestions;

    public LocatorCallback<Landmark> landmarkCallback = new LocatorCallback<Landmark>(this) {
        @Override
        public void handleOnSuccess(Landmark item) {
            // A null result is ignored entirely: no tracking, no result, and the activity stays
            // open.
            if (item == null) return;
            Log.d("add landmark success with landmark ");
            AmplitudeTrackerFactory.getInstance().getPlacesAddTrackerBuilder()
                .source(describeInvokingScreen(invokingScreen))
                .method("manual")
                .send();
            ScheduleCheckManager.broadcastScheduleUpdate();
            // mUpdatingScreen is nulled when the binding is unbound, so the result, toast and
            // finish happen only while the views are still bound.
            if (mUpdatingScreen != null) {
                Log.d("dismissing updating screen");
                mUpdatingScreen.setVisibility(View.GONE);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The caller receives the saved landmark's serializable form under the key
                // Conf.needStr returns for NEW_PLACE_ADDED.
                bundle.putSerializable(Conf.needStr("NEW_PLACE_ADDED"), item.getSerializable());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                Toaster.makeText(CreatePlaceActivity.this,
                    String.format(getResources().getString(R.string.map_home_create_message),
                        item.getName()), Toaster.SHORT);
                finish();
            }
        }

        @Override
        public void handleOnFailure(Exception e) {
            AmplitudeTrackerFactory.getInstance().getPlacesAddTrackerBuilder()
                .source(describeInvokingScreen(invokingScreen))
                .method("manual")
                .error(e)
                .send();
            // Tracking still happens for a closing activity, but no UI is touched after this
            // point.
            if (isFinishing()) {
                return;
            }
            Log.e(e, "couldn't get landmarks ");
            if (mUpdatingScreen != null) {
                Log.d("dismissing updating screen");
                mUpdatingScreen.setVisibility(View.GONE);
            }
            dialogMessage = e.getMessage();
            // A missing network removes dialog 5050 and shows 5058 directly; every other exception
            // shows message dialog 5055 with e.getMessage().
            if (e instanceof FinderApiException) {
                showDialogIfActive(5055);
            } else if (e instanceof NoNetworkConnection) {
                removeDialog(5050);
                showDialog(5058);
            } else {
                showDialogIfActive(5055);
            }
        }
    };

    /**
     * Any edit of the address text drops the chosen landmark, so the next OK starts a suggestion
     * lookup; code that sets the text itself sets landmarkSelected only afterwards, so its own
     * pick survives.
     */
    public TextWatcher autoCompleteWatcher = new TextWatcher() {
        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if (landmarkSelected) {
                Log.d("landmark deleted as changes done to auto complete");
                selectedLandmark = null;
                landmarkSelected = false;
            }

        }
    };
    /**
     * Result of the lookup started by validate: a non-empty list opens the picker, while an empty
     * list or an error shows the invalid-address message.
     */
    public Callback<ArrayList<GoogleLandmark>> suggestionCallback = new Callback<ArrayList<GoogleLandmark>>() {
        @Override
        public void success(ArrayList<GoogleLandmark> suggestions) {
            mUpdatingScreen.setVisibility(View.GONE);
            CreatePlaceActivity.this.suggestions = suggestions;
            Log.d("suggestions = %s", CreatePlaceActivity.this.suggestions.toString());
            if (CreatePlaceActivity.this.suggestions.size() > 0) {
                showDialogIfActive(DIALOG_SHOW_SUGGESTION);
            } else {
                dialogMessage = getResources().getString(R.string.invalid_address);
                showDialogIfActive(2);
            }
        }

        @Override
        public void failure(Exception e) {
            mUpdatingScreen.setVisibility(View.GONE);
            dialogMessage = getResources().getString(R.string.invalid_address);
            showDialogIfActive(2);
            Log.e(e, "suggestion retrieve failled. Reason: $s", e.getMessage());
        }
    };
    /**
     * Coordinates for a search pick; on success they are stored on selectedLandmark and
     * createLandmark runs again, this time passing its location check.
     */
    public Callback<LongLat> placeLocationCallback = new Callback<LongLat>() {
        @Override
        public void success(LongLat location) {
            if (location == null) {
                // A null location is treated as an error with the invalid-address text and handled
                // like a failed save.
                failure(new Exception(getResources().getString(R.string.invalid_address)));
                return;
            }
            selectedLandmark.setLocation(location);
            createLandmark();
        }

        @Override
        public void failure(Exception e) {
            landmarkCallback.failure(e);
        }
    };
    /**
     * Picker row click: the chosen landmark becomes the selection and the form is shown again, so
     * the next OK saves it.
     */
    public AdapterView.OnItemClickListener suggestionClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            selectedLandmark = (Landmark) adapterView.getItemAtPosition(i);
            // setText fires the watcher while landmarkSelected is still false, so the new pick is
            // not cleared.
            autoCompleteView.setText(selectedLandmark.getName());
            autoCompleteView.setSelection(selectedLandmark.getName().length());
            landmarkSelected = true;
            // Removing the picker, not just dismissing it, makes the next lookup build a fresh one
            // over the new suggestions.
            removeDialog(DIALOG_SHOW_SUGGESTION);
            showDialogIfActive(PROMPT_CREATE_PLACE_DIALOG);
            autoCompleteView.dismissDropDown();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLocatorApplication.get()
                .getApplicationComponent()
                .plus(new CreatePlaceModule(this))
                .inject(this);
        setContentView(R.layout.create_place_screen);
        ButterKnife.bind(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the form first builds nameEditText and autoCompleteView and attaches the
        // watcher, and the intent handling below relies on both views.
        showDialogIfActive(PROMPT_CREATE_PLACE_DIALOG);
        if (getIntent() != null) {
            invokingScreen = getIntent().getLongExtra("com.fenlazo.finder.android.core.INVOKING_SCREEN", 0L);
            Landmark toBeAdded = (Landmark) getIntent().getSerializableExtra("com.fenlazo.finder.android.core.LANDMARK");
            // A passed landmark with an address pre-fills the address text and moves focus to the
            // name field; one without an address is kept as selectedLandmark, but landmarkSelected
            // stays false.
            if (toBeAdded != null) {
                selectedLandmark = toBeAdded;
                if (selectedLandmark.getAddress() != null) {
                    autoCompleteView.setText(selectedLandmark.getAddress().getFullAddress());
                    nameEditText.requestFocus();
                    landmarkSelected = true;
                }
            }
        }
    }

    /**
     * Hides the keyboard on Done or a hardware Enter (IME_NULL) and returns false, so the view
     * still does its default handling.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PLACES"), Conf.needStr("GA_ACTION_CREATE_PLACE_AUTO_LOCATE_ITEM_SELECTED"), Conf.needStr("GA_LABEL_CREATE_PLACE_AUTO_COMPLETE"), invokingScreen);
        // An autocomplete row is an Address that AddressUtils turns into a Landmark; the text is
        // set before landmarkSelected for the same watcher reason as in the picker.
        selectedLandmark = AddressUtils.toLandmark((Address) adapterView.getItemAtPosition(i));
        autoCompleteView.setText(selectedLandmark.getName());
        autoCompleteView.setSelection(selectedLandmark.getName().length());
        landmarkSelected = true;
        nameEditText.requestFocus();
    }

    @Override
    public AppCompatDialog onCreateDialog(int id) {
        // Dialogs are built once per id and reused until removeDialog; ids 2 and 5055 share the
        // message dialog from getDialog, and any other id goes to the superclass.
        switch (id) {
            case DIALOG_SHOW_SUGGESTION:
                return getSuggestionDialog();
            case PROMPT_CREATE_PLACE_DIALOG:
                return getCreatePlaceDialog();
            // message dialogs showing dialogMessage
            case 2:
            case 5055:
                return getDialog();
            default:
                Log.d("fell through default");
                return super.onCreateDialog(id);
        }
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Dialogs 2 and 5055 get their message refreshed each time they are shown.
        if (id == 2 || id == 5055) {
            // The cast holds because getDialog returns the AlertDialog made by
            // CustomPopupBuilder.create.
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setMessage(dialogMessage);
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * Builds the form: it inflates the name field and the address autocomplete, stores both in
     * fields, and wires autocomplete picks and text changes back into this activity.
     */
    public AppCompatDialog getCreatePlaceDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);

        builder.setTitle(R.string.create_place);
        LayoutInflater factory = getLayoutInflater();

        final View textEntryView = factory
                .inflate(R.layout.add_place_dialog_layout, new LinearLayout(this), false);
        builder.setView(textEntryView);
        nameEditText = (TrackedEditText) textEntryView.findViewById(R.id.name_edit_text);
        autoCompleteView = (AutoCompleteTextView) textEntryView.findViewById(R.id.autocomplete);
        autoCompleteView.setAdapter(new PlacesAutoCompleteAdapter(this, R.layout.autocomplete_list_item));
        autoCompleteView.setOnItemClickListener(this);
        autoCompleteView.addTextChangedListener(autoCompleteWatcher);
        nameEditText.setText(placeName);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Without a connection the activity just closes and nothing is saved.
                if (!Utils.isInternetConnected()) {
                    finish();
                    return;
                }
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PLACES"), Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("GA_LABEL_CREATE_PLACE_OK_BUTTON"), invokingScreen);
                placeName = nameEditText.getEditableText().toString();
                // Trimming before validate makes a name of only spaces count as empty.
                placeName = placeName.trim();
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                validate();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                getAnalytics().trackEvent(Conf.needStr("GA_CATEGORY_PLACES"), Conf.needStr("GA_ACTION_BUTTON_CLICK"), Conf.needStr("GA_LABEL_CREATE_PLACE_CANCEL_BUTTON"), invokingScreen);
                finish();
            }
        });
        // Back on the form closes the whole activity, as Cancel does.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        if (softInputPending) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            softInputPending = false;
        }
        return dialog;
    }

    /**
     * Checks run in order. With no selection, it looks up suggestions for the typed text and
     * stops. Otherwise an empty address, then an empty name, each show message dialog 2 and focus
     * their field. Only when both are filled is the landmark created.
     */
    public final void validate() {
        if (selectedLandmark == null) {
            mUpdatingScreen.setVisibility(View.VISIBLE);
            LandmarkManager.getSuggestions(autoCompleteView.getText().toString(), suggestionCallback);
        } else if (TextUtils.isEmpty(autoCompleteView.getText())) {
            dialogMessage = getResources().getString(R.string.invalid_address);
            showDialogIfActive(2);
            autoCompleteView.requestFocus();
        } else if (TextUtils.isEmpty(placeName)) {
            dialogMessage = getResources().getString(R.string.please_enter_name);
            showDialogIfActive(2);
            nameEditText.requestFocus();
        } else {
            createLandmark();
        }
    }

    public final void createLandmark() {
        // The updating screen stays visible until a callback hides it.
        if (mUpdatingScreen != null) {
            Log.d("showing updating screen");
            mUpdatingScreen.setVisibility(View.VISIBLE);
        }
        // A pick from the place search carries no coordinates: they are asked for first.
        if (selectedLandmark instanceof GoogleLandmark && selectedLandmark.getLocation() == null) {
            LandmarkManager.getGooglePlaceLongLat(((GoogleLandmark) selectedLandmark).getPlaceDetailReference(), placeLocationCallback);
            return;
        }
        // A new Landmark is saved with the selection's address and location but the user's name,
        // so a pick called "Main St 5" and named "Home" is saved as "Home".
        Landmark landmark = new Landmark();
        landmark.setAddress(selectedLandmark.getAddress());
        landmark.setName(placeName);
        Log.d("Create landmark for not-autocomplete mode");
        landmark.setLocation(selectedLandmark.getLocation());
        LandmarkManager.addLandmark(landmark, landmarkCallback);
    }

    /**
     * Message dialog for dialogMessage; OK or Back returns to the form so the user can correct the
     * input.
     */
    public final AppCompatDialog getDialog() {

        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        Log.d("dialogMessage is %s", dialogMessage);
        builder.setMessage(dialogMessage);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                showDialogIfActive(PROMPT_CREATE_PLACE_DIALOG);
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                showDialogIfActive(PROMPT_CREATE_PLACE_DIALOG);
            }
        });
        return builder.create();

    }

    public static String describeInvokingScreen(long invokingScreenId) {
        return getInvokingScreenName(invokingScreenId);
    }

    /**
     * 1 gives "map", 3 "schedule" and 2 "sidenav"; any other value, such as the 0 default, gives
     * null.
     */
    public static String getInvokingScreenName(long invokingScreenId) {
        if (invokingScreenId == FROM_FINDER_MAP) {
            return "map";
        } else if (invokingScreenId == FROM_CREATE_SCHEDULE_SCREEN) {
            return "schedule";
        } else if (invokingScreenId == FROM_PLACE_SCREEN) {
            return "sidenav";
        }
        return null;
    }

    /**
     * Skips showDialog once the activity is finishing, for example when a callback returns after
     * the user has left.
     */
    public final void showDialogIfActive(int id) {
        if (!isFinishing()) {
            showDialog(id);
        }
    }

    /**
     * Lists the suggestions in a PlaceSuggestionAdapter. A row click goes to
     * suggestionClickListener, Cancel removes the picker and reopens the form, and Back or a touch
     * outside reopens the form.
     */
    public AppCompatDialog getSuggestionDialog() {
        CustomPopupBuilder builder = FinderUtils.getCustomPopupBuilder(this);
        builder.setTitle(R.string.place_suggestion_dialog_title);
        LayoutInflater factory = getLayoutInflater();
        View textEntryView = factory.inflate(R.layout.place_suggestion_view, new LinearLayout(this), false);
        ListView listView = (ListView) textEntryView.findViewById(R.id.listview);
        PlaceSuggestionAdapter adapter = new PlaceSuggestionAdapter(this, suggestions);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(suggestionClickListener);
        builder.setView(textEntryView);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                removeDialog(DIALOG_SHOW_SUGGESTION);
                showDialogIfActive(PROMPT_CREATE_PLACE_DIALOG);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                showDialogIfActive(PROMPT_CREATE_PLACE_DIALOG);
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }
}
