package com.cydalix.finder.mobile.ui.titlebar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.cydalix.finder.mobile.R;

/**
 * The Class TitleBarAction.
 */
public class TitleBarAction {
	/** The Context. */
	protected final Context mContext;

	/** The m title bar. */
	protected TitleBar mTitleBar;

	/**
	 * Instantiates a new title bar action.
	 * 
	 * @param context
	 *            the context
	 */
	public TitleBarAction(Context context) {
		// Hooks run in this order: finalizeConstruction in the bar constructor (possibly more than
		// once), finalizeInitValues from initValues(attrs), startInit and finalizeInit around
		// init(). Click handlers run after the bar's listeners.
		this.mContext = context;
		// A null context throws, so subclasses can rely on mContext.
		if (context == null) {
			throw new RuntimeException("Null context");
		}
	}

	/**
	 * Finalize construction.
	 * 
	 * @param titleBar
	 *            the title bar
	 */
	public void finalizeConstruction(TitleBar titleBar) {
		// Subclasses must call this first; their own code reads mTitleBar.
		this.mTitleBar = titleBar;
		if (titleBar == null) {
			throw new RuntimeException("Null TitleBar");
		}
	}

	/**
	 * On left button clicked.
	 */
	public void onLeftButtonClicked() {
	}

	/**
	 * On right button clicked.
	 */
	public void onRightButtonClicked() {
	}

	/**
	 * Finalize init values.
	 * 
	 * @param attrs
	 *            the attrs
	 */
	public void finalizeInitValues(AttributeSet attrs) {
	}

	/**
	 * Start init.
	 */
	public void startInit() {
	}

	/**
	 * Finalize init.
	 */
	public void finalizeInit() {

	}

	/**
	 * Gets the background.
	 * 
	 * @return the background
	 */
	public Drawable getBackground() {
		// Called each time the bar loads its background, so every call returns a fresh lookup.
		return this.mContext.getResources().getDrawable(
				R.drawable.title_bar_bg);
	}
}
