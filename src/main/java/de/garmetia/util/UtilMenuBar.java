/*
 * Builds a JavaFX menu bar whose menus and entries are driven by KeyAble settings. Each UtilMenu
 * registers itself, then makes one item per entry key, storing the key as id and user data and
 * recording the item in a shared map so colorMenu can find it by key. Keys with a Boolean default
 * become check items initialised from saved properties, and the handler given to the constructor
 * is attached to the bar, each menu and each item. refresh reapplies locale, style and localized
 * texts, writing check selections back to the properties, while setCheckBoxes copies saved
 * booleans into the check items.
 */
package de.garmetia.util;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javafx.collections.ObservableList;
import javafx.css.CssMetaData;
import javafx.css.Styleable;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.event.EventType;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

public class UtilMenuBar extends MenuBar {

	protected final class UtilMenu extends Menu {

		public UtilMenu(KeyAble menuKeyAble, KeyAble... entryKeyAbles) {
			this.setId(menuKeyAble.key());
			this.setUserData(menuKeyAble);

			// The handler is the enclosing bar's final field; being an inner class, a UtilMenu can
			// only be built through a bar whose constructor has already set it.
			this.addEventHandler(EventType.ROOT, eventHandler);
			// Registering the menu under its own key lets colorMenu(KeyAble, ...) reach menu
			// headers as well as entries; a repeated key replaces the earlier map entry.
			menuItemMap.put(menuKeyAble, this);

			/**
			 * setup this menu
			 */
			final String menuStyle = UtilProperties.PROP.getProperty(UtilSetting.MenuStyle);
			this.setStyle(menuStyle);

			/**
			 * add menu entries to this menu
			 */
			final ObservableList<MenuItem> items = this.getItems();
			// Items appear in the same order as the keys are passed.
			for (KeyAble entryKeyAble : entryKeyAbles) {
				final MenuItem item = makeMenuItem(entryKeyAble);
				items.add(item);
			}
		}

	}

	/**
	 * One handler, shared by the bar, every UtilMenu and every item built by makeMenuItem.
	 */
	private final EventHandler<Event> eventHandler;

	/**
	 * Color a {@link MenuItem}.
	 * <p>
	 * Prints the CSS properties of the {@link MenuItem} to the error stream.
	 * 
	 * @param menuItem that identifies the {@link MenuItem}
	 * @param condition if this Color shall become part of its style of not
	 * @param color     given for the {@link MenuItem}
	 */
	private static void colorMenu(MenuItem menuItem, boolean condition, String color) {
		if (null == menuItem)
			return;

		String style = menuItem.getStyle();
		// These metadata names are only printed; they do not influence the style that is set
		// below.
		List<CssMetaData<? extends Styleable, ?>> cssMetaDataList = menuItem.getCssMetaData();
		for (CssMetaData<? extends Styleable, ?> metaData : cssMetaDataList) {
			String propertyName = metaData.getProperty();
			System.err.println(propertyName);
		}

		if (null == style)
			style = "";
		// A null color falls back to red, including its trailing semicolon.
		if (null == color)
			color = "#ff0000;";
		final String markerBackgroundColor = "-fx-background-color:" + color;
		// Example: with style "" and color null, condition true appends
		// "-fx-background-color:#ff0000;"; a second call finds the marker and adds nothing, and
		// condition false cuts out only the first occurrence.
		int markerPos = style.indexOf(markerBackgroundColor);
		if (condition) {
			if (-1 == markerPos)
				menuItem.setStyle(style + markerBackgroundColor);
		} else {
			if (-1 != markerPos) {
				menuItem.setStyle(style.substring(0, markerPos) + style.substring(markerPos + markerBackgroundColor.length()));
			}
		}
	}

	/**
	 * Make {@link MenuItem}s whose saved value differs from their default
	 * drawn bold, else not
	 * 
	 * @param menuItem     that identifies the {@link MenuItem}
	 * @param itemKeyAble that identifies {@link String} value for this
	 *                     {@link MenuItem}
	 */
	private static void makeNotDefaultCheckedItemsBold(MenuItem menuItem, KeyAble itemKeyAble) {
		final String menuItemStyle = menuItem.getStyle();
		String def = itemKeyAble.getDefault().toString();
		String property = UtilProperties.PROP.getProperty(itemKeyAble);
		final String boldStyle = "-fx-font-weight:bold;";
		String newStyle = null;
		// A null saved property never equals the default text, so such items are drawn bold;
		// removing the bold marker before prefixing keeps it from piling up, e.g. default "false"
		// and saved "true" gives one bold prefix.
		if (!def.equals(property)) {
			newStyle = boldStyle + (menuItemStyle != null ? menuItemStyle.replace(boldStyle, "") : "");
		} else {
			if (null != menuItemStyle) {
				newStyle = menuItemStyle.replace(boldStyle, "");
			} else
				newStyle = "";
		}
		menuItem.setStyle(newStyle);
	}

	/**
	 * Maps each key to its item or menu, filled by UtilMenu and makeMenuItem.
	 */
	private final Map<KeyAble, MenuItem> menuItemMap = new HashMap<>();

	// FIXME add something that checks in Nls-files
	// if MenuKeys in MenuBar.java exist

	protected UtilMenuBar(EventHandler<Event> eventHandler) {
		super();

		this.eventHandler = eventHandler;

		addEventHandler(EventType.ROOT, this.eventHandler);

		/**
		 * setup this menu
		 */
		final String menuStyle = UtilProperties.PROP.getProperty(UtilSetting.MenuStyle);
		this.setStyle(menuStyle);
	}

	/**
	 * For a key never registered the lookup yields null and the static overload returns without
	 * changing anything.
	 */
	protected void colorMenu(KeyAble keyAble, boolean condition, String color) {
		colorMenu(getMenuItem(keyAble), condition, color);

	}

	private MenuItem getMenuItem(KeyAble keyAble) {
		return menuItemMap.get(keyAble);
	}

	private MenuItem makeMenuItem(KeyAble entryKeyAble) {
		final MenuItem item;
		// The kind of item is chosen only by the type of the key's default value.
		if (entryKeyAble.getDefault() instanceof Boolean) {
			final CheckMenuItem checkMenuItem = new CheckMenuItem();
			checkMenuItem.setSelected(UtilProperties.PROP.getBoolean(entryKeyAble));
			item = checkMenuItem;
		} else
			item = new MenuItem();
		item.setId(entryKeyAble.key());
		item.setUserData(entryKeyAble);

		item.addEventHandler(EventType.ROOT, eventHandler);

		menuItemMap.put(entryKeyAble, item);
		return item;

	}

	/**
	 * Make the menu 'settings'
	 * 
	 * @return the settings menu
	 */
	final protected UtilMenu makeSettingsMenu() {
		UtilMenu settingsMenu = new UtilMenu(UtilSetting.MenuSettings, UtilSetting.MenuHelp, UtilSetting.MenuAbout,
				UtilSetting.MenuChangeLanguage, UtilSetting.MenuTechnical, UtilSetting.MenuPropertiesEdit,
				UtilSetting.MenuPropertiesReset, UtilSetting.MenuSaveLog, UtilSetting.MenuSaveLogAppend,
				UtilSetting.MenuReplSpecialCharacters, UtilSetting.MenuClearLog, UtilSetting.MenuClearLogRep,
				UtilSetting.MenuToggleVerbose, UtilSetting.MenuAsynchr, UtilSetting.MenuDryRun, UtilSetting.MenuCleanUp,
				UtilSetting.MenuExit);
		return settingsMenu;
	}

	final protected UtilMenu makeToolsMenu() {
		return new UtilMenu(UtilSetting.MenuTools, UtilSetting.MenuTools1, UtilSetting.MenuTools2,
				UtilSetting.MenuTools3, UtilSetting.MenuTools4, UtilSetting.MenuTools5, UtilSetting.MenuTools6,
				UtilSetting.MenuTools7, UtilSetting.MenuTools8, UtilSetting.MenuTools9);

	}

	protected String nls(KeyAble msgKeyAble, Object... msgParms) {
		return nls(msgKeyAble.keyWithPlaceholders(), msgParms);
	}

	protected String nls(String msgTemplate, Object... msgParms) {
		// The localized text is taken from a UtilException built just to format the template with
		// the given parameters.
		final UtilException e = new UtilException(null, null, msgTemplate, msgParms);
		return e.getLocalizedMessage();
	}

	protected void refresh() {
		/**
		 * Set currently saved locale_language
		 */
		String lang = UtilProperties.PROP.getProperty(UtilSetting.MenuChangeLanguage);
		// When no language is saved, the key's default value is used as the language tag.
		Locale.setDefault(Locale.forLanguageTag(null != lang ? lang : (String) UtilSetting.MenuChangeLanguage.getDefault()));

		/**
		 * Set currently saved MenuStyle
		 */
		setStyle(UtilProperties.PROP.getProperty(UtilSetting.MenuStyle));

		/**
		 * Set currently saved MenuText
		 */
		for (Menu menu : this.getMenus()) {
			// Menu headers get their text the same way as plain items, from the KeyAble stored as
			// user data.
			setText(menu);
			for (MenuItem menuItem : menu.getItems()) {
				KeyAble itemKeyAble = (KeyAble) menuItem.getUserData();
				menuItem.setVisible(!itemKeyAble.isInvisible());
				switch (menuItem) {
				case CheckMenuItem checkMenuItem -> {
					nls(itemKeyAble);
					// The current selection is saved before the bold check below, so boldness
					// reflects what the user has ticked.
					UtilProperties.PROP.putBoolean(itemKeyAble, checkMenuItem.isSelected());
					// Check items show a question-mark symbol before a text formatted with one
					// empty parameter.
					menuItem.setText("\u2753" + nls(itemKeyAble, ""));
				}
				default -> setText(menuItem);
				}
				makeNotDefaultCheckedItemsBold(menuItem, itemKeyAble);
			}
		}
	}

	/**
	 * Set all CheckBoxes of {@link MenuItem}s of all {@link Menu}s of this
	 * {@link MenuBar} to the currently saved state.
	 */
	public final void setCheckBoxes() {
		for (Menu m : this.getMenus()) {
			for (MenuItem mI : m.getItems()) {
				if (mI instanceof CheckMenuItem cMI) {
					KeyAble keyAbleI = (KeyAble) mI.getUserData();
					cMI.setSelected(UtilProperties.PROP.getBoolean(keyAbleI));
				}
			}
		}
	}

	protected void setText(MenuItem menuItem) {
		KeyAble keyAble = (KeyAble) menuItem.getUserData();
		String kwp = keyAble.keyWithPlaceholders();
		int mpc = keyAble.msgParmsCount();
		// The properties-edit entry shows the absolute path of the properties file; other keys
		// with exactly one parameter show their saved value, and all others are formatted without
		// parameters.
		String text = switch (keyAble) {
		case UtilSetting.MenuPropertiesEdit -> nls(kwp, UtilProperties.PROP.getPropFile().getAbsolutePath());
		default -> mpc == 1 ? nls(kwp, UtilProperties.PROP.getProperty(keyAble)) : nls(kwp);
		};
		menuItem.setText(text);
	}
}
