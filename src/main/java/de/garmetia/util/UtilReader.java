package de.garmetia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * Reads a file line by line in the charset that {@link UtilFiles#determineCharset(File)} finds.
 * A byte-order mark is not handed on as part of the first line.
 */
public final class UtilReader extends LineNumberReader {

    public UtilReader(final File file) throws IOException {
        super(new InputStreamReader(new FileInputStream(file), UtilFiles.determineCharset(file)));
    } //UtilReader

    @Override
    public String readLine() throws IOException {
        final String line = super.readLine();
        return 1 == getLineNumber() ? UtilFiles.overreadBOM(line) : line;
    } //readLine

} //class UtilReader
