/*
 * Shows the about text as rendered HTML with clickable links, in an activity that closes when its
 * OK button is pressed.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AboutOverlayActivity extends Activity
{
	private TextView aboutText;

	private Button okButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_dialog);
		// The final local lets the anonymous click listener below finish this activity.
		final AboutOverlayActivity
				activity = this;
		aboutText = (TextView) findViewById(R.id.about_txt);
		aboutText.setText(Html.fromHtml(getResources().getString(R.string.about_text)));
		// Without LinkMovementMethod the links from the HTML would render, but tapping them would
		// do nothing.
		aboutText.setMovementMethod(LinkMovementMethod.getInstance());

		okButton = (Button) findViewById(R.id.btn_ok);
		okButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				activity.finish();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		okButton = null;
		super.onDestroy();
	}

}
