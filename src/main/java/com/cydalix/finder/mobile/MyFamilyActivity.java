/*
 * Lists the user's family members from AssetLookup.getFamilyMembers, loaded on the calling thread
 * in loadFamilyMembers. Tapping a SHARING member opens FamilyMemberActivity, and tapping an
 * INVITED member opens InvitationStatusActivity. Both get "asset_id" and, when present, the
 * "root_activity" extra of this screen, and other roles do nothing. A receiver for the
 * "assets_updated" broadcast sets refreshNeeded, and onResume reloads the list when it is set. The
 * receiver is registered in onCreate and unregistered in onDestroy. Dialog id 1 shows the
 * member-limit layout.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cydalix.finder.mobile.adapter.FamilyAdapter;
import com.cydalix.finder.mobile.exception.FinderApiException;
import com.cydalix.finder.mobile.exception.FinderAuthorizationException;
import com.cydalix.finder.mobile.model.Asset;
import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.AssetLookup;
import com.cydalix.finder.mobile.util.logging.Logger;

import java.util.ArrayList;

public class MyFamilyActivity extends Activity {
	ArrayList<Asset> family;
	FamilyAdapter adapter;

	private ListView listView;
	// set when the assets were updated and the list has to be reloaded
	private boolean refreshNeeded;

	private final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	private static final String logTag =MyFamilyActivity.class.getSimpleName();

	private BroadcastReceiver receiver;
	
	public MyFamilyActivity(){
		// Gives the final dialog id its value of 1, which matches the case handled in
		// onCreateDialog.
		DIALOG_MEMBER_LIMIT = 1;
	}
	/**
	 * listener for handling list item selection event.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View arg1, int position,
				long id) {
			// The row position indexes family directly, so the adapter must list the members in
			// the same order.
			Asset asset = family.get(position);

			if (asset.getRole() == Asset.Role.SHARING) {
				String assetId = asset.getId();

				Intent intent = new Intent(MyFamilyActivity.this,
						FamilyMemberActivity.class);
				intent.putExtra("asset_id", assetId);
				PlaceNameActivity.RootActivityType type = (PlaceNameActivity.RootActivityType) getIntent()
						.getSerializableExtra("root_activity");
				if (type != null) {
					intent.putExtra("root_activity",
							type);
				}
				startActivity(intent);
			} else if (asset.getRole() == Asset.Role.INVITED) {

				String assetId = asset.getId();

				Intent intent = new Intent(MyFamilyActivity.this,
						InvitationStatusActivity.class);
				intent.putExtra("asset_id", assetId);
				PlaceNameActivity.RootActivityType type = (PlaceNameActivity.RootActivityType) getIntent()
						.getSerializableExtra("root_activity");
				if (type != null) {
					intent.putExtra("root_activity",
							type);
				}
				startActivity(intent);

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.logger.debug(MyFamilyActivity.logTag, "onCreate", "Inside");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_family_screen);
		
		// family is still null here. loadFamilyMembers later hands the loaded list to the adapter
		// through setFamily.
		adapter = new FamilyAdapter(MyFamilyActivity.this, family);
		listView = (ListView) findViewById(R.id.family_member_list_view);
		listView.setOnItemClickListener(itemClickListener);
		listView.setAdapter(adapter);

		final MyFamilyActivity activity = this;
		this.receiver = new BroadcastReceiver() {
			public final void onReceive(android.content.Context context,
					android.content.Intent intent) {
				// Only a flag is set, so the reload waits until onResume, when the screen is
				// visible again.
				activity.refreshNeeded = true;
			}
		};
		this.registerReceiver(this.receiver, new IntentFilter(
				"assets_updated"));
		loadFamilyMembers();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(refreshNeeded){
			loadFamilyMembers();
		}
		// The adapter is notified on every resume, so changes reach the list even without a
		// reload.
		adapter.notifyDataSetChanged();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.logger.debug(MyFamilyActivity.logTag, "onCreateOptionMenu", "Inside");
		AppUtils.createOptionsMenu(this, menu, false);
		return true;
	}

	@Override
	protected void onDestroy() {
		this.logger.debug(MyFamilyActivity.logTag, "onDestroy", "Inside");

		if (this.receiver != null) {
			this.unregisterReceiver(this.receiver);
			this.receiver = null;
		}

		if (family != null) {
			family.clear();
			family = null;
		}

		adapter = null;
		listView = null;

		super.onDestroy();
	}

	/** Loads the family members */

	private void loadFamilyMembers() {
		try {
			// The cast requires AssetLookup to return an ArrayList. When either exception is
			// thrown, family and the adapter keep their previous contents.
			family = (ArrayList<Asset>) AssetLookup.getFamilyMembers(this);
			adapter.setFamily(family);
		} catch (FinderApiException e) {
			logger.logException(
					logTag,
					"onResume",
					"FinderAPIException while fetching family member data.",
					e);
		} catch (FinderAuthorizationException e) {
			logger
					.logException(
							logTag,
							"onResume",
							"FinderAuthorizationException while fetching family member data.",
							e);
			// An authorization failure is logged and also passed to the app's shared handler.
			AppUtils.handleAuthorizationFailure(MyFamilyActivity.this, null);
		}
	}

private final int DIALOG_MEMBER_LIMIT ;

@Override
protected Dialog onCreateDialog(int id) {
	Dialog dialog;
	switch (id) {
	case 1:
		dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.member_limit_reached);
		 Button okButton = (Button) dialog.findViewById(R.id.ok_button);
		 okButton.setOnClickListener(new View.OnClickListener() {
				
				public final void onClick(View v) {
					// The same id that shows the dialog dismisses it.
					dismissDialog(DIALOG_MEMBER_LIMIT);
				}
			});
		break;
	default:
		dialog = super.onCreateDialog(id);
		break;
	}
	return dialog;
}
private Dialog createLimitDialog()
{
	// Builds the same translucent member-limit dialog as case 1 of onCreateDialog.
	Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
	dialog.setContentView(R.layout.member_limit_reached);
	 Button okButton = (Button) dialog.findViewById(R.id.ok_button);
	 okButton.setOnClickListener(new View.OnClickListener() {
			
			public final void onClick(View v) {
				dismissDialog(DIALOG_MEMBER_LIMIT);
			}
		
		});
		return dialog;
}

}
