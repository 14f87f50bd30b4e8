/*
 * One listener class serving three MainActivity callbacks: the splash screen's keep-on-screen
 * check, bottom-navigation selection, and activity results. Each instance forwards to a static
 * MainActivity handler. Its mode decides which handler the navigation and result callbacks reach,
 * and how the result object is cast, so an instance fits the role its mode was built for.
 */
package cc.evvibex.app;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.splashscreen.SplashScreen;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.List;
import java.util.Map;

/**
 * Mode picks the handler only in onNavigationItemSelected and onActivityResult;
 * shouldKeepOnScreen always asks isStillLoading, whatever the mode.
 */
public final class MainActivityListener implements SplashScreen.KeepOnScreenCondition, BottomNavigationView.OnNavigationItemSelectedListener, ActivityResultCallback {
    public final int mode;
    public final MainActivity activity;

    /**
     * Mode is not checked here; an unmatched value simply selects each callback's default branch.
     */
    public MainActivityListener(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // com.google.android.material.bottomnavigation.BottomNavigationView.OnNavigationItemSelectedListener
    public boolean onNavigationItemSelected(android.view.MenuItem menuItem) {
        // Mode 1 routes to handleScopeNavItemClick and every other mode to handleBottomNavClick.
        // The returned boolean tells the view whether to show the item as selected.
        switch (this.mode) {
            case 1:
                return MainActivity.handleScopeNavItemClick(this.activity, menuItem);
            default:
                return MainActivity.handleBottomNavClick(this.activity, menuItem);
        }
    }

    @Override // androidx.core.splashscreen.SplashScreen.KeepOnScreenCondition
    public boolean shouldKeepOnScreen() {
        // The splash screen polls this before drawing and stays up for as long as isStillLoading
        // returns true.
        return MainActivity.isStillLoading(this.activity);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The result type comes from the launcher's contract: mode 4 expects a Boolean, mode 5 a
        // Map, and any other mode a List.
        switch (this.mode) {
            case 4:
                MainActivity.onNotificationPermissionResult(this.activity, ((Boolean) obj).booleanValue());
                return;
            case 5:
                MainActivity.onLocationPermissionResult(this.activity, (Map) obj);
                return;
            default:
                MainActivity.onFileChooserResult(this.activity, (List) obj);
                return;
        }
    }
}
