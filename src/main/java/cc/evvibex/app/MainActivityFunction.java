package cc.evvibex.app;

import functions.UnaryFunction;

public final class MainActivityFunction implements UnaryFunction {
    public final MainActivity activity;

    public MainActivityFunction(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override // functions.UnaryFunction
    public final Object invoke(Object obj) {
        // Throws ClassCastException when the value is not a String.
        return MainActivity.onFcmTokenReceived(this.activity, (String) obj);
    }
}
