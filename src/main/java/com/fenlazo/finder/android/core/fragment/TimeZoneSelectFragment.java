/*
 * Shows a single-choice dialog of time zones, preselected from the ID given to newInstance, and on
 * OK asks the server to change the account's time zone. onAttach takes the host as the listener,
 * onCreate injects finderCommonApis through a TimeZoneFragmentComponent, and onCreateDialog builds
 * the list and the two buttons. The chosen row is kept in selectedIndex, which the list click
 * writes and the OK handler reads. A successful response, or a null Call, updates the cached
 * AccountData, shows a toast and notifies the listener.
 */
package com.fenlazo.finder.android.core.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;

import com.fenlazo.finder.android.core.AndroidLocatorApplication;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.injection.module.FinderCommonApiModule;
import com.fenlazo.finder.android.core.injection.module.TimeZoneModule;
import com.fenlazo.finder.android.core.manager.AccountDataManager;
import com.fenlazo.finder.android.core.model.AccountData;
import com.fenlazo.finder.android.core.util.TimeZoneUtil;
import com.fenlazo.finder.android.finderapi.common.api.FinderCommonApis;
import com.fenlazo.finder.core.lv2.dto.TChangeAccountTimeZoneRequest;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A dialog for the selection of time zones.
 */
public class TimeZoneSelectFragment extends DialogFragment {

    /**
     * Set from the host context in onAttach and told about the change once it is applied; it is
     * checked for null before each use.
     */
    public TimeZoneChangedListener listener;

    /**
     * Null until onCreate has run the injector, so nothing may use it before then.
     */
    @Inject
    public FinderCommonApis finderCommonApis;

    /**
     * Called only after the server accepted the change, or when no Call was produced at all.
     */
    public interface TimeZoneChangedListener {
        void onTimeZoneChanged();
    }

    /**
     * Stays null if the fragment has no arguments; TimeZoneUtil maps whatever is here to the
     * starting row.
     */
    @Nullable
    public String timeZone = null;
    /**
     * Row currently chosen in the list; for example, tapping row 3 and then OK sends the ID that
     * TimeZoneUtil.timeZoneIDFromIndex(3) returns.
     */
    public int selectedIndex = 0;

    /**
     * Get a new fragment to manage the selection of time zone.
     *
     * @param timeZone
     *            The {@link TimeZone} ID to use as the current selection.
     * @return A {@link DialogFragment} to select a new {@link TimeZone}.
     */
    public static TimeZoneSelectFragment newInstance(String timeZone) {
        TimeZoneSelectFragment frag = new TimeZoneSelectFragment();
        Bundle args = new Bundle();
        // Stored under the "timezone" key that onCreateDialog reads back; fragment arguments are
        // kept when the system recreates the fragment.
        args.putString("timezone", timeZone);
        frag.setArguments(args);
        return frag;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host context must implement TimeZoneChangedListener, or this cast throws
        // ClassCastException.
        listener = (TimeZoneChangedListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds a fresh sub-component for each fragment instance and assigns finderCommonApis; it
        // passes getActivity(), so it must run while the fragment is attached.
        AndroidLocatorApplication.get().getApplicationComponent()
                .plus(new TimeZoneModule(this), new FinderCommonApiModule(getActivity())).inject(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public AppCompatDialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (null != args) {
            timeZone = args.getString("timezone");
        }
        // Recomputed each time the dialog is built, so a rebuilt dialog starts again from the
        // argument's row, not from an unconfirmed tap.
        selectedIndex = TimeZoneUtil.indexForTimeZone(timeZone);

        alertBuilder.setTitle(R.string.select_time_zone);
        alertBuilder.setSingleChoiceItems(TimeZoneUtil.timeZoneDisplayOptions(), selectedIndex,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichItem) {
                        // Only records the row; nothing is sent until OK is pressed.
                        selectedIndex = whichItem;
                    }
                });

        final DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {

                    case DialogInterface.BUTTON_POSITIVE:
                        // This local shadows the timeZone field, so the callbacks below use the
                        // newly chosen ID while the field keeps the initial one.
                        final String timeZone = TimeZoneUtil.timeZoneIDFromIndex(selectedIndex);
                        Log.d(String.format("Setting new Timezone %s", timeZone));

                        TChangeAccountTimeZoneRequest changeAccountTimeZoneRequest = new TChangeAccountTimeZoneRequest();
                        changeAccountTimeZoneRequest.setTimezone(timeZone);
                        changeAccountTimeZoneRequest.setAdjustAlerts(false);
                        // A null Call is handled like success: the else branch applies the same
                        // local updates without sending any request.
                        Call<Void> timezoneCall = finderCommonApis.changeAccountTimezone(changeAccountTimeZoneRequest);
                        if (timezoneCall != null) {


                            // enqueue returns at once, and the outcome arrives later through this
                            // callback.
                            timezoneCall.enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(Call<Void> call, Response<Void> response) {
                                    Log.d("tz response");
                                    if (response.body() != null) {
                                        Log.d(response.body().toString());
                                    }


                                    // Retrofit calls onResponse for every HTTP response, error
                                    // statuses included, so only a successful status updates the
                                    // cache, toast and listener.
                                    if (!response.isSuccessful()) {
                                        return;
                                    }
                                    AccountData cachedAccountData = AccountDataManager
                                            .cachedAccountData();
                                    if (cachedAccountData != null) {
                                        // Keeps the in-memory account copy in step with the
                                        // server; skipped when nothing is cached.
                                        cachedAccountData.setTimezone(timeZone);
                                    }
                                    Toast.makeText(FenlaZoApplication.getAppContext(),
                                            R.string.settings_updated_toast, Toast.LENGTH_SHORT)
                                            .show();
                                    if (listener != null) {
                                        listener.onTimeZoneChanged();
                                    }

                                }

                                @Override
                                public void onFailure(Call<Void> call, Throwable t) {
                                    // A failed update is ignored.
                                }
                            });

                        } else {
                            // Same steps as the success path of onResponse, taken without a server
                            // round trip.
                            AccountData cachedAccountData = AccountDataManager
                                    .cachedAccountData();
                            if (cachedAccountData != null) {
                                cachedAccountData.setTimezone(timeZone);
                            }
                            Toast.makeText(FenlaZoApplication.getAppContext(),
                                    R.string.settings_updated_toast, Toast.LENGTH_SHORT).show();
                            if (listener != null) {
                                listener.onTimeZoneChanged();
                            }
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        // Cancelling closes the dialog, and no request is made.
                        dialog.cancel();
                        break;
                }

            }
        };

        // Both buttons share one listener, and the switch tells them apart by the which code.
        alertBuilder.setPositiveButton(R.string.ok, buttonListener);
        alertBuilder.setNegativeButton(R.string.cancel, buttonListener);

        return alertBuilder.create();
    }

}
