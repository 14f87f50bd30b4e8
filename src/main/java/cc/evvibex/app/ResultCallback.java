package cc.evvibex.app;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Mode matters only in onActivityResult: 0 expects the camera permission Boolean, and anything else
 * expects a picked Uri. onSuccess ignores mode and needs a MainActivityFunction target.
 */
public final class ResultCallback implements ActivityResultCallback, OnSuccessListener {
    public final int mode;
    public final Object target;

    public ResultCallback(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        switch (this.mode) {
            case 0:
                CenteringActivity.onCameraPermissionResult((CenteringActivity) this.target, ((Boolean) obj).booleanValue());
                return;
            default:
                CenteringActivity.onImagePicked((CenteringActivity) this.target, (Uri) obj);
                return;
        }
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        MainActivity.forwardFcmResult((MainActivityFunction) this.target, obj);
    }
}
