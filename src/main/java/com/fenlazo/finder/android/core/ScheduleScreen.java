/*
 * Shows the schedule checks of one family member chosen in the family bar, grouped into everyday,
 * weekdays, weekends and other sections, or an empty state when there is no member or no check.
 * Choosing a member calls reloadScheduleChecks, which fetches the checks; onScheduleChecksChanged
 * turns them into a map and asks LandmarkManager for landmarks. onLandmarksUpdated then either
 * fills the list or, when checks point at landmarks that no longer exist, deletes them and waits
 * for onDeleteFinished to restart the chain. The maps, the items row list and selectedAsset are
 * shared between these steps, and setupListView must run in onCreate before any of them is used.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.ScheduleScreenAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.manager.LandmarkManager;
import com.fenlazo.finder.android.core.manager.ScheduleCheckManager;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleHeader;
import com.fenlazo.finder.android.core.routing.routers.ScheduleListScreenRouter;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.alert.TScheduleCheckList;
import com.fenlazo.util.android.Toaster;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ScheduleScreen extends BaseActivity implements FamilyBar.AssetClickListener {

    public enum MODE {
        ADD_MODE,
        EDIT_MODE
    }

    @BindView(R.id.container)
    View container;

    @BindView(R.id.list_schedule)
    ListView mLstSchedule;

    @BindView(R.id.schedule_loading)
    View mLoadingLayout;

    @BindView(R.id.add_schedule_check_button)
    TrackedButton mAddScheduleCheckButton;

    @BindView(R.id.footer)
    View mFooterSchedule;

    @BindView(R.id.no_schedule)
    View noSchedule;

    @BindView(R.id.no_asset_viewStub)
    View noAssetViewStub;

    @BindView(R.id.add_family_members_button)
    TrackedButton mAddMembersButton;

    @BindView(R.id.footer_add_family_member)
    View addFamilyMemberFooter;

    @Inject
    FinderCommonApis finderCommonApis;


    // Controller members 
    private HashMap<Long, ScheduleCheck> scheduleCheckMap = null;
    private Asset selectedAsset;
    /**
     * Rows handed to the adapter, mixing ScheduleHeader section titles and ScheduleCheck entries;
     * created in setupListView and refilled in place by populateScheduleList.
     */
    private ArrayList<ObjectTypeIdentifier> items;
    private ScheduleScreenAdapter scheduleAdapter;
    private boolean isFeatureGuide = false;
    private boolean isReengagementPush = false;
    private HashMap<Long, Landmark> landmarkMap;
    /**
     * Number of enqueued deletes whose callbacks have not come back yet; deleteFailed remembers
     * whether any of them failed until this count reaches zero.
     */
    private int pendingDeletes = 0;
    private boolean deleteFailed = false;

    // UI element members
    private FamilyBar familyBar;
    private TrackedTextView headerView;
    private TrackedTextView noScheduleTextView;
    private TrackedTextView assetNameNoDataView;
    private TrackedImageView noScheduleImageView;

    public ScheduleScreen() {
        new LocatorCallback<List<ScheduleCheck>>(this) {

            @Override
            public void handleOnSuccess(List<ScheduleCheck> result) {
                onScheduleChecksChanged(result);
            }

            @Override
            public void handleOnFailure(Exception e) {
                handleError(e);
            }

        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addChildView(R.layout.schedule_layout);

        // Injection must happen before anything uses finderCommonApis, and ButterKnife.bind must
        // follow addChildView so the bound ids exist, and precede setupListView, which uses the
        // bound views.
        AndroidLocatorApplication.get().getApplicationComponent().plus(new FinderCommonApiModule(this)).inject(this);

        ButterKnife.bind(this);

        Intent data = getIntent();
        if (data != null) {
            // Both flags default to false when the extra is missing and are only passed on to the
            // create and edit screens.
            isFeatureGuide = data.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_FEATURE_GUIDE", false);
            isReengagementPush = data.getBooleanExtra("com.fenlazo.finder.android.core.action.EXTRA_KEY_SCHEDULE_CHECK_REENGAGEMENT_PUSH", false);
        }
        setupListView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The empty-state view is built in code rather than by the layout, so it is rebuilt here
        // and the visibility of list, empty state and no-member stub is applied again.
        inflateNoScheduleView();
        updateEmptyState();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle data = intent.getExtras();
        if (data != null) {
            // Bundle.getLong yields 0 when the key is absent; the resulting asset replaces the
            // selection before the base class handles the intent.
            long assetId = data.getLong("com.fenlazo.finder.android.core.ASSET_ID");
            selectedAsset = AssetController.getAsset(assetId);
            Log.d("Asset extra found in ScheduleScreen");
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //In case the no asset page or non-no asset page.
        if (familyBar.haveAssets()) {
            addFamilyMemberFooter.setVisibility(View.GONE);
            noAssetViewStub.setVisibility(View.GONE);

            mAddScheduleCheckButton.setGravity(Gravity.START);
            mAddScheduleCheckButton.setGravity(Gravity.CENTER);

            mAddScheduleCheckButton.setVisibility(View.VISIBLE);

            setListVisibility(false);

            Long lastSelectedChildId = DataStore.getLastSelectedChildId();
            if (selectedAsset == null) {
                if (lastSelectedChildId != null) {
                    familyBar.setSelection(lastSelectedChildId, true);
                } else {
                    familyBar.setSelection(0, true);
                }
            } else {
                if (lastSelectedChildId != null) {
                    familyBar.setSelection(lastSelectedChildId, true);
                } else {
                    familyBar.setSelection(0, true);
                }
            }
        } else {
            selectedAsset = null;
            setListVisibility(true);
            updateEmptyState();
        }

        delegate.initFamilyBarSpinnerData();
    }


    /**
     * Builds a blank check for the given asset with landmark id -1, the value
     * deleteOrphanedScheduleChecks treats as having no landmark and never deletes, and with push
     * notification to the parent switched on.
     */
    private void navigateToCreateScheduleCheck(long assetId) {
        ScheduleCheck newScheduleCheck = new ScheduleCheck();
        newScheduleCheck.setAssetId(assetId);
        newScheduleCheck.setLandmarkId(-1L);
        newScheduleCheck.setNotifyParentViaPush(true);

        ScheduleListScreenRouter.getInstance().navigateToCreateScheduleCheckScreen(
                this,
                newScheduleCheck,
                isFeatureGuide,
                isReengagementPush);
    }

    /**
     * Passing true sets both the list and the footer to GONE, false sets both to VISIBLE.
     */
    private void setListVisibility(boolean hide) {
        int visibility = hide ? View.GONE : View.VISIBLE;

        mLstSchedule.setVisibility(visibility);

        setFooterVisibility(visibility);
    }

    /**
     * Needs a non-null selectedAsset, since the empty-state image is taken from its resources. The
     * progress view shown here stays up until populateScheduleList or an error path hides it.
     */
    private void reloadScheduleChecks() {
        if (scheduleCheckMap != null) {
            scheduleCheckMap.clear();
        }
        noScheduleImageView.setImageDrawable(ResourceUtil.getAssetResource(selectedAsset.getId()).getNoScheduleStateDrawble());
        enableProgressbarView(true);
        // getScheduleChecks takes no asset id, so narrowing the results to the selected member
        // happens later in populateScheduleList.
        finderCommonApis.getScheduleChecks().enqueue(new ScheduleCheckCallback());
    }


    public void onScheduleChecksChanged(List<ScheduleCheck> allScheduleChecks) {
        // Callbacks can arrive after the activity began finishing; returning early keeps them from
        // touching views.
        if (isFinishing()) {
            return;
        }

        scheduleCheckMap = ScheduleCheckManager.convert(allScheduleChecks);
        // The landmark map must be in place before the list is built, because orphan detection and
        // the adapter both read it.
        LandmarkManager.getLandmarks(landmarksCallback);
    }

    @Override
    public void onLandmarksUpdated(List<Landmark> landmarks) {
        if (isFinishing()) {
            return;
        }

        landmarkMap = LandmarkManager.convert(landmarks);
        // Deletes are only enqueued, not awaited here. On false the cached checks and landmarks
        // are reset and everything is fetched again once the deletes finish.
        if (deleteOrphanedScheduleChecks()) {
            populateScheduleList();
            enableProgressbarView(false);
        } else { // memory clear
            ScheduleCheckManager.resetScheduleChecks();
            LandmarkManager.resetLandmarks();
            return;
        }
    }


    // Returns "true" if no schedules had to be deleted.  "false" means the memory data should be reloaded from the server.
    private boolean deleteOrphanedScheduleChecks() {
        // Example: checks with landmark ids 5, -1 and 9 while landmarkMap holds only 5: the -1
        // check is kept, the 9 check gets a delete enqueued, pendingDeletes becomes 1 and false is
        // returned. With a null landmarkMap nothing is deleted and true comes back.
        boolean noneDeleted = true;
        if (scheduleCheckMap == null) {
            return true;
        }
        for (ScheduleCheck scheduleCheck : scheduleCheckMap.values()) {
            if (scheduleCheck == null) {
                continue;
            }
            Long landmarkId = scheduleCheck.getLandmarkId();
            if (Long.valueOf(-1).equals(landmarkId)) {
                continue; //Do not delete schedule without landmark
            }
            if (landmarkMap != null && landmarkMap.get(landmarkId) == null) {
                Long id = scheduleCheck.getId();
                pendingDeletes++;
                finderCommonApis.deleteScheduleCheck(id).enqueue(new DeleteScheduleCheckCallback());
                Log.d( "Landmark does not exist for schedule: So clear Alert Data.");
                noneDeleted = false; //Deleted the schedule with deleted landmark, reload the data from the server
            }
        }
        return noneDeleted;
    }

    /**
     * Runs once per delete callback. Example: two deletes, the first fails and the second
     * succeeds: the first call sets deleteFailed and leaves pendingDeletes at 1; the second brings
     * it to 0, clears the flag and shows the default error toast through handleError. Only when
     * every delete succeeded does reloadScheduleChecks start the fetch chain again.
     */
    private void onDeleteFinished(boolean success) {
        deleteFailed |= !success;
        if (--pendingDeletes > 0) {
            return;
        }
        if (deleteFailed) {
            deleteFailed = false;
            handleError(new Exception());
        } else {
            reloadScheduleChecks();
        }
    }

    @Override
    public void onAssetsUpdated(List<Asset> assets) {
        // The stored child id wins over whatever the bar had selected; the footer is shown once a
        // member is selected but is not hidden here when none is.
        if (DataStore.getLastSelectedChildId() != null) {
            familyBar.selectChild(DataStore.getLastSelectedChildId());
        }
        selectedAsset = familyBar.getSelectedAsset();

        if (selectedAsset != null) {
            mFooterSchedule.setVisibility(View.VISIBLE);
        }
    }

    private void updateAssetNameText() {
        // Does nothing until a member is selected, and skips the text while the empty-state view
        // has not been inflated.
        if (selectedAsset == null) {
            return;
        }
        String childName = selectedAsset.getConsistentName();
        String childHaveNoSchedule = getResources().getQuantityString(R.plurals.childs_schedule, 0, childName);
        if (assetNameNoDataView != null) {

            // The text is first set with the full name so FinderUtils.numberOfChars can work
            // against the view holding it, then set again with the name that call returns.
            // Quantity 0 selects the zero form of the plural.
            assetNameNoDataView.setText(childHaveNoSchedule);
            String finalChildName = FinderUtils.numberOfChars(this, assetNameNoDataView, childName);
            String childHaveSchedules = getResources().getQuantityString(R.plurals.childs_schedule, 0, finalChildName);
            assetNameNoDataView.setText(childHaveSchedules);
        }
    }

    public void enableProgressbarView(boolean isEnable) {
        if (isEnable) {
            mLoadingLayout.setVisibility(View.VISIBLE);
        } else {
            mLoadingLayout.setVisibility(View.GONE);
        }
    }

    private void setupListView() {
        items = new ArrayList<ObjectTypeIdentifier>();

        // The header is added before setAdapter and marked not selectable; it shifts every row
        // position by one, which scheduleItemClickListener undoes.
        headerView = (TrackedTextView) getLayoutInflater().inflate(R.layout.asset_name_header, null);
        mLstSchedule.addHeaderView(headerView, null, false);

        scheduleAdapter = new ScheduleScreenAdapter(this, items);
        mLstSchedule.setAdapter(scheduleAdapter);

        mLstSchedule.setOnItemClickListener(scheduleItemClickListener);

        mAddScheduleCheckButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Long eventValue = 0L;
                getAnalytics().trackEvent(
                        Conf.needStr("GA_CATEGORY_CLICKED"),
                        Conf.needStr("GA_ACTION_BUTTON_CLICK"),
                        Conf.needStr("GA_LABEL_CREATE_SCHEDULE_BUTTON"),
                        eventValue);
                getAnalytics().trackEvent(
                        Conf.needStr("GA_CATEGORY_SCHEDULES"),
                        Conf.needStr("GA_ACTION_TAP"),
                        Conf.needStr("GA_LABEL_CREATE_SCHEDULE_START"),
                        eventValue);
                // Depends on a member being selected; onResume only makes this button visible when
                // the family bar has assets.
                navigateToCreateScheduleCheck(selectedAsset.getId());
            }
        });

        mAddMembersButton.setOnClickListener(addMembersClickListener);

        // Needs items to exist, which is why it runs after the list is created above.
        inflateNoScheduleView();

        // onResume reads familyBar, so this assignment has to happen during onCreate.
        familyBar = getFamilyBar();
        familyBar.registerAssetClickListener(this);

        delegate.forceUpdateFamilyBarSpinnerData();
    }


    /**
     * Rebuilds items from scheduleCheckMap for the selected member only. Each check is placed by
     * comparing the text FinderUtils.getDaysString gives for its days with the localized everyday,
     * weekdays and weekends strings; anything else goes to other. Example: one everyday check and
     * two custom-day checks give [Everyday header, check, Other header, check, check].
     */
    private void populateScheduleList() {

        if (items == null) {
            items = new ArrayList<ObjectTypeIdentifier>();
        } else {
            items.clear();
        }

        mLstSchedule.setHeaderDividersEnabled(false);
        if (scheduleCheckMap != null && scheduleCheckMap.size() != 0) {

            List<ScheduleCheck> everyday = new ArrayList<ScheduleCheck>();
            List<ScheduleCheck> weekends = new ArrayList<ScheduleCheck>();
            List<ScheduleCheck> weekdays = new ArrayList<ScheduleCheck>();
            List<ScheduleCheck> other = new ArrayList<ScheduleCheck>();

            for (Long id : scheduleCheckMap.keySet()) {

                ScheduleCheck sc = scheduleCheckMap.get(id);

                if (sc != null && sc.getAssetId() == selectedAsset.getId()) {
                    String days = FinderUtils.getDaysString(sc.getWeekdaysToFireInDisplayTimezone(), getResources());

                    if (days.equals(getString(R.string.everyday))) {
                        everyday.add(sc);
                    } else if (days.equals(getString(R.string.weekdays))) {
                        weekdays.add(sc);
                    } else if (days.equals(getString(R.string.weekends))) {
                        weekends.add(sc);
                    } else {
                        other.add(sc);
                    }
                }
            }
            addSection(R.string.schedule_everyday, everyday);
            addSection(R.string.schedule_weekdays, weekdays);
            addSection(R.string.schedule_weekends, weekends);
            addSection(R.string.schedule_other, other);
        }
        // The empty state is rebuilt before choosing which view to show, so a list that became
        // empty gets a fresh no-schedule view.
        inflateNoScheduleView();
        updateEmptyState();
    }


    /**
     * Picks one of three states: no member shows the no-member stub and add-member footer; a
     * member with no rows shows the no-schedule view; otherwise the adapter gets the rows and
     * landmarks and the list container is shown.
     */
    private void updateEmptyState() {
        if (selectedAsset == null) {
            noSchedule.setVisibility(View.GONE);
            container.setVisibility(View.GONE);
            noAssetViewStub.setVisibility(View.VISIBLE);
            addFamilyMemberFooter.setVisibility(View.VISIBLE);
            Log.d( "There is no child so making schedule page blank");
        } else if (items.isEmpty()) {
            if (noSchedule != null) {
                noSchedule.setVisibility(View.VISIBLE);
            }
            container.setVisibility(View.GONE);

            if (noScheduleTextView != null) {
                showNoScheduleText(noScheduleTextView);
            }
            updateAssetNameText();
        } else {
            if (noSchedule != null) {
                noSchedule.setVisibility(View.GONE);
            }

            scheduleAdapter.setList(items, landmarkMap);
            String childName = selectedAsset.getConsistentName();
            String childHaveSchedulesText = getResources().getQuantityString(R.plurals.childs_schedule, 0, childName);
            headerView.setText(childHaveSchedulesText);

            if (assetNameNoDataView != null) {
                int dataLength = 0;
                if (items != null && items.size() != 0) {
                    dataLength = items.size() - 1; // -1 is done because of Header is injected into the items list to display at top so we have 1 less entry.
                }

                String finalChildName = FinderUtils.numberOfChars(this, assetNameNoDataView, selectedAsset.getConsistentName());
                childHaveSchedulesText = getResources().getQuantityString(R.plurals.childs_schedule, dataLength, finalChildName);
                headerView.setText(childHaveSchedulesText);
                // When this flag is on, the add button takes the selected member's color, the same
                // treatment inflateNoScheduleView applies from the stored child id.
                if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_TEXT_ENABLED")) {
                    mAddScheduleCheckButton.setTextColor(
                            ResourceUtil.getAssetResource(selectedAsset.getId()).getAssetColor());
                }
            }
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty sections are skipped entirely, so no header appears without rows. The section is
     * sorted in place by ScheduleCheck's natural order before being appended after its header.
     */
    private void addSection(int resourceID, List<ScheduleCheck> sectionItems) {
        if (sectionItems.size() > 0) {
            ScheduleHeader header = new ScheduleHeader();
            header.setHeaderName(getString(resourceID));
            items.add(header);
            Collections.sort(sectionItems);
            items.addAll(sectionItems);
        }
    }


    View.OnClickListener addMembersClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddMembersView();
        }
    };


    AdapterView.OnItemClickListener scheduleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The header added in setupListView takes position 0, so list positions are one ahead
            // of indices in items.
            position--; //account for 1 header view
            try {
                // When showDialogForNoNetwork returns false the tap is dropped.
                if (!showDialogForNoNetwork()) {
                    return;
                }
                // Section header rows are ignored; only schedule check rows open the edit screen.
                if (items != null && items.size() > position && items.get(position).getType() == ObjectTypeIdentifier.Type.SCHEDULE_CHECK) {
                    ScheduleCheck scheduleCheck = (ScheduleCheck) items.get(position);
                    ScheduleListScreenRouter.getInstance().navigateToEditScheduleCheckScreen(
                            ScheduleScreen.this,
                            scheduleCheck,
                            isFeatureGuide,
                            isReengagementPush);
                }
            } catch (ArrayIndexOutOfBoundsException ioobe) {
                Log.e(ioobe, "got ArrayIndexOutOfBoundsException ");
            }
        }
    };

    /**
     * Reports each enqueued delete back through onDeleteFinished on both success and failure, so
     * pendingDeletes reaches zero only after every delete has answered.
     */
    private class DeleteScheduleCheckCallback implements Callback<Void> {

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.d( "Failure");
            onDeleteFinished(false);
        }

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // A 204 is the expected success. Once all deletes finish, the screen reloads only if
            // all succeeded.
            if (response.code() == 204) {  //There is no content in response data so status code 204 is Ok
                Log.d( "Successfully deleted schedule check");
            } else {
                Log.d(
                        "Status code is different than 204; status code : %d, body: %s",
                        response.code(),
                        response.body());
            }
            // Success is judged by isSuccessful, so any 2xx status counts even though only 204 is
            // logged as expected.
            onDeleteFinished(response.isSuccessful());
        }
    }

    /**
     * Clears the no_schedule container on each call so repeated calls do not stack views, and
     * leaves it empty when items has rows. When it inflates, noSchedule is repointed from the
     * bound container to the new child, and the text, name and image views are looked up inside
     * it.
     */
    private void inflateNoScheduleView() {

        ViewGroup group = (ViewGroup) findViewById(R.id.no_schedule);
        group.removeAllViews();
        //If list is not empty no need to inflate no schedule screen.
        if (!items.isEmpty()) {
            return;
        }

        noSchedule = LayoutInflater.from(this).inflate(R.layout.no_schedule_layout, null, true);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        group.addView(noSchedule, params);

        noScheduleTextView = (TrackedTextView) noSchedule.findViewById(R.id.tv_no_schedule_text);
        assetNameNoDataView = (TrackedTextView) noSchedule.findViewById(R.id.tv_asset_name_no_data);
        noScheduleImageView = (TrackedImageView) noSchedule.findViewById(R.id.iv_content_no_schedule);

        // Image and button color here follow the child id stored in DataStore, not selectedAsset,
        // and are applied only when that id has asset resources and the matching config flag is
        // on.
        Long lastChildId = DataStore.getLastSelectedChildId();
        if (null != lastChildId) {
            if (ResourceUtil.getAssetResource(lastChildId) != null) {
                if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_VIEW_ENABLED")) {
                    noScheduleImageView.setImageDrawable(
                            ResourceUtil.getAssetResource(lastChildId).getNoScheduleStateDrawble());
                }
                if (Conf.getBool("IS_SCHEDULE_NULL_STATE_COLOR_MATCH_TEXT_ENABLED")) {
                    mAddScheduleCheckButton.setTextColor(
                            ResourceUtil.getAssetResource(lastChildId).getAssetColor());
                }
            }
        }

        // The name line starts hidden; updateAssetNameText sets its text but does not change its
        // visibility.
        assetNameNoDataView.setVisibility(View.GONE);

        if (noScheduleTextView != null) {
            showNoScheduleText(noScheduleTextView);
        }
        updateAssetNameText();
    }

    private void handleError(Throwable t) {
        // The progress view is hidden on every error; the default error toast is skipped for
        // NoNetworkConnection.
        enableProgressbarView(false);
        if (!(t instanceof NoNetworkConnection)) {
            Toast.makeText(
                    getApplicationContext(),
                    getResources().getString(R.string.exception_default),
                    Toast.LENGTH_SHORT).show();
        }
    }


    private void showNoScheduleText(TextView textField) {
        if (selectedAsset == null) {
            return;
        }
        // The string resource is formatted with the member's name and parsed as HTML, so markup in
        // the resource styles the result.
        String text = getString(R.string.no_schedule_text, selectedAsset.getConsistentName());
        Spanned styledText = Html.fromHtml(text);
        textField.setText(styledText);
    }

    @Override
    public void onAssetPhotoClicked(Asset asset, boolean createGeofenceEnable) {
        selectedAsset = asset;
        // The id is stored in DataStore so onResume, onAssetsUpdated and inflateNoScheduleView
        // select the same member later.
        DataStore.storeLastSelectedChildId(selectedAsset.getId());
        reloadScheduleChecks();
    }

    @Override
    public void onRefreshUI() {
    }

    @Override
    public void onScheduleChecksUpdated(List<ScheduleCheck> scheduleChecks) {
    }

    public void showAddMembersView() {
        ScheduleListScreenRouter.getInstance().navigateToAddFamilyMembersScreen(this);
    }

    /**
     * Landmark results from LandmarkManager.getLandmarks end in onLandmarksUpdated on success and
     * in handleError on failure.
     */
    LocatorCallback<List<Landmark>> landmarksCallback = new LocatorCallback<List<Landmark>>(this) {

        @Override
        public void handleOnSuccess(List<Landmark> result) {
            onLandmarksUpdated(result);
        }

        @Override
        public void handleOnFailure(Exception e) {
            handleError(e);
        }

    };


    /**
     * Only status 200 is treated as success and passed on to onScheduleChecksChanged; any other
     * status hides the progress view and shows the default error text, and a transport failure
     * goes through handleError.
     */
    private class ScheduleCheckCallback implements Callback<TScheduleCheckList> {

        @Override
        public void onResponse(Call<TScheduleCheckList> call, Response<TScheduleCheckList> resp) {

            if (resp.code() == 200) {

                List<ScheduleCheck> listScheduleChecks = Util.toScheduleCheckList(resp.body());
                onScheduleChecksChanged(listScheduleChecks);
            } else {
                Log.d(
                        "Status code is different than 200; status code : %d, body: %s",
                        resp.code(),
                        resp.body());
                enableProgressbarView(false);
                Toaster.makeText(ScheduleScreen.this, getResources().getString(R.string.exception_default),
                        Toast.LENGTH_SHORT);
            }
        }


        @Override
        public void onFailure(Call<TScheduleCheckList> call, Throwable t) {
            handleError(t);
        }

    }
}
