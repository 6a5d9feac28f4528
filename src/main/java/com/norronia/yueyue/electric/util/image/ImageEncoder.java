package com.norronia.yueyue.electric.util.image;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image file helpers: Base64 text of a file (the body of a "data:image/jpeg;base64," URI), the
 * text of an asset stream, and a local copy of a picked content Uri.
 */
public class ImageEncoder {

    /**
     * Base64 (no line breaks) of the file's bytes, between prefix and suffix when they are not
     * null. An unreadable file gives null.
     */
    public static String encodeToBase64(String imagePath, String prefix, String suffix) {
        try {
            String base64 = Base64.encodeToString(readBytes(new FileInputStream(imagePath)), Base64.NO_WRAP);
            return (prefix == null ? "" : prefix) + base64 + (suffix == null ? "" : suffix);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as encodeToBase64.
     */
    public static String encodeBase64(String imagePath, String prefix, String suffix) {
        return encodeToBase64(imagePath, prefix, suffix);
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        return new String(readBytes(inputStream), "UTF-8");
    }

    /**
     * Copies the content behind the Uri (a gallery pick) into the app's files dir and returns the
     * copy, or null when the content cannot be read. Each call writes a new file.
     */
    public static File toFile(Uri uri, Context context) {
        File dir = new File(context.getFilesDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            close(out);
            file.delete();
            return null;
        } finally {
            close(in);
            close(out);
        }
        return file;
    }

    /**
     * Same as toFile.
     */
    public static File getFileFromUri(Uri uri, Context context) {
        return toFile(uri, context);
    }

    private static byte[] readBytes(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            close(inputStream);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
