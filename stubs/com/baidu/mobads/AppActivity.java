// Stand-in for the Baidu mobads landing-page screen (not available here). Only its static
// colour-theme setting is called; no ad page is ever opened, so the theme is not kept.
package com.baidu.mobads;

public class AppActivity {

    private AppActivity() {
    }

    public static void setActionBarColorTheme(ActionBarColorTheme theme) {
    }

    public enum ActionBarColorTheme {
        ACTION_BAR_WHITE_THEME
    }
}
