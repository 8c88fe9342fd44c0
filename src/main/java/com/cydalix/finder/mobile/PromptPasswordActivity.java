/*
 * Shows three radio-style choices for how often to prompt for the password, plus a cancel button.
 * initViews loads the stored choice from AppUtils.getPromptPasswordOption and displays it through
 * selectOption, which sets one image to rb_on and the others to rb_off. One shared click listener
 * handles all four views, and a handler is created; both receive this activity.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

public class PromptPasswordActivity extends Activity {

    String promptPasswordLogTag = PromptPasswordActivity.class.getSimpleName();
    final Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
    View everySignInOption;
    View oncePerDayOption;
    View neverOption;
    private ImageView everySignInImage;
    private ImageView oncePerDayImage;
    private ImageView neverImage;
    private Button cancelButton;
    /**
     * Package-visible so the listener and handler can read or set it.
     */
    int selectedOption;
    private View.OnClickListener optionClickListener = new PromptOptionClickListener(this);
    Handler handler = new PromptPasswordHandler(this);

    private static final int delayMillis = 250;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle icicle) {
	logger.debug(promptPasswordLogTag, "onCreate", "Inside");
	super.onCreate(icicle);

	setContentView(R.layout.prompt_password);

	initViews();
    }

    @Override
    protected void onDestroy() {

	logger.debug(promptPasswordLogTag, "onDestroy", "Inside");

	// The option views and images are cleared on destroy; selectOption would fail if called
	// afterwards.
	everySignInOption = null;
	oncePerDayOption = null;
	neverOption = null;
	everySignInImage = null;
	oncePerDayImage = null;
	neverImage = null;

	super.onDestroy();
    }

    private void initViews() {

	logger.debug(promptPasswordLogTag, "init", "Inside");

	this.everySignInOption = findViewById(R.id.every_sign_in_option);
	this.oncePerDayOption = findViewById(R.id.once_per_day_option);
	this.neverOption = findViewById(R.id.never_option);

	this.everySignInImage = (ImageView) findViewById(R.id.every_sign_in_image_view);
	this.oncePerDayImage = (ImageView) findViewById(R.id.once_per_day_image_view);
	this.neverImage = (ImageView) findViewById(R.id.never_image_view);
	this.cancelButton = (Button) this.findViewById(R.id.cancel_button);

	// One listener serves all four views, so it must tell them apart by the clicked view.
	this.everySignInOption.setOnClickListener(this.optionClickListener);
	this.oncePerDayOption.setOnClickListener(this.optionClickListener);
	this.neverOption.setOnClickListener(this.optionClickListener);
	this.cancelButton.setOnClickListener(this.optionClickListener);

	selectOption(AppUtils.getPromptPasswordOption(this));
    }

    /**
     * Code 1001 turns on the every-sign-in image, 1002 the once-per-day image and 1003 the never
     * image; any other value leaves the images as the layout set them.
     */
    final void selectOption(int option) {
	switch (option) {
	case 1001:
	    this.everySignInImage.setImageResource(R.drawable.rb_on);
	    this.oncePerDayImage.setImageResource(R.drawable.rb_off);
	    this.neverImage.setImageResource(R.drawable.rb_off);
	    break;
	case 1002:
	    this.everySignInImage.setImageResource(R.drawable.rb_off);
	    this.oncePerDayImage.setImageResource(R.drawable.rb_on);
	    this.neverImage.setImageResource(R.drawable.rb_off);
	    break;
	case 1003:
	    this.everySignInImage.setImageResource(R.drawable.rb_off);
	    this.oncePerDayImage.setImageResource(R.drawable.rb_off);
	    this.neverImage.setImageResource(R.drawable.rb_on);
	    break;
	}
    }
}
