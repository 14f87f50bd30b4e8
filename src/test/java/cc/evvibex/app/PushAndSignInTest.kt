package cc.evvibex.app

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import signin.LocalGoogleProvider

@RunWith(RobolectricTestRunner::class)
class PushAndSignInTest {
    private fun receive(vararg pairs: Pair<String, String>): List<android.app.Notification> {
        val extras = Bundle().apply { pairs.forEach { putString(it.first, it.second) } }
        Robolectric.buildService(FCMService::class.java, Intent("com.google.firebase.MESSAGING_EVENT").putExtras(extras))
            .create().startCommand(0, 1)
        return shadowOf(Host.app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    private fun android.app.Notification.url() = shadowOf(contentIntent).savedIntent.getStringExtra("url")

    @Test
    fun notificationPayloadPostsNotificationOpeningItsPage() {
        val posted = receive("gcm.n.title" to "시세 알림", "gcm.n.body" to "가격이 올랐습니다", "url" to "/cards/7").single()
        assertEquals(FCMService.CHANNEL_ID, posted.channelId)
        assertEquals("시세 알림", shadowOf(posted).contentTitle)
        assertEquals("가격이 올랐습니다", shadowOf(posted).contentText)
        assertEquals("https://app.example/cards/7", posted.url())
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
    }

    @Test
    fun dataPayloadPostsNotificationAndMessageWithoutBodyPostsNothing() {
        assertTrue(receive("title" to "제목만").isEmpty())
        val posted = receive("body" to "새 경매", "url" to "https://app.example/auctions").single()
        assertEquals("콜렉토리", shadowOf(posted).contentTitle)
        assertEquals("https://app.example/auctions", posted.url())
    }

    private fun alertAfterSignIn(activity: MainActivity, idToken: String): String? {
        val job = MainScope().launch(Dispatchers.IO) { activity.authenticateWithGoogle(idToken) }
        Host.waitUntil { job.isCompleted }
        return shadowOf(activity.webView).lastEvaluatedJavascript
    }

    /** Points app.example at another port of this machine while block runs. */
    private fun <T> withPort(port: Int, block: () -> T): T {
        System.setProperty("app.example.port", port.toString())
        try {
            return block()
        } finally {
            System.clearProperty("app.example.port")
        }
    }

    @Test
    fun googleSignInLoadsAppReturnPageWithEncodedTokens() {
        val activity = Host.launchMain().get()
        MainActivity.WebAppBridge(activity).googleSignIn()
        Host.waitUntil { shadowOf(activity.webView).lastLoadedUrl.contains("app-return") }
        val url = Uri.parse(shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("https://app.example/auth/app-return", url.buildUpon().clearQuery().build().toString())
        for (name in listOf("access_token", "refresh_token")) {
            val token = url.getQueryParameter(name)!!
            assertTrue(url.encodedQuery!!.contains("$name=${Uri.encode(token)}&") || url.encodedQuery!!.endsWith(Uri.encode(token)))
            assertTrue(String(java.util.Base64.getDecoder().decode(token)).contains(LocalGoogleProvider.ACCOUNT))
        }
    }

    @Test
    fun signInErrorsAlertThePage() {
        val activity = Host.launchMain().get()
        assertTrue(alertAfterSignIn(activity, "forged.token")!!.contains("서버 로그인에 실패"))
        val partial = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        partial.createContext("/") {
            val body = """{"access_token":"only"}""".toByteArray()
            it.sendResponseHeaders(200, body.size.toLong())
            it.responseBody.use { out -> out.write(body) }
        }
        partial.start()
        try {
            val alert = withPort(partial.address.port) { alertAfterSignIn(activity, LocalGoogleProvider.issue("a@b")) }
            assertTrue(alert!!.contains("로그인 응답 처리에 실패"))
        } finally {
            partial.stop(0)
        }
        val closed = ServerSocket(0).use { it.localPort }
        assertTrue(withPort(closed) { alertAfterSignIn(activity, "x") }!!.contains("네트워크 오류"))
    }
}
