/*
 * Supplies the English texts of the utilities as a ListResourceBundle whose static two-column
 * table maps keys to display strings: log-level labels, Settings and Tools menu entries,
 * information messages and three HTML texts. Menu and log-level rows use UtilSetting constants and
 * java.util.logging.Level objects as keys, and message rows use strings that carry their own
 * format placeholders. During class initialization the table is built first and then handed to
 * UtilNls in the static block, so any instance sees it only after that step. The help, settings
 * and tools text blocks are compile-time constants, so they are inlined into the table even though
 * they are declared after it.
 */
package de.garmetia.util;

import java.util.ListResourceBundle;
import java.util.logging.Level;

/**English texts of the utilities.
 * <br/>Keys and values may contain format placeholders like %1$s which are filled in before visualization
 * (e. g. Filenames and data sizes).
 */
@SuppressWarnings("nls")
public final class UtilNls_en extends ListResourceBundle {
	/**Pairs of keys and language specific strings.*/
	private static final Object[][] contents = {
			//Log levels, padded to equal length
		{Level.WARNING,		"Warning"},
		{Level.INFO,		"Info   "},
		{Level.FINE,		"Fine   "},
		{Level.FINER,		"Finer  "},
		{Level.FINEST,		"Finest "},
		{Level.SEVERE,		"Severe "},
		//Menu >Settings
		{UtilSetting.MenuDryRun,			"Dry run"},
		{UtilSetting.MenuAbout,			"\u00aeAbout this program, rights, disclaimer"},
		{UtilSetting.MenuAsynchr,			"\u23F2\uFE0FA\u017fynchroneous proce\u017f\u017fing"},
		{UtilSetting.MenuChangeLanguage,	"\uD83C\uDFF4Toggle language, now %1$s F12"},
		{UtilSetting.MenuCleanUp,		"\uD83D\uDDD1\uFE0FClean up backups in %1$s"},
		{UtilSetting.MenuClearLog,		"\uD83D\uDEAEClear the log"},
		{UtilSetting.MenuClearLogRep,"\uD83D\uDEAEClear the log before each command"},
		{UtilSetting.MenuExit,			"Exit the program"},
		{UtilSetting.MenuPropertiesEdit,	"\u270F\uFE0FUpdate \u017fetting file %1$s"},
		{UtilSetting.MenuPropertiesReset,"Re\u017fet properties to default values"},
		{UtilSetting.MenuHelp,			"About this program, GPL, help F1"},
		{UtilSetting.MenuReplSpecialCharacters,	"Replace \u017fpecial characters"},
		{UtilSetting.MenuSaveLog,		"\u203ADelete the protocol file %1$s and write it again"},
		{UtilSetting.MenuSaveLogAppend,	"\u00BBAppend the protocol to the protocol file"},
		{UtilSetting.MenuSettings,		"\u2699Settings"},
		{UtilSetting.MenuTechnical,		"Variable names additional to natural language"},
		{UtilSetting.MenuToggleVerbose,	"Change the minimal message level, now %1$s"},

		//Menu >Tools
		{UtilSetting.MenuTools,			"\uD83D\uDEE0Tools"},
		{UtilSetting.MenuTools1,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools2,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools3,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools4,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools5,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools6,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools7,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools8,			"\uD83D\uDEE0%1$s"},
		{UtilSetting.MenuTools9,			"\uD83D\uDEE0%1$s"},

		//Information messages
		{"COPIER_TEXT_FILE:%1$s",		"The files which would be copied are written to %1$s."},
		{"COPIER_FILE:%1$s\u2192%2$s",	"%1$s is being copied to %2$s."},
		{"COPIER_COUNT:%1$s",			"%1$s files have been copied."},
		{"DIR_DOES_NOT_EXIST:%1$s",		"The directory %1$s does not exi\u017ft."},
		{"DRY_RUN",						"Dry run"},
		{"DUPLICATE_DEL:%1$s",			"Duplicate %1$s has been deleted."},
		{"EXCEPTION:%1$s",				"Exception in %1$s."},
		{"FILE_CREATED:%1$s",			"The file %1$s has been created."},
		{"FILE_DELETED:%1$s",			"The file %1$s has been deleted."},
		{"FILE_DOES_NOT_EXIST:%1$s",	"The file %1$s does not exi\u017ft."},
		{"FILE_EXISTS:%1$s",			"The file %1$s already exi\u017fts."},
		{"FILE_IS_HIDDEN:%1$s",			"The file %1$s is hidden and ignored."},
		{"FILE_NOT_CREATED:%1$s",		"File %1$s has not been created."},
		{"FILE_PROCESSING:%1$s",		"The file %1$s is being proce\u017f\u017fed."},
		{"NO_FILE_SELECTED",			"No file \u017felected."},
		{"MISSING:%1$s",				"%1$s is mi\u017f\u017fing."},
		{"HELP_CONTENT",	UtilNls.embedBodyInHtml(UtilNls_en.helpContent)},
		{"JOB_BEGIN:%1$s:%2$d:%3$d",	"The command %1$s is running in background as job no. %2$d \u266A\u266A\u266A; pre\u017fs ESC to \u017fee its \u017ftatus. %3$d jobs are running."},
		{"JOB_END:%1$s:%2$d:%3$d",		"The command %1$s has ended in background; %3$d jobs are \u017ftill running."},
		{"LICENSE",						"The programs of photo-tools.example are \u017fubject to \nGNU General Public License (https://www.gnu.de/documents/gpl-3.0.de.html);\nthere is no warranty for u\u017fing them."},
		{"LOGFILE_DELETED:%1$s",		"The old logfile %1$s has been deleted."},
		{"LOGFILE_SAVED:%1$s",			"The logfile has been \u017faved as %1$s."},
		{"PROPERTIES_EDIT_CONTENT",		"Thereafter the \u017fettings will be read in again."},
		{"PROPERTIES_EDIT_HEADER",		"Confirm the \u017fettings have been edited."},
		{"PROPERTIES_EDIT_TITLE",		"Waiting"},
		{"PROPERTIES_FILE_NOT_EDITABLE:%1$s",	"The properties file %1$s is not editable."},
		{"SETTINGS_CONTENT",				UtilNls.embedBodyInHtml(UtilNls_en.settingsContent)},
		{"TIMEOUT:%1$s",				"The execution time of the operation %1$s has been exceeded."},
		{"TOOLS_CONTENT",	UtilNls.embedBodyInHtml(UtilNls_en.toolsContent)},
		{"VALUE:%1$s:%2$s:%3$s",		"The property %1$s of type %2$s has the invalid value %3$s."},
		{"WORKING_ON:%1$s",				"Working on %1$s."}
		};

	static {
		// ListResourceBundle casts every first-column entry to String when it builds its lookup
		// table, but the Level and UtilSetting rows use other objects as keys. This call therefore
		// works on the array before any lookup can reach getContents. Static initializers run in
		// textual order, so the array above is fully built when this runs. Because it is a class
		// initializer, it runs exactly once per class loader. The HTML rows already hold their
		// embedBodyInHtml results at this point, because those calls are part of the array
		// initializer.
		UtilNls.toStringsWithPlaceholders(contents);
	}

	/**Text for the help output.*/
	private static final String helpContent = """
	<body>
		<p>
			<a href='https://photo-tools.example/index.html'>
				<img src='https://photo-tools.example/Doppelportrait.jpg' width='25&#37;'/>
				<br/>
				<span>https://photo-tools.example/index.html</span>
			</a>
		</p>
		<p>
			The documentation of the program Photo and of the utilities u\u017fed by it may be found at:
			</br>
			<a href='https://photo-tools.example/javadoc'>https://photo-tools.example/javadoc</a>
		</p>
		<p>
			<span>The programs of photo-tools.example are to be \u017fubject to the conditions of the </span>
			<a href='https://www.gnu.de/documents/gpl-3.0.de.html'>GNU General Public Licen\u017fe. </a>
			<span>There is no warranty for u\u017fing them. </span>
			<span>Private usage is allowed. </span>
		</p>
		<p>
			<span>Suggestions for improvement and appreciation plea\u017fe \u017fend to: </span>
			<a href='mailto:feedback@photo-tools.example'>feedback@photo-tools.example</a>
		</p>
			<span>Bank account for donations: </span>
			<span>Alex Example, IBAN DE00 0000 0000 0000 0000 00, BIC XXXXXXXXXXX, Purpose photo-tools.example </span>
		</p>
		<p>
			<span>The external programs used </span>
			<span>(Java, JavaFX, IrfanView, Exiftool and all </span>
			<span>that are called by the menu) </span>
			<span>are not part of this program and </span>
			<span>have licen\u017fe conditions of their own.</span>
		</p>
	</body>
""";

	/**Text for the settings output.*/
	private static final String settingsContent = """
	<body>
		<dl>
			<dt>Language</dt>
			<dd>Engli\u017fh and German are currently \u017fupported and (only for program development) internal keywords.</dd>
			<dt>Name of \u017fettings file and its editing</dt>
			<dd>
				<span>E\u017f\u017fential \u017fwitches are \u017fet by u\u017fing the menu (entries with \u2753) and </span>
				<span>\u017ftored in the \u017fettings file, additionally the la\u017ft u\u017fed files and directories. </span>
				<span>Some \u017fettings are only available there by editing the file. Clo\u017fe the application before clo\u017fing the file in your editor.</span>
				<span>The qualified filename is determined by a virtual machine variable (e. g. </span>
				<code>-Dzocher_regel.properties=D:\\Photos\\zocher_regel.properties</code>
				<span>). </span>
				<span>Otherwi\u017fe its name is </span>
				<code>garmetia.properties</code>
				<span> in the current directory. </span>
			</dd>
			<dt>Replace \u017fpecial characters</dt>
			<dd>If this \u017fwitch is on, long S will be replaced by lower case common S.</dd>
			<dt>A\u017fynchroneous proce\u017f\u017fing</dt>
			<dd>Some commands can be processed in background. By pre\u017f\u017fing ESC you get intermediate results in the log.</dd>
			<dt>Backups</dt>
			<dd>can be deleted (e. g. <code>index.kml_1737815862681_original).</code></dd>
		</dl>
	</body>
""";

	/**Text for the tools output.*/
	private static final String toolsContent = """
	<body>
		<p>
			<span>In the properties file add entries like</span><br/>
			<code>de.garmetia.util.UtilSetting.MenuTools1=explorer.exe D\\:\\\\Photos\\\\2024</code><br/>
			<span>Up to 9 entries are po\u017f\u017fible.</span>
			<span>Back\u017flash and colon have to be escaped by back\u017flash. </span>
			<code>InvisibleTools1...9=TRUE</code>
			<span> entries become invi\u017fible. </span>
		</p>
		<p>
			<span>Avoid path and name extension, </span>
			<span>for the call should be indepentent of the operating system. </span>
			<span>Create start procedures if necessary.</span>
		</p>
	</body>
""";

	/**Returns the pairs of keys and language specific strings.*/
	@Override
	protected Object[][] getContents() {
		// ListResourceBundle calls this lazily on the first lookup and copies the pairs into its
		// own map, so later changes to the array do not reach lookups that have already loaded.
		// The array returned is the shared static one, as processed by the static block, not a
		// copy. Values are format strings that the caller fills in. For example, JOB_BEGIN with
		// the arguments "Copy", 3 and 2 reads "The command Copy is running in background as job
		// no. 3 … 2 jobs are running." Its %2$d and %3$d need integer arguments, and JOB_END
		// leaves %2$d unused, which Formatter ignores.
		return contents;
	}
}
