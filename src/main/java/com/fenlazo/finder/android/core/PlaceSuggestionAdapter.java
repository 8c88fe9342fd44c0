/*
 * Adapts a list of GoogleLandmark suggestions for an autocomplete list, showing each entry's
 * street address and the remainder of its name in two text views. Rows are recycled through a
 * ViewHolder stored in the row's tag.
 */
package com.fenlazo.finder.android.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenlazo.finder.android.core.model.GoogleLandmark;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

import java.util.ArrayList;

public class PlaceSuggestionAdapter extends BaseAdapter {

    /**
     * getCount and getItem read this list directly, so a null list fails as soon as the list view
     * asks for its size.
     */
    public ArrayList<GoogleLandmark> suggestions;
    public LayoutInflater inflater = null;

    public static class ViewHolder {
        public TrackedTextView street;
        public TrackedTextView text;
    }

    public PlaceSuggestionAdapter(Context context, ArrayList<GoogleLandmark> suggestions) {
        this.suggestions = suggestions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(final int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder vh = null;

        if (convertView == null) {
            // With a null parent, the layout parameters declared on the item layout's root are not
            // applied.
            convertView = inflater.inflate(R.layout.autocomplete_list_item, null);
            vh = new ViewHolder();
            vh.street = (TrackedTextView) convertView.findViewById(R.id.street);
            vh.text = (TrackedTextView) convertView.findViewById(R.id.tv_auto_complete);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // getAddress must not return null.
        final String streetaddr = suggestions.get(position).getAddress().getStreetaddr();
        String name = suggestions.get(position).getName();

        // Expects name to begin with the street address. For example, street "12 Elm St" and name
        // "12 Elm St, Springfield" give ", Springfield" after the cut, and stripping the comma and
        // trimming leaves "Springfield". A name shorter than the street address makes subSequence
        // throw.
        if (streetaddr != null) {
            vh.street.setText(streetaddr);
            name = name.subSequence(streetaddr.length(), name.length()).toString();
            if (name.startsWith(",")) {
                name = name.substring(1).trim();
            }
        }
        vh.text.setText(name);

        return convertView;
    }

}
