/*
 * Checks that findRecursive searches subfolders for a quoted key and skips files named like
 * MyNls_en.java, so a key found only in such a file counts as unused.
 */
package de.garmetia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilNlsTest {

    @Test
    void aKeyCountsAsUsedOnlyOutsideTheNlsFiles(@TempDir final Path dir) throws Exception {
        Files.writeString(Files.createDirectories(dir.resolve("a/b")).resolve("User.java"), "log(\"USED_KEY\");");
        Files.writeString(dir.resolve("a/MyNls_en.java"), "{\"USED_KEY\", \"x\"}, {\"NLS_ONLY_KEY\", \"y\"}");
        assertTrue(UtilNls.findRecursive(dir.toFile(), "USED_KEY"));
        assertFalse(UtilNls.findRecursive(dir.toFile(), "NLS_ONLY_KEY"));
    }
}
