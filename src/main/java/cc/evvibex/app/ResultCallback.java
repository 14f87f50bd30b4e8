package cc.evvibex.app;

import android.net.Uri;

import result.ResultListener;

import tasks.SuccessListener;

/**
 * Mode matters only in onResult: 0 expects the camera permission Boolean, and anything else
 * expects a picked Uri. onSuccess ignores mode and needs a MainActivityFunction target.
 */
public final class ResultCallback implements ResultListener, SuccessListener {
    public final int mode;
    public final Object target;

    public ResultCallback(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override // result.ResultListener
    public void onResult(Object obj) {
        switch (this.mode) {
            case 0:
                CenteringActivity.onCameraPermissionResult((CenteringActivity) this.target, ((Boolean) obj).booleanValue());
                return;
            default:
                CenteringActivity.onImagePicked((CenteringActivity) this.target, (Uri) obj);
                return;
        }
    }

    @Override // tasks.SuccessListener
    public void onSuccess(Object obj) {
        MainActivity.forwardFcmResult((MainActivityFunction) this.target, obj);
    }
}
