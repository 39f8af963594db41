package de.garmetia.util.copy;

import java.io.File;

public final class FileNewerFilter
      extends
         FileCompareFilter {
   /**
    * The filter holds no state, so one shared instance is enough.
    */
   public static final FileNewerFilter instance = new FileNewerFilter();
   /**
    * @param sourceFile
    * @param targetFile
    * @return true if targetFile does not exist or
    *         sourceFile.lastModified() > targetFile.lastModified()
    */
   @Override
   public boolean test(final File sourceFile, final File targetFile) {
      // Equal timestamps are skipped: source 100 and target 100 give false, while source 101 gives
      // true.
      return !targetFile.exists() || sourceFile.lastModified() > targetFile.lastModified();
   }
}
