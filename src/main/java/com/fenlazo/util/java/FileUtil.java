package com.fenlazo.util.java;

import java.io.File;

/**
 * File system helpers.
 */
public class FileUtil {

    /**
     * Deletes the directory with everything in it. A missing directory is ignored; files that
     * cannot be deleted are left in place.
     */
    public static void nukeDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    nukeDir(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }
}
