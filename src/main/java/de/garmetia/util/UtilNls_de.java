/*
 * A German resource bundle that maps message and menu keys to display texts, some carrying
 * positional format specifiers, plus three HTML pages for help, settings and tools. The static
 * `contents` table is built first; its HTML entries call `UtilNls.embedBodyInHtml` on the body
 * constants declared at the end. The static block then hands the same array to
 * `UtilNls.toStringsWithPlaceholders` before `ListResourceBundle` reads it through `getContents`.
 * Other classes of the package can also reach `contents` directly, because it is package-private.
 */
package de.garmetia.util;

import java.util.ListResourceBundle;
import java.util.logging.Level;

/**
 * Diese Klasse enthält die deutschen Texte des Paketes {@link de.garmetia.util}.<br>
 */
public final class UtilNls_de extends ListResourceBundle {

  /**
   * Key and text pairs that come in three kinds of keys: `java.util.logging.Level` objects, whose
   * texts are all padded to seven characters so log prefixes line up; `UtilSetting` menu
   * constants; and strings whose suffix lists the arguments a caller must supply. For example,
   * formatting the `JOB_END` text with `Export`, `4` and `2` gives "Der Befehl Export iſt vom Job
   * 4 beendet; 2 Jobs ſind noch am laufen.". A `%2$d` specifier needs an integral argument, or
   * `java.util.Formatter` throws. `MenuTools1` to `MenuTools9` give one slot for each of the nine
   * tool entries described in `toolsContent`.
   */
  @SuppressWarnings("javadoc")
  final static Object[][] contents = {
    {Level.FINE, "Fein   "},
    {Level.FINER, "Feiner "},
    {Level.FINEST, "Feinest"},
    {Level.INFO, "Info   "},
    {Level.SEVERE, "Fehler "},
    {Level.WARNING, "Warnung"},
    {UtilSetting.MenuDryRun, "Trockenlauf"},
    {UtilSetting.MenuAbout, "®Über dieſes Programm, Rechte, Haftungsausſchluſs"},
    {UtilSetting.MenuAsynchr, "⏲️Nebenläufig verarbeiten"},
    {UtilSetting.MenuChangeLanguage, "🏴Schalte die Sprache um, jetzt %1$s F12"},
    {UtilSetting.MenuCleanUp, "🗑️Räume Sicherungskopien in \'%1$s\' auf "},
    {UtilSetting.MenuClearLog, "🚮Löſche das Protokoll"},
    {UtilSetting.MenuClearLogRep, "🚮Löſche das Protokoll vor jedem Befehl"},
    {UtilSetting.MenuExit, "Beende das Programm"},
    {UtilSetting.MenuPropertiesEdit, "✏️Bearbeite Einſtellungsdatei %1$s"},
    {UtilSetting.MenuPropertiesReset, "Setze die Einſtellungen auf Vorgabewerte zurück"},
    {UtilSetting.MenuHelp, "Über dies Programm, GPL, Hilfe F1"},
    {UtilSetting.MenuReplSpecialCharacters, "Erſetze ſpezielle Zeichen"},
    {UtilSetting.MenuSaveLog, "›Löſche die Protokolldatei %1$s und ſchreibe ſie neu"},
    {UtilSetting.MenuSaveLogAppend, "»Hänge das Protokoll an die Protokolldatei"},
    {UtilSetting.MenuSettings, "⚙Einſtellungen"},
    {UtilSetting.MenuTechnical, "Variablennamen zusätzlich zu natürlicher Sprache"},
    {UtilSetting.MenuToggleVerbose, "Ändere die minimale Meldungsſtufe, jetzt %1$s"},
    {UtilSetting.MenuTools, "🛠Werkzeuge"},
    {UtilSetting.MenuTools1, "🛠%1$s"},
    {UtilSetting.MenuTools2, "🛠%1$s"},
    {UtilSetting.MenuTools3, "🛠%1$s"},
    {UtilSetting.MenuTools4, "🛠%1$s"},
    {UtilSetting.MenuTools5, "🛠%1$s"},
    {UtilSetting.MenuTools6, "🛠%1$s"},
    {UtilSetting.MenuTools7, "🛠%1$s"},
    {UtilSetting.MenuTools8, "🛠%1$s"},
    {UtilSetting.MenuTools9, "🛠%1$s"},
    {"COPIER_FILE:%1$s→%2$s", "%1$s wird nach %2$s kopiert."},
    {"COPIER_COUNT:%1$s", "%1$s Dateien ſind kopiert worden."},
    {"COPIER_TEXT_FILE:%1$s", "Die Dateien, welche kopiert würden, werden in %1$s geſchrieben."},
    {"DIR_DOES_NOT_EXIST:%1$s", "Das Verzeichnis %1$s gibt es nicht."},
    {"DRY_RUN", "Trockenlauf"},
    {"DUPLICATE_DEL:%1$s", "Duplikat %1$s iſt gelöſcht."},
    {"EXCEPTION:%1$s", "Ausnahmefehler in %1$s"},
    {"FILE_CREATED:%1$s", "Die Datei %1$s iſt angelegt worden."},
    {"FILE_DELETED:%1$s", "Die Datei %1$s iſt gelöſcht worden."},
    {"FILE_DOES_NOT_EXIST:%1$s", "Die Datei %1$s gibt es nicht."},
    {"FILE_EXISTS:%1$s", "Die Datei %1$s gibt es ſchon."},
    {"FILE_IS_HIDDEN:%1$s", "Die Datei %1$s iſt versteckt und wird übergangen."},
    {"FILE_NOT_CREATED:%1$s", "Die Datei %1$s iſt nicht angelegt worden."},
    {"FILE_PROCESSING:%1$s", "Die Datei %1$s wird verarbeitet."},
    // qualified, because the HTML texts are declared further below
    {"HELP_CONTENT", UtilNls.embedBodyInHtml(UtilNls_de.helpContent)},
    {"JOB_BEGIN:%1$s:%2$d:%3$d", "Der Befehl %1$s wird im Hintergrund als Job Nr. %2$d ausgeführt ♪♪♪; drücke ESC, um ſeinen Status zu ſehen. %3$d Jobs ſind am laufen."},
    {"JOB_END:%1$s:%2$d:%3$d", "Der Befehl %1$s iſt vom Job %2$d beendet; %3$d Jobs ſind noch am laufen."},
    {"LICENSE", "Die Programme von Fotowerk.example unterliegen der\n"
            + "GNU General Public License (https://www.gnu.de/documents/gpl-3.0.de.html);\n"
            + "für ihre Benutzung wird keine Gewähr geleiſtet."},
    {"LOGFILE_DELETED:%1$s", "Die alte Protokolldatei %1$s iſt gelöſcht worden."},
    {"LOGFILE_SAVED:%1$s", "Die Protokolldatei iſt unter dem Namen %1$s geſichert."},
    {"MISSING:%1$s", "%1$s fehlt."},
    {"NO_FILE_SELECTED", "Keine Datei ausgewählt."},
    {"PROPERTIES_EDIT_CONTENT", "Danach werden die Einſtellungen erneut eingeleſen."},
    {"PROPERTIES_EDIT_HEADER", "Beſtätige, daſs die Einſtellungen bearbeitet ſind."},
    {"PROPERTIES_EDIT_TITLE", "Warten"},
    {"PROPERTIES_FILE_NOT_EDITABLE:%1$s", "Die Einſtellungsdatei %1$s iſt nicht bearbeitbar."},
    {"SETTINGS_CONTENT", UtilNls.embedBodyInHtml(UtilNls_de.settingsContent)},
    {"TIMEOUT:%1$s", "Die Ausführungsdauer der Operation %1$s ist überschritten."},
    {"TOOLS_CONTENT", UtilNls.embedBodyInHtml(UtilNls_de.toolsContent)},
    {"VALUE:%1$s:%2$s:%3$s", "Die Eigenſchaft %1$s des Typs %2$s hat den ungültigen Wert %3$s."},
    {"WORKING_ON:%1$s", "%1$s in Arbeit."}
  };

  static {
    // Runs once, when the class is initialised, on the very array that `getContents` later
    // returns, so any change it makes to the entries is what the bundle sees. `ListResourceBundle`
    // casts every key to `String` when it builds its lookup. The entries keyed by `Level` or
    // `UtilSetting` objects therefore load only if they hold strings by the time the bundle is
    // first queried.
    UtilNls.toStringsWithPlaceholders(contents);
  }

  /**
   * Hands out the shared static array itself, not a copy, so a caller that writes into it changes
   * the texts for every instance of this bundle.
   */
  @Override
  protected Object[][] getContents() {
    return contents;
  }

  /**
   * A bare `<body>` fragment that `embedBodyInHtml` wraps for the `HELP_CONTENT` entry. The fields
   * are referenced above their declaration, which only works because each one is a constant
   * expression made solely of string literals, so the compiler inlines its value. Making it depend
   * on a method call or a non-constant field would be rejected as an illegal forward reference, or
   * would leave a qualified reference reading `null`. The image width writes its percent sign as
   * the HTML character reference `&#37;`. Every other percent sign in this bundle begins a
   * positional specifier such as `%1$s`.
   */
  private static final String helpContent = ""
          + "\t<body>" + "\n" + "\t\t<p>" + "\n"
            + "\t\t\t<a href='https://fotowerk.example/index.html'>" + "\n"
            + "\t\t\t\t<img src='https://fotowerk.example/Doppelportrait.jpg' width='25&#37;'/>" + "\n"
            + "\t\t\t\t<br/>" + "\n"
            + "\t\t\t\t<span>https://fotowerk.example/index.html</span>" + "\n"
            + "\t\t\t</a>" + "\n" + "\t\t</p>" + "\n" + "\t\t<p>" + "\n"
            + "\t\t\tDie Dokumentation des Programms Photo und der von ihm verwendeten Hilfsprogramme befindet ſich hier:" + "\n"
            + "\t\t\t</br>" + "\n"
            + "\t\t\t<a href='https://fotowerk.example/javadoc'>https://fotowerk.example/javadoc</a>" + "\n"
            + "\t\t</p>" + "\n" + "\t\t<p>" + "\n"
            + "\t\t\t<span>Die Programme von Fotowerk.example unterliegen der </span>" + "\n"
            + "\t\t\t<a href='https://www.gnu.de/documents/gpl-3.0.de.html'>GNU General Public Licenſe</a>" + "\n"
            + "\t\t\t<span>. Für ihre Benutzung wird keine Gewähr geleiſtet. </span>" + "\n"
            + "\t\t\t<span>Es iſt erlaubt, ſie privat zu nutzen. </span>" + "\n"
            + "\t\t</p>" + "\n" + "\t\t<p>" + "\n"
            + "\t\t\t<span>Verbeſſerungsvorſchläge und Kommentare bitte an: </span>" + "\n"
            + "\t\t\t<a href='mailto:kontakt@fotowerk.example'>kontakt@fotowerk.example</a>" + "\n"
            + "\t\t</p>" + "\n"
            + "\t\t\t<span>Bankkonto für Spenden: </span>" + "\n"
            + "\t\t\t<span>Max Mustermann, IBAN DE00 0000 0000 0000 0000 00, BIC XXXXXXXXXXX, Zweck: Application fotowerk </span>" + "\n"
            + "\t\t<p>" + "\n" + "\t\t<p>" + "\n"
            + "\t\t\t<span>Die verwendeten externen Programme </span>" + "\n"
            + "\t\t\t<span>(Java, JavaFX, IrfanView, Exiftool und alle, </span>" + "\n"
            + "\t\t\t<span>welche über das Menü Werkzeug aufgerufen werden, </span>" + "\n"
            + "\t\t\t<span>ſind nicht Teil dieſes Programmes und </span>" + "\n"
            + "\t\t\t<span>haben ihre eigenen Lizenzbedingungen.</span>" + "\n"
            + "\t\t</p>" + "\n" + "\t</body>" + "\n"
            + "";

  /**
   * The `<body>` fragment for the `SETTINGS_CONTENT` entry, kept as a compile-time constant for
   * the same initialisation-order reason as `helpContent`. Tabs and newlines only indent the
   * generated HTML. Inside the Java literal, `D:\\Photos` becomes the displayed text `D:\Photos`,
   * because each doubled backslash collapses to one.
   */
  private static final String settingsContent = ""
          + "\t<body>" + "\n" + "\t\t<dl>" + "\n" + "\t\t\t<dt>Sprache</dt>" + "\n"
            + "\t\t\t<dd>Unterſtützt werden zur Zeit Deutſch, Engliſch und (nur für die Programmentwicklung intereſſant) die internen Schlüſſelwörter.</dd>"
            + "\n" + "\t\t\t<dt>Name der Einſtellungsdatei und ihre Bearbeitung</dt>" + "\n" + "\t\t\t<dd>"
            + "\n"
            + "\t\t\t\t<span>Wichtige Schalter werden übers Menü geſtellt (Einträge mit ❓) und </span>" + "\n"
            + "\t\t\t\t<span>dort geſpeichert, ſowie die zuletzt benutzen Dateien oder Verzeichniſſe. </span>" + "\n"
            + "\t\t\t\t<span>Einige zuſätzliche Einſtellungen ſind nur durch Edieren der Einſtellungsdatei verfügbar. </span>"
            + "\n" + "\t\t\t\t<span>Dann ſollte die Anwendung vor dem Editor geschloſſen und neu geſtartet werden. </span>" + "\n"
            + "\t\t\t\t<span>Der qualifizierte Dateiname wird über eine Variable der virtuellen Maschine bestimmt (z. B. </span>"
            + "\n" + "\t\t\t\t<code>-Dzocher_regel.properties=D:\\Photos\\zocher_regel.properties</code>" + "\n"
            + "\t\t\t\t<span>). </span>" + "\n"
            + "\t\t\t\t<span>Andernfalls heißt ſie </span>" + "\n" + "\t\t\t\t<code>garmetia.properties</code>" + "\n"
            + "\t\t\t\t<span> im aktuellen Verzeichnis. </span>" + "\n" + "\t\t\t</dd>" + "\n"
            + "\t\t\t<dt>Erſetze ſpezielle Zeichen</dt>" + "\n"
            + "\t\t\t<dd>Wenn der Schalter geſetzt iſt, wird langes S durch gewöhnliches kleingeſchriebenes S erſetzt.</dd>"
            + "\n" + "\t\t\t<dt>Nebenläufig verarbeiten</dt>" + "\n"
            + "\t\t\t<dd>Manche Befehle können im Hintergrund verarbeitet werden. Mit der Taſte ESC erhält man Zwiſchenergebniſſe im Log.</dd>"
            + "\n" + "\t\t\t<dt>Sicherungskopien</dt>" + "\n"
            + "\t\t\t<dd>können gelöscht werden (z. B. <code>index.kml_1737815862681_original).</code></dd>" + "\n" + "\t\t</dl>" + "\n"
            + "\t</body>" + "\n" + "";

  /**
   * The `<body>` fragment for the `TOOLS_CONTENT` entry, a compile-time constant like the other
   * two. Its sample line is escaped twice. The Java literal `D\\:\\\\Photos` yields the displayed
   * text `D\:\\Photos`, which is the `java.util.Properties` file form of the value `D:\Photos`: a
   * properties file needs a backslash before both the colon and the backslash. The user-facing
   * text describes this same rule.
   */
  private static final String toolsContent = ""
          + "\t<body>" + "\n" + "\t\t<p>" + "\n"
            + "\t\t\t<span>In die Einſtellungsdatei füge Einträge ein wie</span><br/>" + "\n"
            + "\t\t\t<code>de.garmetia.util.UtilSetting.MenuTools1=explorer.exe D\\:\\\\Photos\\\\2024</code><br/>" + "\n"
            + "\t\t\t<span>Bis zu 9 Einträge ſind möglich. </span>" + "\n"
            + "\t\t\t<span>Der umgekehrte Schrägſtrich und der Doppelpunkt benötigen einen Schrägſtrich vorweg.</span>" + "\n"
            + "\t\t\t<span>Mit </span>" + "\n" + "\t\t\t<code>InvisibleTools1...9=TRUE</code>" + "\n"
            + "\t\t\t<span> werden Einträge unſichtbar.</span>" + "\n" + "\t\t</p>" + "\n" + "\t\t<p>" + "\n"
            + "\t\t\t<span>Vermeide Pfad und Namenserweiterung, </span>" + "\n"
            + "\t\t\t<span>damit der Aufruf unabhängig vom Betriebsſystem möglich wird. </span>" + "\n"
            + "\t\t\t<span>Nötigenfalls lege Startprozeduren im PATH an.</span>" + "\n" + "\t\t</p>" + "\n" + "\t</body>" + "\n"
            + "";
}
