package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.ai;
import com.google.android.apps.analytics.n;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.MsisdnBlockedException;
import com.cydalix.finder.mobile.exception.MsisdnInvalidException;
import com.cydalix.finder.mobile.exception.NetworkException;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.model.SignUpInfo;
import com.cydalix.finder.mobile.msisdn.MSISDNErrorActivity;
import com.cydalix.finder.mobile.msisdn.SignUpMsisdnActivity;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.Locale;

/**
 * Class that displays the first-time menu where the user selects whether to do
 * a Direct Checkin or Locate Friends
 */
public class FirstTimeMainMenuActivity extends Activity
{
	
	private final Logger logger=Logger.getLogger("com.cydalix.finder.mobile");
	private static final String TAG = FirstTimeMainMenuActivity.class.getSimpleName();

	private TextView checkinView;
	
	private ImageView checkinImage;
	
	private TextView freeForTmobileView;
	
	/**
	 * The "Locate" button.
	 */
	private TextView locateView;
	
	private ImageView locateImage;

	/**
	 * Image view for fetching more info
	 */
	private ImageView learnMoreImage;

	/**
	 * View displayed when updating.
	 */
	private View updatingScreen;

	/**
	 * The background task instance for signing in.
	 */
	SignInTask signInTask;

	/**
	 * Tracker for Google analytics
	 */
	private n analyticsTracker;
	
	/**
	 * Handles button clicks.
	 */
	private View.OnClickListener checkinClickListener = new View.OnClickListener()
	{
		public void onClick( View view )
		{
			goToDirectCheckin();
		}// public void onClick( View view )
	};

	/**
	 * Handles button clicks.
	 */
	private View.OnClickListener locateClickListener = new View.OnClickListener()
	{
		public void onClick( View view )
		{
			if ( !AppUtils.isNetworkAvailable( FirstTimeMainMenuActivity.this ) )
			{
				AppUtils.showNetworkErrorMessage( FirstTimeMainMenuActivity.this,
						getResources().getString(
								R.string.network_error_details ) );
				return;
			}

			startSignIn();
		}// public void onClick(View view)
	};
	private View.OnClickListener learnMoreClickListener = new View.OnClickListener()
	{
		public void onClick( View view )
		{
			Intent intent = new Intent( FirstTimeMainMenuActivity.this,
					LearnMoreActivity.class );
			startActivity( intent );
		}// public void onClick( View view )
	};

	/** Called when the activity is first created. */
	@Override
	protected void onCreate( final Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		setContentView( R.layout.first_time_main_menu );

		initViews();

		ai.c();
	}// protected void onCreate( final Bundle savedInstanceState )

	private void initViews()
	{
		checkinView = (TextView) findViewById( R.id.checkin_view );
		checkinImage = (ImageView) findViewById( R.id.checkin_image );
		checkinView.setOnClickListener( checkinClickListener );
		checkinImage.setOnClickListener( checkinClickListener );
		locateView = (TextView) findViewById( R.id.locate_view );
		locateImage = (ImageView) findViewById( R.id.locate_image );
		locateView.setOnClickListener( locateClickListener );
		locateImage.setOnClickListener( locateClickListener );
		learnMoreImage = (ImageView) findViewById( R.id.first_time_learn_more );
		learnMoreImage.setOnClickListener( learnMoreClickListener );
		updatingScreen = findViewById( R.id.updating_screen );
		updatingScreen.setVisibility( View.GONE );
		freeForTmobileView=(TextView)findViewById(R.id.free_for_tmobile_view);
		freeForTmobileView.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
		
		
		// A sign-in task kept across a configuration change is picked up again, but only while
		// still running. A finished task is dropped and the updating screen stays hidden.
		signInTask = (SignInTask) getLastNonConfigurationInstance();
		if ( ( signInTask != null )
				&& ( signInTask.getStatus() == AsyncTask.Status.RUNNING ) )
		{
			// Both the activity and me fields move to this instance, which onPostExecute uses
			// to start screens and finish.
			signInTask.attachActivity( this );
			updatingScreen.setVisibility( View.VISIBLE );
		}

		analyticsTracker = n.a();
		analyticsTracker.a(
				"YOUR_GA_PROPERTY_ID",
				10,
				FirstTimeMainMenuActivity.this );
		analyticsTracker.a("/firstTimeMainMenu");
	}// private void initViews()

	private void goToDirectCheckin()
	{
		final Intent sendingIntent = new Intent( this,
				DirectCheckinActivity.class );
		startActivity( sendingIntent );
		finish();
	}// private void goToDirectCheckin()

	private void startSignIn()
	{
		// The previous task is cancelled before a new one starts, so only one sign-in is
		// referenced at a time.
		if ( ( signInTask != null )
				&& ( signInTask.getStatus() == AsyncTask.Status.RUNNING ) )
		{
			signInTask.cancel( true );
			signInTask = null;
		}
		signInTask = new SignInTask( FirstTimeMainMenuActivity.this );
		signInTask.execute();
	}// private void startSignIn()

	@Override
	protected void onActivityResult( final int requestCode,
			final int resultCode, final Intent data )
	{
		switch ( requestCode )
		{
			case 1:
			{
				// For request 1, result 10 also marks the first-time menu done before finishing.
				// For request 2 it only finishes.
				if ( 10 == resultCode )
				{
					AppUtils.setFirstTimeMenuDone( FirstTimeMainMenuActivity.this, true );
					finish();
				}
				break;
			}// 1:
			case 2:
			{
				if ( 10 == resultCode )
					finish();
				break;
			}// 2:
		}// switch(requestCode)
	}// protected void onActivityResult( final int requestCode, final int
	 // resultCode, final Intent data )

	@Override
	protected void onDestroy()
	{
		// A sign-in left running by a screen that is not coming back would reach its released views.
		if ( isFinishing() && ( signInTask != null ) )
		{
			signInTask.cancel( true );
		}
		releaseViews();
		super.onDestroy();
	}

	/**
	 * Releases views to gc
	 */
	private void releaseViews()
	{
		checkinView = null;
		locateView = null;
		learnMoreImage = null;
		updatingScreen = null;
		if ( null != analyticsTracker )
		{
			analyticsTracker.d();
			analyticsTracker = null;
		}
	}

	/**
	 * Shows the updating screen.
	 */
	final void showUpdatingScreen()
	{
		updatingScreen.setVisibility( View.VISIBLE );
	}// final void showUpdatingScreen()

	/**
	 * Hides the updating screen.
	 */
	final void hideUpdatingScreen()
	{
		updatingScreen.setVisibility( View.GONE );
	}// final void hideUpdatingScreen()

	/**
	 * Handles behavior on Back key press.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean handled;
		// Back cancels sign-in and marks the menu done, so leaving counts the same as completing
		// it.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if ( signInTask != null )
			{
				signInTask.cancel( true );
				signInTask = null;
			}
			AppUtils.setFirstTimeMenuDone( FirstTimeMainMenuActivity.this, true );
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume()
	{
		 // Finishing here still lets super.onResume run, as the framework requires.
		 if(AppUtils.shouldFinishFirstTimeMenu(this) )
   		{
   			finish();
    	}
	    
		super.onResume();
	}// protected void onResume()

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		// The running task is handed to the next instance, which reattaches it in initViews.
		return signInTask;
	}// public Object onRetainNonConfigurationInstance()

	/**
	 * Signs the user in and opens the map, the sign-up screen or an error
	 * screen.
	 */
	private final class SignInTask extends AsyncTask< Void, Void, Void >
	{

		/**
		 * Error message, if any, to be displayed to the user.
		 */
		private String errorMessage;

		private String msisdn = "";

		private boolean openMap = false;

		private boolean invalidMsisdn = false;

		private boolean msisdnBlocked = false;

		private boolean serverError = false;

		private boolean hasError = false;

		private FirstTimeMainMenuActivity activity;

		private FirstTimeMainMenuActivity me;

		SignInTask( FirstTimeMainMenuActivity activity )
		{
			super();
			me = FirstTimeMainMenuActivity.this;
			this.activity = activity;
		}// SignInTask( FirstTimeMainMenuActivity activity )

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			activity.showUpdatingScreen();
		}// protected void onPreExecute()

		@Override
		protected Void doInBackground( Void... arg0 )
		{
			if ( !AppUtils.isNetworkAvailable( me ) )
			{
				hasError = true;
				errorMessage = me.getResources().getString(
						R.string.network_error_details );
				return null;
			}

			try
			{
				// With no phone number the sign-up check still runs, using an empty msisdn.
				msisdn = AppUtils.getMsisdn( me );
			}
			catch ( NoPhoneNumberException e )
			{
				msisdn = "";
			}// catch

			try
			{
				// openMap is set only when sign-up is not required. If no flag is set,
				// onPostExecute falls through to the sign-up screen.
				if ( FinderApi.isSignUpRequired( me, msisdn ) == false )
				{
					// Go to the map page

					AssetLookup.initialize();

					openMap = true;

				}
			}
			catch ( FinderApiException apie )
			{
				hasError = true;
				errorMessage = apie.getMessage();
				logger.error( TAG, "signIn()", apie.getMessage() );
			}
			catch ( MsisdnInvalidException mie )
			{
				invalidMsisdn = true;
				logger.error( TAG, "signIn()", mie.getMessage() );
			}
			catch ( MsisdnBlockedException mbe )
			{
				// MsisdnBlockedException sets msisdnBlocked and NetworkException sets serverError.
				// They lead to screen_type 3 and 2 respectively.
				msisdnBlocked = true;
				logger.error( TAG, "signIn()", mbe.getMessage() );
			}
			catch ( NetworkException ne )
			{
				serverError = true;
				logger.error( TAG, "signIn()", ne.getMessage() );
			}
			catch ( Exception e )
			{
				hasError = true;
				errorMessage = me.getResources().getString(
						R.string.exception_default );
			}// catch ( Exception e )

			return null;
		}// protected Void doInBackground( Void... arg0 )

		@Override
		protected void onPostExecute( Void result )
		{
			super.onPostExecute( result );
			activity.hideUpdatingScreen();

			// Flags are checked in a fixed order, so the first one set decides the outcome. Only
			// the map and sign-up branches mark the menu done and finish.
			if ( hasError )
			{
				AppUtils.showErrorMessage( me, errorMessage );
			}// if( hasError )
			else if ( invalidMsisdn )
			{
				Intent intent = new Intent( me, MSISDNErrorActivity.class );
				intent.putExtra( "screen_type", 1 );
				me.startActivity( intent );
			}// else if( invalidMsisdn )
			else if ( serverError )
			{
				Intent intent = new Intent( me, MSISDNErrorActivity.class );
				intent.putExtra( "screen_type", 2 );
				me.startActivity( intent );
			}// else if( serverError )
			else if ( msisdnBlocked )
			{
				Intent intent = new Intent( me, MSISDNErrorActivity.class );
				intent.putExtra( "screen_type", 3 );
				me.startActivity( intent );
			}// else if( msisdnBlocked )
			else if ( openMap )
			{
				AppUtils.setFirstTimeMenuDone( me, true );
				Intent intent = new Intent( me, FinderMapActivity.class );
				me.startActivity( intent );
				me.finish();
			}// else if( openMap )
			else
			{
				AppUtils.setFirstTimeMenuDone( me, true );
				Intent intent = new Intent( me, SignUpMsisdnActivity.class );
				intent.putExtra( "sign_up",
						new SignUpInfo( msisdn, Locale.ENGLISH.getCountry() ) );
				me.startActivity( intent );
				me.finish();
			}// else( open sign-up screen )
		}// protected void onPostExecute( Void result )

		final void attachActivity( FirstTimeMainMenuActivity act )
		{
			activity = act;
			me = act;
		}// final void attachActivity( FirstTimeMainMenuActivity act )

		private void detachActivity()
		{
			activity = null;
		}// private void detachActivity()

	}// private final class SignInTask extends AsyncTask<Void, Void, Void>

	@Override
	protected void onStart() {
		
		super.onStart();
		ai.b(this, "YOUR_FLURRY_API_KEY");
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		ai.a(this);
	}
}// public class FirstTimeMainMenuActivity extends Activity
