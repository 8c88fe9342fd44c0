/*
 * Shows a yes/no dialog and reports the choice to the activity that started it. Yes finishes with
 * RESULT_OK and no with RESULT_CANCELED. Each button sets its result before calling finish, so the
 * caller's onActivityResult receives that code.
 */
package com.cydalix.finder.mobile.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cydalix.finder.mobile.R;

public class SignUpErrorDialogActivity extends Activity {
	private Button yesButton;
	private Button noButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signup_error_dialog_activity);
		yesButton = (Button) findViewById(R.id.btn_yes);
		noButton = (Button) findViewById(R.id.btn_no_exit);

		final SignUpErrorDialogActivity activity = this;
		yesButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});

		noButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
		});
	}
}
