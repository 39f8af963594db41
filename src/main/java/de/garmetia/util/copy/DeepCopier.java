package de.garmetia.util.copy;

import de.garmetia.util.UtilException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.nio.file.Path;

/**
 * Copies the files of the source tree to the corresponding relative paths<br>
 * below the target directory.<br>
 * Creates non-existing directories.
 *
 */
public class DeepCopier
      extends
         AbstractCopier {
   /**
    * Offset just past the source path and its separator. For example, source "/src" (length 4)
    * gives 5, and "/src/a/b.txt" yields "a/b.txt".
    */
   private final int variPartStart;
   /**
    * All arguments as with
    * {@link AbstractCopier#AbstractCopier(Path, Path, FilenameFilter, FileFilter, FileCompareFilter)}<br>
    * <br>
    * <code>targetFilePath == targetDirPath.resolve(sourceFile.getAbsolutePath()<br>
    *                                   .substring(sourceDirPath.toString().length() + 1));</code>
    *
    * @param sourceDirPath    base directory
    * @param targetDirPath    base directory
    * @param filenameFilter   can be used for filtering the files by name
    * @param fileFilter       can be used for filtering the files
    * @param fileCompareFilter can be used for comparing files
    * @throws UtilException if either target or source is null or source does not exist.
    */
   public DeepCopier(final Path sourceDirPath, final Path targetDirPath,
         final FilenameFilter filenameFilter, final FileFilter fileFilter, final FileCompareFilter fileCompareFilter)
         throws UtilException {
      super(sourceDirPath, targetDirPath, filenameFilter, fileFilter, fileCompareFilter);
      // Source file paths must start with exactly this string form of sourceDirPath, as returned
      // by getAbsolutePath(). Otherwise the offset cuts the wrong prefix.
      variPartStart = this.sourceDirPath.toString().length() + 1;
   }
   /**
    * @param sourceFile
    * @return corresponding Path
    */
   @Override
   protected Path getTargetFilePath(final File sourceFile) {
      final String variPart = sourceFile.getAbsolutePath().substring(variPartStart);
      final Path result = targetDirPath.resolve(variPart);
      // Parents are created for every file, even one the filter rejects or a dry run. A failed
      // mkdirs is not checked here and shows up as a failed copy.
      result.getParent().toFile().mkdirs();
      return result;
   }
}
