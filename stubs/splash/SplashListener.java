package splash;

import androidx.core.splashscreen.SplashScreen;

/** Stand-in name for SplashScreen's KeepOnScreenCondition, answered by shouldKeep. */
public interface SplashListener extends SplashScreen.KeepOnScreenCondition, KeepCondition {
    @Override
    default boolean shouldKeepOnScreen() {
        return shouldKeep();
    }
}
