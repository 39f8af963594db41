/*
 * Renders a log record as tab-separated text: a timestamp when fine logging is on, then the
 * translated level name and the message. A thrown exception follows, with one indented line per
 * stack frame.
 */
package de.garmetia.util;

import java.util.Arrays;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

final class LogRecordFormatter extends Formatter {
    
    /**
     * The constructor is private, so this single shared instance is the one installed by
     * UtilException.initLog.
     */
    static final LogRecordFormatter instance = new LogRecordFormatter();

    private LogRecordFormatter() {
    } //LogRecordFormatter

    @Override
    public String format(final LogRecord r) {
        final StringBuilder sb = new StringBuilder();
        try {
            try {
                // The timestamp column appears only when the UtilException logger accepts FINE or
                // finer levels.
                if (UtilException.lg.isLoggable(Level.FINE)) {
                    sb.append(r.getInstant()).append("\t");
                }
            } catch (Exception e) {
                System.err.println(e.getLocalizedMessage());
                e.printStackTrace();
            }
            // The level name is looked up as a resource key through UtilException.nls. The message
            // is appended as it is, with no parameter substitution.
            sb.append(UtilException.nls(r.getLevel().toString())).append("\t").append(r.getMessage()).append("\n");
            final Throwable thr = r.getThrown();
            if (null != thr) {
                sb.append("\n").append(thr).append("\n");
                Arrays.stream(thr.getStackTrace())
                        .forEach(st -> sb.append("\t").append(st).append("\n"));
            }
        } catch (Exception e) {
            // On any error the text built so far is still returned.
            System.err.println(e.getLocalizedMessage());
            e.printStackTrace();
        }
        return sb.toString();
    } //format

} //class LogRecordFormatter
