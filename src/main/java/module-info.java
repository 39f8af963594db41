/**
 * The module is opened for runtime reflection and exports two packages. Modules reading it also
 * read logging and the JavaFX graphics and controls modules.
 */
open module de.garmetia.util {
    requires java.base;
    requires java.desktop;
    requires transitive java.logging;
    requires transitive javafx.graphics;
    requires javafx.web;
    requires javafx.base;
    requires transitive javafx.controls;

    exports de.garmetia.util;
    exports de.garmetia.util.copy;
}
