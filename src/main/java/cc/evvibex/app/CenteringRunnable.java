/*
 * Runnable carrying a Bitmap and a CenteringActivity to either detectCardAndShow or
 * CapturePhotoCallback.runScanAnimationOnCapture.
 */
package cc.evvibex.app;

import android.graphics.Bitmap;

public final class CenteringRunnable implements Runnable {
    public final CenteringActivity activity;
    public final Bitmap bitmap;
    public final int mode;

    /**
     * Parameter order alone picks the mode: Bitmap first gives 0 and detectCardAndShow; the
     * activity-first constructor gives 1 and the scan animation.
     */
    public CenteringRunnable(Bitmap bitmap, CenteringActivity centeringActivity) {
        this.mode = 0;
        this.bitmap = bitmap;
        this.activity = centeringActivity;
    }

    public CenteringRunnable(CenteringActivity centeringActivity, Bitmap bitmap) {
        this.mode = 1;
        this.activity = centeringActivity;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0:
                CenteringActivity.detectCardAndShow(this.bitmap, this.activity);
                return;
            default:
                CapturePhotoCallback.runScanAnimationOnCapture(this.bitmap, this.activity);
                return;
        }
    }
}
