/*
 * Shows an error screen whose header, body and footer are chosen by the "screen_type" intent
 * extra. HTML text from the resources gets tappable links. A title bar that matches the
 * orientation is shown at creation and swapped in onConfigurationChanged. The exit button finishes
 * this screen and opens the first-time menu or the main map, depending on whether AppUtils reports
 * the user as registered. Back only finishes, and both Back and onDestroy drop the view
 * references.
 */
package com.cydalix.finder.mobile.msisdn;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydalix.finder.mobile.FirstTimeMainMenuActivity;
import com.cydalix.finder.mobile.MainMapActivity;
import com.cydalix.finder.mobile.R;
import com.cydalix.finder.mobile.exception.NoPhoneNumberException;
import com.cydalix.finder.mobile.util.AppUtils;

public class MSISDNErrorActivity extends Activity {

	private TextView headerText;

	private TextView bodyText;

	private TextView footerText;

	private Button exitButton;

	private View portraitTitleBar;

	private View landscapeTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msisdn_error_screen);
		portraitTitleBar = findViewById(R.id.title_bar_portrait);
		landscapeTitleBar = findViewById(R.id.title_bar_landscape);

		// At creation only one bar is made visible, and the other keeps its layout visibility. An
		// orientation that is neither landscape nor portrait makes neither bar visible.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscapeTitleBar.setVisibility(View.VISIBLE);
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			portraitTitleBar.setVisibility(View.VISIBLE);
		}

		headerText = (TextView) findViewById(R.id.header);
		bodyText = (TextView) findViewById(R.id.body);
		footerText = (TextView) findViewById(R.id.footer);
		exitButton = (Button) findViewById(R.id.btn_exit);

		// With no extras all branches are skipped and the texts keep their layout contents. If
		// extras exist but lack "screen_type", the default -1 matches none of 1, 2 or 3, with the
		// same result.
		if (getIntent().getExtras() != null) {
			int type =
			    getIntent().getIntExtra("screen_type", -1);

			if (type == 1) {
				headerText.setText(getString(R.string
				    .error_not_eligible));
				bodyText
				    .setText(getString(R.string.error_body));
				footerText
				    .setText(Html
				        .fromHtml(getString(R.string.error_not_eligible_footer)));
				// Links from Html.fromHtml only respond to taps when a LinkMovementMethod is
				// installed; without one they render but do nothing.
				footerText
				    .setMovementMethod(LinkMovementMethod.getInstance());
			}
			else if (type == 2) {
				headerText.setText(Html
				    .fromHtml(getString(R.string
				        .error_invalid_pah)));
				// For type 2 the header is HTML too, so it also needs the link movement method.
				headerText
				    .setMovementMethod(LinkMovementMethod.getInstance());
				bodyText
				    .setText(getString(R.string.error_body));
				footerText
				    .setText(Html
				        .fromHtml(getString(R.string.error_invalid_pah_footer)));
				footerText
				    .setMovementMethod(LinkMovementMethod.getInstance());
			}
			else if (type == 3) {
				// Starting from an empty string means a failed lookup still passes a non-null
				// value to formatPhoneNumber.
				String number = "";
				try {
					number =
					    AppUtils.getPhoneNumber(this);
				}
				catch (NoPhoneNumberException e) {
					// Without a phone number the message shows an empty number
				}
				String message =
				    getString(R.string.error_already_pah);
				// String.replace swaps every literal "%%phone_number" placeholder in the resource
				// text for the formatted number; it is not a regex.
				String formattedmessage =
				    message.replace("%%phone_number",
				        AppUtils
				            .formatPhoneNumber(number));
				headerText.setText(formattedmessage);
				bodyText
				    .setText(getString(R.string.error_body));
				footerText
				    .setText(Html
				        .fromHtml(getString(R.string.error_already_pah_footer)));
				footerText
				    .setMovementMethod(LinkMovementMethod.getInstance());
			}
		}

		exitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish only schedules the close, so this activity can still start the next
				// screen on the following lines.
				finish();
				if (!AppUtils.isRegistered(MSISDNErrorActivity.this)) {
					Intent intent =
					    new Intent(MSISDNErrorActivity.this,
					        FirstTimeMainMenuActivity.class);
					startActivity(intent);
				}
				else if (AppUtils
				    .isRegistered(MSISDNErrorActivity.this)) {
					Intent intent =
					    new Intent(MSISDNErrorActivity.this,
					        MainMapActivity.class);
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		AppUtils.populateOptionsMenu(this, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		clearViews();
		super.onDestroy();
	}

	private void clearViews() {
		headerText = null;
		bodyText = null;
		footerText = null;
		exitButton = null;
		portraitTitleBar = null;
		landscapeTitleBar = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the view fields and finishes without starting another screen, unlike the
		// exit button. Returning true consumes the key so the default Back handling does not also
		// run.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			clearViews();
			finish();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Hides the title bar of the orientation just left and shows the one for the new
		// orientation, reading the orientation from resources.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			portraitTitleBar.setVisibility(View.GONE);
			landscapeTitleBar.setVisibility(View.VISIBLE);
		}
		else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			landscapeTitleBar.setVisibility(View.GONE);
			portraitTitleBar.setVisibility(View.VISIBLE);
		}
		super.onConfigurationChanged(newConfig);
	}
}
