/*
 * Builds a small source tree in a temporary folder before each test and runs the deep and shallow
 * copiers over it. Each test checks the target, the sibling list file target.txt and the English
 * messages in a log shared by the class.
 */
package de.garmetia.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.garmetia.util.copy.DeepCopier;
import de.garmetia.util.copy.FileNewerFilter;
import de.garmetia.util.copy.ShallowCopier;

class CopierTest {
    /**
     * The log is shared by every test, so checks use contains or endsWith rather than the whole
     * text.
     */
    static final StringBuilder LOG = TestLog.english();
    @TempDir
    Path dir;
    Path src;
    Path target;

    @BeforeEach
    void tree() throws Exception {
        // createDirectories returns src/sub, whose parent is src, so one call makes both folders;
        // target is left missing.
        src = Files.createDirectories(dir.resolve("src/sub")).getParent();
        target = dir.resolve("target");
        Files.writeString(src.resolve("a.txt"), "a");
        Files.writeString(src.resolve("sub/b.txt"), "b");
        Files.writeString(src.resolve("sub/c.jpg"), "c");
        Files.writeString(src.resolve("empty.txt"), "");
    }

    @Test
    void deepCopyKeepsRelativePathsAndListsTheCopiedFiles() throws Exception {
        final Path mueller = Files.createDirectories(src.resolve("Größe")).resolve("Müller.txt");
        Files.writeString(mueller, "ü");
        // Only .txt names pass the name filter and only non-empty files pass the file filter, so
        // c.jpg and empty.txt stay behind. setToTxt records each copied source path in target.txt
        // beside the target.
        new DeepCopier(src, target, new ExtensionIgnCaseFilenameFilter("txt"), file -> file.length() > 0, null)
                .setToTxt(true).run();
        assertEquals("b", Files.readString(target.resolve("sub/b.txt")));
        assertTrue(Files.exists(target.resolve("a.txt")));
        assertFalse(Files.exists(target.resolve("sub/c.jpg")));
        assertFalse(Files.exists(target.resolve("empty.txt")));
        final String list = Files.readString(dir.resolve("target.txt"));
        // The list starts with a byte-order mark, so the path lines are compared after it; the
        // umlaut names show that non-ASCII paths survive.
        assertTrue(list.startsWith("\uFEFF"));
        assertEquals(Set.of(src.resolve("a.txt").toString(), src.resolve("sub/b.txt").toString(), mueller.toString()),
                Set.copyOf(list.substring(1).lines().toList()));
        Files.delete(target.resolve("Größe/Müller.txt"));
        // With no filters, setFromTxt copies only the paths the list names, here bringing back the
        // one deleted file.
        new DeepCopier(src, target, null, null, null).setFromTxt(true).run();
        assertEquals("ü", Files.readString(target.resolve("Größe/Müller.txt")));
    }

    @Test
    void filesListedInTheTextFileAreCopiedWithOrWithoutBom() throws Exception {
        // Runs once with a leading BOM and once without; a.txt is deleted each round, so the
        // second round must copy it again.
        for (String bom : List.of("\uFEFF", "")) {
            Files.writeString(dir.resolve("target.txt"), bom + src.resolve("a.txt") + "\n" + src.resolve("sub/b.txt") + "\n", UTF_8);
            new DeepCopier(src, target, null, null, null).setFromTxt(true).run();
            assertTrue(Files.exists(target.resolve("a.txt")), bom);
            assertEquals("b", Files.readString(target.resolve("sub/b.txt")));
            assertFalse(Files.exists(target.resolve("sub/c.jpg")));
            Files.delete(target.resolve("a.txt"));
        }
    }

    @Test
    void shallowCopyFlattensAndTheNewerFilterSkipsUpToDateFiles() throws Exception {
        Files.createDirectories(target);
        new ShallowCopier(src, target, null, null, FileNewerFilter.instance).run();
        assertTrue(Files.exists(target.resolve("b.txt")));
        assertTrue(Files.exists(target.resolve("c.jpg")));
        Files.writeString(target.resolve("b.txt"), "kept");
        for (File file : target.toFile().listFiles())
            file.setLastModified(2_000_000);
        for (String name : List.of("a.txt", "sub/b.txt", "sub/c.jpg", "empty.txt"))
            src.resolve(name).toFile().setLastModified(name.equals("a.txt") ? 3_000_000 : 1_000_000);
        new ShallowCopier(src, target, null, null, FileNewerFilter.instance).run();
        assertEquals("kept", Files.readString(target.resolve("b.txt")));
        assertTrue(LOG.toString().endsWith("Info   \t1 files have been copied.\n"));
    }

    @Test
    void dryRunCopiesNothing() throws Exception {
        UtilProperties.PROP.putBoolean(UtilSetting.MenuDryRun, true);
        new DeepCopier(src, target, null, null, null).run();
        // Switched back before the asserts, so a failure cannot leave dry run on for the other
        // tests.
        UtilProperties.PROP.putBoolean(UtilSetting.MenuDryRun, false);
        assertFalse(Files.exists(target.resolve("a.txt")));
        assertTrue(LOG.toString().contains("Warning\tDry run\n"));
    }

    @Test
    void aMissingSourceIsRefusedAndAPlainFileCopiesNothing() throws Exception {
        final UtilException refused = assertThrows(UtilException.class,
                () -> new ShallowCopier(dir.resolve("none"), target, null, null, null));
        assertEquals(Level.WARNING, refused.getLevel());
        // A plain file as source is accepted but copies nothing, and this is reported as a
        // warning.
        new DeepCopier(src.resolve("a.txt"), target, null, null, null).run();
        assertTrue(LOG.toString().endsWith("Warning\t0 files have been copied.\n"));
    }
}
