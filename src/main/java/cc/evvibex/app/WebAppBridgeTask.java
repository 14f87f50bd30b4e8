/*
 * Runnable that calls one argument-free WebAppBridge action for a MainActivity: mode 0 calls
 * enablePushOnUi and any other mode calls openCenteringOnUi.
 */
package cc.evvibex.app;

public final class WebAppBridgeTask implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public WebAppBridgeTask(MainActivity mainActivity, int i) {
        this.mode = i;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity.WebAppBridge.enablePushOnUi(this.activity);
                return;
            default:
                MainActivity.WebAppBridge.openCenteringOnUi(this.activity);
                return;
        }
    }
}
