package com.fenlazo.finder.android.core;

/**
 * Adds nothing; all behaviour comes from BaseCreateAccountActivity.
 */
public class CreateAccountActivity extends BaseCreateAccountActivity {
}
