package de.garmetia.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Date;
import java.util.ListIterator;
import java.util.logging.Level;

/** File oriented handling. */
public final class UtilFiles {

  /** BOM-Byte order mark. */
  public static final int BOM = 0xfeff;

  /**
   * The lambda reads saveMarker only when it runs, so the later declaration is fine.
   */
  static final FilenameFilter saveFilter = (File f, String s) -> s.endsWith(UtilFiles.saveMarker);

  private static final String saveMarker = "_original";

  /** Changes complete extension. */
  public static File changeExt(File file, String newExt) {

    return new File(changeExt(file.toString(), newExt));
  }

  /** Changes complete extension. */
  public static String changeExt(String fileName, String newExt) {

    int lastDotPos = fileName.lastIndexOf('.');

    // a) no dot
    if (-1 == lastDotPos) return fileName;

    // b) delete extension
    if (newExt == null) return fileName.substring(0, lastDotPos);

    // c) split into name and extension
    int extDotPos = newExt.indexOf('.');
    // Only the part after the first dot of newExt is kept, e.g. ".csv" gives "csv" and "tar.gz"
    // gives "gz".
    String newExtWithoutDot =
        (-1 == extDotPos)
            ? newExt //
            : newExt.substring(extDotPos + 1);
    // Keeps the last dot, so "a.b.txt" with "xml" becomes "a.b.xml".
    return fileName.substring(0, lastDotPos + 1) + newExtWithoutDot;
  }

  /**
   * Cleans up files in entire directory tree.
   *
   * @param directory directory to clean up
   * @param filenameFilter files to delete
   */
  public static void cleanUp(File directory, FilenameFilter filenameFilter) {

    assert directory.isDirectory();

    File[] files = directory.listFiles();

    if (files.length == 0)
      UtilException.log(Level.INFO, null, "MISSING:%1$s", directory + "/*");

    else
      for (File file : files)
        if (file.isDirectory()) cleanUp(file, filenameFilter);
        else if (filenameFilter.accept(file.getParentFile(), file.getName())) {

          boolean deleted = file.delete();
          if (deleted) UtilException.log(Level.INFO, null, "FILE_DELETED:%1$s", file);
          else
            UtilException.log(Level.WARNING, null, "MISSING:%1$s", file);
        }
  }

  /**
   * Creates file only if necessary. If the file already exists, nothing will be done. Otherwise it
   * will be created (create empty file in the named pathname that does not already exist).
   */
  public static void createIfNecessary(File file) throws UtilException {

    // if file exists nothing has to be done
    if (file.exists()) return;

    // else file must be created
    try {
      file.createNewFile();

    } catch (Exception cause) {

      throw new UtilException(Level.SEVERE, cause, "FILE_NOT_CREATED:%1$s", file);
    }
    UtilException.log(Level.INFO, null, "FILE_CREATED:%1$s", file);
  }

  /** Filter adjacent duplicates: neighbor-duplicates will be removed. */
  public static void deleteDuplicates(ListIterator listIter) {

    Object ante = null;

    while (listIter.hasNext()) {

      Object curr = listIter.next();

      // Elements must not be null because equals is called on each. Only neighbours are compared:
      // [a, a, b, a] becomes [a, b, a].
      if (curr.equals(ante)) {
        listIter.remove();
        UtilException.log(Level.FINE, null, "DUPLICATE_DEL:%1$s", curr);

      } else ante = curr;
    }
  }

  /** Determines character set of file. */
  public static Charset determineCharset(final File file) throws IOException {

    // Decoding as ISO-8859-1 maps each byte to exactly one char from 0 to 255, so the first read
    // value is the raw first byte; an empty file gives -1.
    try (BufferedReader br = new BufferedReader(new FileReader(file, StandardCharsets.ISO_8859_1))) {

      int read = br.read();

      // 1) determine charset by first byte of a byte order mark
      Charset result =
          switch (read) {
            // 239 (0xEF) starts the UTF-8 byte order mark; 254 and 255 start the two UTF-16 marks.
            case 239 -> StandardCharsets.UTF_8;
            case 254, 255 -> StandardCharsets.UTF_16;
            default -> StandardCharsets.ISO_8859_1;
          };

      // 2) determine character-encoding
      if (StandardCharsets.ISO_8859_1 != result) return result;

      // The first char is already consumed, so this reads the rest of the first line, e.g. an XML
      // declaration.
      String line = br.readLine();

      if (line == null) return result;

      int encPos = line.indexOf("encoding=\"");

      if (-1 == encPos) return result;

      line = line.substring(encPos + "encoding=\"".length());
      line = line.substring(0, line.indexOf('\"'));

      // Unknown or unsupported names make forName throw instead of falling back.
      return Charset.forName(line);
    }
  }

  /** Starts editor. */
  public static void edit(String absolutePath) throws UtilException {

    edit(absolutePath, "");
  }

  /** Starts editor. */
  public static void edit(String absolutePath, String title) throws UtilException {

    // 1 build command; outside Windows the quotes would reach the editor as part of the name
    String absQuoted = UtilProperties.isWindows ? "\"" + absolutePath + "\"" : absolutePath;

    // default editor if no other is set in properties
    String editor = UtilProperties.PROP.getProperty(UtilSetting.Editor.key());
    if (editor.isBlank()) editor = UtilProperties.sysEditor;
    UtilException.log(Level.FINE, null, " Editor %1$s", editor);

    // Only notepad++ gets the title and session options.
    final String[] cmd =
        editor.contains("notepad++")
            ? new String[] {editor, absQuoted, "-titleAdd=" + title, "-nosession"}
            : new String[] {editor, absQuoted};

    // 2 editor
    try {
      Runtime.getRuntime().exec(cmd);

    } catch (Exception cause) {
      throw new UtilException(Level.SEVERE, cause, "EXCEPTION:%1$s", cmd[0] + cmd[1]);
    }
  }

  /** Logs severe error if file does not exist. */
  public static boolean exists(File file) {

    if (file.exists()) return true;

    UtilException.log(Level.SEVERE, null, "MISSING:%1$s", file);
    return false;
  }

  /** Logs line by line of a file. */
  public static void list(final File file) {

    if (!file.exists()) {
      UtilException.log(Level.WARNING, null, "MISSING:%1$s", file);
      return;
    }

    try (UtilReader ur = new UtilReader(file)) {

      String line;
      while (null != (line = ur.readLine())) {
        UtilException.log(Level.INFO, null, " %1$s:%2$s", ur.getLineNumber(), line);
      }

    } catch (Exception cause) {
      UtilException.log(Level.SEVERE, cause, "EXCEPTION:%1$s", file);
    }
  }

  /** Overread BOM. */
  public static String overreadBOM(String line) {

    if (line == null) return null;

    return (!line.isEmpty() && BOM == line.charAt(0)) ? line.substring(1) : line;
  }

  /** Saves file by adding a timestamp. */
  public static Path saveWithTimestamp(Path path) throws IOException {

    // For example "a.txt" becomes "a.txt_1700000000000_original", which saveFilter matches.
    String saveString = path.toString() + '_' + new Date().getTime() + saveMarker;

    Path savePath = Path.of(saveString);

    // This is a move, so the file no longer exists under the old path afterwards.
    Files.move(path, savePath, StandardCopyOption.REPLACE_EXISTING);
    UtilException.log(Level.INFO, null, "FILE_CREATED:%1$s", saveString);
    return savePath;
  }

  /** Strips BOM. */
  public static String stripBom(String line) {

    // Unlike overreadBOM, line must not be null.
    return ((line.length() != 0) && (BOM == line.charAt(0)))
        ? line.substring(1) //
        : line;
  }

  /** Strips extension */
  public static String stripExtension(String fileName) {

    return changeExt(fileName, null);
  }

  /**
   * Prevents instantiation of this static utility class.
   */
  private UtilFiles() {
    super();
  }
}
