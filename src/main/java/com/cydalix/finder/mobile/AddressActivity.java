package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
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
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to get address, city and state information from user and then perform geocode on them. Depending
 * on the number of matches it either proposes multiple matches or launches the PlaceNameActivity.
 */
public class AddressActivity extends Activity implements TextView.OnEditorActionListener {
    /**
     * Simple name of the class, used as log tag.
     */
    private static final String TAG = AddressActivity.class.getSimpleName();

    private TextView streetField;

    private TextView cityField;

    TextView stateField;

    private TitleBar titleBar;

    ImageView nextButton;

    private GeocodeTask geocodeTask;

    private Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

    /**
     * This method is used to initialize the activity.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The bundle is passed to the superclass first, so the activity's own state is restored
        // before the views are looked up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address);
        initViews();
    }

    /**
     * This method is used to initialize views.
     */
    private void initViews() {
        logger.info(TAG, "initAddressScreen", "Initializing the Screen");
        streetField = (TextView) findViewById(R.id.place_address_street);
        // All three fields share one watcher, so an edit in any of them re-checks the next button
        // image.
        streetField.addTextChangedListener(textWatcher);
        cityField = (TextView) findViewById(R.id.place_address_city);
        cityField.addTextChangedListener(textWatcher);
        stateField = (TextView) findViewById(R.id.place_address_state);
        stateField.addTextChangedListener(textWatcher);
        // Only the state field, the last of the three, starts the geocode from the keyboard action
        // key.
        stateField.setOnEditorActionListener(this);
        titleBar = (TitleBar) findViewById(R.id.address_title_bar);
        titleBar.addListener(m_TitleBarListener);
        titleBar.setTitle(getString(R.string.enter_address));
        // The title bar's right button is the next button. Its image shows whether the form is
        // ready; the button is never disabled here.
        nextButton = (ImageView) titleBar.getRightButtonContainer().getButton();
        // Sets the first image, because the watcher only reacts to later edits.
        updateNextButton();
    }

    /**
     * This method is used for updating the right button. It changes the image of the next button on the title bar
     * depending on whether all fields contain data.
     */
    final void updateNextButton() {
        // onDestroy sets titleBar to null, so a text change that arrives late does nothing.
        if (titleBar != null && nextButton != null) {
            // Text made only of spaces counts as empty because of trim(). startGeocode applies the
            // same rule.
            if (streetField.getText().toString().trim().length() != 0 && cityField.getText().toString().trim().length() != 0
                    && stateField.getText().toString().trim().length() != 0) {

                nextButton.setImageResource(R.drawable.next_small);
            } else {

                // With any field blank, next_small_pressed is shown as the not-ready image.
                nextButton.setImageResource(R.drawable.next_small_pressed);
            }
        }
    }

    /**
     * This method is used to destroy the object of this activity.
     */
    @Override
    protected void onDestroy() {
        logger.debug(TAG, "onDestroy", "Destroying Objects");
        // The task is cancelled before the fields below are cleared. fetchPlaces still checks each
        // field for null because it may run while they are being cleared.
        if (geocodeTask != null) {
            geocodeTask.cancelTask(true);
            geocodeTask = null;
        }
        streetField = null;
        cityField = null;
        stateField = null;
        titleBar = null;
        m_TitleBarListener = null;
        super.onDestroy();
    }

    /**
     * Cancels a running geocode task.
     */
    @Override
    protected void onPause() {
        // Leaving the screen drops any pending geocode, so the user has to start it again.
        if (geocodeTask != null) {
        geocodeTask.cancelTask(true);
            geocodeTask = null;
            setFieldsEnabled(true);
            View progress = findViewById(R.id.address_progressing);
            if (progress != null) {
                progress.setVisibility(View.INVISIBLE);
            }
        }
        super.onPause();
    }

    /**
     * This method is used for showing the option menu.
     * @param menu Menu to show.
     * @return Boolean value true means menu will show.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        AppUtils.populateOptionsMenu(this, menu, false);
        return true;
    }

    /**
     * Field initializers run before onCreate, so the watcher already exists when initViews
     * attaches it.
     */
    private TextWatcher textWatcher = new AddressTextWatcher(this);

    /**
     * This method is used for enabling or disabling the text fields.
     * @param enabled Boolean value to determine that fields will enabled or disabled.
     */
    private void setFieldsEnabled(final boolean enabled) {
        // Each view is checked for null because onDestroy may already have cleared it.
        if (streetField != null) {
            streetField.setEnabled(enabled);
        }
        if (cityField != null) {
            cityField.setEnabled(enabled);
        }
        if (stateField != null) {
            stateField.setEnabled(enabled);
        }
        if (titleBar != null) {
            titleBar.setEnabled(enabled);
        }
    }

    /**
     * This method is used for starting the search for places matching the address which the user entered.
     */
    final void startGeocode() {
        // This uses the same trimmed, non-empty rule as updateNextButton. If any field is blank,
        // no request is made and no message is shown.
        if (streetField.getText().toString().trim().length() != 0 && cityField.getText().toString().trim().length() != 0
                && stateField.getText().toString().trim().length() != 0) {
            if (geocodeTask != null) {
                geocodeTask = null;
            }
            geocodeTask = new GeocodeTask();
            // No arguments are passed. The task reads the fields itself in fetchPlaces.
            geocodeTask.startTask(new Void[0]);
        }
    }

    private TitleBarListener m_TitleBarListener = new AddressTitleBarListener(this);

    /**
     * This method is used for handling the return key operation from soft qwerty keyboard.
     * @param v           TextView on which the action happened.
     * @param actionId    Id of an action.
     * @param keyEvent    Key Event on keyboard.
     * @return Boolean value.
     */
    @Override
    public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent keyEvent) {
        // IME_NULL is the action id that arrives when a hardware Enter key is pressed, so Enter
        // and Done both start the search.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) {
            InputMethodManager imm = (InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE));
            // The keyboard is hidden using the state field's window token, which is the field this
            // listener is registered on.
            imm.hideSoftInputFromWindow(stateField.getWindowToken(), 0);
            startGeocode();
        }
        // Returning false means the action is not consumed, so default handling still runs.
        return false;
    }

    /**
     * The GeocodeTask class is responsible for finding the places matching the entered address.
     */
    private final class GeocodeTask extends BackgroundTask {
        private AddressActivity activity;

        private String errorMessage;

        /**
         * Finds whether session is expired or not.
         */
        private boolean sessionExpired;

        /**
         * False when the availability check before the request failed.
         */
        private boolean networkAvailable;

        /**
         * The progress layout of the activity.
         */
        private RelativeLayout progressView = null;

        /**
         * Class constructor.
         */
        GeocodeTask() {
            activity = AddressActivity.this;
        }

        /**
         * This method is called to run in the background and do the required operation.
         * @return List<GeocodeResult> i.e. list of potential result.
         */
        @Override
        protected final Object runInBackground(final Object[] args) {
            return fetchPlaces();
        }

        /**
         * This method is called when the task has finished and processes the received result Object.
         * @param result List<GeocodeResult> i.e. list of potential result.
         */
        @Override
        protected final void onFinished(final Object result) {
            // Unchecked cast. runInBackground only ever returns the list from fetchPlaces, or
            // null.
            List<GeocodeResult> results = (List<GeocodeResult>) result;
            // Fields are re-enabled on every outcome, undoing what onStarting did.
            activity.setFieldsEnabled(true);
            // The branch order sets priority: no network first, then an expired session, then a
            // server error text, then the number of results.
            if (!networkAvailable) {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                AppUtils.showNetworkError(activity);
            } else if (sessionExpired) {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                AppUtils.showSessionExpired(activity, null);
            } else if (!errorMessage.equals("")) {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                AppUtils.showErrorDialog(activity, errorMessage);
            } else {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                // null also arrives here when a field was empty or already cleared when the fetch
                // ran.
                if ((results == null) || (results.size() == 0)) {

                    AppUtils.showErrorDialog(activity, activity.getString(R.string.invalid_address));
                } else if (results.size() == 1) {
                    Intent intent = new Intent(activity, PlaceNameActivity.class);
                    intent.putExtra("Geocode_Data", (Serializable) results.get(0));
                    // root_activity from the launching intent is passed on only when present, so
                    // the next screen sees the same origin.
                    PlaceNameActivity.RootActivityType rootActivityType = (PlaceNameActivity.RootActivityType) activity
                            .getIntent().getSerializableExtra("root_activity");
                    if (rootActivityType != null) {
                        intent.putExtra("root_activity", rootActivityType);
                    }
                    activity.startActivityForResult(intent, 0);
                } else {
                    // Two or more matches go to MultipleMatchesActivity. The cast to ArrayList
                    // needs the list to be an ArrayList at runtime.
                    Intent intent = new Intent(activity, MultipleMatchesActivity.class);
                    intent.putExtra("List_Places", (ArrayList) results);
                    PlaceNameActivity.RootActivityType rootActivityType = (PlaceNameActivity.RootActivityType) activity
                            .getIntent().getSerializableExtra("root_activity");
                    if (rootActivityType != null) {
                        intent.putExtra("root_activity", rootActivityType);
                    }
                    activity.startActivityForResult(intent, 0);
                }
            }
        }

        /**
         * This method is called before the task starts running and does the required set up.
         */
        @Override
        protected final void onStarting() {
            // The progress view is looked up once per run and kept, so onFinished hides the same
            // view it showed.
            progressView = (RelativeLayout) activity.findViewById(R.id.address_progressing);
            if (progressView != null) {
                progressView.setVisibility(View.VISIBLE);
            }
            activity.setFieldsEnabled(false);
            // The flags are reset before fetchPlaces runs. onFinished reads all three.
            networkAvailable = true;
            sessionExpired = false;
            // An empty string means no error; onFinished compares errorMessage against it.
            errorMessage = "";
            super.onStarting();
        }

        /**
         * This method checks that the address, city and state which the user entered are not empty and requests the
         * matching places from the server.
         * @return List<GeocodeResult> It could be list of many result or single result or null.
         */
        private List<GeocodeResult> fetchPlaces() {
            List<GeocodeResult> results = null;
        // Network availability is checked before any request. A failure clears networkAvailable, and
        // onFinished reports that before anything else.
        if (!AppUtils.isNetworkAvailable(activity)) {
                networkAvailable = false;
                results = null;
            } else if (activity.streetField != null && activity.cityField != null && activity.stateField != null) {
                String address = activity.streetField.getText().toString();
                String city = activity.cityField.getText().toString();
                String state = activity.stateField.getText().toString();
                // Unlike the check in startGeocode, this one does not trim, so only text of length
                // zero is caught here.
                if ((address.length() == 0) || (city.length() == 0) || (state.length() == 0)) {
                    results = null;
                } else {
                    Address addr = new Address();
                    addr.setStreetaddr(address);
                    addr.setCity(city);
                    addr.setState(state);

                    try {
                        results = FinderApi.geocode(activity, addr);
                    } catch (FinderApiException e) {
                        activity.logger.error(TAG, "doInBackground()", e.getMessage());
                        errorMessage = e.getMessage();
                        results = null;
                    } catch (FinderAuthorizationException e) {
                        activity.logger.error(TAG, "doInBackground()", e.getMessage());
                        sessionExpired = true;
                        results = null;
                    }
                }
            }
            return results;
        }

        /**
         * This method is used to show the results.*/
        private void showResults(List<GeocodeResult> results) {
            // Uses the same branch order and the same intents as onFinished.
            activity.setFieldsEnabled(true);
            if (!networkAvailable) {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                AppUtils.showNetworkError(activity);
            } else if (sessionExpired) {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                AppUtils.showSessionExpired(activity, null);
            } else if (!errorMessage.equals("")) {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                AppUtils.showErrorDialog(activity, errorMessage);
            } else {
                if (progressView != null) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                if ((results == null) || (results.size() == 0)) {
                    AppUtils.showErrorDialog(activity, activity.getString(R.string.invalid_address));
                } else if (results.size() == 1) {
                    Intent intent = new Intent(activity, PlaceNameActivity.class);
                    intent.putExtra("Geocode_Data", results.get(0));
                    PlaceNameActivity.RootActivityType rootActivityType = (PlaceNameActivity.RootActivityType) activity
                            .getIntent().getSerializableExtra("root_activity");
                    if (rootActivityType != null) {
                        intent.putExtra("root_activity", rootActivityType);
                    }
                    activity.startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(activity, MultipleMatchesActivity.class);
                    intent.putExtra("List_Places", (ArrayList) results);
                    PlaceNameActivity.RootActivityType rootActivityType = (PlaceNameActivity.RootActivityType) activity
                            .getIntent().getSerializableExtra("root_activity");
                    if (rootActivityType != null) {
                        intent.putExtra("root_activity", rootActivityType);
                    }
                    activity.startActivityForResult(intent, 0);
                }
            }
        }
    }

}
