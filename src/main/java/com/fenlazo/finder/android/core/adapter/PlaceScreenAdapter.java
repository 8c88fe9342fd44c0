/*
 * Shows a list of Landmark objects as rows, each showing the landmark's name. The list is held by
 * reference, and setLandmarksList swaps it and notifies observers so the list view redraws. Rows
 * reuse recycled views through a PlaceViewHolder stored as the view's tag.
 */
package com.fenlazo.finder.android.core.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Landmark;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

import java.util.List;

/**
 *
 * This is the adapter for the list of places on the place screen
 * 
 */
public class PlaceScreenAdapter extends BaseAdapter {
	// ========================================

	public List<Landmark> landmarks;

	public final LayoutInflater inflater;

	// ========================================

	public PlaceScreenAdapter(Activity activity, List<Landmark> landmarks) {
		inflater = activity.getLayoutInflater();
		this.landmarks = landmarks;
	}

	// ========================================

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can exist before any landmarks arrive.
		if (landmarks == null) {
			return 0;
		}
		return landmarks.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		if (landmarks != null && landmarks.size() > position) {
			return landmarks.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Unlike getItem, this has no null or range check; it depends on getCount keeping
		// requested positions below the list size.
		Landmark landmark = landmarks.get(position);
		final View view;
		final PlaceViewHolder holder;

		if (convertView == null) {
			holder = new PlaceViewHolder();
			// With a null root the attach flag has no effect, so the returned view is the layout's
			// own root.
			view = inflater.inflate(R.layout.place_list_item, null, true);
			holder.placeTextView = (TrackedTextView) view.findViewById(R.id.tv_place);
			view.setTag(holder);
		} else {
			view = convertView;
			// A recycled view carries the holder made when it was first inflated, so the
			// findViewById lookup runs once per row view.
			holder = (PlaceViewHolder) view.getTag();
		}
		holder.placeTextView.setText(landmark.getName());
		return view;
	}

	// ========================================

	public void setLandmarksList(List<Landmark> landmarks) {
		this.landmarks = landmarks;
		notifyDataSetChanged();
	}

	// ========================================

	public final class PlaceViewHolder {
		public TrackedTextView placeTextView;

	}
}
