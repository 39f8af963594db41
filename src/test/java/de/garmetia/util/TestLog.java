package de.garmetia.util;

import java.util.Locale;

/** Routes the util logger into a StringBuilder, in English and with the default settings. */
final class TestLog {

    static StringBuilder english() {
        final StringBuilder log = new StringBuilder();
        UtilException.initLog(log);
        Locale.setDefault(Locale.ENGLISH);
        UtilProperties.PROP.putDefaults(UtilSetting.values());
        return log;
    }
}
