/*
 * Shows one past location of a tracked member: a line naming the member and the address, the time
 * and date of the fix, and a map with one marker centred on the point. onCreate reads a
 * "LOCATION_DATA" bundle from the launching intent, which holds the member location and an
 * optional photo. It fills the three text views, builds a LocationOverlay that uses the photo or
 * the app icon as its marker, and posts a runnable that sizes the map once the views have been
 * measured. Tapping the marker animates the map back to the point. onDestroy drops the view
 * references and recycles the photo if it is still held.
 */
package com.cydalix.finder.mobile;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.cydalix.finder.mobile.model.MemberLocation;
import com.cydalix.finder.mobile.model.finderapimodel.Address;
import com.cydalix.finder.mobile.model.finderapimodel.GeoCoordinates;
import com.cydalix.finder.mobile.model.finderapimodel.LocationInfo;
import com.cydalix.finder.mobile.ui.LocationOverlay;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

public class HistoryDetailsActivity extends MapActivity implements View.OnTouchListener,
        LocationOverlay.OnOverlayTapListener {

    /**
     * Logger instance utilized for log tracing
     */
    private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

    /**
     * Tag passed with the error logged in dispatchTouchEvent.
     */
    private static final String logTag = FinderMapActivity.class.getSimpleName();

    private TextView locationText;

    private TextView locationTimeText;

    private TextView locationDateText;

    private MapView mapView;

    private Button doneButton;

    private LocationOverlay locationOverlay;

    /**
     * Set from the bundle in onCreate and populateFromIntent, and cleared at the end of onCreate
     * after the overlay has been given it. onDestroy recycles it only if it is still set.
     */
    private Bitmap assetPhoto;

    /**
     * Read later by onTap and by the posted layout runnable. It is only set together with the
     * overlay, so a tap can only arrive once it is non-null.
     */
    private MemberLocation memberLocationData;

    private View.OnClickListener doneClickListener = new DoneClickListener(this);

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_details);

        locationText = (TextView) findViewById(R.id.location_text);
        locationTimeText = (TextView) findViewById(R.id.location_time_text);
        locationDateText = (TextView) findViewById(R.id.location_date_text);
        mapView = (MapView) findViewById(R.id.historyMapView);

        // Built-in zoom controls let the user zoom the map without gestures.
        mapView.setBuiltInZoomControls(true);

        doneButton = (Button) findViewById(R.id.done);

        doneButton.setOnClickListener(doneClickListener);
        
		    if (getIntent() != null) {
		        Intent intent = getIntent();
		
		        // If the bundle or its location is missing, the screen keeps the bare layout with
		        // empty texts and a map without a marker.
		        Bundle bundle = intent.getBundleExtra("LOCATION_DATA");
		        if(bundle != null)
		        {
		        	assetPhoto =(Bitmap)bundle.getParcelable("asset_PHOTO");		        	
		            memberLocationData=(MemberLocation) bundle.getSerializable("MEMBER_LOCATION_DATA");		            
		            if(memberLocationData != null){
		            	
		            // Falls back to -1 when the intent carries no "map_mode" extra; that value is
		            // handed unchanged to AppUtils.setMapMode.
		            int mapMode = intent.getIntExtra("map_mode",-1);
		            	
				        AppUtils.setMapMode(mapView, mapMode);
					      			        
					      // The caller may pass a display name; otherwise the member's own name is
					      // used.
					      String assetName = intent.getStringExtra("ASSET_NAME");
					      if(assetName==null)
					      	assetName=memberLocationData.getName();
					      
					      Address address = memberLocationData.getLocationInfo()
		                        .getReverseGeocodedAddress();
					      
		                String formattedAddress = null;
		                // A full sentence is built only when street, city and state are all
		                // present, in the form name, was_near text, street, city, state. Otherwise
		                // it becomes the name followed by the address_not_found text.
		                if (address.getStreetaddr() != null && address.getCity()!=null
		                        && address.getState()!=null) {
		                    formattedAddress = assetName+" "+getResources().getString(R.string.was_near)
                                +" "+address.getStreetaddr()+", " + address.getCity()+", "+address.getState() ;
		                } 
		                else {
                            formattedAddress = assetName+" "+getString(R.string.address_not_found);
                        }
		                
		                locationText.setText(formattedAddress);
		                
		                // The "KK" pattern yields hours 00 to 11, so midnight and noon both start
		                // with "00".
		                String strTime = com.cydalix.finder.mobile.util.TimeFormatter.format(memberLocationData.getTimestamp(), "KK:mm a");
		                
		                // Show 12 instead of 00 when the hour is 0
		                if(strTime != null && strTime.length() > 3 && Integer.parseInt(strTime.substring(0, 2)) == 0){
		                	// For example "00:45 PM" passes the check, substring(3) gives "45 PM",
		                	// and the result is "12:45 PM". Other hours are left as formatted.
		                	strTime = "12"+":" +strTime.substring(3);
		                }
		                
	 	                locationTimeText.setText(strTime);
		   
		                String strDate = com.cydalix.finder.mobile.util.TimeFormatter.format(memberLocationData.getTimestamp(), "MMMMM dd, yyyy");
		                // The optional "today" prefix is joined with no separator, so it must
		                // carry its own spacing.
		                String today = intent.getStringExtra("today");
		                if(today != null)
		                	strDate = today+strDate;
		    
	 	                locationDateText.setText(strDate);
	 	                
		        		    LocationInfo li = memberLocationData.getLocationInfo();
		        		    GeoCoordinates coords = li.getLongLat();
		        		    // GeoPoint takes integer microdegrees, so the coordinates are cast
		        		    // directly, which drops any fraction.
		        		    GeoPoint point = new GeoPoint((int)coords.getLatitude(), (int)coords.getLongitude());
		        		    
		        		    // The overlay is given the member's location info, no extra objects,
		        		    // the member's name and the child id -1L. The marker image is chosen
		        		    // just below.
		        		    locationOverlay = new LocationOverlay(this, mapView, memberLocationData.getLocationInfo(), 
		        		        null, null, memberLocationData.getName(), -1L);

		        		    if (assetPhoto != null) {
		        		        locationOverlay.setOverlayImage(assetPhoto, true);
		        		    }
		        		    else {
		        		      locationOverlay.setOverlayImage(R.drawable.icon, true);
		        		    }
		        		    
		        		    // Registering makes this activity's onTap run when the marker is
		        		    // tapped.
		        		    locationOverlay.registerTapListener(this);
		        		    mapView.getOverlays().add(locationOverlay);
		        		    mapView.getController().setCenter(point);
		        		    
		        		    // Declared final so the posted Runnable can read them.
		        		    final TitleBar title = (TitleBar) findViewById(R.id.history_title_bar);
		        		    final View container = findViewById(R.id.history_details_container);
		        				
		        		    // The heights are measured only after the first layout pass, so the map
		        		    // is laid out then.
		        		    container.post(new Runnable() {
		        		      public void run() {
		        		    // In portrait the height passed to layoutMap is the sum of the done
		        		    // button, title bar and container heights; in landscape it is the
		        		    // container alone. The accuracy value is truncated to an int.
		        		    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		        		        int accuracy = (int)memberLocationData.getLocationInfo().getAccuracy().getValue();
		        		        AppUtils.layoutMap(HistoryDetailsActivity.this, accuracy, 
		        		            mapView, (doneButton.getMeasuredHeight()  + title.getMeasuredHeight() + container.getMeasuredHeight()),
		        		            false);
		        		    }
		        		    else {
		        		        int accuracy = (int)memberLocationData.getLocationInfo().getAccuracy().getValue();
		        		        AppUtils.layoutMap(HistoryDetailsActivity.this, accuracy, 
		        		            mapView, container.getMeasuredHeight(),
		        		            false);
		        		    }
		        		      }
		        		    });
		            }
        	  }
        }

        // Clearing the field here means onDestroy will not recycle the bitmap that was handed to
        // the overlay.
        assetPhoto = null;
        
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The false flag is passed through to the shared menu setup, and returning true lets the
        // menu show.
        AppUtils.setupOptionsMenu(this, menu, false);
        
        return true;
    }

    /**
     * MapActivity requires this. No route is drawn on this screen, so it reports false.
     */
    protected boolean isRouteDisplayed(){
    	return false;
    }
    
    /**
     * Repeats onCreate's steps for the given intent, but calls layoutMap at once instead of
     * posting it. The measured heights are therefore only non-zero if the views have already been
     * laid out. Each call also adds another overlay to the map's list.
     */
    private void populateFromIntent(Intent intent) {

        Bundle bundle = intent.getBundleExtra("LOCATION_DATA");

        if (bundle != null) {
        	assetPhoto =(Bitmap)bundle.getParcelable("asset_PHOTO");            
            memberLocationData=(MemberLocation) bundle.getSerializable("MEMBER_LOCATION_DATA");            
            if(memberLocationData != null){
                int mapMode = intent.getIntExtra("map_mode",-1);                
                AppUtils.setMapMode(mapView, mapMode);
                
                String assetName = intent.getStringExtra("ASSET_NAME");
                if(assetName==null)
                    assetName=memberLocationData.getName();
                
                Address address = memberLocationData.getLocationInfo()
                    .getReverseGeocodedAddress();
                
                String formattedAddress = null;
                if (address.getStreetaddr() != null && address.getCity()!=null
                        && address.getState()!=null) {
                    formattedAddress = assetName+" "+getResources().getString(R.string.was_near)
                            +" "+address.getStreetaddr()+", " + address.getCity()+", "+address.getState() ;
                } 
                else {
                    formattedAddress = assetName+" "+getString(R.string.address_not_found);
                }
                
                locationText.setText(formattedAddress);
                
                String strTime = com.cydalix.finder.mobile.util.TimeFormatter.format(memberLocationData.getTimestamp(), "KK:mm a");
                
                // Show 12 instead of 00 when the hour is 0
                if(strTime != null && strTime.length() > 3 && Integer.parseInt(strTime.substring(0, 2)) == 0)
                	strTime = "12"+":" +strTime.substring(3);
                
                locationTimeText.setText(strTime);
       
                String strDate = com.cydalix.finder.mobile.util.TimeFormatter.format(memberLocationData.getTimestamp(), "MMMMM dd, yyyy");
                String today = intent.getStringExtra("today");
                if(today != null)
                	strDate = today+strDate;
    
                locationDateText.setText(strDate);
    
                LocationInfo li = memberLocationData.getLocationInfo();
                GeoCoordinates coords = li.getLongLat();
                GeoPoint point = new GeoPoint((int)coords.getLatitude(), (int)coords.getLongitude());
                
                locationOverlay = new LocationOverlay(this, mapView, memberLocationData.getLocationInfo(), 
                    null, null, memberLocationData.getName(), -1L);

                if (assetPhoto != null) {
                    locationOverlay.setOverlayImage(assetPhoto, true);
                }
                else {
                  locationOverlay.setOverlayImage(R.drawable.icon, true);
                }
                
                locationOverlay.registerTapListener(this);
                mapView.getOverlays().add(locationOverlay);
                mapView.getController().setCenter(point);
                
                TitleBar title = (TitleBar) findViewById(R.id.history_title_bar);
                View container = findViewById(R.id.history_details_container);
                    
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    int accuracy = (int)memberLocationData.getLocationInfo().getAccuracy().getValue();
                    AppUtils.layoutMap(this, accuracy, 
                        mapView, (doneButton.getMeasuredHeight()  + title.getMeasuredHeight() + container.getMeasuredHeight()),
                        false);
                }
                else {
                    int accuracy = (int)memberLocationData.getLocationInfo().getAccuracy().getValue();
                    AppUtils.layoutMap(this, accuracy, 
                        mapView, container.getMeasuredHeight(),
                        false);
                }
            }
        }
    }

    /**
     * Draws a marker for the given location using whatever assetPhoto currently holds, centres the
     * map on it and sizes the map. Like populateFromIntent, it reads measured heights straight
     * away.
     */
    private void showLocation(MemberLocation location) {
        LocationInfo li = location.getLocationInfo();
        GeoCoordinates coords = li.getLongLat();
        GeoPoint point = new GeoPoint((int)coords.getLatitude(), (int)coords.getLongitude());
        
        locationOverlay = new LocationOverlay(this, mapView, location.getLocationInfo(), 
            null, null, location.getName(), -1L);

        if (assetPhoto != null) {
            locationOverlay.setOverlayImage(assetPhoto, true);
        }
        else {
          locationOverlay.setOverlayImage(R.drawable.icon, true);
        }
        
        locationOverlay.registerTapListener(this);
        mapView.getOverlays().add(locationOverlay);
        mapView.getController().setCenter(point);
        
        TitleBar title = (TitleBar) findViewById(R.id.history_title_bar);
        View container = findViewById(R.id.history_details_container);
            
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int accuracy = (int)location.getLocationInfo().getAccuracy().getValue();
            AppUtils.layoutMap(this, accuracy, 
                mapView, (doneButton.getMeasuredHeight()  + title.getMeasuredHeight() + container.getMeasuredHeight()),
                false);
        }
        else {
            int accuracy = (int)location.getLocationInfo().getAccuracy().getValue();
            AppUtils.layoutMap(this, accuracy, 
                mapView, container.getMeasuredHeight(),
                false);
        }
    }
    
    /**
     * Any Throwable from normal touch dispatch is logged and the dispatch is tried once more. If
     * the second attempt throws, the exception propagates to the caller.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean value = false;
        
        try {
            value = super.dispatchTouchEvent(motionEvent);
        }
        catch (Throwable th) {
          logger.error(logTag, "dispatchTouchEvent", "Error :: "+th);
          value = super.dispatchTouchEvent(motionEvent);
        }
        
      return value;
    }
    
    /**
     * The title bar is cleaned up before the references are dropped. The photo is recycled only if
     * it was not already cleared in onCreate.
     */
    protected void onDestroy() {
      TitleBar bar = (TitleBar) findViewById(R.id.history_title_bar);
      bar.cleanup();
          
        locationText=null;
        locationTimeText=null;
        locationDateText=null;
        mapView=null;
        doneButton=null;
        locationOverlay=null;
        memberLocationData=null;
        
        if(assetPhoto!=null){
            assetPhoto.recycle();
            assetPhoto=null;
        }
        super.onDestroy();
    }

    /**
     * Returning false leaves every touch unconsumed, so views continue to handle it.
     */
    public boolean onTouch(View view, MotionEvent motionEvent) {
       return false;
    }

    /**
     * Reacts only when the tapped child id matches this overlay's id. The point is rebuilt from
     * memberLocationData rather than from the locationInfo argument.
     */
    public void onTap(LocationInfo locationInfo, String name, long childId,
        boolean singleTap, boolean showNameOnTap, MotionEvent motionEvent) {
      if (locationOverlay.getChildId() == childId) {
        LocationInfo li = memberLocationData.getLocationInfo();
        GeoCoordinates coords = li.getLongLat();
        GeoPoint point = new GeoPoint((int)coords.getLatitude(), (int)coords.getLongitude());
        
        // Only a single tap animates the map back to the point; any other tap is ignored.
        if (singleTap) {
          mapView.getController().animateTo(point);      
        }
      }
    }
}
