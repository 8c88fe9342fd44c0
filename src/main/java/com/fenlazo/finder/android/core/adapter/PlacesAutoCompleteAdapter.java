/*
 * Suggests addresses to an auto-complete text view by geocoding the typed text. The Filter from
 * getFilter runs performFiltering on a worker thread, asking the platform Geocoder for up to three
 * matches. publishResults then stores the typed text and the matches on the adapter. getView
 * splits each address's first line into a street part and a remainder, and bolds and blackens the
 * typed text wherever it appears in either part.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.util.debug.Log;

import java.io.IOException;
import java.util.List;

/**
 * This class is used by an Auto complete text view to suggest addresses.
 * 
 */
public class PlacesAutoCompleteAdapter extends ArrayAdapter<Address> {

	/**
	 * The constraint and addresses are written by publishResults and read by getView, both on the
	 * UI thread. getView needs at least one filtering pass to have run first.
	 */
	public CharSequence constraint;
	/**
	 * Latest geocoding matches; null until a pass publishes results or after a null constraint
	 * clears it, and getCount then reports 0.
	 */
	public List<Address> addresses;
	public LayoutInflater inflater;

	// ========================================
	public PlacesAutoCompleteAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (addresses == null) {
			return 0;
		}
		return addresses.size();
	}

	@Override
	public Address getItem(int position) {
		// No null or range check; callers rely on getCount having bounded the position.
		return addresses.get(position);
	}

	// ========================================
	@Override
	public Filter getFilter() {
		// A new Filter is made on each call, but every one writes to the same adapter fields.
		return new Filter() {
			@Override
			public CharSequence convertResultToString(Object resultValue) {
				// Choosing a suggestion puts the address's first line into the text field.
				return ((Address) resultValue).getAddressLine(0);
			}

			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null constraint skips the lookup and returns an empty result.
				if (constraint != null) {
					Log.d("Send request for address string: %s", constraint);
					// Runs on the filter's worker thread, so the blocking Geocoder call does not
					// stall the UI.
					List<Address> lookupAddresses = geocode(constraint.toString());
					if (lookupAddresses != null) {
						// Assign the data to the FilterResults
						filterResults.values = lookupAddresses;
						// When geocoding yields null, values stay unset and count stays 0, which
						// publishResults treats as no results.
						filterResults.count = lookupAddresses.size();
					}
				}
				return filterResults;
			}

			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {
				PlacesAutoCompleteAdapter.this.constraint = constraint;
				// A null constraint also clears the earlier addresses, which getView would
				// highlight with it.
				if (constraint == null) {
					addresses = null;
				}
				// With matches the list is replaced and observers told of the change; otherwise
				// the earlier list stays and the drop-down is marked invalid.
				if (results != null && results.count > 0) {
					addresses = (List<Address>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	// ========================================

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.autocomplete_list_item, parent, false);
			holder = new AddressViewHolder();
			holder.streetTextView = (TrackedTextView) convertView.findViewById(R.id.street);
			holder.autoCompleteTextView = (TrackedTextView) convertView.findViewById(R.id.tv_auto_complete);
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}
		Address address = addresses.get(position);
		String addressLine = address.getAddressLine(0);
		String street = null;
		// Example: "10 Main St, Springfield, IL" gives street "10 Main St", and the remainder
		// becomes "Springfield, IL" once the leading comma and spaces are removed.
		String[] arr = addressLine.split(",");
		if (arr.length > 0) {
			street = arr[0];
		}
		if (street != null) {
			Spannable streetHighlighted = highlightMatch(street, constraint.toString());
			holder.streetTextView.setVisibility(View.VISIBLE);
			holder.streetTextView.setText(streetHighlighted);
			// With no comma the street is the whole line, so both views show the same text.
			if (street.length() < addressLine.length()) {
				addressLine = addressLine.subSequence(street.length(), addressLine.length()).toString();
				if (addressLine.startsWith(",")) {
					addressLine = addressLine.substring(1).trim();
				}
			}
		} else {
			holder.streetTextView.setVisibility(View.GONE);
		}
		// The remainder, or the whole line when there was no comma, is highlighted with the same
		// typed text.
		Spannable addressHighlighted = highlightMatch(addressLine, constraint.toString());
		holder.autoCompleteTextView.setText(addressHighlighted);

		return convertView;
	}

	// ========================================

	// Highlight the string
	public final Spannable highlightMatch(String text, String match) {
		// Matching ignores case and highlights match.length() characters from the first hit, e.g.
		// text "Main St" with match "st" gives start 5 and spans "St".
		String lowText = text.toLowerCase();
		String lowMatch = match.toLowerCase();
		int start = lowText.indexOf(lowMatch);
		Spannable target = new SpannableString(text);

		if (start >= 0) {
			// A span ending past the text makes setSpan throw; the error is logged and the text is
			// returned without highlighting.
			try {
				target.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, start + match.length(), 0);
				target.setSpan(new ForegroundColorSpan(Color.BLACK), start, start + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} catch (Exception e) {
				Log.e(e, "Exception: ");
			}
		}
		return target;
	}

	// ========================================
	/**
	 * view holder for auto suggest drop down
	 */
	public static class AddressViewHolder {
		public TrackedTextView streetTextView;
		public TrackedTextView autoCompleteTextView;
	}

	// ========================================
	// max 3 address can be retrieved from geocoder
	public final List<Address> geocode(String address) {
		List<Address> addresses = null;
		// Without a Geocoder backend no lookup is made and null is returned.
		if (!Geocoder.isPresent()) {
			Log.w("Geocoder is not present!");
		} else {
			try {
				Geocoder geocoder = new Geocoder(getContext());
				// An IOException from the lookup is logged and leaves the result null.
				addresses = geocoder.getFromLocationName(address, 3); 
			} catch (IOException ioException) {
				Log.w(ioException.getMessage());
			}
		}
		if (addresses != null && addresses.size() > 3) {
			// subList returns a view of the first three entries backed by the geocoder's list.
			addresses = addresses.subList(0, 3);
		}
		return addresses;
	}
}
