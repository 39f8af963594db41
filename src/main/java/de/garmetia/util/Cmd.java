/*
 * Wraps another KeyAble and adds an optional source and target path, each null until its setter is
 * called. The name comes from the wrapped object, but the key is the class name, so every Cmd has
 * the same key.
 */
package de.garmetia.util;

import java.nio.file.Path;

public final class Cmd implements KeyAble {

    public Cmd(final KeyAble keyAble) {
        this.keyAble = keyAble;
    }//Cmd

    private final KeyAble keyAble;
    public KeyAble getKeyAble() {
        return keyAble;
    }

    private Path sourcePath = null;

    public Path getSourcePath() {
        return sourcePath;
    }//getSourcePath

    private Path targetPath = null;

    public Path getTargetPath() {
        return targetPath;
    }//getTargetPath

    @Override
    public String key() {
        return Cmd.class.getName();
    }//key

    @Override
    public String name() {
        return keyAble.name();
    }//name

    public void setSourcePath(final Path sourcePath) {
        this.sourcePath = sourcePath;
    }//setSourcePath

    public void setTargetPath(final Path targetPath) {
        this.targetPath = targetPath;
    }//setTargetPath

    @Override
    public String toString() {
        // Joins the wrapped key and both paths with commas, for example "K,/in,/out". An unset
        // path leaves an empty field, as in "K,,".
        return keyAble.key() + ","
                + (null != sourcePath ? sourcePath.toString() : "") + ","
                + (null != targetPath ? targetPath.toString() : "");
    }//toString

} //class Cmd
