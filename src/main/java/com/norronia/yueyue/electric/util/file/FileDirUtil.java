package com.norronia.yueyue.electric.util.file;

import java.io.File;

/**
 * Directory chores on plain paths.
 */
public class FileDirUtil {

    /**
     * Deletes everything inside the directory, keeping the directory itself. A missing path does
     * nothing.
     */
    public static void clearDir(String dirPath) {
        File dir = new File(dirPath);
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteTree(child);
        }
    }

    /**
     * Same as clearDir.
     */
    public static void clearDirectory(String dirPath) {
        clearDir(dirPath);
    }

    /**
     * Makes the parent directories of the path and removes an old file there, so a download can
     * be written to exactly this path.
     */
    public static void prepareFile(String filePath) {
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
