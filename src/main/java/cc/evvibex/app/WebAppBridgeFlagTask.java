/*
 * Runnable that passes a boolean to one of two WebAppBridge methods for a MainActivity: mode 0
 * calls applyPullToRefresh and any other mode calls applyFullscreen. The flag is fixed at
 * construction, so each new value needs a new task.
 */
package cc.evvibex.app;

public final class WebAppBridgeFlagTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final boolean flag;

    public WebAppBridgeFlagTask(MainActivity mainActivity, boolean z, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                MainActivity.WebAppBridge.applyPullToRefresh(this.activity, this.flag);
                return;
            default:
                MainActivity.WebAppBridge.applyFullscreen(this.activity, this.flag);
                return;
        }
    }
}
