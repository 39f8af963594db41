package de.garmetia.util.copy;

import java.io.File;
import java.util.function.BiPredicate;

/**
 * Tests whether argument files does or does not meet a specific criterion.
 *
 */
public class FileCompareFilter
      implements
         BiPredicate<File, File> {
   /**
    * @return true unconditionally
    */
   @Override
   public boolean test(final File sourceFile, final File targetFile) {
      // Base filter that accepts every pair. Subclasses override test to skip files.
      return true;
   }
}
