package com.fenlazo.util.debug;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.fenlazo.util.java.Conf;
import com.fenlazo.util.java.StrUtil;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.RequestLine;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;

import unnamed.DefaultLogHandler;
import unnamed.FifoLogHandler;

/**
 * Log utility.
 * <P/>
 * This is modeled after the Android Log utility class. Messages are dispatched to the registered log handlers.
 */
public class Log {

    /** Target for FIFO file. */
    public static final File NAMED_PIPE_FILE = new File("/data/data/com.fenlazo.qatools/files/log_fifo");

    /** Default Logging tag. */
    public static final String DEFAULT_TAG = "LL";

    /** Logging tag to be used when sending messages to ADB/LogCat. */
    public static String tag = DEFAULT_TAG;

    /** Enables the extra information (xi/xw) messages. */
    public static boolean extraInfo = false;

    /** If set, all logging is skipped. */
    public static boolean loggingDisabled = false;

    /** Logging level filter. Log messages logged lower than the filter will be ignored. Defaults to DEBUG. */
    public static int logLevelFilter = Log.DEBUG;

    /** Controls support for individualized component level logging */
    public static boolean supportComponentLevels = false;
    
    public static Map<String, Integer> componentLogLevels = new HashMap<String, Integer>();

    /** Controls the amount of spacing applied to the where (class, method, line). Allows for logged messages to line up. */
    public static int logWhereSpacing = 0;

    /** Sign applied to the pad width passed to StrUtil.pad. */
    public static int pad_invert = +1;

    /** Handlers that receive every log message. */
    public static List<LogHandler> logHandlers = new ArrayList<LogHandler>() {{
        add(DefaultLogHandler.getInstance());
        add(FifoLogHandler.getInstance());
        }};

    /**
     * Add custom log handler.
     * Note it's filtered by minimum log level. See {{@link #setLogLevel(String)}, {{@link #parseLogLevel(String)}}
     *
     * @param logHandler handler implementation.
     */
    synchronized public static void registerHandler(LogHandler logHandler) {
        // The list is replaced, never changed in place, so dispatchToHandlers keeps iterating a
        // snapshot while handlers are added or removed. The same handler may be added twice.
        List<LogHandler> newLogHandlers = new ArrayList<LogHandler>(logHandlers);
        newLogHandlers.add(logHandler);

        logHandlers = newLogHandlers;
    }

    synchronized public static void unregisterHandler(LogHandler logHandler) {
        if (!logHandlers.contains(logHandler))
            return;

        List<LogHandler> newLogHandlers = new ArrayList<LogHandler>(logHandlers);
        // Removes only the first occurrence of a handler that was added twice.
        newLogHandlers.remove(logHandler);

        logHandlers = newLogHandlers;
    }

    public static Iterable<LogHandler> getLogHandlers() {
        return logHandlers;
    }

    /**
     * Given the name if a class in one of the org.* or com.* or net.* packages return an abbreviated name.
     *
     * @param name fully qualified class name
     * @return shortened name.
     */
    public static String shorten(String name) {
        StringBuilder str = new StringBuilder(name);

        if (str.indexOf("com.") == 0 || str.indexOf("org.") == 0 || str.indexOf("net.") == 0) {
            // Remove the first entry
            str.delete(0, 4);
        }

        int prefixLen = 0;

        // Do some special shrinking of the common company names
        if (str.indexOf("fenlazo") == 0) {
            // Special case - com.fenlazo.util.android.Mumble --> ll.u.a.Mumble
            str.replace(0, 12, "ll");
            prefixLen = 3;
        } else if (str.indexOf("cydalix") == 0) {
            // Special case - com.cydalix.Mumble --> wm.Mumble
            str.replace(0, 10, "wm");
            prefixLen = 3;
        }

        int i = prefixLen;
        while (i<str.length()) {
            int i2 = str.indexOf(".", i + 1);
            if (i2 < 0)
                break;//for

            // Cuts each package segment to its first character and leaves the last segment whole.
            // Example: java.lang.String becomes j.l.String.
            str.delete(i + 1, i2);
            i = i + 2;
        }

        return str.toString();
    }

    /**
     * Return the component currently executing.
     *
     * @param depth Distance from the root of the stack. Zero is the frame where the Throwable was created.
     * @param e Exception for the stack trace.
     * @return component's full and shortened name pair.
     */
    public static Pair<String, String> component(int depth, Throwable e) {
        StackTraceElement[] ste = e.getStackTrace();

        if (ste == null)
            return new Pair<String, String>("", "");

        if (depth > ste.length)
            depth = ste.length-1;

        String classNameFull = ste[depth].getClassName();
        String classNameShort = shorten(classNameFull);

        return new Pair<String, String>(classNameFull, classNameShort);
    }

    /**
     * Log debug message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void d(String msgFormat, Object...msgArgs) {
        log(Log.DEBUG, defaultWhereDepth, null, msgFormat, msgArgs);
    }

    /**
     * Log debug message with formatting. See {@link #d(String, Object...)}
     *
     * @param e    exception for the log message.
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void d(Throwable e, String msgFormat, Object...msgArgs) {
        log(Log.DEBUG, defaultWhereDepth, e, msgFormat, msgArgs);
    }

    /**
     * Log debug message.
     *
     * @param e exception for the log message.
     */
    public static void d(Throwable e) {
        log(Log.DEBUG, defaultWhereDepth, e, String.valueOf(e));
    }

    @Deprecated
    public static void d(String msg, Throwable e) {
        d(e, msg);
    }

    /**
     * Log error debug message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void de(String msgFormat, Object...msgArgs) {
        log(Log.ERROR, defaultWhereDepth, null, msgFormat, msgArgs);
    }

    /**
     * Log error debug message with formatting.
     *
     * @param e    exception for the log message.
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void de(Throwable e, String msgFormat, Object...msgArgs) {
        log(Log.ERROR, defaultWhereDepth, e, msgFormat, msgArgs);
    }

    /**
     * Log error debug message.
     *
     * @param e exception for the log message.
     */
    public static void de(Throwable e) {
        log(Log.ERROR, defaultWhereDepth, e, String.valueOf(e));
    }

    @Deprecated
    public static void de(String msg, Throwable e) {
        de(e, msg);
    }

    /**
     * Disable the logging routines. 
     */
    public static void disableLogging() {
        Log.loggingDisabled = true;
    }

    /**
     * Log warning debug message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void dw(String msgFormat, Object...msgArgs) {
        log(Log.WARN, defaultWhereDepth, null, msgFormat, msgArgs);
    }

    /**
     * Log warning debug message.
     *
     * @param e    exception for the log message.
     * @param msgFormat message.
     * @param msgArgs arguments to message format.
     */
    public static void dw(Throwable e, String msgFormat, Object... msgArgs) {
        log(Log.WARN, defaultWhereDepth, e, msgFormat, msgArgs);
    }

    /**
     * Log warning debug message.
     *
     * @param e exception for the log message.
     */
    public static void dw(Throwable e) {
        log(Log.WARN, defaultWhereDepth, e, String.valueOf(e));
    }

    @Deprecated
    public static void dw(String msg, Throwable e) {
        dw(e, msg);
    }

    /**
     * Log error message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void e(String msgFormat, Object...msgArgs) {
        log(Log.ERROR, defaultWhereDepth, null, msgFormat, msgArgs);
    }

    /**
     * Log error message.
     *
     * @param e    exception for the log message.
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void e(Throwable e, String msgFormat, Object... msgArgs) {
        log(Log.ERROR, defaultWhereDepth, e, msgFormat, msgArgs);
    }

    /**
     * Log error message.
     *
     * @param e exception for the log message.
     */
    public static void e(Throwable e) {
        log(Log.ERROR, defaultWhereDepth, e, String.valueOf(e));
    }

    @Deprecated
    public static void e(String msg, Throwable e) {
        e(e, msg);
    }

    /**
     * Cache the log level configured for a component, falling back to the given level.
     */
    public static void fillComponentLogLevelCache(String fullClassName, String shortClassName, int logLevel) {
        // Lookup order is the full name, then the short name, then enclosing packages of the full
        // name, then of the short name; otherwise logLevel is kept. The result is cached under the
        // short name even when the full name matched.
        String classNameLevel = Conf.getStr("log.level." + fullClassName);
        if (classNameLevel == null) {
            classNameLevel = Conf.getStr("log.level." + shortClassName);
        }

        if (classNameLevel == null) {
            classNameLevel = getComponentLevelByPrefix(fullClassName);
        }

        if (classNameLevel == null) {
            classNameLevel = getComponentLevelByPrefix(shortClassName);
        }

        if (classNameLevel != null) {
            // A log level is defined for the specific class, cache this object
            logLevel = parseLogLevel(classNameLevel);
        }

        componentLogLevels.put(shortClassName, logLevel);
    }

    /**
     * Look up the log level configured for the closest enclosing prefix of the component name.
     */
    public static String getComponentLevelByPrefix(String componentName) {
        String componentNameLevel = null;
        StringBuilder logTest = new StringBuilder("log.level." + componentName);
        while (componentNameLevel == null) {
            int ind = logTest.lastIndexOf(".");
            // "log.level." ends with its dot at index 9, so the loop stops before querying the
            // bare "log.level" key. The exact name is never tried here, because the first pass
            // already strips the last segment. Example: "log.level.com.a.B" tries
            // "log.level.com.a" and then "log.level.com".
            if (ind <=9) {
                // Reached the top level
                break;
            }
            String test = logTest.delete(ind, logTest.length()).toString();
            componentNameLevel = Conf.getStr(test);
        }
        return componentNameLevel;
    }

    public static String getTag() {
        return tag;
    }

    @Deprecated
    public static void httpRequest(HttpRequestBase request) {
        RequestLine requestLine = request.getRequestLine();
        log(Log.INFO, defaultWhereDepth, null, "HTTP req%s: %s %s", "", requestLine.getMethod(), requestLine.getUri());
    }

    @Deprecated
    public static void httpResponse(HttpResponse response) {
        StatusLine statusLine = response.getStatusLine();
        log(Log.INFO, defaultWhereDepth, null, "HTTP resp%s: %s %s", "", statusLine.getStatusCode(), statusLine.getReasonPhrase());
    }


    /**
     * Log info message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void i(String msgFormat, Object... msgArgs) {
        log(Log.INFO, defaultWhereDepth, null, msgFormat, msgArgs);
    }

    /**
     * Log info message .
     *
     * @param e    exception for the log message.
     * @param msgFormat message.
     * @param msgArgs arguments to message format.
     */
    public static void i(Throwable e, String msgFormat, Object... msgArgs) {
        log(Log.INFO, defaultWhereDepth, e, msgFormat, msgArgs);
    }

    /**
     * Log info message.
     *
     * @param e exception for the log message.
     */
    public static void i(Throwable e) {
        log(Log.INFO, defaultWhereDepth, e, String.valueOf(e));
    }

    @Deprecated
    public static void i(String msg, Throwable e) {
        i(e, msg);
    }

    /**
     * Determine if the default tag is not set. This can be used by a release build to ensure the tag has been set to something other than the default.
     *
     * @return boolean true if is the default tag, false otherwise.
     */
    public static boolean isDefaultTag() {
        return DEFAULT_TAG.equals(Log.tag);
    }

    /**
     * Convert log level names to their numeric values.
     *
     * @param levelName log level name.
     * @return int value of the log level.
     */
    public static int parseLogLevel(String levelName) {
        if (levelName == null || "".equals(levelName)) {
            return DEBUG;
        }

        switch (levelName.toUpperCase(Locale.ENGLISH).charAt(0)) {
            case 'E': {
                return ERROR;
            }
            case 'I': {
                return INFO;
            }
            case 'W': {
                return WARN;
            }
            case 'V': {
                return VERBOSE;
            }
            default: {
                return DEBUG;
            }
        }
    }

    /**
     * Set the logging level threshold for all logging.
     *
     * @param logLevelFilter The log level
     */
    public static void setLogLevel(String logLevelFilter) {
        Log.logLevelFilter = parseLogLevel(logLevelFilter);
    }

    /**
     * Set the Log TAG.
     *
     * @param newTag Logging tag to be used when sending messages to ADB/LogCat.
     * @return Logging tag that was replaced.
     */
    public static String setTag(String newTag) {
        String oldTag = tag;

        // A null or unchanged tag leaves everything as is and logs nothing.
        if (newTag == null || newTag.equals(oldTag)) {
            return oldTag;
        }

        Log.tag = newTag;

        // Written straight to android.util.Log under DEFAULT_TAG, bypassing the handlers, the
        // filter and loggingDisabled.
        android.util.Log.i(DEFAULT_TAG, "Tag: " + newTag);
        return oldTag;
    }

    /**
     * Log verbose message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void v(String msgFormat, Object...msgArgs) {
        log(Log.VERBOSE, defaultWhereDepth, null, msgFormat, msgArgs);
    }

    /**
     * Log verbose message with formatting..
     *
     * @param e    exception for the log message.
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void v(Throwable e, String msgFormat, Object...msgArgs) {
        log(Log.VERBOSE, defaultWhereDepth, e, msgFormat, msgArgs);
    }

    /**
     * Log verbose message.
     *
     * @param e exception for the log message.
     */
    public static void v(Throwable e) {
        log(Log.VERBOSE, defaultWhereDepth, e, String.valueOf(e));
    }

    @Deprecated
    public static void v(String msg, Throwable e) {
        v(e, msg);
    }

    /**
     * Log warning message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void w(String msgFormat, Object...msgArgs) {
        log(Log.WARN, defaultWhereDepth, null, msgFormat, msgArgs);
    }

    /**
     * Log warning message.
     *
     * @param e    exception for the log message.
     * @param msgFormat message.
     * @param msgArgs arguments to message format.
     */
    public static void w(Throwable e, String msgFormat, Object... msgArgs) {
        log(Log.WARN, defaultWhereDepth, e, msgFormat, msgArgs);
    }

    /**
     * Log warning message.
     *
     * @param e exception for the log message.
     */
    public static void w(Throwable e) {
        log(Log.WARN, defaultWhereDepth, e, String.valueOf(e));
    }

    @Deprecated
    public static void w(String msg, Throwable e) {
        w(e, msg);
    }

    /**
     * Return the class, method and line number at the given stack depth.
     * 
     * @param depth Stack trace element of method that should be reported as the method writing the message.
     * @return string where value.
     */
    public static String where(int depth) {
        // Frame 0 of this Exception is where(int) itself, so depth counts from here.
        return where(depth, new Exception());
    }

    /**
     * Return the shortened class name and method and line numbering of the depth needed to identify the code.
     *
     * @param depth Stack trace element of method that should be reported as the method writing the message.
     * @param e Exception to use to get the stack trace from.
     * @return class, method, and line number string.
     */
    public static String where(int depth, Throwable e) {
        StackTraceElement[] ste = e.getStackTrace();

        if (ste == null)
            return "";

        if (depth > ste.length)
            depth = ste.length-1;
        String componentNameShort = shorten(ste[depth].getClassName());
        return where(depth, e, componentNameShort);
    }

    public static String where(int depth, Throwable e, String componentNameShort) {
        StackTraceElement[] ste = e.getStackTrace();
        if (ste == null)
            return "";

        if (depth > ste.length) {
            depth = ste.length-1;
        }
        String filename = componentNameShort;
        String method = ste[depth].getMethodName();
        int lineNumber = ste[depth].getLineNumber();
        return filename + "." + method + ":" + lineNumber;
    }

    /**
     * Log extra information message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void xi(String msgFormat, Object... msgArgs) {
        // extraInfo is checked first, so the "[X] " concatenation is skipped when it is off.
        // Messages still pass the level filter.
        if (extraInfo) {
            log(Log.INFO, defaultWhereDepth, null, "[X] " + msgFormat, msgArgs);
        }
    }

    /**
     * Log extra information message with formatting.
     *
     * @param e exception for the log message.
     * @param msgFormat message.
     * @param msgArgs arguments to message format.
     */
    public static void xi(Throwable e, String msgFormat, Object... msgArgs) {
        if (extraInfo) {
            log(Log.INFO, defaultWhereDepth, e, "[X] " + msgFormat, msgArgs);
        }
    }

    /**
     * Log extra information message with formatting.
     *
     * @param e exception for the log message.
     */
    public static void xi(Throwable e) {
        if (extraInfo) {
            log(Log.INFO, defaultWhereDepth, e, "[X] " + String.valueOf(e));
        }
    }

    @Deprecated
    public static void xi(String msg, Throwable e) {
        xi(e, msg);
    }

    /**
     * Log extra warning message with formatting.
     *
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void xw(String msgFormat, Object... msgArgs) {
        if (extraInfo) {
            log(Log.WARN, defaultWhereDepth, null, "[X] " + msgFormat, msgArgs);
        }
    }

    /**
     * Log extra information message with formatting.
     *
     * @param e exception for the log message.
     * @param msgFormat message.
     * @param msgArgs arguments to message format.
     */
    public static void xw(Throwable e, String msgFormat, Object... msgArgs) {
        if (extraInfo) {
            log(Log.WARN, defaultWhereDepth, e, "[X] " + msgFormat, msgArgs);
        }
    }

    /**
     * Log extra warning message.
     *
     * @param e exception for the log message.
     */
    public static void xw(Throwable e) {
        if (extraInfo) {
            log(Log.WARN, defaultWhereDepth, e, "[X] " + String.valueOf(e));
        }
    }

    @Deprecated
    public static void xw(String msg, Throwable e) {
        if (extraInfo) {
            xw(e, msg);
        }
    }

    public static void dispatchToHandlers(int logLevel, String tag, String msgFormat) {
        for (LogHandler logHandler : logHandlers) {
            logHandler.log(logLevel, tag, msgFormat);
        }
    }


    /**
     * Log a message at the given level, reporting the caller found at the given stack depth.
     *
     * @param logLevel logging level
     * @param depth Stack trace element of method that should be reported as the method writing the message.
     * @param e Throwable
     * @param msgFormat message format.
     * @param msgArgs arguments to message format.
     */
    public static void log(int logLevel, int depth, Throwable e, String msgFormat, Object...msgArgs) {
        // The level is checked before any formatting, so filtered messages cost no String.format.
        // Higher numbers are more severe.
        if (loggingDisabled) {
            return;
        }
        if (supportComponentLevels) {
            Pair<String, String> levelComponent = component(depth, new Exception());
            Integer componentLevel = componentLogLevels.get(levelComponent.second);
            if (componentLevel == null) {
                fillComponentLogLevelCache(levelComponent.first, levelComponent.second, logLevelFilter);
                componentLevel = componentLogLevels.get(levelComponent.second);
            }
            if (logLevel < componentLevel) {
                return;
            }
        } else if (logLevel < logLevelFilter) {
            return;
        }

        // A null format logs as an empty message and any arguments are dropped.
        if (msgFormat == null) {
            msgFormat = "";
        } else {
            // Formatting runs only when arguments are given, so a message with a literal '%' and
            // no arguments is logged as is. With arguments, String.format throws on a bad format.
            if (msgArgs.length > 0) {
                msgFormat = formatMessage(msgFormat, msgArgs);
            }
        }

        // See if there's an exception to report
        if (e != null) {
            // The setting is read on every logged exception, so it can change at runtime.
            if (Conf.getBool("log.stacktrace", false)) {
                msgFormat = msgFormat + "\n" + getStackTraceString(e);
            } else {
                msgFormat = msgFormat + " | " + e;
            }
        }

        // Insert the message with the source code location.
        if (logWhereSpacing != 0) {
            // Get the caller's info based on depth.
            Exception exception = new Exception();
            Pair<String, String> componentName = component(depth, exception);
            String where = where(depth, exception, componentName.second);

            String whereFormat;
            if (logWhereSpacing == 1) {
                // Do not pad
                whereFormat = where;
            } else {
                // Pads the location up to the next multiple of logWhereSpacing. Example: spacing
                // 20 and length 27 give 40. pad_invert flips the sign of the width passed to
                // StrUtil.pad.
                int len = where.length();
                int offset = len%logWhereSpacing;
                int len2 = offset==0 ? len : len + (logWhereSpacing - offset);
                len2 = len2 * pad_invert;

                whereFormat = StrUtil.pad(where, len2);
            }

            msgFormat = whereFormat + " | " + msgFormat;
        }

        // Break up messages that are longer than 4000 characters
        final int MAX_LEN = 4000;

        if (msgFormat.length() <= MAX_LEN) {
            dispatchToHandlers(logLevel, tag, msgFormat);
        } else {
            final int DOTDOTDOT = 9;
            final String TRIM_MARK = "  TRIMMED | ";
            final String CITATION = "   ... ";

            final String CONT_MARK = "CONTINUED | ";
            int i = 0;
            int preCut = 0;
            int p = 0;
            while (p<msgFormat.length()) {
                // The first 9 parts, up to 36000 chars, are sent whole. On the tenth pass the
                // middle is dropped and only the last 4000 chars follow a TRIMMED notice. Example:
                // for 50000 chars, the notice reports 10000 chars and the final part covers 46000
                // to 50000. At most 11 dispatches are made per message.
                if (i < DOTDOTDOT) {
                    p = Math.min(preCut + MAX_LEN, msgFormat.length());
                } else {
                    // Trim off the middle portion and keep the last chunk
                    p = msgFormat.length();

                    int postCut = p - MAX_LEN;
                    int trimLen = postCut - preCut;
                    if (trimLen > 0) {
                        dispatchToHandlers(logLevel, tag, TRIM_MARK + CITATION + trimLen + " chars ...");
                    }

                    preCut = Math.max(preCut, postCut);
                }

                String part;
                if (i==0) {
                    // Very first chunk
                    part = msgFormat.substring(preCut, p);
                } else {
                    // Mark that it is continuing
                    part = CONT_MARK + msgFormat.substring(preCut, p);
                }
                dispatchToHandlers(logLevel, tag, part);

                i++;
                // After the trimming pass this moves preCut to the message length, which ends the
                // loop.
                preCut += MAX_LEN;
            }
        }
    }

    // method for formatting messages.
    public static String formatMessage(String msgFormat, Object[] msgArgs) {
        return String.format(msgFormat, msgArgs);
    }

    // method for extraction stack trace from a throwable
    public static String getStackTraceString(@Nullable Throwable tr) {
        if (tr == null) {
            return "";
        }

        StringWriter sw = new StringWriter(256);
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }


    /**
     * Log levels, matching the android.util.Log priorities.
     */
    private static final int VERBOSE = 2;
    /**
     * Values must stay in this ascending order for logLevelFilter comparisons, and they are passed
     * to handlers unchanged.
     */
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int WARN = 5;
    private static final int ERROR = 6;

    /** The default depth for where in the stack */
    public static final int defaultWhereDepth = 2;

}
