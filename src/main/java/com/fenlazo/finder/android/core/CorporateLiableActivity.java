/*
 * Shows the corporate_liable layout, with an OK button that closes the screen and, if the layout
 * has it, a number that opens the phone dialer.
 */
package com.fenlazo.finder.android.core;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

public class CorporateLiableActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.corporate_liable);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.okay_btn)
    public void onOkayButtonClick() {
        finish();
    }

    @Optional
    @OnClick(R.id.corporate_number)
    public void onCorporateNumberClick() {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:8885550100"));
        startActivity(callIntent);
    }
}
