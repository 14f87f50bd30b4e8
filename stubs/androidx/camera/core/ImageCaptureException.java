package androidx.camera.core;

/** Stand-in for CameraX (not served; a device): a capture that failed. */
public class ImageCaptureException extends Exception {
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
