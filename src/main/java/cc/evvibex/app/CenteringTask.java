/*
 * Runnable that runs one action on a CenteringActivity: mode 0 captureResultLater, mode 1
 * saveResultScreenshot, and any other mode CapturePhotoCallback.showCaptureFailedToast.
 */
package cc.evvibex.app;

public final class CenteringTask implements Runnable {
    public final CenteringActivity activity;
    public final int mode;

    public CenteringTask(CenteringActivity centeringActivity, int i) {
        this.mode = i;
        this.activity = centeringActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CenteringActivity.captureResultLater(this.activity);
                return;
            case 1:
                CenteringActivity.saveResultScreenshot(this.activity);
                return;
            // Any other mode, negative values included, falls through to the failure toast.
            default:
                CapturePhotoCallback.showCaptureFailedToast(this.activity);
                return;
        }
    }
}
