/*
 * Exercises UtilFiles on files written into a temporary folder, checking results and the English
 * lines in a log shared by the class.
 */
package de.garmetia.util;

import static java.nio.charset.StandardCharsets.*;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilFilesTest {
    static final StringBuilder LOG = TestLog.english();
    @TempDir
    Path dir;

    File write(final String name, final String text, final Charset charset) throws Exception {
        return Files.writeString(dir.resolve(name), text, charset).toFile();
    }

    @Test
    void listNumbersTheLinesOfFilesWithAndWithoutBom() throws Exception {
        // Each line is logged as number:text with the BOM left out. "%%" comes out unchanged, so
        // line text is not used as a format.
        UtilFiles.list(write("bom.txt", "\uFEFFerste Zeile ä\nzweite\n", UTF_8));
        UtilFiles.list(write("plain.txt", "eins\nzwei ä 50%%\n", ISO_8859_1));
        assertEquals("Info   \t1:erste Zeile ä\nInfo   \t2:zweite\nInfo   \t1:eins\nInfo   \t2:zwei ä 50%%\n", LOG.toString());
    }

    @Test
    void charsetComesFromTheBomOrTheXmlDeclaration() throws Exception {
        assertEquals(UTF_8, UtilFiles.determineCharset(write("a", "\uFEFFx", UTF_8)));
        // Java's UTF-16 encoder writes a BOM, which is how this charset is found. Without a BOM or
        // an XML encoding, and for an empty file, the result is ISO-8859-1.
        assertEquals(UTF_16, UtilFiles.determineCharset(write("b", "x", UTF_16)));
        assertEquals(Charset.forName("windows-1252"),
                UtilFiles.determineCharset(write("c", "<?xml version=\"1.0\" encoding=\"windows-1252\"?>\n", ISO_8859_1)));
        assertEquals(ISO_8859_1, UtilFiles.determineCharset(write("d", "x\n", ISO_8859_1)));
        assertEquals(ISO_8859_1, UtilFiles.determineCharset(write("e", "", ISO_8859_1)));
    }

    @Test
    void bomAndExtensionsAreTakenOffOrChanged() {
        assertEquals("a", UtilFiles.overreadBOM("\uFEFFa"));
        assertNull(UtilFiles.overreadBOM(null));
        assertEquals("", UtilFiles.stripBom(""));
        assertEquals("a", UtilFiles.stripBom("\uFEFFa"));
        assertEquals("a.b.xml", UtilFiles.changeExt("a.b.txt", "xml"));
        assertEquals(new File("a.csv"), UtilFiles.changeExt(new File("a.txt"), ".csv"));
        // A name without a dot is left unchanged, and the new extension may come with or without
        // its dot.
        assertEquals("noext", UtilFiles.changeExt("noext", "x"));
        assertEquals("a", UtilFiles.stripExtension("a.txt"));
        assertTrue(new ExtensionIgnCaseFilenameFilter("png", "gif").accept(null, "A.PNG"));
        assertFalse(new ExtensionIgnCaseFilenameFilter("png").accept(null, "a.jpg"));
    }

    @Test
    void cleanUpFindsTheCopyThatSaveWithTimestampMade() throws Exception {
        // The file is moved to name_digits_original, which saveFilter matches, so cleanUp removes
        // it.
        final Path saved = UtilFiles.saveWithTimestamp(write("a.txt", "a", UTF_8).toPath());
        assertTrue(saved.toString().matches(".*a\\.txt_\\d+_original"));
        assertFalse(Files.exists(dir.resolve("a.txt")));
        UtilFiles.cleanUp(dir.toFile(), UtilFiles.saveFilter);
        assertFalse(Files.exists(saved));
    }

    @Test
    void filesAreCreatedOnlyWhereMissingAndNeighbourDuplicatesGo() throws Exception {
        final File file = dir.resolve("new.txt").toFile();
        // exists reports a missing file at Severe and returns false. createIfNecessary makes the
        // file but throws when its folder is missing.
        assertFalse(UtilFiles.exists(file));
        assertTrue(LOG.toString().endsWith("Severe \t" + file + " is missing.\n"));
        UtilFiles.createIfNecessary(file);
        assertTrue(UtilFiles.exists(file));
        assertThrows(UtilException.class, () -> UtilFiles.createIfNecessary(dir.resolve("no/such.txt").toFile()));
        final List<String> list = new ArrayList<>(List.of("a", "a", "b", "a"));
        // Only neighbouring repeats go: a,a,b,a becomes a,b,a.
        UtilFiles.deleteDuplicates(list.listIterator());
        assertEquals(List.of("a", "b", "a"), list);
    }
}
