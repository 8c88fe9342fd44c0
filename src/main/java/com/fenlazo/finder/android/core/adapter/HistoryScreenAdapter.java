/*
 * Shows a location history as a mixed list of day headers, location entries and end-of-day
 * markers, each typed by HistoryObjectTypeIdentifier. getView picks a layout from each row's type.
 * Headers and end markers are inflated fresh on every call, while location rows reuse a recycled
 * view through the HistoryListViewHolder in its tag and are filled by bindHistoryView. That method
 * formats the recorded time in the account time zone, rewrites the address text by its leading
 * phrase, and colours a bar with the asset's colour. setList swaps the rows and the day label,
 * then invalidates the list so every view is rebuilt.
 */
package com.fenlazo.finder.android.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.HistoryHeader;
import com.fenlazo.finder.android.core.model.HistoryObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.HistoryObjectTypeIdentifier.Type;
import com.fenlazo.finder.android.core.model.LocateAddressData;
import com.fenlazo.finder.android.core.model.LocationHistory;
import com.fenlazo.finder.android.core.ui.HistoryListViewHolder;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.ui.WMTextView;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.ResourceUtil;
import com.fenlazo.finder.android.core.util.TimeZoneUtil;
import com.fenlazo.util.java.Conf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class HistoryScreenAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * A zone id string passed to TimeZone.getTimeZone when formatting times. The constructor
     * replaces null with the fallback zone, but setAccountTimeZone stores whatever value it is
     * given.
     */
    public String accountTimeZone = null;
    public List<HistoryObjectTypeIdentifier> historyItems;
    /**
     * Inserted into the empty-day message shown under a header.
     */
    public String dayLabel;

    public HistoryScreenAdapter(Activity context, List<HistoryObjectTypeIdentifier> history, String dayLabel, String accountTimeZone) {
        this.context = context;
        this.historyItems = history;
        this.inflater = LayoutInflater.from(context);
        this.dayLabel = dayLabel;
        this.accountTimeZone = accountTimeZone;

        // Fall back to a default time zone when none is given.
        if (this.accountTimeZone ==  null) {
            this.accountTimeZone = TimeZoneUtil.DEFAULT_TZ_FALLBACK.getID();
        }
    }

    @Override
    public int getCount() {
        if (historyItems != null) {
            return historyItems.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (historyItems != null && historyItems.size() > position) {
            return historyItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only location entries are clickable; headers and end-of-day markers are not.
        if (historyItems.get(position).getType().equals(Type.HISTORY_ITEM)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 0 when the position is out of range or the type matches none of the three cases.
        // Every other result is the type's own value, which must stay below getViewTypeCount.
        int rowType = 0;
        if (historyItems != null && historyItems.size() > position) {
            HistoryObjectTypeIdentifier item = historyItems.get(position);
            if (item.getType() == Type.HEADER) {
                rowType = Type.HEADER.getValue();
            } else if (item.getType() == Type.HISTORY_ITEM) {
                rowType = Type.HISTORY_ITEM.getValue();
            } else if (item.getType() == Type.HISTORY_END_DAY) {
                rowType = Type.HISTORY_END_DAY.getValue();
            }
        }
        return rowType;

    }

    @Override
    public int getViewTypeCount() {
        return Type.values().length;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        View item = null;
        final HistoryObjectTypeIdentifier rowItem = historyItems.get(pos);
        if (rowItem != null) {
            if (rowItem.getType() == Type.HEADER) {
                // Fetched again through getItem and cast, so every HEADER row must be a
                // HistoryHeader instance.
                HistoryHeader header = (HistoryHeader) getItem(pos);
                // Header views are not recycled; a new one is inflated on every call.
                item = inflater.inflate(R.layout.history_header, parent, false);
                // The upper-cased name is both displayed and compared with the upper-cased today
                // and yesterday strings to choose the empty-day message.
                String headerName = header.getHeaderName().toUpperCase();
                TrackedTextView dateName = (TrackedTextView) item.findViewById(R.id.history_header_textview);

                dateName.setText(headerName);
                View no_item_view = item.findViewById(R.id.no_item_view);
                // Hidden first and shown only when the header's visibility flag is set; the
                // empty-day text is filled in only in that case.
                no_item_view.setVisibility(View.GONE);
                if (header.getVisibility()) {
                    no_item_view.setVisibility(View.VISIBLE);

                    WMTextView noHistoryItemView = (WMTextView) item.findViewById(R.id.no_item_textview);

                    String noHistoryDataMessage;
                    // Picks one of three messages, each formatted with dayLabel: one for today,
                    // one for yesterday and one for any other day.
                    if (context.getString(R.string.history_today).toUpperCase(Locale.ENGLISH).equals(headerName)) {
                        noHistoryDataMessage = context.getString(R.string.no_history_data_today, dayLabel);
                    } else if (context.getString(R.string.history_yesterday).toUpperCase(Locale.ENGLISH).equals(headerName)) {
                        noHistoryDataMessage = context.getString(R.string.no_history_data_yesterday, dayLabel);
                    } else {
                        noHistoryDataMessage = context.getString(R.string.no_history_data_other_day, dayLabel);
                    }
                    noHistoryItemView.setText(noHistoryDataMessage);
                }
            } else if (rowItem.getType() == Type.HISTORY_ITEM) {
                HistoryListViewHolder holder;
                // A recycled view without a holder tag cannot be bound, so a fresh row is inflated
                // and given a new holder.
                if (view == null || view.getTag() == null) {
                    item = inflater.inflate(R.layout.history_list_item, parent, false);
                    holder = new HistoryListViewHolder();
                    holder.time = (TrackedTextView) item.findViewById(R.id.tv_time);
                    holder.address = (TrackedTextView) item.findViewById(R.id.tv_address);
                    holder.accuracyType = (TrackedTextView) item.findViewById(R.id.tv_accuracy_type);
                    holder.childColorBar = item.findViewById(R.id.child_color_bar);
                    item.setTag(holder);
                } else {
                    holder = (HistoryListViewHolder) view.getTag();
                    item = view;
                }
                // The row is cast to LocationHistory, so every HISTORY_ITEM entry must be of that
                // class.
                bindHistoryView(holder, (LocationHistory) rowItem);
            } else if (rowItem.getType() == Type.HISTORY_END_DAY) {
                // End-of-day markers carry no data and are inflated fresh each time.
                item = inflater.inflate(R.layout.history_end_of_day, parent, false);
            }
        }

        return item;
    }

    public final void bindHistoryView(HistoryListViewHolder holder, LocationHistory locationHistory) {

        String in = context.getString(R.string.in);
        String no_address_prefix = context.getString(R.string.no_address_prefix);
        String near_this_part_of = context.getString(R.string.near_this_part_of);
        String tempAddress;
        String fetchedAddress;
        holder.time.setText(formatTime(locationHistory.getRecordedDate()));
        // When no address model can be built, the row shows the unknown-address text and an empty
        // accuracy label.
        LocateAddressData addressData = FinderUtils.getAddressModel(locationHistory.getLocateData(), context);
        if (addressData == null) {
            holder.address.setText(context.getResources().getString(R.string.unknown_address));
            holder.accuracyType.setText("");
        } else {
            holder.accuracyType.setText(addressData.accuracyType);
            holder.accuracyType.setTextColor(addressData.accuracyColor);

            fetchedAddress = addressData.address;

            // Rewrites the address by its leading phrase, tested in this order. A
            // near-this-part-of prefix is replaced with the in word, and an address that starts
            // with the in word loses its first (no_address_prefix length + 1) characters. A
            // no-address prefix becomes the near-an-unknown-address text, and anything else is
            // shown unchanged.
            if (fetchedAddress.startsWith(near_this_part_of)) {
                int length = near_this_part_of.length();
                if (length >= 0 && length <= fetchedAddress.length()) {
                    tempAddress = in + fetchedAddress.substring(length);
                } else {
                    tempAddress = in + fetchedAddress.substring(0);
                }
                holder.address.setText(tempAddress);
            } else if (fetchedAddress.startsWith(in)) {
                // The cut length comes from the no-address prefix, not from the in word. If that
                // prefix is 7 characters long, the first 8 characters are dropped.
                int length = no_address_prefix.length() + 1;
                // When the cut point lies past the end of the string, the whole address is kept,
                // so substring never throws here.
                if (length >= 0 && length <= fetchedAddress.length()) {
                    tempAddress = fetchedAddress.substring(length);
                } else {
                    tempAddress = fetchedAddress.substring(0);
                }
                holder.address.setText(tempAddress);
            } else if (fetchedAddress.startsWith(no_address_prefix)) {
                tempAddress = context.getString(R.string.near_an_unknown_address);
                holder.address.setText(tempAddress);
            } else {
                holder.address.setText(addressData.address);
            }
        }
        // The bar colour comes from the asset's resource entry looked up by asset id.
        // MemberAdapter uses the same lookup to colour the selected member's bar.
        holder.childColorBar.setBackgroundColor(ResourceUtil.getAssetResource(locationHistory.getAssetId()).getAssetColor());
    }

    public void setList(List<HistoryObjectTypeIdentifier> items, String dayLabel) {
        this.dayLabel = dayLabel;
        historyItems = items;
        // Invalidated rather than merely changed, so the list view discards its current views and
        // rebuilds them for the new rows.
        notifyDataSetInvalidated();

    }

    /**
     * Format the passed history record time in the account's time zone
     *
     * @param value
     *            , the recorded date
     * @return formatted time string
     */
    public final String formatTime(Date value) {
        // The pattern is read from configuration and a new SimpleDateFormat is built on each call,
        // so no formatter state is shared between calls.
        String timeZoneFormat = Conf.needStr("TIME_ZONE_FORMAT");
        SimpleDateFormat sdf = new SimpleDateFormat(timeZoneFormat, Locale.ENGLISH);
        // For a zone id it does not recognise, TimeZone.getTimeZone returns GMT, so times are then
        // shown in GMT.
        sdf.setTimeZone(TimeZone.getTimeZone(accountTimeZone));
        return sdf.format(value);
    }


    public String getAccountTimeZone() {
        return accountTimeZone;
    }

    /**
     * Affects only later calls to formatTime; rows already drawn keep their text until they are
     * rebound.
     */
    public void setAccountTimeZone(String accountTimeZone) {
        this.accountTimeZone = accountTimeZone;
    }
}
