package com.fenlazo.finder.android.core;

/**
 * The add-member screen that the map, history and schedule screens open
 * (AddFamilyMembersScreenRouter); all behaviour comes from AddFamilyMemberActivity.
 */
public class AddFamilyMembersActivity extends AddFamilyMemberActivity {
}
