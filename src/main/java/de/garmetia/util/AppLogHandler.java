/*
 * Sends each loggable java.util.logging record to a caller-supplied Appendable as text from the
 * handler's formatter. Nothing is buffered, so close and flush have no work to do.
 */
package de.garmetia.util;

import java.util.logging.Handler;
import java.util.logging.LogRecord;

final class AppLogHandler extends Handler {

    private final Appendable appendable;

    AppLogHandler(final Appendable appendable) {
        this.appendable = appendable;
    } //AppLogHandler

    @Override
    public void close() throws SecurityException {
    } //close

    @Override
    public void flush() {
    } //flush

    /**
     * Called if a logging message is to be taken care of.
     */
    @Override
    public void publish(final LogRecord logRecord) {
        if (!isLoggable(logRecord)) {
            return;
        }
        try {
            // A formatter must be set before the first record arrives, which UtilException.initLog
            // does. Without one this line fails and lands in the catch below.
            final String msg = getFormatter().format(logRecord);
            appendable.append(msg);
        } catch (Exception e) {
            final String msg = e.getLocalizedMessage();
            System.err.println(msg);
            e.printStackTrace();
            // The failure is printed to standard error and then rethrown unchecked, so it reaches
            // the code that logged the record.
            throw new RuntimeException("AppLogHandler.publish " + msg);
        }
    } //publish

} //class AppLogHandler
