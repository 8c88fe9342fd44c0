/*
 * Adds no members; all behaviour comes from BaseLandingScreenActivity.
 */
package com.fenlazo.finder.android.core;

public class LandingScreenActivity extends BaseLandingScreenActivity {
}
