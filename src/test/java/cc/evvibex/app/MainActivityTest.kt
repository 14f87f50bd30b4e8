package cc.evvibex.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.*
import android.webkit.WebChromeClient.FileChooserParams
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import cc.evvibex.app.Host.all
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.AppExampleServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * This is a field initializer, and JUnit runs each test method on its own instance, so every
     * test starts with a fresh launch.
     */
    private val controller = Host.launchMain()
    private val activity = controller.get()
    private val web get() = shadowOf(activity.webView)
    /**
     * single() fails unless the window holds exactly one bottom navigation view.
     */
    private val nav get() = Host.run { activity.window.decorView.all(BottomNavigationView::class.java) }.single()
    /**
     * Each call takes the next intent off the shadow's queue of started activities, so two checks
     * need two starts; !! fails for an intent without a component.
     */
    private fun nextActivity() = shadowOf(activity).nextStartedActivity.component!!.className

    /** Also the start command (README): prints what the first screen shows. */
    @Test
    fun launch() {
        println("Loaded: " + web.lastLoadedUrl)
        println("Bottom navigation: " + (0 until nav.menu.size()).map { nav.menu.getItem(it).title })
        assertEquals("https://app.example", web.lastLoadedUrl)
        controller.newIntent(Intent().putExtra("url", "https://app.example/news"))
        assertEquals("https://app.example/news", web.lastLoadedUrl)
        val opened = Host.launchMain(Intent(Host.app, MainActivity::class.java).putExtra("url", "https://app.example/cards/1"))
        assertEquals("https://app.example/cards/1", shadowOf(opened.get().webView).lastLoadedUrl)
    }

    /**
     * Selecting the menu tab opens a MenuBottomSheet as the latest dialog; the click goes to the
     * label's parent view, not to the TextView itself.
     */
    private fun menuItem(label: String) {
        nav.selectedItemId = R.id.nav_menu
        val sheet = ShadowDialog.getLatestDialog() as MenuBottomSheet
        (Host.run { sheet.window!!.decorView.all(TextView::class.java) }.first { it.text == label }.parent as View).performClick()
    }

    @Test
    fun bottomNavigationAndFullMenu() {
        nav.selectedItemId = R.id.nav_search
        assertEquals("https://app.example/search", web.lastLoadedUrl)
        // This tab opens another activity instead of a page, and the selection is expected to stay
        // on the previous tab.
        nav.selectedItemId = R.id.nav_centering
        assertEquals(CenteringActivity::class.java.name, nextActivity())
        assertEquals(R.id.nav_search, nav.selectedItemId)
        menuItem("경매")
        assertEquals("https://app.example/auctions", web.lastLoadedUrl)
        menuItem("센터링 측정")
        assertEquals(CenteringActivity::class.java.name, nextActivity())
    }

    @Test
    fun loadErrorShowsRetryThatReloads() {
        // A main-frame request: every question to it is answered true.
        val request = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WebResourceRequest::class.java)) { _, _, _ -> true }
        web.webViewClient.onReceivedError(activity.webView, request as WebResourceRequest, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "offline"
        })
        // The error view is found by the start of its text; first() throws when no such view is in
        // the window.
        val error = Host.run { activity.window.decorView.all(TextView::class.java) }.first { it.text.startsWith("페이지를") }
        assertEquals(View.VISIBLE, error.visibility)
        // Tapping the error hides it and reloads exactly once, counted by the shadow's
        // reloadInvocations.
        error.performClick()
        assertEquals(View.GONE, error.visibility)
        assertEquals(1, web.reloadInvocations)
    }

    @Test
    fun fileChooserHandsPickedFilesOrNoneToThePage() {
        val results = mutableListOf<List<Uri>?>()
        val params = object : FileChooserParams() {
            override fun getMode() = MODE_OPEN_MULTIPLE
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }
        val picked = Uri.parse("content://media/1")
        // There are two rounds: a picked Uri with RESULT_OK, then no data with RESULT_CANCELED,
        // which must hand the page null rather than an empty list.
        for (data in listOf(Intent().setData(picked), null)) {
            assertTrue(web.webChromeClient.onShowFileChooser(activity.webView, { results += it?.toList() }, params))
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals("image/*", request.intent.type)
            shadowOf(activity).receiveResult(request.intent, if (data == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, data)
        }
        assertEquals(listOf(listOf(picked), null), results)
    }

    /**
     * Replies to the most recent permission request with the same grant for every permission,
     * where 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, and returns what was asked.
     */
    private fun answerPermissions(grant: Int): List<String> {
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { grant })
        return request.requestedPermissions.toList()
    }

    @Test
    fun geolocationAnswersThePageWithTheGrant() {
        val answers = mutableListOf<Boolean>()
        for (grant in listOf(0, -1)) {
            // Each prompt must ask for fine location and pass the grant back to the page's
            // callback, giving true and then false.
            web.webChromeClient.onGeolocationPermissionsShowPrompt("https://app.example") { _, allow, _ -> answers += allow }
            assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in answerPermissions(grant))
        }
        assertEquals(listOf(true, false), answers)
    }

    @Test
    fun bridgeTogglesPullToRefreshFullscreenAndOpensCentering() {
        val bridge = MainActivity.WebAppBridge(activity)
        bridge.setPullToRefresh(false)
        assertFalse(Host.run { activity.window.decorView.all(SwipeRefreshLayout::class.java) }.single().isEnabled)
        bridge.setFullscreen(true)
        assertEquals(View.GONE, nav.visibility)
        bridge.openCentering()
        assertEquals(CenteringActivity::class.java.name, nextActivity())
    }

    @Test
    fun pushTokenReachesServerAndPageOnlyWhenAllowed() {
        CookieManager.getInstance().setCookie("https://app.example", "session=push")
        MainActivity.WebAppBridge(activity).enablePush()
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), answerPermissions(-1))
        // Waits half a second and then runs the looper once, giving any background upload time to
        // land before the null check.
        Host.settle()
        assertNull(AppExampleServer.fcmTokens["session=push"])
        answerPermissions(0)
        // The Firebase stub makes one token per process, so it can be read here to know what to
        // wait for.
        val token = FirebaseMessaging.getInstance().token.result
        Host.waitUntil { web.lastEvaluatedJavascript?.contains(token) == true }
        assertEquals(token, AppExampleServer.fcmTokens["session=push"])
    }

    @Test
    fun updateDialogOnlyForNewerVersion() {
        // At launch the default version file is served, and an update dialog is expected for it;
        // waitUntil gives up after 20 seconds.
        Host.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Host.settle()
        assertEquals("https://app.example/download", shadowOf(activity).nextStartedActivity.dataString)
        ShadowDialog.reset()
        // The server reads this property on each version request, so the running server serves the
        // temp file without a restart.
        System.setProperty("app.example.version", File.createTempFile("version", ".json").apply { writeText("{\"versionCode\": 24}") }.path)
        try {
            Host.launchMain()
            Host.settle()
            assertNull(ShadowDialog.getLatestDialog())
        } finally {
            // Cleared so that later tests get the default version file again.
            System.clearProperty("app.example.version")
        }
    }
}
