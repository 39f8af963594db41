/*
 * Starts the example on a thread of its own with the arguments "MenuClearLog,a,b,c" and
 * "MenuHelp", and catches every util log record in a list. The four-part argument must be echoed
 * and then refused at SEVERE. No help text follows, so the second argument never ran. The settings
 * file is then deleted and stored again before the toolkit exits.
 */
package de.garmetia.util;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javafx.application.Application;
import javafx.application.Platform;

import org.junit.jupiter.api.Test;

/** Starts the example in a JVM of its own: a refused argument ends the batch before the window; the settings are still stored. */
class BatchRefusalTest {

    @Test
    void aFourthPartIsRefusedAndEndsTheBatch() throws Exception {
        // Copy-on-write, as records arrive from the launcher side while this thread streams over
        // them.
        final List<LogRecord> records = new CopyOnWriteArrayList<>();
        UtilException.lg.addHandler(new Handler() {
            @Override
            public void publish(final LogRecord logRecord) {
                records.add(logRecord);
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
        final Thread launcher = new Thread(() -> Application.launch(ExampleAppl.class, "MenuClearLog,a,b,c", "MenuHelp"));
        launcher.start();
        // Polls every 100 ms, at most 200 times (about 20 s), and stops at the refusal.
        for (int i = 0; i < 200 && records.stream().noneMatch(r -> Level.SEVERE == r.getLevel()); i++)
            Thread.sleep(100);
        assertEquals(List.of("MenuClearLog,a,b,c", "0 - 2 Parameters? MenuClearLog,a,b,c"),
                records.stream().map(LogRecord::getMessage).toList());
        assertEquals(Level.SEVERE, records.get(1).getLevel());
        final Path settings = Path.of(System.getProperty("garmetia.properties"));
        // Deleting first makes the final existence check prove that storeNecessary wrote the file.
        Files.deleteIfExists(settings);
        UtilProperties.PROP.storeNecessary();
        Platform.exit();
        launcher.join(20_000);
        assertTrue(Files.exists(settings));
    }
}
