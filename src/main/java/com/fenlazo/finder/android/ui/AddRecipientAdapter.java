/*
 * Feeds a RecyclerView with recipient names whose last row is always an add/edit button row rather
 * than a contact. setRecipientList stores the caller's list, appends a placeholder entry and
 * refreshes the view. getItemViewType gives the last position the add layout and every other
 * position the contact layout. Each ViewHolder fills whichever of the two views its layout has and
 * sends button taps to the shared listener. setRecipientList must run before the RecyclerView asks
 * for the count, because recipients starts out null.
 */
package com.fenlazo.finder.android.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cydalix.finder.mobile.R;

import java.util.List;

/**
 * Adapter to handle showing the list of contacts for Check In.
 */

public class AddRecipientAdapter extends RecyclerView.Adapter<AddRecipientAdapter.ViewHolder> {

    private static final int RECIPIENT_ITEM_TYPE = 1;
    private static final int ADD_RECIPIENT_ITEM_TYPE = 2;

    public List<String> recipients;

    public final AddRecipientClickListener clickListener;

    public AddRecipientAdapter(AddRecipientClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return recipients.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final index counts as the add row. For example, ["Ann", "Bob"] becomes ["Ann",
        // "Bob", "Add recipient..."], so position 2 gets the add layout and positions 0 and 1 get
        // contact rows.
        if (position == recipients.size() - 1) {
            return ADD_RECIPIENT_ITEM_TYPE;
        } else {
            return RECIPIENT_ITEM_TYPE;
        }

    }

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipientList(List<String> recipients) {
        // The list is kept by reference and then appended to, so the caller's own list gains the
        // placeholder. Passing the same list again appends a second placeholder.
        this.recipients = recipients;

        // Add hardcoded string
        this.recipients.add("Add recipient...");
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        String contactName = recipients.get(position);
        // A size of 1 or less means only the placeholder is present, so the button reads "add".
        // With two real names (size 3) it reads "edit".
        boolean isFirstRecipient = recipients.size() <= 1;
        holder.bind(contactName, isFirstRecipient);
    }

    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View v;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case RECIPIENT_ITEM_TYPE:
                v = inflater.inflate(R.layout.recipient_item, parent, false);
                break;
            case ADD_RECIPIENT_ITEM_TYPE:
            // Any unexpected view type falls back to the add-row layout.
            default:
                v = inflater.inflate(R.layout.add_recipient_item, parent, false);
                break;
        }

        return new AddRecipientAdapter.ViewHolder(v, clickListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final AddRecipientClickListener clickListener;
        public TextView contactName;
        public Button addRecipientButton;

        public ViewHolder(@NonNull View itemView, AddRecipientClickListener addRecipientClickListener) {
            super(itemView);
            this.clickListener = addRecipientClickListener;
            // Each layout holds only one of these two ids, so the other lookup returns null; bind
            // checks both for null.
            contactName = itemView.findViewById(R.id.contact_name);
            addRecipientButton = itemView.findViewById(R.id.add_recipient_button);
        }

        public void bind(String name, boolean isFirstRecipient) {

            if (contactName != null) {
                contactName.setText(name);
            }

            // Set text on Add/Edit button,
            // based on number of entries in recipient list
            if (addRecipientButton != null) {
                Context context = addRecipientButton.getContext();
                int btnText = isFirstRecipient ? R.string.add_recipients
                        : R.string.edit_recipients;
                int btnDesc = isFirstRecipient ? R.string.add_recipients_btn
                        : R.string.edit_recipients_btn;
                addRecipientButton.setText(btnText);
                addRecipientButton.setContentDescription(context.getString(btnDesc));
            }

            // The click handler is set again on every bind, so a recycled holder never keeps a
            // stale one.
            if (addRecipientButton != null) {
                addRecipientButton.setOnClickListener(view -> {
                    clickListener.onAddRecipientClicked();
                });
            }
        }
    }

    public interface AddRecipientClickListener {
        void onAddRecipientClicked();
    }
}
