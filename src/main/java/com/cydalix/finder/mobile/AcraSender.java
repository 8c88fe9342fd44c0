package com.cydalix.finder.mobile;

import android.app.Application;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(formKey = "")
public class AcraSender extends Application
{

	@Override
	public void onCreate()
	{
		// The following line triggers the initialization of ACRA
		ACRA.init(this);
		// ACRA.init runs before super.onCreate so crashes during the rest of start-up are
		// reported.
		super.onCreate();
	}
}
