/*
 * Tests storing, typed reading and default filling on the shared UtilProperties instance, which
 * each test here clears or overwrites.
 */
package de.garmetia.util;

import static de.garmetia.util.UtilSetting.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class UtilPropertiesTest {
    static final UtilProperties PROP = UtilProperties.PROP;

    @Test
    void storedFileStartsWithBomAndReadsBackWithoutCommentOrSettingKeys() throws Exception {
        PROP.clear();
        PROP.putDefaults(UtilSetting.values());
        PROP.put(LogFontSize, 20);
        // A key ending in Setting is not back after loading. The size check shows that only
        // setting keys return and that no comment line becomes a key.
        PROP.put(LogFont.key() + "Setting", "never stored");
        PROP.store();
        assertTrue(Files.readString(PROP.getPropFile().toPath(), UTF_8).startsWith("\uFEFF#"));
        PROP.clear();
        PROP.load();
        assertEquals("20", PROP.getProperty(LogFontSize));
        assertEquals(UtilSetting.values().length, PROP.size());
        assertTrue(PROP.keySet().stream().noneMatch(key -> key.toString().contains("#")));
    }

    @Test
    void typedGettersReadGoodValuesAndRefuseBadOnes() throws Exception {
        final StringBuilder log = TestLog.english();
        PROP.put(LogFontSize, "17");
        assertEquals(17, PROP.getInt(LogFontSize));
        assertEquals(17L, PROP.getLong(LogFontSize));
        assertEquals(17.0, PROP.getDouble(LogFontSize));
        PROP.put(LogFontSize, "2h");
        assertEquals(7_200_000, PROP.getTimeDiff(LogFontSize).ms());
        // The text "2h" reads as 7_200_000 ms but not as a number. Each number getter throws at
        // Severe with the unformatted message key.
        for (Executable getter : List.<Executable>of(() -> PROP.getInt(LogFontSize), () -> PROP.getLong(LogFontSize),
                () -> PROP.getDouble(LogFontSize))) {
            final UtilException refused = assertThrows(UtilException.class, getter);
            assertEquals(Level.SEVERE, refused.getLevel());
            assertEquals("VALUE:%1$s:%2$s:%3$s", refused.getMessage());
        }
        assertEquals(Level.SEVERE, assertThrows(UtilException.class, () -> PROP.getDouble("unset")).getLevel());
        PROP.put(MenuToggleVerbose, "fine");
        assertEquals(Level.FINE, PROP.getLevel(MenuToggleVerbose));
        // An unknown level name is logged at Severe and read as INFO; lower case "fine" and upper
        // case "TRUE" are accepted.
        PROP.put(MenuToggleVerbose, "loud");
        assertEquals(Level.INFO, PROP.getLevel(MenuToggleVerbose));
        assertTrue(log.toString().matches("(?s)Severe \t.*loud.*"));
        PROP.put(MenuAsynchr, "TRUE");
        assertTrue(PROP.getBoolean(MenuAsynchr));
    }

    @Test
    void putDefaultsAndPutIfEmptyFillOnlyWhatIsMissingOrEmpty() {
        PROP.clear();
        PROP.put(Editor, "ed");
        PROP.putDefaults(UtilSetting.values());
        assertEquals("ed", PROP.getProperty(Editor));
        assertEquals("monospace", PROP.getProperty(LogFont));
        // putIfEmpty writes only where the key holds an empty value: not over "ed", and not for a
        // removed key, which stays null.
        assertFalse(PROP.putIfEmpty(Editor, "vi"));
        PROP.put(Editor, "");
        assertTrue(PROP.putIfEmpty(Editor, "vi"));
        assertEquals("vi", PROP.getProperty(Editor));
        PROP.remove(Editor.key());
        assertFalse(PROP.putIfEmpty(Editor, "vi"));
        assertNull(PROP.getProperty(Editor));
    }
}
