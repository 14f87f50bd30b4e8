/*
 * Adapts MainActivity.onFcmTokenReceived to a Kotlin Function1: invoke casts its argument to
 * String and returns that method's result.
 */
package cc.evvibex.app;

import kotlin.jvm.functions.Function1;

public final class MainActivityFunction implements Function1 {
    public final MainActivity activity;

    public MainActivityFunction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return MainActivity.onFcmTokenReceived(this.activity, (String) obj);
    }
}
