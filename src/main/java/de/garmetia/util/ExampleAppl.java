package de.garmetia.util;

import javafx.application.Application;

/**
 * Example host program: opens the window with the Settings and Tools menus. Each command-line
 * argument (MenuName[,source[,target]]) runs as a command before the window opens.
 */
public final class ExampleAppl extends UtilAppl {

    public static void main(final String[] args) {
        Application.launch(ExampleAppl.class, args);
    } //main

    @Override
    protected KeyAble getKeyAbleFromKey(final String cmdS) {
        return getKeyAbleFromKeyFunction(cmdS, UtilSetting::valueOf);
    } //getKeyAbleFromKey

    @Override
    protected UtilMenuBar getMenuBar() {
        if (null == menuBar) {
            menuBar = new UtilMenuBar(this::handleEvent);
            menuBar.getMenus().addAll(menuBar.makeSettingsMenu(), menuBar.makeToolsMenu());
        }
        return menuBar;
    } //getMenuBar

    @Override
    protected void initInterpreter() {
        interpreter = new UtilInterpreter(this);
    } //initInterpreter

} //class ExampleAppl
