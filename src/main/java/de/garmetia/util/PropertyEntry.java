/*
 * Presents a map entry as a KeyAble; key and value are cast to String. The name falls back to the
 * text after the key's last dot.
 */
package de.garmetia.util;

import java.util.Map;

public final class PropertyEntry implements KeyAble {

    PropertyEntry(final Map.Entry<Object, Object> e) {
        entry = e;
    }//PropertyEntry

    private final Map.Entry<Object, Object> entry;

    @Override
    public String key() {
        return (String) entry.getKey();
    }//key

    public String value() {
        return (String) entry.getValue();
    }//value

}//class PropertyEntry
