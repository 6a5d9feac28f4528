package com.norronia.yueyue.electric.util.crypto.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norronia.yueyue.electric.AppTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

@RunWith(AppTestRunner.class)
public class FileCipherTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void decryptGivesBackTheBytesEncryptHid() throws Exception {
        byte[] song = new byte[20_000];
        new Random(5).nextBytes(song);
        File plain = folder.newFile("song.mp3");
        File encrypted = folder.newFile("song.enc");
        File decrypted = folder.newFile("song.out");
        Files.write(plain.toPath(), song);

        assertTrue(FileCipher.encrypt(plain, encrypted));
        byte[] stored = Files.readAllBytes(encrypted.toPath());
        assertFalse(Arrays.equals(song, Arrays.copyOfRange(stored, stored.length - song.length, stored.length)));

        assertTrue(FileCipher.decrypt(encrypted, decrypted));
        assertArrayEquals(song, Files.readAllBytes(decrypted.toPath()));
        assertArrayEquals(song, Files.readAllBytes(plain.toPath()));
    }
}
