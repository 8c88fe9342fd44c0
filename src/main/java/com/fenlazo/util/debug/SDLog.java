/*
 * Mirrors debug log lines into a CSV file on external storage, falling back to the Android log
 * when no file is open. The constructor registers an SD card broadcast receiver and then tries to
 * open a timestamped file. The receiver drops the writer when media is ejected or unmounted, and
 * opens a new file when media is mounted. Output goes through doRecord and doRecordPartial, which
 * share recordWriter under the object lock; warnings and throwables are first formatted as
 * "time,KIND,..." rows. Writes are buffered, so lines reach the file only on flush() or a flushing
 * disableFileRecording.
 */
package com.fenlazo.util.debug;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.annotation.RequiresPermission;

import com.fenlazo.util.android.FenlaZoApplication;
import com.fenlazo.util.java.TimeUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SDLog
{
    /**
     * Inner, non-static class, so its calls act on the enclosing SDLog's writer.
     */
    public class SdcardReceiver extends BroadcastReceiver
    {
        @Override
        public @RequiresPermission(Manifest.permission.GET_ACCOUNTS) void onReceive(Context context, Intent intent)
        {
            // so we'll remember the time for grouping
            long timeEvent = TimeUtil.now();

            try
            {
                // SD card removed?  Disable file recording
                if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction()) || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction()))
                {
                    recordWarning(timeEvent, "SD card unmounted, will stop recording to a file");
                    // Passes false because the media is gone: the writer is neither flushed nor
                    // closed, only dropped.
                    disableFileRecording(false);
                }

                // SD card added?  Try to enable file recording.
                else if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()))
                {
                    if (isRecording()) {
                        // already recording, so restart the recording
                        recordWarning(timeEvent, "SD card mounted but we are already recording to a file.  Will disable and re-enable.");
                        // Flushes and closes the current file so that enableFileRecording below
                        // replaces the writer with a new one.
                        disableFileRecording(true);
                    } else
                        Log.i("SD card mounted, will start recording to a file");
                    // The new file's name comes from this broadcast's timeEvent, so each mount
                    // starts a separate file.
                    enableFileRecording(context, timeEvent);
                }

                // should never happen...
                else
                    recordWarning(timeEvent, "Received unexpected (allegedy) SD card related broadcast intent: " + intent.getAction());
            }
            catch (Throwable t)
            {
                // Any failure inside the handler becomes a THROWABLE row instead of leaving
                // onReceive.
                recordThrowable(timeEvent, t);
            }
        }
    }

    public SdcardReceiver sdcardReceiver = null; // broadcast receiver for any SD card related intents
    /**
     * Null means no file is open; doRecord, doRecordPartial and flush then fall back to Log.d or
     * do nothing.
     */
    public BufferedWriter recordWriter = null; // record device log events to a file

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS) public SDLog(long timeEvent)
    {
        // The receiver must exist before enableListeners registers it.
        sdcardReceiver = new SdcardReceiver();
        enableListeners(FenlaZoApplication.getAppContext());
        // If any check fails, recordWriter stays null and only Android logging is used.
        enableFileRecording(FenlaZoApplication.getAppContext(), timeEvent);
    }

    public boolean isRecording()    { return recordWriter != null; }

    synchronized public void disableFileRecording(boolean tryFlush)
    {
        Log.i("Disabling file recording");
        if (recordWriter != null)
        {
            // Only the flushing path closes the writer.
            if (tryFlush)
            {
                try
                {
                    recordWriter.flush();
                }
                catch (IOException e)
                {
                    Log.w("Exception caught flushing record writer", e);
                }
                try
                {
                    recordWriter.close();
                }
                catch (IOException e)
                {
                    Log.w("Exception caught closing record writer", e);
                }
            }
            // Clearing the field is what routes later doRecord calls to Log.d.
            recordWriter = null;
        }
    }

    public void disableListeners(Context context)
    {
        if (sdcardReceiver != null)
        {
            Log.i("Disabling receiving of SD card related intents");
            // unregisterReceiver throws IllegalArgumentException if the receiver is not registered
            // on this context; the constructor registers it on the application context.
            context.unregisterReceiver(sdcardReceiver);
        }
    }

    synchronized public void doRecord(String what)
    {
        if (recordWriter == null)
            Log.d(what);
        if (recordWriter != null)
        {
            try
            {
                recordWriter.write(what);
                // Adds a line break only when one is missing: "a" is written as "a\n", while "a\n"
                // is written unchanged.
                if (!what.endsWith("\n"))
                    recordWriter.write("\n");
            }
            catch (IOException e)
            {
                Log.w("Exception caught trying to record output line", e);
            }
        }
    }

    /**
     * Writes without a line break, so a row can be built from several calls and ended with
     * doRecord.
     */
    synchronized public void doRecordPartial(String what)
    {
        if (recordWriter == null)
            Log.d(what);
        if (recordWriter != null)
            try { recordWriter.write(what); }
            catch (IOException e) { Log.w("Exception caught trying to record output line", e); }
    }

    @RequiresPermission(Manifest.permission.GET_ACCOUNTS) public void enableFileRecording(Context context, long timeEvent)
    {
        Log.i("Attempting to enable file recording");
        try
        {
            // Without write permission no file is attempted; the else branch only warns.
            if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            {
                var state = Environment.getExternalStorageState();
                // The file is opened only when the state is exactly MEDIA_MOUNTED; read-only or
                // missing media returns early.
                if (!Environment.MEDIA_MOUNTED.equals(state))
                {
                    recordWarning(timeEvent, "SD card must be present and mounted with read/write access, will only use android logging: " + state);
                    return;
                }
                var sdcard = Environment.getExternalStorageDirectory();
                if (!sdcard.exists())
                    recordWarning(timeEvent, "Directory for SD card does not exist, will only use android logging: " + sdcard.getPath());
                else
                {
                    // The result of mkdirs is ignored; if the folder cannot be made, creating the
                    // file throws IOException, which the catch below turns into a warning.
                    var logdir = new File(sdcard.getPath() + "/wm/Logger");
                    logdir.mkdirs();

                    // One file per timeEvent, so two enables with the same timestamp string reuse
                    // the same name.
                    var filename = TimeUtil.timeString(timeEvent, TimeUtil.TIMEFORMAT_COMPACT) + "-detector.csv";
                    var out = new File(logdir, filename);
                    if (out.exists())
                        recordWarning(timeEvent, "Record file already exists, will overwrite: " + out.getPath());
                    // If the file already exists, creation is skipped and the file is opened.
                    // Otherwise it is created, and a false result from createNewFile leaves
                    // recording off.
                    if (!out.exists() && !out.createNewFile())
                        recordWarning(timeEvent, "Unable to create record file, will only use android logging: " + out.getPath());
                    else
                    {
                        // Append is false, so an existing file is truncated.
                        recordWriter = new BufferedWriter(new FileWriter(out, false));
                        if (recordWriter == null)
                            recordWarning(timeEvent, "Unable to open writer to record file, will only use android logging: " + out.getPath());
                        else
                        {
                            Log.i("Location collector records will be written to file: " + out.getPath());
                            // The first row is a comment holding the file path; it goes to the
                            // file because the writer is already set.
                            doRecord("# " + out.getPath());
                        }
                    }
                }
            }
            else
                recordWarning(timeEvent, "This service does not have permission to write to the SD card, will only use android logging");
        }
        catch (IOException e) { recordWarning(timeEvent, "Unable to initialize record file, will only use android logging", e); }
    }

    public void enableListeners(Context context)
    {
        Log.i("Enabling receiving of SD card related intents");
        var filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: data URI, and a filter with no data scheme matches only
        // intents without data.
        filter.addDataScheme("file");
        context.registerReceiver(sdcardReceiver, filter);
    }

    synchronized public void flush()
    {
        if (recordWriter == null)
            return;
        try
        {
            recordWriter.flush();
        }
        catch (IOException e)
        {
            Log.w("Exception caught flushing record writer", e);
        }
    }

    /**
     * Overloads without a time use TimeUtil.now().
     */
    public void recordThrowable(Throwable t)                                            { recordThrowable(TimeUtil.now(), t); }

    public void recordThrowableHeader()
    {
        // Column header matching the rows written by recordThrowable.
        doRecord("# time,THROWABLE,Throwable,stackTrace[]");
    }

    public void recordWarning(String where)                                            { recordWarning(where, null); }

    public void write(String what)
    {
        doRecord(what);
    }

    public void recordWarning(String where, Exception e)                               { recordWarning(TimeUtil.now(), where, e); }

    /**
     * Row layout: time,THROWABLE,t.toString(),frames joined by "|".
     */
    public void recordThrowable(long timeEvent, Throwable t)
    {
        try
        {
            var s = new StringBuilder();
            s.append(timeEvent);
            s.append(",");

            s.append("THROWABLE");
            s.append(",");

            s.append(t.toString());
            s.append(",");

            var frames = t.getStackTrace();
            // Three frames a, b, c give "a|b|c"; with no frames the row ends at the comma.
            for (var i = 0; i < frames.length; ++i)
            {
                s.append(frames[i].toString());
                if (i < frames.length -1)
                    s.append("|");
            }

            Log.e(s.toString());
            doRecord(s.toString());
        }
        catch (Throwable t2)
        {
            // Catches everything so that reporting a throwable never throws.
            Log.e("Caught Throwable while trying to record throwable: t", t2);
        }
    }

    public void recordWarning(long timeEvent, String where)                            { recordWarning(timeEvent, where, null); }

    /**
     * Row layout: time,WARNING,where, and then the exception text if e is given; the comma after
     * where is always written.
     */
    public void recordWarning(long timeEvent, String where, Exception e)
    {
        var s = new StringBuilder();
        s.append(timeEvent);
        s.append(",");

        s.append("WARNING");
        s.append(",");

        s.append(where);
        s.append(",");

        if (e != null)
        {
            s.append(e.toString());
            Log.w(s.toString(), e);
        }
        else
            Log.w(s.toString());
        // When no file is open, doRecord also sends the row to Log.d, so it appears twice in the
        // Android log.
        doRecord(s.toString());
    }
}
