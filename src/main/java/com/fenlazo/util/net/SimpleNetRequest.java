package com.fenlazo.util.net;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Base64;
import com.fenlazo.util.java.TimeUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

/**
 * SimpleNetRequest
 *  This class provides a Java-ish wrapper around the standard
 *  "apache-ish" way of doing HTTP, so that all of the nitty-gritty 
 *  throw'n'catches are behind the scenes.
 * 
 */

public class SimpleNetRequest {
	/* public constants */
	public static final int INPROGRESS = -1;
	
	public static final int TIMEOUT = 1;
	public static final int SUCCESS = 2;
	public static final int ERROR = 3;
	public static final int EXCEPTION = 4;
	
	public static final int INTERNAL_RETRY = -2; // not used???
	  
	public static final int DEFAULT_BUFFER_SIZE = 2048;
	
	public static int DEFAULT_TIMEOUT = 30000; // ms
	
	// number of times to try the request internally
	public static int DEFAULT_MAX_INTERNAL_RETRY = 3;
	
	// milliseconds to wait between retries by synchronous request() call
	public static int DEFAULT_INTERNAL_RETRY_DELAY_MS = 500;

	// these members are auto-initialized in the constructor:
	//	reqTimeout = SimpleNetRequest.DEFAULT_TIMEOUT
	// 	
	// these members must be provided by the user:
	//	reqUrl

	// request
	public String reqUrl; // GET this
	public long reqTimeout; // in milliseconds: 0 means wait until done, k>0 means abort after approximately k milliseconds
	public int MAX_INTERNAL_RETRY; // number of times before failure
	public int INTERNAL_RETRY_DELAY_MS; // delay between honoring a timeout and retrying
	public InputStream reqPost = null; // post these bytes to the URL
	public byte[] reqPostBytes = null; // alternate to reqPost
	public HashMap<String, String> reqHeaders; // set these headers on the request
	
	// transitory response-in-progress members
	public InputStream respStream = null;
	public HttpClient httpClient = null;
	public HttpEntity respEntity = null;
	
	// response
	public int respKind;
	public byte[] respBody;
	public HashMap<String, String> respHeaders;
	public int respCode;
	public String respMsg;
	public Exception respException;

	
	public SimpleNetRequest() {
		// used by cloneRequest()
	}
	
	public SimpleNetRequest(String reqUrl) {
		this(reqUrl, (byte[]) null, SimpleNetRequest.DEFAULT_TIMEOUT);
	}

	public SimpleNetRequest(String reqUrl, int timeout) {
		this(reqUrl, (byte[]) null, timeout);
	}
	
	public SimpleNetRequest(String reqUrl, InputStream reqPost) {
		this(reqUrl, reqPost, SimpleNetRequest.DEFAULT_TIMEOUT);
	}
	
	public SimpleNetRequest(String reqUrl, InputStream reqPost, int timeout) {
		
		this.reqUrl = reqUrl;
		this.reqPost = reqPost;
		this.reqTimeout = timeout;
		this.reqHeaders = new HashMap<String, String>();
		
		this.MAX_INTERNAL_RETRY = DEFAULT_MAX_INTERNAL_RETRY;
		this.INTERNAL_RETRY_DELAY_MS = DEFAULT_INTERNAL_RETRY_DELAY_MS;
	}
	
	public SimpleNetRequest(String reqUrl, byte[] reqPostBytes) {
		this(reqUrl, reqPostBytes, SimpleNetRequest.DEFAULT_TIMEOUT);
	}
	
	public SimpleNetRequest(String reqUrl, byte[] reqPostBytes, int timeout) {
		this.reqUrl = reqUrl;
		this.reqPostBytes = reqPostBytes;
		this.reqTimeout = timeout;
		this.reqHeaders = new HashMap<String, String>();
		
		this.MAX_INTERNAL_RETRY = DEFAULT_MAX_INTERNAL_RETRY;
		this.INTERNAL_RETRY_DELAY_MS = DEFAULT_INTERNAL_RETRY_DELAY_MS;
	}
	
	public void addBasicAuth(String name, String password) {
		String auth = name + ":" + password;
		// getBytes() uses the platform default charset. This replaces any Authorization header
		// already set.
		String header = "Basic " + Base64.encodeBytes(auth.getBytes());
		reqHeaders.put("Authorization", header);
	}
	
	public SimpleNetRequest cloneRequest() {
		SimpleNetRequest req2 = new SimpleNetRequest();
		req2.reqUrl = this.reqUrl;
		req2.reqTimeout = this.reqTimeout;
		req2.reqPost = this.reqPost;
		req2.reqPostBytes = this.reqPostBytes;
		// The clone shares this header map and post stream, so changing headers on one changes
		// them on the other.
		req2.reqHeaders = this.reqHeaders;
		req2.MAX_INTERNAL_RETRY = this.MAX_INTERNAL_RETRY;
		req2.INTERNAL_RETRY_DELAY_MS = this.INTERNAL_RETRY_DELAY_MS;
		
		return req2;
	}
	
	/**
	 * clones request, response, etc.  if you don't need all of it, use cloneRequest()
	 * @return new clone
	 */
	public SimpleNetRequest fullClone() {
		SimpleNetRequest req2 = new SimpleNetRequest();
		
		// clone request portion
		req2.reqUrl = this.reqUrl;
		req2.MAX_INTERNAL_RETRY = this.MAX_INTERNAL_RETRY;
		req2.INTERNAL_RETRY_DELAY_MS = this.INTERNAL_RETRY_DELAY_MS;
		req2.reqTimeout = this.reqTimeout;
		req2.reqPost = this.reqPost;
		req2.reqPostBytes = this.reqPostBytes;
		req2.reqHeaders = this.reqHeaders;
		
		// clone response portion
		req2.respKind = this.respKind;
		req2.respBody = this.respBody;
		req2.respHeaders = this.respHeaders;
		req2.respCode = this.respCode;
		req2.respException = this.respException;
		
		return req2;
	}
	
	public final void ensureContentType(HttpPost hp) {
		// Only these three spellings are checked. Any other casing gets the default type added as
		// well.
		if (!reqHeaders.containsKey("Content-Type") &&
				!reqHeaders.containsKey("Content-type") &&
				!reqHeaders.containsKey("content-type"))
			hp.setHeader("Content-Type", "binary/octet-stream");
	}
	
	public HttpEntity getEntity() {
		// reqPostBytes takes precedence over reqPost when both are set.
		if (reqPostBytes != null) 
			return new ByteArrayEntity(reqPostBytes);
		else
			return new InputStreamEntity(reqPost, -1);
	}

	// attempt a HTTP GET (and/or POST) and read back the information we got (if any) 
	// Note: this request runs synchronously -- calling method must do so
	//  from a background thread
	//
	// always returns true; the outcome is recorded in respKind
	public final boolean doRequest(int timeout) {
		// ensure our response members are wiped out
		respStream = null;
		httpClient = null;
		
		try 
		{
			// first, create a HttpClient that we can use to make the request
			httpClient = new DefaultHttpClient();
			
			HttpRequestBase request;
			
			// we allow a POST request, which means we have to create a POST object
			if (reqPost != null || reqPostBytes != null) {
				Log.d("doing POST");
				HttpPost hp = new HttpPost(reqUrl);
				request = hp;
				ensureContentType(hp); // set content type if it's not already set
				hp.setEntity(getEntity());
			} else { // if no POST data, do a GET
				Log.d("doing GET");
				request = new HttpGet(reqUrl);
			}
			
			// add headers we need (via our lame object)
			for (String name : reqHeaders.keySet()) {
				String value = reqHeaders.get(name);
				request.addHeader(name, value);
				// keep credentials out of the log
				Log.d( "setting header " + name + " to "
						+ ("Authorization".equalsIgnoreCase(name) ? "<hidden>" : value));
			}
			
			// set a timeout
			request.getParams().setIntParameter(
					CoreConnectionPNames.SO_TIMEOUT, timeout);
			request.getParams().setIntParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, timeout);
						
			// attempt to execute the request.
			Log.i("executing request " + request.getRequestLine());
			
			HttpResponse response = httpClient.execute(request);
			Log.i("got response " + response.getStatusLine());
			respEntity = response.getEntity();
			
			HttpEntity entity = response.getEntity();
			int contentLength = 0;
			
			respCode = response.getStatusLine().getStatusCode();
			respMsg = response.getStatusLine().getReasonPhrase();
			respHeaders = new HashMap<String, String>();
			Header[] headers = response.getAllHeaders();
			for (Header h : headers)
			{
				respHeaders.put(h.getName(), h.getValue());
			}

			// attempt to read the body, if any, and tell someone about what happened
			if (entity == null) {
				// no response.
				Log.e("no response entity.  this may not actually be an error. " + reqUrl);
			} else {
				long declaredLength = entity.getContentLength();
				// getContentLength() returns -1 when the length is unknown. A length too big for
				// an int is also mapped to -1, so both cases take the read-until-end path below.
				contentLength = declaredLength > Integer.MAX_VALUE ? -1 : (int) declaredLength;
				Log.d("Chunked?: "+entity.isChunked());
			}
			
			// depending on response code, we may have a 0-length body
			if (contentLength == 0) {
				// no content from server
				Log.d("no content");
				respBody = new byte[0];
			} else {
				// read response
				respStream = entity.getContent();
				if (respStream != null) {
					
					// read whole response into memory
					byte[] hold;
					
					// read some number of bytes
					if (contentLength > 0) {
						// grow the buffer as bytes arrive, up to the declared length
						hold = new byte[Math.min(contentLength, SimpleNetRequest.DEFAULT_BUFFER_SIZE)];
						Log.d("reading w/ content length: " + contentLength);
						int pos = 0;
						int just = 0;
						// Reading stops at the declared length even if the stream has more bytes.
						while (pos < contentLength &&
							  (just = respStream.read(hold, pos, hold.length - pos)) > 0)
						{
							pos += just;
							// The buffer must grow as soon as it is full. A read with zero length
							// returns 0, which would end the loop before the declared length is
							// reached.
							if (pos == hold.length && pos < contentLength) {
								byte[] temp = new byte[(int) Math.min((long) contentLength, (long) hold.length * 2)];
								System.arraycopy(hold, 0, temp, 0, pos);
								hold = temp;
							}
						}
						if (pos != contentLength) {
							// didn't read as many bytes as would've been great
							Log.w("read " + pos + " bytes instead of expected " + contentLength);
						} 
						// On a short read the buffer is trimmed to the bytes actually received.
						if (pos != hold.length) {
							byte[] temp = new byte[pos];
							System.arraycopy(hold, 0, temp, 0, pos);
							hold = temp;
						}
					} else {
						Log.d("reading until end of stream");
						hold = new byte[SimpleNetRequest.DEFAULT_BUFFER_SIZE];
						int pos = 0;
						int just = 0;
						while ((just = respStream.read(hold, pos, hold.length - pos)) > 0) {
							pos += just;
							// The buffer grows by 2048 bytes whenever it fills, so the next read
							// never asks for zero bytes. For 5000 bytes it goes 2048, 4096, 6144
							// and is then trimmed to 5000.
							if (pos == hold.length) {
								// out of space in hold
								byte[] temp = new byte[hold.length + SimpleNetRequest.DEFAULT_BUFFER_SIZE];
								System.arraycopy(hold, 0, temp, 0, hold.length);
								hold = temp;
							}
						}

						if (pos != hold.length) {
							// didn't read exact number of bytes... trim to size
							byte[] temp = new byte[pos];
							System.arraycopy(hold, 0, temp, 0, pos);
							hold = temp;
						}
					}
					respBody = hold;
					
				} else {
					// failed to get input stream
					Log.w( "Unable to get input stream, returning 0-length body");
					respBody = new byte[0];
				}
			}
			respKind = respCodeToKind(respCode);
		} 
		catch (SocketTimeoutException ste)
		{
			// we got a timeout on the socket -- record it and return
			respKind = TIMEOUT;
		} 
		catch (Exception e) 
		{			
			// we got an exception -- log it and return
			respKind = EXCEPTION;
			respException = e;
			Log.w("Exception " + e + " on net request to " + reqUrl);
			Log.d("exception stack trace", e);
		}
		finally
		{
			// ensure that no matter what, we successfully close access to
			// the network in a timely manner
			try {
				// Cleanup steps each have their own try, so a failure in one still lets the stream
				// close and the connection manager shut down.
				if (respEntity != null) {
					respEntity.consumeContent();
				}
			} catch (Exception e) {
				Log.e("error consuming content " + e);
			}
			respEntity = null;
			
			try {
				if (respStream != null) {
					respStream.close();
				}
			} catch (Exception e) {
				Log.e("error closing inputstream " + e);
			}
			respStream = null;
			
			try {
				if (httpClient != null) {
					// A new client is made on every call, so its connection manager is shut down
					// here rather than reused.
					httpClient.getConnectionManager().shutdown();
				}
			} catch (Exception e) {
				Log.e("error shutting down httpClient " + e);
			}
			httpClient = null;
		}
		
		return true;
	}
	
	public int respCodeToKind(int code) {
		// subclasses may disagree with this mapping or wish to manage everything
		// themselves; that's cool.
		if (code == 200 || code == 301) {
			return SUCCESS;
		} else {
			return ERROR;
		}
	}
	
	public String getSummary() {				
		String body = "";
		if (respBody != null) {
			body = " ("+respBody.length+"-byte body)";
		}
		// respKind starts at 0, which matches no constant, so an unused object reports "Unknown
		// respKind 0".
		switch (respKind) {
			case INPROGRESS: return "In Progress";
			case TIMEOUT: return "Timeout";
			case SUCCESS: return "HTTP Success " + respCode + " " + respMsg + body;
			case ERROR: return "HTTP Error " + respCode + " " + respMsg + body;
			case EXCEPTION: return respException != null ? "Exception: "+respException.getClass().getName()+":"+respException.getMessage() : "Exception: null";
			default: return "Unknown respKind " + respKind;
		}
	}
		
	public int request() {		
		Log.d("request(): " + Thread.activeCount() + " total threads");

		// mark that we're in progress
		long startTime = TimeUtil.now();
		// The check and the set happen under one lock, so a second concurrent request() returns
		// INPROGRESS instead of starting another run. A new object holds 0 here, which is not
		// INPROGRESS.
		synchronized(this) {
			if (respKind == INPROGRESS) {
				// don't allow more than one
				return respKind;
			} else {
				// we'll make it INPROGRESS until respCode is assigned
				respKind = INPROGRESS; 
			}
		}
		// initialize members (!)
		respException = null;
		respBody = null;
		respHeaders = null;
		respCode = 0;
		respMsg = null;
		
		int retry;
		for (retry=0;retry<MAX_INTERNAL_RETRY;retry++) {
			long doingnow = TimeUtil.now() - startTime;
			// A clock that moves back by more than a second ends the attempts with respKind still
			// INPROGRESS.
			if (doingnow < -1000) {
				Log.e("Time is going backwards!");
				break;
			} else if (reqTimeout > 0 && doingnow > reqTimeout) {
				break;
			} 
			Log.i("Try " + (retry + 1) + " timeout " + (reqTimeout - doingnow));
			// The time left is passed as the per-try timeout. For example, with reqTimeout 30000
			// and 500 ms gone, this try gets 29500.
			if (doRequest(reqTimeout > 0 ? (int)(reqTimeout - doingnow) : 0)) {
				break;
			}
			
			try {
				Thread.sleep(INTERNAL_RETRY_DELAY_MS);
			} catch (InterruptedException e) {
				break;
			}
		}
		
		return respKind;
	}
	
	public void setRequestBody(String body) {
		 try {
			 // UTF-8 is a charset every Java runtime must support, so the fallback to the default
			 // charset is not expected to run.
			 reqPostBytes = body.getBytes("UTF-8");
			 
		 } catch (UnsupportedEncodingException e) {
			 // don't think this would happen in the wild... (!)
			 Log.e("!UTF8???");
			 reqPostBytes = body.getBytes();
		 }

	}
}
