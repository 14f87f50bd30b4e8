package org.opencv.android;

/** Stand-in for OpenCV's Android loader: loads the native library that org.openpnp:opencv carries. */
public final class OpenCVLoader {
    private OpenCVLoader() {
    }

    public static boolean initDebug() {
        nu.pattern.OpenCV.loadLocally();
        return true;
    }
}
