/*
 * Lists the utility settings, each with a default value and a parameter count, as KeyAble keys for
 * UtilProperties. The defaults are of mixed types, but UtilProperties stores each one as its
 * toString and reads it back with a typed getter. So each default's text has to suit the getter
 * used for its key.
 */
package de.garmetia.util;

import java.util.Locale;
import java.util.logging.Level;

/**
 * Each key is "de.garmetia.util.UtilSetting." plus the constant name, so renaming a constant
 * orphans its stored value. No key ends in "Setting", so UtilProperties stores all of them.
 */
public enum UtilSetting implements KeyAble {
   /**
    * A Level default is stored by name, such as "WARNING", and getLevel parses it back.
    */
   BeepLevel(0, Level.WARNING),
   DividerPosition(0, 0.4d),
   Editor(0, ""),
   Explorer(0, "explorer"),
   InvisibleTechnical(0, Boolean.TRUE),
   InvisibleTools1(0, Boolean.FALSE),
   InvisibleTools2(0, Boolean.FALSE),
   InvisibleTools3(0, Boolean.FALSE),
   InvisibleTools4(0, Boolean.FALSE),
   InvisibleTools5(0, Boolean.FALSE),
   InvisibleTools6(0, Boolean.FALSE),
   InvisibleTools7(0, Boolean.FALSE),
   InvisibleTools8(0, Boolean.FALSE),
   InvisibleTools9(0, Boolean.FALSE),
   LogFont(0, "monospace"),
   LogFontSize(0, 16),
   MenuAbout(0, ""),
   MenuAsynchr(0, Boolean.FALSE),
   /**
    * Taken once, when the enum initialises, from the default locale at that moment; for a German
    * locale the default is "de".
    */
   MenuChangeLanguage(1, Locale.getDefault().getLanguage()),
   MenuCleanUp(1, ""),
   MenuClearLog(0, ""),
   MenuClearLogRep(0, Boolean.FALSE),
   MenuDryRun(0, Boolean.FALSE),
   MenuExit(0, ""),
   MenuHelp(0, ""),
   MenuPropertiesEdit(1, ""),
   MenuPropertiesReset(0, ""),
   MenuRefresh(0, ""),
   MenuReplSpecialCharacters(0, Boolean.TRUE),
   MenuSaveLog(1, "."),
   MenuSaveLogAppend(1, ""),
   MenuSettings(0, ""),
   MenuStyle(0, "-fx-font-size:20px;-fx-font-family:serif;"),
   MenuTechnical(0, Boolean.FALSE),
   /**
    * getLevel casts this default to Level, so it has to remain a Level.
    */
   MenuToggleVerbose(1, Level.INFO),
   MenuTools(0, ""),
   MenuTools1(1, ""),
   MenuTools2(1, ""),
   MenuTools3(1, ""),
   MenuTools4(1, ""),
   MenuTools5(1, ""),
   MenuTools6(1, ""),
   MenuTools7(1, ""),
   MenuTools8(1, ""),
   MenuTools9(1, ""),
   /**
    * Double.parseDouble accepts the trailing D, so getDouble reads "1200D" as 1200.0.
    */
   PaneX(1, "1200D"),
   PaneY(1, "600D")
   ;
   private final Object defaultValue;
   private final int msgParmsCount;
   private UtilSetting(final int msgParmsCount, final Object defaultValue) {
      this.msgParmsCount = msgParmsCount;
      this.defaultValue = defaultValue;
   }
   @Override
   public Object getDefault() {
      return defaultValue;
   }
   /**
    * class name + "." + {@link UtilSetting}.name()<br>
    *
    * @return unique key for one item
    */
   @Override
   public String key() {
      // getClass() names the enum itself only while no constant has a body; a constant with a body
      // would give a key such as "de.garmetia.util.UtilSetting$1.PaneX".
      final String className = getClass().getName();
      return className + "." + name();
   }
   @Override
   public int msgParmsCount() {
      return msgParmsCount;
   }
}
