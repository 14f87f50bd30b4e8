package androidx.camera.core;

import java.nio.ByteBuffer;

/** Stand-in for CameraX (not served; a device): a captured image, its encoded bytes in plane 0. */
public interface ImageProxy extends AutoCloseable {
    PlaneProxy[] getPlanes();

    ImageInfo getImageInfo();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();
    }

    interface ImageInfo {
        int getRotationDegrees();
    }
}
