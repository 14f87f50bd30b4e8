/*
 * Robolectric tests drive CenteringActivity through its buttons by their labels. A generated PNG
 * of a framed card is fed in as the camera frame and as the gallery pick. The tests check the
 * corners found, the printed ratios, the saved-file toasts, and analysis when the usage limit is
 * reached or the server cannot be reached. Each step waits on visible UI state through
 * Host.waitUntil, because capture, analysis and saving finish later.
 */
package cc.evvibex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.*
import android.net.Uri
import android.webkit.CookieManager
import android.widget.TextView
import cc.evvibex.app.CenteringActivity.CornerAdjustView
import cc.evvibex.app.CenteringActivity.InnerBorderAdjustView
import cc.evvibex.app.Host.all
import cc.evvibex.app.Host.click
import java.io.File
import java.net.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*

@RunWith(RobolectricTestRunner::class)
class CenteringActivityTest {
    /** A 300x420 card at (100, 80); its frame is 30, 28, 20 and 42 px in from the left, top, right and bottom. */
    private val photo = File.createTempFile("card", ".png").also { file ->
        val bitmap = Bitmap.createBitmap(500, 600, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.DKGRAY)
        // Right margin 400−380 = 20 and bottom 500−458 = 42 give the 30:20 = 60:40 and 28:42 =
        // 40:60 ratios that the analysis test expects.
        canvas.drawRect(100f, 80f, 400f, 500f, Paint().apply { color = Color.YELLOW })
        canvas.drawRect(130f, 108f, 380f, 458f, Paint().apply { color = Color.BLUE })
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private val activity = run {
        // The permission is granted before setup, so startCamera in onCreate goes straight to
        // binding the camera.
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildActivity(CenteringActivity::class.java).setup().get()
    }
    private val root get() = activity.window.decorView

    private fun cornerView() = root.all(CornerAdjustView::class.java).firstOrNull()

    private fun pickPhoto() {
        root.click("갤러리")
        val request = shadowOf(activity).nextStartedActivityForResult
        // Answers the picker's pending request with the photo's file Uri, as if the user had
        // chosen it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Host.waitUntil { cornerView() != null }
    }

    private fun analyze(cookie: String) {
        CookieManager.getInstance().setCookie("https://app.example", cookie)
        root.click("분석")
        // Either outcome ends the wait: the border screen after an allowed analysis, or a dialog
        // when analysis is refused.
        Host.waitUntil { root.all(InnerBorderAdjustView::class.java).isNotEmpty() || ShadowDialog.getLatestDialog() != null }
    }

    @Test
    fun photoFromCameraIsSavedAndItsCardCornersFound() {
        root.click("촬영")
        // With no camera.frame property set, the first capture is expected to fail with a toast.
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "촬영 실패" }
        System.setProperty("camera.frame", photo.path)
        try {
            root.click("촬영")
            Host.waitUntil { cornerView() != null }
        } finally {
            // System properties are JVM-wide, so this one is cleared even when the wait fails.
            System.clearProperty("camera.frame")
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("갤러리에 저장했습니다: Evvibex_원본_"))
        // The drawn rectangle's last pixels are at 399 and 499, so those are the right and bottom
        // corners; 1.5 px of error is allowed.
        val expected = listOf(100f, 80f, 399f, 80f, 399f, 499f, 100f, 499f)
        assertArrayEquals(expected.toFloatArray(), cornerView()!!.corners.flatMap { listOf(it.x, it.y) }.toFloatArray(), 1.5f)
    }

    @Test
    fun analysisOfPickedPhotoGivesItsRatiosAndSavesResult() {
        pickPhoto()
        analyze("session=ratios")
        root.click("자동 감지")
        root.click("확인")
        val result = root.all(TextView::class.java).first { it.text.startsWith("좌우") }.text
        val ratios = Regex("[0-9.]+").findAll(result).map { it.value.toFloat() }.toList()
        assertArrayEquals(floatArrayOf(60f, 40f, 40f, 60f), ratios.toFloatArray(), 1.5f)
        root.click("저장")
        Host.waitUntil { ShadowToast.getTextOfLatestToast().startsWith("갤러리에 저장했습니다: Evvibex_결과_") }
    }

    @Test
    fun needVipShowsDialogAndUnreachableServerStillAnalyses() {
        // Three usage posts for this session come first, and the analysis after them must show the
        // dialog.
        repeat(3) {
            val used = URL("https://app.example/api/centering/usage").openConnection() as HttpURLConnection
            used.requestMethod = "POST"
            used.setRequestProperty("Cookie", "session=vip")
            assertEquals(200, used.responseCode)
        }
        pickPhoto()
        analyze("session=vip")
        assertNotNull(ShadowDialog.getLatestDialog())
        ShadowDialog.reset()
        // ServerSocket(0) takes a free port and closes it again, so connections to that port are
        // refused.
        System.setProperty("app.example.port", ServerSocket(0).use { it.localPort }.toString())
        try {
            analyze("session=vip")
        } finally {
            System.clearProperty("app.example.port")
        }
        // Only one border screen exists, because show() replaces root's content.
        assertEquals(1, root.all(InnerBorderAdjustView::class.java).size)
    }
}
