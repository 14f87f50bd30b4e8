package cc.evvibex.app

import android.app.*
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.sun.net.httpserver.HttpServer
import java.net.*
import java.util.Base64
import kotlinx.coroutines.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import signin.LocalGoogleProvider

@RunWith(RobolectricTestRunner::class)
class PushAndSignInTest {
    /**
     * Returns every notification posted so far, not only this message's, so a message that posts
     * nothing adds none to the list.
     */
    private fun receive(vararg extras: Pair<String, String>): List<Notification> {
        val intent = Intent("com.google.firebase.MESSAGING_EVENT").putExtras(Bundle().apply { extras.forEach { putString(it.first, it.second) } })
        Robolectric.buildService(FCMService::class.java, intent).create().startCommand(0, 1)
        return shadowOf(Host.app.getSystemService(NotificationManager::class.java)).allNotifications
    }

    private fun Notification.url() = shadowOf(contentIntent).savedIntent.getStringExtra("url")

    @Test
    fun notificationPayloadPostsNotificationOpeningItsPage() {
        // The gcm.n. keys form the notification part, while url lands in the data and is resolved
        // against the site root.
        val posted = receive("gcm.n.title" to "시세 알림", "gcm.n.body" to "가격이 올랐습니다", "url" to "/cards/7").single()
        assertEquals(FCMService.CHANNEL_ID, posted.channelId)
        assertEquals("시세 알림", shadowOf(posted).contentTitle)
        assertEquals("https://app.example/cards/7", posted.url())
    }

    @Test
    fun dataPayloadPostsNotificationAndMessageWithoutBodyPostsNothing() {
        assertTrue(receive("title" to "제목만").isEmpty())
        val posted = receive("body" to "새 경매", "url" to "https://app.example/auctions").single()
        assertEquals("콜렉토리", shadowOf(posted).contentTitle)
        assertEquals("https://app.example/auctions", posted.url())
    }

    @Test
    fun googleSignInLoadsAppReturnPageWithEncodedTokens() {
        val activity = Host.launchMain().get()
        MainActivity.WebAppBridge(activity).googleSignIn()
        Host.waitUntil { shadowOf(activity.webView).lastLoadedUrl.contains("app-return") }
        val url = Regex("https://app.example/auth/app-return\\?access_token=([^&]+)&refresh_token=([^&]+)")
            .matchEntire(shadowOf(activity.webView).lastLoadedUrl)!!.groupValues
        // Only the access token is padded. Its text, access:, 18 account characters, a colon and a
        // 36-character UUID, makes 62 bytes, which leaves one = that must arrive as %3D. The
        // refresh text is 63 bytes, so it has no padding.
        assertTrue(url[1].endsWith("%3D"))
        for (encoded in url.drop(1)) {
            val token = Uri.decode(encoded)
            // Re-encoding the decoded value gives back the query value, so each token is encoded
            // exactly once.
            assertEquals(Uri.encode(token), encoded)
            assertTrue(String(Base64.getDecoder().decode(token)).contains(LocalGoogleProvider.ACCOUNT))
        }
    }

    private fun alertAfterSignIn(idToken: String, port: Int? = null): String {
        val activity = Host.launchMain().get()
        port?.let { System.setProperty("app.example.port", "$it") }
        try {
            val job = MainScope().launch(Dispatchers.IO) { activity.authenticateWithGoogle(idToken) }
            Host.waitUntil { job.isCompleted }
        } finally {
            System.clearProperty("app.example.port")
        }
        return shadowOf(activity.webView).lastEvaluatedJavascript
    }

    @Test
    fun signInErrorsAlertThePage() {
        assertTrue(alertAfterSignIn("forged.token").contains("서버 로그인에 실패"))
        // Port 0 takes a free port. This server answers 200 with only an access token, so the
        // failure comes from reading the response.
        val partial = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        partial.createContext("/") {
            it.sendResponseHeaders(200, 0)
            it.responseBody.use { out -> out.write("""{"access_token":"only"}""".toByteArray()) }
        }
        partial.start()
        try {
            assertTrue(alertAfterSignIn(LocalGoogleProvider.issue("a@b"), partial.address.port).contains("로그인 응답 처리에 실패"))
        } finally {
            partial.stop(0)
        }
        // The socket is closed as soon as its free port is read, so nothing listens there and the
        // request fails to connect.
        assertTrue(alertAfterSignIn("x", ServerSocket(0).use { it.localPort }).contains("네트워크 오류"))
    }
}
