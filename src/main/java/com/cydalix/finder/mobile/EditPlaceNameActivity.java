package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.ui.titlebar.TitleBarListener;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.HashMap;

public class EditPlaceNameActivity extends Activity implements TextView.OnEditorActionListener
{
	static final String TAG = EditPlaceNameActivity.class.getSimpleName();
	public static String LANDMARK_DATA_EXTRA = "Landmark_Data";
	TextView nameEditText;
	Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	private TitleBar titleBar;
	private Landmark place;
	private SavePlaceNameTask saveTask;
	private ImageView clearImageView;
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		this.setContentView( R.layout.edit_place_name );
		initViews();
	}
	
	private void initViews()
	{
		logger.info(TAG, "initAddressScreen", "Initializing");
		nameEditText = (TextView) findViewById(R.id.place_edit_name);
		nameEditText.addTextChangedListener(nameTextWatcher);
		nameEditText.setOnEditorActionListener(this);
		
		titleBar = (TitleBar) findViewById(R.id.edit_place_name_title_bar);
		titleBar.addListener(titleBarListener);
		titleBar.setTitle(getString(R.string.edit_name));
		// Sets the initial disabled image for the empty field. Setting the name below fires the
		// text watcher, which refreshes the image again.
		updateSaveButtonState();
		
		Intent intent = getIntent();
		// A missing extra yields -1, so place stays null and the field starts empty. A later save
		// then skips the server, and the screen finishes if a name was typed.
		long id = intent.getLongExtra(LANDMARK_DATA_EXTRA, -1);
		
		if (id != -1)
		{
			place = LandmarkLookup.findLandmark(this, id);
			
			if (place != null) 
				nameEditText.setText(place.getName());
		}
		
		clearImageView = (ImageView)findViewById(R.id.clear_image_view);
		clearImageView.setOnClickListener(clearClickListener);
		
	}// private void initViews()

	private TitleBarListener titleBarListener = new TitleBarListener() {
		/**
		 * Invoked when the left button in the title bar is clicked.
		 */
		public void onLeftButtonClick() {
			Intent intent = new Intent();
			intent.putExtra(FinderMapActivity.SHOW_LANDMARK_ON_MAP, true);
			// The request-code constant is passed as the result code, so the receiver must compare
			// resultCode against it, not RESULT_OK.
			setResult(SettingsActivity.EDIT_PLACE_NAME_ACTIVITY_CODE, intent);
			finish();
		}// public void onLeftButtonClick()

		/**
		 * Invoked when the right button in the title bar is clicked.
		 */
		public void onRightButtonClick() {
			validateAndSave();
		}// public void onRightButtonClick()
	};
	
	/**
	 * Listener for changes in the name edit field.
	 */
	private TextWatcher nameTextWatcher = new TextWatcher() {
		/** {@inheritDoc} */
		public void afterTextChanged( final Editable s )
		{
			// Do nothing.
		}// public void afterTextChanged(final Editable s)

		/** {@inheritDoc} */
		public void beforeTextChanged( final CharSequence s, final int start,
				final int count, final int after )
		{
			{
				updateSaveButtonState();
			}
		}// public void beforeTextChanged(final CharSequence s, final int start,
		 // final int count, final int after)

		/** {@inheritDoc} */
		public void onTextChanged( final CharSequence s, final int start,
				final int before, final int count )
		{
			{
				updateSaveButtonState();
			}
		}// public void onTextChanged(final CharSequence s, final int start,

		 // final int before, final int count)
	}; // private TextWatcher nameTextWatcher = new TextWatcher()
	
	
	/**
	 * Updates the state of the save button.
	 */
	final void updateSaveButtonState()
	{
		// The watcher can fire after onDestroy has nulled these fields, so every reference is
		// guarded.
		if (titleBar == null)
		{
			return;
		}
		
		ImageView saveBtn = (ImageView) titleBar.getRightButtonContainer().getButton();
		
		if (saveBtn == null)
		{
			return;
		}
		
		// Whitespace-only text counts as empty. Only the image changes; the button still calls
		// validateAndSave, which repeats this check.
		if ((nameEditText == null) || nameEditText.getText().toString().trim().length() == 0)
			saveBtn.setImageResource(R.drawable.save_disable);
		else
			saveBtn.setImageResource(R.drawable.save_enable);
			
	}

	private ImageView.OnClickListener clearClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			nameEditText.setText("");
			
		}
		
	}; 
	
	/** {@inheritDoc} */
	@Override
	protected void onDestroy()
	{
		if(saveTask != null)
		{
			saveTask.cancel(true);
			saveTask = null;
		}
		nameEditText = null;
		place = null;
		titleBar = null;
		titleBarListener = null;
		clearImageView = null;
		clearClickListener = null;
		super.onDestroy();
	}
	

	/** {@inheritDoc} */
	@Override
	protected void onPause()
	{
		// The running save is cancelled whenever the screen leaves the foreground, so its result
		// handling is abandoned.
		if(saveTask != null)
		{
			saveTask.cancel(true);
			saveTask = null;
			setControlsEnabled(true);
			View progress = findViewById(R.id.address_saving);
			if (progress != null)
				progress.setVisibility(View.INVISIBLE);
		}
		super.onPause();
	}
	
	/** {@inheritDoc} */
	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Adds option menu items.
		AppUtils.addOptionsMenuItems(this, menu, false);
	
		// We are showing the menu to be shown for the operation.
		return true;
	}// public boolean onCreateOptionsMenu(final Menu menu)

	/**
	 * This method enables and disables the title bar and the name field of
	 * this screen.
	 * 
	 * @param enable
	 *            True to enable, false to disable.
	 */
	private void setControlsEnabled( final boolean enable )
	{
		if (nameEditText != null)
		{
			nameEditText.setEnabled(enable);
		}		
		if (titleBar != null)
		{
			titleBar.setEnabled(enable);
		}		
	}// private void setControlsEnabled(final boolean enable)

	/**
	 * Validates the new place name and if valid, saves it on the server and
	 * the phone and closes the screen. Shows appropriate messages for failure
	 * conditions.
	 */
	final void validateAndSave() {
		if ((nameEditText.getText().toString().trim().length() == 0)) {
			AppUtils.showMessage(this,
						 getString(R.string.blank_name_default_error));
			return;
		}

		{//Validations Are Cleared

			if(saveTask != null)
				saveTask = null;
			
			AppUtils.prepareForBackgroundTask(this);
			
			saveTask = new SavePlaceNameTask();
			saveTask.execute(new Void[] {});
		}
	}
	
	/**
	 * This activity implements the interface for listening to the softkey events with
	 * respect to EditText fields and simulate the tap on the titlebar button.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		// IME_NULL covers Enter from a hardware keyboard as well as the soft Done key. Returning
		// false leaves the event to default handling as well.
		if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_NULL)) 
		{
			InputMethodManager imm = (InputMethodManager)getSystemService( Context.INPUT_METHOD_SERVICE );
	        imm.hideSoftInputFromWindow( nameEditText.getWindowToken(), 0 );
			validateAndSave(); 
		}
		
		return false;
	}

	/**
	 * Saves the edited place name in the background.
	 */
	private final class SavePlaceNameTask extends BackgroundTask
	{

		private boolean networkAvailable;
		private boolean authFailed;
		private String errorMessage;
		private String placeName;
		private View progressView = null;
		private EditPlaceNameActivity activity;
		
		SavePlaceNameTask()
		{
			super();
			this.activity = EditPlaceNameActivity.this;
		}
		
		@Override
		protected Object doInBackground(Object[] args)
		{
			return savePlace();
		}
		
		@Override
		protected void onPostExecute(Object result)
		{
			showResult();
		}
		
		@Override
		protected void onPreExecute()
		{
			//find and show the progress bar
			progressView = activity.findViewById(R.id.address_saving);

			TextView textView = (TextView) progressView
					.findViewById(R.id.progress_text);
			textView.setText(activity.getString(R.string.saving));

			if (progressView != null)
				progressView.setVisibility(View.VISIBLE);

			//disable the controls
			activity.setControlsEnabled(false);
			
			// Defaults mean success. Only a missing network clears networkAvailable, and placeName
			// stays "" if the field cannot be read.
			networkAvailable = true;
			authFailed = false;
			errorMessage = "";
			placeName = "";
		}
		
		private Void savePlace()
		{
			if (activity.nameEditText != null && activity.nameEditText.getText() != null)
			{
				placeName = activity.nameEditText.getText().toString().trim();
			}
			
			if ( !AppUtils.isNetworkAvailable( activity ))
			{
				networkAvailable = false;
			}
			else
			{
				try
				{
					//check if the name has changed
					if (activity.place != null && !activity.place.getName().equals(placeName) && !placeName.equals(""))
					{
						//copy place details
						Landmark editedLandmark = new Landmark (activity.place);
						editedLandmark.setName(placeName);
						
						//edit name on server
						FinderApi.updateLandmark(activity, editedLandmark);

						//update on the phone
						HashMap<Long, Landmark> markHashmap = LandmarkLookup.getLandmarkMap(activity, true);
						if (markHashmap != null)
						{
							markHashmap.put(editedLandmark.getId(), editedLandmark);
							AppStorage storage = AppStorage.getInstance();
							storage.put(AppStorage.LANDMARK_MAP_KEY, markHashmap, activity);
						}
						
						//set the updated location name
						activity.place.setName(placeName);
					}
				} // try{}
				catch ( FinderApiException exception )
				{
					logger.error( TAG, "validatePlaceAndGotoNextScreen", exception.getMessage() );
					// A non-empty errorMessage is how showResult learns the API call failed. The
					// message is shown to the user.
					errorMessage = exception.getMessage();
					exception.printStackTrace();
				} // catch ( FinderApiException exception ){}
				catch ( FinderAuthorizationException exception )
				{
					logger.error( TAG, "validatePlaceAndGotoNextScreen",
							exception.getMessage() );
					// An authorization failure is reported through authFailed, which shows the
					// authorization error, not a name error.
					authFailed = true;
				}
			}
			
			return null;
		}
		
		private void showResult()
		{
			//enable the controls
			activity.setControlsEnabled(true);
			
			// The order of checks sets priority: no network, then authorization, then API message,
			// then success. Each failure path hides the progress view and returns.
			if ( !networkAvailable )
			{
				if ( progressView != null )
					progressView.setVisibility( View.INVISIBLE );
				
				AppUtils.showNoConnectionMessage( activity );
				return;
			}
			
			if ( authFailed )
			{
				if ( progressView != null )
					progressView.setVisibility( View.INVISIBLE );
				
				AppUtils.showAuthorizationError(activity, null);			
							
				return;
			}
			
			if ( !errorMessage.equals(""))
			{
				if ( progressView != null )
					progressView.setVisibility( View.INVISIBLE );
				
				AppUtils.showMessage(activity, errorMessage);
				// After an API error the field is cleared, leaving the user to type the name
				// again.
				activity.nameEditText.setText("");
				
				return;
			}
							
			if ( progressView != null )
				progressView.setVisibility( View.INVISIBLE );
			
			// An empty placeName here means the field could not be read. A blank entry is rejected
			// before the task starts.
			if (!placeName.equals(""))
				activity.finish();
			
			else
			{
				AppUtils.showMessage(activity,
						activity.getString( R.string.plz_enter_name ) );
			}
	
		}
	} // private final class SavePlaceNameTask extends BackgroundTask

}//public class EditPlaceNameActivity extends Activity implements TextView.OnEditorActionListener
