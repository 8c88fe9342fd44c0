package com.cydalix.finder.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cydalix.finder.mobile.ui.CustomScrollView;
import com.cydalix.finder.mobile.ui.CustomScrollViewInterface;

/**
 * FirstTimeTermsOfServiceActivity
 *
 * Shows the Terms-of-Service text. The Done button is enabled only
 * after the user has scrolled to the bottom of the text; pressing it
 * returns RESULT_OK.
 */
public class FirstTimeTermsOfServiceActivity extends Activity
                                         implements View.OnClickListener, CustomScrollViewInterface {

	private TextView scrollToBottomText;
	private CustomScrollView scrollView;
	private TextView termsText;
	private Button cancelButton;
	private Button doneButton;

	
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // hide the title bar.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title bar request above must come before this call, because Android rejects window
        // feature requests once content has been set.
        setContentView(R.layout.first_time_terms_of_service);
	    scrollView = (CustomScrollView)findViewById(R.id.scroll_view);
	    scrollToBottomText = (TextView)findViewById(R.id.scroll_to_bottom);
	    termsText = (TextView)findViewById(R.id.terms_text);
	    cancelButton = (Button)findViewById(R.id.cancel_button);
	    doneButton = (Button)findViewById(R.id.done_button);

	    // enable html text support.
	    termsText.setText(Html.fromHtml(getString(R.string.terms_of_use_text)));

	    // to enable the links, make this text view listen clicks over the links.
	    termsText.setMovementMethod(LinkMovementMethod.getInstance());

	    // set the scroll listener.
	    scrollView.setScrollListener(this);

	    // disable the done button until reach the bottom.
	    doneButton.setEnabled(false);
	    // The enabled state and the background change together; onReachingTheBottom switches both,
	    // enabling the button and giving it the small button background.
	    doneButton.setBackgroundResource(R.drawable.accept_button_image);

	    // set the button click listeners.
	    doneButton.setOnClickListener(this);
	    cancelButton.setOnClickListener(this);

    }

    private void initViews() {
	    scrollView = (CustomScrollView)findViewById(R.id.scroll_view);
	    scrollToBottomText = (TextView)findViewById(R.id.scroll_to_bottom);
	    termsText = (TextView)findViewById(R.id.terms_text);
	    cancelButton = (Button)findViewById(R.id.cancel_button);
	    doneButton = (Button)findViewById(R.id.done_button);

	    // enable html text support.
	    termsText.setText(Html.fromHtml(getString(R.string.terms_of_use_text)));

	    // to enable the links, make this text view listen clicks over the links.
	    termsText.setMovementMethod(LinkMovementMethod.getInstance());

	    // set the scroll listener.
	    scrollView.setScrollListener(this);

	    // disable the done button until reach the bottom.
	    doneButton.setEnabled(false);
	    doneButton.setBackgroundResource(R.drawable.accept_button_image);

	    // set the button click listeners.
	    doneButton.setOnClickListener(this);
	    cancelButton.setOnClickListener(this);
    }


    /**
     * Called by the scroll view once the user reaches the end of the terms. Nothing in this class
     * disables the Done button again, so it stays enabled after this.
     */
    @Override
    public void onReachingTheBottom() {
    	// hide the "scroll to bottom" text.
    	scrollToBottomText.setVisibility(View.GONE);

    	// enable the Done button and make it clickable.
    	doneButton.setEnabled(true);
    	doneButton.setBackgroundResource(R.drawable.button_background_small);
    }

	/**
	 * Performs different actions depend on the button clicked.
	 */
	@Override
	public void onClick(View v) {
		// Cancel finishes without setting a result, so the caller receives the default
		// RESULT_CANCELED. Only Done returns RESULT_OK.
		switch(v.getId()) {
		case R.id.cancel_button:
			this.finish();
			break;
		case R.id.done_button:
			this.setResult(Activity.RESULT_OK);
			this.finish();
			break;
	    default:
	    	break;
		}
	}
}
