package cc.evvibex.app;

import java.util.List;
import java.util.Map;

import menus.MenuItemListener;

import navigation.ItemSelectedListener;

import result.ResultListener;

import splash.KeepCondition;
import splash.SplashListener;

/**
 * Mode picks the handler only in onMenuItemSelected and onResult; shouldKeep always asks
 * isStillLoading, whatever the mode.
 */
public final class MainActivityListener implements SplashListener, ItemSelectedListener, MenuItemListener, ResultListener, KeepCondition {
    public final int mode;
    public final MainActivity activity;

    public MainActivityListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // menus.MenuItemListener
    public boolean onMenuItemSelected(android.view.MenuItem menuItem) {
        switch (this.mode) {
            case 1:
                return MainActivity.handleScopeNavItemClick(this.activity, menuItem);
            default:
                // Every mode except 1 is handled as the bottom navigation.
                return MainActivity.handleBottomNavClick(this.activity, menuItem);
        }
    }

    @Override // splash.KeepCondition
    public boolean shouldKeep() {
        return MainActivity.isStillLoading(this.activity);
    }

    @Override // result.ResultListener
    public void onResult(Object obj) {
        switch (this.mode) {
            case 4:
                // Mode 4 carries a single Boolean grant, and mode 5 carries a Map of location
                // grants.
                MainActivity.onNotificationPermissionResult(this.activity, ((Boolean) obj).booleanValue());
                return;
            case 5:
                MainActivity.onLocationPermissionResult(this.activity, (Map) obj);
                return;
            // Modes other than 4 and 5 expect a List from the file chooser.
            default:
                MainActivity.onFileChooserResult(this.activity, (List) obj);
                return;
        }
    }
}
