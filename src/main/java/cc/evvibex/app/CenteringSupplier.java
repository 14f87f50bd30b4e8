package cc.evvibex.app;

import appcompat.CompatActivity;

import functions.Producer;

/**
 * Modes 0 to 4 cast activity to CenteringActivity and any other mode casts it to MainActivity. A
 * mismatched pairing throws ClassCastException only when produce runs.
 */
public final class CenteringSupplier implements Producer {
    public final CompatActivity activity;
    public final int mode;

    public CenteringSupplier(CompatActivity compatActivity, int i) {
        this.mode = i;
        this.activity = compatActivity;
    }

    @Override // functions.Producer
    public final Object produce() {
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
