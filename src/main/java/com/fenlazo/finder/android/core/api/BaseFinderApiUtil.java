/*
 * Resolves the base URL of the finder service and keeps it in the static serviceUrl field, which
 * every instance and subclass shares. It also provides helpers for building the user agent,
 * turning non-finder exceptions into FinderApiException, and logging back in. getServiceUrl reuses
 * the cached URL until its stored time is older than FINDER_API_CACHE_MAX_AGE. After that it asks
 * the configured dispatch endpoint again, either by REST or through the subclass's
 * getServiceUrlHessian. reLogin relies on processNonFinderException to turn unexpected failures
 * into a FinderApiException it can throw.
 */
package com.fenlazo.finder.android.core.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.fenlazo.finder.android.core.M;
import com.fenlazo.finder.android.core.exception.FinderApiException;
import com.fenlazo.finder.android.core.exception.FinderApiUrlExpiredException;
import com.fenlazo.finder.android.core.exception.LocateFailedException;
import com.fenlazo.finder.android.core.exception.RegistrationAccountException;
import com.fenlazo.finder.android.core.manager.CrashManager;
import com.fenlazo.finder.android.core.util.DataStore;
import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.URL;

public abstract class BaseFinderApiUtil implements FinderApi
{
	/**
	 * Indicates the finder api status.
	 */
	public static enum FINDER_API_STATUS
	{		
		/**
		 * Each label equals the constant's own name, so toString gives the same text as name().
		 */
		MOST_RECENT("MOST_RECENT"),	CURRENT("CURRENT"), DEPRECATED("DEPRECATED"), INACTIVE("INACTIVE");		;
		FINDER_API_STATUS(String desc) {
			this.label = desc;
		}

		@Override
		public String toString() {
			return label;
		};
		
		public final String label;
	};
	
	/**
	 * Shared by all instances, and both read and overwritten by getServiceUrl.
	 */
	public static String serviceUrl;
	public static ConnectivityManager mConnManager;
	/**
	 * 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, and as an instance field it can differ per object.
	 */
	public long FINDER_API_CACHE_MAX_AGE = 3 * 24 * 60 * 60 * 1000L; // 3 days

	public abstract String getServiceUrlHessian(String dispatchUrl, String provider, String apiVersion) throws MalformedURLException;
	public String getApiVersion()
	{
		return "1";
	}
	
	public static ConnectivityManager getConnectivityManagerObject() 
	{
	    // Looked up once from the application context and then reused on later calls.
	    if (mConnManager==null) 
	    {
	    	Context context = FenlaZoApplication.getAppContext().getApplicationContext();
	    	mConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    }
	    
	    return mConnManager;
	  }
	
	public static String getServiceUrlRest(String dispatchUrl, String provider, String apiVersion) throws IOException
	{
		// The request is dispatchUrl followed by "?v=<apiVersion>&carrier=<provider>", with the
		// values joined as given.
		URL url = new URL(dispatchUrl + "?v=" + apiVersion + "&carrier=" 
				+ provider);
		HttpURLConnection con = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
		con.setRequestMethod("GET");
		con.setDoOutput(false);
		con.setDoInput(true);
		con.connect();
		
		OutputStream os = null;
		BufferedReader reader = null;
		String line = null;
		
		try {
				if (con.getDoOutput()) {
					os = con.getOutputStream();
					os.flush();
				}
	
				reader = new BufferedReader(new InputStreamReader(
						con.getInputStream()));
				// Only the first line of the response body is returned; an empty body gives null,
				// which getServiceUrl treats as no URL found.
				line = reader.readLine();
				
			}
			finally {
				// Release the reader and the connection
				if(reader != null)
				{
					reader.close();
				}
				
				// The finally block releases the reader and connection even when reading throws,
				// and the IOException still reaches the caller.
				con.disconnect();
			}
			
			return line;
	}

	public static String getUserAgent()
	{
		String userAgent = System.getProperty("http.agent"); 
		
		String version = FenlaZoApplication.getVersion();

		// Everything before the last space of the app version is appended, so "2.4.1 release" adds
		// "; 2.4.1" to the http.agent value.
		int index = TextUtils.lastIndexOf(version, ' ');
		userAgent += "; " + TextUtils.substring(version, 0, index);	
		
		return userAgent;
	}

	@Override
	public String getServiceUrl()
	{
		Long cachTime = DataStore.getFinderApiUrlCacheTime();
		try {
			
			// Refresh when no URL is held in memory, no cache time was stored, or the stored time
			// is at least FINDER_API_CACHE_MAX_AGE old; otherwise the held URL is returned
			// unchanged.
			if(serviceUrl == null ||
					cachTime == null ||
					(System.currentTimeMillis() - cachTime >= FINDER_API_CACHE_MAX_AGE))
			{
				String dispatchUrl = Conf.needStr("server_url");			
				String provider=Conf.needStr("carrier");
				String apiVersion = Conf.needStr("api_version");
				
				Log.d("got server url %s",dispatchUrl);
				Log.d("got carrier %s",provider);
				Log.d("got apiversion %s", apiVersion);
					
				String finderApiServiceUrlType = Conf.needStr("API_LOCATOR_ACCESS_TYPE");
				if (finderApiServiceUrlType == null) {
					throw new RuntimeException("no API_LOCATOR_ACCESS_TYPE property found");
				}
				// Any other value throws, and the generic catch below logs it, so the previous or
				// default URL is used instead.
				if (finderApiServiceUrlType.equals("rest")) {
					serviceUrl = getServiceUrlRest(dispatchUrl, provider, apiVersion);
				} else if (finderApiServiceUrlType.equals("hessian")) {
					serviceUrl = getServiceUrlHessian(dispatchUrl, provider, apiVersion);
				} else {
					throw new RuntimeException("unrecgonized API_LOCATOR_ACCESS_TYPE " + finderApiServiceUrlType);
				}
				Log.d("got service url %s",serviceUrl);
				
				if(serviceUrl != null)
				{
					// store for future usage
					DataStore.setServiceUrl(serviceUrl);
					// The full URL is persisted here together with the time that restarts the
					// cache window; the stripped form is stored again at the end.
					DataStore.setFinderApiUrlCacheTime(System.currentTimeMillis());
					
					// strip off finder_core path from serviceUrl
					int index = serviceUrl.indexOf("/finder_core");
					// Cuts from the first "/finder_core" on, so "base/app/finder_core/v2" becomes
					// "base/app".
					if (serviceUrl.contains("/finder_core")) { 
						serviceUrl = serviceUrl.substring(0, index);
					}
				}
			}
			
		} catch (MalformedURLException e) {
			// Failures are logged and reported to CrashManager instead of thrown, so execution
			// continues to the fallback below.
			Log.e(e, "MalformedURLException %s", e.getMessage());
			CrashManager.caught(e);
		}catch (IOException e) {
			Log.e(e,"IOException %s",e.getMessage());
			CrashManager.caught(e);
		}catch (Exception e) {
			Log.e(e,"Exception %s",e.getMessage());
			CrashManager.caught(e);
		}

		// Used when neither the cache nor the lookup produced a URL.
		if(serviceUrl==null)
			serviceUrl = Conf.needStr("default_v1_service_url");

		Log.d("Service URL set: %s", serviceUrl);

		DataStore.setServiceUrl(serviceUrl);
		
		return serviceUrl;
	}
	
	public FinderApiException processNonFinderException(Exception e)
	{
		M em = M.exception_default;
		
		// A SocketException counts as a network error only when its message mentions ENETUNREACH;
		// other socket failures keep exception_default.
		if ( e instanceof NoRouteToHostException ) {
			em = M.network_error_details;
		} else if ( e instanceof SocketException && e.getMessage() != null  && 
				e.getMessage().contains("ENETUNREACH")) {
			em = M.network_error_details;
		} else if (e instanceof FinderApiUrlExpiredException){
			Log.e(e, "FinderApiUrlExpiredException: %s", e.getMessage());
			em = M.exception_finder_url_expired;
		}
		
		
		if ( !(e instanceof LocateFailedException)) {
			Log.e( e, "Exception:: %s", e.getMessage() );
		} else {
			Log.w( "Asset could not be located" );
		}

		// The exception is returned, not thrown; the caller decides to throw it, as reLogin does.
		FinderApiException finEx = new FinderApiException(e, em);

		return finEx;
	}

	/**
	 * Synchronized on the instance so overlapping re-login attempts run one after another.
	 */
	@Override
	public synchronized boolean reLogin() throws FinderApiException
	{
		Log.d(  "Inside reLogin the Application..." );
		
        boolean authenticated = false;
		String msisdn=DataStore.getPhoneNumber();
		
		try 
		{	
			if (Conf.getBool("IS_TMO_LOGIN_SEQUENCE")) 
			{
				// authenticated is true only when doMsisdnInsertion returns false.
				authenticated = !doMsisdnInsertion(msisdn);				
			}
			else 
			{
				String pwd=DataStore.getPassword();
	        	// Without a stored password auth is never called and false is returned.
	        	if( pwd != null && auth( msisdn, pwd ) ) 
	        		authenticated = true; 			
			}
			return authenticated;
		} 
		catch (FinderApiException e) 
		{
			// Finder and registration failures are rewrapped with the same message; anything else
			// goes through processNonFinderException.
			throw new FinderApiException(e, e.getMessage());
		}
		catch (RegistrationAccountException e)
		{
			throw new FinderApiException(e, e.getMessage());			
		}
		catch ( final Exception e ) 
		{		
			Log.d( "Relogin Exception: %s", e.getMessage() );
			throw processNonFinderException(e);
		}
	}
}
