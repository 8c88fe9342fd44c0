/*
 * Shows a web feedback form in a WebView and returns to the caller through a Done button. onCreate
 * binds the views and starts the load when a network is available, otherwise it shows a network
 * error instead. A non-cancelable spinner covers the load until onPageFinished dismisses it. Done
 * sets the RELOAD_PLACE_LIST result and finishes, and onDestroy clears the spinner and the
 * WebView.
 */
package com.cydalix.finder.mobile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.cydalix.finder.mobile.util.AppUtils;

public class FeedBackActivity extends Activity
{

	private static String FEEDBACK_URL = "https://feedback.example/form";

	private WebView webView;

	private Button doneButton;

	private Dialog progressDialog;

	/**
	 * Only a finished page load removes the spinner; if the page never finishes, the dialog stays
	 * until onDestroy dismisses it.
	 */
	private WebViewClient webViewClient = new WebViewClient()
	{
		public void onPageFinished( WebView view, String url )
		{
			dismissProgressDialog();
			super.onPageFinished( view, url );
		}
	};

	private View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		public void onClick( View v )
		{
			// goto LandmarkListActivity's FAB
			Intent foundItSettingsIntent = new Intent( FeedBackActivity.this,
					LandmarkListActivity.class );

			// This intent is never started; it only carries the reload extra back to the caller,
			// alongside the same RELOAD_PLACE_LIST result code.
			foundItSettingsIntent.putExtra( "reload",
					FinderMapActivity.RELOAD_PLACE_LIST );
			setResult( FinderMapActivity.RELOAD_PLACE_LIST,
					foundItSettingsIntent );
			finish();

		}// end of public void onClick(View v)
	};

	@Override
	protected void onCreate( Bundle icicle )
	{
		super.onCreate( icicle );
		setContentView( R.layout.feedback_screen );
		initWebView();
	}// end of protected void onCreate(Bundle icicle)

	@Override
	protected void onDestroy()
	{
		// This covers a page that was still loading when the activity went away.
		dismissProgressDialog();
		releaseWebView();
		super.onDestroy();
	}

	private void releaseWebView()
	{
		// The WebView is destroyed only when the activity is finishing; otherwise only the Done
		// button reference is dropped.
		if ( isFinishing() )
		{
			if ( webView != null )
			{
				webView.destroy();
				webView = null;
			}
		}
		doneButton = null;
	}

	/**
	 * Initializes the webView
	 */
	private void initWebView()
	{
		webView = (WebView) findViewById( R.id.WEBVIEW_FEEDBACK );
		doneButton = (Button) findViewById( R.id.DONE_BUTTON );

		webView.getSettings().setJavaScriptEnabled( true );
		webView.setWebViewClient( webViewClient );
		doneButton.setOnClickListener( doneClickListener );
		loadFeedback();
	}

	/**
	 * Loads the feedback URL into the webView
	 */
	private void loadFeedback()
	{
		if ( AppUtils.isNetworkAvailable( this ) )
		{
			showProgressDialog();
			webView.loadUrl( FEEDBACK_URL );
		}
		else
			AppUtils.showNetworkErrorMessage( this, getResources().getString(
					R.string.network_error_details ) );
	}

	/**
	 * Shows the progress spinner
	 */
	private void showProgressDialog()
	{
		progressDialog = new Dialog( this,
				android.R.style.Theme_Translucent_NoTitleBar );
		progressDialog.setContentView( R.layout.progress_bar );
		// Because Back cannot cancel the dialog, it closes only through dismissProgressDialog.
		progressDialog.setCancelable( false );
		progressDialog.show();
	}

	/**
	 * Removes the progress spinner
	 */
	final void dismissProgressDialog()
	{
		// The field is cleared only after a dismiss, so a second call finds null and does nothing.
		if ( progressDialog != null && progressDialog.isShowing() )
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
