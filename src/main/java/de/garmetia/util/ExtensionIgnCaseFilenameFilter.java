/*
 * Accepts file names ending in any of the given suffixes, ignoring case. The suffixes are
 * lower-cased once, in the constructor.
 */
package de.garmetia.util;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class ExtensionIgnCaseFilenameFilter implements FilenameFilter {

    public ExtensionIgnCaseFilenameFilter(final String... extensionNames) {
        Arrays.stream(extensionNames).forEach(en -> this.extensionNamesLc.add(en.toLowerCase()));
    }//ExtensionIgnCaseFilenameFilter

    private final Collection<String> extensionNamesLc = new ArrayList<>();

    @Override
    public boolean accept(final File dirFileIgnored, String fileName) {
        final String fileNameLc = fileName.toLowerCase();
        // This is a plain suffix test with no dot added: "txt" accepts "a.TXT" and also "mytxt".
        // With no suffixes given, nothing is accepted.
        return extensionNamesLc.stream().anyMatch(en -> fileNameLc.endsWith(en));
    }//accept

} //class ExtensionIgnCaseFilenameFilter
