/*
 * Lets the user build a list of recipients from the device's phone contacts and returns the
 * checked ones to the caller. onCreate fills recipients with clones of each contact stored in
 * DataStore and, when READ_PHONE_STATE is granted, appends the logged-in user's own contact. It
 * then wires the save button, the autocomplete search and the recipients list, all sharing that
 * one recipients list. Typing filters a phone-contacts cursor by name or number prefix, and
 * picking a suggestion adds that row to the list and re-sorts it. Saving writes the whole list
 * back to DataStore and returns only the checked contacts as the activity result.
 */
package com.fenlazo.finder.android;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlazo.finder.android.core.Constants;
import com.fenlazo.finder.android.core.adapter.PhoneNameAdapter;
import com.fenlazo.finder.android.core.adapter.RecipientsListAdapter;
import com.fenlazo.finder.android.core.common.base.BaseActivity;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenu;
import com.fenlazo.finder.android.core.common.view.slidemenu.SlideMenuItem;
import com.fenlazo.finder.android.core.fragment.PermissionsRequestFragment;
import com.fenlazo.finder.android.core.model.Contact;
import com.fenlazo.finder.android.core.ui.TrackedButton;
import com.fenlazo.finder.android.core.ui.TrackedTextView;
import com.fenlazo.finder.android.core.util.CustomDialogs;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.finder.android.core.util.FinderUtils;
import com.fenlazo.finder.android.core.util.PermissionsAnalytics;
import com.fenlazo.finder.android.util.CheckInUtils;
import com.fenlazo.finder.android.util.MsisdnInserter;
import com.fenlazo.util.android.DeviceUtils;
import com.fenlazo.util.java.Conf;
import com.cydalix.finder.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditRecipientsActivity extends BaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback {

	@BindView(R.id.autocomplete_name)
    public AutoCompleteTextView recipientNameView = null;
	public PhoneNameAdapter contactsAdapter = null;
	public List<Contact> recipients  = null;
	@BindView(R.id.save_button)
    public TrackedButton saveButton;
	public RecipientsListAdapter recipientsListAdapter;
	@BindView(R.id.invite_msg) public TrackedTextView selectOneRecipientTxt;

	/**
	 * onResume checks both permissions on every resume, and lacking either one may bring up the
	 * permissions dialog.
	 */
	public final String[] requiredPermissions =
			{Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE};

    public View updatingScreen;
    public MsisdnInserter msisdnInserter;

    public EditRecipientsActivity() {}

	/**
	 * Projects id, display name and number in that order; addContactFromCursor reads name and
	 * number by column index 1 and 2, so reordering this projection breaks it. A null or empty
	 * selection returns every phone row. Otherwise the text becomes a prefix match on name or
	 * number: typing "55" binds "55%" to both placeholders, matching names or numbers that start
	 * with "55".
	 */
	public static Cursor getPhoneCursor(Context context, String selection) {

		String[] selectionArgs = null;
		if (!TextUtils.isEmpty(selection)) {
			String pattern = selection + "%";
			selection = Contacts.DISPLAY_NAME + " like ? or "
					+ Phone.NUMBER + " like ?";
			selectionArgs = new String[]{pattern, pattern};
		} else {
			selection = null;
		}

		ContentResolver cr = context.getContentResolver();
		return cr.query(Phone.CONTENT_URI, new String[]{Phone._ID,
				Contacts.DISPLAY_NAME, Phone.NUMBER}, selection, selectionArgs, null);
	}

	/**
	 * position indexes the suggestion adapter's current cursor. The method returns silently when
	 * that cursor is missing, closed or has no such row, and shows an error dialog instead of
	 * adding when the number is null or an equal contact, by Contact's equals, is already listed.
	 */
	public final void addContactFromCursor(int position) {

		if (contactsAdapter.getCursor() == null
				|| contactsAdapter.getCursor().isClosed()
				|| !contactsAdapter.getCursor().moveToPosition(position)) {
			return;
		}

		Contact contact = new Contact();
		contact.setName(contactsAdapter.getCursor().getString(1));
		contact.setPhoneNumber(contactsAdapter.getCursor().getString(2));

		if (null == contact.getPhoneNumber()) {
			CustomDialogs.showGenericErrorDialog(this, R.string.enter_valid_phone);
			return;
		}

		if (recipients.contains(contact)) {
			CustomDialogs.showGenericErrorDialog(this, R.string.contact_already_present);
			return;
		}

		recipients.add(contact);
		// Keeps the list in Contact's natural order after each insert, so the recipients list
		// always shows it sorted.
		Collections.sort(recipients);
		changeViewVisiblity();
	}

	/**
	 * The adapter receives the recipients list itself, so onCreate must assign recipients before
	 * init() reaches this. The one-pixel header is added as not selectable, so it takes no clicks.
	 */
	public final void initRecipientsList() {
		ListView recipientsListView = (ListView)findViewById(R.id.invite_members_list_view);
		if (null != recipientsListView) {
			View headerView = new View(this);
			headerView.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 1));
			recipientsListView.addHeaderView(headerView, null, false);
			recipientsListAdapter = new RecipientsListAdapter(this, recipients);
			recipientsListView.setAdapter(recipientsListAdapter);
		}
	}

	@OnClick(R.id.btn_cancel_edit)
	public void cancelOnclick() {
		finish();
	}

    /**
     * Shows the save button on every call, and shows the hint only when no contact is checked. For
     * example, with A unchecked and B checked the loop stops at B and the hint is hidden. It needs
     * recipientsListAdapter, which initRecipientsList creates.
     */
    public void changeViewVisiblity() {
		boolean recipientsExists = false;
        for (Contact contact : recipients) {
            if (contact.isChecked()) {
                recipientsExists = true;
                break;
            }
        }

		saveButton.setVisibility(View.VISIBLE);

		if (recipientsExists) {
			selectOneRecipientTxt.setVisibility(View.GONE);
		} else {
			selectOneRecipientTxt.setVisibility(View.VISIBLE);
		}

		recipientsListAdapter.setList(recipients);
	}

	/**
	 * Called from onCreate only when no user is logged in. Item ids come from the same Conf keys
	 * both when building the items and when matching clicks, so a click finds its branch only if
	 * each key maps to the same value both times.
	 */
	public final void initSlideMenu() {
		getSlideMenu().setOnClickListener(new SlideMenu.SlideMenuClickListener() {

			@Override
			public void onSlideMenuVisibilityChanged(boolean isVisible) {

			}

			@Override
			public void onSlideMenuClicked(int itemId) {
				if (itemId == Conf.getInt("MENU_CHECK_IN")) {
					Intent intent = FinderUtils.mappedIntent(EditRecipientsActivity.this,
                            CheckInActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (itemId == Conf.getInt("MENU_LOCATE_FAMILY")) {
					startAsyncTaskForSignIn();
				} else if (itemId == Conf.getInt("MENU_LEARN_MORE")) {
					Intent intent = FinderUtils.mappedIntent(EditRecipientsActivity.this, LearnFlipper.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The learn pages screen is started for a result under
					// LEARN_PAGES_REQUEST_CODE.
					startActivityForResult(intent, Constants.LEARN_PAGES_REQUEST_CODE);
				}
			}
		});

        List<SlideMenuItem> slideMenuItems = new ArrayList<>();
        slideMenuItems.add(
                new SlideMenuItem(Conf.getInt("MENU_CHECK_IN"), R.drawable.menu_checkin_icon,
                        getResources().getString(R.string.menu_check_in)));

        slideMenuItems.add(
                new SlideMenuItem(Conf.getInt("MENU_LOCATE_FAMILY"), R.drawable.menu_locatefamily_icon,
                        getResources().getString(R.string.menu_locate_family)));

        slideMenuItems.add(
                new SlideMenuItem(Conf.getInt("MENU_LEARN_MORE"), R.drawable.menu_learnmore_icon,
                        getResources().getString(R.string.menu_learn_more)));

		getSlideMenu().setMenuItems(slideMenuItems);
	}

    /**
     * Collects the checked contacts in list order; with none checked an empty list is still
     * returned, because returnRecipients acts on any non-null list.
     */
    public View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ArrayList<Contact> filteredRecipients = new ArrayList<>();
			for (Contact recipient : recipients) {
				if (recipient.isChecked()) {
					filteredRecipients.add(recipient);
				}
			}
			returnRecipients(filteredRecipients);
			finish();
		}
	};

	/**
	 * Hides save and shows the hint; onCreate's later call to changeViewVisiblity makes save
	 * visible and sets the hint from the checked states.
	 */
	public final void initSaveButton() {
		saveButton.setOnClickListener(saveClickListener);
		saveButton.setVisibility(View.GONE);
		selectOneRecipientTxt.setVisibility(View.VISIBLE);
	}

	public final void init() {

		selectOneRecipientTxt.setVisibility(View.GONE);

		initSaveButton();
		initAutoCompleteViewList();
		initRecipientsList();
	}

	/**
	 * Threshold 1 starts suggestions after one typed character. The adapter starts with no cursor;
	 * each filter pass runs getPhoneCursor on the typed text, and every text change filters the
	 * trimmed text, so " 55 " searches for "55".
	 */
	public void initAutoCompleteViewList() {
		// Replaces the view ButterKnife bound in onCreate with a fresh lookup of the same id.
		recipientNameView = (AutoCompleteTextView) findViewById(R.id.autocomplete_name);

		contactsAdapter = new PhoneNameAdapter(this, null, true);
		recipientNameView.setThreshold(1);
		recipientNameView.setAdapter(contactsAdapter);

		contactsAdapter
				.setFilterQueryProvider(new FilterQueryProvider() {
					public Cursor runQuery(CharSequence s) {
						return getPhoneCursor(EditRecipientsActivity.this, s.toString());
					}
				});

		recipientNameView.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
                Filter filter = contactsAdapter.getFilter();
                filter.filter(s.toString().trim());
			}
		});

		recipientNameView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {

						// Reads the clicked row before the text is cleared, because setText("")
						// fires the text watcher, which filters again and can replace the cursor.
						addContactFromCursor(position);
						recipientNameView.clearComposingText();
						recipientNameView.clearListSelection();
						recipientNameView.setText("");
						recipientNameView.setHint("Add from Contacts");
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(recipientNameView.getWindowToken(), 0);
						recipientNameView.dismissDropDown();
					}
				});
	}

	/**
	 * The layout must be added before ButterKnife.bind, since binding looks up views by id, and
	 * recipients must exist before init() hands it to the list adapter.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		if (!DataStore.getLoggedIn()) {
			initSlideMenu();
		}
		addChildView(R.layout.edit_recipient);
		ButterKnife.bind(this);
		getFamilyBar().setScreenTitle("Add Recipients");
		recipients = new ArrayList<>();

		if (DataStore.getRecipientList() != null) {
			for (Contact temp : DataStore.getRecipientList()) {
				recipients.add((Contact) temp.clone());
			}
		}

		// addLoggedInUser requires READ_PHONE_STATE, so it runs only when that permission is
		// already granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) ==
						PackageManager.PERMISSION_GRANTED) {
			addLoggedInUser();
		}

		init();
		changeViewVisiblity();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		// Only this request code is handled: results go to analytics, and any denied permission
		// closes the screen.
		if (requestCode == 3454) {
			PermissionsAnalytics.trackPermissionsResults(permissions, grantResults);

			for (int result : grantResults) {
				if (result == PackageManager.PERMISSION_DENIED) {
					// Close the Activity
					finish();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows the non-cancelable permissions dialog only when a required permission is missing
		// and PermissionsRequestFragment asks for it.
		if (!DeviceUtils.hasPermissions(this, requiredPermissions)) {
			if (PermissionsRequestFragment.shouldShowPermissionsDialog(this)) {
				DialogFragment dialog = PermissionsRequestFragment.newInstance();
				dialog.setCancelable(false);
				dialog.show(getSupportFragmentManager(), "permissionsDialog");
			}
		}
	}

	@Override
	public void onDestroy() {
		// changeCursor(null) closes the adapter's current suggestion cursor; the null check covers
		// an adapter that init never created.
		if (null != contactsAdapter) {
			contactsAdapter.changeCursor(null);
		}
		super.onDestroy();
	}

    /**
     * Creates one MsisdnInserter on first use and reuses it for later menu clicks, then closes the
     * side nav.
     */
    public void startAsyncTaskForSignIn() {
        if (null == msisdnInserter) {
            msisdnInserter = new MsisdnInserter(this, updatingScreen);
        }
        msisdnInserter.insert();
        getSideNav().close();
    }

	/**
	 * Adds the user's own contact unchecked, and only when no equal contact is already listed. It
	 * is appended unsorted at the end; the next sort puts it in order.
	 */
	@RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    public final void addLoggedInUser() {
        Resources res = getResources();

        Contact contact = CheckInUtils.getLoggedInUser(res);
        if (null != contact && !recipients.contains(contact)) {
            contact.setChecked(false);

            recipients.add(contact);
        }
    }

    /**
     * DataStore receives the full list, unchecked contacts included, so the next edit starts from
     * all of them. The caller gets only the checked ones, under the key Conf gives for
     * SEND_RECIPIENT_LIST, with CHECKIN_EDIT_RECIPIENT_SCREEN_RESULT_CODE as the result code. A
     * null argument sets no result.
     */
    public final void returnRecipients(ArrayList<Contact> filteredRecipients) {
        if(null != filteredRecipients) {
            DataStore.putRecipientList(recipients);

            Intent intent = new Intent();
            intent.putExtra(Conf.needStr("SEND_RECIPIENT_LIST"), filteredRecipients);

            setResult(Constants.CHECKIN_EDIT_RECIPIENT_SCREEN_RESULT_CODE, intent);
        }
    }

}
