package de.garmetia.util;

import java.util.logging.Level;
import java.util.regex.Pattern;

public interface KeyAble {

    default boolean checkValueType(final Object valueObject) {
        // The cast sits outside the try, so a non-String value throws instead of returning false.
        final String value = (String) valueObject;
        final Object def = getDefault();
        try {
            switch (def) {
                // Without a default no value can be checked, so every value is rejected.
                case null -> {
                    UtilException.log(Level.SEVERE, null, "MISSING:%1$s", "defaultValue " + key());
                    return false;
                }
                case Boolean defBoolean -> {
                    // parseBoolean never throws, so any text passes for a Boolean default.
                }
                case Double defDouble -> {
                    Double.parseDouble(value);
                }
                case Integer defInteger -> {
                    Integer.parseInt(value);
                }
                // A default of the form dddd-dd-dd requires a value of the same form. Other String
                // defaults accept anything.
                case String defString -> {
                    // a date default requires a date value
                    Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
                    if (pattern.matcher(defString).matches() && !pattern.matcher(value).matches()) {
                        throw new Exception (pattern.toString());
                    }
                }
                default -> { }
            }
            return true;
        } catch (Exception e) {
            UtilException.log(Level.SEVERE, e, "EXCEPTION:%1$s", key() + "=" + value + ", default=" + def);
            return false;
        }
    } //checkValueType

    /**
     * Use {@link UtilProperties} to get a setting by this key.
     * Used for missing property.
     * Can be null for no default value.
     * Default for String is "".
     * Can be overwritten.
     * @return Object with type String, Boolean, Double or Integer.
     */
    default Object getDefault() {
        return "";
    } //getDefault

    default boolean isInvisible() {
        // Replaces every "Menu", so "a.b.MenuX" is read as the boolean "a.b.InvisibleX". A missing
        // or unreadable entry means visible.
        final String invisibleKey = key().replace("Menu", "Invisible");
        if (!invisibleKey.contains(".Invisible")) {
            return false;
        }
        try {
            return UtilProperties.PROP.getBoolean(invisibleKey);
        } catch (Exception ex) {
        }
        return false;
    } //isInvisible

    /**
     * key() and name() call each other by default, so an implementer must override at least one of
     * them.
     */
    default String key() {
        return getClass().getName() + "." + name();
    } //key

    /**
     * Use with NLS.
     * @return the key followed by one placeholder per message parameter
     */
    default String keyWithPlaceholders() {
        // Each placeholder ":%n$s" has 5 characters. Two parameters give key + ":%1$s:%2$s". More
        // than four throws StringIndexOutOfBoundsException.
        return key() + ":%1$s:%2$s:%3$s:%4$s".substring(0, msgParmsCount()*5);
    } //keyWithPlaceholders

    default int msgParmsCount() {
        return 0;
    } //msgParmsCount

    /**
     * Returns the text after the last dot, or null when there is no key or it has no dot.
     */
    default String name() {
        final String key = key();
        if (null == key) {
            return null;
        }
        final int lastDotPos = key.lastIndexOf('.');
        if (lastDotPos < 0) {
            return null;
        }
        return key.substring(lastDotPos + 1);
    } //name

} //interface KeyAble
