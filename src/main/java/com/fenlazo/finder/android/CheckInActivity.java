/*
 * Runs the check-in screen, where the user picks an emoticon, types an optional message and sends
 * the current location to the loaded recipients. onCreate binds the views, builds the emoticon
 * row, the recipient adapter and a CheckInHelper, and adds a layout listener that swaps the send
 * buttons while the soft keyboard is up. Sending first needs the permissions and, on the first
 * send, the terms screen. sendCheckIn then hands the message, emoticon and mLocation to
 * CheckInHelper, which calls back through smsWasSent so the screen can close. The location, the
 * send flags and the emoticon choice are kept across recreation in the saved-state bundle.
 */
package com.fenlazo.finder.android;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.maps.model.LatLng;
import com.fenlazo.finder.android.common.BaseTMOMapActivity;
import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.model.Address;
import com.fenlazo.finder.android.core.routing.routers.CheckInRouter;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedEditText;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.AddressUtils;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.ui.AddRecipientAdapter;
import com.fenlazo.finder.android.ui.EmotionLayout;
import com.fenlazo.finder.android.util.CheckInDelegate;
import com.fenlazo.finder.android.util.CheckInHelper;
import com.fenlazo.finder.android.util.CheckInUtils;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

import java.util.ArrayList;

/**
 * Acts as the CheckInHelper's delegate, the receiver of permission results and the listener for
 * the recipient row's add action.
 */
public class CheckInActivity extends BaseTMOMapActivity implements CheckInDelegate, ActivityCompat.OnRequestPermissionsResultCallback, AddRecipientAdapter.AddRecipientClickListener {
	@BindView(R.id.hey_turnon_gps) public TrackedTextView heyTurnOnGps;
	@BindView(R.id.locating_phone) public LinearLayout locatingPhoneProgress;
	@BindView(R.id.map_overlay) public FrameLayout mapOverlay;
	@BindView(R.id.image_progress_bar) public TrackedImageView progressBar;
	@BindView(R.id.locating_text) public WMTextView locatingText;
	@BindView(R.id.progress_text) public WMTextView progressTextView;
	@BindView(R.id.sendbutton) public TrackedButton sendButton;
	@BindView(R.id.hidden_sendbutton) public TrackedButton hiddenSendButton;
	@BindView(com.fenlazo.gavfour.R.id.message) public TrackedEditText messageText;
	@BindView(R.id.edit_senderlist) public RecyclerView recipientRecyclerView;
	/**
	 * Not bound by Butter Knife; init creates it, so it is null until init has run.
	 */
	public EmotionLayout emoticonLayout;
	/**
	 * Created lazily by initCheckInHelper. onSaveInstanceState and onRestoreInstanceState
	 * dereference it, so they rely on onCreate having created it.
	 */
	public CheckInHelper checkInHelper = null;
	/**
	 * Both permissions must be granted before a send goes ahead. The explanation dialog checks a
	 * separate list, PermissionsRequestFragment.desiredPermissions.
	 */
	public final String[] requiredPermissions = new String[]{
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_FINE_LOCATION};
	/**
	 * Set when a send is blocked by missing permissions, so that a full grant in
	 * onRequestPermissionsResult retries the send.
	 */
	public boolean sendPendingPermission = false;
	/**
	 * Tracks the last keyboard state seen by the layout listener, so the button swap runs once per
	 * show or hide rather than on every layout pass.
	 */
	public boolean keyboardVisible = false;
	public AddRecipientAdapter recipientAdapter;

	/**
	 * Handler for the Back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event of a press navigates. Repeats from a held key, and every other
		// key, fall through to the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getRepeatCount() == 0) {
					navigateToMainMap();
					return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The order matters: init reads views bound by ButterKnife.bind and creates emoticonLayout
		// and recipientAdapter, which the instance==null branch then uses. initCheckInHelper needs
		// mUpdatingScreen, which init sets.
		super.onCreate(savedInstanceState);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		addChildView(R.layout.check_in_layout);
		ButterKnife.bind(this);
		getFamilyBar().setScreenTitle(getResources().getString(R.string.check_in_title));
		// The screen's own retained object: the one the platform retains is never null after a
		// rotation, and the recipients would then never load.
		Object instance = getLastCustomNonConfigurationInstance();
		init();
		mapView.onCreate(savedInstanceState);
		if (instance == null) {
			// Select the smiley face by default.
			emoticonLayout.updateEmoticonSelection(R.id.happy);
			// Load the recipients if none has been loaded yet.
			loadRecipients();
		}
		// Marks the main map as visible in DataStore, the same flag navigateToMainMap sets.
		DataStore.saveMainMapVisibilityStatus(true);
		setupKeyboardListener();
		initCheckInHelper();
	}

	@Override
	public void onSlideMenuVisibilityChanged(boolean open) {
		super.onSlideMenuVisibilityChanged(open);
		// While the slide menu is open, the message box can't be edited or focused. It is
		// re-enabled when the menu closes, and in both cases the keyboard is hidden.
		if (!open) {
			messageText.setEnabled(true);
			messageText.setFocusable(true);
			messageText.setFocusableInTouchMode(true);
		} else {
			messageText.setEnabled(false);
			messageText.setFocusable(false);
			messageText.setFocusableInTouchMode(false);
		}
		hideKeyboard();
	}

	/**
	 * Shows the non-cancelable permission dialog before the base onResume runs, but only if a
	 * permission is missing and the fragment says the dialog may be shown.
	 */
	@Override
	public void onResume() {
		// Request permission if we haven't got it yet.
		if (!DeviceUtils.hasPermissions(this, requiredPermissions)
				&& PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
			DialogFragment permissionsDialog = PermissionsRequestFragment.newInstance();
			permissionsDialog.setCancelable(false);
			permissionsDialog.show(getSupportFragmentManager(), "permissionsDialog");
		}
		super.onResume();
		// Enable controls.
		updateUserMessage();
		// When no location is held yet, it falls back to the one passed in the launching intent.
		// If there is none, the screen routes back to the main check-in map instead of staying
		// without a location.
		if(mLocation == null && getIntent().getParcelableExtra("CHECK_IN_LOCATION") != null){
			mLocation = getIntent().getParcelableExtra("CHECK_IN_LOCATION");
		}
		if(mLocation != null) {
			updateLocation(mLocation);
		} else {
			CheckInRouter.getInstance().navigateToCheckinMainMapScreen(this);
		}
	}

	/**
	 * Both the visible and the keyboard-time send button end up here. The order is: permissions,
	 * then the one-time terms screen (which calls sendCheckIn from onActivityResult on RESULT_OK),
	 * then the send itself.
	 */
	@OnClick({R.id.sendbutton,R.id.hidden_sendbutton})
	public void onSendButtonClick() {
		if (DeviceUtils.hasPermissions(this, requiredPermissions)) {
			if(DataStore.isFirstTimeTos()) {
				CheckInRouter.getInstance().navigateToCheckInTermOfServiceScreen(this);
			} else {
				sendCheckIn();
			}
		} else {
			// Request permission if we haven't got it yet.
			if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
				DialogFragment permissionsDialog = PermissionsRequestFragment.newInstance();
				permissionsDialog.setCancelable(false);
				permissionsDialog.show(getSupportFragmentManager(), "permissionsDialog");
			}
			// Set even when the dialog is not shown, so any later full grant still resumes the
			// send.
			sendPendingPermission = true;
		}
	}

	/**
	 * Saves the state of this screen in the bundle
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Coordinates are stored only when a point exists. Restore treats a missing coordinate as
		// 0 and skips it.
		if (lastKnownPoint != null) {
			outState.putDouble(Conf.needStr("CHECKIN_LATITUDE"), lastKnownPoint.latitude);
			outState.putDouble(Conf.needStr("CHECKIN_LONGITUDE"), lastKnownPoint.longitude);
		}
		outState.putBoolean(Conf.needStr("CHECKIN_TASK_IS_SMS_SENDING"), checkInHelper.isSending());
		outState.putBoolean(Conf.needStr("CHECKIN_TASK_IS_SMS_SENT"), checkInHelper.wasSmsSent());
		// currentEmoticon is stored minus one and restored as an index into emoticonViews. For
		// example, currentEmoticon 3 is saved as 2 and restores emoticonViews[2].
		outState.putInt(Conf.needStr("CHECKIN_SELECTED_EMOTICON_INDEX"), emoticonLayout.currentEmoticon - 1);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		int emoticonIndex = savedInstanceState.getInt(Conf.needStr("CHECKIN_SELECTED_EMOTICON_INDEX"));
		checkInHelper.setSending(savedInstanceState.getBoolean(Conf.needStr("CHECKIN_TASK_IS_SMS_SENDING")));
		checkInHelper.setSmsSent(savedInstanceState.getBoolean(Conf.needStr("CHECKIN_TASK_IS_SMS_SENT")));
		// The restored location comes from Utils.getLastKnownLocation rather than the bundle. With
		// none, the screen routes back to the main check-in map.
		mLocation = Utils.getLastKnownLocation();
		if (mLocation == null) {// no location
			CheckInRouter.getInstance().navigateToCheckinMainMapScreen(this);
		}
		// If the bundle says a send was in progress, handleSendComplete clears the sending flag
		// and finishes the screen when the SMS-sent flag is set. The flag is then reset to false.
		if (checkInHelper.isSending()) {
			// sms send happened in the meantime
			handleSendComplete();
			checkInHelper.setSmsSent(false);
		}
		if (emoticonLayout != null) {
			emoticonLayout.updateEmoticonSelection(emoticonLayout.emoticonViews[emoticonIndex].getId());
		}
		double lat = savedInstanceState.getDouble(Conf.needStr("CHECKIN_LATITUDE"), 0);
		double lng = savedInstanceState.getDouble(Conf.needStr("CHECKIN_LONGITUDE"), 0);
		// Either coordinate being exactly 0 counts as no saved point. For example, lat 0 with lng
		// 12.5 is ignored, and updateLocationOnMap is only reached with lastKnownPoint set.
		if (lat != 0 && lng != 0) {
			lastKnownPoint = new LatLng(lat, lng);
			updateLocationOnMap();
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			// The terms screen returning RESULT_OK records consent so it is not shown again, then
			// sends right away. Any other result leaves the check-in unsent.
			case Constants.CHECKIN_TERM_OF_SRVICE_REQUEST_CODE: {
				if (resultCode == RESULT_OK) {
					// The user has agreed to the term and service
					DataStore.setFirstTimeTos();
					sendCheckIn();
				}
				break;
			}

			case Constants.SYSTEM_SETTING_ENABLE_GPS_REQUEST_CODE: {// turn on gps request returned
				updateUserMessage();
				break;
			}
			default:
		}

		// edit recipients screen returned
		if (requestCode == Constants.CHECKIN_EDIT_RECIPIENT_SCREEN_REQUEST_CODE &&
				resultCode == Constants.CHECKIN_EDIT_RECIPIENT_SCREEN_RESULT_CODE) {
			loadRecipients();
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch(requestCode) {
			case PermissionsRequestFragment.PERMISSION_REQUEST_ID:
				PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);
				// Any single denial clears the flag. An empty grantResults array leaves it true.
				boolean grantedAllPermissions = true;
				for(int result: grantResults) {
					if (result == PackageManager.PERMISSION_DENIED) {
						grantedAllPermissions = false;
					}
				}
				// A full grant with a send pending clears the pending flag and runs the whole send
				// path again, so the terms check still applies.
				if (grantedAllPermissions && sendPendingPermission) {
					sendPendingPermission = false;
					onSendButtonClick();
				} else {
					updateUserMessage();
					// The explanation checks desiredPermissions, not requiredPermissions. Its OK
					// button opens this app's system settings page.
					if (!DeviceUtils.hasPermissions(this, PermissionsRequestFragment.desiredPermissions)) {
						// Show an explanation of why we actually need the permissions.
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.dialog_m_permission_title)
								.setMessage(R.string.dialog_m_permission_message)
								.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialogInterface, int i) {
										openAppSettingsFromDialog(CheckInActivity.this);
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}
				}
		}
	}

	@Override
	public void updateLocationOnMap() {
		cancelLocationTimer();
		updateUserMessage();
		updateMapOverlay();
		// Update the notes to indicate current address
		Address address = AddressUtils.getAddress(lastKnownPoint.latitude, lastKnownPoint.longitude, getApplication());
		mapOverlay.setContentDescription(address.getFullAddress());
	}

	@Override
	public void updateUserMessage() {
		mapView.setVisibility(View.VISIBLE);
		updateSendButtonState();
		emoticonLayout.setVisibility(View.VISIBLE);

		if (!isLocationServiceAvailable()) {
			locatingPhoneProgress.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			locatingText.setVisibility(View.GONE); // hide the locating text
			emoticonLayout.setVisibility(View.VISIBLE);
			heyTurnOnGps.setVisibility(View.VISIBLE);
			mapView.setVisibility(View.VISIBLE);
			
		} else if (lastKnownPoint != null) { // location has been found
			locatingPhoneProgress.setVisibility(View.GONE);
			locatingText.setVisibility(View.GONE); // hide the locating text
			mapView.setVisibility(View.VISIBLE);

		} else  {
			locatingPhoneProgress.setVisibility(View.VISIBLE);
			heyTurnOnGps.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			locatingText.setVisibility(View.VISIBLE); // show "locating phone"
		}
		// turn on gps button
		setTurnGpsOnParentVisibility();
		mapView.setVisibility(View.VISIBLE);
		cancelLocationTimer();
	}

	@Override
	public void smsWasSent() {
		handleSendComplete();
	}

	public void hideKeyboard() {
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null)
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Send Check-in action starts here.
	 */
	public final void sendCheckIn() {
		// Clears the recipients' send state in DataStore before each send, and makes sure the
		// helper exists in case the send comes before onCreate's own call.
		DataStore.resetRecipientListSendState();
		initCheckInHelper();
		// SEND C_I MESSAGES TO RECIPIENTS
		String msg = messageText.getText().toString().trim();
		// A message that is empty or only whitespace is replaced by the default check-in text, so
		// a send always carries a message.
		if (msg.length() == 0) {
			msg = getString(R.string.default_check_in_msg);
		}
		checkInHelper.checkIn(msg, emoticonLayout.currentEmoticon, mLocation);
	}

	@Override
	public void onAddRecipientClicked() {
		// Editing recipients needs READ_CONTACTS. Without it the permission dialog is shown every
		// time, without the shouldShowPermissionsDialog check used elsewhere.
		if (DeviceUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
			CheckInRouter.getInstance().navigateToEditRecipientsScreen(this);
		} else {
			DialogFragment permissionsDialog = PermissionsRequestFragment.newInstance();
			permissionsDialog.setCancelable(false);
			permissionsDialog.show(getSupportFragmentManager(), "permissionsDialog");
		}
	}

	@OnClick(R.id.turn_on_gps)
	public void onTurnOnGpsClick() {
		CheckInRouter.getInstance().navigateToGPSSystemSettingsScreen(this);
	}

	public final void openAppSettings(){
		// The package-scheme URI opens this app's details page in system settings. NO_HISTORY and
		// EXCLUDE_FROM_RECENTS keep that page out of the back stack and the recents list.
		Intent appIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		appIntent.setData(Uri.fromParts("package", getPackageName(), null));
		appIntent.addCategory(Intent.CATEGORY_DEFAULT);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		appIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		startActivity(appIntent);
	}

	public final void loadRecipients(){
		// Recipients load only with READ_PHONE_STATE granted. Otherwise the adapter gets an empty
		// list and the send button state is not refreshed here.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			recipientAdapter.setRecipientList(CheckInUtils.updateRecipientList());
			updateSendButtonState();
		} else {
			Log.d("This shouldn't happen here.");
			recipientAdapter.setRecipientList(new ArrayList<String>());
		}
	}

	public final void init() {
		// mUpdatingScreen is the loading overlay that CheckInHelper receives and
		// handleSendComplete hides, so this must run before initCheckInHelper.
		mUpdatingScreen = findViewById(R.id.loading);
		progressTextView.setText(R.string.sending);
		mTurnGpsOnParent = findViewById(R.id.turn_on_gps_parent);
		mTurnGpsOn = (TrackedTextView) mTurnGpsOnParent.findViewById(R.id.turn_on_gps);
		emoticonLayout = EmotionLayout.inflate(this);
		setGpsOnMessage(heyTurnOnGps);
	  // Every edit to the message re-evaluates the send buttons.
	  messageText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				refreshSendButton(CheckInActivity.this);
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		// Setup adapter.
		recipientAdapter = new AddRecipientAdapter(this);
		recipientRecyclerView.setAdapter(recipientAdapter);

		// Setup layout manager.
		FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
		recipientRecyclerView.setLayoutManager(layoutManager);
	}
	public final void initCheckInHelper() {
		// It creates the helper once. Later calls, for example from sendCheckIn, reuse the same
		// instance and keep its sending and sent flags.
		if (checkInHelper == null) {
			checkInHelper = new CheckInHelper(this, mUpdatingScreen);
		}
	}
	public final void updateSendButtonState() {
		// Only enable the send buttons if there is a last known point and if there are any recipients.
		boolean shouldEnableSendButton = lastKnownPoint != null && recipientAdapter.getItemCount() > 1;
		sendButton.setEnabled(shouldEnableSendButton);
		int sendButtonDrawableResId = shouldEnableSendButton ? R.drawable.checkin_send : R.drawable.send_disable;
		sendButton.setBackgroundResource(sendButtonDrawableResId);
		hiddenSendButton.setEnabled(shouldEnableSendButton);
		hiddenSendButton.setBackgroundResource(sendButtonDrawableResId);
	}

	public final void setupKeyboardListener() {
		final View activityRootView = findViewById(R.id.activity_root);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// The root view's height minus the activity root's height is the space
						// taken by the resized window, which SOFT_INPUT_ADJUST_RESIZE makes shrink
						// when the keyboard opens.
						int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
						// The threshold is 150dp converted to pixels. For example, at 480 dpi it
						// is 480/160*150 = 450 px, so a 600 px difference counts as the keyboard
						// showing.
						if (heightDiff > (getDisplayMetrics(CheckInActivity.this).densityDpi / 160f) * 150) { // more than 150dp hidden: treat the soft keyboard as shown
							refreshSendButton(CheckInActivity.this);
							if(!isKeyboardVisible(CheckInActivity.this)){
								sendButton.setVisibility(View.GONE);

								hiddenSendButton.setVisibility(View.VISIBLE);
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageText.getLayoutParams();
								// While typing, the message box shrinks to 45 times screenDensity
								// pixels, for example 135 px at density 3, and the hidden send
								// button takes the visible one's place.
								layoutParams.height = (int) (45 * getScreenDensity(CheckInActivity.this));
								messageText.setLayoutParams(layoutParams);
								setKeyboardVisible(CheckInActivity.this, true);
							}
						} else if (isKeyboardVisible(CheckInActivity.this)) {
								// Restored once when the keyboard goes: setting the params again
								// on every pass would ask for the next layout pass without end.
								sendButton.setVisibility(View.VISIBLE);
								hiddenSendButton.setVisibility(View.GONE);
								LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) messageText.getLayoutParams();
								// Back to 90 times screenDensity, for example 270 px at density 3.
								layoutParams.height = (int) (90 * getBaseScreenDensity(CheckInActivity.this));
								messageText.setLayoutParams(layoutParams);
								setKeyboardVisible(CheckInActivity.this, false);
						}
					}
				});
	}
	public final void navigateToMainMap() {
		DataStore.saveMainMapVisibilityStatus(true);
		CheckInRouter.getInstance().navigateToCheckinMainMapScreen(this);
	}
	public final void handleSendComplete() {
		// Hides the loading overlay and clears the sending flag. Only when the helper reports the
		// SMS as sent does the screen set the OK result, route to the main map and finish.
		if (mUpdatingScreen != null) {
			mUpdatingScreen.setVisibility(View.GONE);
		}
		checkInHelper.setSending(false);
		checkInHelper.wasSmsSent();
		if (checkInHelper.wasSmsSent()) {
			setResult(Conf.getInt("RETURN_INTENT_RESULT_CODE_OK"));
			navigateToMainMap();
			finish();
		}
	}

	/**
	 * Static accessors like this one let the anonymous listeners above reach instance state
	 * through the activity passed in. getBaseScreenDensity and getScreenDensity both return the
	 * same screenDensity field.
	 */
	public static boolean setKeyboardVisible(CheckInActivity activity, boolean status) {
		activity.keyboardVisible = status;
		return status;
	}

	public static boolean isKeyboardVisible(CheckInActivity activity) {
		return activity.keyboardVisible;
	}

	public static DisplayMetrics getDisplayMetrics(CheckInActivity activity) {
		return activity.metrics;
	}

	public static float getBaseScreenDensity(CheckInActivity activity) {
		return activity.screenDensity;
	}

	public static float getScreenDensity(CheckInActivity activity) {
		return activity.screenDensity;
	}
	public static void refreshSendButton(CheckInActivity activity) {
		activity.updateSendButtonState();
	}

	public static void openAppSettingsFromDialog(CheckInActivity activity){
		activity.openAppSettings();
	}
}
