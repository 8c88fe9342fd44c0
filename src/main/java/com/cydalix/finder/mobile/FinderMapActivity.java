/*
 * Shows family members' locations and saved places on a map, and lets the user locate, call or
 * text a selected member. FamilyFetchTask loads the member list in the background, shows the
 * family bar and then starts LandmarkFetchTask for the places. Tapping a member either starts a
 * LocationFetchTask or shows that member's popup. Each finished locate adds or moves a
 * LocationOverlay kept in overlaysByChildId, and popupOverlay sits at the end of the map's overlay
 * list. Broadcast receivers flag member or place changes, and refreshAssets and onResume apply
 * them. onDestroy cancels every task, unregisters both receivers and recycles the photos under the
 * same lock the background photo loader holds.
 */
package com.cydalix.finder.mobile;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.ai;
import com.google.android.apps.analytics.n;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.exception.LocateException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.model.finderapimodel.GeoCoordinates;
import com.cydalix.finder.mobile.model.finderapimodel.Landmark;
import com.cydalix.finder.mobile.model.finderapimodel.LocationInfo;
import com.cydalix.finder.mobile.ui.FamilyBarView;
import com.cydalix.finder.mobile.ui.LandmarkOverlays;
import com.cydalix.finder.mobile.ui.LocationOverlay;
import com.cydalix.finder.mobile.ui.PopupOverlay;
import com.cydalix.finder.mobile.ui.titlebar.TitleBar;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.IntentScreens.ScreenCode;
import com.cydalix.finder.mobile.util.LandmarkLookup;
import com.cydalix.finder.mobile.util.TimeFormatter;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

/**
 * Map screen of the application. <br>
 * It centers the map on the last known location and shows the locations of the family members
 * on the map, with a family bar listing all the members. A member can be relocated, called
 * or sent a text. <br>
 * 
 * Tapping a member's location on the map shows a popup with the member's
 * name, time and accuracy details.
 */
public class FinderMapActivity extends MapActivity implements View.OnTouchListener, TextView.OnEditorActionListener,
    FamilyBarView.AssetClickListener, LocationOverlay.OnOverlayTapListener {

  /**
   * Screen density set in onCreate from the display metrics and used in updateLayout to turn dp
   * sizes into pixels. At density 1.5, the 80 dp landscape family bar becomes 120 px. It is
   * static, so every instance in the process shares the last value written.
   */
  public static float density;
  /**
   * Landscape side margins, in dp, for the add-place-name panel. updateLayout multiplies them by
   * displayMetrics.density, so at density 1.5 the left margin is 228 px and the right is 127 px
   * after the int cast.
   */
  private static final int LANDSCAPE_LEFT_MARGIN_DP = 152;

  private static final int LANDSCAPE_RIGHT_MARGIN_DP = 85;

  /**
   * Portrait margins for the same panel, 30 dp on each side, which is 60 px at density 2.0.
   */
  private static final int PORTRAIT_LEFT_MARGIN_DP = 30;

  private static final int PORTRAIT_RIGHT_MARGIN_DP = 30;

  /**
   * Replaced on each onCreate. onTouch feeds every map touch to it, and GestureListener passes
   * confirmed single taps on to handleTouch.
   */
  private static GestureDetector gestureDetector;

  /**
   * Intent extra keys: onNewIntent reads the screen code and handleScreenIntent reads the child
   * id.
   */
  private static String screenExtra = "screen";

  private static String childIdExtra = "child_id";

  private static String assetExtra = "asset";

  static final String logTag = FinderMapActivity.class.getSimpleName();

  Button okButton;
  ImageView relocateImageView, callImageView, textImageView;
  private TextView titleTextView, statusTextView, timeTextView;
  private FamilyFetchTask familyTask;
  LandmarkFetchTask landmarkTask;
  FamilyBarView familyBar;
  private TitleBar titleBar;
  private RelativeLayout.LayoutParams mapLayoutParams;
  private BroadcastReceiver assetsReceiver;
  /**
   * Set by assetsReceiver. refreshAssets and onResume re-read the members only while it is true,
   * then clear it.
   */
  private boolean assetsUpdated;
  private String phoneNumber;
  private View creatingAccountView;
  View creatingNewAccountView;
  View firstTimeInfoView;
  View addPlaceNameView;
  private RelativeLayout addPlaceNameLayout;
  Button placeOkButton;
  EditText placeNameEditText;
  private BroadcastReceiver refreshReceiver;
  /**
   * Set by refreshReceiver and used only by onResume, which reloads the places from the lookup and
   * then clears it.
   */
  private boolean landmarksChanged;
  /**
   * Number of LocationFetchTasks between onPreExecute and onPostExecute.
   */
  private int pendingLocateCount = 0;
  /**
   * Reset to false before each scan and set when any member has no photo yet. When it is true, a
   * thread is started to run photoLoadRunnable.
   */
  private boolean needsPhotos = false;
  /**
   * Place whose name is typed into the add-place panel. saveNewPlaceName names it and sends it to
   * SaveNameTask, and SaveNameTask.onPostExecute sets it back to null.
   */
  Landmark newPlace = null;
  /**
   * True while the options menu is open. notifyLocationUpdate posts no notification during that
   * time.
   */
  private boolean menuOpen = false;
  private DisplayMetrics displayMetrics;
  boolean pendingRefresh = false;
  /**
   * Loads missing member photos on a worker thread. It locks the member list it started with, and
   * onDestroy takes the same lock before recycling the photos and clearing the list. Recycling
   * therefore waits until this loop ends, and the identity check lets the loop end early.
   */
  private Runnable photoLoadRunnable = new Runnable() {
    public void run() {
      // The family list may not be loaded yet, so fall back to the cached one.
      if (familyMembers == null) {
        familyMembers = (List<Asset>) AppStorage.getInstance()
            .get(AppStorage.FAMILY_MEMBERS, FinderMapActivity.this);
      }
      // The local copy keeps the lock and the iteration on one list even if the field is replaced
      // or cleared while this runs.
      final List<Asset> members = familyMembers;
      if (members == null) {
        return;
      }
      synchronized (members) {
        for (Asset asset : members) {
          // Stops as soon as the field points to another list or to null, as onDestroy and a
          // refresh do, so no photos are loaded into a list that has been dropped.
          if (members != familyMembers) {
            break;
          }
          // Only members without a photo are loaded, so photos already set are neither loaded
          // again nor replaced.
          if (asset != null && asset.getPhoto() == null) {
            asset.setPhoto(AppUtils.getChildPhoto(asset.getId(), FinderMapActivity.this));
          }
        }
      }
    }
  };
  /**
   * Starts the photo loader when a member has no photo. This runnable never resets needsPhotos, so
   * a true value left by an earlier scan also starts the loader.
   */
  Runnable reloadRunnable = new Runnable() {
    public void run() {
      if (familyMembers == null) {
        return;
      }
      for (Asset asset : familyMembers) {
        if (asset != null && asset.getPhoto() == null) {
          needsPhotos = true;
          break;
        }
      }
      if (needsPhotos) {
        new Thread(photoLoadRunnable).start();
      }
    }
  };
  /**
   * Does the same photo check as reloadRunnable and then turns the map and the family bar back on.
   * placeButtonListener posts it 1000 ms after the place panel is closed.
   */
  Runnable retryRunnable = new Runnable() {
    public void run() {
      if (familyMembers != null) {
        for (Asset asset : familyMembers) {
          if (asset != null && asset.getPhoto() == null) {
            needsPhotos = true;
            break;
          }
        }
      }
      if (needsPhotos) {
        new Thread(photoLoadRunnable).start();
      }
      setMapEnabled(true);
    }
  };
  boolean overlayTapped = false;
  /**
   * Handles both buttons of the add-place panel. OK tries to save the name, and saveNewPlaceName
   * hides the panel only when a save actually starts. Any other button hides the panel. Both paths
   * hide the keyboard, turn the map back on and schedule retryRunnable.
   */
  private View.OnClickListener placeButtonListener = new View.OnClickListener() {

    public void onClick(View view) {
      if (view.getId() == R.id.place_ok_button) {
        hideKeyboard();
        saveNewPlaceName();
        setMapEnabled(true);
        new Handler().postDelayed(retryRunnable, 1000);
      } else {
        hideKeyboard();
        addPlaceNameView.setVisibility(View.GONE);
        setMapEnabled(true);
        new Handler().postDelayed(retryRunnable, 1000);
      }
    }
  };
  private Button placeCancelButton;
  /**
   * Set by LocationFetchTask from an API failure message and set back to null by uiHandler when
   * message 5 arrives, which locateChild sends before each locate.
   */
  private String errorMessage;
  final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
  /**
   * Static flag that a fetch task sets just before finishing after an auth or fatal error.
   * onDestroy reads it to decide whether to clean up the session.
   */
  private static boolean skipCleanup = false;
  View locatingAssetView;
  View dialogLayout;
  View resultLayout;
  ImageView closeIconImageView;

  private List<Landmark> landmarks = null;
  List<Asset> familyMembers;
  /**
   * Modes for setScreenMode: NOT_LOCATED shows the result panel for one member, while LOCATING and
   * LOCATE_ALL show the locating dialog with different titles.
   */
  private static final int MODE_NOT_LOCATED = 0;
  private static final int MODE_LOCATING = 1;
  private static final int MODE_LOCATE_ALL = 2;
  private boolean firstTimeLogin;
  /**
   * Written on a LocationFetchTask worker thread with the outcome of the most recent locate, and
   * read by notifyLocationUpdate to choose the notification content. One field serves all
   * concurrent tasks.
   */
  private boolean locationFound = false;
  /**
   * Touch position that handleTouch uses to decide whether a touch was a click.
   */
  private float touchDownX = 0;
  private float touchDownY = 0;
  MapView mapView;
  private MapController mapController;
  private TextView noAssetsTextView;
  private View loadingView;
  /**
   * One LocationOverlay per located member, keyed by member id. It must stay in step with
   * mapView's overlay list: showLocation adds to both, removeStaleOverlays removes from both, and
   * resetMapOverlays clears both.
   */
  Hashtable<Long, LocationOverlay> overlaysByChildId;
  /**
   * Member that the call, text and relocate buttons act on. It is set by family bar taps, overlay
   * taps, successful locates and MODE_NOT_LOCATED.
   */
  Asset selectedChild;
  Handler handler;
  /**
   * Created lazily in LocationFetchTask.onPreExecute, so it stays null until the first locate
   * starts. Most callers check for null first.
   */
  PopupOverlay popupOverlay;
  /**
   * Overlays which display the landmarks on the map.
   */
  private LandmarkOverlays landmarkOverlays;
  /**
   * Only released in onDestroy; no other shown code assigns it.
   */
  private LandmarkOverlays staleLandmarkOverlays;
  private RelativeLayout container;
  private n analytics;

  /**
   * Builds the screen. It reads the density, looks up the views and hooks up their listeners,
   * starts FamilyFetchTask, registers both receivers and centers the map before any member data
   * arrives.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    //Store the screen density for later use.
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);
    density = metrics.density;
    AppUtils.storeDensity(density, this);

    logger.debug(logTag, "onCreate",
        "Inside onCreate of FinderMapActivity");
    setContentView(R.layout.finder_map);

    //set the density used for computing the margins
    displayMetrics = new DisplayMetrics();
    this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    final Intent intent = getIntent();
    if (intent != null) {
      // Decides two things: whether the welcome overlay with phone and email is shown here, and
      // whether FamilyFetchTask later shows the first-time info view.
      firstTimeLogin = intent.getBooleanExtra("first_time_login", false);
    }
    creatingAccountView = findViewById(R.id.creating_account);

    final TextView progressTextView = (TextView) creatingAccountView.findViewById(R.id.progress_text);
    progressTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    progressTextView.setText(R.string.loading_data);

    
    // Returning true consumes every touch, so widgets under the progress overlay cannot be used
    // while it is showing.
    creatingAccountView.setOnTouchListener(new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			return true;
		}
	});

    familyBar = ((FamilyBarView) findViewById(R.id.custom_family_bar));
    familyBar.registerAssetClickListener(this);
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleBar.setBackgroundResource(R.drawable.map_top);
    mapView = (MapView) findViewById(R.id.mapView);
    mapLayoutParams = (RelativeLayout.LayoutParams) mapView.getLayoutParams();

    // Restores the map mode saved earlier. onActivityResult applies a new one the same way.
    AppUtils.applyMapMode(mapView,
        AppUtils.getMapMode(this));
    locatingAssetView = findViewById(R.id.locating_asset_view);
    dialogLayout = findViewById(R.id.dialog_relative_layout);
    resultLayout = findViewById(R.id.result_relative_layout);
    titleTextView = (TextView) findViewById(R.id.title_text_view);
    statusTextView = (TextView) findViewById(R.id.status_text_view);
    timeTextView = (TextView) findViewById(R.id.time_text_view);
    closeIconImageView = (ImageView) findViewById(R.id.close_icon_image_view);
    okButton = (Button) findViewById(R.id.ok_button);
    relocateImageView = (ImageView) findViewById(R.id.relocate_image_view);
    callImageView = (ImageView) findViewById(R.id.call_image_view);
    textImageView = (ImageView) findViewById(R.id.text_image_view);
    closeIconImageView.setOnClickListener(buttonListener);
    okButton.setOnClickListener(buttonListener);
    relocateImageView.setOnClickListener(buttonListener);
    callImageView.setOnClickListener(buttonListener);
    textImageView.setOnClickListener(buttonListener);

    // Like the progress overlay, the locating view and the result panel consume touches so the map
    // beneath them does not react.
    locatingAssetView.setOnTouchListener(new View.OnTouchListener() {

      public boolean onTouch(View view, MotionEvent event) {
        return true;
      }
    });
    resultLayout.setOnTouchListener(new View.OnTouchListener() {

      public boolean onTouch(View view, MotionEvent event) {
        return true;
      }
    });

    firstTimeInfoView =  findViewById(R.id.first_time_acess_info_dialog);
    View closeButton = firstTimeInfoView.findViewById(R.id.close_button);
    closeButton.setOnClickListener(dialogCloseListener);

    // The map's built-in zoom controls are moved into the layout's zoom container instead of being
    // drawn over the map.
    LinearLayout layout = (LinearLayout) findViewById(R.id.zoom);
    layout.addView(mapView.getZoomControls(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    mapView.displayZoomControls(true);
    mapController = mapView.getController();
    container = (RelativeLayout) findViewById(R.id.container);
    noAssetsTextView = (TextView) findViewById(R.id.no_assets_text);
    loadingView = findViewById(R.id.loading);
    loadingView.bringToFront();
    addPlaceNameView =  findViewById(R.id.add_place_name);
    addPlaceNameLayout = (RelativeLayout) findViewById(R.id.add_place_name_inside);
    placeNameEditText = (EditText) findViewById(R.id.place_name_edit_text);
    placeNameEditText.setOnEditorActionListener(this);
    placeOkButton = (Button) findViewById(R.id.place_ok_button);
    placeCancelButton = (Button) findViewById(R.id.place_cancel_button);
    placeOkButton.setOnClickListener(placeButtonListener);
    placeCancelButton.setOnClickListener(placeButtonListener);

    overlaysByChildId = new Hashtable<Long, LocationOverlay>();
    handler = new Handler();

    // Starts as an empty list, so onResume and the tap handling have a list before
    // LandmarkFetchTask replaces it.
    landmarks = new ArrayList<Landmark>();
    // On first login, a welcome message is built as HTML from the phone and email extras, with a
    // line break between them, and shown over the map. Both branches then start the same
    // FamilyFetchTask.
    if (firstTimeLogin) {
      creatingNewAccountView = findViewById(R.id.creating_new_account);
      phoneNumber = intent.getStringExtra("phone");
      String email = intent.getStringExtra("email");

      TextView textView =
          (TextView) creatingNewAccountView.findViewById(R.id.creating_progress_text);
      textView.setGravity(Gravity.CENTER_HORIZONTAL);
      String message =
          getString(R.string.creating_account_welcome_message) + phoneNumber + "<br/>" + email;
      textView.setText(Html.fromHtml(message));
      
      creatingNewAccountView.setOnTouchListener(new View.OnTouchListener() {
    		
    		@Override
    		public boolean onTouch(View v, MotionEvent event) {
    			return true;
    		}
    	});

      if (creatingNewAccountView != null) {
        creatingNewAccountView.setVisibility(View.VISIBLE);
      }

      familyTask = new FamilyFetchTask();
      familyTask.execute(new Void[0]);
    } else {

      familyTask = new FamilyFetchTask();
      familyTask.execute(new Void[0]);
    }
    // A member change refreshes the screen at once, because refreshAssets re-reads the members
    // while assetsUpdated is true.
    assetsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        assetsUpdated = true;
        refreshAssets();
      }
    };
    // A place change only sets a flag, so places are reloaded at the next onResume and not while
    // the screen is in the foreground.
    refreshReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        landmarksChanged = true;
      }
    };
    // Centers on stored coordinates before members load. FamilyFetchTask calls this again when it
    // finishes.
    centerMapOnLastLocation();
    // Map touches go through onTouch to this detector. Only confirmed single taps reach
    // handleTouch.
    gestureDetector = new GestureDetector(new GestureListener());
    mapView.setOnTouchListener(this);
    // Both receivers are registered here and unregistered once in onDestroy, which then sets the
    // fields to null.
    registerReceiver(assetsReceiver, new IntentFilter("assets_updated"));
    registerReceiver(refreshReceiver, new IntentFilter("REFRESH_SCHEDULE"));

    AppUtils.setAppState(this, false);
    analytics = n.a();

    analytics.a("UA-00000000-0", 10, this);

    final int eventValue = 1;
    analytics.a("Clicked Events", "Confirmed trial started", "Clicked", eventValue);

    final String pageView = "/finderMap";
    analytics.a(pageView);

    HashMap flurryMap = new HashMap();
    flurryMap.put("Confirmed trial started", new Date().toString());
    //Logs an event for this screen.
    ai.a("Confirmed trial started", flurryMap);
    ai.c();
  }


  /**
   * Together with onMenuOpened, keeps menuOpen accurate for notifyLocationUpdate.
   */
  @Override
  public void onOptionsMenuClosed(Menu menu) {
    super.onOptionsMenuClosed(menu);
    menuOpen = false;
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    menuOpen = true;
    return super.onMenuOpened(featureId, menu);
  }


  /**
   * Runs when assetsReceiver fires. It rebuilds the layout, then re-reads the members if they were
   * flagged as changed. With members, it updates the bar and the images of existing overlays. With
   * none, it hides the bar, shows the no-members text and clears the location overlays. Without
   * the flag, it only starts the photo loader for members lacking photos.
   */
  private void refreshAssets() {
    updateLayout();
    needsPhotos = false;

    if (assetsUpdated) {
      List<Asset> assets = null;

      try {
        assets = AssetLookup.getAssets(this);
      } catch (FinderApiException apiException) {
        logger.debug(logTag, "Inside onResume", "Error while fetching children :: " +
            apiException);
      } catch (FinderAuthorizationException authException) {
        logger.debug(logTag, "Inside onResume", "Error while fetching children :: " +
            authException);
      }

      // An empty list is handled like a failed fetch: the bar is hidden and every location overlay
      // is removed.
      if (assets != null && assets.size() > 0) {
        familyMembers = assets;
        familyBar.setAssetlist(assets);
        if (noAssetsTextView.getVisibility() == View.VISIBLE) {
          noAssetsTextView.setVisibility(View.GONE);
        }

        // Only members that already have an overlay get a new image. Members located later get
        // theirs in showLocation.
        for (Asset asset : familyMembers) {
          if (overlaysByChildId.containsKey(asset.getId())) {
            // update the location overlay images
            overlaysByChildId.get(asset.getId()).setOverlayImage(asset.getPhoto(),
                false);
          }
        }
        familyBar.setVisibility(View.VISIBLE);
      } else {
        familyBar.setVisibility(View.GONE);
        noAssetsTextView.setVisibility(View.VISIBLE);
        resetMapOverlays();
      }
      // Runs after familyMembers is replaced, so overlays of removed or not-located members are
      // pruned against the new list.
      removeStaleOverlays();
      assetsUpdated = false;
    } else {
        if (familyMembers != null) {
          for (Asset asset : familyMembers) {
            if (asset != null && asset.getPhoto() == null) {
              needsPhotos = true;
              break;
            }
          }
          if (needsPhotos) {
            new Thread(photoLoadRunnable).start();
          }
        }
      }
    titleBar.bringToFront();
    familyBar.datasetChanged();
  }


  /**
   * Does the same member refresh as refreshAssets. It also clears notifications, redraws an open
   * popup with the changed member's data and, when refreshReceiver flagged a change, reloads the
   * places.
   */
  @Override
  protected void onResume() {
    super.onResume();
    cancelNotifications();
    updateLayout();
    needsPhotos = false;

    logger.debug(logTag, "Inside onResume", "isAssetsUpdated :: " +
        assetsUpdated);

    if (assetsUpdated) {
      List<Asset> assets = null;

      try {
        assets = AssetLookup.getAssets(this);
      } catch (FinderApiException apiException) {
        logger.debug(logTag, "Inside onResume", "Error while fetching children :: " +
            apiException);
      } catch (FinderAuthorizationException authException) {
        logger.debug(logTag, "Inside onResume", "Error while fetching children :: " +
            authException);
      }

      if (assets != null && assets.size() > 0) {
        // When a popup is open, its member is looked up again so the popup is rebuilt from current
        // data before the member list is swapped.
        if (popupOverlay != null && popupOverlay.size() > 0) {
          final Asset changedAsset = AssetLookup.findAsset(popupOverlay.getChildId(), this);

          if (changedAsset != null) {
            showChildPopup(changedAsset, mapView.getOverlays());
          }
        }
        familyMembers = assets;
        familyBar.setAssetlist(assets);
        if (noAssetsTextView.getVisibility() == View.VISIBLE) {
          noAssetsTextView.setVisibility(View.GONE);
        }

        for (Asset asset : familyMembers) {
          if (overlaysByChildId.containsKey(asset.getId())) {
            // update the location overlay images
            overlaysByChildId.get(asset.getId()).setOverlayImage(asset.getPhoto(),
                false);
          }
        }
        familyBar.setVisibility(View.VISIBLE);
      } else {
        familyBar.setVisibility(View.GONE);
        noAssetsTextView.setVisibility(View.VISIBLE);
        resetMapOverlays();
      }
      removeStaleOverlays();
      assetsUpdated = false;
    } else {
      if (familyMembers != null) {
        for (Asset asset : familyMembers) {
          if (asset != null && asset.getPhoto() == null) {
            needsPhotos = true;
            break;
          }
        }
        if (needsPhotos) {
          new Thread(photoLoadRunnable).start();
        }
      }
    }
    titleBar.bringToFront();
    familyBar.datasetChanged();

    // If the fetch fails or returns null, landmarks keeps its previous list, and that list is
    // drawn again. The popup is cleared first so it is not left over the rebuilt place overlay.
    if (landmarksChanged) {
      try {
        final HashMap<Long, Landmark> landmarkMap = LandmarkLookup.getLandmarks(this, true);
        if (landmarkMap != null) {
          landmarks = new ArrayList<Landmark>(landmarkMap.values());
        }
      } catch (FinderApiException apiException) {
        logger.debug(logTag, "Inside onResume", "Error while fetching landmarks :: " + apiException);
      } catch (FinderAuthorizationException authException) {
        logger.debug(logTag, "Inside onResume", "Error while fetching landmarks :: " + authException);
      }
      if (popupOverlay != null) {
        popupOverlay.removeAll();
      }
      addLandmarks(landmarks);
      landmarksChanged = false;
    }
  }

  /**
   * Rebuilds the layout for the new orientation while the activity and its map state stay as they
   * are.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    updateLayout();
  }


  /**
   * Updates the layout for the current orientation.
   */
  private void updateLayout() {
    // The member list is fetched again here because the layout depends on whether any members
    // exist. Landscape puts an 80 dp family bar on the left and shifts the map right by the same
    // amount. Portrait keeps the title bar and places the family bar under it. Any other
    // orientation value changes nothing except emptying the family bar.
    List<Asset> assets = null;

    try {
      assets = AssetLookup.getAssets(this);
    } catch (FinderApiException apiException) {
      logger.debug(logTag, "Inside onResume", "Error while fetching children :: " +
          apiException);
    } catch (FinderAuthorizationException authException) {
      logger.debug(logTag, "Inside onResume", "Error while fetching children :: " +
          authException);
    }

    // Child views are removed before init so the bar is inflated again with the layout for the
    // current orientation. Without members it stays empty and hidden.
    familyBar.removeAllViews();
    if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      if (assets != null && assets.size() > 0) {
        familyBar.init(R.layout.family_bar_view_land);
        titleBar.setVisibility(View.GONE);
        noAssetsTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams;
        // The loading strip and the family bar are both 80 dp wide in landscape, for example 160
        // px at density 2.0.
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams((int) (80 * density), RelativeLayout.LayoutParams.FILL_PARENT));
        loadingView.setBackgroundResource(R.drawable.asset_background_loading_land);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        locatingAssetView.setLayoutParams(layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT);
        // The map's left margin equals the bar width, so the bar sits beside the map instead of
        // over it.
        layoutParams.setMargins((int) (80 * density), 0, 0, 0);
        mapView.setLayoutParams(layoutParams);
        familyBar.setLayoutParams(new RelativeLayout.LayoutParams((int) (80 * density), RelativeLayout.LayoutParams.FILL_PARENT));
        familyBar.setBackgroundResource(R.drawable.family_bar_background_land);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = (int)(displayMetrics.density * LANDSCAPE_LEFT_MARGIN_DP);
        layoutParams1.rightMargin = (int)(displayMetrics.density * LANDSCAPE_RIGHT_MARGIN_DP);
        if (addPlaceNameLayout != null) {
        	addPlaceNameLayout.setLayoutParams(layoutParams1);
        }
        familyBar.setVisibility(View.VISIBLE);
        familyBar.datasetChanged();
      } else {
        titleBar.setVisibility(View.GONE);
        familyBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noAssetsTextView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        noAssetsTextView.setLayoutParams(layoutParams);
        mapView.setLayoutParams(layoutParams1);
        // With no members, only the landmark overlay is put back on the map.
        if (popupOverlay != null) {
          resetMapOverlays();
        }
      }
    } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
      if (assets != null && assets.size() > 0) {
        familyBar.init(R.layout.family_bar_view);
        titleBar.setVisibility(View.VISIBLE);
        noAssetsTextView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In portrait, the loading strip starts 49 dp from the top, which is 98 px at density 2.0.
        layoutParams.setMargins(0, (int) (49 * displayMetrics.density), 0, 0);
        loadingView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT));
        loadingView.setLayoutParams(layoutParams);
        loadingView.setBackgroundResource(R.drawable.asset_background_loading);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParams.setMargins(0, (int)(60 * displayMetrics.density), 0, 0);
        locatingAssetView.setLayoutParams(layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        // In portrait, the map starts 137 dp down, which is 274 px at density 2.0.
        layoutParams.setMargins(0, (int)(137 * displayMetrics.density), 0, 0);
        mapView.setLayoutParams(layoutParams);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        familyBar.setLayoutParams(layoutParams);
        familyBar.setBackgroundResource(R.drawable.family_bar_background);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.leftMargin = (int)(displayMetrics.density * PORTRAIT_LEFT_MARGIN_DP);
        layoutParams1.rightMargin = (int)(displayMetrics.density * PORTRAIT_RIGHT_MARGIN_DP);
        if (addPlaceNameLayout != null) {
        	addPlaceNameLayout.setLayoutParams(layoutParams1);
        }
        	
        familyBar.setVisibility(View.VISIBLE);
        familyBar.datasetChanged();
      } else {
        titleBar.setVisibility(View.VISIBLE);
        familyBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        noAssetsTextView.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int)(49 * displayMetrics.density), 0, 0);
        noAssetsTextView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams1.setMargins(0, (int)(70 * displayMetrics.density), 0, 0);
        mapView.setLayoutParams(layoutParams1);
        if (popupOverlay != null) {
          resetMapOverlays();
        }
      }
    }
  }

  /**
   * Empties the map's overlay list, including popupOverlay and every location overlay, puts only
   * the landmark overlay back, and clears the id map so both stay in step.
   */
  private void resetMapOverlays() {
    mapView.getOverlays().clear();
    if (landmarkOverlays != null) {
      mapView.getOverlays().add(landmarkOverlays);
    }
    overlaysByChildId.clear();
  }


  /**
   * Cancels every notification this app has posted. onResume, handleScreenIntent and onDestroy use
   * it.
   */
  private void cancelNotifications() {
    final NotificationManager notificationManager =
        (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    notificationManager.cancelAll();
  }


  /**
   * Remove the stale overlays from the map if any(ie remove overlays of non existant or not located children).
   *
   * @return always false
   */
  private boolean removeStaleOverlays() {
    // Keeps an overlay only if a member with the same id exists and that member's status is not
    // NOT_LOCATED. For example, if member 7 is deleted, overlay 7 is taken off the map and out of
    // the id map. If the popup showed member 7, it is cleared too. An overlay is taken out of the
    // id map only when it was actually removed from the map.
    final Enumeration<LocationOverlay> overayEnumeration = overlaysByChildId.elements();
    final List<Overlay> mapOverlay = mapView.getOverlays();
    while (overayEnumeration.hasMoreElements()) {
      final LocationOverlay locationOverlay = overayEnumeration.nextElement();
      boolean exist = false;
      for (Asset asset : familyMembers) {
        if (asset.getId() == locationOverlay.getChildId()) {
          if (asset.getLocationStatus() != Asset.LocationStatus.NOT_LOCATED) {
            exist = true;
          }
        }
      }
      if (!exist) {
        if (mapOverlay.remove(locationOverlay)) {
          overlaysByChildId.remove(Long.valueOf(locationOverlay.getChildId()));
        }

        final long childId = popupOverlay.getChildId();
        if (locationOverlay.getChildId() == childId) {
          popupOverlay.removeAll();
        }
      }
    }
    return false;
  }


  /**
   * A missing screen extra counts as the family bar screen, which handleScreenIntent ignores.
   * FINISH closes the activity, and TIMEOUT hands off to the session timeout handling.
   */
  @Override
  public void onNewIntent(final Intent intent) {
    int screen = intent.getIntExtra(screenExtra, ScreenCode.FAMILY_BAR_SCREEN.getCode());
    if (screen == ScreenCode.FINISH.getCode()) {
      finish();
    } else if (screen == ScreenCode.TIMEOUT.getCode()) {
      AppUtils.handleSessionTimeout(this);
    } else {
      handleScreenIntent(screen, intent);
    }
  }

  /**
   * For any screen code other than the family bar, stale overlays are pruned and the member named
   * by the child id extra gets a popup. A missing child id becomes -1 and goes to the lookup; a
   * popup is shown only if the lookup returns a member. Notifications are cleared either way.
   */
  private void handleScreenIntent(final int screen, final Intent intent) {

    if (ScreenCode.FAMILY_BAR_SCREEN.getCode() != screen) {
      removeStaleOverlays();
      final Asset asset =
          AssetLookup.findAsset(intent.getIntExtra(childIdExtra, -1), this);
      if (asset != null) {
        if (resultLayout != null) {
          resultLayout.setVisibility(View.GONE);
        }
        showChildPopup(asset, mapView.getOverlays());

      }
      cancelNotifications();
    }
  }


  /**
   * Only request 5001 with RESULT_OK is handled. Its map_mode extra is stored, and -1 is stored
   * when the extra is missing, before the stored mode is applied again.
   */
  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    logger.debug(logTag, "onActivityResult",
        "request code :: " + requestCode + "  result code :: " + resultCode);

    switch (requestCode) {
      case 5001:
        switch (resultCode) {
          case RESULT_OK:
            if (data != null) {
              final int mapType = data.getIntExtra("map_mode", -1);
              AppStorage.getInstance().put("map_mode", new Integer(mapType), this);
              AppUtils.applyMapMode(mapView,
                  AppUtils.getMapMode(this));
            }
            break;
        }
        break;
    }
  }


  @Override
  public boolean onPrepareOptionsMenu(final Menu menu) {
    AppUtils.prepareOptionsMenu(this, menu, true);
    return true;
  }


  /**
   * Cancels every member's locate task. Each cancelled LocationFetchTask sets its member's status
   * back to the one saved by locateChild.
   */
  private void cancelChildTasks() {
    if (familyMembers != null) {
      for (final Asset child : familyMembers) {
        final BackgroundTask<Asset, Void, Void> task = child.getLocateTask();
        if (task != null) {
          task.cancel(true);
        }
      }
    }
  }


  /**
   * Back closes the place panel if it is open. Otherwise the whole task is moved to the
   * background, so the activity is not destroyed. The key is always reported as handled.
   */
  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if (KeyEvent.KEYCODE_BACK == keyCode) {
      if (addPlaceNameView.getVisibility() == View.VISIBLE) {
        addPlaceNameView.setVisibility(View.GONE);
        setMapEnabled(true);
      } else {
        moveTaskToBack(true);
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


  /**
   * Tears the screen down in order. It cleans up the session unless an auth or fatal error
   * prevented that, cancels all tasks, unregisters the receivers, releases the overlays, recycles
   * photos under the loader's lock, and clears the cached member list.
   */
  @Override
  protected void onDestroy() {
    logger.debug(logTag, "onDestroy", "clean up");

    // skipCleanup is static. An auth error sets it so this instance skips the session cleanup,
    // and it is reset here so later instances in the same process do not skip it.
    if (!skipCleanup) {
      AppUtils.cleanupSession(this);
    }
    skipCleanup = false;

    // Cancelling here sets each member's status back to its status before the locate started.
    if (familyMembers != null) {
      for (final Asset child : familyMembers) {
        final BackgroundTask<Asset, Void, Void> task = child.getLocateTask();
        if (task != null) {
          task.cancel(true);
        }
      }
    }

    cancelNotifications();
    if (saveNameTask != null) {
      saveNameTask.cancel(true);
    }

    // Fields are set to null after unregistering, so they cannot be unregistered a second time.
    if (assetsReceiver != null) {
      unregisterReceiver(assetsReceiver);
      assetsReceiver = null;
    }
    if (refreshReceiver != null) {
      unregisterReceiver(refreshReceiver);
      refreshReceiver = null;
    }

    if (familyTask != null) {
      familyTask.cancel(true);
      familyTask = null;
    }
    if (landmarkTask != null) {
      landmarkTask.cancel(true);
      landmarkTask = null;
    }
    if (familyBar != null) {
      familyBar.cleanup();
      familyBar = null;
    }
    if (landmarkOverlays != null) {
      landmarkOverlays.cleanup();
      landmarkOverlays = null;
    }
    if (staleLandmarkOverlays != null) {
      staleLandmarkOverlays.cleanup();
      staleLandmarkOverlays = null;
    }


    loadingView = null;
    noAssetsTextView = null;
    mapController = null;
    cleanupLocationOverlays();
    if (popupOverlay != null) {
      popupOverlay.cleanUp();
      popupOverlay = null;
    }
    if (mapView != null) {
      mapView = null;
    }
    if (titleBar != null) {
      titleBar.cleanup();
      titleBar = null;
    }
    uiHandler = null;
    final List<Asset> members = familyMembers;
    // Cleared before locking, so a running photo loader stops at its next member.
    familyMembers = null;
    if (members != null) {
      synchronized (members) {
        for (Asset asset : members) {
          if (asset != null) {
            final Bitmap image = asset.getPhoto();
            if (image != null) {
              image.recycle();
            }
          }
        }
        members.clear();
      }
    }
    // Clears the cached member list that photoLoadRunnable and hasChildWithId read, so neither
    // reaches the recycled photos.
    AppStorage.getInstance().put(AppStorage.FAMILY_MEMBERS, null, null);
    System.gc();
    selectedChild = null;
    ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(100);
    AppUtils.releaseResources();
    creatingAccountView = null;
    if (analytics != null) {
      analytics.d();
      analytics = null;
    }
    super.onDestroy();
  }

  /**
   * Required by MapActivity. This screen draws no route, so it returns false.
   */
  protected boolean isRouteDisplayed() {
    return false;
  }

  /**
   * A member already in LOCATING is skipped, so pressing the photo or relocate twice starts one
   * task. Otherwise it clears errorMessage through uiHandler and saves the current status so
   * onCancelled can restore it. It then marks the member LOCATING, refreshes the bar, shows the
   * locating dialog and starts a task stored on the member so it can be cancelled later.
   */
  private void locateChild(final Asset child, final boolean locateAll) {
    if (Asset.LocationStatus.LOCATING.getCode() == child.getLocationStatus().getCode()) {
      logger.debug("FinderMapActivity", "locateChild", child.getName() + " is already being located.");
    } else {
      uiHandler.sendEmptyMessage(5);

      child.setPreviousStatus(child.getLocationStatus());
      child.setLocationStatus(Asset.LocationStatus.LOCATING);
      familyBar.datasetChanged();

      if (locateAll) {
        setScreenMode(MODE_LOCATE_ALL, child);
      } else {
        setScreenMode(MODE_LOCATING, child);
      }
      final LocationFetchTask task = new LocationFetchTask();
      child.setLocateTask(task);
      task.execute(new Asset[]{child});
    }
  }


  /**
   * Builds a new landmark overlay from the given list with the place icon, whose bounds are set to
   * its own size at the top-left. An existing overlay is taken off the map and cleaned up when the
   * map holds it, then replaced. The new overlay is appended at the end of the map's overlay list.
   * A null list or a missing map changes nothing.
   */
  private void addLandmarks(final List<Landmark> landmarks) {
    if (landmarks != null) {
      if (mapView != null) {
        List<Overlay> mapOverlays = null;
        try {
          mapOverlays = mapView.getOverlays();
        } catch (Exception e) {
          logger.error(logTag, "addLandmarks",
              "AddLandmark Failed :: " + e.getMessage());
        }
        if (landmarks != null && mapOverlays != null) {
          final Drawable placeIcon = getResources().getDrawable(R.drawable.place_icon);
          placeIcon.setBounds(0, 0, placeIcon.getIntrinsicWidth(),
              placeIcon.getIntrinsicHeight());
          if (landmarkOverlays == null) {
            landmarkOverlays = new LandmarkOverlays(this, placeIcon, landmarks);
          } else {
            if (mapOverlays.contains(landmarkOverlays)) {
              mapOverlays.remove(landmarkOverlays);
              landmarkOverlays.cleanup();
              landmarkOverlays = null;
            }
            landmarkOverlays = new LandmarkOverlays(this, placeIcon, landmarks);
          }
          mapOverlays.add(landmarkOverlays);
        }
      }
    }
  }


  /**
   * Looks in the member list cached in AppStorage, not in familyMembers. It returns false when
   * nothing is cached. LocationFetchTask uses it to detect members deleted while their locate was
   * running.
   */
  private boolean hasChildWithId(final long id) {
    boolean hasChild = false;
    final List<Asset> assetList = (List<Asset>) AppStorage.getInstance()
        .get(AppStorage.FAMILY_MEMBERS, this);
    if (assetList != null) {
      for (final Asset asset : assetList) {
        if (id == asset.getId()) {
          hasChild = true;
          break;
        }
      }
    }
    return hasChild;
  }


  /**
   * Shows the location on the map as a marker.
   *
   * @param child The child to show the marker for
   * @param location The location to show
   */
  private void showLocation(final Asset child, final LocationInfo location) {
    // Marks the member LOCATED and stores the location. It then reuses the member's overlay or
    // creates one, inserted at index 0 so location overlays come before the landmark and popup
    // overlays. The overlay shows the member's photo, or the app icon when there is none. Finally
    // it pans and zooms to the location and opens the popup.
    if (location != null && child != null) {
      if (mapView != null) {

        child.setLocationStatus(Asset.LocationStatus.LOCATED);
        child.setLocation(location);

        final List<Overlay> mapOverlays = mapView.getOverlays();
        LocationOverlay locationOverlay;

        if (overlaysByChildId.containsKey(child.getId())) {
          locationOverlay = overlaysByChildId.get(child.getId());
          locationOverlay.setLocation(location);
        } else {
          locationOverlay = new LocationOverlay(this, mapView, location,
              null, this, child.getName(), child.getId());
          overlaysByChildId.put(Long.valueOf(child.getId()), locationOverlay);
          mapOverlays.add(0, locationOverlay);
        }

        if (child.getPhoto() == null) {
          locationOverlay.setOverlayImage(R.drawable.icon, false);
        } else {
          locationOverlay.setOverlayImage(child.getPhoto(), false);
        }

        final GeoCoordinates coordinates = location.getLongLat();
        if (coordinates != null) {
          // GeoPoint takes integer latitude and longitude in microdegrees, and the stored
          // coordinates are cast straight to int for it.
          final GeoPoint point =
              new GeoPoint((int) coordinates.getLatitude(), (int) coordinates.getLongitude());
          mapController.animateTo(point);
          // The accuracy value is truncated to an int before the zoom level is derived from it and
          // the title bar height.
          AppUtils.zoomToAccuracy(this, (int) location.getAccuracy().getValue(),
              mapView, titleBar.getMeasuredHeight(), true);

          showChildPopup(child, mapOverlays);

        }
      }
    }
  }


  /**
   * First makes every location overlay visible again, which undoes the hide toggle in handleTouch.
   * For a member with a location, it rebuilds the popup with name, time and accuracy at the stored
   * point and pans there. For a member without one, it shows the not-located panel.
   */
  private void showChildPopup(Asset child, List<Overlay> mapOverlays) {
    if (overlaysByChildId != null && overlaysByChildId.size() > 0) {
      final Enumeration<LocationOverlay> overayEnumeration = overlaysByChildId.elements();
      while (overayEnumeration.hasMoreElements()) {
        final LocationOverlay locationOverlay = overayEnumeration.nextElement();
        locationOverlay.setRemoveAllOverlay(false);
      }
    }


    final LocationInfo locationInfo = child.getLocation();
    if (locationInfo != null) {
      final GeoCoordinates coordinates = locationInfo.getLongLat();
      final GeoPoint geoPoint = new GeoPoint((int) (coordinates.getLatitude()),
          (int) (coordinates.getLongitude()));
      popupOverlay.removeAll();
      DisplayMetrics metrics =  new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(metrics);
      popupOverlay.add(geoPoint, child.getName(), formatObservedTime(child.getLocation()),
          formatAccuracy(child.getLocation()), child.getId(), metrics.density);

      // Removing before adding leaves one copy of the popup, at the end of the overlay list.
      mapOverlays.remove(popupOverlay);
      mapOverlays.add(popupOverlay);

      if (resultLayout != null) {
        resultLayout.setVisibility(View.GONE);
      }

      popupOverlay.show();

      mapController.animateTo(geoPoint);
    } else {
      setScreenMode(MODE_NOT_LOCATED, child);
    }
  }


  /**
   * Called by a LocationOverlay when it is tapped. A tap on the member whose popup is already open
   * closes that popup and sets popupDismissed so handleTouch leaves it alone. Any other tap
   * selects the member, brings its overlay to the front and builds a fresh popup. Taps while a
   * popup button is pressed, or with needToShow false, change no popup.
   */
  @Override
  public void onTap(final LocationInfo location, String childName,
                    final long childId, final boolean needToShow, boolean popupclick, final MotionEvent event) {

    logger.debug(logTag, "onTap", "onTap of overlay");

    // popupClicked is only updated for taps on the selected member's overlay.
    if (selectedChild.getId() == childId) {
      popupClicked = popupclick;
    }

    if (needToShow && !PopupOverlay.mPopupButtonClicked) {

      if (popupOverlay != null && popupOverlay.isPopupOn && popupOverlay.getChildId() == childId) {
        popupDismissed = true;

        popupOverlay.removeAll();

        mapView.getOverlays().remove(popupOverlay);
      } else {
        if (location != null) {
          // The tapped member becomes the target of the call, text and relocate buttons.
          for (Asset asset : familyMembers) {
            // The member with the tapped child id becomes selected.
            if (asset.getId() == childId) {
              selectedChild = asset;
              break;
            }
          }
          // The name is looked up again so a renamed member shows its current name in the popup.
          if (childName != null) {
            final Asset changedAsset = AssetLookup.findAsset(childId, this);
            if (changedAsset != null) {
              childName = changedAsset.getName();
            }
          }

          final GeoCoordinates coordinates = location.getLongLat();
          final GeoPoint geoPoint = new GeoPoint((int) (coordinates.getLatitude()),
              (int) (coordinates.getLongitude()));
          final List<Overlay> mapOverlays = mapView.getOverlays();
          // The overlay is brought to the front before the popup is appended, so the popup still
          // ends up last.
          bringOverlayToFront(childId);
          popupOverlay.removeAll();
          mapOverlays.remove(popupOverlay);
          mapOverlays.add(popupOverlay);

          DisplayMetrics metrics =  new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(metrics);
          popupOverlay.add(geoPoint, childName, formatObservedTime(location),
              formatAccuracy(location), childId, metrics.density);
          popupOverlay.show();

          mapController.animateTo(geoPoint);

          // popupJustOpened keeps the handleTouch run that follows this tap from closing the new
          // popup. handleTouch clears both flags at its end.
          popupJustOpened = true;
          popupDismissed = false;
        }
      }
    }
  }

  //used for deciding if popup just opened or not...
  private boolean popupJustOpened = false;
  //used for deciding if popup dismissed or not...
  private boolean popupDismissed = false;
  //used for deciding if popup is taped ...
  private boolean popupClicked = false;

  /**
   * Handles a confirmed single tap on the map, in three cases. An open result panel is hidden.
   * With no popup open and no other popup activity, every location overlay's visibility is
   * flipped. Otherwise, a tap outside an open popup closes it and redraws the places, and other
   * taps make all overlays visible.
   */
  private void handleTouch(final MotionEvent event) {
    if (resultLayout != null && resultLayout.isShown()) {
      resultLayout.setVisibility(View.GONE);
    } else if (popupOverlay != null && !popupOverlay.isPopupOn && !popupDismissed && !popupClicked
        && !overlayTapped) {
      //No popup is displayed and no overlay was tapped, so toggle the location overlays
      final Enumeration<LocationOverlay> overayEnumeration = overlaysByChildId.elements();
      while (overayEnumeration.hasMoreElements()) {
        final LocationOverlay locationOverlay = overayEnumeration.nextElement();
        // Each overlay flips on its own. They stay in step because showChildPopup sets all of them
        // back to visible together.
        if (locationOverlay.getRemoveAllOverlay()) {
          locationOverlay.setRemoveAllOverlay(false);
        } else {
          locationOverlay.setRemoveAllOverlay(true);
        }
      }
    } else {
      try {
        if (popupOverlay != null && popupOverlay.size() > 0) {
          touchDownX = event.getX();
          touchDownY = event.getY();

          float xdiff = Math.abs(event.getX() - touchDownX);
          float ydiff = Math.abs(event.getY() - touchDownY);
          int clickTolerance = 12;
          // small variations of the 12 pixels in x and y direction
          final boolean isClick = !(xdiff > clickTolerance) && !(ydiff > clickTolerance);
          if (!popupDismissed) {
            // The popup is closed only for a click outside it that was neither the tap that opened
            // it nor a tap on the popup.
            if ((isClick) && (popupOverlay.isClickOutsidePopup()) && !popupJustOpened && !popupClicked) {
              if (landmarks != null) {
                addLandmarks(landmarks);
              }
              popupOverlay.removeAll();
            } else {
              final Enumeration<LocationOverlay> overayEnumeration = overlaysByChildId.elements();
              while (overayEnumeration.hasMoreElements()) {
                final LocationOverlay locationOverlay = overayEnumeration.nextElement();
                locationOverlay.setRemoveAllOverlay(false);
              }
            }
          }
        }
      } catch (Throwable throwable) {
        logger.debug(logTag, "dispatchTouchEvent",
            "Error :: " + throwable);
      }
    }

    // Per-tap flags are reset so the next tap is judged on its own. popupClicked is left for onTap
    // to set.
    overlayTapped = false;
    popupJustOpened = false;
    popupDismissed = false;
    mapView.invalidate();
  }


  /**
   * Removes the member's overlay and inserts it again at index size-1 of the id map. With three
   * location overlays at indexes 0 to 2 and the landmark and popup after them, the overlay goes
   * back in at index 2. That makes it the last location overlay, still before the landmark and
   * popup overlays. An overlay not on the map is not inserted.
   */
  private void bringOverlayToFront(final long childId) {
    if (mapView != null) {
      final List<Overlay> mapOverlay = mapView.getOverlays();
      final Overlay overlay = overlaysByChildId.get(Long.valueOf(childId));
      if (mapOverlay.remove(overlay)) {
        mapOverlay.add(overlaysByChildId.size() - 1, overlay);
      }
    }
  }


  /**
   * centers the map with last location.
   */
  private void centerMapOnLastLocation() {
    // Uses the last stored location first and falls back to the stored zip code location, which
    // LandmarkFetchTask saves. A saved zoom level is applied when one exists. With neither
    // location stored, the map is centered on a fixed point at zoom 15.
    GeoCoordinates coordinates = (GeoCoordinates)
        AppStorage.getInstance().get(AppStorage.LAST_LOCATION, this);
    if (coordinates == null) {
      coordinates = (GeoCoordinates) AppStorage.getInstance().get("zip_code", this);
    }
    if (coordinates != null && mapController != null) {
      logger.debug(logTag, "setLocationOnMap",
          "parent/lastlocated  lat :" + coordinates.getLatitude() + " long :" +
              coordinates.getLongitude());
      final GeoPoint geoPoint = new GeoPoint((int) coordinates.getLatitude(),
          (int) coordinates.getLongitude());
      mapController.animateTo(geoPoint);
      Integer zoomLevel = (Integer) AppStorage.getInstance().get(AppStorage.FINDER_LAST_ZOOM, this);
      if (zoomLevel != null) {
        mapController.setZoom(zoomLevel);
      }
    } else {
      if (mapController != null && mapView != null) {
        final GeoPoint geoPoint = new GeoPoint(37835480,
            -122285213);
        mapController.setCenter(geoPoint);
        mapController.setZoom(15);
        mapController.animateTo(mapView.getMapCenter());
      }
    }
  }


  /**
   * Posts a notification only while the activity lacks window focus and the menu is closed, so
   * nothing is posted while the user is looking at the map. locationFound holds the outcome of the
   * latest locate, which may be another member's if several run at once.
   */
  private synchronized void notifyLocationUpdate(final Asset child) {
    if (!hasWindowFocus() && !menuOpen) {
      // Don't notify the user if it is busy with the app or
      // the menu is opened..
      logger.debug(logTag, "mUpdatedNotification::run",
          "Notifying user");
      AppUtils.showLocationNotification(this,
          locationFound, child);
    }
  }


  /**
   * Clean up all the location overlays.
   */
  private void cleanupLocationOverlays() {
    // Only releases each overlay's resources. It does not change the map's overlay list or the id
    // map.
    logger.debug(logTag, "cleanupLocations",
        "cleaning up the location overlays");
    // free the resources of each overlay
    final Enumeration<LocationOverlay> overayEnumeration = overlaysByChildId.elements();
    while (overayEnumeration.hasMoreElements()) {
      final LocationOverlay overlay = overayEnumeration.nextElement();
      if (overlay != null) {
        overlay.cleanup();
      }
    }
  }


  /**
   * Format accuracy, converting meters to yards.
   *
   * @param locationInfo the location info
   * @return the formatted accuracy
   */
  private String formatAccuracy(final LocationInfo locationInfo) {
    // The accuracy value is multiplied by 1.0936133 and cut to an int. For example, 100 gives
    // 109.36, which is shown as 109 between the accuracy label and unit taken from resources.
    String accuracy;
    double accuracyInYards = 0.0;

    accuracyInYards =
        (1.0936133 * locationInfo.getAccuracy().getValue());
    accuracy = getResources().getString(R.string.accuracy) + " " +
        (int) accuracyInYards + " " +
        getResources().getString(R.string.accuracy_unit);
    return accuracy;
  }


  /**
   * Passes the observed time as epoch milliseconds to the app's time formatter.
   */
  private String formatObservedTime(final LocationInfo locationInfo) {
    final Date date = locationInfo.getObservedTime();
    return TimeFormatter.formatTime(date
        .getTime(), this);
  }


  /**
   * Builds the URI from a resource prefix plus the selected member's phone number. ACTION_CALL
   * places the call directly instead of opening the dialer. Nothing happens when no member is
   * selected.
   */
  private void callChild() {
    if (selectedChild != null) {
      final Uri uri = Uri.parse(getResources().getString(R.string.uri_call) +
          selectedChild.phoneNumber);
      if (uri != null) {
        final Intent intent = new Intent(Intent.ACTION_CALL, uri);
        startActivity(intent);
      }
    }
  }


  /**
   * ACTION_SENDTO with the text URI opens a message to the selected member's number.
   */
  private void textChild() {
    if (selectedChild != null) {
      final Uri uri = Uri.parse(getResources().getString(R.string.uri_text) +
          selectedChild.phoneNumber);
      if (uri != null) {
        final Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(intent);
      }
    }
  }


  /**
   * Shared by the panel buttons. Relocate locates selectedChild as a single locate, close hides
   * the result panel, and OK hides the dialog.
   */
  private View.OnClickListener buttonListener = new View.OnClickListener() {
    public void onClick(final View v) {
      switch (v.getId()) {
        case R.id.call_image_view:
          callChild();
          break;

        case R.id.text_image_view:
          textChild();
          break;

        case R.id.relocate_image_view:
          locateChild(selectedChild, false);
          break;

        case R.id.close_icon_image_view:
          resultLayout.setVisibility(View.GONE);
          break;

        case R.id.ok_button:
          dialogLayout.setVisibility(View.GONE);
          break;
      }
    }
  };

  /**
   * Hides the first-time info view at once and again 4000 ms later through dismissRunnable.
   */
  private View.OnClickListener dialogCloseListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      firstTimeInfoView.setVisibility(View.GONE);
      handler.postDelayed(dismissRunnable, 4000);
    }
  };

  private Runnable dismissRunnable = new Runnable() {
    public void run() {
      firstTimeInfoView.setVisibility(View.GONE);
    }
  };

  /**
   * Trackball events are consumed here, so they never reach the map.
   */
  @Override
  public boolean onTrackballEvent(MotionEvent event) {
    return true;
  }

  /**
   * Looks up the same panel views as onCreate and attaches the same listeners. The locating view
   * and result panel again consume touches.
   */
  private void bindViews() {
    locatingAssetView = findViewById(R.id.locating_asset_view);
    dialogLayout = findViewById(R.id.dialog_relative_layout);
    resultLayout = findViewById(R.id.result_relative_layout);
    titleTextView = (TextView) findViewById(R.id.title_text_view);
    statusTextView = (TextView) findViewById(R.id.status_text_view);
    timeTextView = (TextView) findViewById(R.id.time_text_view);
    closeIconImageView = (ImageView) findViewById(R.id.close_icon_image_view);
    okButton = (Button) findViewById(R.id.ok_button);
    relocateImageView = (ImageView) findViewById(R.id.relocate_image_view);
    callImageView = (ImageView) findViewById(R.id.call_image_view);
    textImageView = (ImageView) findViewById(R.id.text_image_view);
    closeIconImageView.setOnClickListener(buttonListener);
    okButton.setOnClickListener(buttonListener);
    relocateImageView.setOnClickListener(buttonListener);
    callImageView.setOnClickListener(buttonListener);
    textImageView.setOnClickListener(buttonListener);

    locatingAssetView.setOnTouchListener(new View.OnTouchListener() {

      public boolean onTouch(View view, MotionEvent event) {
        // To disable touch events on underlying widget,
        return true;
      }
    });
    resultLayout.setOnTouchListener(new View.OnTouchListener() {

      public boolean onTouch(View view, MotionEvent event) {
        // To disable touch events on underlying widget,
        return true;
      }
    });
  }

  private SaveNameTask saveNameTask;

  /**
   * The name is trimmed first, so a name of only spaces gets the invalid-name toast. Without
   * network, only the no-network message is shown. With no newPlace, nothing happens and the panel
   * stays open. Otherwise the name is set, SaveNameTask starts and the panel is hidden.
   */
  final void saveNewPlaceName() {
    final String placeName = placeNameEditText.getText().toString().trim();

    if (!TextUtils.isEmpty(placeName)) {
      if (AppUtils.isNetworkAvailable(this)) {
        if (newPlace != null) {
          newPlace.setName(placeName);
          saveNameTask = new SaveNameTask();
          saveNameTask.execute(new Landmark[]{newPlace});
          addPlaceNameView.setVisibility(View.GONE);
        }
      } else {
        AppUtils.showNoNetworkMessage(this);
      }
    } else {
      AppUtils.showToast(this,
          getString(R.string.enter_valid_name));
    }
  }

  /**
   * Turns the map and the family bar on or off together, including focus in touch mode. Every
   * shown path that closes the place panel turns them back on.
   */
  private void setMapEnabled(final boolean enabled) {
    mapView.setEnabled(enabled);
    mapView.setFocusable(enabled);
    mapView.setFocusableInTouchMode(enabled);

    familyBar.setEnabled(enabled);
    familyBar.setFocusable(enabled);
    familyBar.setFocusableInTouchMode(enabled);
  }

  /**
   * First hides the first-time info view. MODE_NOT_LOCATED selects the member, shows "<name> <not
   * located>" with the current time, clears the popup and shows the result panel without a close
   * icon. MODE_LOCATING titles the dialog with selectedChild's name, not the asset argument.
   * MODE_LOCATE_ALL uses a fixed title.
   */
  private void setScreenMode(final int mode, final Asset asset) {
  	if (firstTimeInfoView != null && firstTimeInfoView.getVisibility() == View.VISIBLE) {
  		firstTimeInfoView.setVisibility(View.GONE);
  	}
    switch (mode) {
      case MODE_NOT_LOCATED:
        selectedChild = asset;
        final String notLocatedText = getResources().getString(R.string.not_located);
        final String locationStatus = asset.getName() + " " + notLocatedText;
        statusTextView.setText(locationStatus);
        timeTextView.setText(TimeFormatter.formatTime(new Date().getTime(), this));
        if (popupOverlay != null) {
          popupOverlay.removeAll();
          mapView.invalidate();
        }
        closeIconImageView.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.INVISIBLE);
        resultLayout.setVisibility(View.VISIBLE);
        locatingAssetView.setVisibility(View.INVISIBLE);
        break;

      case MODE_LOCATING:
        if (selectedChild != null) {
          titleTextView.setText(getResources().getString(R.string.locating_title) +
          		" " + selectedChild.getName());
        }
        resultLayout.setVisibility(View.GONE);
        dialogLayout.setVisibility(View.VISIBLE);
        locatingAssetView.setVisibility(View.VISIBLE);
        closeIconImageView.setVisibility(View.VISIBLE);
        break;

      case MODE_LOCATE_ALL:
    	titleTextView.setText(getResources().getString(R.string.locate_all));
        if (resultLayout.getVisibility() == View.VISIBLE) {
          resultLayout.setVisibility(View.GONE);
        }
        dialogLayout.setVisibility(View.VISIBLE);
        locatingAssetView.setVisibility(View.VISIBLE);
        closeIconImageView.setVisibility(View.VISIBLE);
        break;
    }
  }


  /**
   * Recycles the members' photos and clears the cached family list.
   */
  private void releaseFamilyImages() {
    // Recycles each member photo, empties the list, sets the field to null and clears the cached
    // entry, without taking the photo loader's lock.
    if (familyMembers != null) {
      for (Asset asset : familyMembers) {
        if (asset != null) {
          final Bitmap image = asset.getPhoto();
          if (image != null) {
            image.recycle();
          }
        }
      }
      if (familyMembers != null) {
        familyMembers.clear();
      }
    }
    familyMembers = null;
    AppStorage.getInstance().put(AppStorage.FAMILY_MEMBERS, null, null);
    System.gc();
  }


  /**
   * Called when a member's photo in the bar is tapped. The result depends on status: a failed
   * locate shows the not-located panel, not located starts a locate, and located pans to the
   * member and opens the popup. A member already LOCATING gets no action beyond being selected.
   */
  @Override
  public void onAssetPhotoClicked(Asset asset) {
    selectedChild = asset;
    firstTimeInfoView.setVisibility(View.GONE);
    if (Asset.LocationStatus.LOCATING_FAILED.getCode() == selectedChild.getLocationStatus().getCode()) {
      setScreenMode(MODE_NOT_LOCATED, selectedChild);
    } else if (Asset.LocationStatus.NOT_LOCATED.getCode() == selectedChild.getLocationStatus().getCode()) {
      locateChild(selectedChild, false);
    } else if (Asset.LocationStatus.LOCATED.getCode() == selectedChild.getLocationStatus().getCode()) {
      resultLayout.setVisibility(View.GONE);
      final GeoCoordinates coordinates = selectedChild.getLocation().getLongLat();
      final GeoPoint geoPoint = new GeoPoint((int) (coordinates.getLatitude()),
          (int) (coordinates.getLongitude()));
      mapController.animateTo(geoPoint);
      bringOverlayToFront(asset.getId());
      showChildPopup(asset, mapView.getOverlays());
    }
  }

  /**
   * Created with the activity on the main thread. locateChild sends message 5 and PopupOverlay
   * also receives this handler. Message 5 sets errorMessage back to null.
   */
  private Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(final Message msg) {
      logger.debug(logTag, "handleMessage",
          "Recieved  msg : " + msg.what);
      switch (msg.what) {
        case 5:
          errorMessage = null;
          break;
      }
    }
  };


  /**
   * Starts one locate per member. locateChild skips members already being located.
   */
  private void locateAllChildren() {
    if (familyMembers != null) {
      for (Asset child : familyMembers) {
        locateChild(child, true);
      }
    }
  }

  /**
   * Loads the family members in the background and then updates the screen. A fatal API error
   * shows an error message, and an auth error shows a dialog and finishes. Either way skipCleanup
   * is set first. On success it fills the bar, shows the first-time info on first login, centers
   * the map and starts LandmarkFetchTask. Places are therefore fetched only after members load
   * without error.
   */
  final class FamilyFetchTask extends BackgroundTask {
    private boolean networkAvailable = true;
    private boolean authFailed = false;
    private boolean fatalError = false;
    private GeoCoordinates location;

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      logger.debug(logTag, "onPostExecute",
          " :: Update the UI");

      if (loadingView != null) {
        loadingView.setVisibility(View.GONE);
      }
      if (creatingNewAccountView != null) {
        creatingNewAccountView.setVisibility(View.GONE);
      }
      if (fatalError) {
        AppUtils.showErrorMessage(FinderMapActivity.this, getString(R.string.exception_default), true);
        skipCleanup = true;
      } else if (authFailed) {
        final String message = authFailed ?
            getString(R.string.exception_login_time_out) :
            getString(R.string.exception_service_not_available);
        AppUtils.showErrorDialog(FinderMapActivity.this, message);
        skipCleanup = true;
        finish();
      } else {
        if (familyMembers != null && familyMembers.size() != 0 && familyBar != null) {
          logger.debug(logTag, "onPostExecute", "Total members available :: " +
              familyMembers.size());
          familyBar.setAssetlist(familyMembers);
          familyBar.setVisibility(View.VISIBLE);
          if (firstTimeInfoView != null) {
          	if (firstTimeLogin){
          		firstTimeInfoView.setVisibility(View.VISIBLE);
          	}
          }

          // Hides the first-time info after 3000 ms; this is posted whether or not the view was
          // shown.
          handler.postDelayed(hideInfoRunnable, 3000);

        } else {
          if (noAssetsTextView != null) {
            noAssetsTextView.setVisibility(View.VISIBLE);
          }
          logger.debug(logTag, "onPostExecute", "User info list is null");
        }
        centerMapOnLastLocation();

        landmarkTask = new LandmarkFetchTask();
        landmarkTask.execute(new Void[0]);
        // The network check only decides whether a message is shown. The fetches are attempted
        // either way.
        if (!networkAvailable) {
          AppUtils.showNoNetworkMessage(FinderMapActivity.this);
        }
      }
    }

    private Runnable hideInfoRunnable = new Runnable() {
      public void run() {
        if (firstTimeInfoView != null) {
          firstTimeInfoView.setVisibility(View.GONE);
        }
      }
    };

    @Override
    protected Object doInBackground(Object[] arg) {
      logger.debug(logTag, "doInBackground",
          " :: Fetching family members data");
      // Records the missing network for onPostExecute and still attempts the fetch.
      if (!AppUtils.isNetworkAvailable(FinderMapActivity.this)) {
          networkAvailable = false;
      }
      try {
        familyMembers = AssetLookup.getAssets(FinderMapActivity.this);
      } catch (FinderApiException apiException) {
        fatalError = true;
        logger.exception(logTag, "doInBackground",
            "FinderAPIException while fetching family member data.", apiException);
      } catch (FinderAuthorizationException authException) {
        logger.exception(logTag, "doInBackground",
            "FinderAuthorizationException while fetching family member data.", authException);
        authFailed = true;
      }
      return null;
    }
  }

  /**
   * Before each touch is dispatched, a zoom level below 2 is raised to 2. Errors thrown while
   * dispatching, including OutOfMemoryError, are logged and the touch is reported as not handled.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    try {
      if (mapView != null && mapView.getZoomLevel() < 2) {
        mapController.setZoom(2);
      }
      return super.dispatchTouchEvent(ev);
    } catch (OutOfMemoryError oomError) {
      logger.error(logTag, "dispatchTouchEvent",
          "Out of memory error while touch event " + oomError);
      oomError.printStackTrace();
    } catch (Exception exception) {
      logger.error(logTag, "dispatchTouchEvent", "Error while touch event " + exception);
      exception.printStackTrace();
    }
    return false;
  }

  /**
   * Locates one member. onPreExecute counts the task, resets the network flag and creates
   * popupOverlay on first use. doInBackground asks the API for the location. onPostExecute hides
   * the locating view, then shows the location or the not-located panel, or finishes on an auth
   * error.
   */
  private final class LocationFetchTask extends BackgroundTask {
    private boolean networkAvailable;
    private boolean authFailed = false;
    private Asset child;
    private GeoPoint point;
    private LocationInfo location = null;
    private String errorText;

    @Override
    protected Object doInBackground(final Object[] param) {
      final Asset[] args = (Asset[]) param;

      child = args[0];
      if (!AppUtils.isNetworkAvailable(FinderMapActivity.this)) {
        networkAvailable = false;
      }

      if (networkAvailable) {
        try {
          location = FinderApi.getChildLocation(FinderMapActivity.this,
              (int) child.getId());
          if (location != null) {
            child.setLocation(location);
          }
        } catch (LocateException exception) {
          logger.error(logTag, "doInBackground",
              "Locate Failed :: " + exception.getMessage());
        } catch (FinderApiException apiException) {
          // Only an API error fills errorMessage; an auth error sets authFailed for onPostExecute.
          errorText =
              getString(R.string.exception_operation);
          errorMessage = apiException.getMessage();
          logger.error(logTag, "doInBackground",
              " Exception while fetching child location :: " +
                  apiException.getMessage());
        } catch (FinderAuthorizationException exception) {
          authFailed = true;
          errorText = getString(R.string.exception_login_time_out);
          logger.error(logTag, "doInBackground",
              " Exception while fetching child location :: " +
                  exception.getMessage());
        } catch(Exception exception) {
          logger.error(logTag, "doInBackground",
                          "Exception :: " + exception.getMessage());
        }
        // point is set only when a location came back. onPostExecute needs it to show the location
        // instead of the failure panel.
        if (location != null) {
          final GeoCoordinates coordinates = location.getLongLat();
          point = new GeoPoint((int) coordinates
              .getLatitude(), (int) coordinates
              .getLongitude());
          locationFound = true;
        } else {
          locationFound = false;
          logger.warn(logTag, "doInBackground", "Didn't get location :: ");
        }
      }
      return null;
    }

    /**
     * Sets the member's status back to the one locateChild saved, so a cancelled locate does not
     * leave the member stuck in LOCATING.
     */
    @Override
    protected void onCancelled() {
      logger.debug(logTag,
          " onCancelled() of FetchFam..",
          "Inside onCancelled");
      if (child != null) {
        child.setLocationStatus(child.getPreviousStatus());
      }
    }

    @Override
    protected void onPostExecute(final Object result) {
      pendingLocateCount--;
      logger.debug(logTag, "onPostExcute",
          "Updating location map :: " + mapController);

      if (locatingAssetView != null) {
        locatingAssetView.setVisibility(View.GONE);
      }

      // Checked against the cached list, so a member deleted while being located gets a toast
      // instead of a marker.
      boolean isPresent = hasChildWithId(child.getId());
      if (authFailed) {
        AppUtils.showErrorDialog(FinderMapActivity.this, errorText);
        skipCleanup = true;
        finish();
      } else {
        if (networkAvailable) {
          if (isPresent) {
            if (point != null && child != null) {
              selectedChild = child;
              showLocation(child, location);
            } else {
              // A missing point is marked LOCATING_FAILED, so the next tap on that member's photo
              // shows the not-located panel instead of starting another locate.
              child.setLocationStatus(Asset.LocationStatus.LOCATING_FAILED);
              setScreenMode(MODE_NOT_LOCATED, child);
            }
          } else {
            Toast.makeText(FinderMapActivity.this, R.string.child_dosent_exist, 2000).show();
          }
          if (familyBar != null) {
            familyBar.datasetChanged();
          }
        } else {
          logger.debug(logTag,
              "onPostExecute :: FetchAssetsLocation ",
              "No network available for connection.");
          if (child != null) {
            child.setLocationStatus(Asset.LocationStatus.LOCATING_FAILED);
            familyBar.datasetChanged();
          }
          AppUtils.showNoNetworkMessage(FinderMapActivity.this);
        }
        // The notification and the event records only happen for members still present, and not
        // after an auth failure.
        if (isPresent) {
          if (child != null) {
            notifyLocationUpdate(child);
          }
          HashMap flurryMap = new HashMap();
          flurryMap.put("Child Located ::", new Date().toString());
          ai.a("Finder Map Event", flurryMap);
          analytics.a("Clicked Events", "Finder Map Event", "Child Located ::" + new Date().toString(), 1);
        }
      }
    }

    @Override
    protected void onPreExecute() {
      // Runs on the UI thread before the fetch, so popupOverlay exists before onPostExecute or a
      // tap needs it.
      pendingLocateCount++;
      logger.debug(logTag, "onPreExecute",
          "fetching location of a member.");
      networkAvailable = true;
      if (popupOverlay == null) {
    	  DisplayMetrics metrics =  new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics(metrics);
        popupOverlay = new PopupOverlay(FinderMapActivity.this,
            null, container, uiHandler, metrics.density);
      }
    }
  }

  /**
   * Starts the photo loader, then fetches the places into landmarks and saves the zip code
   * location the first time it is missing. onPostExecute draws them unless the fetch failed. An
   * auth error shows a dialog and finishes, and an API error keeps the previous list without
   * redrawing it.
   */
  final class LandmarkFetchTask extends BackgroundTask {
    private boolean networkAvailable = true;
    private boolean authFailed = false;
    private boolean landmarksFailed = false;

    @Override
    protected void onPostExecute(Object result) {
      super.onPostExecute(result);
      logger.debug(logTag, "onPostExecute",
          " :: Update the UI");

      if (authFailed) {
        final String message = authFailed ?
            getString(R.string.exception_login_time_out) :
            getString(R.string.exception_service_not_available);
        AppUtils.showErrorDialog(FinderMapActivity.this, message);
        skipCleanup = true;
        finish();
      } else {
        if (!landmarksFailed && landmarks != null) {
          //Add landmark overlay
          addLandmarks(landmarks);
        }
        if (!networkAvailable) {
          AppUtils.showNoNetworkMessage(FinderMapActivity.this);
        }

      }
    }

    @Override
    protected void onPreExecute() {
      new Thread(photoLoadRunnable).start();
      super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] arg) {
      logger.debug(logTag, "doInBackground",
          " :: Fetching family members data");
      if (!AppUtils.isNetworkAvailable(FinderMapActivity.this)) {
        networkAvailable = false;
      }
      try {
        final HashMap<Long, Landmark> landmarkMap =
            LandmarkLookup.getLandmarks(FinderMapActivity.this, true);
        if (landmarkMap != null) {
          landmarks = new ArrayList<Landmark>(landmarkMap.values());
        }

        if (landmarks == null) {
          logger.debug(logTag, "doInBackground", "Landmark list is null.");
        } else {
          logger.debug(logTag, "doInBackground", " Total landmarks available :: " + landmarks.size());

        }

        // Check for a new finder API
        if (FinderApi.isNewApiVersionAvailable(FinderMapActivity.this)) {
          logger.info(logTag, "GetAssetsData task",
              "New finder API version is available.");
        }
        // The zip code location is fetched once and cached. centerMapOnLastLocation uses it when
        // no last location is stored.
        final GeoCoordinates geoCoordinates = (GeoCoordinates)
            AppStorage.getInstance().get("zip_code", null);
        if (geoCoordinates == null) {
          GeoCoordinates location = FinderApi.getZipCodeLocation(FinderMapActivity.this);
          AppStorage.getInstance().put("zip_code", location, FinderMapActivity.this);
        }
      } catch (FinderApiException apiException) {
        landmarksFailed = true;
        logger.exception(logTag, "doInBackground",
            "FinderAPIException while downloading data.", apiException);
      } catch (FinderAuthorizationException authException) {
        logger.exception(logTag, "doInBackground",
            "FinderAuthorizationException while downloading data.", authException);
        authFailed = true;
      }
      return null;
    }
  }

  /**
   * Saves newPlace with its name. After a successful save, it reloads the full place map so
   * landmarks matches what is stored. An empty errorMessage means success. onPreExecute shows the
   * progress overlay with the adding-place text, and onPostExecute hides it and then shows the
   * error or redraws the places.
   */
  private final class SaveNameTask extends BackgroundTask {
    private String errorMessage = "";
    private boolean authFailed;

    @Override
    protected Object doInBackground(Object[] objects) {
      final Landmark[] landmarks = (Landmark[]) objects;
      final Landmark landmark = landmarks[0];
      Landmark saveLandmark = null;
      try {
        if (landmark != null) {
          saveLandmark = LandmarkLookup.saveLandmark(FinderMapActivity.this, landmark);
          synchronized (FinderMapActivity.this.landmarks) {
            if (saveLandmark != null) {
              if (FinderMapActivity.this.landmarks == null) {
                FinderMapActivity.this.landmarks = new ArrayList<Landmark>();
              }

              final HashMap<Long, Landmark> landmarkMap = LandmarkLookup.getLandmarks(FinderMapActivity.this, true);
              FinderMapActivity.this.landmarks = new ArrayList<Landmark>(landmarkMap.values());
            }
          }
        }
      } catch (FinderApiException apiException) {
        errorMessage = apiException.getMessage();
        logger.error(logTag, "doInBackground() of SaveNameAsynchTask",
            apiException.getMessage());
      } catch (FinderAuthorizationException authException) {
        authFailed = true;
      }
      return null;
    }

    @Override
    protected void onPreExecute() {
      if (creatingAccountView != null) {
        final TextView progressView =
            (TextView) creatingAccountView.findViewById(R.id.progress_text);
        progressView.setGravity(Gravity.CENTER_HORIZONTAL);
        progressView.setText(R.string.adding_place);
        creatingAccountView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    protected void onPostExecute(Object object) {
      newPlace = null;
      creatingAccountView.setVisibility(View.GONE);
      if (authFailed) {
        // An auth failure here shows the error dialog without finishing the activity.
        AppUtils.showErrorDialog(FinderMapActivity.this, null);
      } else {
        if (!errorMessage.equals("")) {
          AppUtils.showToast(FinderMapActivity.this, errorMessage);
        } else {
          addLandmarks(FinderMapActivity.this.landmarks);
          if (creatingAccountView != null) {
            if (popupOverlay != null) {
              popupOverlay.removeAll();
            }
            creatingAccountView.setVisibility(View.GONE);
          }
        }
      }
    }
  }

  /**
   * The gesture detector's result is returned as the touch result, so the map only gets a touch
   * the detector leaves unhandled.
   */
  @Override
  public boolean onTouch(View view, MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }


  /**
   * Done on the soft keyboard, or IME_NULL, saves the name the same way as the OK button.
   * Returning false lets the editor's default handling run as well.
   */
  @Override
  public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_NULL) {
      hideKeyboard();
      saveNewPlaceName();
      setMapEnabled(true);
    }
    return false;
  }

  /**
   * Uses the place name field's window token, so the keyboard is hidden whichever view has focus
   * in that window.
   */
  public final void hideKeyboard() {
    InputMethodManager imm = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
    imm.hideSoftInputFromWindow(placeNameEditText.getWindowToken(), 0);
  }


  /**
   * onSingleTapConfirmed runs only once the tap is known not to be the first half of a double tap,
   * so double taps never reach handleTouch.
   */
  final class GestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
      handleTouch(event);
      return super.onSingleTapConfirmed(event);
    }
  }


  @Override
  protected void onStart() {
    super.onStart();
    ai.b(false);
    ai.b(this, "YOUR_FLURRY_API_KEY");
  }

  @Override
  protected void onStop() {
    super.onStop();
    ai.a(this);
  }
}
