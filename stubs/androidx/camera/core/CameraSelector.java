package androidx.camera.core;

/** Stand-in for CameraX (not served; a device): which camera to bind. */
public final class CameraSelector {
    public static final CameraSelector DEFAULT_BACK_CAMERA = new CameraSelector();
}
