/*
 * Lets the user choose a landmark for a schedule received through the intent, then passes the
 * updated schedule on to AddScheduleTimeActivity. onCreate reads the schedule, the open mode and
 * an optional just-added landmark name, then builds the views and starts FetchPlacesTask. That
 * task checks the network, loads and sorts landmarks into the shared places field off the UI
 * thread, and afterwards preselects the schedule's current landmark. onResume reloads the
 * landmarks through the non-forced lookup, reselects, and clicks a just-added landmark by name.
 * Row clicks go through PlaceClickListener, which refreshes the next button and calls
 * openScheduleTime for the checked row.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.flurry.android.FlurryAgent;
import com.cydalix.finder.mobile.adapter.SchedulePlacesAdapter;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.model.finderapimodel.Schedule;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.TimeFormatter;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class SchedulePlaceActivity extends Activity {
      private static String assetIdKey = "ASSET_ID";
      private TitleBar titleBar;
      private View loadingView;
      /**
       * Read from the "open_mode" extra; EDIT_MODE decides whether the title shows the edit text
       * and whether a single click is enough to leave this screen.
       */
      ScheduleActivity.OpenMode openMode;
      private static final String tag = AddPlaceActivity.class.getSimpleName();
      
      private TextPaint titlePaint;
      private Asset asset;
      private GoogleAnalyticsTracker analyticsTracker;
      private Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
      ArrayList<Landmark> places = new ArrayList<Landmark>();
      private SchedulePlacesAdapter placesAdapter = null;
      private FetchPlacesTask fetchTask = null;
      ListView placesList = null;
      Schedule schedule = null;
      /**
       * Counts every item click that reaches the listener, including programmatic performItemClick
       * calls; openScheduleTime uses it in EDIT_MODE.
       */
      int placeCount = 0;
      
      /**
       * Set from the "LANDMARK" and "LANDMARKADDED" extras and consumed once by onResume, which
       * clicks the row with this exact name and then clears both.
       */
      private String landmarkName = null;
      private boolean landmarkAdded = false;
      
      private AdapterView.OnItemClickListener itemClickListener;
      
      @Override
      protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.schedule_places_screen);
          // Created here but attached only at the end of onResume, so clicks made earlier in
          // onResume only check a row without counting or navigating.
          itemClickListener = new PlaceClickListener(this);
          
          schedule = (Schedule) getIntent().getSerializableExtra("schedule_check");
          openMode = (ScheduleActivity.OpenMode) getIntent().getSerializableExtra("open_mode");
          Bundle bundle = getIntent().getExtras();
          if(bundle != null)
          {
        	  landmarkName = bundle.getString("LANDMARK");
        	  landmarkAdded = bundle.getBoolean("LANDMARKADDED");
          }
          // Must follow the extras reads, because initViews uses schedule and openMode.
          initViews();
          analyticsTracker = GoogleAnalyticsTracker.getInstance();
          analyticsTracker.start("UA-00000000-0", 10, this);  
          
      }
      
      /**
       * Builds the title paint used to fit the edit title to its width, fills the loading and
       * description texts, and binds the adapter to the current places list before starting the
       * fetch; later list replacements reach the adapter through setPlaces.
       */
      private void initViews() {
          titlePaint = new TextPaint();
          titlePaint.setColor(Color.WHITE);
          titlePaint.setTextSize(18.0f);
          titlePaint.setTypeface(Typeface.DEFAULT_BOLD);
          titlePaint.setShadowLayer(1.0f, -1.0f, -1.0f, Color.DKGRAY);
          titlePaint.setAntiAlias(true);

          titleBar = (TitleBar)findViewById(R.id.schedule_places_title_bar);
          if(titleBar != null) {
              if(openMode == ScheduleActivity.OpenMode.EDIT_MODE) {
                  titleBar.setTitle(AppUtils.fitToWidth(buildEditTitle(),
                          getResources().getDimensionPixelSize(R.dimen.schedule_title_width),
                          titlePaint));
              }
          }
          
          loadingView = findViewById(R.id.places_loading);
          ((TextView)loadingView.findViewById(R.id.progress_text))
              .setText(getString(R.string.loading_data));

          if(schedule != null) {
              asset = AssetLookup.getAsset(schedule.getAssetId(), this);
              if(asset != null) {
                  TextView desc = (TextView)findViewById(R.id.schedule_place_text);
                  if(desc != null) {
                      desc.setText(getString(R.string.schedule_place_1) + " " + asset.getName() + " " + getString(R.string.schedule_place_2));
                  }
              }
          }

          placesAdapter = new SchedulePlacesAdapter(this, places);
          placesList = (ListView)findViewById(R.id.list_schedule_places);
          if(placesList != null) {
              // Single choice makes getCheckedItemPosition report the chosen row, which
              // updateNextButton and openScheduleTime both read.
              placesList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
              placesList.setAdapter(placesAdapter);
              placesList.setItemsCanFocus(false);
          }
          fetchTask = new FetchPlacesTask();
          fetchTask.execute(new Void[0]);
      }
      
      /**
       * Returns an empty string without a schedule; otherwise formats timeToFire and substitutes
       * it and the landmark name for %%t and %%p in the edit_title_string resource, using an empty
       * name when the landmark lookup finds nothing.
       */
      private String buildEditTitle() {
          String title = "";
          if(schedule != null) {
        	  String timeText = TimeFormatter.format((int)(long)schedule.getTimeToFire());
        	  // an hour of "00" is shown as 12
        	  if(timeText != null && timeText.trim().length() > 3){
        		  if(Integer.parseInt(timeText.substring(0, 2)) == 0)
        		  {
        			  timeText = "12:" +  timeText.substring(3);
        		  }
        	  }
              Landmark landmark = LandmarkLookup.getLandmark(this, schedule.getLandmarkId());
              final String placeName = (landmark != null ? landmark.getName() : "");
              title = getString(R.string.edit_title_string).
                replace("%%t", timeText).
                replace("%%p", placeName);
          }
          return title;
      }
      
      @Override
      protected void onDestroy() {
          titleBar = null;
          asset = null;
          places = null;
          if(placesAdapter != null) {
              placesAdapter.release();
              placesAdapter = null;
          }
          placesList = null;
          loadingView = null;
          schedule = null;
          itemClickListener = null;
          titlePaint = null;
          if(analyticsTracker != null) {
              analyticsTracker.d();
              analyticsTracker = null;
          }
          super.onDestroy();
      }
      
      @Override
      protected void onNewIntent(Intent intent) {
          super.onNewIntent(intent);
          Bundle bundle = intent.getExtras();
          if(bundle != null)
          {
        	  landmarkName = bundle.getString("LANDMARK");
        	  landmarkAdded = bundle.getBoolean("LANDMARKADDED");
          }
      }
      
      @Override
      protected void onResume() {
          super.onResume(); 
    	  ArrayList<Landmark> places = null;
          if(placesList != null && placesAdapter != null) {
              placesList.setAdapter(placesAdapter);
          }

          HashMap<Long, Landmark> landmarks = null;
          try {
              landmarks = LandmarkLookup.getLandmarks(this, false);
          } catch(FinderApiException e) {
              logger.d(tag, "onResume()", e.getMessage());
          }catch(FinderAuthorizationException e) {
              logger.d(tag, "onResume()", e.getMessage());
          }

          if(landmarks != null && placesAdapter != null) {
              places = new ArrayList<Landmark>(landmarks.values());
              Collections.sort(places);
              // The local list replaces the field before selectCurrentLandmark, which reads the
              // field.
              this.places = places;
              selectCurrentLandmark();
          }
          
          if(placesList != null) {
              titleBar.requestFocus();
          }
          updateNextButton();
          
          // Clicks the first row whose landmark name equals the added name, so the new place
          // becomes the checked row.
          if(landmarkAdded && landmarkName != null)
          {
	          for (int i=0;i<this.places.size();i++) {
		          Landmark landmark=(Landmark) this.placesList.getItemAtPosition(i);
		          if (landmark.getName().equals(landmarkName)) {
		        	  View itemView = placesAdapter.getView(i, null, null);
		        	  placesList.performItemClick(itemView, i, 0);
		            break;
		          }
		      }
	          landmarkAdded = false;
	          landmarkName = null;
          }
          
          if(placesList != null) {
              placesList.setOnItemClickListener(itemClickListener);
          }                    
      }
      
      @Override
      protected void onPause() {
          if(fetchTask != null) {
              fetchTask.cancel(true);
              fetchTask = null;
          }
          if(placesList != null) {
              placesList.setOnItemClickListener(null);
          }
          super.onPause();
      }
      
      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
          AppUtils.createOptionsMenu(this, menu, false);
          return true;
      }

      /**
       * Finds the index of the landmark whose id matches the schedule's landmarkId, always hands
       * the list to the adapter, and clicks that row when found. Example: sorted places [id 5, id
       * 9] with landmarkId 9 give selectedItem 1, so row 1 becomes checked; with no match it stays
       * -1 and nothing is clicked.
       */
      private void selectCurrentLandmark() {
          int selectedItem = -1;

          if(schedule != null) {
              long landmarkId = schedule.getLandmarkId();

              if(places != null) {
                  for(int i = 0; i < places.size(); i++) {
                      Landmark landmark = places.get(i);
                      if(landmark.getId() == landmarkId) {
                          selectedItem = i;
                          break;
                      }
                  }
              }
          }
          placesAdapter.setPlaces(places);
          if(selectedItem >= 0 && selectedItem < places.size()) {
        	  // A fresh row view is built only to pass to performItemClick, which checks the
        	  // position in single-choice mode.
        	  View itemView = placesAdapter.getView(selectedItem, null, null);
        	  placesList.performItemClick(itemView, selectedItem, 0);
          }        
          
      }

      /**
       * Shows next_small when the checked position is a valid index into places and
       * next_small_pressed otherwise, for example when nothing is checked and the position is -1.
       */
      final void updateNextButton() {
          if(titleBar != null) {
              ImageView nextButton = (ImageView)titleBar.getRightButtonContainer().getButton();
              if(nextButton != null) {
                  int pos = -1;
                  if(placesList != null) {
                      pos = placesList.getCheckedItemPosition();
                  }
                  if(pos >= 0 && pos < places.size()) {
                      nextButton.setImageResource(R.drawable.next_small);
                  } else {
                      nextButton.setImageResource(R.drawable.next_small_pressed);
                  }
              }
          }
      }

      /**
       * Stores the checked row's landmark id into the schedule and forwards the schedule and open
       * mode with request code 1002. In EDIT_MODE the first counted click, usually the automatic
       * preselection, does not navigate; the second does.
       */
      private void openScheduleTime() {
          int pos = -1;
          if(placesList != null) {
              pos = placesList.getCheckedItemPosition();
          }
          if(places != null && pos != -1 && places.size() > pos) {
              long landmarkId = places.get(pos).getId();
              schedule.setLandmarkId(landmarkId);
              if(placeCount > 1 || openMode  != ScheduleActivity.OpenMode.EDIT_MODE) {
                  Intent intent = new Intent(this, AddScheduleTimeActivity.class);
                  intent.putExtra("schedule_check", schedule);
                  intent.putExtra("open_mode", openMode);
                  startActivityForResult(intent,1002);
              }
          }
      }
      
      /**
       * Runs loadPlaces off the UI thread. onPreExecute sets ready before that, and onPostExecute
       * reads ready, authFailed and the activity fields afterwards.
       */
      private final class FetchPlacesTask extends BackgroundTask {
          /**
           * Set on FinderAuthorizationException; onPostExecute then hands off to the
           * authorization-failure handling and skips the connection error and analytics.
           */
          private boolean authFailed = false;
          private Exception error;
          private SchedulePlaceActivity activity;
          /**
           * Only a missing network clears this; a FinderApiException leaves it true, so
           * onPostExecute proceeds with whatever list places already holds.
           */
          private boolean ready;
          
          FetchPlacesTask()
          {
        	  activity = SchedulePlaceActivity.this;
          }

          @Override
          protected final Object doInBackground(Object[] args) {
              return loadPlaces();
          }

          @Override
          protected final void onPostExecute(Object result) {
              super.onPostExecute(result);
              if(activity.loadingView != null) {
                  activity.loadingView.setVisibility(View.INVISIBLE);              
              }

              if(authFailed) {
                  AppUtils.handleAuthorizationFailure((Context) activity, (String) null);
              } else {
                  if(!ready) {
                      AppUtils.showNoConnectionError(activity);
                  }
                  if(ready && activity.placesAdapter != null && activity.places != null) {
                      if(activity.placesList != null && activity.places.size() > 0) {
                          activity.selectCurrentLandmark();
                      }
                      activity.updateNextButton();
                  }
                  HashMap<String, String> logMap = new HashMap<String, String>();
                    logMap.put("Schedules Viewed ::",new Date().toString());
                
                  activity.analyticsTracker.trackEvent("Clicked Events", "Places Event", "Schedules Viewed ::"+new Date().toString(), 1);
                  FlurryAgent.a("Places Event", logMap);
              }
          }

          @Override
          protected final void onPreExecute() {
              super.onPreExecute();
              if(activity.loadingView != null) {
                  activity.loadingView.setVisibility(View.VISIBLE);
              }
              ready = true;
          }

          /**
           * Runs on the background thread and writes activity.places directly; the null return is
           * ignored by onPostExecute, which reads the task's flags instead.
           */
          private Void loadPlaces() {
              final Context context = activity;
              ArrayList<Landmark> places = null;
              // The field keeps its current list until the lookup below replaces it.

              if(!AppUtils.isNetworkAvailable(activity)) {
                  ready = false;
              } else {
                  HashMap<Long, Landmark> landmarks;
                  try {
                      // Passes true here, whereas onResume passes false to the same lookup.
                      landmarks = LandmarkLookup.getLandmarks(context, true);
                      if(landmarks != null) {
                          places = new ArrayList<Landmark>(landmarks.values());
                          Collections.sort(places);
                          activity.places = places;
                      } else {
                    	  activity.places = new ArrayList<Landmark>(); //lets not be null
                      }
                  } catch(FinderApiException e) {
                      error = e;
                      activity.logger.d(tag, "FetchPlaces:doInBackground", e.getMessage());
                  }catch(FinderAuthorizationException e) {
                      authFailed = true;
                      error = e;
                      activity.logger.d(tag, "FetchPlaces:doInBackground", e.getMessage());
                  }
              }
              return null;
          }
      }
      
      /**
       * Each click refreshes the next button for the newly checked row, increments placeCount, and
       * then lets openScheduleTime decide whether to move on; the count must rise before
       * openScheduleTime reads it.
       */
      private class PlaceClickListener implements AdapterView.OnItemClickListener {
    	  SchedulePlaceActivity activity;
    	  
    	  PlaceClickListener(SchedulePlaceActivity activity)
    	  {
    		  this.activity = activity;
    	  }
    	  
          @Override
          public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        	  
              activity.updateNextButton();
              placeCount++;
              openScheduleTime();
          }
      }
}
