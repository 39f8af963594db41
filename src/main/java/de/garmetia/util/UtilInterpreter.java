/*
 * Dispatches menu commands for a JavaFX utility application. interpret stores the current Cmd, may
 * clear the log, and routes the command through interpreteKern's switch over UtilSetting. It
 * refreshes the application only when the command was handled. Handlers read and write settings in
 * the shared UtilProperties.PROP store, which also remembers the last chosen directory or file for
 * each key. perform runs work either inline or on a Job thread that counts running and total jobs.
 * Handlers read the cmd field, so interpret must set it before they run.
 */
package de.garmetia.util;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;

import javafx.application.Platform;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

public class UtilInterpreter {
	/** The Application.*/
	protected final UtilAppl appl;
	/**
	 * The command being interpreted, set by interpret; a nested interpret call from perform
	 * replaces it with a refresh command.
	 */
	protected Cmd cmd;
	
	/** Constructor
	 * @param appl the application class*/
	public UtilInterpreter(final UtilAppl appl) {
		this.appl =  appl;
		// Loads the stored properties rather than clearing them, then fills missing keys from
		// UtilSetting defaults before any command runs.
		initProperties(false);
	}
	
	/**
	 * Cycles the language tag: de becomes en; en becomes "__" in technical mode, otherwise de;
	 * "__" becomes de; any other value becomes en. For example, with MenuTechnical set, the
	 * sequence is en, __, de, en.
	 */
	private void changeLanguage() {
		String newLang;
		switch (UtilProperties.PROP.getProperty(UtilSetting.MenuChangeLanguage)) {
		case "de":
			newLang = "en";
			break;
		case "en":
			newLang = UtilProperties.PROP.getBoolean(UtilSetting.MenuTechnical) ? "__" : "de";
			break;
		case "__":
			newLang = "de";
			break;
		default:
			newLang = "en";
		}
		Locale.setDefault(Locale.forLanguageTag(newLang));				
		UtilProperties.PROP.put(cmd.getKeyAble(), newLang);		
		appl.refreshNecessary();
	}
	
	/**
	 * In the batch phase no dialog is shown, so the given path is returned or a SEVERE error is
	 * thrown. Otherwise the path argument is ignored and a dialog always opens. It starts in the
	 * stored directory, the parent of a stored file, or the user's home if the stored entry no
	 * longer exists. The chosen directory is stored under keyAble for the next call.
	 */
	protected final Path chooseDir(KeyAble keyAble, Path path, String title) throws UtilException {
		if (appl.isInBatchPhase()) {
			if (path != null) return path;
			else throw new UtilException(Level.SEVERE, null, "MISSING:%1$s", "Job filename");									
		}
		File oldFile = null;
		String oldFileStr = UtilProperties.PROP.getProperty(keyAble);
		if (oldFileStr != null) {
			oldFile = new File(oldFileStr);
			if (!oldFile.exists()) {
				UtilException.log(Level.WARNING, null, "DIR_DOES_NOT_EXIST:%1$s", oldFile);
				oldFile = null;				
			}
			else if (!oldFile.isDirectory()) oldFile = oldFile.getParentFile();
		}
		if (oldFile == null) oldFile = new File(System.getProperty("user.home"));			
		DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle(title);   
        directoryChooser.setInitialDirectory( oldFile );
        File file = directoryChooser.showDialog(appl.getStage());
        if (file == null) throw new UtilException(Level.WARNING, null, "NO_FILE_SELECTED");
        UtilProperties.PROP.put(keyAble, file.getAbsolutePath());
        return file.toPath();		
	}

	/**
	 * Unlike chooseDir, a non-null path is returned even outside the batch phase. A stored
	 * existing file sets both the start directory and the proposed name, overriding initFileName.
	 * A missing entry only logs a warning and leaves the chooser's own start directory.
	 */
	protected final Path chooseFile(
		KeyAble keyAble, String initFileName, Path path, String title, FileChooser.ExtensionFilter... fcExtFilters)
		throws UtilException {
		if (path != null)return path;
		if (appl.isInBatchPhase()) throw new UtilException(Level.SEVERE, null, "MISSING:%1$s", "Job filename");						
		String oldFileStr = UtilProperties.PROP.getProperty(keyAble);
		if (oldFileStr == null) oldFileStr = "";
		File oldFile = new File(oldFileStr);
		File initDir = null;
		if ( oldFile.isDirectory() ) {
			initDir = oldFile;
		} else if (oldFile.exists()) {
			initDir = oldFile.getParentFile();
			initFileName = oldFile.getName();
		}
		else {
			UtilException.log(Level.WARNING, null, "FILE_DOES_NOT_EXIST:%1$s", oldFile);
		}
		FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle(title);        
        fileChooser.setInitialDirectory(initDir);
        fileChooser.setInitialFileName(initFileName);
        fileChooser.getExtensionFilters().addAll(fcExtFilters);
        File file = fileChooser.showOpenDialog(appl.getStage());
        // Cancelling the dialog is reported as a WARNING exception, which interpreteKern logs.
        if (file == null) {
        	throw new UtilException(Level.WARNING, null, "NO_FILE_SELECTED");
        }
        if (!file.exists()) {
        	throw new UtilException(Level.WARNING, null, "MISSING:%1$s", file);
        }
        UtilProperties.PROP.put(keyAble, file.getAbsolutePath());
        
        return file.toPath();
	}
							
	/**
	 * The dialog title is built from the key's placeholder text and its current stored value. The
	 * cleanup itself goes through perform, so it may run on a Job thread.
	 */
	private void cleanUp() throws UtilException {
		final Path dirPath = chooseDir(
			UtilSetting.MenuCleanUp,
			cmd.getSourcePath(),
			UtilException.nls(
				UtilSetting.MenuCleanUp.keyWithPlaceholders(),
				UtilProperties.PROP.getProperty(UtilSetting.MenuCleanUp)));
		perform(() -> {
			UtilFiles.cleanUp(dirPath.toFile(), UtilFiles.saveFilter);
		});
	}
	
	protected void help() {
		UtilException.log(Level.INFO, null, "LICENSE");				
		appl.setHelpContentKey("HELP_CONTENT");			
	}
	
	/**
	 * Load the properties and fill missing properties with defaults.
	 * @param clear clear the properties instead of loading them.
	 */
	protected void initProperties(final boolean clear) {
		// Defaults are applied after either branch, so every UtilSetting has a value even right
		// after a reset.
		if (clear) UtilProperties.PROP.clear();
		else  UtilProperties.PROP.load();
		UtilProperties.PROP.putDefaults(UtilSetting.values());
	}
	
	 /**
	 * Processes a menu command and refreshes the application if the command was performed.
	 * @param cmd Contains the Command
	 * @return true, if the command was performed.
	 */
	protected boolean interpret(final Cmd cmd) {
		this.cmd = cmd;
		// MenuRefresh is exempt so that the refresh issued by perform after starting a Job does
		// not wipe the log it just wrote to.
		if (UtilSetting.MenuRefresh != cmd.getKeyAble() && 
			UtilProperties.PROP.getBoolean(UtilSetting.MenuClearLogRep)) appl.clearLog();
		boolean result = interpreteKern();
		if (result) appl.refresh();
		return result;
	}
	
	/**
	 * Processing for menu commands which are items of the UtilSetting enum
	 * @return true, if the command was performed.
	 */
	private boolean interpreteKern() {
		// Commands whose key is not a UtilSetting are not handled here, so interpret skips the
		// refresh for them.
		if (!(cmd.getKeyAble() instanceof UtilSetting))return false;
		boolean result = true;
		// Exceptions are logged, not rethrown, and result stays true. For example, a cancelled
		// cleanup dialog logs its warning, and interpret still calls appl.refresh.
		try {
			switch ((UtilSetting) cmd.getKeyAble()) {
			case MenuAbout:
				appl.setHelpContentKey("HELP_CONTENT");			
				break;
			// These toggles need no action here beyond marking the view for refresh.
			case MenuAsynchr:
			case MenuClearLogRep:
			case MenuDryRun:
			case MenuReplSpecialCharacters:
			case MenuTechnical:
				appl.refreshNecessary();
				break;
			case MenuChangeLanguage:
				changeLanguage();
				break;
			case MenuCleanUp:
				cleanUp();
				break;
			case MenuClearLog:
				appl.clearLog();
				break;
			case MenuExit:
				Platform.exit();
				break;
			case MenuHelp:
				help();
				break;
			case MenuPropertiesEdit:
				UtilProperties.PROP.edit(appl.isInBatchPhase());
				// A value that failed its type check was dropped while reading; its default returns.
				UtilProperties.PROP.putDefaults(UtilSetting.values());
				appl.getMenuBar().setCheckBoxes();
				appl.refreshNecessary();
				break;
			case MenuPropertiesReset:
				// Clearing discards all stored values, and the checkboxes are resynchronised to
				// the restored defaults.
				initProperties(true);
				appl.getMenuBar().setCheckBoxes();
				appl.refreshNecessary();
				break;
			case MenuRefresh:
				appl.refreshNecessary();
				break;
			case MenuSaveLog:
				saveLog(true);
				break;
			case MenuSaveLogAppend:
				saveLog(false);
				break;
			case MenuSettings:
				appl.setHelpContentKey("SETTINGS_CONTENT");			
				break;
			case MenuToggleVerbose:
				toggleVerbose();
				break;
			case MenuTools:
				appl.setHelpContentKey("TOOLS_CONTENT");			
				break;
			case MenuTools1:
			case MenuTools2:
			case MenuTools3:
			case MenuTools4:
			case MenuTools5:
			case MenuTools6:
			case MenuTools7:
			case MenuTools8:
			case MenuTools9:
				tools();
				break;
			default:
				result = false;
			}
		} catch (UtilException ue) {
			ue.log();		
		} catch (ArrayIndexOutOfBoundsException cause) { 
			UtilException.log(Level.SEVERE, cause, "MISSING:%1$s","Parameter");		
		} catch (Exception cause) { 
			UtilException.log(Level.SEVERE, cause, "EXCEPTION:%1$s","UtilInterpreter.interpreteKern");		
		}
		return result;
	}
	
    /**
     * Starts runnable as a Job , if  asynchronous procesing is set in properties. <br>
     * Else runs runnable synchron.
     * @param runnable a code part with access to the Cmd of the interpreter
     */
    protected final void perform(Runnable runnable) {
    	// The Job receives the current cmd before the nested interpret call replaces this.cmd with
    	// the refresh command. The outer interpret then refreshes a second time once it returns.
    	if (UtilProperties.PROP.getBoolean(UtilSetting.MenuAsynchr)) {    		
    		new Job(runnable, cmd).start();
    		interpret(new Cmd(UtilSetting.MenuRefresh));
    	} else {
    		runnable.run();
    	}
    }

	/**
	 * Writes the collected log text to a fixed file name inside the chosen directory. When replace
	 * is true, an existing file is deleted first and the outcome goes to standard error; otherwise
	 * the writer appends. The full file path is stored under MenuSaveLog, so the next chooseDir
	 * starts in that file's parent directory.
	 */
	private void saveLog(final boolean replace) throws UtilException {
		String title = 
			UtilException.nls(
				UtilSetting.MenuSaveLog.keyWithPlaceholders(),
				UtilProperties.PROP.getProperty(UtilSetting.MenuSaveLog));
		String logFileName = null;
		try {
			final File logFile = 
				chooseDir(UtilSetting.MenuSaveLog, cmd.getSourcePath(), title).
				resolve("de.garmetia.util.log").toFile();
			logFileName = logFile.getAbsolutePath();
			if (replace && logFile.exists()) {
				String msg = 
					logFile.delete() 
					? new  UtilException(Level.INFO, null, "LOGFILE_DELETED:%1$s", logFileName).getLocalizedMessage() 
					: new UtilException(Level.WARNING,  null, "MISSING:%1$s",logFileName).getLocalizedMessage();
				System.err.println(msg);							
			}
			UtilProperties.PROP.put(UtilSetting.MenuSaveLog, logFileName);
			try (PrintWriter pw = new PrintWriter(new FileWriter(logFile, StandardCharsets.UTF_8, !replace))) {
				pw.append(appl.textSb);					
				UtilException.log(Level.INFO, null, "LOGFILE_SAVED:%1$s", logFileName);
			}
			// The saved log is opened through UtilFiles.edit after the writer has been closed by
			// try-with-resources.
			UtilFiles.edit(logFileName);
		} catch (UtilException ue) {
			throw ue;
		} catch (Exception cause) { 
			throw new UtilException(Level.SEVERE, cause, "EXCEPTION:%1$s", logFileName);
		}
	}

	private void toggleVerbose() {
		// A level whose name starts with INFO switches to FINE; anything else, including an unset
		// (null) level, switches to INFO. For example, FINE gives INFO, and WARNING also gives
		// INFO.
		Level currLevel = UtilException.lg.getLevel();
		UtilProperties.PROP.put(
			cmd.getKeyAble(), 
			currLevel != null && currLevel.toString().startsWith(Level.INFO.toString()) ? Level.FINE : Level.INFO);
		try {
			// The level is read back from the properties; if that fails, the logger keeps its
			// previous level.
			UtilException.lg.setLevel(UtilProperties.PROP.getLevel(cmd.getKeyAble()));
		} catch (UtilException e) {	}
		appl.refreshNecessary();
	}
	
	/**
	 * Runs the command line stored under the tool key without waiting for the process.
	 * exec(String) splits the line on whitespace, and an empty value is reported as missing
	 * through the IllegalArgumentException branch.
	 */
	private void tools() {
		KeyAble keyAble = cmd.getKeyAble();
		String tool = UtilProperties.PROP.getProperty(keyAble);
		Runtime runtime = Runtime.getRuntime();
		try {
			UtilException.log(Level.FINE, null, " %1$s %2$s", keyAble, tool);
			runtime.exec(tool); 
		} catch (IllegalArgumentException cause) {
			UtilException.log(Level.WARNING, null, "MISSING:%1$s", keyAble + " (" + cause.getLocalizedMessage() + ")");
    	} catch (IOException cause) { 
    		// On non-Windows systems an I/O failure is only logged, with no retry.
    		if (UtilProperties.isWindows) {
	    		// To make 'pause' or 'dir /b /o:d >outfile.txt' executables.
    			try {
    				tool = "cmd.exe /C " + tool;    				
        			UtilException.log(Level.FINE, null, " %1$s %2$s", keyAble, tool);
        			runtime.exec(tool); 
    			} catch (IOException cause1) {
    				UtilException.log(Level.SEVERE, cause1, "EXCEPTION:%1$s", keyAble + "=" + tool);						
    			}
    		} else {
    			UtilException.log(Level.SEVERE, cause, "EXCEPTION:%1$s", keyAble + "=" + tool);    			
    		}
    	}
	}
	
    /**
     * Handles an instance of a Job if  asynchronous procesing is set in properties.  
     */
	private class Job extends Thread {
	  	/**
	  	 * Both counters are static, so they are shared by all jobs. asynchrCount holds the number
	  	 * currently running and number holds the total ever started.
	  	 */
	  	private static final AtomicInteger asynchrCount = new AtomicInteger(); // This is the asynchrone steps count		       
	    private static final AtomicInteger number = new AtomicInteger();       // This is the total steps count		
		private final Cmd cmd;
			
		Job(Runnable runnable, final Cmd cmd) {
    		super(runnable);
    		this.cmd = cmd;
    	}
   		
		/**
		 * Logs the command with the total and running counts, then beeps three times one second
		 * apart on the job's own thread.
		 */
		private void indicateEndOfProcessing() {
			UtilException.log(Level.INFO, null, "JOB_END:%1$s:%2$d:%3$d", cmd, number.get(), asynchrCount.get());
	    	Toolkit tk = Toolkit.getDefaultToolkit();
			for (int i = 2; i >=0; i--)	{
				tk.beep();
		   		try { sleep(1000); } catch (InterruptedException e) {}
		   	}	
		}
		
    	@Override
    	public void run() {
    		// Both counters are incremented on the job thread when it starts. The running count
    		// drops as soon as the runnable finishes, before the end notice and the beeps.
    		final int running = asynchrCount.incrementAndGet(); // This is the asynchrone step count
    		final int started = number.incrementAndGet();    		
			UtilException.log(Level.INFO, null, "JOB_BEGIN:%1$s:%2$d:%3$d", cmd.getKeyAble(), started, running);
    		super.run();
    		asynchrCount.decrementAndGet(); // This is the asynchrone step count					
    		indicateEndOfProcessing();
    	}    	
    }    	

}
