/*
 * Gives the title bar left and right arrow images as its two buttons, then moves each button's
 * content down 5 pixels once the bar has built them.
 */
package com.cydalix.finder.mobile.ui.titlebar;

import android.content.Context;
import android.content.res.Resources;

import com.cydalix.finder.mobile.R;

public class HistoryTitleBarAction extends TitleBarAction {

	private Context mContext;
	public HistoryTitleBarAction(Context context) {
		super(context);
		this.mContext = context;
	}

	@Override
	public void finalizeConstruction(TitleBar titleBar) {
		// Must come first, because the base call stores the bar in mTitleBar, which the next lines
		// use.
		super.finalizeConstruction(titleBar);
		
		Resources res = mContext.getResources();
		mTitleBar.getLeftButtonContainer().setForegroundDrawable(res.getDrawable(R.drawable.history_left_arrow));
		mTitleBar.getRightButtonContainer().setForegroundDrawable(res.getDrawable(R.drawable.history_right_arrow));
	}
	
	@Override
	public void finalizeInit() {
		super.finalizeInit();
		mTitleBar.getLeftButtonContainer().getButton().setPadding(0, 5, 0, 0);
		mTitleBar.getRightButtonContainer().getButton().setPadding(0, 5, 0, 0);
	}
}
