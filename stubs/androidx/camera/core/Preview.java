package androidx.camera.core;

import android.graphics.Bitmap;

/** Stand-in for CameraX (not served; a device): the preview use case, shown by its surface provider. */
public final class Preview {
    public SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public interface SurfaceProvider {
        void onFrame(Bitmap frame);
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
