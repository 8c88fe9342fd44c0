/*
 * Lets the user name a geocoded location passed in through the launching intent and saves it as a
 * landmark on a background thread. The name field, title bar and editor action all lead to
 * saveName, which starts a SaveNameTask. That task disables the controls and shows a saving
 * overlay, then builds a Landmark from the intent's GeocodeResult and the trimmed name and calls
 * LandmarkLookup.saveLandmark. Its onPostExecute picks one outcome: no-network message, sign-in
 * redirect, error message, or navigation to PlacesActivity or SchedulePlaceActivity. Label and
 * field margins are rebuilt for the current orientation from the display density captured in
 * onCreate.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydalix.finder.mobile.model.finderapimodel.Address;
import com.cydalix.finder.mobile.model.finderapimodel.GeocodeResult;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.logging.Logger;

public class PlaceNameActivity extends Activity implements
	TextView.OnEditorActionListener {

    private static final String placeNameLogTag = PlaceNameActivity.class.getSimpleName();
    /**
     * Intent extra key under which the caller supplies the GeocodeResult whose address and
     * coordinates become the saved landmark.
     */
    private static String geocodeDataKey = "Geocode_Data";

    /**
     * Filled once in onCreate before any layout work; updateLayout multiplies its density by fixed
     * dp margins to get pixels.
     */
    private DisplayMetrics displayMetrics;
    private Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
    private TextWatcher nameWatcher = new PlaceNameWatcher(this);
    private TitleBarListener titleBarListener = new PlaceNameTitleBarListener(this);
    private TextView enterNameLabel;
    /**
     * Read from the "root_activity" extra. Only PLACE returns to PlacesActivity; SCHEDULE_PLACE
     * and a missing (null) value both lead to SchedulePlaceActivity.
     */
    private RootActivityType rootActivity;
    private TitleBar titleBar;
    /**
     * The running save, kept so onPause and onDestroy can cancel it.
     */
    private SaveNameTask saveTask;

    /**
     * Package-visible; the task reads it on the background thread and clears it on error.
     */
    TextView placeNameField;

    public enum RootActivityType {
	PLACE, SCHEDULE_PLACE
    }

    /**
     * Reports its outcome through the fields below rather than its return value, since
     * doInBackground always returns null; onPostExecute reads them in a fixed order.
     */
    private final class SaveNameTask extends BackgroundTask {
	private RelativeLayout savingLayout = null;

	private boolean online;
	private boolean authRequired;
	private String errorMessage;
	private String placeName;

	/**
	 * Gets an address, location and name only when the intent carries geocode data.
	 */
	private Landmark place = new Landmark();

	/**
	 * The defaults set here (online, no auth needed, empty error, empty name) are exactly what
	 * onPostExecute treats as the success path.
	 */
	@Override
	protected final void onPreExecute() {
	    PlaceNameActivity context = PlaceNameActivity.this;
	    this.savingLayout = (RelativeLayout) context
		    .findViewById(R.id.address_saving);
	    if (savingLayout != null) {
		this.savingLayout.setVisibility(View.VISIBLE);
	    }

	    // Locks the field and title bar so no second save can be started while this one runs.
	    context.setControlsEnabled(false);

	    online = true;
	    authRequired = false;
	    errorMessage = "";
	    placeName = "";
	    super.onPreExecute();
	}

	@Override
	protected final void onPostExecute(Object result) {
	    PlaceNameActivity context = PlaceNameActivity.this;

	    // Re-enabled before branching so every outcome leaves the screen usable.
	    context.setControlsEnabled(true);

	    // Checks run in priority order: offline, then sign-in required, then API error, then
	    // success. When offline, doInBackground never reads the field, so placeName stays empty.
	    if (!online) {
		if (savingLayout != null) {
		    savingLayout.setVisibility(View.INVISIBLE);
		}

		AppUtils.showNoNetworkMessage(context);
	    } else if (authRequired) {
		if (savingLayout != null) {
		    savingLayout.setVisibility(View.INVISIBLE);
		}

		AppUtils.redirectToSignIn((Context) context, (String) null);
	    } else if (!errorMessage.equals("")) {
		if (savingLayout != null) {
		    savingLayout.setVisibility(View.INVISIBLE);
		}

		AppUtils.showMessage(context, errorMessage);

		// After an API error the field is emptied so the user types a new name.
		context.placeNameField.setText("");
	    } else {
		if (savingLayout != null) {
		    savingLayout.setVisibility(View.INVISIBLE);
		}

		// An empty placeName here means the trimmed field was blank when the task read it, so the
		// user is asked for a name instead of navigating.
		if (!placeName.equals("")) {
		    Intent intent;
		    // A null rootActivity fails this test and takes the SchedulePlaceActivity branch.
		    if (context.rootActivity != null
			    && context.rootActivity == RootActivityType.PLACE) {
			intent = new Intent(context, PlacesActivity.class);
		    } else {
			// Tell SchedulePlaceActivity which landmark was added.
			intent = new Intent(context,
				SchedulePlaceActivity.class);
			intent.putExtra("root_activity",
				RootActivityType.SCHEDULE_PLACE);

			intent.putExtra("LANDMARK", place
				.getName());
			intent.putExtra("LANDMARKADDED", true);
		    }
		    // With CLEAR_TOP, if the target activity is already in the back stack, the activities
		    // above it, including this one, are finished.
		    intent
			    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    context.startActivity(intent);

		} else {
		    AppUtils.showMessage(context, context
			    .getString(R.string.plz_enter_name));
		}
	    }
	}

	@Override
	protected final Object doInBackground(Object[] params) {
	    PlaceNameActivity context = PlaceNameActivity.this;
	    // The network check happens off the UI thread; when it fails nothing else is read or
	    // saved.
	    if (!AppUtils.isNetworkAvailable(context)) {
		this.online = false;
	    } else {
		if (context.placeNameField != null) {
		    // Trimmed, so "  Home " is stored as "Home" and "   " counts as empty.
		    placeName = context.placeNameField.getText()
			    .toString().trim().toString();
		}

		if (placeName.length() != 0) {
		    // If the extra is missing, no landmark is saved and no error is set, so onPostExecute
		    // still takes the success path with a non-empty name.
		    GeocodeResult geocodeData = (GeocodeResult) context.getIntent()
			    .getSerializableExtra(geocodeDataKey);
		    if (geocodeData != null) {
			place.setAddress(new Address(geocodeData.getAddress()));
			place.setLocation(geocodeData.getCoord());
			place.setName(context.placeNameField.getText()
				.toString().trim());

			// A FinderApiException surfaces its message and clears the field; a
			// FinderAuthorizationException sends the user to sign-in. No other exception type is
			// caught here.
			try {
			    LandmarkLookup.saveLandmark(context, place);
			    AppUtils.onPlaceSaved(context);
			} catch (FinderApiException e) {
			    this.errorMessage = e.getMessage();
			    context.logger
				    .error(
					    placeNameLogTag,
					    "doInBackground() of SaveNameAsynchTask",
					    e.getMessage());
			} catch (FinderAuthorizationException e) {
			    this.authRequired = true;
			}

		    }
		}
	    }
	    return null;
	}

    }

    @Override
    protected void onCreate(Bundle icicle) {
	super.onCreate(icicle);

	// Metrics must be read before updateLayout runs at the end of onCreate.
	Display d = getWindowManager().getDefaultDisplay();
	displayMetrics = new DisplayMetrics();
	d.getMetrics(displayMetrics);

	setContentView(R.layout.place_name);

	// initViews must run first because updateLayout dereferences titleBar, enterNameLabel and
	// placeNameField.
	initViews();

	updateLayout();
    }

    private void initViews() {

	// Null when the caller did not supply the extra.
	this.rootActivity = (RootActivityType) getIntent()
		.getSerializableExtra("root_activity");
	this.placeNameField = (TextView) findViewById(R.id.place_name);
	this.enterNameLabel = (TextView) findViewById(R.id.enter_name_text);
	this.placeNameField.addTextChangedListener(nameWatcher);
	this.placeNameField.setOnEditorActionListener(this);
	this.titleBar = (TitleBar) findViewById(R.id.place_name_title_bar);
	this.titleBar.addListener(titleBarListener);
	this.titleBar.setTitle(this.getString(R.string.enter_name));

	// set the initial state of the save button
	updateSaveButton();
    }

    /*
     * Updates the image of the save button according to the place name. Show
     * enabled only if the string is not blank
     */

    final void updateSaveButton() {
	// These early returns cover calls made after onDestroy has cleared titleBar, or when the title
	// bar has no right button.
	if (this.titleBar == null) {
	    return;
	}

	ImageView button = (ImageView) this.titleBar
		.getRightButtonContainer().getButton();
	if (button == null) {
	    return;
	}

	// Uses the same trimmed-length rule as saveName, so "  " shows the disabled image.
	if (this.placeNameField != null
		&& this.placeNameField.getText().toString().trim().length() != 0) {

	    button.setImageResource(R.drawable.save_enable);
	} else {

	    button.setImageResource(R.drawable.save_disable);
	}
    }

    @Override
    protected void onDestroy() {
	// Cancels any running save and drops the reference before the views are released.
	if (this.saveTask != null) {
	    this.saveTask.cancel(true);
	    this.saveTask = null;
	}

	// Fields are cleared here, which is why updateSaveButton and setControlsEnabled null-check
	// them.
	this.placeNameField = null;
	this.enterNameLabel = null;
	this.titleBar = null;
	this.titleBarListener = null;

	super.onDestroy();
    }

    @Override
    protected void onPause() {

	// A save in progress is abandoned on pause, so the UI changes made in onPreExecute (disabled
	// controls, visible overlay) are undone here directly.
	if (this.saveTask != null) {
	    this.saveTask.cancel(true);
	    this.saveTask = null;
	    setControlsEnabled(true);
	    View savingView = findViewById(R.id.address_saving);
	    if (savingView != null) {
		savingView.setVisibility(View.INVISIBLE);
	    }
	}

	super.onPause();
    }

    /*
     * Invoked at time of changing Landscape to portrait and vice versa
     */

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

	super.onConfigurationChanged(newConfig);

	// Rebuilds the margins for the new orientation.
	updateLayout();
    }

    private void updateLayout() {

	// Landscape uses 30 dp side margins, anything else 10 dp. With density 2.0 that is 60 px or 20
	// px; with density 1.5 it is 45 px or 15 px after the int cast.
	int orientation = getResources().getConfiguration().orientation;

	// Check that device is in landscape mode
	if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);

	    lp
		    .setMargins(
			    (int) (30.0F * displayMetrics.density),
			    0, 0, 0);

	    // New LayoutParams carry no rules, so the BELOW rules are added again to keep the label
	    // under the title bar and the field under the label.
	    lp.addRule(RelativeLayout.BELOW, titleBar.getId());

	    this.enterNameLabel.setLayoutParams(lp);

	    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);

	    lp1
		    .setMargins(
			    (int) (30.0F * displayMetrics.density),
			    0,
			    (int) (30.0F * displayMetrics.density),
			    0);

	    lp1.addRule(RelativeLayout.BELOW, this.enterNameLabel.getId());

	    this.placeNameField.setLayoutParams(lp1);
	} else {

	    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.WRAP_CONTENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);

	    lp
		    .setMargins(
			    (int) (10.0F * displayMetrics.density),
			    0, 0, 0);

	    lp.addRule(RelativeLayout.BELOW, titleBar.getId());

	    this.enterNameLabel.setLayoutParams(lp);

	    RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT,
		    RelativeLayout.LayoutParams.WRAP_CONTENT);

	    lp1
		    .setMargins(
			    (int) (10.0F * displayMetrics.density),
			    0,
			    (int) (10.0F * displayMetrics.density),
			    0);

	    lp1.addRule(RelativeLayout.BELOW, this.enterNameLabel.getId());

	    this.placeNameField.setLayoutParams(lp1);

	}
    }

    /*
     * Called to populate options menu.
     */

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	AppUtils.createOptionsMenu(this, menu, false);
	return true;
    }

    /**
     * Null checks allow calls from the task after onDestroy has cleared the views.
     */
    private void setControlsEnabled(boolean enabled) {

	if (this.placeNameField != null) {
	    this.placeNameField.setEnabled(enabled);
	}

	if (this.titleBar != null) {
	    this.titleBar.setEnabled(enabled);
	}
    }

    /*
     * Saves the entered place name in the background if it is not blank.
     */

    final void saveName() {

	// Check that the place name field contains text before proceeding
	if (this.placeNameField.getText().toString().trim().length() != 0) {

	    // Each call replaces the stored task with a new one, so only the latest save is tracked
	    // for cancellation.
	    if (this.saveTask != null) {
		this.saveTask = null;
	    }
	    this.saveTask = new SaveNameTask();
	    this.saveTask.execute(new Void[0]);
	} else {

	    // Ask the user to enter a name
	    AppUtils
		    .showMessage(this, this.getString(R.string.blank_name_default_error));

	}

    }

    /*
     * Handles the done or enter action of the name field.
     */

    @Override
    public boolean onEditorAction(TextView textView, int actionId,
	    KeyEvent event) {

	// IME_ACTION_DONE comes from the soft keyboard's action button; IME_NULL comes from the Enter
	// key.
	if (actionId == EditorInfo.IME_ACTION_DONE
		|| actionId == EditorInfo.IME_NULL) {

	    // Dismiss keyboard when "save" is pressed
	    InputMethodManager imm = (InputMethodManager) this
		    .getSystemService(Context.INPUT_METHOD_SERVICE);
	    // The service can be null, in which case the keyboard is left as is and the save still
	    // starts.
	    if (imm != null) {
		imm.hideSoftInputFromWindow(this.placeNameField
			.getWindowToken(), 0);
	    }

	    saveName();
	}

	// Return false so the event is not consumed
	return false;

    }
}
