/*
 * Handles the result of an in-memory CameraX capture: a successful frame becomes a bitmap, is
 * saved to the gallery, and starts the activity's scanning animation on the UI thread, while a
 * failure shows a short toast.
 */
package cc.evvibex.app

import android.graphics.Bitmap
import android.widget.Toast
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy

class CapturePhotoCallback(
    private val activity: CenteringActivity
) : ImageCapture.OnImageCapturedCallback() {

    override fun onCaptureSuccess(imageProxy: ImageProxy) {
        val bitmap = activity.imageProxyToBitmap(imageProxy)
        // Closed right after conversion and before anything else, so the proxy is released even
        // when the bitmap comes back null.
        imageProxy.close()
        if (bitmap != null) {
            activity.saveBitmapToGallery(bitmap, "원본")

            // 간단한 스캐닝 애니메이션 실행
            activity.runOnUiThread {
                runScanAnimationOnCapture(bitmap, activity)
            }
        }
    }

    override fun onError(exception: ImageCaptureException) {
        // Toasts must be shown from the UI thread, so the failure is posted there.
        activity.runOnUiThread {
            showCaptureFailedToast(activity)
        }
    }
    companion object {
    @JvmStatic fun runScanAnimationOnCapture(bitmap: Bitmap, activity: CenteringActivity) {
        activity.showScanningAnimation(bitmap)
    }
    @JvmStatic fun showCaptureFailedToast(activity: CenteringActivity) {
        Toast.makeText(activity, "촬영 실패", Toast.LENGTH_SHORT).show()
    }
    }
}
