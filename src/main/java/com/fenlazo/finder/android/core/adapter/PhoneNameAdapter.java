/*
 * Adapts a cursor of phone contacts to drop-down rows that show a number and a name. newView
 * inflates the row layout and stores a ContactViewHolder as the row's tag, and bindView reads that
 * tag back, so any view given to bindView must have been made by newView. getDropDownView reuses
 * or creates a row, moves the shared cursor to the asked position and binds it.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

public class PhoneNameAdapter extends ResourceCursorAdapter {
	/**
	 * Kept from the constructor because getDropDownView gets no context of its own, yet has to
	 * create and bind rows.
	 */
	public Context context = null;

	public PhoneNameAdapter(Context context,Cursor cur, boolean autoRequery) {
		super(context, R.layout.invite_drop_down_list_item, cur, autoRequery);
		this.context = context;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ContactViewHolder holder = (ContactViewHolder) view.getTag();
		// Columns are read by index, so the cursor's projection must put the number at index 1 and
		// the name at index 2.
		holder.numberTextView.setText(cursor.getString(1));
		holder.nameTextView.setText(cursor.getString(2));
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		final View view;

		if (convertView == null) {
			view = newView(context, getCursor(), null);
		} else {
			view = convertView;
		}

		// moveToPosition returns false for a position outside the cursor's rows; this throws
		// instead of binding whatever row the cursor was last on.
		if (!getCursor().moveToPosition(position)) {
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}
		
		bindView(view, context, getCursor());
		return view;
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	// ========================================
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout's root does not receive layout params from any
		// container.
		View v = li.inflate(R.layout.invite_drop_down_list_item, null);
		
		ContactViewHolder holder = new ContactViewHolder();
		holder.numberTextView = (TrackedTextView) v.findViewById(R.id.tvNumber);
		holder.nameTextView = (TrackedTextView) v.findViewById(R.id.tvName);
		v.setTag(holder);
		return v;
	}

	// ========================================
	public class ContactViewHolder {
		public TrackedTextView numberTextView;
		public TrackedTextView nameTextView;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}


}
