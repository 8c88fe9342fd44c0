package com.fenlazo.util.java;

import java.io.IOException;

/**
 * Starts native processes.
 */
public class ProcessUtil {

    /**
     * Starts the command, split on whitespace, with stderr merged into stdout.
     */
    public static Process start(String command) throws IOException {
        return new ProcessBuilder(command.trim().split("\\s+")).redirectErrorStream(true).start();
    }
}
