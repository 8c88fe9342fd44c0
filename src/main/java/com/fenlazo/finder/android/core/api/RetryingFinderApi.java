/*
 * Decides, for a retrying proxy around a FinderApi delegate, whether a failed call should be tried
 * again, by sorting the throwable by type, message and cause chain. An invalid-token authorization
 * failure triggers a synchronous reLogin, whose result becomes the answer; selected network, 404,
 * Hessian connection and EOF causes give true outright, some after calling getServiceUrl on the
 * delegate. With auto-login off, nothing is retried. Re-login failures are announced by local
 * broadcasts and passed to CrashManager.
 */
package com.fenlazo.finder.android.core.api;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderAuthorizationException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.util.Utils;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.proxy.RetryingProxy;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import proguard.annotation.Keep;

/**
 * This is an API wrapper that decides whether a failed call should be retried.
 * 
 */
@Keep
public class RetryingFinderApi extends RetryingProxy<FinderApi> {

    /**
     * Actions of the local broadcasts that doLogin sends when re-login fails with a matching
     * message; receivers must register on these exact strings.
     */
    public static final String BAD_CREDENTIALS_INTENT = "com.fenlazo.finder.android.core.BadCredentials";
    public static final String AUTH_FAILURE_INTENT = "com.fenlazo.finder.android.core.AuthFailure";
    public static final String NO_NETWORK_INTENT = "com.fenlazo.finder.android.core.NoNetwork";
    public static final String MSISDN_INSERTION_WIFI_FAILURE_INTENT = "com.fenlazo.finder.android.core.MsisdnInsertionWifiFailure";
    public static final String NOT_FOUND_EXCEPTION_V1 = "com.cydalix.finder.core.api.exception.OperationException$NotFound";
    /**
     * Matched against the cause's class name as text, so only a class with exactly this fully
     * qualified name qualifies, not a subclass.
     */
    public static final String HESSIAN_CONNECTION_EXCEPTION = "com.caucho.hessian.client.HessianConnectionException";
    
	/** 
	 * Perform a synchronous re-login to the API.
	 * 
	 * @return a boolean indicating whether the login was successful.
	 */
	private boolean doLogin() {
		boolean success;
		try {
		    Log.d("Attempting re-login");
			// A true or false from reLogin is returned as it is; only a thrown exception leads to
			// broadcasts and crash reporting.
			success = delegate.reLogin();
	        Log.d("Re-login result: %s", success);
			return success ;
		} catch (Exception e) {
			success = false;
			// An exception with no message returns false at once, skipping both the broadcast and
			// CrashManager.
			if(null == e.getMessage()) {
			    return success;
			} else if (e.getMessage().equals(M.exception_authentication_bad_credentials.toString())) {
				LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(new Intent(BAD_CREDENTIALS_INTENT));
			} else if (e.getMessage().equals(M.exception_msisdn_failed_unauthorized.toString()) ) {
				LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(new Intent(MSISDN_INSERTION_WIFI_FAILURE_INTENT));
			} else if (e.getMessage().equals(M.network_error_details.toString())) {
				LocalBroadcastManager.getInstance(FenlaZoApplication.getAppContext()).sendBroadcast(new Intent(NO_NETWORK_INTENT));				
			}
			CrashManager.caught(e);
            Log.e("Re-login exception: %s", e.getMessage());
		}
		return success;
	}
	
	@Override
	public boolean shouldRetryThrowable(Throwable t) {
	    if(null==t) {
	        return false;
	    }
        Log.d("should retry throwable %s cause %s", t, t.getCause());
	    boolean shouldRetry = false;
	    // This check comes before every branch, so with auto-login disabled even plain network
	    // failures are not retried.
	    if(!Utils.shouldAutoLogin()) {
	        // auto-login disabled, so don't retry and re-authorize
	        return false;
	    }
		// Only an authorization exception whose message is exactly the invalid-token text causes a
		// re-login; the retry then happens only if reLogin succeeded.
		if ((t instanceof FinderAuthorizationException) && (null != t.getMessage()) && t.getMessage().equals(M.exception_authorization_invalid_token.toString())) {
		    shouldRetry = doLogin();
	    }
        else if ((t instanceof FinderApiException) && (t.getCause() != null) 
                && (t.getCause().getCause() instanceof UnknownHostException || t.getCause().getCause() instanceof SocketException )) {
            // Looks two levels down, for example FinderApiException → wrapper →
            // UnknownHostException; the value returned by getServiceUrl is discarded.
            shouldRetry = true;
            delegate.getServiceUrl();
        }
        else if ((t instanceof FinderApiException) && (t.getCause() != null) 
                && t.getCause().getMessage() != null && t.getCause().getMessage().equals("404")) {
            // A 404 is recognised only when the direct cause's message is exactly "404".
            shouldRetry = true;
            Log.d("got 404 json exception");
            delegate.getServiceUrl();
        }
        else if ( (t instanceof FinderApiException) && (t.getCause() != null) 
                && t.getCause().getClass().getName().equals(HESSIAN_CONNECTION_EXCEPTION) 
                && (t.getCause().getCause() instanceof UnknownHostException 
                        || t.getCause().getCause() instanceof SocketException
                        || t.getCause().getCause() instanceof FileNotFoundException)) {
            // The first network branch already takes UnknownHostException and SocketException
            // causes, so only a FileNotFoundException under a Hessian connection cause arrives
            // here.
            shouldRetry = true;
            Log.e(t.getCause().getCause(), "got hessian connection exception: %s", t.getCause().getCause().getMessage());
            delegate.getServiceUrl();
        }
        else if ( (t instanceof FinderApiException) && (t.getCause() != null) 
                && t.getCause().getClass().getName().equals(HESSIAN_CONNECTION_EXCEPTION ) 
                && (t.getCause().getCause() instanceof IOException)) {
            // Must stay after the branch above: FileNotFoundException is an IOException and would
            // otherwise be retried here without the getServiceUrl call.
            shouldRetry = true;
            Log.d("got hessian connection exception");
        }
        else if ( (t instanceof FinderApiException) && (t.getCause() != null) 
                && (t.getCause() instanceof EOFException )) {
            // Unlike the branches above, the EOFException here must be the direct cause, one level
            // down.
            shouldRetry = true;
            Log.d("got eof exception");
        }
        else {
            Log.d("NOT retrying throwable");
        }
		return shouldRetry;
	}
}
