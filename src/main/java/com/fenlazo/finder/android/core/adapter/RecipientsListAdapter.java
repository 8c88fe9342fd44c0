/*
 * Shows recipient contacts, each row with a name, a phone number and either a remove icon or a
 * checkbox. createItemView inflates a row, stores a RecipientViewHolder as its tag and attaches
 * the two shared listeners, and bindItemView fills the row and tags both controls with the row
 * position. The listeners read that position back to remove or toggle the contact in the contacts
 * list, notify observers and call the hosting EditRecipientsActivity. The constructor's context
 * must therefore be that activity.
 */
package com.fenlazo.finder.android.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.fenlazo.finder.android.EditRecipientsActivity;
import com.fenlazo.finder.android.core.R;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.ui.TrackedImageView;
import com.fenlazo.finder.android.core.ui.TrackedTextView;

import java.util.ArrayList;
import java.util.List;

public class RecipientsListAdapter extends BaseAdapter {

	// ===========================================
	public List<Contact> contacts;
	/**
	 * Used to inflate rows and read strings, and cast to EditRecipientsActivity by both listeners.
	 */
	public Context context = null;

	// ===========================================
	public RecipientsListAdapter(Context context, List<Contact> contacts) {
		this.contacts = contacts;
		this.context = context;
	}

	// ===========================================
	public void addMember(Contact contact) {
		// Creating the list on demand lets addMember work when the adapter was built with a null
		// list.
		if (contacts == null) {
			contacts = new ArrayList<Contact>();
		}
		contacts.add(contact);
		notifyDataSetChanged();
	}

	// ===========================================

	@Override
	public int getCount() {
		if (contacts == null) {
			return 0;
		}
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// No null or range check; positions are expected to stay below getCount.
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	// ===========================================

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			// createItemView ignores the position; all row content is set by bindItemView on every
			// call.
			view = createItemView(position);
		} else {
			view = convertView;
		}

		bindItemView(view, position);
		return view;
	}

	// ----------------------------------------------------------
	public void setList(List<Contact> list) {
		this.contacts = list;
		notifyDataSetChanged();
	}

	// ===========================================
	/**
	 * Creates the view for a list item.
	 * 
	 * @param position
	 *            - index of the item
	 * @return view item
	 */
	public final View createItemView(int position) {

		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.recipient_member_list_item, null);
		RecipientViewHolder holder = new RecipientViewHolder();
		holder.nameTextView = (TrackedTextView) v.findViewById(R.id.invite_item_name_view);
		holder.phoneTextView = (TrackedTextView) v.findViewById(R.id.invite_item_number_view);
		holder.checkBox = (CheckBox) v.findViewById(R.id.check_image_view);
		holder.clearImageView = (TrackedImageView) v.findViewById(R.id.clear_image_view);
		// Both listeners are single instances shared by all rows; they tell rows apart only by the
		// position tag set in bindItemView.
		holder.clearImageView.setOnClickListener(removeListener);
		holder.checkBox.setOnClickListener(checkListener);
		v.setTag(holder);
		return v;
	}

	// ========================================
	/**
	 * Bind view.
	 */
	public final void bindItemView(View view, int position) {
		RecipientViewHolder holder = (RecipientViewHolder) view.getTag();
		Contact contact = contacts.get(position);
		holder.nameTextView.setText(contact.getName());
		holder.phoneTextView.setText(contact.getPhoneNumber());
		// Do not show Clear delete Icon if the contact is loggedIn userId , show the checkbox button.
		if (contact.isLoggedInUser()) {
			holder.clearImageView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.clearImageView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		}
		// Set on every bind because a recycled row still carries the previous contact's checked
		// state.
		holder.checkBox.setChecked(contact.isChecked());
		holder.checkBox.setContentDescription(context.getString(R.string.recipient_content_desc, contact.getName()));
		// These position tags are what removeListener and checkListener read, so they stay right
		// only until the list changes; both listeners notify observers so rows are rebound with
		// fresh tags.
		holder.clearImageView.setTag(position);
		holder.clearImageView.setContentDescription(context.getString(R.string.recipient_clear_image_desc, contact.getName()));
		holder.checkBox.setTag(position);
		contacts.set(position, contact);
		view.setId(position);

	}

	// ===========================================

	public static class RecipientViewHolder {
		public TrackedTextView nameTextView;
		public TrackedTextView phoneTextView;
		public CheckBox checkBox;
		public TrackedImageView clearImageView;
	}

	// ===========================================
	public View.OnClickListener removeListener = new View.OnClickListener() {

		public void onClick(View v) {
			// The tag unboxes to an int, so remove(int) drops by index and later contacts shift
			// down; removing position 1 of three makes the old position 2 become 1.
			int id = (Integer) v.getTag();
			contacts.remove(id);
			notifyDataSetChanged();
			((EditRecipientsActivity) context).changeViewVisiblity();
		}
	};

	/**
	 * By the time onClick runs the checkbox has already toggled, so isChecked gives the new state
	 * that is copied onto the contact.
	 */
	public View.OnClickListener checkListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = (Integer) v.getTag();
			CheckBox checkBox = (CheckBox) v;
			boolean checked = checkBox.isChecked();
			Contact contact = contacts.get(id);
			contact.setChecked(checked);
			notifyDataSetChanged();
			((EditRecipientsActivity) context).changeViewVisiblity();
		}
	};
}
