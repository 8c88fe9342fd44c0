/*
 * Lets the user pick one of the assets the server reports as available, rename it, and add it as a
 * family member. On creation FetchMembersTask loads the members saved on the device and the
 * server's available list off the UI thread. It saves each fetched asset and photo locally and
 * sorts the list, then shows the limit screen, the pickable list or the no-phones screen. Tapping
 * a row opens a rename panel whose OK button carries the chosen Asset as its tag. Submitting a
 * non-empty name starts AddMemberTask, which sends the asset to the server and, on success, saves
 * it locally, sends a notification and finishes. The loading view's visibility and the list's
 * enabled state are shared between these steps to block repeated input while work runs.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cydalix.finder.mobile.adapter.FamilyMemberAdapter;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.BackgroundTask;
import com.cydalix.finder.mobile.util.FinderApi;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.Collections;
import java.util.List;

public class AddFamilyMemberActivity extends Activity implements TextView.OnEditorActionListener
{
	private static final String TAG = AddPlaceActivity.class.getSimpleName();

	private Logger logger = Logger.getLogger("com.cydalix.finder.mobile");

	/**
	 * The add request in flight; cancelled and cleared in onDestroy.
	 */
	private AddMemberTask addTask;

	/**
	 * Assets the server reports as available. The list is sorted before the adapter receives it,
	 * so a tapped row's position indexes this list directly.
	 */
	List<Asset> availableMembers;

	/**
	 * Members already saved on the device. Ten or more of them shows the limit screen, and this
	 * list is passed along with every add request.
	 */
	private List<Asset> existingMembers;

	/**
	 * Besides showing progress, this view's GONE state is what addMember checks before starting an
	 * add, so a second submit while one is running is ignored.
	 */
	private View loadingView;

	private TextView progressText;

	/**
	 * Set after the fetch to either the limit-reached screen or the no-phones screen, depending on
	 * the result.
	 */
	private View dialogScreen;

	private Button dialogOkButton;

	private View memberScreen;

	/**
	 * Created with no members and filled by setMembers once the fetch succeeds.
	 */
	private FamilyMemberAdapter memberAdapter;

	private ListView memberListView;

	private FetchMembersTask fetchTask;

	/**
	 * Its tag holds the Asset picked in the list, which submitName reads back.
	 */
	Button okButton;

	Button cancelButton;

	/**
	 * Rename panel shown after a row tap; submit, cancel and the back key hide it.
	 */
	View changeNameScreen;

	EditText nameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		logger.debug(TAG, "onCreate", "Inside");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_family_member);
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		logger.debug(TAG, "onDestroy", "Inside");
		// Photos are recycled before the references are dropped, so their pixel memory is released
		// without waiting for garbage collection.
		if (availableMembers != null)
		{
			for (Asset member : availableMembers)
			{
				Bitmap bitmap = member.getPhoto();
				if (bitmap != null)
				{
					bitmap.recycle();
				}
			}
		}

		// Pending tasks are cancelled and released along with the view references below.
		if (fetchTask != null)
		{
			fetchTask.cancel(true);
			fetchTask = null;
		}

		if (addTask != null)
		{
			addTask.cancel(true);
			addTask = null;
		}

		existingMembers = null;
		availableMembers = null;
		progressText = null;
		loadingView = null;
		dialogScreen = null;
		dialogOkButton = null;
		memberScreen = null;
		memberAdapter = null;
		memberListView = null;
		super.onDestroy();
	}

	private void initViews()
	{
		loadingView = findViewById(R.id.loading);
		progressText = (TextView) loadingView.findViewById(R.id.progress_text);

		memberScreen = findViewById(R.id.add_member_screen);
		memberListView = (ListView) memberScreen.findViewById(R.id.member_list_view);
		memberListView.setOnItemClickListener(itemClickListener);

		memberAdapter = new FamilyMemberAdapter(this, null);
		memberListView.setAdapter(memberAdapter);

		changeNameScreen = findViewById(R.id.add_change_name_screen);
		nameEdit = (EditText) findViewById(R.id.add_name_edit_text);
		okButton = (Button) findViewById(R.id.add_ok_button);
		cancelButton = (Button) findViewById(R.id.add_name_cancel_button);
		okButton.setOnClickListener(buttonClickListener);
		cancelButton.setOnClickListener(buttonClickListener);

		// Started only after every view field above is assigned, because the task's result step
		// reads loadingView, memberScreen, memberAdapter and memberListView.
		fetchTask = new FetchMembersTask();
		fetchTask.execute();

		memberListView.setItemsCanFocus(true);

		nameEdit.setOnEditorActionListener(this);
	}

	/**
	 * Saves each non-null asset and its photo through AssetLookup and ignores a null list. Called
	 * from the fetch task's background step, before the list is sorted.
	 */
	private void persistMembers(List<Asset> members)
	{
		if (members != null)
			for (Asset member : members)
			{
				if (member != null)
				{
					AssetLookup.saveAsset(this, member);
					AssetLookup.saveAssetPhoto(this, member);
				}
			}
	}

	/**
	 * Starts AddMemberTask only when a network is available, the asset is non-null and no load is
	 * showing. With no network it shows the no-network message and re-enables the list so the user
	 * can pick again.
	 */
	private void addMember(Asset member)
	{
		if (AppUtils.isNetworkAvailable(this))
		{
			if (member != null
					&& View.GONE == loadingView.getVisibility())
			{
				progressText.setText(R.string.updating);
				loadingView.setVisibility(View.VISIBLE);
				addTask = new AddMemberTask();
				addTask.execute(new Asset[] { member });
			}
		}
		else
		{
			AppUtils.showNoNetworkMessage(this);
			setListEnabled(true);
		}
	}

	/**
	 * Recycles the photo bitmap of every available member that has one.
	 */
	private void recycleBitmaps()
	{
		if (availableMembers != null)
		{
			for (Asset member : availableMembers)
			{
				Bitmap bitmap = member.getPhoto();
				if (bitmap != null)
				{
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * Enabled, focusable and clickable are switched together, so a disabled list ignores both
	 * touch and key input while a step is pending.
	 */
	private void setListEnabled(boolean enabled)
	{
		memberListView.setEnabled(enabled);
		memberListView.setFocusable(enabled);
		memberListView.setClickable(enabled);
	}

	/**
	 * Shared by the limit and no-phones screens; OK on either one closes the activity.
	 */
	private android.view.View.OnClickListener dialogOkListener = new android.view.View.OnClickListener()
	{
		public void onClick(View v)
		{
			finish();
		}
	};

	/**
	 * A row tap disables the list and runs an empty background step. Its completion fills the
	 * rename panel with the tapped member's name, re-enables the list and stores the member on
	 * okButton.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
		{
			setListEnabled(false);
			(new BackgroundTask()
			{

				@Override
				protected void onPostExecute(Object o)
				{
					// position comes from the tapped row and matches availableMembers, since the
					// adapter holds that same sorted list.
					Asset member = availableMembers.get(position);
					nameEdit.setText(member.getName());
					// Places the cursor at the end of the name; for example, a 5-letter name gets
					// selection 5.
					nameEdit.setSelection(member.getName().length());
					setListEnabled(true);
					okButton.setTag(member);
					changeNameScreen.setVisibility(View.VISIBLE);
					super.onPostExecute(o);
				}

				@Override
				protected void onPreExecute()
				{
					// List views are changed on the UI thread only.
					setListEnabled(false);
				}

				@Override
				protected Object doInBackground(Object[] params)
				{
					return null;
				}

			}).execute();
		}
	};

	/**
	 * OK submits the name only when a network is available; without one it re-enables the list,
	 * shows a message and leaves the panel open. Cancel hides the panel and the keyboard and
	 * re-enables the list.
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.add_ok_button:
				{
						if (AppUtils.isNetworkAvailable(AddFamilyMemberActivity.this))
						{
							hideKeyboard();
							submitName();
						}
						else
						{
							setListEnabled(true);
							AppUtils.showMessage(AddFamilyMemberActivity.this,
									"No Internet connection is available");
						}
					break;
				}
				case R.id.add_name_cancel_button:
				{
					setListEnabled(true);
					hideKeyboard();
					changeNameScreen.setVisibility(View.GONE);
					break;
				}
			}

		}
	};

	/**
	 * Hides the keyboard using the name field's window token; a null input-method service is
	 * skipped.
	 */
	public final void hideKeyboard()
	{
		InputMethodManager imm =
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
		{
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		}
	}

	/**
	 * Uses the trimmed text, so "  Ann " renames the member to "Ann". A blank or whitespace-only
	 * entry clears the field, shows a message and leaves the panel open.
	 */
	final void submitName()
	{
		if (!TextUtils.isEmpty(nameEdit.getText().toString().trim()))
		{
			changeNameScreen.setVisibility(View.GONE);
			// The tag is the Asset stored by the row tap; its name is overwritten before the add
			// request is sent.
			Asset member = (Asset) okButton.getTag();
			member.setName(nameEdit.getText().toString().trim());
			addMember(member);
		}
		else
		{
			nameEdit.setText("");
			AppUtils.showMessage(this, getString(R.string.enter_valid_name));
			setListEnabled(true);
		}
	}

	/**
	 * Done, or an unspecified action such as Enter on a hardware keyboard, submits the name.
	 * Returning false also leaves the event to default handling.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
	{
		if (actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_NULL)
		{
			hideKeyboard();
			submitName();
		}

		return false;
	}

	/**
	 * Back first closes an open rename panel and consumes the key; default handling runs only when
	 * no panel is shown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			handled = hideNameScreen();

			if (handled)
			{
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Goes through the cancel button, so back and cancel share the same reset of list, keyboard
	 * and panel.
	 */
	private boolean hideNameScreen()
	{
		boolean handled = false;
		if (null != changeNameScreen && changeNameScreen.isShown())
		{
			cancelButton.performClick();
			handled = true;
		}
		return handled;
	}

	/**
	 * Sends one asset to the server off the UI thread. It records success, authorization failure
	 * or an error message in fields that onPostExecute reads afterwards.
	 */
	private final class AddMemberTask extends BackgroundTask
	{
		private String errorMessage;

		private boolean authFailed;

		private AddFamilyMemberActivity activity;

		private Asset member;

		private boolean added;

		AddMemberTask()
		{
			activity = AddFamilyMemberActivity.this;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return addMemberInBackground((Asset[]) params);
		}

		@Override
		protected void onPostExecute(Object result)
		{
			// Outcomes in order: an authorization failure is handled and ends the activity. A
			// success saves the member and photo locally, sends a notification and finishes.
			// Otherwise the loading view is hidden, and any error message is shown with the list
			// re-enabled.
			if (authFailed)
			{
				AppUtils.handleAuthorizationFailure(activity, errorMessage);
				activity.finish();
			}
			else if (added)
			{
				if (member != null)
				{
					AssetLookup.saveAsset(activity, member);
					AssetLookup.saveAssetPhoto(activity, member);
				}
				AppUtils.notifyMemberAdded(activity);
				activity.finish();
			}
			else
			{
				if (activity.loadingView != null)
				{
					activity.loadingView.setVisibility(View.GONE);
				}
				if (errorMessage != null)
				{
					AppUtils.showMessage(activity, errorMessage);
					activity.setListEnabled(true);
				}
			}
		}


		private Void addMemberInBackground(Asset... params)
		{
			try
			{
				// Only the first asset is used; addMember passes a one-element array.
				member = params[0];
				// existingMembers is passed, so the server call sees the members already saved on
				// the device.
				FinderApi.addAsset(activity, params[0], activity.existingMembers);
				// Reached only if addAsset returns without throwing.
				added = true;
			}
			catch (FinderApiException e)
			{
				activity.logger.error(TAG, "doInBackGround", "FinderAPIException while adding family member.", e);
				errorMessage = e.getMessage();
			}
			catch (FinderAuthorizationException e)
			{
				activity.logger.error(TAG, "doInbackground", "FinderAuthorizationException while adding family member.", e);
				authFailed = true;
				errorMessage = e.getMessage();
			}
			return null;
		}

		/**
		 * Repeats the outcome handling of onPostExecute.
		 */
		private void showResult()
		{
			if (authFailed)
			{
				AppUtils.handleAuthorizationFailure(activity, errorMessage);
				activity.finish();
			}
			else if (added)
			{
				if (member != null)
				{
					AssetLookup.saveAsset(activity, member);
					AssetLookup.saveAssetPhoto(activity, member);
				}
				AppUtils.notifyMemberAdded(activity);
				activity.finish();
			}
			else
			{
				if (activity.loadingView != null)
				{
					activity.loadingView.setVisibility(View.GONE);
				}
				if (errorMessage != null)
				{
					AppUtils.showMessage(activity, errorMessage);
					activity.setListEnabled(true);
				}
			}
		}

	}

	/**
	 * Loads the saved members and the server's available assets in the background, then decides
	 * which screen to show.
	 */
	private final class FetchMembersTask extends BackgroundTask
	{
		private AddFamilyMemberActivity activity;

		private String errorMessage = null;

		private boolean authFailed = false;

		FetchMembersTask()
		{
			activity = AddFamilyMemberActivity.this;
		}

		@Override
		protected Object doInBackground(Object[] params)
		{
			return loadMembers();
		}

		@Override
		protected void onPostExecute(Object result)
		{
			if (activity.loadingView != null)
			{
				activity.loadingView.setVisibility(View.GONE);
			}
			// An authorization failure is handled with no message, and a non-empty error is shown.
			// Otherwise the member counts below decide the screen.
			if (authFailed)
			{
				AppUtils.handleAuthorizationFailure((Context)activity, (String)null);
			}
			else if (errorMessage != null
					&& !errorMessage.equals(""))
			{
				AppUtils.showErrorMessage(activity, errorMessage);
				activity.setListEnabled(true);
			}
			else
			{
				// Ten or more saved members shows the limit screen regardless of availability; for
				// example, 10 saved and 3 available still blocks adding.
				if (activity.existingMembers != null
						&& activity.existingMembers.size() >= 10)
				{
					activity.dialogScreen = activity.findViewById(
							R.id.limit_reached_dialog_screen);
					activity.dialogOkButton = (Button) activity.dialogScreen.findViewById(
							R.id.ok_button);
					activity.dialogOkButton.setOnClickListener(activity.dialogOkListener);
					activity.dialogScreen.setVisibility(View.VISIBLE);
				}
				else if (activity.availableMembers != null
						&& activity.availableMembers.size() > 0)
				{
					// With at least one available asset, the list screen is shown, filled and
					// focused. The null checks cover views released by onDestroy.
					if (activity.memberScreen != null)
					{
						activity.memberScreen.setVisibility(View.VISIBLE);
						if (activity.memberAdapter != null)
						{
							activity.memberAdapter.setMembers(activity.availableMembers);
						}
						if (activity.memberListView != null)
						{
							activity.memberListView.requestFocus();
						}
					}
				}
				else
				{
					// A null or empty available list leads to the no-phones screen.
					activity.dialogScreen = activity.findViewById(R.id.no_phones_dialog_screen);
					activity.dialogOkButton = (Button) activity.dialogScreen.findViewById(R.id.ok_button);
					activity.dialogOkButton.setOnClickListener(activity.dialogOkListener);
					activity.dialogScreen.setVisibility(View.VISIBLE);
				}
			}
		}

		private Void loadMembers()
		{
			try
			{
				activity.existingMembers = AssetLookup.loadAssets(activity);
				// True when no members are saved (a null list or size 0); this flag is passed to
				// the server query.
				boolean isEmpty = (activity.existingMembers == null || activity.existingMembers.size() == 0);
				activity.availableMembers = FinderApi.getAvailableAssets(activity, isEmpty);
				// Saved before sorting. The sort uses Asset's natural order and fixes the row
				// order that the adapter and the click handler share.
				activity.persistMembers(activity.availableMembers);
				Collections.sort(activity.availableMembers);
			}
			catch (FinderApiException e)
			{
				// A null or empty message skips the error branch and falls through to the screen
				// choice.
				errorMessage = e.getMessage();
				activity.logger.error(TAG, "doInBackGround", "FinderAPIException while fetching family member data.", e);
			}
			catch (FinderAuthorizationException e)
			{
				activity.logger.error(TAG, "doInbackground", "FinderAuthorizationException while fetching family member data.", e);
				// Makes the result step call the authorization handler instead of choosing a
				// screen.
				authFailed = true;
			}
			return null;
		}

		/**
		 * Repeats the result handling of onPostExecute.
		 */
		private void showResult()
		{
			if (activity.loadingView != null)
			{
				activity.loadingView.setVisibility(View.GONE);
			}
			if (authFailed)
			{
				AppUtils.handleAuthorizationFailure((Context)activity, (String)null);
			}
			else if (errorMessage != null
					&& !errorMessage.equals(""))
			{
				AppUtils.showErrorMessage(activity, errorMessage);
				activity.setListEnabled(true);
			}
			else
			{
				if (activity.existingMembers != null
						&& activity.existingMembers.size() >= 10)
				{
					activity.dialogScreen = activity.findViewById(
							R.id.limit_reached_dialog_screen);
					activity.dialogOkButton = (Button) activity.dialogScreen.findViewById(
							R.id.ok_button);
					activity.dialogOkButton.setOnClickListener(activity.dialogOkListener);
					activity.dialogScreen.setVisibility(View.VISIBLE);
				}
				else if (activity.availableMembers != null
						&& activity.availableMembers.size() > 0)
				{
					if (activity.memberScreen != null)
					{
						activity.memberScreen.setVisibility(View.VISIBLE);
						if (activity.memberAdapter != null)
						{
							activity.memberAdapter.setMembers(activity.availableMembers);
						}
						if (activity.memberListView != null)
						{
							activity.memberListView.requestFocus();
						}
					}
				}
				else
				{
					activity.dialogScreen = activity.findViewById(R.id.no_phones_dialog_screen);
					activity.dialogOkButton = (Button) activity.dialogScreen.findViewById(R.id.ok_button);
					activity.dialogOkButton.setOnClickListener(activity.dialogOkListener);
					activity.dialogScreen.setVisibility(View.VISIBLE);
				}
			}
		}
	}
}
