/*
 * Holds one parsed ps row in public fields and writes rows to the verbose log as tab-separated
 * text, the list form preceded by a column header.
 */
package com.fenlazo.util.android;

import com.fenlazo.util.debug.Log;

import java.util.List;

public class PsOutput {

    public String name;
    public int pid;
    public String user;
    public long pc;
    public String stat;
    public int rss;
    public long wchan;
    public int sched;
    public int nice;
    public int rtpri;
    public int ppid;
    public int vsize;
    public int prio;

    public static void log(List<PsOutput> lines){
        PsOutput.logHeader();
        for (PsOutput line:lines){
            line.log();
        }
    }

    public static void logHeader(){
        Log.v("USER\tPID\tPPID\tVSIZE\tRSS\tPRIO\tNICE\tRTPRI\tSCHED\tWCHAN\tPC\tSTAT\tNAME");
    }

    public void log(){
        // wchan and pc print in hex, the same radix PsUtil parses them with.
        Log.v(user+"\t"+pid+"\t"+ppid+"\t"+vsize+"\t"+rss+"\t"+prio+"\t"+nice+"\t"+rtpri+"\t"+sched+"\t"+Long.toHexString(wchan)+"\t"+Long.toHexString(pc)+"\t"+stat+"\t"+name);
    }

}
