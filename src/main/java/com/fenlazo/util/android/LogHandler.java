package com.fenlazo.util.android;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * java.util.logging handler that forwards records within a level range
 * to the Android log.
 */
public class LogHandler extends Handler {
    /**
     * Shared by every LogHandler. Each createLogHandler call resets the range for all handlers
     * already installed.
     */
    public static int minLevel;
    public static int maxLevel;
    public static final Formatter formatter = new Formatter() {
        @Override
        public String format(LogRecord record) 
        {
            Throwable th = record.getThrown();
            if (th != null) {
                StringWriter strWriter = new StringWriter();
                PrintWriter  prtWriter  = new PrintWriter(strWriter);
                // Message, then a newline, then the full stack trace.
                strWriter.write(record.getMessage());
                strWriter.write("\n");
                th.printStackTrace(prtWriter);
                prtWriter.flush();
                return strWriter.toString();
            }
            return record.getMessage();
        }
    };
    public static final LogFilter filter = new LogFilter();

    /**
     * JUL values used for the ranges: SEVERE 1000, WARNING 900, INFO 800, CONFIG 700.
     */
    public static final int severeValue = Level.SEVERE.intValue();

    public static final int warningValue = Level.WARNING.intValue();
    public static final int infoValue = Level.INFO.intValue();
    public static final int configValue = Level.CONFIG.intValue();

    static {
        Level.FINE.intValue();
        Level.FINER.intValue();
        Level.FINEST.intValue();
    }

    public LogHandler() {
        setFormatter(formatter);
    }

    /**
     * Install a handler on the root logger for levels INFO to SEVERE.
     * 
     */
    public static void createLogHandler() {
        createLogHandler(Level.INFO, Level.SEVERE);
    }

    /**
     * Create a new log handler with min level of CONFIG and
     * max level of INFO.
     * 
     */
    public static void createLogHandlerMissingOnly() {
        createLogHandler(Level.CONFIG, Level.INFO);
    }

    public static int getMinLevel() {
        return minLevel;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    public static void createLogHandler(Level min, Level max) {
        // The empty name selects the root logger.
        createLogHandler("", min, max);
    }
    
    public static void createLogHandler(String name, Level min, Level max) {
        Logger logger = null;
        LogHandler lh  = null;

        minLevel = min.intValue();
        maxLevel = max.intValue();

        logger = Logger.getLogger(name);

        lh = new LogHandler();
        // A new handler is added on every call, so calling twice for one logger prints each record
        // twice.
        logger.addHandler(lh);
        // Records below min are dropped by the logger before any handler sees them.
        logger.setLevel(min);        
    }   

    /**
     * Publish a log message using the given tag, level and message.
     * 
     * @param intendedLogger not used
     * @param loggerName tag for the Android log
     * @param level
     * @param message
     */
    public void publish(Logger intendedLogger, String loggerName, Level level, String message)
    {
        if (!filter.isLoggable(level)) {
            return;
        }

        int androidPriority = toAndroidPriority(level);

        try {
        	android.util.Log.println(androidPriority, loggerName, message);
        } catch (RuntimeException e) {
            android.util.Log.e("LogHandler", "Error logging message.", e);
        }
    }

    /**
     * Write the record to the Android log if its level is within the range.
     */
    @Override
    public void publish(LogRecord record) {
        if (!filter.isLoggable(record)) {
            return;
        }

        int androidPriority = toAndroidPriority(record.getLevel());

        String loggerName = record.getLoggerName();
        // Failures inside the Android log are caught here and never reach the code that logged.
        // The fallback message uses its own tag.
        try {
            android.util.Log.println(androidPriority, loggerName, 
                                     getFormatter().format(record));
        } catch (RuntimeException e) {
            android.util.Log.e("LogHandler", "Error logging message.", e);
        }
    }

    /**
     * Convert a JUL log level to an Android log priority by checking in which
     * range of JUL levels it lies.
     * 
     * @param level of the JUL
     * @return level of the Android logging framework. 
     */
    public static int toAndroidPriority(Level level) {
        // Thresholds are checked from the top down: a value of 950 gives WARN, and FINE (500)
        // gives VERBOSE.
        int value = level.intValue();
        if (value >= severeValue) {
            return android.util.Log.ERROR;
        } else if (value >= warningValue) {
            return android.util.Log.WARN;
        } else if (value >= infoValue) {
            return android.util.Log.INFO;
        } else if (value >= configValue) {
            return android.util.Log.DEBUG;
        }
        return android.util.Log.VERBOSE;
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    public static class LogFilter implements Filter {
        @Override
        public boolean isLoggable(LogRecord r) {
            return isLoggable(r.getLevel());
        }

        public boolean isLoggable(Level level) {
            return isLoggable(level.intValue());
        }

        public boolean isLoggable(int value) {
            // Both bounds are inclusive.
            return (value >= LogHandler.getMinLevel() && value <= LogHandler.getMaxLevel());
        }
    }
}
