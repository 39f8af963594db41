package de.garmetia.util;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.List;
import java.util.ListResourceBundle;
import java.util.logging.Level;

/**
 * {@link ListResourceBundle} whose values equal its keys, which are taken from
 * {@link UtilNls_de}.
 * <p>
 * Its {@link #main(String[])} lists keys that are not found in the source
 * files of the projects.
 * </p>
 */
public class UtilNls extends ListResourceBundle {
	/**
	 * Values equal keys, so a lookup in this bundle returns the key text itself, e.g. "Xy" maps to
	 * "Xy".
	 */
	private static final Object[][] contents = setValToKey(UtilNls_de.contents);

	/**
	 * Prepare embedding body into:
	 * <pre>
	 * {@code
	 * <html>
	 * 	<head>
	 * 		<style>
	 * 			body{font-size:20;font-style:italic;}
	 * 			dt{font-weight:bold;}
	 * 		</style>
	 * 	</head>
	 * 
	 * 	body
	 *  
	 * </html>
	 * }
	 * </pre>
	 */
	static final String htmlBegin = """
			<html>
				<head>
					<style>
						body{font-size:20;font-style:italic;}
						dt{font-weight:bold;}
					</style>
				</head>

			""";

	/**
	 * Embeds the provided 'body' into this 'html' code
	 * <pre>
	 * {@code
	 * <html>
	 * 	<head>
	 * 		<style>
	 * 			body{font-size:20;font-style:italic;}
	 * 			dt{font-weight:bold;}
	 * 		</style>
	 * 	</head>
	 * 
	 * 	body
	 *  
	 * </html>
	 * }
	 * </pre>
	 * 
	 * @param body to embed
	 * @return the html code containing the body
	 */
	public static String embedBodyInHtml(String body) {
		// The body goes straight after the head block and only the closing html tag is appended.
		return UtilNls.htmlBegin + body + "\n</html>";
	}

	public static boolean findRecursive(File javaFile, String nlsKey) {
		if (javaFile.isDirectory()) {
			for (File f : javaFile.listFiles()) {
				if (UtilNls.findRecursive(f, nlsKey))
					return true;
			}
		} else {
			try {
				String name = javaFile.getName();
				// Bundle files are skipped so a key that appears only in an Nls file is still
				// reported as unused.
				if (name.contains("Nls"))
					return false;
				List<String> lines = Files.readAllLines(javaFile.toPath());
				for (String line : lines) {
					if (line.contains(nlsKey)) {
						System.out.println("used in " + javaFile.getAbsolutePath() + ":" + line);
						return true;

					}
				}
			} catch (Exception cause) {
				System.err.println("Exception " + cause.getLocalizedMessage());
				cause.printStackTrace();
				// A file that cannot be read counts as a hit, so read errors never make a key look
				// unused.
				return true;
			}
		}
		return false;

	}

	public static void main(String[] args) {
		for (Object[] keyValue : contents) {
			String nlsKey = (String) keyValue[0];
			// Keys whose second character is lowercase are not checked. Keys shorter than two
			// characters would throw here.
			if (!Character.isLowerCase(nlsKey.charAt(1))) {
				boolean used = false;
				for (File javaFile : new File[] { new File("C:\\Dev\\repository\\example.util\\src\\example\\util"),
						new File("C:\\Dev\\repository\\example.photo\\src\\example\\photo"),
						new File("C:\\Dev\\repository\\example.datei\\src\\example\\datei"),
						new File("C:\\Dev\\repository\\example.zugang\\src\\example\\zugang") }) {
					// The search stops at the first directory that contains the key.
					if ((used = findRecursive(javaFile, nlsKey)))
						break;

				}
				if (!used)
					System.out.println("unused:" + nlsKey);

			}
		}
	}

	/**
	 * Replace <code>value</code> with <code>key.</code> of <code>key,value</code>
	 * pairs of the provided contents
	 * 
	 * @param originalContents provided keys and values
	 * @return deduplicated keys<--values from the provided
	 */
	public static Object[][] setValToKey(Object[][] originalContents) {
		int len = originalContents.length;
		// Rows are copied one to one, so duplicate keys remain. For example {{"A","x"}} becomes
		// {{"A","A"}}.
		Object[][] result = new Object[len][2];
		for (int j = 0; j < len; j++)
			result[j][0] = result[j][1] = originalContents[j][0];

		return result;
	}

	/**
	 * Replace {@link KeyAble} keys with their key containing placeholders for
	 * {@link KeyAble#msgParmsCount()} message parameters and {@link Level} keys
	 * with their name.
	 * 
	 * @param contents keys and values to convert in place
	 */
	public static void toStringsWithPlaceholders(Object[][] contents) {
		// Changes the given array in place. Keys that are neither KeyAble nor Level stay
		// unchanged.
		for (int j = 0; j < contents.length; j++)
			switch (contents[j][0]) {
			case KeyAble keyAble -> contents[j][0] = keyAble.keyWithPlaceholders();
			case Level level -> contents[j][0] = level.getName();
			default -> {
			}
			}

	}

	@Override
	protected Object[][] getContents() {
		return contents;
	}
}
