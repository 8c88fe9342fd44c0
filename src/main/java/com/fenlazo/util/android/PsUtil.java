/*
 * Runs the ps binary, optionally narrowed by pid or name on its command line, and turns each data
 * row of its output into a PsOutput. The first line is only checked against PS_FORMAT_LINE. Later
 * rows are split into thirteen fields and then filtered in Java by user and ppid. Each convenience
 * getter fills one argument of the four-argument getPs and leaves the rest null.
 */
package com.fenlazo.util.android;

import com.fenlazo.util.debug.Log;
import com.fenlazo.util.java.ProcessUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class PsUtil {

    /**
     * Compared only with the first output line; a mismatch logs a warning and parsing carries on
     * unchanged.
     */
    private static final String PS_FORMAT_LINE = "USER     PID   PPID  VSIZE  RSS   PRIO  NICE  RTPRI SCHED   WCHAN    PC         NAME";
    public static List<PsOutput> getPs() {
        return getPs(null, null, null, null);
    }

    public static List<PsOutput> getPsByName(String name) {
        return getPs(null, null, null, name);
    }

    public static List<PsOutput> getPsByPid(int pid) {
        return getPs(null, Integer.valueOf(pid), null, null);
    }

    public static List<PsOutput> getPsByPpid(int ppid) {
        return getPs(null, null, Integer.valueOf(ppid), null);
    }

    public static List<PsOutput> getPsByUser(String user) {
        return getPs(user, null, null, null);
    }
    public static List<PsOutput> getPs(String user, Integer pid, Integer ppid, String name) {

        StringBuilder builder = new StringBuilder();
        builder.append("/system/bin/ps");
        // -p is added either way; a pid is passed on the command line after it, and parsed rows
        // are never checked against it.
        if (pid!=null) {
            builder.append(" -p "+ pid);
        } else {
            builder.append(" -p");
        }
        // A name is likewise left to ps as an argument rather than compared with the parsed name
        // field.
        if (name!=null) {
            builder.append(" "+name);
        }
        List<PsOutput> lines = new ArrayList<PsOutput>();
        Process p = null;
        BufferedReader reader = null;
        try {
            p = ProcessUtil.start(builder.toString());
            reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            boolean isHeaderLine = true;
            boolean done = false;
            while (!done) {
                line = reader.readLine();
                if (line==null) {
                    done = true;
                } else {
                    Log.v(line);
                    if (isHeaderLine) {
                        if (!PS_FORMAT_LINE.equals(line)) {
                            Log.w("Header line does not match expected.  If ps output format changed, the PsUtil parsing may be broken: "+line);
                        }
                        isHeaderLine = false;
                    } else{
                        // Trimming first keeps chunks[0] from being an empty string, and the limit
                        // of 13 leaves everything after the twelfth whitespace run in chunks[12],
                        // so a name containing spaces stays whole.
                        String chunks[] = line.trim().split("\\s+", 13);
                        PsOutput psOutput = new PsOutput();
                        try {
                            psOutput.user = chunks[0];
                            psOutput.pid = Integer.parseInt(chunks[1]);
                            psOutput.ppid= Integer.parseInt(chunks[2]);
                            psOutput.vsize= Integer.parseInt(chunks[3]);
                            psOutput.rss = Integer.parseInt(chunks[4]);
                            psOutput.prio= Integer.parseInt(chunks[5]);
                            psOutput.nice= Integer.parseInt(chunks[6]);
                            psOutput.rtpri= Integer.parseInt(chunks[7]);
                            psOutput.sched= Integer.parseInt(chunks[8]);
                            // wchan and pc are read as hexadecimal, so a field such as c0098c20
                            // parses.
                            psOutput.wchan = Long.parseLong(chunks[9], 16);
                            psOutput.pc= Long.parseLong(chunks[10], 16);
                            psOutput.stat= chunks[11];
                            psOutput.name= chunks[12];

                            // filter out lines we don't care about
                            if (user != null && !user.equals(psOutput.user)) {
                                Log.v("User does not match (" +user +"!="+psOutput.user+ "), skipping");
                                continue;
                            }
                            // A row failing the user or ppid filter is skipped by continue, which
                            // goes straight to the next readLine.
                            if (ppid!=null && ppid!=psOutput.ppid) {
                                Log.v("Ppid does not match (" + ppid+ "!="+psOutput.ppid + "), skipping");
                                continue;
                            }
                            lines.add(psOutput);
                        } catch (NumberFormatException ex) {
                            // A row with a non-numeric field is logged and dropped, and the rows
                            // after it are still read.
                            Log.dw("Error parsing ps output line, skipping: " + line);
                            Log.dw(ex);
                        }
                    }
                }
            }
            Log.v("Returning "+ lines.size()+" lines of ps output");
        } catch (IOException e) {
            // On an IOException the rows already added are still returned, so the caller gets a
            // partial or empty list, not null.
            Log.dw("Exception getting ps output: " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.dw("Exception closing ps output: " + e);
                }
            }
            if (p != null) {
                p.destroy();
            }
        }
        return lines;
    }
}
