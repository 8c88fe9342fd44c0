package com.fenlazo.finder.android.core.util;

import com.fenlazo.finder.android.core.ui.TrackedTextView;

/**
 * The views of one row of the add-member list (R.layout.add_member_list_item), kept in the row's
 * tag by AddFamilyMemberListAdapter.
 */
public class AddFamilyMemberViewHolder {
    public TrackedTextView nameTextView;
    public TrackedTextView phoneTextView;
}
