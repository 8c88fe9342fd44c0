/*
 * Shows the past week of location events for the family member picked in the family bar, with a
 * header naming that member. Picking a member, or resuming, which reselects the stored last child,
 * sets the end date in the device time zone and computes a start one week earlier. It then sends a
 * location-history request whose callback drops replies for a member no longer selected. A reply
 * with events becomes historyList, which is regrouped into historyItems for HistoryScreenAdapter.
 * An empty or failed reply shows a link to the schedule list instead, and having no members shows
 * the no-members view with the add-members footer.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlazo.finder.android.core.adapter.HistoryScreenAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.HistoryModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.manager.HistoryHolder;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.model.Asset;
import com.fenlazo.finder.android.core.model.HistoryObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.routing.routers.LocationHistoryScreenRouter;
import com.fenlazo.finder.android.core.ui.FamilyBar;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.finder.android.core.util.HistoryUtils;
import com.fenlazo.finder.android.core.util.LocatorCallback;
import com.fenlazo.finder.android.core.util.URLSpanNoUnderline;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.finder.android.finderapi.common.Util;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.TLocationHistoryForAssetRequest;
import com.fenlazo.finder.core.lv2.dto.location.TLocationEventList;
import com.fenlazo.util.android.api.NoNetworkConnection;
import com.fenlazo.util.debug.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryScreen extends BaseActivity implements FamilyBar.AssetClickListener {

    @BindView(R.id.history_list) ListView historyListView;
    @BindView(R.id.automatic_locate_info) TrackedTextView automaticLocateText;
    @BindView(R.id.loading_details) View progressBar;
    @BindView(R.id.no_asset_viewStub) View noAssetViewStub;
    @BindView(R.id.footer_action_item_container) ViewGroup footerActionItemContainer;
    @BindView(R.id.add_family_members_button) TrackedButton addMembersButton;
    @BindView(R.id.footer) View addFamilyMemberFooter;
    @Inject FinderCommonApis finderCommonApis;

    /**
     * Events from the latest accepted reply, before they are regrouped by date; kept so
     * refreshHistoryList can rebuild the rows from it.
     */
    private List<LocationHistory> historyList;
    /**
     * The row list handed to HistoryScreenAdapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps working on the same list.
     */
    private List<HistoryObjectTypeIdentifier> historyItems;
    private HistoryScreenAdapter adapter;
    private Asset selectedAsset;
    private FamilyBar familyBar;
    private TrackedTextView headerView;
    /**
     * Device time zone captured by setEndDate; computeStartDate reads it, so it must be set before
     * any reload.
     */
    private String timeZone = null;
    /**
     * Account time zone used by the adapter to format rows, separate from the device zone used for
     * the query range.
     */
    private String accountTimeZone = null;
    private Date startDate;
    private Date endDate;

    private View.OnClickListener addMembersClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showAddMembersView();
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // compensate for header view
            position--;
            // Rows that are not LocationHistory instances fail the cast and are only logged, so
            // tapping them does nothing.
            try {
                openLocationDetail((LocationHistory) historyItems.get(position));
            } catch (ClassCastException e) {
                Log.e(e, "got ClassCastException ");
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidLocatorApplication.get().getApplicationComponent()
                .plus(new HistoryModule(this), new FinderCommonApiModule(this))
                .inject(this);

        // Read before the adapter exists so the first adapter is built with the account zone;
        // later changes go through updateAccountTimeZone.
        accountTimeZone = AccountDataManager.cachedAccountData().getTimeZoneString();

        addChildView(R.layout.history_layout);
        // Must follow addChildView, because binding looks up the ids in the window's views and
        // fails if the layout is not there yet.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        selectLastChild();
        DataStore.setHasViewedHistory(true);
        final String currentAccountTimeZone = AccountDataManager.cachedAccountData().getTimeZoneString();
        accountTimeZone = currentAccountTimeZone;
        // Pushes the zone to the adapter only after one has been created; before that, the value
        // stored above is used when it is built.
        if (adapter != null && currentAccountTimeZone != adapter.getAccountTimeZone()) {
            updateAccountTimeZone(accountTimeZone);
        }
    }

    /**
     * Sets endDate from the current time in the device zone; callers run this before
     * reloadHistory, because computeStartDate reads both endDate and timeZone.
     */
    public void setEndDate() {
        timeZone = Utils.getDeviceTimeZone();
        endDate = DateUtil.getEndDateInTimeZone(new Date(), timeZone);
    }

    public void showAddMembersView() {
        LocationHistoryScreenRouter.getInstance().navigateToAddFamilyMemebersScreen(this);
    }

    private LocatorCallback<HistoryHolder> getHistoryCallback = new LocatorCallback<HistoryHolder>(this) {
        @Override
        public void handleOnSuccess(HistoryHolder holder) {
            progressBar.setVisibility(View.GONE);
            // Result for a member other than the one now selected is ignored, after the spinner
            // has been hidden.
            if (selectedAsset == null || holder.assetId != selectedAsset.getId()) {
                return;
            }

            historyList = holder.history;

            if (historyList.size() == 0) {
                showNoHistory();
            } else {
                showAssetHistory();
            }

        }

        @Override
        public void handleOnFailure(Exception t) {
            Log.d("Failure ");
            progressBar.setVisibility(View.GONE);
            if (t instanceof FinderAuthorizationException) {
                Log.e(t, "Exception: %s", t.getMessage() != null ? t.getMessage() : t);
            } else if (t instanceof NoNetworkConnection) {
                // With no network the rows are cleared without a notification, so the list redraws
                // empty on its next refresh.
                historyItems.clear();
            } else if (t instanceof FinderApiException) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.exception_default), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /*
    ** if no history, this means the child doesn't have history yet
    ** so set the header for the selected child, show the automatic locate text
    ** and clear the list
     */
    private void showNoHistory() {
        //we still need the header and set the selected child name
        headerView.setText(getString(R.string.no_history_available, selectedAsset.getConsistentName()));
        automaticLocateText.setVisibility(View.VISIBLE);
        // The adapter is created lazily by whichever of this method or showAssetHistory runs
        // first; later calls reuse it.
        if (adapter == null) {
            adapter = new HistoryScreenAdapter(this, historyItems, selectedAsset.getConsistentName(), accountTimeZone);
            historyListView.setAdapter(adapter);
        }
        // Clearing the rows while keeping the header view leaves only the no-history header text
        // and the locate link visible.
        historyItems.clear();
        adapter.notifyDataSetChanged();
        //and make sure some views are hidden and some are shown

        noAssetViewStub.setVisibility(View.GONE);
        addMembersButton.setVisibility(View.GONE);
        addFamilyMemberFooter.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);
    }

    private void selectLastChild() {
        if (familyBar.haveAssets()) {
            Long lastSelectedChild = DataStore.getLastSelectedChildId();
            // The true flag is passed through to the family bar with the stored id.
            familyBar.setSelection(lastSelectedChild, true);
        } else {
            showNoAssets();
        }
    }

    //makes the automatic locate text link to the schedule list screen
    private void setupLocateLink() {
        // Cleared first so the previous member's linked text does not linger while the new span is
        // built.
        automaticLocateText.setText("");
        String text = String.format(getString(R.string.automatic_locate_text), selectedAsset.getConsistentName());
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder();
        ssBuilder.append(text);

        ClickableSpan locateLink = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                LocationHistoryScreenRouter.getInstance().navigateToScheduleListScreen(HistoryScreen.this);
            }
        };
        // The whole formatted sentence is passed with one ClickableSpan; a tap opens the schedule
        // list screen for this activity.
        URLSpanNoUnderline.spanText(automaticLocateText, ssBuilder.toString(), null, this, new ClickableSpan[]{locateLink}, ContextCompat.getColor(this, R.color.span_txt_color));
    }


    /**
     * <p/>
     * If there are no assets:
     * we hide the history list
     * and show the no members view and the footer to add assets
     */
    private void showNoAssets() {
        historyListView.setVisibility(View.GONE);
        noAssetViewStub.setVisibility(View.VISIBLE);
        addFamilyMemberFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAccountDataUpdated(AccountData accountData) {
        super.onAccountDataUpdated(accountData);
        updateAccountTimeZone(accountData.getTimeZoneString());
    }

    @Override
    public void onAssetsUpdated(List<Asset> updatedList) {
        super.onAssetsUpdated(updatedList);

        // A null or empty member list switches to the no-members view and skips any reload.
        if (updatedList == null || updatedList.isEmpty()) {
            showNoAssets();
            return;
        }

        // With no member picked yet there is nothing to reload; loading then waits for a family
        // bar selection.
        if (selectedAsset == null) {
            return;
        }

        noAssetViewStub.setVisibility(View.GONE);
        addMembersButton.setVisibility(View.GONE);
        addFamilyMemberFooter.setVisibility(View.GONE);
        setEndDate();
        reloadHistory(false);
    }

    @Override
    public void onAssetPhotoClicked(Asset asset, boolean isUserClick) {
        selectedAsset = asset;
        headerView.setText(getString(R.string.children_history, selectedAsset.getConsistentName()));
        setEndDate();
        setupLocateLink();
        reloadHistory(isUserClick);
        // Stored so selectLastChild can restore this member on the next resume.
        DataStore.storeLastSelectedChildId(selectedAsset.getId());
    }

    @Override
    public void onRefreshUI() {
        // nothing to do here
    }

    private void initViews() {

        // A throwaway ListView is given as parent only so the inflated header gets list layout
        // params; attachToRoot is false, so it is not added there.
        headerView = (TrackedTextView) getLayoutInflater().inflate(R.layout.asset_name_header, new ListView(this), false);
        addMembersButton.setOnClickListener(addMembersClickListener);
        // The false flag makes the header unselectable, which is why item clicks must subtract one
        // from the position.
        historyListView.addHeaderView(headerView, null, false);

        historyItems = new ArrayList<>();
        historyListView.setOnItemClickListener(itemClickListener);

        historyList = new ArrayList<>();
        familyBar = super.getFamilyBar();
        familyBar.registerAssetClickListener(this);
        // Forces the family bar to load its data after this activity registered as its click
        // listener, so selection events reach it.
        delegate.forceUpdateFamilyBarSpinnerData();
    }

    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showAssetHistory() {

        automaticLocateText.setVisibility(View.GONE);

        if (adapter == null) {
            adapter = new HistoryScreenAdapter(this, historyItems, selectedAsset.getConsistentName(), accountTimeZone);
            historyListView.setAdapter(adapter);
        }

        //also we update the header to the passed child name.
        headerView.setText(getString(R.string.children_history, selectedAsset.getConsistentName()));
        // Rows are emptied before the list is made visible; refreshHistoryList below refills them
        // from historyList.
        historyItems.clear();
        adapter.notifyDataSetChanged();

        //and make sure some views are hidden and some are shown
        noAssetViewStub.setVisibility(View.GONE);
        addMembersButton.setVisibility(View.GONE);
        addFamilyMemberFooter.setVisibility(View.GONE);
        historyListView.setVisibility(View.VISIBLE);

        noAssetViewStub.setVisibility(View.GONE);
        addMembersButton.setVisibility(View.GONE);
        addFamilyMemberFooter.setVisibility(View.GONE);

        refreshHistoryList(selectedAsset.getConsistentName());
    }

    private void updateAccountTimeZone(String accountTimeZone) {
        if (null != adapter) {
            adapter.setAccountTimeZone(accountTimeZone);
            adapter.notifyDataSetChanged();
        }
    }

    private void openLocationDetail(LocationHistory selectedLocation) {
        LocationHistoryScreenRouter.getInstance().navigateToLocationHistoryDetailScreen(this, selectedLocation, selectedAsset != null ? Long.valueOf(selectedAsset.getId()) : null);
    }

    /**
     * Order matters: computeStartDate needs the endDate and timeZone set by setEndDate, and
     * fetchHistory needs the startDate it produces.
     */
    private void reloadHistory(boolean isUserClick) {
        computeStartDate();
        fetchHistory(isUserClick);
    }

    private void fetchHistory(boolean isUserClick) {
        if (isUserClick) {
            noAssetViewStub.setVisibility(View.GONE);
            showProgress();
        }

        // clear no history view
        automaticLocateText.setVisibility(View.GONE);


        TLocationHistoryForAssetRequest request = new TLocationHistoryForAssetRequest();
        // The id is also captured in the callback so the reply can be matched against the
        // selection when it arrives.
        request.setAssetId(selectedAsset.getId());
        // Dates are sent in seconds since the epoch, so milliseconds are divided by 1000; an
        // endDate of 1,000,000,000,000 ms is sent as 1,000,000,000.
        request.setStartDate(startDate.getTime() / 1000L);
        request.setEndDate(endDate.getTime() / 1000L);
        // Caps the reply at 200 events for the week.
        request.setMaxRecords(200L);
        finderCommonApis.getLocationHistoryForAsset(request).enqueue(new LocationHistoryCallback(selectedAsset.getId()));
    }

    private void refreshHistoryList(String childName) {
        if (null != historyList) {
            historyItems.clear();
            // Rows are rebuilt from the raw events on each refresh, so repeated calls do not
            // duplicate entries.
            historyItems.addAll(HistoryUtils.separateAccordingToDate(historyList));

            // reset the adapter adds back the correct header bars
            if (adapter != null) {
                // Passing the child name lets the adapter rebuild its header bars for the current
                // member.
                adapter.setList(historyItems, childName);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void computeStartDate() {
        Calendar endDaySetToStartOfDay;
        // Uses the device zone from setEndDate; the calendar is created in that zone before its
        // fields are set.
        TimeZone tz = TimeZone.getTimeZone(timeZone);
        endDaySetToStartOfDay = new GregorianCalendar(tz);
        endDaySetToStartOfDay.setTimeInMillis(endDate.getTime());
        endDaySetToStartOfDay.set(Calendar.HOUR_OF_DAY, 0);
        endDaySetToStartOfDay.set(Calendar.MINUTE, 0);
        endDaySetToStartOfDay.set(Calendar.SECOND, 0);
        endDaySetToStartOfDay.set(Calendar.MILLISECOND, 0);
        // seven days before the end date
        long startTime = endDate.getTime() - DateUtils.WEEK_IN_MILLIS;

        // The calendar's final time is startTime itself, so startDate ends up exactly 604,800,000
        // ms before endDate; for an endDate of 1,000,000,000,000 ms it is 999,395,200,000 ms.
        endDaySetToStartOfDay.setTimeInMillis(startTime);
        this.startDate = endDaySetToStartOfDay.getTime();
    }

    /**
     * Carries the id of the member the request was made for, so replies that arrive after the
     * selection changed can be told apart.
     */
    private class LocationHistoryCallback  implements Callback<TLocationEventList> {
        private final long assetId;

        LocationHistoryCallback(long assetId) {
            this.assetId = assetId;
        }

        @Override
        public void onResponse(Call<TLocationEventList> call, Response<TLocationEventList> response) {
            // A reply for a child that is no longer selected is dropped.
            if (selectedAsset == null || assetId != selectedAsset.getId()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            // A 200 reply with at least one item is converted and shown; an empty 200 reply or any
            // other status code shows the no-history view.
            if (response.code() == 200) {
                if (response.body().getItems().size() > 0) {
                    final HistoryHolder holder = Util.toHistoryHolder(response.body());
                    historyList = holder.history;
                    showAssetHistory();
                } else {
                    showNoHistory();
                }
            } else {
                Log.de("Status code is different than 200; status code : %d, body: %s", response.code(), response.body());
                showNoHistory();
            }
        }

        @Override
        public void onFailure(Call<TLocationEventList> call, Throwable throwable) {
            // Transport failures are not matched against the selected member; the spinner is
            // hidden, a toast shown and the no-history view displayed either way.
            progressBar.setVisibility(View.GONE);
            historyItems.clear();
            Toast.makeText(HistoryScreen.this, getResources().getString(R.string.exception_default), Toast.LENGTH_SHORT).show();
            showNoHistory();
        }
    }
}
