package com.fenlazo.finder.android.core;

/**
 * Adds nothing; all behaviour comes from BaseAddAssetsActivity.
 */
public class AddAssetsActivity extends BaseAddAssetsActivity {
}
