package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.debug.LogHandler;
import com.fenlazo.util.java.BlockingOperation;
import com.fenlazo.util.java.CircularBuffer;
import com.fenlazo.util.java.RunnableUtil;
import com.fenlazo.util.java.StrUtil;
import com.fenlazo.util.java.TimeUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Log handler that writes formatted log lines to a named pipe and buffers them while the pipe is not open.
 */
public class FifoLogHandler implements LogHandler {
    public static final FifoLogHandler INSTANCE = new FifoLogHandler();
    private static final int BUFFER_SIZE = 100;

    // Level names indexed by log level
    public static String[] LEVEL_NAMES = new String[10];
    static {
        // Only levels 2 to 6 have names; other levels from 0 to 9 print "null" in formatLine, and
        // levels outside that range throw.
        LEVEL_NAMES[2] = "V";
        LEVEL_NAMES[3] = "D";
        LEVEL_NAMES[4] = "I";
        LEVEL_NAMES[5] = "W";
        LEVEL_NAMES[6] = "E";
    }

    /**
     * Lines buffered while the pipe is not open.
     */
    public volatile CircularBuffer<String> buffer = new CircularBuffer<>(BUFFER_SIZE);
    public final Object bufferLock = new Object();

    public static FifoLogHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Write end of the named pipe.
     */
    public volatile FileOutputStream pipeStream = null;
    /**
     * Starts true so the first call may open the pipe; a failed open sets it false and starts the
     * back-off.
     */
    public boolean pipeReady = true;
    public long lastAttemptMs = 0;
    public final Object pipeLock = new Object();

    public final boolean isPipeOpen() {
        synchronized (pipeLock) {
            return pipeStream != null;
        }
    }

    @Override
    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public void log(int level, String tag, String message) {
        synchronized (this) {
            // While the last open has failed, lines within 10 s of the last attempt are dropped,
            // not buffered; e.g. a failure at 5000 ms drops lines until 15000 ms.
            if (!pipeReady && SystemClock.elapsedRealtime() < lastAttemptMs + 10000L) {
                // The last attempt to open the pipe failed less than ten seconds ago
                return;
            }
            lastAttemptMs = SystemClock.elapsedRealtime();

            final String line = formatLine(level, tag, message);
            if (!isPipeOpen()) {
                // The pipe isn't open: buffer the line and try to open the pipe again.
                synchronized (bufferLock) {
                    buffer.add(line);
                }
                // Opening a FIFO for writing blocks until a reader opens it, so the open runs as a
                // blocking operation with a 1000 ms timeout.
                RunnableUtil.runBlockingOperation(new BlockingOperation() {
                    @Override
                    public void runBlocking() {
                        try {
                            // Open the pipe for writing and store the stream for later use.
                            FileOutputStream newPipeStream = new FileOutputStream(Log.NAMED_PIPE_FILE);
                            synchronized (pipeLock) {
                                pipeStream = newPipeStream;

                            }
                            pipeReady = true;
                        } catch (FileNotFoundException e) {
                            pipeReady = false;
                        }
                    }

                    @Override
                    public void onTimeout(Semaphore acquireResult) {
                        try {
                            // manually open a reader to let the FileOutputStream open, then close out the blocked threads
                            new FileReader(Log.NAMED_PIPE_FILE).close();
                            try {
                                // Waits up to 1000 ms on the semaphore, then closes the pipe
                                // either way; a permit taken here is given back.
                                boolean acquiredResult = acquireResult.tryAcquire(1000L, TimeUnit.MILLISECONDS);
                                closePipe();
                                if (acquiredResult) acquireResult.release();
                            } catch (InterruptedException e) {
                                // Give up
                            }
                        } catch (FileNotFoundException e) {
                            // pipe file doesn't exist
                        } catch (IOException e) {
                            android.util.Log.d(Log.getTag(), "FifoLog: IOException while closing temporary readers and writers");
                        }
                    }

                    @Override
                    public void onSuccess() {
                        // do nothing
                    }
                }, 1000L);
                return;
            }

            // A deleted pipe file closes the stream; the current line is dropped and the next call
            // goes back to buffering.
            if (!Log.NAMED_PIPE_FILE.exists()) {
                // The pipe file has been removed, so close the stream
                closePipe();
                return;
            }

            if (isPipeOpen()) {
                // Write the buffered lines before the new line
                Iterator<String> iter = buffer.iterator();
                // Both runnables go to the same handler thread in post order, so buffered lines
                // reach the pipe before the new line.
                if (iter.hasNext()) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            flushBuffer();
                        }
                    });
                }

                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        writeLine(line);
                    }
                });
            }
        }
    }

    public final void flushBuffer() {
        synchronized (bufferLock) {
            for (String bufferedLine : buffer) {
                writeLine(bufferedLine);
            }
            // Replaced under bufferLock, so a line added by log lands either in the flushed buffer
            // or in the new one.
            buffer = new CircularBuffer<>(BUFFER_SIZE);
        }
    }

    /**
     * Handler on a background thread that writes to the pipe.
     */
    public Handler handler;

    /**
     * Lazily starts the writer thread; in this class only log calls it, under this object's lock.
     */
    public final Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("LOG_HANDLER_THREAD");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    /**
     * Formats a log line with time, pid, tid, level, tag and message.
     */
    @RequiresPermission("android.permission.GET_ACCOUNTS")
    public final String formatLine(int level, String tag, String msg) {
        String t = TimeUtil.timeString(System.currentTimeMillis(), TimeUtil.TIMEFORMAT_LOGCAT);
        int pId = android.os.Process.myPid();
        int tId = android.os.Process.myTid();

        return (t + " " +
                StrUtil.pad("" + pId, -5) + " " +
                StrUtil.pad("" + tId, -5) + " " +
                LEVEL_NAMES[level] + " " +
                tag + " : " +
                msg + "\n");
    }

    /**
     * Close the write end of the pipe.
     */
    public final void closePipe() {
        // No-op when already closed; the field is cleared even if close fails.
        synchronized (pipeLock) {
            if (pipeStream != null) {
                try {
                    pipeStream.close();
                } catch (IOException e) {
                    if (!e.getMessage().contains("EPIPE")) { // Broken pipe errors are not logged
                        android.util.Log.e(Log.getTag(), "Failed to close pipe writer.", e);
                    }
                }
                pipeStream = null;
            }
        }
    }

    /**
     * Write the log line to the Fifo Pipe.
     */
    public final void writeLine(String line) {
        try {
            synchronized (pipeLock) {
                // If the pipe closed after the write was posted, the line is dropped.
                if (pipeStream != null) {
                    pipeStream.write(line.getBytes());
                }
            }
        } catch (IOException e) {
            if (!e.getMessage().contains("EPIPE")) { // Broken pipe errors are not logged
                android.util.Log.e(Log.getTag(), "FifoLog.writeLine() : failed to write to pipe!", e);
            }
            // Every write failure, EPIPE included, closes the stream, so later calls fall back to
            // buffering and reopening.
            closePipe();
        }
    }
}
