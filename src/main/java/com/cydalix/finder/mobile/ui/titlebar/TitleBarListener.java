package com.cydalix.finder.mobile.ui.titlebar;

import android.content.Context;

/**
 * The listener interface for receiving titleBar events.
 * The class that is interested in processing a titleBar
 * event implements this interface, and the object created
 * with that class is registered with a TitleBar using its
 * addListener method. When the titleBar event occurs,
 * that object's appropriate method is invoked.
 * 
 */
public interface TitleBarListener {
	
	/**
	 * On left button clicked.
	 */
	public void onLeftButtonClicked();
	
	/**
	 * On right button clicked.
	 */
	public void onRightButtonClicked();
	
	/**
	 * Set Context
	 */
	public void setContext(Context context);
}
