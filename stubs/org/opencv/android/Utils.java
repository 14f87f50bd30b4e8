package org.opencv.android;

import android.graphics.Bitmap;
import java.nio.ByteBuffer;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

/** Stand-in for OpenCV's Android Utils: an ARGB_8888 Bitmap to an RGBA Mat and back. */
public final class Utils {
    private Utils() {
    }

    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        mat.create(bitmap.getHeight(), bitmap.getWidth(), CvType.CV_8UC4);
        mat.put(0, 0, pixels.array());
    }

    public static void matToBitmap(Mat mat, Bitmap bitmap) {
        byte[] pixels = new byte[(int) mat.total() * 4];
        mat.get(0, 0, pixels);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(pixels));
    }
}
