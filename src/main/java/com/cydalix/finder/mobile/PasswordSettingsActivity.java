/*
 * Password settings screen with two rows. One opens ChangePasswordActivity and the other opens
 * PromptPasswordActivity, both with request code 0. onResume reads the stored prompt setting from
 * AppUtils.getPasswordPromptSetting and shows its text under the prompt row. Because this runs on
 * every resume, a value chosen in PromptPasswordActivity appears on return without handling the
 * result.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cydalix.finder.mobile.util.AppUtils;
import com.cydalix.finder.mobile.util.logging.Logger;

public class PasswordSettingsActivity extends Activity {
  private View changePasswordItem;
  private View promptPasswordItem;
  private TextView promptPasswordText;
  
  String logTag =PasswordSettingsActivity.class.getSimpleName();
  
	Logger logger = Logger.getLogger("com.cydalix.finder.mobile");
	
  private View.OnClickListener changePasswordListener = new View.OnClickListener() {
    public void onClick(View view) {
      PasswordSettingsActivity.this.startActivityForResult(new Intent(PasswordSettingsActivity.this, ChangePasswordActivity.class), 0);
    }
  };
  
  private View.OnClickListener promptPasswordListener = new View.OnClickListener() {
    public void onClick(View view) {
      PasswordSettingsActivity.this.startActivityForResult(new Intent(PasswordSettingsActivity.this, PromptPasswordActivity.class), 0);
    }
  };
  
  protected void onCreate(Bundle savedInstanceState) {
	  this.logger.debug(this.logTag,"onCreate","Inside");
    super.onCreate(savedInstanceState);
    setContentView(R.layout.password_settings);
    changePasswordItem = findViewById(R.id.change_password_item);
    changePasswordItem.setOnClickListener(changePasswordListener);
    promptPasswordItem = findViewById(R.id.prompt_password_item);
    promptPasswordItem.setOnClickListener(promptPasswordListener);
    promptPasswordText = (TextView)findViewById(R.id.prompt_password_text_view);
  }
  
  protected void onResume() {
	  this.logger.debug(this.logTag,"onResume","Inside");
    super.onResume();
    String passwordCheckInterval = null;
	
	// Maps the stored code to its label. For example, 1002 shows option_once_per_day. Any other
	// code leaves the text null, so the view shows nothing.
	switch (AppUtils.getPasswordPromptSetting(this)) {
		case 1001:
			passwordCheckInterval = getString(R.string.option_every_sign_in);
			break;
		case 1002:
			passwordCheckInterval = getString(R.string.option_once_per_day);
			break;
		case 1003:
			passwordCheckInterval = getString(R.string.option_never);
			break;
	}
    promptPasswordText.setText(passwordCheckInterval);
  }
  
  public boolean onCreateOptionsMenu(Menu menu) {
    AppUtils.createOptionsMenu(this, menu, false);
    return true;
  }
    
  protected void onDestroy() {
    // Views are released along with the activity.
    changePasswordItem = null;
    promptPasswordItem = null;
    promptPasswordText = null;
    super.onDestroy();
  }
  
}
