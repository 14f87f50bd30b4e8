/*
 * Unlike CameraX, which captures from the bound camera, takePicture delivers the camera.frame
 * property's file bytes at rotation 0, or calls onError when the property is unset.
 */
package androidx.camera.core;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.Executor;

/** Stand-in for CameraX (not served; a device): capture gives the image file named by camera.frame. */
public final class ImageCapture {
    public static File frameFile() {
        String path = System.getProperty("camera.frame");
        return path == null ? null : new File(path);
    }

    public void takePicture(Executor executor, OnImageCapturedCallback callback) {
        executor.execute(() -> {
            try {
                ByteBuffer bytes = ByteBuffer.wrap(Files.readAllBytes(frameFile().toPath()));
                callback.onCaptureSuccess(new ImageProxy() {
                    public PlaneProxy[] getPlanes() {
                        return new PlaneProxy[] {() -> bytes};
                    }

                    public ImageInfo getImageInfo() {
                        return () -> 0;
                    }

                    public void close() {
                    }
                });
            } catch (Exception e) {
                callback.onError(new ImageCaptureException("Capture failed", e));
            }
        });
    }

    public abstract static class OnImageCapturedCallback {
        public void onCaptureSuccess(ImageProxy image) {
        }

        public void onError(ImageCaptureException exception) {
        }
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
