/*
 * Lets the user build a list of message recipients from the device contacts through an
 * autocomplete box. LoadContactsTask fills allContacts from an AppStorage cache or a fresh contact
 * query and turns it into two display lists, one per screen orientation, which feed the drop-down.
 * ContactsObserver restarts that load whenever the watched contact data changes. Picking a
 * drop-down entry starts AddRecipientTask, which splits the picked text back into a name and a
 * phone, finds the first contact matching both, refuses a phone number already in
 * selectedRecipients and appends the contact, which RecipientAdapter then shows. The selection is
 * seeded from saved recipients, from the list kept across a configuration change, or from the
 * user's own number.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.cydalix.finder.mobile.adapter.RecipientAdapter;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.model.Recipient;
import com.cydalix.finder.mobile.util.AppStorage;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.BackgroundTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditRecipientsActivity extends Activity {

	private static final String TAG = EditRecipientsActivity.class
			.getSimpleName();

	private static boolean sInitialized;

	/**
	 * Its pre-execute step shows progressView and its post-execute step hides it; onDestroy
	 * cancels it and clears it if set.
	 */
	private ProgressTask progressTask;

	/**
	 * Holds one contact load at a time. onCreate creates it only when it is null, ContactsObserver
	 * swaps in a fresh one on every change, and onDestroy cancels it and clears it.
	 */
	private LoadContactsTask loadContactsTask;

	AddRecipientTask addRecipientTask;

	/**
	 * Every contact the drop-down can resolve to. LoadContactsTask replaces the whole list rather
	 * than editing it, and AddRecipientTask scans it in order, so the first contact that matches
	 * wins.
	 */
	private ArrayList<Recipient> allContacts = new ArrayList<Recipient>();

	/**
	 * Backing list of RecipientAdapter and the value kept across configuration changes. It can be
	 * null when nothing was saved or retained and the own number is unavailable; addRecipient
	 * creates it on first use in that case.
	 */
	ArrayList<Recipient> selectedRecipients = new ArrayList<Recipient>();

	AutoCompleteTextView recipientInput;

	private ArrayAdapter<String> dropDownAdapter;

	/**
	 * Drop-down texts in the " name\n phone" form. Both entry lists stay null until a load
	 * finishes, and AddRecipientTask splits the picked text into name and phone only once both are
	 * set.
	 */
	private List<String> portraitEntries = null;

	private List<String> landscapeEntries = null;

	private View progressView;

	private ListView recipientList;

	Button saveButton;

	TextView inviteMessage;

	private RecipientAdapter recipientAdapter;

	private GoogleAnalyticsTracker analyticsTracker;

	private final int maxRecipients = 5;

	private TextView progressText;

	private View.OnClickListener saveClickListener = new SaveClickListener(this);

	private DataSetObserver adapterObserver = new AdapterObserver(this);

	/**
	 * Latest full text of recipientInput, written by PhoneTextWatcher on every edit and used by
	 * the item-click handler when no parent view is passed.
	 */
	String lastInput = null;

	/**
	 * Watches the contact URI chosen in onCreate and starts a new contact load on each
	 * notification. The activity reference is the enclosing instance, so it reads and writes the
	 * same loadContactsTask field as onCreate.
	 */
	private final class ContactsObserver extends ContentObserver {
		private EditRecipientsActivity activity;

		public ContactsObserver() {
			// Change notifications are delivered through a Handler on the main thread.
			super(new Handler(Looper.getMainLooper()));
			activity = EditRecipientsActivity.this;
		}

		@Override
		public final void onChange(final boolean selfChange) {
			super.onChange(selfChange);
			// A load still running would finish with data from before the change, so it is
			// cancelled and dropped before the replacement starts.
			if (activity.loadContactsTask != null
					&& BackgroundTask.TaskStatus.RUNNING == activity.loadContactsTask
							.c()) {
				activity.loadContactsTask.cancel(true);
				activity.loadContactsTask = null;
			}
			// A new task object is created for each notification, so the lists built afterwards
			// come from the contact data as it stands after the change.
			activity.loadContactsTask = activity.new LoadContactsTask();
			activity.loadContactsTask.execute(new Void[0]);
		}
	}

	private ContactsObserver contactsObserver = new ContactsObserver();

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_recipient);
		// Build.VERSION.SDK is the API level as a string, so it is parsed to an int before the
		// comparison.
		int sdkVersion = new Integer(Build.VERSION.SDK).intValue();
		// ContactsContract arrived with API level 5, so older devices watch the legacy People URI
		// and newer ones the phone-number data. The final true also reports changes to URIs below
		// the given one.
		if (sdkVersion < 5) {
			getContentResolver().registerContentObserver(
					Contacts.People.CONTENT_URI, true, contactsObserver);
		} else {
			getContentResolver().registerContentObserver(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI, true,
					contactsObserver);
		}
		// The invite message ends up visible and the save button hidden; setUpRecipientList
		// reverses both once it has at least one recipient to show.
		EditRecipientsActivity.this.inviteMessage = (TextView) findViewById(R.id.invite_msg);
		inviteMessage.setVisibility(View.GONE);
		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(saveClickListener);
		saveButton.setVisibility(View.GONE);
		inviteMessage.setVisibility(View.VISIBLE);
		progressView = findViewById(R.id.sending_request);
		progressText = (TextView) progressView
				.findViewById(R.id.progress_text);
		progressText.setText(R.string.sending_request);
		recipientInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_name);
		recipientInput.addTextChangedListener(new PhoneTextWatcher());
		// The drop-down filters only after two characters have been typed.
		recipientInput.setThreshold(2);
		recipientInput
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public final void onItemClick(
							final AdapterView<?> parent, final View view,
							final int position, final long id) {
						// Picks the text of the tapped entry, which is the full "name-phone" or
						// "name\nphone" line, so AddRecipientTask can split it back into its
						// parts.
						String enteredName = null;
						if (parent != null) {
							enteredName = parent.getItemAtPosition(position)
									.toString();
						} else if (lastInput != null) {
							enteredName = lastInput;
						}
						InputMethodManager keyboardMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboardMgr.hideSoftInputFromWindow(
								recipientInput.getWindowToken(), 0);
						recipientInput.dismissDropDown();
						// Only the latest pick is processed: an add still pending for an earlier
						// tap is cancelled before the new one starts.
						if (addRecipientTask != null) {
							addRecipientTask.cancel(true);
							addRecipientTask = null;
						}

						addRecipientTask = new AddRecipientTask(
								enteredName);
						addRecipientTask.execute(new Void[0]);
					}
				});

		// On first creation the field is null, so a task is built here and then started unless the
		// status check shows it is already running.
		if (loadContactsTask == null) {
			loadContactsTask = new LoadContactsTask();
		}

		if (BackgroundTask.TaskStatus.RUNNING != loadContactsTask.c()) {
			loadContactsTask.execute(new Void[0]);
		}

		// Must follow the lookups above: setUpRecipientList toggles saveButton and inviteMessage,
		// and updateHintText writes to inviteMessage and recipientInput.
		setUpRecipientList();
		updateHintText();
		analyticsTracker = GoogleAnalyticsTracker.getInstance();
		analyticsTracker.start("YOUR_ANALYTICS_ACCOUNT_ID", 1 * 10 /* dispatchPeriod */, this);

		// The keyboard is kept hidden only on a fresh start; after a configuration change the
		// retained instance is non-null and the previous input state is left alone.
		if(getLastNonConfigurationInstance() == null)
		{
			getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
	}

	/**
	 * Does in one call what onCreate and setUpRecipientList do together: finds the views, wires
	 * the autocomplete box, starts the contact load and builds the recipient list, then refreshes
	 * the hint.
	 */
	private void initViewsWithList() {
		EditRecipientsActivity.this.inviteMessage = (TextView) findViewById(R.id.invite_msg);
		inviteMessage.setVisibility(View.GONE);
		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(saveClickListener);
		saveButton.setVisibility(View.GONE);
		inviteMessage.setVisibility(View.VISIBLE);
		progressView = findViewById(R.id.sending_request);
		progressText = (TextView) progressView
				.findViewById(R.id.progress_text);
		progressText.setText(R.string.sending_request);
		recipientInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_name);
		recipientInput.addTextChangedListener(new PhoneTextWatcher());
		recipientInput.setThreshold(2);
		recipientInput
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public final void onItemClick(
							final AdapterView<?> parent, final View view,
							final int position, final long id) {
						String enteredName = null;
						if (parent != null) {
							enteredName = parent.getItemAtPosition(position)
									.toString();
						} else if (lastInput != null) {
							enteredName = lastInput;
						}
						InputMethodManager keyboardMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboardMgr.hideSoftInputFromWindow(
								recipientInput.getWindowToken(), 0);
						recipientInput.dismissDropDown();
						if (addRecipientTask != null) {
							addRecipientTask.cancel(true);
							addRecipientTask = null;
						}

						addRecipientTask = new AddRecipientTask(
								enteredName);
						addRecipientTask.execute(new Void[0]);
					}
				});

		if (loadContactsTask == null) {
			loadContactsTask = new LoadContactsTask();
		}

		if (BackgroundTask.TaskStatus.RUNNING != loadContactsTask.c()) {
			loadContactsTask.execute(new Void[0]);
		}

		EditRecipientsActivity.this.recipientList = (ListView) findViewById(R.id.invite_members_list_view);
		final View header = new View(EditRecipientsActivity.this);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		recipientList.addHeaderView(header, null, false);
		// The retained selection is read first but is overridden below whenever saved recipients
		// exist.
		selectedRecipients = (ArrayList<Recipient>) getLastNonConfigurationInstance();
		
		ArrayList<Recipient> tmpList = AppUtils
				.loadSavedRecipients(EditRecipientsActivity.this);
		if (tmpList != null) {
			selectedRecipients = tmpList;
			saveButton.setVisibility(View.VISIBLE);
			inviteMessage.setVisibility(View.GONE);
		} else if (this.selectedRecipients == null) {
			try {
				final String myNumber = AppUtils
						.getOwnPhoneNumber(EditRecipientsActivity.this);
				this.selectedRecipients = new ArrayList<Recipient>();
				Recipient me = new Recipient();
				me.setName(getResources().getString(R.string.recipient_me));
				Editable normalized = Editable.Factory.getInstance()
						.newEditable(myNumber);
				AppUtils.formatNumber(normalized);
				if (normalized != null) {
					me.setPhone(normalized.toString());
				} else {
					me.setPhone(AppUtils.normalizeNumber(myNumber));
				}
				me.setSelected(true);
				selectedRecipients.add(me);
				saveButton.setVisibility(View.VISIBLE);
				inviteMessage.setVisibility(View.GONE);
			} catch (NoPhoneNumberException ei) {
			}
		}
		recipientAdapter = new RecipientAdapter(
				EditRecipientsActivity.this, selectedRecipients);
		recipientList.setAdapter(recipientAdapter);
		
		recipientAdapter.setRecipients(selectedRecipients);
		recipientAdapter.registerDataSetObserver(adapterObserver);
		updateHintText();
		analyticsTracker = GoogleAnalyticsTracker.getInstance();
		analyticsTracker.start("YOUR_ANALYTICS_ACCOUNT_ID", 1 * 10 /* dispatchPeriod */, this);
	}

	/**
	 * Finds the save button, attaches the save listener and hides the button while showing the
	 * invite message; inviteMessage must already be looked up.
	 */
	private void setUpSaveButton() {
		saveButton = (Button) findViewById(R.id.save_button);
		saveButton.setOnClickListener(saveClickListener);
		saveButton.setVisibility(View.GONE);
		inviteMessage.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the autocomplete box the same way onCreate does and starts a contact load unless the
	 * current one is running.
	 */
	private void setUpAutoComplete() {
		recipientInput = (AutoCompleteTextView) findViewById(R.id.autocomplete_name);
		recipientInput.addTextChangedListener(new PhoneTextWatcher());
		recipientInput.setThreshold(2);
		recipientInput
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public final void onItemClick(
							final AdapterView<?> parent, final View view,
							final int position, final long id) {
						String enteredName = null;
						if (parent != null) {
							enteredName = parent.getItemAtPosition(position)
									.toString();
						} else if (lastInput != null) {
							enteredName = lastInput;
						}
						InputMethodManager keyboardMgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						keyboardMgr.hideSoftInputFromWindow(
								recipientInput.getWindowToken(), 0);
						recipientInput.dismissDropDown();
						if (addRecipientTask != null) {
							addRecipientTask.cancel(true);
							addRecipientTask = null;
						}

						addRecipientTask = new AddRecipientTask(
								enteredName);
						addRecipientTask.execute(new Void[0]);
					}
				});

		if (loadContactsTask == null) {
			loadContactsTask = new LoadContactsTask();
		}

		if (BackgroundTask.TaskStatus.RUNNING != loadContactsTask.c()) {
			loadContactsTask.execute(new Void[0]);
		}
	}

	/**
	 * Builds the recipient list. The selection comes from saved recipients first, then from the
	 * instance retained across a configuration change, and otherwise from a new list that holds
	 * only the user's own number.
	 */
	private void setUpRecipientList() {
		recipientList = (ListView) findViewById(R.id.invite_members_list_view);
		final View header = new View(EditRecipientsActivity.this);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
		// A one-pixel, non-selectable header view sits above the first recipient row; the false
		// argument keeps it from being clicked.
		recipientList.addHeaderView(header, null, false);
		this.selectedRecipients = (ArrayList<Recipient>) getLastNonConfigurationInstance();
		// A non-null saved list wins even over a retained one and reveals the save button at once.
		ArrayList<Recipient> tmpList = AppUtils
				.loadSavedRecipients(EditRecipientsActivity.this);
		if (tmpList != null) {
			selectedRecipients = tmpList;
			saveButton.setVisibility(View.VISIBLE);
			inviteMessage.setVisibility(View.GONE);
		} else if (this.selectedRecipients == null) {
			// When getOwnPhoneNumber throws NoPhoneNumberException, the catch leaves
			// selectedRecipients null and the save button hidden, so the list starts empty.
			try {
				final String myNumber = AppUtils
						.getOwnPhoneNumber(EditRecipientsActivity.this);
				this.selectedRecipients = new ArrayList<Recipient>();
				Recipient me = new Recipient();
				me.setName(getResources().getString(R.string.recipient_me));
				Editable normalized = Editable.Factory.getInstance()
						.newEditable(myNumber);
				// formatNumber edits the Editable in place, so the formatted text is read back
				// from the same object on the next lines.
				AppUtils.formatNumber(normalized);
				if (normalized != null) {
					me.setPhone(normalized.toString());
				} else {
					me.setPhone(AppUtils.normalizeNumber(myNumber));
				}
				me.setSelected(true);
				selectedRecipients.add(me);
				saveButton.setVisibility(View.VISIBLE);
				inviteMessage.setVisibility(View.GONE);
			} catch (NoPhoneNumberException ei) {
			}
		}

		// The adapter may receive null here when no source produced a list; adapterObserver is
		// registered so the activity hears about changes the adapter reports.
		recipientAdapter = new RecipientAdapter(
				EditRecipientsActivity.this, selectedRecipients);
		recipientList.setAdapter(recipientAdapter);
		recipientAdapter.setRecipients(selectedRecipients);
		recipientAdapter.registerDataSetObserver(adapterObserver);
	}

	/**
	 * Returns true when the list is null, empty, or has no entry marked selected; one selected
	 * entry is enough to return false.
	 */
	private boolean allDeselected() {
		if (this.selectedRecipients != null) {
			for (Recipient recipient : selectedRecipients) {
				if (recipient.isSelected()) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Styles the text between the first two occurrences of a delimiter and removes both
	 * delimiters. For "Tap *here* now" and "*": start is 4 + 1 = 5, end is 9, the spans cover
	 * "here", and the result is "Tap here now". If the first delimiter is absent, the second
	 * search from any index also fails, so end is negative and the input comes back unchanged.
	 */
	private static CharSequence applySpanBetween(final CharSequence string,
			final String delimeter, final CharacterStyle... styles) {
		int delLen = delimeter.length();
		int start = string.toString().indexOf(delimeter) + delLen;
		int end = string.toString().indexOf(delimeter, start);
		if (start < 0 || end < 0) {
			return string;
		}

		CharSequence result = new SpannableStringBuilder(string);
		for (CharacterStyle span : styles) {
			((SpannableStringBuilder) result).setSpan(span, start, end, 0);
		}

		// The closing delimiter is removed first so that the start offsets stay valid; removing
		// the opening one then shifts the styled span left by the delimiter length.
		result = ((SpannableStringBuilder) result).delete(end, end + delLen);
		result = ((SpannableStringBuilder) result).delete(start - delLen, start);
		return result;

	}

	/**
	 * Keeps phone-number formatting while the user types. It also records every edit in lastInput
	 * for the item-click handler.
	 */
	public final class PhoneTextWatcher implements TextWatcher {
		/**
		 * Set while afterTextChanged edits the text itself. Those edits fire the watcher again,
		 * and the flag makes the nested calls do nothing, which stops endless recursion.
		 */
		private boolean updating;

		private boolean deleting;

		/**
		 * Index of the '-' that beforeTextChanged saw being deleted. afterTextChanged uses it to
		 * remove one more character.
		 */
		private int deletePosition;

		private boolean backspacing;

		private EditRecipientsActivity activity;

		public PhoneTextWatcher() {
			this.activity = EditRecipientsActivity.this;
		}

		/**
		 * Example with "555-1234". A backspace with the cursor at 4 deletes the '-' at 3, leaving
		 * "5551234"; then delete(2, 3) gives "551234". A forward delete with the cursor at 3 also
		 * removes the '-', then delete(3, 4) gives "555234". The deletePosition > 0 check stops a
		 * backspace over a leading '-' from using index -1.
		 */
		public final synchronized void afterTextChanged(final Editable s) {
			if (!updating) {
				updating = true;
				// a removed '-' separator also takes the neighbouring character with it
				if (deleting && deletePosition > 0) {
					if (backspacing) {
						if (deletePosition - 1 < s.length()) {
							s.delete((deletePosition - 1), deletePosition);
						}
					} else {
						if (deletePosition < s.length()) {
							s.delete(deletePosition, deletePosition + 1);
						}
					}
				}
				// Text of three characters or fewer is left unformatted.
				if (s != null && s.length() > 3) {
					AppUtils.formatNumber(s);
				}
				updating = false;
			}
		}

		/**
		 * Marks a deletion only when exactly one character is removed and nothing is inserted
		 * (count 1, after 0), that character is '-', and there is no ranged selection. Any other
		 * edit clears deleting so afterTextChanged removes nothing extra.
		 */
		public final void beforeTextChanged(final CharSequence s,
				final int start, final int count, final int after) {
			if (!updating) {
				int selectionStart = Selection.getSelectionStart(s);
				int selectionEnd = Selection.getSelectionEnd(s);
				if (s.length() > 1 && count == 1 && after == 0
						&& s.charAt(start) == '-'
						&& selectionStart == selectionEnd) {
					deleting = true;
					deletePosition = start;
					// A cursor just after the removed '-' means a backspace, so the character
					// before it goes too. Otherwise it is a forward delete, and the character
					// after it goes.
					if (selectionStart == start + 1) {
						backspacing = true;
					} else {
						backspacing = false;
					}
				} else {
					deleting = false;
				}
			}
		}

		public final void onTextChanged(final CharSequence s,
				final int start, final int before, final int count) {
			// Called on every change, including the ones afterTextChanged makes, so lastInput
			// always holds the text after formatting.
			activity.lastInput = s.toString();
		}
	}

	/**
	 * Resolves one picked or typed string to a contact and adds it to the selection.
	 * doInBackground sets candidate, added and errorMessage. onPostExecute reads them, then shows
	 * an error or adds the contact, and in both cases clears the input.
	 */
	final class AddRecipientTask extends BackgroundTask {
		
		private EditRecipientsActivity activity;
		private String errorMessage = null;
		private boolean added = false;
		/**
		 * Contact under test in the search loop. After a match it holds the matched contact for
		 * onPostExecute.
		 */
		private Recipient candidate = null;
		private String input;

		AddRecipientTask(final String inputString) {
			activity = EditRecipientsActivity.this;
			input = inputString;
		}

		@Override
		protected final void onPreExecute() {
			// Input, list and save button stay disabled until onPostExecute turns them back on, so
			// no second pick or save can start mid-lookup.
			activity.setControlsEnabled(false);
			super.onPreExecute();
			activity.progressView.setVisibility(View.VISIBLE);
		}

		/**
		 * Portrait example: " Ann\n 5551234" splits into " Ann" and " 5551234", which are trimmed
		 * to "Ann" and "5551234". The first contact whose name contains "Ann" and whose phone
		 * contains "5551234" is the match.
		 */
		@Override
		protected final Object doInBackground(final Object... params) {
			String rawInput = null;
			if (input != null) {
				rawInput = input;
			}
			boolean matchFound = false;
			boolean nameMatch = false;
			boolean phoneMatch = false;
			if (rawInput != null) {
				// the picked entry is "name-phone" in landscape and "name\nphone" in portrait
				String[] splitInput = null;
				// Before the entry lists are loaded, or in any other orientation, splitInput stays
				// null and the text is treated as one part below.
				if (activity.landscapeEntries != null
						&& activity.portraitEntries != null) {
					if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						// The split is at the first '-' that no letter follows, so a dash in the
						// name stays in the first part and any dashes in the phone number in the
						// second.
						splitInput = rawInput.split("-(?=[^\\p{L}]*$)", 2);
					} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						// Matches the portrait entry form " name\n phone" built by
						// LoadContactsTask.
						splitInput = rawInput.split("\n");
					}
				}

				// Landscape example: " Mary-Jo Smith-555-1234" splits into " Mary-Jo Smith" and
				// "555-1234", trimmed to "Mary-Jo Smith" and "555-1234" for the contains checks.
				for (int i = 0; i < activity.allContacts.size(); i++) {
					candidate = activity.allContacts.get(i);
					// Unsplit text becomes a one-element array. With no second part phoneMatch
					// stays false, so text without a phone part never matches.
					if (splitInput == null) {
						splitInput = new String[1];
						splitInput[0] = rawInput;
					}
					if (splitInput != null) {
						int len = splitInput.length;
						String temp = splitInput[0].trim();
						if (temp != null && candidate.getName() != null) {
							nameMatch = candidate.getName().contains(temp);
						}
						if (len > 1) {
							final String phone = splitInput[1].trim();
							phone.replace("-", "");
							if (phone != null && candidate.getPhone() != null) {
								phoneMatch = candidate.getPhone().contains(phone);
							}
						}
						// A contact counts only when both its name and its phone contain the typed
						// parts; the break keeps candidate on that contact.
						if (nameMatch && phoneMatch) {
							matchFound = true;
							break;
						}
						// Both flags are reset so that a partial match on one contact cannot carry
						// over to the next.
						nameMatch = false;
						phoneMatch = false;
					}
				}
			}
			if (matchFound && candidate != null) {
				if (candidate.getPhone() == null) {
					errorMessage = activity.getResources().getString(R.string.enter_valid_phone);
				} else {
					if (activity.selectedRecipients != null
							&& activity.selectedRecipients.size() > 0) {
						// Example: the selection holds phones 111 and 222 and the candidate has
						// 222. After 111, added is true; at 222, added turns false, the duplicate
						// message is set and the loop stops.
						for (Recipient recipient : activity.selectedRecipients) {
							String numberStr = candidate.getPhone();
							if (recipient.getPhone().equals(numberStr)) {
								added = false;
								errorMessage = activity.getResources()
										.getString(R.string.contact_already_present);
								break;
							}
							added = true;
						}
					} else {
						added = true;
					}
				}
			}
			// No contact matched both parts, so the entered text is reported as not a valid phone.
			if (!matchFound) {
				errorMessage = activity.getResources().getString(R.string.enter_valid_phone);
			}
			return null;
		}

		/**
		 * Re-enables the controls and hides progress, then acts on the outcome: either an error
		 * message or an added contact, since doInBackground never sets both.
		 */
		@Override
		protected final void onPostExecute(final Object result) {
			activity.setControlsEnabled(true);
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			// The error dialog and the analytics error events happen only while the window has
			// focus. Without focus the input is not cleared either.
			if (errorMessage != null && activity.hasWindowFocus()) {
				activity.analyticsTracker.trackEvent("Error Events",
						"Select Recipient Error",
						"Error occurred in adding members", 1);
				FlurryAgent.onError("Select Recipient Error",
						"Erorr occurred in adding members", TAG);
				AppUtils.showError(activity, errorMessage);
				activity.recipientInput.clearComposingText();
				activity.recipientInput.clearListSelection();
				activity.recipientInput.setText("");
				activity.recipientInput.setHint("Add from Contacts");
				InputMethodManager keyboardMgr = (InputMethodManager) activity.getSystemService(
						INPUT_METHOD_SERVICE);
				keyboardMgr.hideSoftInputFromWindow(
						activity.recipientInput.getWindowToken(), 0);
			}

			// addRecipient sorts the selection and refreshes the list. The input is then emptied
			// and the keyboard hidden, ready for the next pick.
			if (added) {
				addRecipient(candidate);
				if (activity.recipientInput != null) {
					activity.recipientInput.clearComposingText();
					activity.recipientInput.clearListSelection();
					activity.recipientInput.setText("");
					activity.recipientInput.setHint("Add from Contacts");
					InputMethodManager keyboardMgr = (InputMethodManager) activity.getSystemService(
							INPUT_METHOD_SERVICE);
					keyboardMgr.hideSoftInputFromWindow(
							activity.recipientInput.getWindowToken(), 0);
				}
			}
		}

		/**
		 * Runs the same matching and duplicate checks as doInBackground and leaves the outcome in
		 * candidate, added and errorMessage.
		 */
		private Void validateInput() {
			String rawInput = null;
			if (input != null) {
				rawInput = input;
			}
			boolean matchFound = false;
			boolean nameMatch = false;
			boolean phoneMatch = false;
			if (rawInput != null) {
				String[] splitInput = null;
				if (activity.landscapeEntries != null
						&& activity.portraitEntries != null) {
					if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						splitInput = rawInput.split("-(?=[^\\p{L}]*$)", 2);
					} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						splitInput = rawInput.split("\n");
					}
				}

				for (int i = 0; i < activity.allContacts.size(); i++) {
					candidate = activity.allContacts.get(i);
					if (splitInput == null) {
						splitInput = new String[1];
						splitInput[0] = rawInput;
					}
					if (splitInput != null) {
						int len = splitInput.length;
						String temp = splitInput[0].trim();
						if (temp != null && candidate.getName() != null) {
							nameMatch = candidate.getName().contains(temp);
						}
						if (len > 1) {
							final String phone = splitInput[1].trim();
							phone.replace("-", "");
							if (phone != null && candidate.getPhone() != null) {
								phoneMatch = candidate.getPhone().contains(phone);
							}
						}
						if (nameMatch && phoneMatch) {
							matchFound = true;
							break;
						}
						nameMatch = false;
						phoneMatch = false;
					}
				}
			}
			if (matchFound && candidate != null) {
				if (candidate.getPhone() == null) {
					errorMessage = activity.getResources().getString(R.string.enter_valid_phone);
				} else {
					if (activity.selectedRecipients != null
							&& activity.selectedRecipients.size() > 0) {
						for (Recipient recipient : activity.selectedRecipients) {
							String numberStr = candidate.getPhone();
							if (recipient.getPhone().equals(numberStr)) {
								added = false;
								errorMessage = activity.getResources()
										.getString(R.string.contact_already_present);
								break;
							}
							added = true;
						}
					} else {
						added = true;
					}
				}
			}
			if (!matchFound) {
				errorMessage = activity.getResources().getString(R.string.enter_valid_phone);
			}
			return null;
		}

		/**
		 * Applies a finished lookup exactly as onPostExecute does.
		 */
		private void showResult() {
			activity.setControlsEnabled(true);
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			if (errorMessage != null && activity.hasWindowFocus()) {
				activity.analyticsTracker.trackEvent("Error Events",
						"Select Recipient Error",
						"Error occurred in adding members", 1);
				FlurryAgent.onError("Select Recipient Error",
						"Erorr occurred in adding members", TAG);
				AppUtils.showError(activity, errorMessage);
				activity.recipientInput.clearComposingText();
				activity.recipientInput.clearListSelection();
				activity.recipientInput.setText("");
				activity.recipientInput.setHint("Add from Contacts");
				InputMethodManager keyboardMgr = (InputMethodManager) activity.getSystemService(
						INPUT_METHOD_SERVICE);
				keyboardMgr.hideSoftInputFromWindow(
						activity.recipientInput.getWindowToken(), 0);
			}

			if (added) {
				addRecipient(candidate);
				if (activity.recipientInput != null) {
					activity.recipientInput.clearComposingText();
					activity.recipientInput.clearListSelection();
					activity.recipientInput.setText("");
					activity.recipientInput.setHint("Add from Contacts");
					InputMethodManager keyboardMgr = (InputMethodManager) activity.getSystemService(
							INPUT_METHOD_SERVICE);
					keyboardMgr.hideSoftInputFromWindow(
							activity.recipientInput.getWindowToken(), 0);
				}
			}
		}

		/**
		 * Repeats the matching and duplicate checks of doInBackground without returning a value.
		 */
		private void validateEntry() {
			String rawInput = null;
			if (input != null) {
				rawInput = input;
			}
			boolean matchFound = false;
			boolean nameMatch = false;
			boolean phoneMatch = false;
			if (rawInput != null) {
				String[] splitInput = null;
				if (activity.landscapeEntries != null
						&& activity.portraitEntries != null) {
					if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
						splitInput = rawInput.split("-(?=[^\\p{L}]*$)", 2);
					} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						splitInput = rawInput.split("\n");
					}
				}

				for (int i = 0; i < activity.allContacts.size(); i++) {
					candidate = activity.allContacts.get(i);
					if (splitInput == null) {
						splitInput = new String[1];
						splitInput[0] = rawInput;
					}
					if (splitInput != null) {
						int len = splitInput.length;
						String temp = splitInput[0].trim();
						if (temp != null && candidate.getName() != null) {
							nameMatch = candidate.getName().contains(temp);
						}
						if (len > 1) {
							final String phone = splitInput[1].trim();
							phone.replace("-", "");
							if (phone != null && candidate.getPhone() != null) {
								phoneMatch = candidate.getPhone().contains(phone);
							}
						}
						if (nameMatch && phoneMatch) {
							matchFound = true;
							break;
						}
						nameMatch = false;
						phoneMatch = false;
					}
				}
			}
			if (matchFound && candidate != null) {
				if (candidate.getPhone() == null) {
					errorMessage = activity.getResources().getString(R.string.enter_valid_phone);
				} else {
					if (activity.selectedRecipients != null
							&& activity.selectedRecipients.size() > 0) {
						for (Recipient recipient : activity.selectedRecipients) {
							String numberStr = candidate.getPhone();
							if (recipient.getPhone().equals(numberStr)) {
								added = false;
								errorMessage = activity.getResources()
										.getString(R.string.contact_already_present);
								break;
							}
							added = true;
						}
					} else {
						added = true;
					}
				}
			}
			if (!matchFound) {
				errorMessage = activity.getResources().getString(R.string.enter_valid_phone);
			}
		}
	}

	/**
	 * Fills allContacts and the two drop-down entry lists, using the AppStorage cache when all
	 * three keys are present and fresh. Its post-execute step then installs the list that fits the
	 * current orientation.
	 */
	private final class LoadContactsTask extends BackgroundTask {
		private ArrayAdapter<String> adapter;
		private Recipient entry = null;
		private EditRecipientsActivity activity;

		LoadContactsTask() {
			this.activity = EditRecipientsActivity.this;
		}

		@Override
		protected final void onPreExecute() {
			super.onPreExecute();
			// The shared progress view is reused here with a loading message in place of the
			// sending-request text.
			if (activity.progressView != null) {
				activity.progressText.setText(R.string.loading_data);
				activity.progressView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected final Object doInBackground(final Object... params) {
			AppStorage storage = AppStorage.getInstance();
			Object list = storage.get("contact_list", activity);
			Object entriesPortrait = storage.get("contact_list_portrait", activity);
			Object entriesLand = storage.get("contact_list_land", activity);
			// If any one of the three cached values is missing, all three are rebuilt from a new
			// contact query, so the lists always come from the same contact set.
			if (entriesPortrait == null || entriesLand == null
					|| list == null) {
				activity.allContacts = AppUtils.queryContacts(activity);
			} else {
				activity.allContacts = (ArrayList<Recipient>) list;
				activity.portraitEntries = (List<String>) entriesPortrait;
				activity.landscapeEntries = (List<String>) entriesLand;
				// cached lists are used unless the device contacts changed
				if (!AppUtils.isContactListStale(activity)) {
					return null;
				}
				activity.allContacts = AppUtils.queryContacts(activity);
			}

			// When queryContacts returns null, the entry lists are not rebuilt and keep whatever
			// they held before.
			if (activity.allContacts != null) {
				List<String> landList = new ArrayList<String>();
				List<String> portraitList = new ArrayList<String>();
				for (int i = 0; i < activity.allContacts.size(); i++) {
					// A contact "Ann" with phone "5551234" yields " Ann\n 5551234" here and "
					// Ann-5551234" for landscape; AddRecipientTask splits on exactly these
					// separators.
					portraitList.add(" "
							+ activity.allContacts.get(i).getName() + "\n "
							+ activity.allContacts.get(i).getPhone());
					landList.add(" "
							+ activity.allContacts.get(i).getName() + "-"
							+ activity.allContacts.get(i).getPhone());
					storage.put("contact_list", activity.allContacts, activity);
					storage.put("contact_list_portrait", (Serializable) portraitList,
							activity);
					storage.put("contact_list_land", (Serializable) landList,
							activity);
				}
				// The new lists replace the old ones only after every contact has been added to
				// them.
				activity.landscapeEntries = landList;
				activity.portraitEntries = portraitList;
			}
			return null;
		}

		/**
		 * doInBackground returns null on every path. So when either entry list is still null, the
		 * else-if branch always runs and records the failure to the analytics trackers.
		 */
		@Override
		protected final void onPostExecute(final Object result) {
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			if (activity.landscapeEntries != null
					&& activity.portraitEntries != null) {
				// Both lists are sorted in place, so the drop-down shows entries in string order,
				// which follows the names because every entry starts with a space and the name.
				java.util.Collections.sort(activity.portraitEntries);
				java.util.Collections.sort(activity.landscapeEntries);
				// The adapter gets the list whose separator matches how AddRecipientTask will
				// split the text in the same orientation.
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					adapter = new ArrayAdapter<String>(activity,
							R.layout.recipient_drop_down_list_item,
							activity.landscapeEntries);
					activity.recipientInput.setAdapter(adapter);
				} else {
					adapter = new ArrayAdapter<String>(activity,
							R.layout.recipient_drop_down_list_item,
							activity.portraitEntries);
					activity.recipientInput.setAdapter(adapter);
				}
			} else if (result == null) {
				activity.analyticsTracker.trackEvent(
						"Error Events",
						"Select Recipient Error",
						"Erorr occurred while fetching contacts from device db",
						1);
				FlurryAgent
						.onError("Select Recipient Error",
								"Erorr occurred while fetching contacts from device db",
								TAG);
			}
		}

		/**
		 * Performs the cache check and list building of doInBackground, but writes straight into
		 * the activity's entry lists.
		 */
		private List<String> loadContacts() {
			AppStorage storage = AppStorage.getInstance();
			Object list = storage.get("contact_list", activity);
			Object entriesPortrait = storage.get("contact_list_portrait", activity);
			Object entriesLand = storage.get("contact_list_land", activity);
			if (entriesPortrait == null || entriesLand == null
					|| list == null) {
				activity.allContacts = AppUtils.queryContacts(activity);
			} else {
				activity.allContacts = (ArrayList<Recipient>) list;
				activity.portraitEntries = (List<String>) entriesPortrait;
				activity.landscapeEntries = (List<String>) entriesLand;
				if (!AppUtils.isContactListStale(activity)) {
					return null;
				}
				activity.allContacts = AppUtils.queryContacts(activity);
			}

			if (activity.allContacts != null) {
				activity.landscapeEntries = new ArrayList<String>();
				activity.portraitEntries = new ArrayList<String>();
				for (int i = 0; i < activity.allContacts.size(); i++) {
					activity.portraitEntries.add(" "
							+ activity.allContacts.get(i).getName() + "\n "
							+ activity.allContacts.get(i).getPhone());
					activity.landscapeEntries.add(" "
							+ activity.allContacts.get(i).getName() + "-"
							+ activity.allContacts.get(i).getPhone());
					storage.put("contact_list", activity.allContacts, activity);
					storage.put("contact_list_portrait", (Serializable) activity.portraitEntries,
							activity);
					storage.put("contact_list_land", (Serializable) activity.landscapeEntries,
							activity);
				}
			}
			return null;
		}

		/**
		 * Hides progress and installs the orientation's entry list in the drop-down; it sorts both
		 * lists before checking that they are non-null.
		 */
		private void showContacts(final List<String> result) {
			if (activity.progressView != null) {
				activity.progressView.setVisibility(View.GONE);
			}
			java.util.Collections.sort(activity.portraitEntries);
			java.util.Collections.sort(activity.landscapeEntries);
			if (activity.landscapeEntries != null
					&& activity.portraitEntries != null) {
				if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					adapter = new ArrayAdapter<String>(activity,
							R.layout.recipient_drop_down_list_item,
							activity.landscapeEntries);
					activity.recipientInput.setAdapter(adapter);
				} else {
					adapter = new ArrayAdapter<String>(activity,
							R.layout.recipient_drop_down_list_item,
							activity.portraitEntries);
					activity.recipientInput.setAdapter(adapter);
				}
			} else if (result == null) {
				activity.analyticsTracker.trackEvent(
						"Error Events",
						"Select Recipient Error",
						"Erorr occurred while fetching contacts from device db",
						1);
				FlurryAgent
						.onError("Select Recipient Error",
								"Erorr occurred while fetching contacts from device db",
								TAG);
			}
		}
	}

	/**
	 * Appends the contact, creating the list on first use. Sorting and the adapter refresh happen
	 * only once recipientAdapter exists, and the sort needs Recipient to be Comparable.
	 */
	private void addRecipient(final Recipient contact) {
		if (this.selectedRecipients == null) {
			this.selectedRecipients = new ArrayList<Recipient>();
		}

		this.selectedRecipients.add(contact);
		if (recipientAdapter != null) {
			Collections.sort(selectedRecipients);
			recipientAdapter.setRecipients(this.selectedRecipients);
			recipientList.requestFocus();
		}
	}

	/**
	 * On rotation the drop-down closes and gets the entry list for the new orientation. The
	 * separators must match the ones AddRecipientTask expects for that orientation, so the adapter
	 * has to be swapped.
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.recipientInput.dismissDropDown();
		this.updateHintText();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dropDownAdapter = new ArrayAdapter<String>(this,
					R.layout.recipient_drop_down_list_item,
					this.landscapeEntries);
			this.recipientInput.setAdapter(dropDownAdapter);
		} else {
			dropDownAdapter = new ArrayAdapter<String>(this,
					R.layout.recipient_drop_down_list_item,
					this.portraitEntries);
			this.recipientInput.setAdapter(dropDownAdapter);
		}
	}

	/**
	 * Does the same as onConfigurationChanged without a configuration change: closes the
	 * drop-down, refreshes the hint and sets the adapter for the current orientation.
	 */
	private void refreshDropDown() {
		this.recipientInput.dismissDropDown();
		this.updateHintText();
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			dropDownAdapter = new ArrayAdapter<String>(this,
					R.layout.recipient_drop_down_list_item,
					this.landscapeEntries);
			this.recipientInput.setAdapter(dropDownAdapter);
		} else {
			dropDownAdapter = new ArrayAdapter<String>(this,
					R.layout.recipient_drop_down_list_item,
					this.portraitEntries);
			this.recipientInput.setAdapter(dropDownAdapter);
		}
	}

	/**
	 * In landscape the invite text is shown on one line; in portrait the stored resource text is
	 * used as is, and recipientInput receives dropDownAdapter again.
	 */
	private void updateHintText() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			String inviteMsg = getString(R.string.select_atleast_one);
			// Line breaks in the resource become spaces, because the wider landscape layout shows
			// it on one line.
			inviteMsg = inviteMsg.replace("\n", " ");
			inviteMessage.setText(inviteMsg);
		} else {
			recipientInput.setAdapter(dropDownAdapter);
			inviteMessage.setText(R.string.select_atleast_one);
		}
	}

	/**
	 * The selection survives recreation through this value; setUpRecipientList reads it back with
	 * getLastNonConfigurationInstance.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		return selectedRecipients;
	}

	/**
	 * Only when the given list is non-null, persists selectedRecipients and sets result code 1
	 * with the given list under the "filtered_list" extra.
	 */
	private void returnFilteredList(final ArrayList<Recipient> selected) {
		if (selected != null) {
			AppUtils.saveRecipients(EditRecipientsActivity.this, selectedRecipients);
			Intent resultIntent = new Intent();
			resultIntent.putExtra("filtered_list", selected);
			setResult(1, resultIntent);
		}
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
	}

	/**
	 * Tears the screen down: stops contact notifications, cancels every pending task, and drops
	 * the view, list and tracker references.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without unregistering, later contact changes would still start loads for this destroyed
		// activity.
		getContentResolver().unregisterContentObserver(contactsObserver);
		if (loadContactsTask != null) {
			loadContactsTask.cancel(true);
			loadContactsTask = null;
		}
		if (progressTask != null) {
			progressTask.cancel(true);
			progressTask = null;
		}

		if (addRecipientTask != null) {
			addRecipientTask.cancel(true);
			addRecipientTask = null;
		}

		// Clearing these fields after the tasks are cancelled drops the activity's references to
		// its views, contact lists and listeners.
		recipientInput = null;
		allContacts = null;
		selectedRecipients = null;
		if (recipientAdapter != null) {
			recipientAdapter = null;
		}
		recipientList = null;
		saveButton = null;
		saveClickListener = null;
		if (analyticsTracker != null) {
			analyticsTracker.d();
			analyticsTracker = null;
		}
	}

	/**
	 * Cancels and clears the tasks and references the same way onDestroy does, but leaves the
	 * contact observer registered.
	 */
	private void releaseResources() {
		if (loadContactsTask != null) {
			loadContactsTask.cancel(true);
			loadContactsTask = null;
		}
		if (progressTask != null) {
			progressTask.cancel(true);
			progressTask = null;
		}

		if (addRecipientTask != null) {
			addRecipientTask.cancel(true);
			addRecipientTask = null;
		}

		recipientInput = null;
		allContacts = null;
		selectedRecipients = null;
		if (recipientAdapter != null) {
			recipientAdapter = null;
		}
		recipientList = null;
		saveButton = null;
		saveClickListener = null;
		if (analyticsTracker != null) {
			analyticsTracker.d();
			analyticsTracker = null;
		}
	}

	/**
	 * Each control is checked for null, so the call is harmless after onDestroy has cleared the
	 * fields.
	 */
	private void setControlsEnabled(final boolean enabled) {
		if (recipientInput != null) {
			recipientInput.setEnabled(enabled);
		}
		if (recipientList != null) {
			recipientList.setEnabled(enabled);
		}
		if (saveButton != null) {
			saveButton.setEnabled(enabled);
		}
	}

	/**
	 * Only toggles the progress view: visible before the empty background step and invisible after
	 * it.
	 */
	private final class ProgressTask extends BackgroundTask {
		private EditRecipientsActivity activity;

		private ProgressTask() {
			activity = EditRecipientsActivity.this;
		}

		@Override
		protected final void onPreExecute() {
			activity.progressView.setVisibility(View.VISIBLE);
		}

		@Override
		protected final Object doInBackground(final Object... arg0) {
			return null;
		}

		@Override
		protected final void onPostExecute(final Object result) {
			// INVISIBLE keeps the progress view's space in the layout, while the other tasks use
			// GONE, which removes it.
			activity.progressView.setVisibility(View.INVISIBLE);
		}

		private Void noResult() {
			return null;
		}

		private void hideProgress() {
			activity.progressView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		recipientInput.getText().toString().length();
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		// The analytics session is opened here and closed in onStop, so it lasts exactly as long
		// as the activity is visible.
		super.onStart();
		FlurryAgent.b(false);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}
	
	@Override
	protected void onStop() {
		// Ends the session opened in onStart for this activity.
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
