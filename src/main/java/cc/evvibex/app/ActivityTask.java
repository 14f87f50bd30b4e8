/*
 * Wraps one of five static activity calls as a Runnable, picked by the mode fixed at construction.
 * Payload and target are stored as Object and cast to the types that call expects only inside run,
 * so a mismatched pairing fails there with ClassCastException rather than at construction.
 */
package cc.evvibex.app;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.Serializable;

public final class ActivityTask implements Runnable {
    public final int mode;
    public final Object target;
    public final Object payload;

    /**
     * For modes 1 to 3, whose String, File and Exception payloads all fit this Serializable
     * parameter, with a CenteringActivity target.
     */
    public ActivityTask(CenteringActivity centeringActivity, Serializable serializable, int i) {
        this.mode = i;
        this.target = centeringActivity;
        this.payload = serializable;
    }

    /**
     * Argument order differs from the other constructor: the first argument becomes the payload
     * and the third the target. Mode 0 passes the ListenableFuture first and the CenteringActivity
     * last.
     */
    public ActivityTask(Object obj, int i, Object obj2) {
        this.mode = i;
        this.payload = obj;
        this.target = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 needs a ListenableFuture payload, 1 a String, 2 a File and 3 an Exception, each
        // with a CenteringActivity target.
        switch (this.mode) {
            case 0:
                CenteringActivity.bindCameraUseCases((ListenableFuture) this.payload, (CenteringActivity) this.target);
                return;
            case 1:
                CenteringActivity.showSavedToast((CenteringActivity) this.target, (String) this.payload);
                return;
            case 2:
                CenteringActivity.showSavedFileToast((CenteringActivity) this.target, (File) this.payload);
                return;
            case 3:
                CenteringActivity.showSaveError((CenteringActivity) this.target, (Exception) this.payload);
                return;
            // Any mode outside 0 to 3 lands here with the roles swapped: the payload must be the
            // MainActivity and the target the String.
            default:
                MainActivity.dispatchFcmTokenToWeb((MainActivity) this.payload, (String) this.target);
                return;
        }
    }
}
