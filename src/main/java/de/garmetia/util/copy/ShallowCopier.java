package de.garmetia.util.copy;

import de.garmetia.util.UtilException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.file.Path;

/**
 * Copies all files (having the same last path component) from the sourcePath<br>
 * to the targetPath.
 *
 */
public class ShallowCopier
      extends
         AbstractCopier {
   public ShallowCopier(final Path sourceDirPath, final Path targetDirPath,
         final FilenameFilter filenameFilter, final FileFilter fileFilter, final FileCompareFilter fileCompareFilter)
         throws UtilException {
      // No directories are created, so the target directory must already exist. Otherwise every
      // copy fails and is logged as SEVERE.
      super(sourceDirPath, targetDirPath, filenameFilter, fileFilter, fileCompareFilter);
   }
   /**
    * @param myFile
    * @return targetDirPath resolved with the file name
    */
   @Override
   protected Path getTargetFilePath(final File myFile) {
      // Subdirectories are flattened: "a/x.txt" and "b/x.txt" both map to "x.txt" in the target,
      // and the later copy replaces the earlier one unless the compare filter rejects it.
      return targetDirPath.resolve(myFile.getName());
   }
}
