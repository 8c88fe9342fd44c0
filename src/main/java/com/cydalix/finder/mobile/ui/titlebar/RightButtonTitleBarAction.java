/*
 * Gives the title bar's right button the save image and, once the bar has created its buttons,
 * adds 5 pixels of top padding to that button.
 */
package com.cydalix.finder.mobile.ui.titlebar;

import android.content.Context;
import android.content.res.Resources;

import com.cydalix.finder.mobile.R;

public class RightButtonTitleBarAction extends TitleBarAction {

	private Context mContext;
	public RightButtonTitleBarAction(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void finalizeConstruction(TitleBar titleBar) {
		super.finalizeConstruction(titleBar);
		
		Resources res = mContext.getResources();
		mTitleBar.getRightButtonContainer().setForegroundDrawable(res.getDrawable(R.drawable.save_enable));
	}
	
	@Override
	public void finalizeInit() {
		super.finalizeInit();
		// Runs from TitleBar.init after the buttons are created; setPadding takes raw pixels, not
		// density-scaled values.
		mTitleBar.getRightButtonContainer().getButton().setPadding(0, 5, 0, 0);
	}

}
