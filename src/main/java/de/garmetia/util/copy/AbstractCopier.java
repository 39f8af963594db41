package de.garmetia.util.copy;

import de.garmetia.util.UtilException;
import de.garmetia.util.UtilFiles;
import de.garmetia.util.UtilProperties;
import de.garmetia.util.UtilReader;
import de.garmetia.util.UtilSetting;

import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;

/**
 * This class is intended to copy all files satisfying the three filter's
 * conditions or if copying from text all those in the text file from the source
 * path to the target path.
 */
public abstract class AbstractCopier implements Runnable {
   /**
    * A sink that discards everything, so a plain walk can call appendQualFileName without writing
    * a list. close() does nothing.
    */
   private static class DummyAppAClo
      implements AppAClo {
         @Override
         public java.lang.Appendable append(final char c) throws IOException {
            return this;
         }
         @Override
         public java.lang.Appendable append(final CharSequence csq) throws IOException {
            return this;
         }
         @Override
         public java.lang.Appendable append(final CharSequence csq, final int start, final int end)
               throws IOException {
            return this;
         }
         @Override
         public void close() throws Exception {}
      }
   private static interface AppAClo
         extends
            Appendable, AutoCloseable {}
   /**
    * count of files copied
    */
   protected int count = 0;
   /**
    * source/target file comparison condition.
    */
   final FileCompareFilter fileCompareFilter;
   /**
    * file condition.
    */
   final FileFilter fileFilter;
   /**
    * filename condition.
    */
   final FilenameFilter filenameFilter;
   private boolean fromTxt = false;
   private Appendable qualFileNamesAppendable = null;
   protected final Path sourceDirPath;
   protected final Path targetDirPath;
   private boolean toTxt = false;

   /**
    * Constructs a Copier to copy recursively files from sourceDir to <br>
    * targetDir IF they conform to the filters filenameFilter, fileFilter <br>
    * and fileCompareFilter
    *
    * @param sourceDirPath    base directory
    * @param targetDirPath    base directory
    * @param filenameFilter   can be used for filtering the files by name
    * @param fileFilter       can be used for filtering the files
    * @param fileCompareFilter can be used for comparing files
    * @throws UtilException throws if either target or source is null<br>
    *                       ({@link Level#SEVERE}) or source does not exist<br>
    *                       ({@link Level#WARNING})
    */
   public AbstractCopier(final Path sourceDirPath, final Path targetDirPath,
         final FilenameFilter filenameFilter, final FileFilter fileFilter, final FileCompareFilter fileCompareFilter)
         throws UtilException {
      if (sourceDirPath == null)
         throw new UtilException(Level.SEVERE, null, "MISSING:%1$s", "source");
      if (targetDirPath == null)
         throw new UtilException(Level.SEVERE, null, "MISSING:%1$s", "target");
      if (!sourceDirPath.toFile().exists())
         throw new UtilException(Level.WARNING, null, "MISSING:%1$s", "source");
      this.sourceDirPath = sourceDirPath;
      this.targetDirPath = targetDirPath;
      this.filenameFilter = filenameFilter;
      this.fileFilter = fileFilter;
      this.fileCompareFilter = fileCompareFilter;
      // Overlap only logs warnings; construction still succeeds.
      sourceTargetOverlap();
      UtilException.log(Level.INFO, null, "COPIER_FILE:%1$s→%2$s",
            this.sourceDirPath, this.targetDirPath);
   }
   /**
    * @param sourceFile
    * @throws UtilException
    */
   protected void appendQualFileName(final File sourceFile) throws UtilException {
      // Nothing is recorded when there is no sink, as in a fromTxt run, or when sourceFile is
      // null.
      if (qualFileNamesAppendable != null && sourceFile != null)
         try {
            qualFileNamesAppendable.append(sourceFile.getAbsolutePath()).append("\n");
         } catch (final Exception cause) {
            throw new UtilException(Level.SEVERE, cause, "EXCEPTION:%1$s", cause.getLocalizedMessage());
         }
   }
   /**
    * Copies a file to the path given by getTargetFilePath,<br>
    * unless the compare filter rejects it or it is a dry run.<br>
    *
    * @param sourceFile
    * @throws UtilException
    */
   public void copy(final File sourceFile) throws UtilException {
      // The target path is computed before the filter and dry-run checks. In DeepCopier this
      // already creates its parent directories.
      final Path targetFilePath = getTargetFilePath(sourceFile);
      final File targetFile = targetFilePath.toFile();
      try {
         // When copying from a list, the compare filter is bypassed and every listed existing file
         // is copied.
         if (!fromTxt
               && fileCompareFilter != null && !fileCompareFilter.test(sourceFile, targetFile)) return;
         // The dry-run flag is read for each file, so changing it during a run affects the files
         // that remain.
         final boolean dryRun = UtilProperties.PROP.getBoolean(UtilSetting.MenuDryRun);
         if (dryRun) {
            UtilException.log(Level.WARNING, null, "DRY_RUN");
         } else {
            // With REPLACE_EXISTING an existing target file is overwritten. NOFOLLOW_LINKS copies
            // a symbolic link as a link, not the file it points to.
            Files.copy(sourceFile.toPath(), targetFilePath,
                  StandardCopyOption.REPLACE_EXISTING, LinkOption.NOFOLLOW_LINKS);
            appendQualFileName(sourceFile);
         }
         // A dry run still counts the file but never adds it to the list.
         count++;
         UtilException.log(Level.FINE, null, "FILE_CREATED:%1$s", targetFilePath);
      } catch (final FileAlreadyExistsException cause) {
         UtilException.log(Level.WARNING, cause, "FILE_EXISTS:%1$s", targetFilePath);
      } catch (final Exception cause) {
         // Any other failure is logged for this file only, and the walk continues with the next
         // one.
         UtilException.log(Level.SEVERE, cause, "FILE_NOT_CREATED:%1$s", targetFilePath);
      }
   }
   /**
    * @param sourceFile
    * @return the target path for sourceFile
    * @throws UtilException
    */
   protected abstract Path getTargetFilePath(final File sourceFile) throws UtilException;
   @Override
   public void run() {
      try {
         // Reset so each run reports only its own total.
         count = 0;
         if (fromTxt) {
            // One absolute path per line, read from targetDirPath + ".txt". For example, target
            // "/backup/x" reads "/backup/x.txt".
            final File file = new File(targetTxt());
            try (UtilReader ur = new UtilReader(file);) {
               String line;
               while ((line = ur.readLine()) != null) {
                  final File sourceFile = new File(line);
                  if (!sourceFile.exists()) {
                     UtilException.log(Level.SEVERE, null, "FILE_DOES_NOT_EXIST:%1$s", sourceFile);
                  } else {
                     copy(sourceFile);
                  }
               }
            }
         } else {
            final File sourceDirFile = sourceDirPath.toFile();
            if (toTxt) {
               // The list file is overwritten on each run, not appended to.
               try (PrintWriter pw = new PrintWriter(new FileWriter(targetTxt(), StandardCharsets.UTF_8));) {
                  pw.write(UtilFiles.BOM);
                  qualFileNamesAppendable = pw;
                  walkTree(sourceDirFile);
                  qualFileNamesAppendable = null;
               }
            } else {
               qualFileNamesAppendable = new DummyAppAClo();
               walkTree(sourceDirFile);
            }
         }
         // A run that copies nothing is reported as WARNING.
         UtilException.log(count != 0 ? Level.INFO : Level.WARNING, null, "COPIER_COUNT:%1$s", count);
      } catch (final UtilException ue) {
         ue.log();
      } catch (final Exception cause) {
         UtilException.log(Level.SEVERE, cause, "EXCEPTION:%1$s", cause.getLocalizedMessage());
      }
   }
   /**
    * if set then the file paths listed in the text file
    * targetDirPath + ".txt" will be copied
    *
    * @param fromTxt
    * @return this
    */
   public AbstractCopier setFromTxt(final boolean fromTxt) {
      this.fromTxt = fromTxt;
      return this;
   }
   /**
    * if set then the paths of the copied files are written
    * to targetDirPath + ".txt"
    *
    * @param toTxt
    * @return this
    */
   public AbstractCopier setToTxt(final boolean toTxt) {
      this.toTxt = toTxt;
      return this;
   }
   /**
    * @return true if source and target paths contain each other
    */
   protected boolean sourceTargetOverlap() {
      boolean result = false;
      final String ts = sourceDirPath.toString();
      final String td = targetDirPath.toString();
      // This is plain substring matching, so "/data" and "/data2" count as overlapping, just like
      // a real parent and child.
      if (td.contains(ts)) {
         result = true;
         UtilException.log(Level.WARNING, null, " %1$s⊆%2$s.", ts, td);
      }
      if (ts.contains(td)) {
         result = true;
         UtilException.log(Level.WARNING, null, " %1$s⊆%2$s.", td, ts);
      }
      return result;
   }
   /**
    * @return targetDirPath + ".txt"
    */
   private String targetTxt() {
      return targetDirPath.toString() + ".txt";
   }
   /**
    * Recurser
    *
    * @param sourceDir
    * @throws UtilException
    */
   private final void walkTree(final File sourceDir) throws UtilException {
      // Directories are always descended into; the filters apply only to regular files.
      final File[] files = sourceDir.listFiles();
      // An unreadable directory, or a plain file as source, is logged and passed over.
      if (files == null) {
         UtilException.log(Level.SEVERE, null, "EXCEPTION:%1$s", sourceDir);
         return;
      }
      for (final File file : files) {
         if (file.isDirectory()) {
            walkTree(file);
         } else
            if ((filenameFilter == null
                  || filenameFilter.accept(file.getParentFile(), file.getName()))
                  && (fileFilter == null || fileFilter.accept(file))) {
               copy(file);
            }
      }
   }
}
