package cc.evvibex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cc.evvibex.app.Host.all
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppExampleServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val activity = Host.launchMain().get()
    private val web get() = shadowOf(activity.webView)
    private val root get() = activity.window.decorView
    private fun <T : View> find(type: Class<T>) = Host.run { root.all(type) }.first()
    private fun nextActivity() = shadowOf(activity).nextStartedActivity

    @Test
    fun urlExtraOpensItsPageAtStartAndLater() {
        val start = Host.launchMain(Intent(Host.app, MainActivity::class.java).putExtra("url", "https://app.example/cards/1"))
        assertEquals("https://app.example/cards/1", shadowOf(start.get().webView).lastLoadedUrl)
        start.newIntent(Intent().putExtra("url", "https://app.example/news"))
        assertEquals("https://app.example/news", shadowOf(start.get().webView).lastLoadedUrl)
    }

    @Test
    fun bottomNavigationLoadsPagesAndOpensCenteringAndMenu() {
        val nav = find(BottomNavigationView::class.java)
        nav.selectedItemId = R.id.nav_search
        assertEquals("https://app.example/search", web.lastLoadedUrl)
        nav.selectedItemId = R.id.nav_centering
        assertEquals(CenteringActivity::class.java.name, nextActivity().component!!.className)
        assertEquals(R.id.nav_search, nav.selectedItemId)
        nav.selectedItemId = R.id.nav_menu
        val sheet = ShadowDialog.getLatestDialog() as MenuBottomSheet
        Host.run { sheet.window!!.decorView.all(TextView::class.java) }.first { it.text == "경매" }.let { (it.parent as View).performClick() }
        assertEquals("https://app.example/auctions", web.lastLoadedUrl)
        nav.selectedItemId = R.id.nav_menu
        val next = ShadowDialog.getLatestDialog() as MenuBottomSheet
        Host.run { next.window!!.decorView.all(TextView::class.java) }.first { it.text == "센터링 측정" }.let { (it.parent as View).performClick() }
        assertEquals(CenteringActivity::class.java.name, nextActivity().component!!.className)
    }

    @Test
    fun loadErrorShowsRetryThatReloads() {
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://app.example")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        web.webViewClient.onReceivedError(activity.webView, request, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        })
        val error = Host.run { root.all(TextView::class.java) }.first { it.text.startsWith("페이지를") }
        assertEquals(View.VISIBLE, error.visibility)
        error.performClick()
        assertEquals(View.GONE, error.visibility)
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun fileChooserHandsPickedFilesOrNoneToThePage() {
        val results = mutableListOf<Array<Uri>?>()
        val params = object : FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        val picked = Uri.parse("content://media/1")
        for (data in listOf(Intent().setData(picked), null)) {
            assertTrue(web.webChromeClient.onShowFileChooser(activity.webView, { results += it }, params))
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals("image/*", request.intent.type)
            shadowOf(activity).receiveResult(request.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        }
        assertEquals(listOf(picked), results[0]!!.toList())
        assertNull(results[1])
    }

    @Test
    fun geolocationAnswersThePageWithTheGrant() {
        val answers = mutableListOf<Boolean>()
        for (grant in listOf(0, -1)) {
            web.webChromeClient.onGeolocationPermissionsShowPrompt("https://app.example") { _, allow, _ -> answers += allow }
            val request = shadowOf(activity).lastRequestedPermission
            assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(2) { grant })
        }
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun bridgeTogglesPullToRefreshFullscreenAndOpensCentering() {
        val bridge = MainActivity.WebAppBridge(activity)
        bridge.setPullToRefresh(false)
        assertFalse(find(SwipeRefreshLayout::class.java).isEnabled)
        bridge.setFullscreen(true)
        assertEquals(View.GONE, find(BottomNavigationView::class.java).visibility)
        bridge.setFullscreen(false)
        assertEquals(View.VISIBLE, find(BottomNavigationView::class.java).visibility)
        bridge.openCentering()
        assertEquals(CenteringActivity::class.java.name, nextActivity().component!!.className)
    }

    @Test
    fun pushTokenReachesServerAndPageOnlyWhenAllowed() {
        CookieManager.getInstance().setCookie("https://app.example", "session=push")
        MainActivity.WebAppBridge(activity).enablePush()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        Host.settle()
        assertNull(AppExampleServer.fcmTokens["session=push"])
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        val token = FirebaseMessaging.getInstance().token.result
        Host.waitUntil { web.lastEvaluatedJavascript?.contains(token) == true }
        assertEquals(token, AppExampleServer.fcmTokens["session=push"])
    }

    @Test
    fun newerVersionOffersDownloadInCustomTab() {
        Host.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("새 버전 v1.6.9", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertEquals("https://app.example/download", nextActivity().dataString)
    }

    @Test
    fun sameVersionShowsNoUpdate() {
        val file = File.createTempFile("version", ".json").apply { writeText("""{"versionCode": 24}""") }
        System.setProperty("app.example.version", file.path)
        try {
            Host.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
            ShadowDialog.reset()
            Host.launchMain()
            Host.settle()
            assertNull(ShadowDialog.getLatestDialog())
        } finally {
            System.clearProperty("app.example.version")
        }
    }
}
