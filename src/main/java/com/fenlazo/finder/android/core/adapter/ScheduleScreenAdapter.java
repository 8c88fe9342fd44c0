/*
 * Shows a mixed list of schedule headers and schedule checks, told apart by their
 * ObjectTypeIdentifier type. Headers become title rows that cannot be selected. Schedule checks
 * become rows showing the fire time, the place name found in landmarksById, the weekdays and a
 * color bar for the asset. setList replaces the items and the landmark map together and notifies
 * observers. getView inflates a fresh row on every call and ignores convertView, so no state
 * carries over between rows.
 */
package com.fenlazo.finder.android.core.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.AssetResource;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.model.ObjectTypeIdentifier;
import com.fenlazo.finder.android.core.model.ScheduleCheck;
import com.fenlazo.finder.android.core.model.ScheduleHeader;
import com.fenlazo.finder.android.core.ui.ScheduleItemViewHolder;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.DateUtil;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.ResourceUtil;

import java.util.HashMap;
import java.util.List;

/**
 * This adapter will be used for showing schedule headers and schedule
 * items
 * 
 */
public class ScheduleScreenAdapter extends BaseAdapter {
	// ========================================

	public enum ItemType {
		/**
		 * These values are the view type ids from getItemViewType and must lie in 0 to
		 * getViewTypeCount() - 1, which the four constants 0 to 3 satisfy.
		 */
		ITEM_HEADER(0), ITEM_SCHEDULE(1), ITEM_NAME(2), ITEM_INFO(3);

		public int value;

		private ItemType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	// ========================================

	public List<ObjectTypeIdentifier> items;
	public LayoutInflater inflater = null;
	public Resources resources;

	/**
	 * Maps a landmark id to its landmark; while it is null, schedule rows show no place name.
	 */
	public HashMap<Long, Landmark> landmarksById;

	// ========================================

	public ScheduleScreenAdapter(Activity activity, List<ObjectTypeIdentifier> items) {
		this.items = items;
		resources = activity.getResources();
		inflater = LayoutInflater.from(activity);
	}

	// ========================================

	@Override
	public int getCount() {
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (items != null && items.size() > position) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public int getViewTypeCount() {
		// Counts all four declared types, though getItemViewType only returns the header, schedule
		// or info value.
		return ItemType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		// A position past the end, or any type other than header or schedule check, is reported as
		// ITEM_INFO.
		if (items.size() > position) {
			// Every object may not be of the same type.
			// so the position is checked and type set.
			ObjectTypeIdentifier dataObject = items.get(position);
			if (dataObject.getType() == ObjectTypeIdentifier.Type.HEADER) {
				return ItemType.ITEM_HEADER.getValue();
			} else if (dataObject.getType() == ObjectTypeIdentifier.Type.SCHEDULE_CHECK) {
				return ItemType.ITEM_SCHEDULE.getValue();
			}
		}
		return ItemType.ITEM_INFO.getValue();
	}

	@Override
	public boolean isEnabled(int position) {
		// headers are not selectable
		int viewType = getItemViewType(position);
		// Headers report disabled so taps on them are ignored; every other type is selectable.
		if (viewType == ItemType.ITEM_HEADER.getValue()) {
			return false;
		}
		return true;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ObjectTypeIdentifier dataObject = items.get(position);
		if (dataObject != null) {
			if (dataObject.getType() == ObjectTypeIdentifier.Type.HEADER) {
				// The position is in range here, so getItem gives back the same object as
				// dataObject.
				ScheduleHeader headerObject = (ScheduleHeader) getItem(position);
				view = inflater.inflate(R.layout.list_header_common, null, true);
				TrackedTextView headertextView = (TrackedTextView) view.findViewById(R.id.tv_header);
				headertextView.setText(headerObject.getHeaderName());
			} else if (dataObject.getType() == ObjectTypeIdentifier.Type.SCHEDULE_CHECK) {
				// Inflated anew on every call, so a schedule row never reuses a view or holder.
				view = inflater.inflate(R.layout.schedule_list_item, null, true);
				ScheduleItemViewHolder holder = new ScheduleItemViewHolder();
				holder.timeAndPlaceText = (TrackedTextView) view.findViewById(R.id.schedule_time_and_place);
				holder.timePlaceDaysText = (TrackedTextView) view.findViewById(R.id.schedule_days);
				holder.childColorBar = view.findViewById(R.id.child_color_bar);
				bindScheduleItem(holder, (ScheduleCheck) dataObject);
			}
		}
		return view;
	}

	// ========================================
	// mark the schedule item with the respective color for the particular child
	public final void bindScheduleItem(ScheduleItemViewHolder holder, ScheduleCheck dataObject) {
		long landmarkId = dataObject.getLandmarkId();
		String placeName = "";
		if (landmarksById != null) {
			Landmark landmark = landmarksById.get(landmarkId);
			if (landmark != null) {
				placeName = landmark.getName();
			}
		}
		String time = DateUtil.getTime((int) (long) dataObject.getTimeToFireInFinderTimezone());
		int colon = time.indexOf(":");
		// An hour of 0 before the colon is shown as 12, e.g. "00:15" becomes "12:15"; a time with
		// no colon, or one starting with it, is left as is.
		if (colon > 0) {
			int hours = Integer.parseInt(time.substring(0, colon));
			if (hours == 0) {
				time = "12" + time.substring(colon);
			}
		}

		String timeTopText;
		// Example: time "12:15" and place "Library" give "12:15 at Library"; without a known place
		// only the time is shown.
		if (!placeName.isEmpty()) {
			timeTopText = String.format("%s at %s", time, placeName);
		} else {
			timeTopText = time;
		}
		String daysText = FinderUtils.getDaysString(dataObject.getWeekdaysToFireInDisplayTimezone(), resources);

		boolean displayDaysText = true;

		// Day lists equal to the localized everyday, weekdays or weekends strings are not shown;
		// any other list appears under the time.
		if (daysText.equals(resources.getString(R.string.everyday)) || daysText.equals(resources.getString(R.string.weekdays))
				|| daysText.equals(resources.getString(R.string.weekends))) {
			displayDaysText = false;
		}

		holder.timeAndPlaceText.setText(timeTopText);

		// The days view is only ever made visible here; other rows keep the layout's default
		// visibility because each row is freshly inflated.
		if (displayDaysText) {
			holder.timePlaceDaysText.setText(daysText);
			holder.timePlaceDaysText.setVisibility(View.VISIBLE);
		}

		// change view's background to the color of the asset
		AssetResource assetResource = ResourceUtil.getAssetResource(dataObject.getAssetId());
		// With no asset resource, the color bar keeps its layout background.
		if (assetResource != null) {
			holder.childColorBar.setBackgroundColor(assetResource.getAssetColor());
		}
	}

	// ========================================

	public void setList(List<ObjectTypeIdentifier> list, HashMap<Long, Landmark> landmarksById) {
		// The items and the landmark map are swapped together so that place lookups match the new
		// items before the redraw.
		this.items = list;
		this.landmarksById = landmarksById;
		notifyDataSetChanged();
	}

}
