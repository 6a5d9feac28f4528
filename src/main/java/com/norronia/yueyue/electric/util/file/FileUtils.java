package com.norronia.yueyue.electric.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File operations of the caches and downloads.
 */
public class FileUtils {

    /**
     * Deletes one file. A missing file is fine; a file that stays throws.
     */
    public static void deleteFile(File file) throws IOException {
        if (file.exists() && !file.delete()) {
            throw new IOException("无法删除文件: " + file.getAbsolutePath());
        }
    }

    /**
     * Deletes a file, or a directory with everything in it. A missing path is fine.
     */
    public static void deleteRecursively(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        deleteFile(file);
    }

    /**
     * Creates the file's parent directories, so the file can be opened for writing.
     */
    public static void prepareFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * Copies the tree under srcDir into dstDir, file by file, overwriting files of the same name.
     * A missing srcDir copies nothing; a file that cannot be copied is skipped.
     */
    public static void copyDirectory(String srcDir, String dstDir) {
        File src = new File(srcDir);
        File[] children = src.listFiles();
        if (children == null) return;
        File dst = new File(dstDir);
        if (!dst.exists()) {
            dst.mkdirs();
        }
        for (File child : children) {
            File target = new File(dst, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child.getAbsolutePath(), target.getAbsolutePath());
            } else {
                try {
                    copyFile(child, target);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The name's extension with its dot: "125.mp3" gives ".mp3"; a name without a dot gives "".
     */
    public static String getFileSuffix(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot == -1 ? "" : fileName.substring(dot);
    }

    /**
     * Renames src to dest. Nothing happens when src does not exist.
     */
    public static void renameFile(String src, String dest) {
        File from = new File(src);
        if (from.exists()) {
            from.renameTo(new File(dest));
        }
    }

    private static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
