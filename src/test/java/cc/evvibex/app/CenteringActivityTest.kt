package cc.evvibex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.webkit.CookieManager
import android.widget.TextView
import cc.evvibex.app.CenteringActivity.CornerAdjustView
import cc.evvibex.app.CenteringActivity.InnerBorderAdjustView
import cc.evvibex.app.Host.all
import cc.evvibex.app.Host.click
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CenteringActivityTest {
    /** A photo of a 300x420 card at (100, 80); its printed frame is 30, 28, 20 and 42 px in from its left, top, right and bottom. */
    private val photo = File.createTempFile("card", ".png").also { file ->
        val bitmap = Bitmap.createBitmap(500, 600, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.DKGRAY)
        canvas.drawRect(100f, 80f, 400f, 500f, Paint().apply { color = Color.YELLOW })
        canvas.drawRect(130f, 108f, 380f, 458f, Paint().apply { color = Color.BLUE })
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private val activity = run {
        shadowOf(Host.app).grantPermissions(Manifest.permission.CAMERA)
        System.setProperty("camera.frame", photo.path)
        Robolectric.buildActivity(CenteringActivity::class.java).setup().get()
    }
    private val root get() = activity.window.decorView

    private fun cornerView() = Host.run { root.all(CornerAdjustView::class.java) }.firstOrNull()

    private fun pickPhoto() {
        root.click("갤러리")
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        Host.waitUntil { cornerView() != null }
    }

    private fun analyze(cookie: String) {
        CookieManager.getInstance().setCookie("https://app.example", cookie)
        root.click("분석")
    }

    private fun assertNear(expected: Float, actual: Float) = assertEquals(expected, actual, 1.5f)

    @Test
    fun photoFromCameraIsSavedAndItsCardCornersFound() {
        root.click("촬영")
        Host.waitUntil { cornerView() != null }
        assert(ShadowToast.getTextOfLatestToast().startsWith("갤러리에 저장했습니다: Evvibex_원본_"))
        val expected = listOf(100f to 80f, 399f to 80f, 399f to 499f, 100f to 499f)
        for ((corner, point) in cornerView()!!.corners.zip(expected)) {
            assertNear(point.first, corner.x)
            assertNear(point.second, corner.y)
        }
    }

    @Test
    fun captureWithoutCameraFrameFails() {
        System.clearProperty("camera.frame")
        root.click("촬영")
        Host.waitUntil { ShadowToast.getTextOfLatestToast() == "촬영 실패" }
    }

    @Test
    fun analysisOfPickedPhotoGivesItsRatiosAndSavesResult() {
        pickPhoto()
        analyze("session=ratios")
        Host.waitUntil { root.all(InnerBorderAdjustView::class.java).isNotEmpty() }
        root.click("자동 감지")
        root.click("확인")
        val numbers = Regex("[0-9.]+").findAll(root.all(TextView::class.java).first { it.text.startsWith("좌우") }.text)
        val ratios = numbers.map { it.value.toFloat() }.toList()
        listOf(60f, 40f, 40f, 60f).zip(ratios).forEach { assertNear(it.first, it.second) }
        root.click("저장")
        Host.waitUntil { ShadowToast.getTextOfLatestToast().startsWith("갤러리에 저장했습니다: Evvibex_결과_") }
    }

    @Test
    fun needVipShowsDialogAndUnreachableServerStillAnalyses() {
        repeat(3) {
            val used = URL("https://app.example/api/centering/usage").openConnection() as HttpURLConnection
            used.requestMethod = "POST"
            used.setRequestProperty("Cookie", "session=vip")
            assertEquals(200, used.responseCode)
        }
        pickPhoto()
        analyze("session=vip")
        Host.waitUntil { ShadowDialog.getLatestDialog() != null }
        System.setProperty("app.example.port", ServerSocket(0).use { it.localPort }.toString())
        try {
            analyze("session=vip")
            Host.waitUntil { root.all(InnerBorderAdjustView::class.java).isNotEmpty() }
        } finally {
            System.clearProperty("app.example.port")
        }
    }
}
