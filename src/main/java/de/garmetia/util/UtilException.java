/*
 * Serves as an exception and as a message vehicle in one. It keeps a level, a message key and
 * format parameters, and the key is resolved through resource bundles into localized text. It also
 * installs the logging handler and formatter, and decides whether logging should beep.
 */
package de.garmetia.util;

import java.awt.Toolkit;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UtilException extends Exception {

    private static ResourceBundle getResourceBundleStatic() {
        return ResourceBundle.getBundle(UtilNls.class.getName());
    }// getResourceBundleStatic

    /**
     * The beep flag is fixed here. Take a BeepLevel setting of WARNING (900) and a level of SEVERE
     * (1000): 900 <= 1000, so it beeps. An unparseable setting, or a null level as used by nls,
     * makes the comparison fail, which leaves no beep.
     */
    public UtilException(final Level pLevel, final Throwable cause,
            final String msgTemplate,
            final Object... mParms) {
        super(msgTemplate, cause);
        level = pLevel;
        msgParms = mParms;
        final String beepLevelStr = UtilProperties.PROP.getProperty(UtilSetting.BeepLevel);
        boolean b = false;
        try {
            b = Level.parse(beepLevelStr).intValue() <= level.intValue();
        } catch (Exception ex) {
        }
        beep = b;
    } //UtilException

    private final boolean beep;

    private final Level level;

    private final Object[] msgParms;

    /**
     * Parameters are substituted into the text with String.formatted before special characters are
     * replaced. On a format error the text is printed and returned unsubstituted.
     */
    private final String formatted(final String unformatted) {
        try {
            return replaceSpecialCharacters(unformatted.formatted(msgParms));
        } catch (Exception ex) {
            System.err.println(unformatted);
            ex.printStackTrace(System.err);
            return unformatted;
        }
    } //formatted

    public final Level getLevel() {
        return level;
    }//getLevel

    @Override
    public final String getLocalizedMessage() {
        final String msg = getMessage();
        if (null == msg) {
            return "?";
        }
        String nls = null;
        // A message starting with a space is literal text. It skips the bundle lookup and loses
        // only that space.
        if (!msg.startsWith(" ")) {
            // The overridable bundle is tried first and the shared one after. Unless a subclass
            // overrides getResourceBundle, both are the same bundle.
            for (final ResourceBundle bundle : new ResourceBundle[]{getResourceBundle(), getResourceBundleStatic()}) {
                try {
                    nls = bundle.getString(msg);
                    if (null != nls) {
                        break;
                    }
                } catch (MissingResourceException e) {
                }
            }
            try {
                // A key found in neither bundle still yields text: the marker "NLS translation?"
                // followed by the key itself, formatted with the parameters.
                if (null == nls) {
                    final String messageKey = "NLS translation?";
                    nls = messageKey + " " + msg;
                }
            } catch (Exception ex) {
                nls = msg + " Format error " + ex.getMessage();
            }
        } else {
            nls = msg.substring(1);
        }
        return formatted(nls);
    } //getLocalizedMessage

    private static AppLogHandler appLogHandler = null;
    public final static Logger lg = Logger.getLogger(UtilException.class.getName());
    /**
     * Each call adds one more handler and keeps the earlier ones, so repeated calls make every
     * record go to each appendable given.
     */
    static synchronized void initLog(final Appendable appendable) {
        appLogHandler = new AppLogHandler(appendable);
        try {
            // The handler uses the platform's file.encoding property. A failure to set it is only
            // printed.
            appLogHandler.setEncoding(System.getProperty("file.encoding"));
        } catch (Exception ex) {
            ex.getLocalizedMessage();
            ex.printStackTrace();
        }
        appLogHandler.setFormatter(LogRecordFormatter.instance);
        lg.addHandler(appLogHandler);
    }// initLog

    /**
     * The exception is built and logged at once, never thrown.
     */
    public static void log(final Level pLevel, final Throwable cause, final String msgTemplate, final Object... mParms) {
        new UtilException(pLevel, cause, msgTemplate, mParms).log();
    } //log

    protected ResourceBundle getResourceBundle() {
        return getResourceBundleStatic();
    } //getResourceBundle

    /**
     * The beep comes before the message is resolved. A message that resolves to blank text is not
     * passed to the logger.
     */
    public final void log() {
        if (beep) {
            Toolkit.getDefaultToolkit().beep();
        }
        String locMsg = getLocalizedMessage();
        final Throwable cause = getCause();
        if (null == locMsg) {
            locMsg = null != cause ? cause.getLocalizedMessage() : " log?";
        }
        if (!locMsg.isBlank()) {
            lg.log(level, locMsg, cause);
        }
    } //log

    /**
     * A null level means this exception never beeps. The exception serves only to translate and
     * format a key.
     */
    static String nls(final String keyFormat, final Object... mParms) {
        // mis-use UtilException
        return new UtilException(null, null, keyFormat, mParms).getLocalizedMessage();
    } //nls

    /**
     * The long s is replaced by a plain s only when the MenuReplSpecialCharacters setting is true.
     * If reading the setting fails, the text is printed and returned unchanged.
     */
    public final static String replaceSpecialCharacters(String text) {
        try {
            if (UtilProperties.PROP.getBoolean(UtilSetting.MenuReplSpecialCharacters)) {
                text = text.replace('ſ', 's'); // Latin small letter long s
            }
        } catch (Exception ex) {
            System.err.println(ex.getLocalizedMessage());
            ex.printStackTrace();
            System.err.println(text);
        }
        return text;
    }//replaceSpecialCharacters

    /** do not change */
    private static final long serialVersionUID = -2085143696249411690L;
}//UtilException
