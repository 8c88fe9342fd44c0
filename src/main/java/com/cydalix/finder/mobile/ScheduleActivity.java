/*
 * Shows a list in which each asset is followed by its schedule checks and an "add schedule" row,
 * loaded through the background task FetchSchedulesTask. onCreate builds the list and starts the
 * task. onPreExecute clears the cached checks and fills the list with assets only. The background
 * step fetches checks into checksById, and showResult rebuilds the list with those checks.
 * Broadcasts, new intents and a cancelled task only set refreshPending, and onResume turns that
 * flag into a new load. An OK result from the add or edit screens (request code 1002) reloads at
 * once.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydalix.finder.mobile.adapter.ScheduleListAdapter;
import com.cydalix.finder.mobile.exception.FatalRequestException;
import com.cydalix.finder.mobile.exception.RequestException;
import com.cydalix.finder.mobile.model.AddScheduleItem;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.ScheduleListItem;
import com.cydalix.finder.mobile.model.finderapimodel.ScheduleCheck;
import com.cydalix.finder.mobile.ui.BitmapRecycleListener;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.ScheduleUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ScheduleActivity extends Activity
{

	/**
	 * Overwritten in onCreate with the display's density scale factor; being static, any reader
	 * sees the value from the most recently created instance.
	 */
	public static float density = 160f;
	   private static final String TAG = ScheduleActivity.class.getSimpleName();
	
	private ListView listView;
	/**
	 * Rebuilt in place by populateSchedulesList as asset, that asset's checks, then its add row,
	 * repeated per asset.
	 */
	ArrayList<ScheduleListItem> items;
	
	private AdapterView.OnItemClickListener itemClickListener = new ScheduleItemClickListener(this);
	private BroadcastReceiver receiver;
	private BroadcastReceiver refreshReceiver;
	private BroadcastReceiver imageReceiver;
	/**
	 * Filled off the UI thread by fetchSchedules and null until the first fetch succeeds; cleared
	 * in onPreExecute, so the pre-fetch pass shows no checks.
	 */
	private HashMap<Long, ScheduleCheck> checksById = null;
	private FetchSchedulesTask loadTask;
	/**
	 * Passed to populateSchedulesList as updateList; stays false until a fetch finishes or
	 * onResume reloads, so the first pre-fetch pass never calls adapter.setItems.
	 */
	private boolean reloading = false;
	/**
	 * Set by the three receivers, onNewIntent and task cancellation; consumed only in onResume.
	 */
	private boolean refreshPending;
	
	private View loadingView;
	
	private ScheduleListAdapter adapter;



	private Logger logger=Logger
		    .getLogger(ScheduleActivity.class.getPackage().getName());
	
	private GoogleAnalyticsTracker analytics;

   
	@Override
	protected void onNewIntent(Intent intent) {
		// Only flags the refresh; the reload itself is started by onResume.
		refreshPending = true;
		super.onNewIntent(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_screen);
		
		analytics=GoogleAnalyticsTracker.getInstance();
		analytics.start("YOUR_GA_ACCOUNT_ID", 10, this);
		
		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		
		// Receivers only flag a refresh instead of loading, so no fetch starts while the screen is
		// in the background.
		refreshReceiver = new BroadcastReceiver()
		{
			@Override
			public final void onReceive(Context context, Intent intent)
			{
				refreshPending = true;
			}
		};
		this.registerReceiver(refreshReceiver, new IntentFilter("REFRESH_SCHEDULE"));
		
		imageReceiver = new BroadcastReceiver()
		{
			@Override
			public final void onReceive(Context context, Intent intent)
			{
				// Image updates redraw visible rows without rebuilding the items list.
				listView.invalidateViews();
			}
		};
		this.registerReceiver(imageReceiver, new IntentFilter("UPDATE_ASSET_IMAGE"));
		
		items = new ArrayList<ScheduleListItem>();
		listView = (ListView) findViewById(R.id.list_schedule);
		adapter = new ScheduleListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setRecyclerListener(new BitmapRecycleListener());
		
		listView.setOnItemClickListener(itemClickListener);
		loadingView = this.findViewById(R.id.schedule_loading);

		// Initial load; onResume will not start a second one because refreshPending is still
		// false.
		loadTask = new FetchSchedulesTask();
    	loadTask.execute(new Boolean[0]);
    	
    	receiver = new BroadcastReceiver() {
    		@Override
    		public final void onReceive(Context context, Intent intent)
    		{
    			refreshPending = true;
    		}
    	};
    	this.registerReceiver(receiver, new IntentFilter("assets_updated"));
		 analytics.trackPageView("/schedule");
		 FlurryAgent.onPageView();
	}
	
	private void initList()
	{
		items = new ArrayList<ScheduleListItem>();
 		listView = (ListView) findViewById(R.id.list_schedule);
		adapter = new ScheduleListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setRecyclerListener(new BitmapRecycleListener());
		
		listView.setOnItemClickListener(itemClickListener);
 		loadingView = this.findViewById(R.id.schedule_loading);
 
 		loadTask = new FetchSchedulesTask();
    	loadTask.execute(new Boolean[0]);
	}
	
	@Override
	protected void onPause()
	{
		// Cancelling here lets the task's onCancelled set refreshPending, so the next onResume
		// restarts the load instead of leaving the list half loaded.
		if(loadTask != null)
		{
			loadTask.cancel(true);
			loadTask = null;
		}
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// E.g. a REFRESH_SCHEDULE broadcast while paused sets the flag; on return the flag is
		// cleared, reloading goes true and a fresh task runs.
		if(refreshPending)
		{
			refreshPending = false;
			reloading = true;
			loadTask = new FetchSchedulesTask();
	    	loadTask.execute(new Boolean[0]);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// Cancels the task first so it does not touch the views and adapter released below.
		if(loadTask != null)
		{
			loadTask.cancel(true);
			loadTask = null;
		}
		if(receiver != null)
		{
			this.unregisterReceiver(receiver);
			receiver = null;
		}
		itemClickListener = null;
		if(items != null)
		{
			items.clear();
			items = null;
		}
		if(refreshReceiver != null)
		{
			this.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		if(imageReceiver != null)
		{
			this.unregisterReceiver(imageReceiver);
			imageReceiver = null;
		}
		if(adapter != null)
		{
			adapter.release();
			adapter = null;
		}
		loadingView = null;
		if(analytics != null)
		{
			analytics.stop();
			analytics=null;
		}
		super.onDestroy();
	}
	
	private void openAddSchedule(long assetId)
	{
		  // The new ScheduleCheck carries only the asset id. Add and edit share request code 1002,
		  // so onActivityResult handles both the same way.
		  Intent intent = new Intent(this,SchedulePlaceActivity.class); 
		  ScheduleCheck item = new ScheduleCheck();
		  item.setAssetId(assetId);
		  intent.putExtra("schedule_check", item);
		  intent.putExtra("open_mode", OpenMode.ADD_MODE);
		  startActivityForResult(intent,1002);
	}
	
	protected final void openEditSchedule(ScheduleCheck item)
	{
		  Intent intent = new Intent(this,ScheduleEditActivity.class); 
		  intent.putExtra("schedule_check", item);
		  intent.putExtra("open_mode", OpenMode.EDIT_MODE);
		  startActivityForResult(intent,1002);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}
	
	private void populateSchedulesList(boolean updateList)
	{
		try
		{
			// Reuses the existing list object when there is one, clearing it rather than replacing
			// it.
			if(items == null)
			{
				items = new ArrayList<ScheduleListItem>();
			}
			else
			{
				items.clear();
			}
			
			List<Asset> assetList = AssetUtils.loadAssets(this);
			if(assetList != null)
			{
				for(Asset ra : assetList)
				{
					items.add(ra);
					List<Long> schedules = ra.getScheduleIds();
					// Checks are added only when the map is non-empty; during the pre-fetch pass
					// it was just cleared, so only asset and add rows appear.
					if(checksById != null && checksById.size() != 0 && schedules != null )
					{
						ArrayList<ScheduleCheck> list = new ArrayList<ScheduleCheck>();
						for(Long checkId : schedules)
						{
							// Ids with no fetched check are skipped silently.
							ScheduleCheck check = checksById.get(checkId);
							if(check != null)
							{
								list.add(check);
							}
						}
						// Ordered by ScheduleCheck's own compareTo. E.g. an asset with ids [5,3]
						// gets both checks in that order, then its add row.
						Collections.sort(list);
						for(ScheduleCheck check : list)
						{
							items.add(check);
						}
						
					}
					// Built as AddText, a space, the asset name, then the schdule string, with no
					// separator before the last part.
					String title = getResources().getString(R.string.AddText)+" "+ra.getName()+getResources().getString(R.string.schdule);
					AddScheduleItem item = new AddScheduleItem(title, ra.getId());
					items.add(item);
				}
			}
			TextView label = (TextView) findViewById(R.id.txt_no_data);
			if(label != null)
			{
				// The no-data label shows when loading returned null or no assets, even if checks
				// were fetched.
				if(assetList == null || assetList.size() == 0)
				{
					label.setVisibility(View.VISIBLE);
				}
				else
				{
					label.setVisibility(View.GONE);
				}
			}
			if(updateList && adapter != null)
				adapter.setItems(items);
			
			// Runs on every successful population, which happens twice per completed load
			// (pre-fetch and post-fetch).
			HashMap<String, String> event = new HashMap<String, String>();
			event.put("Schedules Viewed ::", new Date().toString());
			analytics.trackEvent("Clicked Events", "Schedule Event", "Schedules Viewed ::" + new Date().toString(),1);
			FlurryAgent.logEvent("Schedule Event", event);
		}
		catch(RequestException e)
		{
			// Both failure types are only logged and reported; items keeps whatever rows were
			// added before the exception.
			logger.error(TAG, "populateSchedulesList()", e.getMessage());
			 analytics.trackEvent("Error Events", "Schedule Error",
				        "Failed to populate schedules list.",1);
			 FlurryAgent.onError("Schedule Error","Failed to populate schedules list.", TAG);
		}
		catch(FatalRequestException e)
		{
			logger.error(TAG, "populateSchedulesList()", e.getMessage());
			analytics.trackEvent("Error Events", "Schedule Error",
				        "Failed to populate schedules list.",1);
			 FlurryAgent.onError("Schedule Error","Failed to populate schedules list.", TAG);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Other request codes and non-OK results are ignored.
		switch(requestCode)
		{
			case 1002:
			{
				if(resultCode == RESULT_OK)
				{
					// Clears the flag because a load starts here; without this, onResume, which
					// follows the result, would start a second task.
					refreshPending = false;
					loadTask = new FetchSchedulesTask();
					loadTask.execute(new Boolean[0]);
				}
				break;
			}
		}
	}
	
	/**
	 * Carries its outcome in the connected, fatal and error fields rather than in its result;
	 * showResult reads them on the UI thread.
	 */
	private final class FetchSchedulesTask extends BackgroundTask
	{
		private boolean connected = true;
		private boolean fatal = false;
		private Exception error = null;
		private ScheduleActivity activity;


		@Override
		protected final void onCancelled()
		{
			// Marks the load as still needed so onResume repeats it.
			activity.refreshPending = true;
			super.onCancelled();
		}
		@Override
		protected final void onPreExecute()
		{
			if(activity.checksById != null)
			{
				activity.checksById.clear();
			}
			// Shown during loading and hidden again in showResult.
			activity.loadingView.setVisibility(View.VISIBLE);
			activity.populateSchedulesList(activity.reloading);
		}
		
		@Override
		protected final Object doInBackground(Object[] params)
		{
			return fetchSchedules();
		}
		
		private Void fetchSchedules()
		{
			try
			{
				// When offline, checksById stays as cleared in onPreExecute and no request is
				// made.
				if(!AppUtils.isNetworkAvailable(activity))
				{
					connected = false;
				}
				else
				{
					// Assigns the activity's field from the background thread; it is read when the
					// list is repopulated after completion.
					activity.checksById = ScheduleUtils.getScheduleChecks(activity, true, true);
				}
			}
			catch(RequestException e)
			{
				error = e;
				activity.logger.error(TAG, "FetchSchedules::doInBackground", "Error:" + e.getMessage());
			}
			catch(FatalRequestException e)
			{
				error = e;
				// Only FatalRequestException sets fatal; RequestException sets error alone.
				fatal = true;
				activity.logger.error(TAG, "FetchSchedules::doInBackground", "Error:" + e.getMessage());
			}
			return null;
		}
		
		@Override
		protected final void onPostExecute(Object result)
		{
			showResult();
		}
		
		private void showResult()
		{
			
			activity.loadingView.setVisibility(View.GONE);

			// When offline, fatal and error stay unset, so after the dialog the else branch still
			// repopulates the list with assets and add rows only.
			if(!connected)
			{
				AppUtils.showNoConnectionDialog(activity);
			}
			if(fatal)
			{
				AppUtils.showFatalError(activity, null);
			}
			else
			{
				// A non-fatal request error shows a toast and closes the screen.
				if(error != null)
				{
					Toast.makeText(activity, activity.getResources().getString(R.string.exception_default), 2000).show();
					 activity.analytics.trackEvent("Error Events", "Schedule Error",
						        "Getting schedule checks failed.",1);
					 FlurryAgent.onError("Schedule Error","Getting schedule checks failed.", TAG);
					activity.finish();
				}
				else
				{
					// From here on, every population pushes the list to the adapter.
					activity.reloading = true;
					activity.populateSchedulesList(activity.reloading);
				}
			}
		}

		FetchSchedulesTask()
		{
			// Binds the task to the enclosing activity, whose fields it reads and writes directly.
			activity = ScheduleActivity.this;
		}

		
	}
			
	
	/**
	 * Sent as the "open_mode" extra to the add and edit screens.
	 */
	public enum OpenMode
	{
		ADD_MODE,
		EDIT_MODE
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		if(listView != null)
		{
			// Reattaching the same adapter makes the list rebuild its rows after the configuration
			// change.
			listView.setAdapter(adapter);
		}
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Flurry code
	 */
	protected void onStart() {
		super.onStart();
		
		// The Flurry session opened here is closed in onStop, keeping both calls in the same
		// lifecycle pair.
		FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");
	}
	
	@Override
	   protected void onStop() {
	       super.onStop();

	       /*End FlurrySession*/
	       FlurryAgent.onEndSession(this);
	   }
	
}
