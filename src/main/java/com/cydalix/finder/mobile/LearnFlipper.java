/*
 * Shows a two-page introduction in a ViewFlipper whose children 0 and 1 serve portrait and 2 and 3
 * serve landscape, and lets the options menu start a sign-in that routes the user onward. Touches
 * on the scroll views go through onTouchEvent into a GestureDetector, whose SwipeListener moves
 * between the two pages and records the page in firstPageShown and flippedToSecond.
 * onConfigurationChanged moves the flipper to the same page's counterpart in the new orientation.
 * SignInTask stores the sign-in outcome in flags during doInBackground, and showResult then either
 * shows an error dialog or starts the matching activity and finishes this one.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.ViewFlipper;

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
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.Locale;

public class LearnFlipper extends Activity {
	/**
	 * Thresholds for SwipeListener.onFling, compared with raw differences of MotionEvent
	 * coordinates and with the fling's horizontal velocity.
	 */
	private static final int MAX_VERTICAL_OFFSET = 250;
	private static final int MIN_FLING_VELOCITY = 200;
	private static final int MIN_SWIPE_DISTANCE = 60;
	private static final String TAG = LearnFlipper.class.getSimpleName();
	GestureDetector gestureDetector;
	private View.OnTouchListener gestureTouchListener;
	/**
	 * These two flags are always changed together by onFling, so they stay opposites; they decide
	 * which swipe direction may flip. onConfigurationChanged does not touch them.
	 */
	boolean firstPageShown;
	boolean flippedToSecond;
	Animation slideLeftIn;
	Animation slideLeftOut;
	Animation slideRightIn;
	Animation slideRightOut;
	private ImageView upgradeButton;
	private ImageView upgradeButtonLand;
	private ScrollView mainScroll;
	private ScrollView upgradingScroll;
	private View updatingScreen;
	ViewFlipper viewFlipper;
	/**
	 * Starts at -1 and is overwritten in onConfigurationChanged before it is read there.
	 */
	private int savedDisplayedChild;
	private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	SignInTask signInTask;
	private com.google.android.apps.analytics.GoogleAnalyticsTracker analyticsTracker;
	
	// touch listener
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		// Forwards every touch on the scroll views to the activity's onTouchEvent, so swipes that
		// start over scrolling content still reach the gesture detector.
		public boolean onTouch(View v, MotionEvent event) {
			return LearnFlipper.this.onTouchEvent(event);
		}
	};

	public LearnFlipper() {
		// The activity starts on the first page and has not yet been swiped forward.
		firstPageShown = true;
		flippedToSecond = false;
		savedDisplayedChild = -1;
	}
	
	// check if the gps provider is enabled
	final boolean isGpsEnabled()
	{
		LocationManager locationmanager = (LocationManager)getSystemService("location");
		boolean enabled = false;
		// Any exception from the provider query is swallowed, so a failed query reads as false,
		// the same as a disabled provider.
		try {
			enabled = locationmanager.isProviderEnabled("gps");
		} catch (Exception e) {
		}
		return enabled;
	}

	// check if the network provider is enabled
	final boolean isNetworkEnabled()
	{
		LocationManager locationmanager = (LocationManager)getSystemService("location");
		boolean enabled = false;
		// Same handling as isGpsEnabled: an exception leaves the result false.
		try {
			enabled = locationmanager.isProviderEnabled("network");
		} catch (Exception e) {
		}
		return enabled;
	}
	
	/**
	 * Only onFling is overridden, so other gestures keep the default behaviour of the base
	 * listener.
	 */
	final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		
		private LearnFlipper activity;
		
		SwipeListener() {
			activity = LearnFlipper.this;
		}
		
		/**
		 * A fling flips only when the finger drifts at most 250 px vertically, travels more than
		 * 60 px horizontally and moves faster than 200 px/s horizontally. For example, moving from
		 * x=300 to x=200 with dy=40 and velocityX=-800 passes all three checks and moves forward.
		 */
		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			float deltaY;
			float deltaX;
			
			try {
				deltaY = Math.abs(e1.getY() - e2.getY());
			    if(deltaY > (float)MAX_VERTICAL_OFFSET) return false;
			    // Positive when the finger moved left, which is the forward swipe; the backward
			    // case below uses the opposite difference.
			    deltaX = e1.getX() - e2.getX();
			    if(deltaX > (float)MIN_SWIPE_DISTANCE && Math.abs(velocityX) > (float)MIN_FLING_VELOCITY)
			    {
			        // A forward swipe while already on the second page passes the thresholds but
			        // changes nothing.
			        if(activity.firstPageShown && !activity.flippedToSecond)
			        {
			            activity.viewFlipper.setInAnimation(activity.slideLeftIn);
			            activity.viewFlipper.setOutAnimation(activity.slideLeftOut);
			            activity.viewFlipper.showNext();
			            activity.firstPageShown = false;
			            activity.flippedToSecond = true;
			        }
					// Every path through onFling returns false, including after a flip, so the
					// detector never reports the fling as handled.
					return false;
				}
			    
			    // Example: moving from x=200 to x=300 gives 100, more than 60, so with enough
			    // speed it goes back to the first page if the second is showing.
			    if(e2.getX() - e1.getX() > (float)MIN_SWIPE_DISTANCE && Math.abs(velocityX) > (float)MIN_FLING_VELOCITY)
			    {
			        if(!activity.firstPageShown && activity.flippedToSecond)
			        {
			            activity.viewFlipper.setInAnimation(activity.slideRightIn);
			            activity.viewFlipper.setOutAnimation(activity.slideRightOut);
			            activity.viewFlipper.showPrevious();
			            activity.firstPageShown = true;
			            activity.flippedToSecond = false;
			        }
			        
					return false;
				}
			} catch (Exception e) {
				return false;
			}
			
			return false;
		}
	}
	
	// on create
	@Override
    protected void onCreate(Bundle savedInstance) {
    	super.onCreate(savedInstance);
    	setResult(10, new Intent(this, FirstTimeMainMenuActivity.class));
    	
    	// inflate content
        setContentView(R.layout.learn_flipper);
        
    	// The flipper holds the pages for both orientations; which child is shown is chosen below
    	// and in onConfigurationChanged.
    	viewFlipper = (ViewFlipper)findViewById(R.id.ViewFlipper);

    	// get the updating screen
        updatingScreen = findViewById(R.id.learn_updating_screen);

		// Load the animations
		slideLeftIn = AnimationUtils.loadAnimation(this, R.anim.slide_left_in);
		slideLeftOut = AnimationUtils.loadAnimation(this, R.anim.slide_left_out);
		slideRightIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideRightOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

    	// add touch listener to all scroll views
        mainScroll = (ScrollView) findViewById(R.id.scroll_main_land);
        upgradingScroll = (ScrollView) findViewById(R.id.scroll_upgrading_land);
        
        // The landscape views receive the listener first. The two fields are then reused for the
        // portrait views, so after onCreate they refer to the portrait ones.
        mainScroll.setOnTouchListener(touchListener);
        upgradingScroll.setOnTouchListener(touchListener);
        
        mainScroll = (ScrollView) findViewById(R.id.scroll_main);
        upgradingScroll = (ScrollView) findViewById(R.id.scroll_upgrading);

        mainScroll.setOnTouchListener(touchListener);
        upgradingScroll.setOnTouchListener(touchListener);
        
        //populate values depending on orientation
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape opens on child 2 and portrait on child 0; any other orientation value
			// leaves the flipper's default child.
			viewFlipper.setDisplayedChild(2);
		} 
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			viewFlipper.setDisplayedChild(0);
		}
    	
        upgradeButton = (ImageView)findViewById(R.id.upgrade_button_upgrading);
        upgradeButtonLand = (ImageView)findViewById(R.id.upgrade_button_upgrading_land);

        upgradeButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// finish only schedules closing, so the startActivity call below still runs.
				finish();
				Intent intent = new Intent(LearnFlipper.this, FirstTimeMainMenuActivity.class);
				startActivity(intent);
			}
        });
        
        upgradeButtonLand.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
				Intent intent = new Intent(LearnFlipper.this, FirstTimeMainMenuActivity.class);
		        startActivity(intent);
			}
        });

		// Gesture detection
		gestureDetector = new GestureDetector(new SwipeListener());
		gestureTouchListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};
		
		analyticsTracker = com.google.android.apps.analytics.n.a();
		analyticsTracker.a("GA_ACCOUNT_ID", 10, this);
	    analyticsTracker.a("/learnMore");
	    com.flurry.android.ai.c();
    }
    
    /**
     * Receives the activity's own touches and those forwarded by touchListener, and returns
     * whatever the detector reports.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
    
    /**
     * Each run sets at most one outcome flag. showResult checks them in a fixed order: failed, the
     * three screen errors, then openMap, with the sign-up screen as the fallback.
     */
    private final class SignInTask extends BackgroundTask {
    	
    	private String errorMessage;
    	private LearnFlipper activity;
    	
    	private String phoneNumber;
    	private boolean openMap;
    	private boolean screenOneError;
    	private boolean screenThreeError;
    	private boolean screenTwoError;
    	private boolean failed;
    	
    	public SignInTask()
    	{
    		// Stays empty if no phone number can be read, and the empty value is then used both
    		// for sign-in and for the sign-up info.
    		phoneNumber = "";
    		openMap = false;
    		screenOneError = false;
    		screenThreeError = false;
    		screenTwoError = false;
    		failed = false;
    		activity = LearnFlipper.this;
    	}
    	
        protected final Object doInBackground(Object params[])
        {
        	return signIn();
        }
        
        private Void signIn() {
			// Without a network the API is not called; the error message comes from resources.
			if (!AppUtils.isNetworkAvailable(activity)) {
				failed = true;
				errorMessage = activity
						.getResources().getString(
								R.string.network_error_details);
			} else {
				try {
					this.phoneNumber = AppUtils.getPhoneNumber(activity);
				} catch (NoPhoneNumberException e2) {
				}

				try {
					boolean firstTime = FinderApi.signIn(activity,
							this.phoneNumber);

					// A false result loads assets and sets openMap. A true result leaves every
					// flag unset, so showResult falls through to the sign-up screen.
					if (!firstTime) {
						AssetLookup.load();
						this.openMap = true;
					}

				} catch (FinderApiException e3) {
					failed = true;
					// The API's own message is shown to the user. Exceptions not caught by the
					// specific clauses below get the default resource text instead.
					errorMessage = e3.getMessage();
					logger.log(TAG, "signIn()", e3.getMessage());
					
				} catch (MsisdnInvalidException e4) {
					// Each of these cases maps to a screen_type for MSISDNErrorActivity in
					// showResult: invalid number 1, network error 2, blocked number 3.
					this.screenOneError = true;
					logger.log(TAG, "signIn()", e4.getMessage());
					
				} catch (MsisdnBlockedException e5) {
					this.screenThreeError = true;	
					logger.log(TAG, "signIn()", e5.getMessage());
					
				} catch (NetworkException e6) {
					this.screenTwoError = true;
					logger.log(TAG, "signIn()", e6.getMessage());
					
				} catch (Exception e) {
					failed = true;
					errorMessage = activity
					.getResources().getString(
							R.string.exception_default);
				}
			}

			// The result carries nothing; every outcome travels through the task's fields.
			return null;
		}

		protected final void onPostExecute(Object result)
        {
        	showResult((Void)result);
        	
        }
        
        private void showResult(Void result) {
        	// The base post-execute step runs before the flags are read.
        	super.onPostExecute(result);

    		// On failure the activity stays open with the updating screen hidden, so the menu can
    		// start another attempt. Every other branch finishes the activity.
    		if (failed) {
				if (activity.updatingScreen != null)
					activity.updatingScreen.setVisibility(View.GONE);
				AppUtils.showErrorDialog(activity, errorMessage);
			}
			else {
				if (screenOneError) {
					Intent intent = new Intent(activity, MSISDNErrorActivity.class);
					intent.putExtra("screen_type", 1);
					activity.startActivity(intent);
				} else if (screenTwoError) {
					Intent intent = new Intent(activity, MSISDNErrorActivity.class);
					intent.putExtra("screen_type", 2);
					activity.startActivity(intent);
				} else if (screenThreeError) {
					Intent intent = new Intent(activity, MSISDNErrorActivity.class);
					intent.putExtra("screen_type", 3);
					activity.startActivity(intent);
				} else if (openMap) {
					// The intro is marked completed only on the map and sign-up paths, not on the
					// error screens.
					AppUtils.setIntroCompleted(activity, true);
		            Intent intent = new Intent(activity, FinderMapActivity.class);
		            activity.startActivity(intent);
		            
				} else {
					AppUtils.setIntroCompleted(activity, true);
					Intent intent = new Intent(activity, SignUpMsisdnActivity.class);
					// Passes the phone number found during sign-in, or its empty default.
					intent.putExtra("sign_up", new SignUpInfo(
							this.phoneNumber, Locale.ENGLISH.getCountry()));
					activity.startActivity(intent);
				}
				activity.finish();
			}
        }
        
        protected final void onPreExecute()
        {
        	super.onPreExecute();
        	// The updating screen is hidden again only on the failure path; on the other paths the
        	// activity finishes while it is still visible.
        	activity.updatingScreen.setVisibility(View.VISIBLE);
        }
    }
    
    public boolean onCreateOptionsMenu(Menu menu) {
		// Three items are added in order: check-in, locate and about. The same variable is reused
		// for each item.
		MenuItem locate = menu.add(R.string.checkin_menu);
		locate.setOnMenuItemClickListener(checkinListener);
		locate.setIcon(R.drawable.menu_checkin);
		
		locate = menu.add(R.string.locate_menu);
		locate.setOnMenuItemClickListener(locateListener);
		locate.setIcon(R.drawable.menu_locate);

		locate = menu.add(R.string.about_menu);
		locate.setOnMenuItemClickListener(aboutListener);
		locate.setIcon(R.drawable.menu_about);
		
		return super.onCreateOptionsMenu(menu); 
	}

    private MenuItem.OnMenuItemClickListener locateListener = new MenuItem.OnMenuItemClickListener() {
		public boolean onMenuItemClick(MenuItem menuitem) {
			// Each choice of this item goes through startSignInTask, which replaces any earlier
			// task.
			startSignInTask();
			return true;
		}
    };

	private MenuItem.OnMenuItemClickListener checkinListener = new MenuItem.OnMenuItemClickListener() {
		public boolean onMenuItemClick(MenuItem menuitem) {
		// Check-in opens only after the user confirms; the negative button's handler is empty, so
		// the dialog simply closes.
		new AlertDialog.Builder(LearnFlipper.this)
        .setMessage(R.string.first_time_checkin_reason)
        .setPositiveButton(R.string.yes, 
                new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            	Intent intent = new Intent(
                        LearnFlipper.this, CheckinActivity.class);
                startActivity(intent);
            }
        })
        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               
            }
        })
        .show();
			
			
			return true;
		}
    };

	private MenuItem.OnMenuItemClickListener aboutListener = new MenuItem.OnMenuItemClickListener() {
		public boolean onMenuItemClick(MenuItem menuitem) {
			Intent intent = new Intent(LearnFlipper.this, AboutActivity.class);
			LearnFlipper.this.startActivity(intent);
			return true;
		}
    };
	    
	@Override
	protected void onDestroy() {
		// Result code 10 is also set in onCreate, so it is delivered whatever way the user leaves.
		setResult(10, new Intent(this, FirstTimeMainMenuActivity.class));
		// Cancels any sign-in task still held, so its post-execute step is not relied on after
		// destruction.
		if (signInTask != null) {
			signInTask.cancel(true);
			signInTask = null;
		}

		// Drops references to the detector, animations and views.
		gestureDetector = null;
		gestureTouchListener = null;
		slideLeftIn = null;
		slideLeftOut = null;
		slideRightIn = null;
		slideRightOut = null;
		upgradeButton = null;
		mainScroll = null;
		upgradingScroll = null;
		
		if (analyticsTracker != null) {
			analyticsTracker.d();
			analyticsTracker = null;
		}
		
		super.onDestroy();
	}

	private void startSignInTask() {
		// A running task is cancelled before it is replaced. A task that is not running is
		// replaced without being cancelled. Example: choosing locate twice quickly cancels the
		// first task and starts a second one.
		if (signInTask != null) {
			if (signInTask.getStatus() == BackgroundTask.TaskStatus.RUNNING) {
				signInTask.cancel(true);
				signInTask = null;
			}
		}
		
		signInTask = new SignInTask();
		// The empty argument array is ignored; doInBackground does not read its params.
		signInTask.execute(new Void[0]);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Animations are cleared first so the jump to the other orientation's page is instant
		// rather than a slide.
		savedDisplayedChild = viewFlipper.getDisplayedChild();
		viewFlipper.setInAnimation(null);
		viewFlipper.setOutAnimation(null);

		// Check if in portrait or landscape mode.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Landscape
			if (savedDisplayedChild == 0) {
				// Portrait page 0 maps to landscape child 2 and page 1 to child 3; a child already
				// in the landscape range is left as it is.
				viewFlipper.setDisplayedChild(2);
			} else if (savedDisplayedChild == 1) {
				viewFlipper.setDisplayedChild(3);
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait
			if (savedDisplayedChild == 2) {
				// The reverse mapping: child 2 maps to 0 and child 3 to 1, so the same page stays
				// visible after rotating.
				viewFlipper.setDisplayedChild(0);
			} else if (savedDisplayedChild == 3) {
				viewFlipper.setDisplayedChild(1);
			}
		}
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		com.flurry.android.ai.b(this, "FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		com.flurry.android.ai.a(this);
	}
}
