/*
 * Posts a device token to the server as JSON with the given cookie header, using blocking network
 * I/O and ignoring every error.
 */
package cc.evvibex.app

import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL

fun registerFcmToken(cookies: String, token: String) {
    try {
        val url = URL("https://app.example/api/fcm-token")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Cookie", cookies)
        conn.doOutput = true

        val body = """{"token":"$token","deviceInfo":"android"}"""
        OutputStreamWriter(conn.outputStream).use { it.write(body) }
        // Reading the response code makes the request complete; the value itself is discarded.
        conn.responseCode
        conn.disconnect()
    } catch (e: Exception) {
        // Registration failures are ignored
    }
}
