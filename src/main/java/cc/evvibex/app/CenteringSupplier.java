/*
 * Lets an activity action be passed around as a Kotlin Function0: invoke calls one static helper
 * chosen by the stored mode.
 */
package cc.evvibex.app;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.functions.Function0;

/**
 * Modes 0 to 4 cast activity to CenteringActivity and any other mode casts it to MainActivity. A
 * mismatched pairing throws ClassCastException only when invoke runs.
 */
public final class CenteringSupplier implements Function0 {
    public final AppCompatActivity activity;
    public final int mode;

    /**
     * Stores the activity as its AppCompatActivity supertype so one class serves both
     * CenteringActivity and MainActivity callers; the concrete type is recovered by cast in
     * invoke.
     */
    public CenteringSupplier(AppCompatActivity compatActivity, int i) {
        this.mode = i;
        this.activity = compatActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each branch returns the helper's result directly, so invoke yields exactly what that
        // helper returns.
        switch (this.mode) {
            case 0:
                return CenteringActivity.restartCameraFromResult((CenteringActivity) this.activity);
            case 1:
                return CenteringActivity.openGalleryFromResult((CenteringActivity) this.activity);
            case 2:
                return CenteringActivity.finishActivity((CenteringActivity) this.activity);
            case 3:
                return CenteringActivity.restartCapture((CenteringActivity) this.activity);
            case 4:
                return CenteringActivity.launchGalleryPicker((CenteringActivity) this.activity);
            default:
                return MainActivity.createCredentialManager((MainActivity) this.activity);
        }
    }
}
