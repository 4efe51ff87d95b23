/*
 * Checks that copyFile replaces a longer target completely. The target's 5000 zero bytes must not
 * survive past the 3000 copied bytes, so the copy must truncate the target and not just overwrite
 * its start.
 */
package com.tordanix.util;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void copiesEveryByteOverALongerFile() throws Exception {
        byte[] data = new byte[3000];
        // A fixed seed gives the same bytes on every run.
        new Random(1).nextBytes(data);
        File source = temp.newFile();
        File target = temp.newFile();
        Files.write(source.toPath(), data);
        Files.write(target.toPath(), new byte[5000]);
        FileUtils.copyFile(source, target);
        assertArrayEquals(data, Files.readAllBytes(target.toPath()));
    }
}
