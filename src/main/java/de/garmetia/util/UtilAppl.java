/*
 * Runs the program's command-line arguments as commands in a batch phase, then builds a JavaFX
 * window with a menu bar, a read-only log area and a web view stacked in a vertical split pane.
 * Key presses and menu items become KeyAble values, which are wrapped in a Cmd and passed to the
 * interpreter. Log text collects in a shared StringBuilder registered through
 * UtilException.initLog, and refresh copies it into the text area. The title, the menu and the
 * help content are redrawn only when refreshNecessary is set. Subclasses supply the interpreter,
 * the menu bar and the lookup from key to KeyAble.
 */
package de.garmetia.util;

import java.nio.file.Path;
import java.util.function.Function;
import java.util.logging.Level;

import javafx.application.Application;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.text.Font;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Stage;

public abstract class UtilAppl extends Application {
    /**
     * Only the text after the last dot is looked up, so "a.b.MenuHelp" passes "MenuHelp"; a key
     * without a dot gives lastIndexOf -1 and is passed whole.
     */
    protected static final KeyAble getKeyAbleFromKeyFunction( String key, Function<String,KeyAble> valueOfFunct ) {
        int lastDotPos = key.lastIndexOf( '.');
        return valueOfFunct.apply( key.substring( lastDotPos + 1 ) );
    }
    /**
     * refresh uses this check to choose between loading the help content as a location or as
     * literal content.
     */
    private static final boolean isUrl( String candidate ) {
        if ( candidate == null )
            return false;
        if ( ( ! candidate.startsWith( "http" ) ) && ( ! candidate.startsWith( "file:" ) ) )
            return false;
        return true;
    }
    private BorderPane borderPane = null;
    /**
     * setHelpContentKey compares against this value, so setting the same key again does not cause
     * a redraw.
     */
    private String helpContentKey = " ";
    /**
     * While this is true, refresh returns at once, so commands run from the arguments draw
     * nothing.
     */
    private boolean inBatchPhase = false;
    protected UtilInterpreter interpreter = null;
    private final TextArea logTextArea
            = new TextArea("Log");
    protected UtilMenuBar menuBar;
    /**
     * This starts as true, so the first refresh after start draws the title, the menu and the help
     * content.
     */
    private boolean refreshNecessary = true;
    private Scene scene;
    private final SplitPane splitPane = new SplitPane();
    private Stage stage;
    final StringBuilder textSb = new StringBuilder();
    private WebEngine webEngine;
    private final WebView webView = new WebView();

    protected UtilAppl() {
        ;
    }

    protected void applSpecificUtilMenu() {
        ;
    }

    /**
     * Each raw parameter is one command. Text from the first semicolon onward is a comment, and an
     * argument that starts with a semicolon is skipped. The rest is split on commas into a key and
     * up to two paths; for example, "MenuCopy,in.txt,out.txt" gives three fields.
     */
    private final void batch() throws UtilException {
        inBatchPhase = true;
        for ( String arg : this.getParameters().getRaw() ) {
            UtilException.log( Level.INFO, null, " %1$s", arg );
            int semicolonPos = arg.indexOf( ';' );
            switch ( semicolonPos ) {
                case -1: // No Comment
                    break;
                case 0: // Comment Line
                    continue;
            default:
                arg = arg.substring( 0, semicolonPos );
            }
            String[] parms = arg.split( "," );
            assert parms[0].contains( "Menu" ) : "Cmd?";
            KeyAble keyAble = getKeyAbleFromKey( parms[0] );
            Cmd cmd = new Cmd( keyAble );
            Boolean bool = null;
            switch ( parms.length ) {
                case 1:
                        break;
                // Case 3 falls through into case 2 on purpose: with three fields the target path
                // is set first, and then the source path.
                case 3: cmd.setTargetPath( Path.of( parms[2] ) ); // and
                case 2: cmd.setSourcePath( Path.of( parms[1] ) );
                        // A second field of "true" or "false" is also stored as a boolean property
                        // under this key, for example "MenuX,true". It is still set as the source
                        // path as well.
                        switch ( parms[1] ) {
                            case "false": bool = Boolean.FALSE;
                                          break;
                            case "true": bool = Boolean.TRUE;
                                         break;
                        }
                        break;
                    // Four or more fields throw a UtilException, which ends the loop and start
                    // before the window is built.
                    default:
                        throw new UtilException(
                                Level.SEVERE, null, " 0 - 2 Parameters? %1$s", arg );
            }
            if ( bool != null )
                UtilProperties.PROP.putBoolean( keyAble, bool);
            interpreter.interpret( cmd );
        }
        inBatchPhase = false;
    }
    /**
     * This predicate is handed to UtilProperties. Keys ending in "Setting", and keys not prefixed
     * by the UtilSetting class name, pass without a check. Other keys must name a UtilSetting
     * constant whose checkValueType accepts the value. An unknown name makes valueOf throw, which
     * is logged and yields false.
     */
    protected boolean checkProperty( PropertyEntry propertyEntry ) {
        String key = propertyEntry.key();
        if ( key.endsWith( "Setting" ) )
            return true;
        String className = UtilSetting.class.getName();
        if ( ! key.startsWith( className ) )
            return true;
        String name = propertyEntry.name();
        try {
            UtilSetting setting = UtilSetting.valueOf( name );
            String value = propertyEntry.value();
            return setting.checkValueType( value );
        }
        catch ( Exception e ) {
            UtilException.log( Level.SEVERE, e, "EXCEPTION:%1$s",
                    "key:" + key + ",name:" + name + ",className:" + className );
            return false;
        }
    }
    /**
     * The log area itself updates on the next refresh, which copies the buffer whether or not the
     * flag is set.
     */
    final void clearLog() {
        this.textSb.setLength( 0 );
        this.refreshNecessary();
    }
    protected String getHelpContent() {
        return UtilException.nls( helpContentKey ); // ==i18n
    }
    protected final String getHelpContentKey() {
        return helpContentKey;
    }
    protected abstract KeyAble getKeyAbleFromKey( String cmdS );
    /**
     * Only F1, F12 and Escape are mapped; every other key yields null, and handleEvent then
     * ignores the event.
     */
    protected KeyAble getKeyAbleFromKeyCode( KeyCode keyCode ) {
        KeyAble keyAble;
        switch ( keyCode ) {
            case KeyCode.F1 -> keyAble = UtilSetting.MenuHelp;
            case KeyCode.F12 -> keyAble = UtilSetting.MenuChangeLanguage;
            case KeyCode.ESCAPE -> keyAble = UtilSetting.MenuRefresh;
            default -> keyAble = null;
        }
        return keyAble;
    }
    protected abstract UtilMenuBar getMenuBar();
    final Stage getStage() {
        return this.stage;
    }
    protected String getTitle() {
        return this.getClass().getModule().getName();
    }
    /**
     * A key event with Alt held is dropped. Any other event is mapped through its source when that
     * source is a MenuItem, whose user data must hold a KeyAble, or the cast fails. A null result
     * means no command is run.
     */
    protected final void handleEvent( Event event ) {
        Object source = event.getSource();
        KeyAble keyAble =
            switch ( event ) {
                case KeyEvent keyEvent -> {
                    if ( ! keyEvent.isAltDown() )
                        yield getKeyAbleFromKeyCode( keyEvent.getCode() );
                    else
                        yield null;
                }
                default ->
                    switch ( source ) {
                        case MenuItem mI -> {
                                yield (KeyAble) mI.getUserData();
                        }
                        default -> null;
                    };
            };
        if ( keyAble == null )
            return;
        interpreter.interpret( new Cmd( keyAble ) );
    }
    protected abstract void initInterpreter();
    public final boolean isInBatchPhase() {
        return inBatchPhase;
    }
    /**
     * Outside the batch phase the log is refreshed on every call, while the title, the menu and
     * the help view are redrawn only after refreshNecessary.
     */
    public final void refresh() {
        if ( inBatchPhase )
            return;
        this.refreshLog();
        if ( ! refreshNecessary )
            return;
        stage.setTitle( getTitle() );
        menuBar.refresh();
        String helpContent = this.getHelpContent();
        if ( isUrl( helpContent ) )
            webEngine.load( helpContent );
        else
            webEngine.loadContent( helpContent );
        refreshNecessary = false;
    }
    /**
     * The font comes from the LogFont and LogFontSize properties. A UtilException falls back to
     * monospace 16 and is logged; any other exception is printed and leaves the font as it was.
     */
    private final void refreshLog() {
        this.logTextArea.setText( this.textSb.toString() );
        try {
            this.logTextArea.setFont(
                new Font(
                    UtilProperties.PROP.getProperty( UtilSetting.LogFont ),
                    UtilProperties.PROP.getDouble( UtilSetting.LogFontSize )
                )
            );
        }
        catch ( UtilException ue ) {
            this.logTextArea.setFont( new Font( "monospace", 16.0 ) );
            ue.log();
        }
        catch ( Exception e ) {
            System.err.println( "Exception in refreshLog" );
            System.err.println( e.getLocalizedMessage() );
            e.printStackTrace();
        }
    }
    public final void refreshNecessary() {
        refreshNecessary = true;
    }
    public final void setHelpContentKey( String helpContentKey ) {
        if ( helpContentKey.equals( this.helpContentKey ) )
            return;
        this.helpContentKey = helpContentKey;
        this.refreshNecessary();
    }
    /**
     * Order matters here. The log buffer is registered first so batch output is captured, and the
     * interpreter exists before batch runs its commands. The window is built only after the batch
     * phase.
     */
    public final void start( Stage stage ) {
        try {
            UtilException.initLog( textSb );
            UtilProperties.PROP.setCheckPred( this::checkProperty );
            this.initInterpreter();
            this.batch();
            this.stage = stage;
            this.logTextArea.setEditable( false );
            webEngine = webView.getEngine();
            splitPane.setOrientation( Orientation.VERTICAL );
            ObservableList<Node> items = splitPane.getItems();
            items.add( this.logTextArea );
            items.add( this.webView );
            borderPane = new BorderPane();
            borderPane.setTop( getMenuBar() );
            borderPane.setCenter( splitPane );
            scene = new Scene( borderPane );
            scene.setOnKeyPressed( event -> handleEvent( event ) );
            this.stage.setScene( scene );
            double paneX, paneY;
            try {
                paneX = UtilProperties.PROP.getDouble( UtilSetting.PaneX );
                paneY = UtilProperties.PROP.getDouble( UtilSetting.PaneY );
            }
            catch ( Exception e ) {
                // If either size property cannot be read, both fall back to a 1200 by 600 window.
                paneX = 1200.0;
                paneY = 600.0;
                UtilException.log( Level.SEVERE, e, "EXCEPTION:%1$s",
                        "Pane(X|Y)" );
            }
            this.stage.setWidth( paneX );
            this.stage.setHeight( paneY );
            this.stage.show();
            // Set once the window has its size, so that the first layout does not move the divider.
            splitPane.setDividerPosition( 0, UtilProperties.PROP.getDouble( UtilSetting.DividerPosition ) );
            // The application-specific menu entries are added before the first refresh, so they
            // appear when it draws the menu.
            this.applSpecificUtilMenu();
            this.refresh();
        }
        catch ( UtilException ue ) {
            ue.log();
        }
    }
    public void stop() {
        // The split pane is empty when the batch ended start early; then it has no divider.
        double[] dps = splitPane.getDividerPositions();
        if ( dps.length > 0 )
            UtilProperties.PROP.put( UtilSetting.DividerPosition, Double.toString( dps[0] )  );
        UtilProperties.PROP.store();
    }
}
