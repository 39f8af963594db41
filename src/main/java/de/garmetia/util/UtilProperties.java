/*
 * Keeps the application's settings in one shared Properties instance, PROP, backed by a UTF-8 file
 * that starts with a byte-order mark. The constructor finds or creates the file but reads nothing,
 * so load() must be called to fill the entries. Loading also sets the logger level and prunes
 * entries through the check predicate. Each change made through put marks the instance dirty, and
 * store() rewrites the file only while that mark is set. edit() stores, opens the file in an
 * editor and reloads it.
 */
package de.garmetia.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.logging.Level;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;

public final class UtilProperties extends Properties {
   /**
    * Any os.name containing "Win" counts as Windows, and this flag picks the editor command below.
    */
   public static final boolean isWindows = System.getProperty("os.name").contains("Win");
   final static public UtilProperties PROP;
   private static final long serialVersionUID = 7420840424753556306L;
   static public final String sysEditor = isWindows ? "notepad" : "vi";
   static {
      PROP = new UtilProperties();
   }
   static String nls(final String msgTemplate, final Object... msgParms) {
      return new UtilException(null, null, msgTemplate, msgParms).getLocalizedMessage();
   }
   private Predicate<PropertyEntry> checkPred = null;
   final File propFile;
   private boolean storeNecessary = false;

   private UtilProperties() {
      // 150 is only the initial table capacity.
      super(150);
      System.setProperty("file.encoding", StandardCharsets.UTF_8.name());
      System.setProperty("sun.jnu.encoding", StandardCharsets.UTF_8.name());
      final String defPropFileName = "garmetia.properties";
      final String defPropQualFileName = System.getProperty("user.dir")
            + File.separator + defPropFileName;
      // A system property whose name is the file name itself can relocate the file. Without it,
      // the file is "garmetia.properties" in the working directory.
      propFile = new File(System.getProperty(defPropFileName, defPropQualFileName));
      // If creation fails the instance is still built; load() then hits FileNotFoundException and
      // sets the dirty flag, so the next store() tries to write the file again.
      if (!propFile.exists()) {
         try {
            propFile.createNewFile();
         } catch (final Exception cause) {
            System.err.println(cause.getLocalizedMessage());
            cause.printStackTrace();
            System.err.println("Property file not created:" + propFile);
         }
      }
   }

   /**
    * Removes each entry that the predicate from setCheckPred rejects, and removes nothing when no
    * predicate is set. Keys ending in "Setting" are never tested, which matches put, since put
    * never stores them. If the predicate throws, the exception is logged and that entry stays.
    */
   private void checkValues() {
      if (checkPred == null) return;
      for (final Map.Entry<Object, Object> entry : entrySet()) {
         final PropertyEntry propertyEntry = new PropertyEntry(entry);
         final String key = propertyEntry.key();
         if (key.endsWith("Setting")) continue;
         try {
            if (!checkPred.test(propertyEntry)) remove(key);
         } catch (final Exception cause) {
            UtilException.log(Level.SEVERE, cause, "EXCEPTION:%1$s");
         }
      }
   }

   /**
    * Forces a store even with no pending change, so the editor opens the current in-memory values.
    * Outside the batch phase a modal JavaFX dialog waits for the user, which needs the JavaFX
    * application thread. Only OK reloads the file; after Cancel or closing the dialog, the edits
    * on disk are not read until the next load(). In the batch phase the file is reloaded as soon
    * as UtilFiles.edit returns.
    */
   void edit(final boolean isInBatchPhase) {
      storeNecessary = true;
      store();
      final String propFileStr = propFile.toString();
      try {
         UtilFiles.edit(propFileStr);
      } catch (final UtilException ue) {
         ue.log();
         UtilException.log(Level.WARNING, null, "PROPERTIES_FILE_NOT_EDITABLE:%1$s", propFileStr);
      }
      if (!isInBatchPhase) {
         final Alert alert = new Alert(Alert.AlertType.INFORMATION);
         alert.setTitle(nls("PROPERTIES_EDIT_TITLE"));
         alert.setHeaderText(nls("PROPERTIES_EDIT_HEADER"));
         alert.setContentText(nls("PROPERTIES_EDIT_CONTENT"));
         if (ButtonType.OK != alert.showAndWait().orElse(ButtonType.CANCEL)) {
            UtilException.log(Level.WARNING, null, "PROPERTIES_FILE_NOT_EDITABLE:%1$s", propFileStr);
            return;
         }
      }
      load();
   }

   public boolean getBoolean(final KeyAble keyAble) {
      return getBoolean(keyAble.key());
   }

   /**
    * Only "true" in any letter case gives true; a missing key (null) or any other text gives
    * false.
    */
   public boolean getBoolean(final String key) {
      return Boolean.parseBoolean(getProperty(key));
   }

   public double getDouble(final KeyAble keyAble) throws UtilException {
      return getDouble(keyAble.key());
   }

   /**
    * A missing key reaches parseDouble as null, so NullPointerException is caught along with
    * NumberFormatException. Both become a SEVERE UtilException that names the key, the type and
    * the value, for example "abc".
    */
   public double getDouble(final String key) throws UtilException {
      final String value = getProperty(key);
      try {
         return Double.parseDouble(value);
      } catch (final NumberFormatException | NullPointerException cause) {
         throw new UtilException(Level.SEVERE, cause, "VALUE:%1$s:%2$s:%3$s", key, Double.class.getName(), value);
      }
   }

   /**
    * Integer.parseInt rejects null with NumberFormatException, so a missing key is reported as a
    * bad value with value null.
    */
   public int getInt(final KeyAble keyAble) throws UtilException {
      final String value = getProperty(keyAble);
      try {
         return Integer.parseInt(value);
      } catch (final NumberFormatException cause) {
         throw new UtilException(Level.SEVERE, cause, "VALUE:%1$s:%2$s:%3$s", keyAble.key(), Integer.class.getName(), value);
      } catch (final Exception cause) {
         throw new UtilException(Level.SEVERE, cause, "EXCEPTION:%1$s", "getInt");
      }
   }

   /**
    * empty or null -> Level#INFO<br>
    * wrong, getKey() -> {@link Level#SEVERE}
    *
    * @param keyAble
    * @return Property Level.parse(value) or  {@link Level#INFO}
    * @throws UtilException
    */
   public Level getLevel(final KeyAble keyAble) throws UtilException {
      final String value = getProperty(keyAble);
      // The fallback is the MenuToggleVerbose default, Level.INFO, and the cast needs that default
      // to stay a Level.
      Level result =
            (Level) UtilSetting.MenuToggleVerbose.getDefault();
      try {
         if (value != null && !value.isBlank()) {
            // Upper-casing lets "fine" parse as FINE, and Level.parse also accepts a number such
            // as "500". A bad value is logged and the fallback is returned instead of an
            // exception.
            result = Level.parse(value.toUpperCase());
         }
      } catch (final IllegalArgumentException cause) {
         UtilException.log(Level.SEVERE, cause, "VALUE:%1$s:%2$s:%3$s", keyAble.key(), Level.class.getName(), value);
      }
      return result;
   }

   /**
    * Parses the same way as getInt, so a missing key is also reported as a bad value with value
    * null.
    */
   public long getLong(final KeyAble keyAble) throws UtilException {
      final String value = getProperty(keyAble);
      try {
         return Long.parseLong(value);
      } catch (final NumberFormatException cause) {
         throw new UtilException(Level.SEVERE, cause, "VALUE:%1$s:%2$s:%3$s", keyAble.key(), Long.class.getName(), value);
      } catch (final Exception cause) {
         throw new UtilException(Level.SEVERE, cause, "EXCEPTION:%1$s", "getLong");
      }
   }

   public String getProperty(final KeyAble keyAble) {
      return getProperty(keyAble.key());
   }

   /**
    * @return propFile
    */
   File getPropFile() {
      return propFile;
   }

   public TimeDiff getTimeDiff(final KeyAble keyAble) throws UtilException {
      return getTimeDiff(keyAble.key());
   }

   public TimeDiff getTimeDiff(final String key) throws UtilException {
      return TimeDiff.of(getProperty(key));
   }

   /**
    * Reads the file over the current entries, so a key absent from the file keeps its in-memory
    * value. After reading, the logger level follows MenuToggleVerbose and checkValues prunes
    * entries. A missing file only logs a warning and sets the dirty flag, so the next store()
    * creates it. Any other failure is logged as SEVERE and keeps what was read so far.
    */
   void load() {
      try (BufferedReader isr = new BufferedReader(new InputStreamReader(new FileInputStream(propFile),
            StandardCharsets.UTF_8))) {
         // The byte-order mark that store() writes first is passed over.
         isr.mark(1);
         // When the first character is not the mark, reset rewinds so that character is parsed as
         // data.
         if (UtilFiles.BOM != isr.read()) isr.reset();
         load(isr);
         Level level = Level.INFO;
         try {
            // PROP is this same object, because the constructor is private and PROP is the only
            // instance built.
            level = PROP.getLevel(UtilSetting.MenuToggleVerbose);
            UtilException.lg.setLevel(level != null ? level : Level.INFO);
         } catch (final UtilException ue) {
            System.err.println("Illegal logging level in properties file!, assumed is " + level);
            ue.printStackTrace(System.err);
         }
         System.err.println(UtilException.lg.getLevel());
         checkValues();
      } catch (final FileNotFoundException cause) {
         UtilException.log(Level.WARNING, null, "MISSING:%1$s", propFile);
         storeNecessary = true;
      } catch (final Exception cause) {
         UtilException.log(Level.SEVERE, cause, " " + cause.getMessage() + " " + propFile);
      }
   }

   /**
    * sets the value in a string representation,<br>
    * the default value if value is null.
    *
    * @param keyAble
    * @param value
    */
   public void put(final KeyAble keyAble, Object value) {
      // A null value falls back to the key's default, which must then be non-null; every value is
      // stored as its toString.
      final String key = keyAble.key();
      if (value == null)
         value = keyAble.getDefault().toString();
      put(key, value.toString());
   }

   @Override
   public synchronized Object put(final Object key, final Object value) {
      // Keys ending in "Setting" are dropped without a word, and the given value is returned
      // instead of a previous one. The cast requires String keys. The flag is set when the value
      // is new or differs: putting "1" over "1" leaves it as it was, while putting "1" over null
      // or "2" sets it.
      if (((String) key).endsWith("Setting")) return value;
      final Object result = super.put(key, value);
      storeNecessary |= !value.equals(result);
      return result;
   }

   public void putBoolean(final KeyAble itemKeyAble, final boolean value) {
      put(itemKeyAble, Boolean.toString(value));
   }

   /**
    * Sets the non-null defaults of all entries not yet defined.
    *
    * @param keyAbles
    */
   public void putDefaults(final KeyAble[] keyAbles) {
      // Only keys with no entry at all get their default; an existing empty string is kept, and
      // putIfEmpty is the method for that case.
      for (final KeyAble keyAble : keyAbles) {
         final Object def = keyAble.getDefault();
         if (def != null && getProperty(keyAble) == null) {
            put(keyAble, def.toString());
         }
      }
   }

   /**
    * if the properties entry exists and is an empty string,<br>
    * sets the specified value in a string representation.
    *
    * @param keyAble
    * @param value
    * @return true if put
    */
   public boolean putIfEmpty(final KeyAble keyAble, final Object value) {
      // An absent key (null) returns false; only an entry that is exactly the empty string is
      // overwritten, so a blank " " is kept.
      final String prop = PROP.getProperty(keyAble);
      if (prop != null && prop.isEmpty()) {
         put(keyAble, value);
         return true;
      }
      return false;
   }

   public void setCheckPred(final Predicate<PropertyEntry> checkPred) {
      this.checkPred = checkPred;
   }

   void store() {
      // Does nothing while no value has changed.
      if (!storeNecessary) return;
      try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(propFile,
            StandardCharsets.UTF_8))) {
         bufferedWriter.write(UtilFiles.BOM);
         store(bufferedWriter, null);
         // The flag is cleared only after a successful write, so a failed store is tried again on
         // the next call.
         storeNecessary = false;
      } catch (final Exception cause) {
         System.err.println(cause.getLocalizedMessage());
         cause.printStackTrace();
         System.err.printf(Level.SEVERE.toString() + " instance.store " + propFile);
      }
   }

   public void storeNecessary() {
      // Makes the next store() write even if no value changed.
      storeNecessary = true;
   }
}
