/*
 * Launches the example window once, on a thread of its own, with a prepared settings file, an
 * editor script and batch arguments. The tests then drive that same window through its scene
 * graph. Scene access goes through fx, which runs on the JavaFX thread and waits; waitFor polls
 * for results that settle later. State carries from test to test (log text, language, switches,
 * the settings file), so the order annotations matter, and the last test ends the program.
 */
package de.garmetia.util;

import static de.garmetia.util.UtilSetting.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Starts the example window once, with batch arguments, and works it as a user would through its
 * scene graph. The commands that open a chooser run as batch arguments.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ExampleApplTest {
    /**
     * Receives System.err from launch on, for messages printed there rather than in the log
     * window.
     */
    static final ByteArrayOutputStream err = new ByteArrayOutputStream();
    static Path dir;
    static Path props;
    static Thread launcher;
    static Stage stage;
    static MenuBar menuBar;
    static SplitPane splitPane;
    static TextArea log;
    static WebView help;

    @BeforeAll
    static void launch() throws Exception {
        dir = Files.createTempDirectory("window");
        props = Path.of(System.getProperty("garmetia.properties"));
        final Path editor = dir.resolve("editor.sh");
        // The script appends its first argument to editor.sh.args and, for a .properties file,
        // adds LogFontSize=abc to it, so a later reload meets an invalid value.
        Files.writeString(editor, "#!/bin/sh\necho \"$1\" >> \"$0.args\"\n"
                + "case \"$1\" in *.properties) echo " + LogFontSize.key() + "=abc >> \"$1\";; esac\n");
        editor.toFile().setExecutable(true);
        // Written with a BOM and a comment line. It sets English, the script as editor, a touch
        // command for Tools1, Tools2 hidden, the window at 900 × 500 and the divider at 0.3, all
        // of which the tests read back.
        Files.writeString(props, "\uFEFF#Fri Dec 18 00:00:00 UTC 2026\n"
                + MenuChangeLanguage.key() + "=en\n"
                + Editor.key() + "=" + editor + "\n"
                + MenuTools1.key() + "=touch " + dir.resolve("tool-ran") + "\n"
                + "de.garmetia.util.UtilSetting.InvisibleTools2=true\n"
                + PaneX.key() + "=900D\n" + PaneY.key() + "=500D\n"
                + DividerPosition.key() + "=0.3\n", UTF_8);
        // clean holds two files ending in _original that cleanup must delete and keep.txt that
        // must stay; empty has nothing to clean.
        Files.createDirectories(dir.resolve("clean/sub"));
        Files.createDirectories(dir.resolve("empty"));
        for (String name : List.of("clean/a.txt_1_original", "clean/sub/b_original", "clean/keep.txt"))
            Files.createFile(dir.resolve(name));
        // Each folder gets an old log, so saving can be seen to append to it in one folder and
        // replace it in the other.
        for (String name : List.of("append", "replace"))
            Files.writeString(Files.createDirectories(dir.resolve(name)).resolve("de.garmetia.util.log"), "OLD LOG\n");
        System.setErr(new PrintStream(err, true, UTF_8));
        // ";MenuExit" is only echoed, and text after a semicolon is ignored. MenuAsynchr true runs
        // the first cleanup as a background job and false runs the second in the foreground.
        // DryRun stays true for later tests.
        launcher = new Thread(() -> Application.launch(ExampleAppl.class,
                ";MenuExit", "MenuDryRun,true", "MenuHelp;a comment",
                "MenuAsynchr,true", "MenuCleanUp," + dir.resolve("clean"),
                "MenuAsynchr,false", "MenuCleanUp," + dir.resolve("empty"),
                "MenuSaveLogAppend," + dir.resolve("append"), "MenuSaveLog," + dir.resolve("replace")));
        launcher.start();
        // Until the toolkit runs, runLater throws IllegalStateException; it is swallowed so
        // polling goes on until the first window exists.
        waitFor(() -> {
            try {
                stage = fx(() -> Window.getWindows().isEmpty() ? null : (Stage) Window.getWindows().get(0));
            } catch (IllegalStateException toolkitNotYetStarted) {
            }
            return null != stage;
        });
        // Root layout: menu bar on top, and a split pane in the centre with the log text area
        // first and the help web view second.
        final BorderPane root = (BorderPane) stage.getScene().getRoot();
        menuBar = (MenuBar) root.getTop();
        splitPane = (SplitPane) root.getCenter();
        log = (TextArea) splitPane.getItems().get(0);
        help = (WebView) splitPane.getItems().get(1);
    }

    /**
     * Queues a FutureTask on the JavaFX thread and blocks up to 20 s. Exceptions thrown there come
     * back wrapped from get, and a hang ends in a TimeoutException.
     */
    static <T> T fx(final Callable<T> callable) throws Exception {
        final FutureTask<T> task = new FutureTask<>(callable);
        Platform.runLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    /**
     * Tries up to 200 times, 100 ms apart, then calls the condition once more inside assertTrue so
     * a timeout fails the test. Conditions may act, as pressing Escape does.
     */
    static void waitFor(final Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++)
            Thread.sleep(100);
        assertTrue(condition.call());
    }

    /**
     * Searches only the direct items of each menu for the setting held as user data, and throws
     * NoSuchElementException if none matches.
     */
    static MenuItem item(final UtilSetting setting) {
        return menuBar.getMenus().stream().flatMap(menu -> menu.getItems().stream())
                .filter(item -> setting == item.getUserData()).findFirst().orElseThrow();
    }

    static Menu menu(final int index) {
        return menuBar.getMenus().get(index);
    }

    static void fire(final UtilSetting setting) throws Exception {
        fx(() -> {
            item(setting).fire();
            return null;
        });
    }

    /** Clicks a check item: it changes its state, then fires. */
    static void click(final UtilSetting setting) throws Exception {
        fx(() -> {
            final CheckMenuItem item = (CheckMenuItem) item(setting);
            item.setSelected(!item.isSelected());
            item.fire();
            return null;
        });
    }

    static void press(final KeyCode keyCode) throws Exception {
        fx(() -> {
            Event.fireEvent(stage.getScene(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", keyCode, false, false, false, false));
            return null;
        });
    }

    /**
     * Opening a menu loads its help page; the menu is hidden again once the page text has the
     * expected part.
     */
    static void show(final Menu menu, final String expectedHelp) throws Exception {
        fx(() -> {
            menu.show();
            return null;
        });
        waitFor(() -> helpText().contains(expectedHelp));
        fx(() -> {
            menu.hide();
            return null;
        });
    }

    static String logText() throws Exception {
        return fx(log::getText);
    }

    static String helpText() throws Exception {
        // Before any page loads, the document is null; returning "" lets waitFor poll without a
        // NullPointerException.
        return fx(() -> null == help.getEngine().getDocument() ? ""
                : help.getEngine().getDocument().getDocumentElement().getTextContent());
    }

    static String prop(final UtilSetting setting) {
        return UtilProperties.PROP.getProperty(setting);
    }

    static boolean bold(final UtilSetting setting) throws Exception {
        return fx(() -> item(setting).getStyle().contains("-fx-font-weight:bold;"));
    }

    @Test
    @Order(1)
    void w1WindowHasMenusLogAndHelpAtTheStoredSize() throws Exception {
        // The titles carry their symbols, and the size and divider come from the settings file;
        // the divider is compared within 0.01.
        assertEquals(List.of("⚙Settings", "🛠Tools"), fx(() -> menuBar.getMenus().stream().map(Menu::getText).toList()));
        assertEquals(900.0, stage.getWidth());
        assertEquals(500.0, stage.getHeight());
        assertEquals(0.3, fx(() -> splitPane.getDividerPositions()[0]), 0.01);
        assertTrue(helpText().contains("photo-tools.example/javadoc"));
    }

    @Test
    @Order(2)
    void w2BatchArgumentsRunBeforeTheWindowOpens() throws Exception {
        final String text = logText();
        // ";MenuExit" is echoed, yet the window still shows, so it did not run. The help text
        // follows its argument straight away.
        assertTrue(text.contains("Info   \t;MenuExit\n"));
        assertTrue(stage.isShowing());
        assertTrue(text.contains("Info   \tMenuHelp;a comment\nInfo   \tThe programs of photo-tools.example are subject to"));
        assertEquals("true", prop(MenuDryRun));
    }

    @Test
    @Order(3)
    void w6CleanUpDeletesBackupsInTheBackgroundAndEscShowsTheJob() throws Exception {
        // Escape is pressed each round until the log reports the end of the background cleanup.
        waitFor(() -> {
            press(KeyCode.ESCAPE);
            return logText().contains("The command de.garmetia.util.UtilSetting.MenuCleanUp," + dir.resolve("clean") + ", has ended");
        });
        final String text = logText();
        assertTrue(text.contains("The command MenuCleanUp is running in background as job no. 1"));
        assertTrue(text.contains("The file " + dir.resolve("clean/sub/b_original") + " has been deleted."));
        assertFalse(Files.exists(dir.resolve("clean/a.txt_1_original")));
        assertTrue(Files.exists(dir.resolve("clean/keep.txt")));
        assertTrue(text.contains(dir.resolve("empty") + "/* is missing."));
        assertFalse(err.toString(UTF_8).contains("MissingFormatArgumentException"));
    }

    @Test
    @Order(4)
    void w8SaveLogAppendsOrReplacesAndOpensTheEditor() throws Exception {
        final Path appended = dir.resolve("append/de.garmetia.util.log");
        final Path replaced = dir.resolve("replace/de.garmetia.util.log");
        // The appended file keeps OLD LOG ahead of the log, which opens with the first batch echo;
        // the replaced one starts with that echo. The script's record shows the editor got both
        // paths.
        assertTrue(Files.readString(appended).matches("(?s)OLD LOG\nInfo   \t;MenuExit\n.*"));
        assertTrue(Files.readString(replaced).matches("(?s)Info   \t;MenuExit\n.*"));
        assertTrue(err.toString(UTF_8).contains("The old logfile " + replaced + " has been deleted."));
        waitFor(() -> Files.readAllLines(dir.resolve("editor.sh.args")).containsAll(List.of(appended.toString(), replaced.toString())));
    }

    @Test
    @Order(5)
    void w3HelpPagesFollowKeysMenusAndItems() throws Exception {
        // The Tools menu shows a page listing its setting keys, and the Settings menu's page names
        // the settings file; F1 and MenuAbout each return to the starting page.
        show(menu(1), "MenuTools1=");
        press(KeyCode.F1);
        waitFor(() -> helpText().contains("photo-tools.example/javadoc"));
        show(menu(0), "garmetia.properties");
        fire(MenuAbout);
        waitFor(() -> helpText().contains("photo-tools.example/javadoc"));
    }

    @Test
    @Order(6)
    void w4F12CyclesTheLanguage() throws Exception {
        // Each F12 moves to the next language and stores it; menu titles and log messages follow.
        press(KeyCode.F12);
        assertEquals("de", prop(MenuChangeLanguage));
        assertEquals("⚙Einstellungen", fx(menu(0)::getText));
        fire(MenuTools3); // an empty tool command
        assertTrue(logText().endsWith("Warnung\tMenuTools3 (Empty command) fehlt.\n"));
        press(KeyCode.F12);
        assertEquals("en", prop(MenuChangeLanguage));
        // With MenuTechnical on, the cycle also reaches "__", where the menu shows the bare
        // setting key; two more presses and switching it off leave English again.
        click(MenuTechnical);
        press(KeyCode.F12);
        assertEquals("__", prop(MenuChangeLanguage));
        assertEquals(MenuSettings.key(), fx(menu(0)::getText));
        press(KeyCode.F12);
        press(KeyCode.F12);
        click(MenuTechnical);
        assertEquals("en", prop(MenuChangeLanguage));
        assertEquals("⚙Settings", fx(menu(0)::getText));
    }

    @Test
    @Order(7)
    void w5SwitchesAreStoredAndTakeEffect() throws Exception {
        // DryRun stays selected and bold from the batch argument. ReplSpecialCharacters is bold
        // while false and plain again once true.
        assertTrue(fx(((CheckMenuItem) item(MenuDryRun))::isSelected));
        assertTrue(bold(MenuDryRun));
        click(MenuReplSpecialCharacters);
        assertEquals("false", prop(MenuReplSpecialCharacters));
        assertTrue(bold(MenuReplSpecialCharacters));
        // With ClearLogRep on, the log is cleared before MenuHelp reports, so its text starts the
        // log; with replacement off it shows ſubject.
        click(MenuClearLogRep);
        fire(MenuHelp);
        assertTrue(logText().startsWith("Info   \tThe programs of photo-tools.example are ſubject to"));
        click(MenuClearLogRep);
        click(MenuReplSpecialCharacters);
        assertEquals("true", prop(MenuReplSpecialCharacters));
        assertFalse(bold(MenuReplSpecialCharacters));
    }

    @Test
    @Order(8)
    void w7LogClearsAndTogglesVerbosity() throws Exception {
        // ToggleVerbose moves INFO to FINE, and at FINE each log line begins with an ISO date and
        // time before the level.
        fire(MenuClearLog);
        assertEquals("", logText());
        fire(MenuToggleVerbose);
        assertEquals("FINE", prop(MenuToggleVerbose));
        fire(MenuHelp);
        assertTrue(logText().matches("(?s)\\d{4}-\\d\\d-\\d\\dT[^\t]*\tInfo   \tThe programs .*"));
        fire(MenuToggleVerbose);
        assertEquals("INFO", prop(MenuToggleVerbose));
    }

    @Test
    @Order(9)
    void w9EditedSettingsAreReadAgainAfterTheDialog() throws Exception {
        // runLater rather than fx, so this thread does not wait on the handler while its dialog is
        // open.
        Platform.runLater(item(MenuPropertiesEdit)::fire);
        waitFor(() -> Files.readString(props, UTF_8).contains(LogFontSize.key() + "=abc"));
        assertTrue(Files.readAllLines(dir.resolve("editor.sh.args")).contains(props.toString()));
        // The dialog is the only window besides the main stage; its OK button is found through the
        // .dialog-pane node.
        final Button ok = fx(() -> (Button) ((DialogPane) Window.getWindows().stream().filter(window -> window != stage)
                .findFirst().orElseThrow().getScene().getRoot().lookup(".dialog-pane")).lookupButton(ButtonType.OK));
        fx(() -> {
            ok.fire();
            return null;
        });
        // After OK the file is read again: the value the script added is logged as a Severe
        // exception, and LogFontSize reads 16.
        waitFor(() -> logText().contains("Severe \tException in " + LogFontSize.key() + "=abc"));
        assertEquals("16", prop(LogFontSize));
    }

    @Test
    @Order(10)
    void w11ToolsRunTheirCommandUnlessHidden() throws Exception {
        // Hidden by InvisibleTools2 in the settings file; Tools1's touch command must create
        // tool-ran.
        assertFalse(fx(item(MenuTools2)::isVisible));
        fire(MenuTools1);
        waitFor(() -> Files.exists(dir.resolve("tool-ran")));
    }

    @Test
    @Order(11)
    void w10ResetPutsEverySettingBackToItsDefault() throws Exception {
        // MenuAsynchr is switched on first, so the reset visibly turns a check item off; every
        // setting's stored text then equals its default.
        click(MenuAsynchr);
        fire(MenuPropertiesReset);
        for (UtilSetting setting : UtilSetting.values())
            assertEquals(setting.getDefault().toString(), prop(setting), setting.name());
        assertFalse(fx(((CheckMenuItem) item(MenuAsynchr))::isSelected));
        assertFalse(fx(((CheckMenuItem) item(MenuDryRun))::isSelected));
    }

    @Test
    @Order(12)
    void w12ExitStoresTheDividerAndTheSettingsFile() throws Exception {
        fx(() -> {
            // A new divider position, so the stored 0.6 shows that exit writes the current layout.
            splitPane.setDividerPosition(0, 0.6);
            return null;
        });
        fire(MenuExit);
        launcher.join(20_000);
        assertFalse(launcher.isAlive());
        final String stored = Files.readString(props, UTF_8);
        assertTrue(stored.startsWith("\uFEFF#"));
        assertTrue(stored.contains(DividerPosition.key() + "=0.6\n"));
    }
}
