/*
 * Each of encrypt and decrypt opens the source and destination with try-with-resources, builds a
 * fresh cipher through cipher() from the IV, and streams the bytes through copy(). The IV is
 * written in the clear ahead of the cipher stream, so decrypt must take exactly the first 16 bytes
 * before decrypting the rest.
 */
package com.norronia.yueyue.electric.util.crypto.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app's own format for encrypted song files: a 16-byte random IV, then the file's bytes
 * encrypted with AES/CTR under the app's fixed key. encrypt writes that format, decrypt reads it
 * back into a plain copy. Both leave the source untouched and return false (and print the error)
 * when the copy could not be written.
 */
public class FileCipher {

    private static final byte[] KEY = "dianyinge-music!".getBytes(StandardCharsets.US_ASCII);
    private static final int IV_LENGTH = 16;
    private static final String TRANSFORMATION = "AES/CTR/NoPadding";

    public static boolean encrypt(File src, File dest) {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        try (InputStream in = new BufferedInputStream(new FileInputStream(src));
             OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(dest))) {
            // CTR needs the same IV on both sides, so it is stored unencrypted where decrypt will
            // look for it.
            fileOut.write(iv);
            OutputStream out = new CipherOutputStream(fileOut, cipher(Cipher.ENCRYPT_MODE, iv));
            copy(in, out);
            // Closing the cipher stream pushes its last bytes through fileOut before true is
            // returned.
            out.close();
            return true;
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean decrypt(File src, File dest) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(src));
             OutputStream fileOut = new BufferedOutputStream(new FileOutputStream(dest))) {
            byte[] iv = new byte[IV_LENGTH];
            int read = 0;
            // A single read may return fewer than 16 bytes, so this loops; a source shorter than
            // 16 bytes reaches end of stream and fails.
            while (read < IV_LENGTH) {
                int n = in.read(iv, read, IV_LENGTH - read);
                if (n == -1) {
                    throw new IOException("not an encrypted file: " + src);
                }
                read += n;
            }
            OutputStream out = new CipherOutputStream(fileOut, cipher(Cipher.DECRYPT_MODE, iv));
            copy(in, out);
            out.close();
            return true;
        } catch (IOException | GeneralSecurityException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A Cipher keeps its counter state, so each call builds a new one. CTR with NoPadding keeps
     * the length: a 1,000-byte song encrypts to 1,016 bytes, the extra 16 being the IV.
     */
    private static Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /**
     * Closes neither stream; the callers do that.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
