/*
 * Checks message lookup by key, the "Level tab message" log lines, the beep threshold, and that
 * both message bundles hold the same keys.
 */
package de.garmetia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

class UtilExceptionTest {

    @Test
    void messagesFollowTheLanguageAndAreLoggedAsLevelTabMessage() {
        final StringBuilder log = TestLog.english();
        // Keys resolve in the default locale. A leading space marks a literal format whose space
        // is not printed, and an unknown key logs a Severe translation notice.
        UtilException.log(Level.WARNING, null, "MISSING:%1$s", "x");
        UtilException.log(Level.INFO, null, " literal %1$s", "y");
        UtilException.log(Level.SEVERE, null, "NO_SUCH_KEY");
        Locale.setDefault(Locale.GERMAN);
        UtilException.log(Level.WARNING, null, "MISSING:%1$s", "x");
        assertEquals("Warning\tx is missing.\nInfo   \tliteral y\nSevere \tNLS translation? NO_SUCH_KEY\nWarnung\tx fehlt.\n",
                log.toString());
    }

    @Test
    void beepsFromTheBeepLevelUp() throws Exception {
        UtilProperties.PROP.put(UtilSetting.BeepLevel, Level.WARNING);
        // beep is private, so it is read by reflection; with BeepLevel WARNING, WARNING and SEVERE
        // beep and INFO does not.
        final Field beep = UtilException.class.getDeclaredField("beep");
        beep.setAccessible(true);
        assertTrue((boolean) beep.get(new UtilException(Level.SEVERE, null, "x")));
        assertTrue((boolean) beep.get(new UtilException(Level.WARNING, null, "x")));
        assertFalse((boolean) beep.get(new UtilException(Level.INFO, null, "x")));
    }

    @Test
    void bothLanguagesHoldTheSameKeys() {
        assertEquals(new HashSet<>(Collections.list(new UtilNls_de().getKeys())),
                new HashSet<>(Collections.list(new UtilNls_en().getKeys())));
    }
}
