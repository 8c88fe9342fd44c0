/*
 * Brings up a carrier-specific mobile data interface for one host and keeps it alive.
 * useVerizonApn skips the work on non-LTE networks or when Wi‑Fi is connected, strips the host out
 * of a URL and hands it to startUsingApn. startUsingApn resolves the host through a day-long
 * preference cache, then repeats enableApnAddRoute until it succeeds or a deadline passes: each
 * attempt starts the feature for the current apnMode, polls for an IPv4 interface matching
 * ipRangePattern, confirms a route in /proc/net/route and optionally checks a socket. On success a
 * renew task re-runs startUsingApn on its own thread until maxRenews is passed, then stops and
 * schedules a later verification. The caller and the renew thread both write the shared fields
 * enabled, hostAddress, hostIpInt, renewCount and renewFuture.
 */
package com.fenlazo.util.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Brings up the Verizon APN interface, either through com.vzw.apnlib (called by reflection)
 * or the Android ConnectivityManager, adds a route to a host and keeps the APN renewed.
 */
public class VzwApn {
    /**
     * Guards every Log.v call below; it defaults to true, so verbose tracing is on unless
     * configured off.
     */
    public static    boolean        logVerbose            = Conf.getBool("VZWAPN_LOG_VERBOSE", true);
    public static    final int      sdkVersion            = Build.VERSION.SDK_INT;
    /**
     * Indexed by the TelephonyManager network type constant, so position 13 is LTE and position 14
     * is eHRPD; networkTypeName reads entries 0 to 15 only.
     */
    public static    final String[] networkTypeNames      = new String[] { "NETWORK_TYPE_NULL", "NETWORK_TYPE_GPRS", "NETWORK_TYPE_EDGE", "NETWORK_TYPE_UMTS", "NETWORK_TYPE_CDMA", "NETWORK_TYPE_EVDO_0", "NETWORK_TYPE_EVDO_A", "NETWORK_TYPE_1xRTT", "NETWORK_TYPE_HSDPA", "NETWORK_TYPE_HSUPA", "NETWORK_TYPE_HSPA", "NETWORK_TYPE_IDEN", "NETWORK_TYPE_EVDO_B", "NETWORK_TYPE_LTE", "NETWORK_TYPE_EHRPD", "NETWORK_TYPE_HSPAP", "NETWORK_TYPE_UNKNOWN" };
    public static    final String   manufacturer          = Build.MANUFACTURER;
    public static    final String   brand             = Build.BRAND;
    /**
     * Last outcome of an enable or verify attempt; written by startUsingApn, verifyApnSocket,
     * verifyApn and both Step methods, including from the renew thread.
     */
    public    boolean        enabled                = false;    
    public    Context               context;
    public    boolean               apnLibPresent          = false;
    /**
     * 1 selects the ConnectivityManager path, 2 calls com.vzw.apnlib.VZWAPNLib by reflection, and
     * 3 only logs; apnModeName maps 1 and 2 to labels.
     */
    public    int            apnMode                = 2;
    /**
     * Pause in milliseconds between interface and route polls and after the library's
     * startUsingNetworkFeature; loaded by loadConfig.
     */
    public    int            retrySleepMs;
    /**
     * Regular expression matched with matches() against the upper-cased string
     * StrUtil.toReversedHexString gives for an interface or socket address.
     */
    public    String         ipRangePattern;
    /**
     * Upper bound on polls in enableApnInterface and addRoute; each poll sleeps retrySleepMs, so
     * the defaults allow about 400 ms.
     */
    public    int            maxRetries;
    /**
     * Set by resolveHost and read by enableApnAddRoute, which relies on it rather than on its
     * hostname argument.
     */
    public    InetAddress    hostAddress            = null;
    /**
     * Local address of the last successful verification socket, kept as a dotted string.
     */
    public    String         sockaddr               = null;
    public    String         hostName;
    /**
     * The hostAddress in the packed form ipToInt gives, stored in preferences and passed to
     * addRoute; 0 means no address.
     */
    public    int            hostIpInt;
    /**
     * Incremented by each renew run and reset to 0 by stopRenewTask.
     */
    public    int            renewCount             = 0;
    /**
     * Renew runs allowed before the task stops itself; with the default 10, the eleventh run stops
     * it.
     */
    public    int            maxRenews;
    public    ScheduledExecutorService renewExecutor;
    /**
     * Non-null while a renew task is scheduled; startRenewTask uses it to avoid scheduling a
     * second task, and stopRenewTask clears it.
     */
    public    volatile ScheduledFuture<?> renewFuture;
    /**
     * Overwritten by each constructor call, so it holds the most recently built instance.
     */
    public  static VzwApn vzwApnLastInstance;




    /**
     * Library detection and loadConfig run here because later calls depend on apnLibPresent,
     * retrySleepMs, maxRetries and ipRangePattern already being set.
     */
    public VzwApn(Context ctx) {
        this.context = ctx;
        this.apnLibPresent = hasApnLib(context);
        loadConfig();
        vzwApnLastInstance = this;
    }



    /** Runs a single step of enabling the APN interface for the given host.
     */
    public boolean startApnsStep(final String hostname, int timeoutSec, int apnMode) {
        this.enabled = false;
        this.apnMode = apnMode;
        Context appCtx    = this.context;
        ConnectivityManager connectivityManager = getConnectivityManager(appCtx);
        // Besides returning the address, this refreshes the hostAddress and hostIpInt fields and
        // rewrites the cached preference entry for the host.
        InetAddress hostAddr =  resolveHost(hostname);
        this.enabled       =  enableApnInterface(appCtx, connectivityManager , hostAddr, timeoutSec);
        if       (logVerbose)
            Log.v("startApnStep : finished : using : " + apnModeName( this.apnMode )
                +" current Apn: " + getApnExtraInfo(appCtx, connectivityManager));
        return this.enabled;
    }

    /** Like startApnsStep, but always returns true.
     */
    public boolean addRouteStep(final String hostname, int timeoutSec, int apnMode) {
        this.enabled = false;
        this.apnMode = apnMode;
        Context appCtx    = this.context;
        ConnectivityManager connectivityManager = getConnectivityManager(appCtx);
        InetAddress hostAddr =  resolveHost(hostname);
        this.enabled       =  enableApnInterface(appCtx, connectivityManager , hostAddr, timeoutSec);
        if       (logVerbose)
            Log.v("startApnStep : finished : using : " + apnModeName( this.apnMode )
                +" current Apn: " + getApnExtraInfo(appCtx, connectivityManager));
        // The result of enableApnInterface is kept only in the enabled field; callers must read
        // that field to learn whether the interface came up.
        return true;
    }

    /** Like useVerizonApn, but throws an IOException when the APN could not be enabled.
     */
    public boolean useVerizonApnEx(String hostname, int timeoutSec) throws IOException {
        // Delegates every check to useVerizonApn, so a true return also covers cases where no APN
        // was needed, such as Wi‑Fi or a non-LTE network.
        boolean result = useVerizonApn(hostname, timeoutSec);
        if (!result) {
            throw new IOException("VZW APP APN not available");
        }
        return result;
    }


    public boolean useVerizonApn(final String hostname, int timeoutSec) {

        // An absent VZWAPN_USE_APNLIB key counts as true, which selects mode 2 by default.
        boolean useApnLib = Conf.getStr("VZWAPN_USE_APNLIB") == null ? true
                : Conf.getBool("VZWAPN_USE_APNLIB", true);
        if (useApnLib) {
            this.apnMode = 2;
        }
        else {
            this.apnMode = 1;
        }
        Log.d("APN MODE: " + apnMode);
        // A missing system library overrides the configured choice, so mode 2 is never used
        // without com.vzw.apnlib.
        if(!apnLibPresent){ Log.w("fallback to android api"); apnMode = 1; }
        // The device and library checks here only log; execution continues either way.
        if (!isVzwDevice() || !apnLibPresent) {
            Log.d("useVerizonAPN : Not VZW device or no com.vzw.apnlib : "  + brand );
        }
        // Returns true without touching enabled, so callers see success when the network type is
        // anything other than LTE or eHRPD.
        if(!isLteNetwork(context)){
            Log.d("useVerizonAPN : no apn on network type: "+  networkTypeName(getNetworkType(context)) );
            return true;
        }
        // Wi‑Fi likewise counts as success, since traffic is then not expected to use the mobile
        // APN.
        if(isWifiConnected(context)) {
            Log.i("wifi -> !apn");
            return true;
        }
        // Kept in hostName so verifyApn and the teardown verification can later resolve the same
        // host.
        this.hostName = extractHost(hostname);
        Log.d("useVerizonAPN started for host:"+hostName+" delay:"+timeoutSec);
        this.enabled = startUsingApn(context, hostName, timeoutSec);
        Log.i("apn enabled: "+enabled);
        return this.enabled;
    }

    /** Stops the renew task.
     */
    public void doneUsingApn(){

        // As in useVerizonApn, this check only logs and does not stop the teardown.
        if (!isVzwDevice() || !apnLibPresent) {
            Log.dw("Not VZW device or no com.vzw.apnlib ");
        }
        Log.d("done using apn, stop renew task !");
        // Passes the current executor and future fields; stopRenewTask also schedules the delayed
        // verification.
        stopRenewTask(renewExecutor, renewFuture);
    }

    /** Verifies the APN state 60 seconds after the renew task was stopped.
     */
    public void scheduleTeardownVerification(){
        Runnable verifyTask = new Runnable() {
            @Override
            public void run() {
                verifyApn(getHostName(VzwApn.this));
            }
        };
        Log.d("schedule a teardown verification");
        // A new single-thread executor is used for each call; shutdown right after schedule still
        // lets the pending delayed task run by default, after which the thread ends.
        ScheduledExecutorService verifyExecutor = Executors.newSingleThreadScheduledExecutor();
        verifyExecutor.schedule( verifyTask, 60 , TimeUnit.SECONDS);
        verifyExecutor.shutdown();
    }


    /**
     * Resolves the host again, which also refreshes the cached preference, and then depends
     * entirely on verifyApnSocket for the result.
     */
    public boolean verifyApn(final String hostname){
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        InetAddress hostAddr =  resolveHost(hostname);
        dumpNetworkInterfaces(connectivityManager);
        this.enabled = verifyApnSocket(context, connectivityManager, hostAddr);
        if      (logVerbose) Log.v("verifyApn: enabled="+enabled+", hostname="+hostName+" : "+
        (hostAddress != null?hostAddress.getHostAddress(): "") +", currentApn: " + getApnExtraInfo(context, connectivityManager));
        return enabled;
    }   


    /**
     * Returns true only when some IPv4 interface matches ipRangePattern within maxRetries polls;
     * any exception, such as a missing library class in mode 2, is logged and yields false.
     */
    public final boolean enableApnInterface(Context appCtx, ConnectivityManager cm, InetAddress hostAddr, int timeoutSec) {
        boolean ok=false;
        String intf=null;
        try {
            if         (apnMode == 1){
                // useApnlibNetworkFeatureReflect returns false whenever apnMode is not 2, so
                // inside this mode-1 branch the call falls through to the log line.
                if (!apnLibPresent  || !useApnlibNetworkFeatureReflect(appCtx, cm, hostAddr)) {
                    if (logVerbose) Log.v("useNetworkFeature : Connectivity Manager enable Apn");
                }
            }
            else if (apnMode == 2){
                if (logVerbose) Log.v("About to call VZWAPNLib.useNetworkFeature");               
                // Looks up the library class and its static getInstance(Context) by name, so the
                // code loads and links even where the library is absent.
                Class<?> apnLibClass = Class.forName("com.vzw.apnlib.VZWAPNLib");
                Method getInstanceMethod = apnLibClass.getDeclaredMethod("getInstance", Context.class);
                getInstanceMethod.setAccessible(true);
                if (logVerbose) Log.v("useNetworkFeature : Reflection : getInstance done; about to call startUsingNetworkFeature");
                Object apnLibObj      = getInstanceMethod.invoke(null, appCtx);
                // getDeclaredMethod on the runtime class finds only methods declared by that exact
                // class, not by its superclasses.
                Method startFeatureMethod = apnLibObj.getClass().getDeclaredMethod("startUsingNetworkFeature");
                startFeatureMethod.invoke(apnLibObj);
                if (logVerbose) Log.v("useNetworkFeature : Reflection : startUsingNetworkFeature done");
            }
            else if( apnMode == 3){
                if (logVerbose) Log.v("useNetworkFeature : using VZWAPNLib ");
            }
            // Polls after the feature request because the interface can appear with a delay; the
            // sleep also runs after a successful poll, so success costs at least retrySleepMs.
            int tries=0;
            intf    = null;  ok    = false;
            do {
                intf = isApnIfaceUp(ipRangePattern);
                ok = (intf != null);
                Thread.sleep(retrySleepMs);
                tries++;
            } while ( !ok && tries < maxRetries);            
        } catch (Exception e1) { Log.de("startUsingNetworkFeature Exception", e1);  } 
        // ok is still false here when an exception ends the method before the polling loop.
        if (logVerbose) Log.v("useNetworkFeature : enable apn interface, network iface up ? " + ok + "iface: "+ intf);
        return ok;
    }

    /**
     * Gives up at once if the host cannot be resolved; otherwise tries until enabled or until
     * timeoutSec seconds have passed, and starts the renew task once enabled.
     */
    public final boolean startUsingApn(Context context, String hostname, int timeoutSec) {
        ConnectivityManager connectivityManager = getConnectivityManager(context);
        InetAddress hostAddr =  resolveHost(hostname);
        if (hostAddr == null) {
            Log.w("Host name lookup failure: "+ hostname);
            return false;
        }
        Log.d("startUsingAPN : current Apn: " + getApnExtraInfo(context, connectivityManager) + " host:" + hostname + " delay:" + timeoutSec);
        dumpNetworkInterfaces(connectivityManager);
        long startTime = System.currentTimeMillis();
        // With timeoutSec 0, as the renew task passes, the deadline equals the start time, so the
        // do-while below makes exactly one attempt.
        long maxEnd = startTime + (1000L * timeoutSec);
        // Pause between attempts, 500 ms by default; it also runs after the successful attempt.
        long retrySpinDelay = Conf.getLong("APN_RETRY_SPIN_DELAY", 500L);
        int retries = 0;
        try {
            do {
                long before = System.currentTimeMillis();
                enabled = enableApnAddRoute(context, connectivityManager, hostname, timeoutSec);
                retries +=1;
                long lastTime= System.currentTimeMillis();
                if (logVerbose) Log.v("startUsingAPN : one try enableApnAddRoute : " + enabled + " retries:" + retries + " duration msec: " + (lastTime - before));
                Thread.sleep(retrySpinDelay);
             } while(! enabled && maxEnd > System.currentTimeMillis() );

        } catch (Exception e) { if(logVerbose) Log.v(e.toString(), e); }

        if (enabled) {
            if (logVerbose) Log.v("Starting renew task after apn enabled!");
            // 40 seconds is both the first delay and the gap between renew runs; when the renew
            // task itself calls this method, renewFuture is already set and nothing new is
            // scheduled.
            startRenewTask(context, hostname, 40);
        }
        long endTime = System.currentTimeMillis();
        long totalTime = (endTime - startTime);
        Log.d("startUsingAPN done : " + enabled + " total time: " + totalTime
                + " retries:" + retries + " Host: " + hostname);
        dumpNetworkInterfaces(connectivityManager);
        return enabled;
    }

    /**
     * Precondition: resolveHost has set a non-null hostAddress and matching hostIpInt, as
     * startUsingApn ensures before its loop; the interface must come up, then a route must be
     * seen, then the socket check decides.
     */
    public final boolean enableApnAddRoute(Context ctx, ConnectivityManager cm, String hostname,  int timeoutSec) {
        if (logVerbose) Log.v("enableApnAddRoute : start to use network feature and add route to host: " + hostname + " : " +  hostAddress.getHostAddress());
        if(enableApnInterface(ctx, cm, hostAddress, timeoutSec)){
            // The boolean from addRoute is not checked; verifyApnSocket alone decides the result.
            addRoute(ctx, cm, hostAddress, hostIpInt);
            return verifyApnSocket( ctx, cm, hostAddress);
        } else{
            return false;
        }      
    }


    /**
     * Returns padded labels for modes 1 and 2 and an empty string for any other mode, including 3.
     */
    public static String apnModeName(int mode){
        if      (mode == 2) return " VzwApnLib ";
        else if (mode == 1) return " Android ";
        else                return "";
    }
    /**
     * These static accessors let the anonymous renew Runnable read and change instance state
     * through an explicit VzwApn argument.
     */
    public static int getRenewCount(VzwApn vzwApn) {
        return vzwApn.renewCount;
    }
    public static int setRenewCount(VzwApn vzwApn, int renewCount) {
        return vzwApn.renewCount = renewCount;
    }
    public static int getMaxRenews(VzwApn vzwApn) {
        return vzwApn.maxRenews;
    }
    public static ScheduledExecutorService getRenewExecutor(VzwApn vzwApn) {
        return vzwApn.renewExecutor;
    }
    public static ScheduledFuture getRenewFuture(VzwApn vzwApn) {
        return vzwApn.renewFuture;
    }

    public static String getHostName(VzwApn vzwApn) {
        return vzwApn.hostName;
    }
    /**
     * Delegates to the instance method, which also resets renewCount and schedules the teardown
     * verification.
     */
    public static boolean stopRenewTaskOf(VzwApn vzwApn, ExecutorService renewExecutor, Future renewFuture) {
        return vzwApn.stopRenewTask( renewExecutor, renewFuture);
    }
    public static boolean startUsingApnOf(VzwApn vzwApn, Context context, String hostname, int delay) {
        return vzwApn.startUsingApn(context, hostname, delay);
    }

    /**
     * Collects the reversed hex form of every IPv4 address on every interface; IPv6 addresses are
     * skipped, and an exception returns whatever was gathered before it.
     */
    public static List<String> enumerateNetInterfaces(){
        List<String>ips   = new ArrayList<String>(5);
        try { 
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); 
            while (interfaces.hasMoreElements()) { 
                NetworkInterface iface       = interfaces.nextElement(); 
                Enumeration<InetAddress> ee  = iface.getInetAddresses(); 
                while (ee.hasMoreElements()) { 
                    InetAddress inetAddress  = ee.nextElement(); 
                    // Only IPv4 addresses are converted, since the range pattern assumes four
                    // bytes.
                    if (inetAddress instanceof Inet4Address) { 
                        if (logVerbose) Log.v("enum Net IF " + iface.getName() + " " +  inetAddress.getHostAddress());
                        byte [] bb           = inetAddress.getAddress();
                        String ip            = StrUtil.toReversedHexString(bb).toUpperCase(Locale.ENGLISH);
                        ips.add(ip);
                    } 
                } 
            }
        } catch (Exception e) {
            Log.de(e.toString() );
        }    
        return ips;
    }

    /**
     * Returns the name of the first interface whose reversed hex IPv4 address matches the pattern, or null.
     */
    public static String isApnIfaceUp(String pattern) {
        List<String>ips   = new ArrayList<String>(5);
        try { 
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); 
            while (interfaces.hasMoreElements()) { 
                NetworkInterface iface       = interfaces.nextElement(); 
                Enumeration<InetAddress> ee  = iface.getInetAddresses(); 
                while (ee.hasMoreElements()) { 
                    InetAddress inetAddress  = ee.nextElement(); 
                    if (inetAddress instanceof Inet4Address) { 
                        if (logVerbose) Log.v("enum Net IF " + iface.getName() + " " +  inetAddress.getHostAddress());
                        byte [] bb           = inetAddress.getAddress();
                        String ip            = StrUtil.toReversedHexString(bb).toUpperCase(Locale.ENGLISH);
                        // The first match wins, so with several matching interfaces the order
                        // returned by NetworkInterface.getNetworkInterfaces decides which name is
                        // returned.
                        if ( matchesIpRange(ip, pattern)) {
                            if(logVerbose) Log.v("isApnIfaceUp: " + ip + " " + inetAddress.getHostAddress() + " " + iface.getName()
                                    +  ": Apn interface successfully up !");
                            // The caller receives the interface name, which addRoute then compares
                            // with the Iface column of the routing table.
                            return iface.getName();
                        }
                    } 
                } 
            }
        } catch (SocketException e) {
            Log.w( e + " enumerating netIfaces");
        }    
        return null;
    }

    /**
     * Returns milliseconds from 1970 for start of today.
     */
    public static long startEpochOfToday() {
        // Used by getHostIpFromPref to decide whether a cached address was stored today in the
        // device's local time zone.
        Calendar ca    = Calendar.getInstance();
        int     year   = ca.get(Calendar.YEAR);
        int     month  = ca.get(Calendar.MONTH);
        int     day    = ca.get(Calendar.DAY_OF_MONTH);      
        // Sets hour, minute and second to zero; Calendar.MONTH is zero-based, so the logged month
        // is one less than the calendar month.
        ca.set(year, month, day, 0,0,0);
        long    epoch  = ca.getTimeInMillis();
        if      ( logVerbose ) Log.v("starting epoch : " + year + " : " + month + " : " + day + " : " + epoch);
        return epoch;
    }


    /**
     * Every value falls back to the default shown when the Conf key is absent.
     */
    public final void loadConfig(){
        this.retrySleepMs    = Conf.getInt("VZWAPN_RETRY_SLEEP", 100);
        // The default expects exactly eight hex digits in the reversed form, with the last two
        // fixed and the two before them limited to the listed values.
        this.ipRangePattern  = Conf.getStr("VZWAPN_IP_RANGE", ".*[0-9a-fA-F]{4}((8[CDEF])|(9[0-9A-F])|(A0))0A.*" );
        this.maxRetries      = Conf.getInt("VZWAPN_MAX_RETRIES", 4);
        this.maxRenews       = Conf.getInt("VZWAPN_MAX_RENEWS",10);
        Conf.getStr("VZWAPN_WHITELIST",  "LGE:NONE" );

        if  ( logVerbose )  Log.v("Configuration : " + brand + " " + manufacturer + " " + sdkVersion + " " + ipRangePattern);
    }

    /**
     * Reads /proc/net/route and appends a marker when a route for the interface and destination exists.
     */
    public final String readRoutingTable(String netIf, String netIpHex) {
        // Returns the raw routing table text, plus a marker line when a row has Iface equal to
        // netIf and Destination equal to netIpHex.
        StringBuilder sb      = new StringBuilder();
        boolean       apnDest = false;
        BufferedReader reader = null;
        try {
            reader          = new BufferedReader( new FileReader ("/proc/net/route"));
            String line;        
            sb.append("\n--------ip route -------\n");
            while((line = reader.readLine()) != null) {
                // In /proc/net/route the first tab-separated column is the interface and the
                // second is the destination as hex digits in host byte order.
                String[] tokens = StrUtil.splitOn( line, "\t", 4);
                // Both comparisons are exact and case-sensitive, so callers pass the upper-cased
                // hex form that the table uses.
                if (netIf.equals(tokens[0]) && netIpHex.equals(tokens[1]))  apnDest = true; 
                sb.append(line);
            }
        } catch (Exception e) { Log.de(e.toString());
        } finally {
            if (reader != null){
                try {  reader.close(); } 
                catch (IOException e) { Log.de( e + ""); }
            }}
        // addRoute searches for this exact marker text, so the two strings must stay identical.
        if(apnDest) sb.append("\n Apn Route Added\n");
        return sb.toString();
    }

    /**
     * With VZWAPN_DEVICECHECK absent or false every device counts as Verizon; only when it is true
     * is Build.BRAND compared, ignoring case.
     */
    public static boolean isVzwDevice() {
        Log.d("BRAND is " + Build.BRAND);
        if (!Conf.getBool("VZWAPN_DEVICECHECK", false)){
            return true;
        }
        if(Build.BRAND == null) return false;
        return "verizon".equalsIgnoreCase(Build.BRAND);
    }

    /**
     * Scans the system shared library names for an exact com.vzw.apnlib entry.
     */
    public static boolean hasApnLib(Context ctx) {
        boolean result = false;
        String[] sharedLibraries = ctx.getPackageManager().getSystemSharedLibraryNames();
        for (String libName : sharedLibraries) {
            if (logVerbose) Log.v("libName: " + libName);
            if ("com.vzw.apnlib".equals(libName)) result = true;     
        }
        return result; 
    }

    /**
     * In mode 2 it asks the library for a route to hostaddr; in every mode it then polls the
     * routing table, up to maxRetries times, for a row matching the APN interface and the host
     * address.
     */
    public final boolean addRoute(Context appCtx,  ConnectivityManager cm, InetAddress hostaddr, int ipHostAddr) {
        boolean routeAdded  = false;
        try {
            if   (this.apnMode == 1) {
                if (logVerbose)       Log.v("addRoute using connetivity HIPRI to " + hostName + " " + hostaddr.getHostAddress());
            }
            else if (this.apnMode == 2) {
                Class<?> apnLibClass = Class.forName("com.vzw.apnlib.VZWAPNLib");
                Method getInstanceMethod = apnLibClass.getDeclaredMethod("getInstance", Context.class);
                getInstanceMethod.setAccessible(true);
                if (logVerbose) Log.v("Reflection : getInstance done");
                Object apnLibObj      = getInstanceMethod.invoke(null, appCtx);
                Method requestRouteMethod = apnLibObj.getClass().getDeclaredMethod("requestRouteToHost", InetAddress.class);
                requestRouteMethod.invoke(apnLibObj, hostaddr);
                if (logVerbose) Log.v("Reflection : requestRouteToHost done : " + hostaddr.getHostAddress());
            }
            else if (this.apnMode == 3) {
                if (logVerbose) Log.v("addRoute using VZWAPNLib to " + hostaddr.getHostAddress());
            }
            int    tries = 0;
            do {
                String  intf = isApnIfaceUp(ipRangePattern); 
                // If the APN interface has gone down the method returns false at once, skipping
                // the final log line.
                if(intf == null){  return false;  }   
                // Converted the same way as interface addresses so it can be compared with the
                // Destination column.
                String hostIpHex = StrUtil.toReversedHexString(hostaddr.getAddress()).toUpperCase(Locale.ENGLISH);
                String rtTab =  readRoutingTable(intf, hostIpHex );
                if (rtTab.contains("\n Apn Route Added\n")){
                    routeAdded = true;
                    break;
                }
                Thread.sleep(retrySleepMs);
                tries++;
            } while(tries < maxRetries);
        } catch (Exception e) {  Log.de("addRoute fail",e);
        }
        if (logVerbose) Log.v("addRoute : route added : " + routeAdded + " to : " + hostName + " using " + apnModeName(this.apnMode) );
        return routeAdded;
    }

    /**
     * Schedules at most one renew task: while renewFuture is non-null, repeated calls, including
     * those from renew runs, only log.
     */
    public final void startRenewTask(Context appCtx, String hostname, int timeoutSec) {
        if(renewFuture == null) {
            Log.d("first time start renew task: delay : " + timeoutSec);
            renewFuture = scheduleRenew(appCtx, hostname, timeoutSec);
            return;
        }
        else{
            if (logVerbose) Log.v("already started... delay : " + timeoutSec);
            return;
        }
    }

    /**
     * Creates a fresh executor on every call and stores it in renewExecutor, so stopRenewTask
     * shuts down the executor of the latest schedule.
     */
    public final ScheduledFuture<?> scheduleRenew(final Context appCtx, final String hostname, int timeoutSec) {
        renewExecutor = Executors.newSingleThreadScheduledExecutor();

        Runnable renewAPN = new Runnable() {
            @Override
            public void run() {
                // renewCount is not reset between runs, so with defaults runs one to ten call
                // startUsingApn and run eleven, about 440 seconds in, stops the task.
                renewCount = renewCount + 1;
                if(logVerbose) Log.v("renewAPN :  nRequests : " + renewCount);

                if(renewCount > maxRenews){
                    if(logVerbose) Log.v("renewAPN : Should stop renew task:  nRequests : " + getRenewCount(VzwApn.this));
                    // Runs on the renew thread itself, so cancel(true) interrupts the current run
                    // and shutdown ends its executor.
                    stopRenewTaskOf(VzwApn.this, getRenewExecutor(VzwApn.this), getRenewFuture(VzwApn.this));
                }
                else{
                    // A delay of 0 makes startUsingApn try exactly once per run.
                    startUsingApnOf(VzwApn.this, appCtx, hostname, 0);
                }

            }
        };
        // Fixed delay means each gap is measured from the end of the previous run, so a slow
        // startUsingApn pushes later runs back.
        ScheduledFuture future = renewExecutor.scheduleWithFixedDelay(renewAPN, timeoutSec, timeoutSec, TimeUnit.SECONDS);
        if(logVerbose) Log.v("renewAPN thread : submit scheduled renewAPN Task....with delay :" + timeoutSec);
        return future;
    }

    /**
     * The parameters shadow the fields of the same names; only the field renewFuture is cleared,
     * which lets a later startRenewTask schedule again.
     */
    public final boolean stopRenewTask(ExecutorService renewExecutor, Future<?> renewFuture) {
        boolean didCancel = false;
        if(renewFuture != null){
            // cancel(true) interrupts a run in progress; didCancel stays false when no future was
            // passed.
            didCancel = renewFuture.cancel(true);
            this.renewFuture = null;
        }
        if(renewExecutor != null){
            renewExecutor.shutdown();
        }
        // The reset and the teardown verification below happen even when nothing was scheduled.
        renewCount = 0;
        Log.d("renew task stopped !!!");
        //     schedule a delayed verification of the torn down APN
        scheduleTeardownVerification();
        return didCancel;
    }     

    /**
     * Resolves the host, preferring an address cached today, and caches the result.
     */
    public final InetAddress resolveHost(String hostname){
        // 0 from the cache means no address stored today, so DNS is queried.
        int hostIpInt = getHostIpFromPref(hostname);
        try {
            if (hostIpInt == 0) {
                hostAddress = InetAddress.getByName(hostname);   
                this.hostIpInt = ipToInt(hostAddress);        
                if (logVerbose) Log.v("use dns address: " + hostAddress.getHostAddress() +":"+hostAddress.getHostName() );
            }else{
                // getByAddress builds the address from the cached bytes without a DNS query;
                // intToBytes reverses ipToInt, so the same four bytes come back.
                hostAddress  = InetAddress.getByAddress(intToBytes(hostIpInt));       
                this.hostIpInt = ipToInt(hostAddress);
                if (logVerbose) Log.v("use stored address " + hostAddress.getHostAddress() +" "+ hostAddress.getHostName() );
            }        
        } catch (UnknownHostException ignore) {
            if(logVerbose) Log.v(ignore.toString());
            hostAddress = null;
            this.hostIpInt = 0;
        }
        // Saves even when the lookup failed, then storing 0 so the next call uses DNS again; the
        // fresh timestamp keeps a stored address valid until local midnight.
        saveHostIpToPref(hostname, this.hostIpInt);        
        return  hostAddress;
    }

    public String dumpNetworkInterfaces(ConnectivityManager cm) {
        return "";
    }


    /**
     * Cast of the connectivity system service; every ConnectivityManager use in this class obtains
     * it through here.
     */
    public static ConnectivityManager getConnectivityManager(Context ctx) {
        return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public final String extractHost(String mqttUrl) {
        String host = mqttUrl;
        if( mqttUrl.contains("://")){
            int start = mqttUrl.indexOf("://") + 3;
            int end    = mqttUrl.indexOf("/", start);
            if (end < 0)
                end = mqttUrl.length();
            host = mqttUrl.substring(start, end);
        }
        // Removes a port suffix; anything after the first colon is dropped.
        int colon = host.indexOf(':');
        if (colon >= 0)
            host = host.substring(0, colon);
        return host;
    }
    
/**
 * Treats only LTE and eHRPD as networks where the APN is used.
 */
public static boolean isLteNetwork(Context ctx) {
    TelephonyManager tm   = (TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE );
    int networkType       = tm.getNetworkType();
    return (networkType == TelephonyManager.NETWORK_TYPE_LTE) || (networkType == TelephonyManager.NETWORK_TYPE_EHRPD);
}

/**
 * True only when the Wi‑Fi network info reports a connected state.
 */
public static boolean isWifiConnected(Context ctx) {
    ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
}

@SuppressLint("MissingPermission")
 public static int getNetworkType(Context ctx) {   
    TelephonyManager tm = (TelephonyManager) ctx.getSystemService(ctx.TELEPHONY_SERVICE );
    return tm.getNetworkType();
}
 
 /**
  * Types 0 to 15 map to the names table; larger values give an empty string.
  */
 public static String networkTypeName(int networkType) {
    if(networkType <= 15){
        return networkTypeNames[networkType];
    }
    else{
        return"";
    }
}

/**
 * Returns false when no interface matches the range; with APN_SOCKET_CHECK off, the default, an up
 * interface alone counts as success, otherwise a 1-second TCP connect to port 443 must leave from
 * a local address in the range.
 */
@Deprecated
public final boolean verifyApnSocket(Context ctx, ConnectivityManager cm, InetAddress hostaddr) {
    boolean gotSocket  = false;
    String intf        = isApnIfaceUp(ipRangePattern);
    if (intf == null) {
        if( logVerbose) Log.v("verifyApnEnabled : Apn IFace not up, do not call socket.connect !");
    }
    else{
        // The socket check proves that traffic to hostaddr actually leaves through an address in
        // the APN range, not merely that such an interface exists.
        if(Conf.getBool("APN_SOCKET_CHECK", false)) {
            Socket apnSocket = new Socket();
            try {
                int SOCKET_TIMEOUT = 1000;
                int port = 443;  //   https
                InetSocketAddress apnSockAddr = new InetSocketAddress(hostaddr, port);
                if(logVerbose) Log.v("verifyApn connecting to ..." + hostaddr.getHostName() + ":" + port +" timeout :" + SOCKET_TIMEOUT);
                apnSocket.connect(apnSockAddr, SOCKET_TIMEOUT);
                InetAddress sockAddress = apnSocket.getLocalAddress();
                String localAddr = sockAddress.getHostAddress();
                apnSocket.close();
                sockaddr   = localAddr;
                if(logVerbose) Log.v("verifyApn connected : " + hostaddr.getHostName() + " : sockAddr: " + sockaddr);  
                // The local address is checked in the same reversed hex form as interface
                // addresses.
                gotSocket  = matchesIpRange(StrUtil.toReversedHexString(sockAddress.getAddress()).toUpperCase(Locale.ENGLISH), ipRangePattern);
            } catch (UnknownHostException t) { 
                Log.de(t.toString());
            } catch (Exception t) {
                Log.de(t.toString());
            } finally {
                try { apnSocket.close(); }
                catch (IOException e) { Log.de( e + ""); }
            }
        }
        else{
            // Without the socket check the route check done earlier is what remains.
            gotSocket = true;
        }
    }
    // Every call overwrites the shared enabled field, so a verification can mark the APN down
    // after startUsingApn reported it up.
    this.enabled = gotSocket;
    return gotSocket;
}


/**
 * matches() requires the whole string to match, which is why the default pattern starts and ends
 * with ".*"; the pattern is compiled again on each call.
 */
public static boolean matchesIpRange(String ipHex, String ipRangePattern) {   
    Pattern pattern = Pattern.compile(ipRangePattern);
    return pattern.matcher(ipHex).matches();
}

/**
 * Reads the "int:millis" value written by saveHostIpToPref and returns the int only if the millis
 * fall after local midnight today, otherwise 0.
 */
public final int getHostIpFromPref( String hostName){
    int hostIpAddrInt = 0;
    SharedPreferences prefs = context.getSharedPreferences("vzwapn_ip",Context.MODE_PRIVATE);
    String ipTs = prefs.getString(hostName, "");
    if(logVerbose) Log.v("getHostIpFromPref " + ipTs);
    // An empty string means nothing was stored for this host.
    if(ipTs.length() == 0) return hostIpAddrInt;
    String[]  tokens = ipTs.split(":");
    if(logVerbose) Log.v("getHostIpFromPref split " + tokens[0] + " " +tokens[1]);
    long    ts = Long.parseLong(tokens[1]);
    // Example: a value saved at 23:59 yesterday is rejected after midnight, forcing a new DNS
    // lookup.
    if( ts > startEpochOfToday()){ 
        hostIpAddrInt = Integer.parseInt(tokens[0]);
    }
    return hostIpAddrInt;
}

public final void saveHostIpToPref(String hostname, int hostIpAddrInt){
    long ts = System.currentTimeMillis();
    SharedPreferences prefs = context.getSharedPreferences("vzwapn_ip",Context.MODE_PRIVATE);
    SharedPreferences.Editor  prefEd  = prefs.edit();
    String ipTs = Integer.toString(hostIpAddrInt) + ":" + Long.toString(ts);
    prefEd.putString( hostname,  ipTs); 
    // Stored through the reflective helper, which falls back to a synchronous commit.
    apply(prefEd);
}

/**
 * Active only in mode 2: it starts the library feature, waits retrySleepMs, then requests a route
 * to hostaddr, returning true only when every reflective step succeeds.
 */
public final boolean useApnlibNetworkFeatureReflect(Context appCtx, ConnectivityManager cm, InetAddress hostaddr)
{
    // Returning false here tells enableApnInterface to stay on the ConnectivityManager path.
    if (this.apnMode != 2) {
        if(logVerbose) Log.v("useApnlibNetworkFeatureReflect : do nothing as we are not starting with vzw lib mode : "+this.apnMode );   
        return false; //continue with connectivity manager
     }
    try {
        if (logVerbose)  Log.v("bring up using apnlib network feature :" + hostaddr.getHostName()  );
        Class<?> apnLibClass = Class.forName("com.vzw.apnlib.VZWAPNLib");
        Method getInstanceMethod = apnLibClass.getDeclaredMethod("getInstance", Context.class);
        getInstanceMethod.setAccessible(true);
        if (logVerbose) Log.v("Reflection : getInstance done");
        Object apnLibObj      = getInstanceMethod.invoke(null, appCtx);
        Method apnLibMethod   = apnLibObj.getClass().getDeclaredMethod("startUsingNetworkFeature");
        apnLibMethod.invoke(apnLibObj);
        if (logVerbose) Log.v("Reflection : startUsingNetworkFeature done");

        Thread.sleep(retrySleepMs);
        // now request a route to the host
        apnLibMethod = apnLibObj.getClass().getDeclaredMethod("requestRouteToHost",  InetAddress.class);
        // The route request follows the feature start because the library route needs the started
        // feature; the sleep gives it time to come up.
        apnLibMethod.invoke(apnLibObj, hostaddr);
        if (logVerbose) Log.v("Reflection : requestRouteToHost done.");  
        return true;
    } catch (Exception e) {
        Log.de(e.toString());
        Log.d("reverting to android way");
        return false;
    }
}

/**
 * Returns the extra info ConnectivityManager reports for the mobile network, which callers log as
 * the current APN.
 */
public static String getApnExtraInfo(Context appCtx, ConnectivityManager cm)
{  
    return cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getExtraInfo();
}

public static int ipToInt(InetAddress ip) {
    int[] ipi = bytesToInts(ip.getAddress());
    return ipi[3] << 24 | ipi[2] << 16 | ipi[1] << 8 | ipi[0];
}

/**
 * Converts bytes to unsigned integers
 */
public static int[] bytesToInts( byte[] bytes) {
    int[] unsignedBytes = new int[bytes.length];
    int i = 0;
    for (int b : bytes) {
        // Java bytes are signed, so adding 256 recovers the unsigned value: byte -64 becomes 192.
        if (b < 0) {
            unsignedBytes[i] = b + 256;
        } else {
            unsignedBytes[i] = b;
        }
        i++;
    }
    return unsignedBytes;
}

/**
 * Little-endian order puts the low byte first, so 16908480 gives 192,0,2,1 again, matching
 * ipToInt.
 */
public static byte[] intToBytes(int value) {
    return ByteBuffer.allocate(Integer.SIZE / Byte.SIZE)
    .order( ByteOrder.LITTLE_ENDIAN).putInt(value).array();
}
       
/**
 * Calls Editor.apply, which writes asynchronously, through reflection so the call still links
 * where apply is absent.
 */
public static void apply(SharedPreferences.Editor prefEd) { 
    try {
        Method m = prefEd.getClass().getMethod("apply");
        m.invoke(prefEd);
    } catch (Exception e) {
        Log.de("invoke threw an exception?!");
        // commit writes synchronously on the calling thread when the reflective call fails.
        prefEd.commit();
    }
}
}
