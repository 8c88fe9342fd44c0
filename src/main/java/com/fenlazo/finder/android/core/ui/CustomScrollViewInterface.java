/*
 * Callback fired by CustomScrollView when scrolled exactly to the bottom.
 */
package com.fenlazo.finder.android.core.ui;

public interface CustomScrollViewInterface {
    abstract void onReachingTheBottom();
}
