/*
 * Activity that only runs TrackedActivity's creation path and adds no behaviour of its own.
 */
package com.fenlazo.finder.android.core;

import android.os.Bundle;

import com.fenlazo.finder.android.core.ui.TrackedActivity;

public class MainMapActivity extends TrackedActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
