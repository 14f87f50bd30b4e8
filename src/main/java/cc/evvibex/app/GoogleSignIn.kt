/*
 * Exchanges a Google ID token for app tokens with the server, then reacts on the main thread. The
 * request runs on whatever dispatcher the caller uses, and only the UI steps switch to
 * Dispatchers.Main. A 200 with both tokens loads the return page. A 200 missing either token shows
 * a processing error, any other status shows a server error, and any exception shows a network
 * error.
 */
package cc.evvibex.app

import android.util.Log
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.authenticateWithGoogle(idToken: String) {
    try {
        val url = URL("https://app.example/api/auth/google-native")
        val conn = url.openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.setRequestProperty("Content-Type", "application/json")
        conn.doOutput = true

        val body = """{"idToken":"$idToken"}"""
        OutputStreamWriter(conn.outputStream).use { it.write(body) }

        val responseCode = conn.responseCode
        // Non-2xx bodies come from the error stream, which may be null.
        val response = if (responseCode in 200..299) {
            conn.inputStream.bufferedReader().readText()
        } else {
            conn.errorStream?.bufferedReader()?.readText() ?: "Unknown error"
        }
        conn.disconnect()

        // Only exactly 200 counts as success, so other 2xx codes fall to the server-error branch.
        if (responseCode == 200) {
            val accessToken = extractJsonValue(response, "access_token")
            val refreshToken = extractJsonValue(response, "refresh_token")

            if (accessToken != null && refreshToken != null) {
                withContext(Dispatchers.Main) {
                    loadAppReturnUrl(accessToken, refreshToken)
                }
            } else {
                withContext(Dispatchers.Main) {
                    showSignInProcessingError()
                }
            }
        } else {
            Log.e("AppAuth", "Server auth failed: $responseCode $response")
            withContext(Dispatchers.Main) {
                showServerSignInError()
            }
        }
    } catch (e: Exception) {
        Log.e("AppAuth", "Network error during auth", e)
        withContext(Dispatchers.Main) {
            showNetworkSignInError()
        }
    }
}
