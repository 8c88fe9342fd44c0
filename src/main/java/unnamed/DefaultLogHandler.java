package unnamed;

import com.fenlazo.util.debug.LogHandler;

/**
 * Log handler that writes to the Android log (logcat).
 */
public class DefaultLogHandler implements LogHandler {
    public static final DefaultLogHandler INSTANCE = new DefaultLogHandler();

    public static DefaultLogHandler getInstance() {
        return INSTANCE;
    }

    @Override
    public void log(int level, String tag, String message) {
        android.util.Log.println(level, tag, message);
    }
}
